/*
 * Runs Google Sign-In through a GoogleApiClient that also adds the Plus API, and reports the
 * outcome to the hosting activity, which is cast to SignInListener and so must implement it.
 * Interactive sign-in goes through startSignIn, which revokes access and then launches the sign-in
 * intent; the host must forward its onActivityResult calls here so the result reaches
 * processSignInResult. trySilentSignIn reaches the same method either at once or through a
 * callback. processSignInResult builds a JSON profile and calls onProfileReady, or calls
 * onSignInFailed and signs out.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import org.json.JSONObject;

public class GoogleSignInHelper implements
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Built with enableAutoManage, so its connect and disconnect follow the lifecycle of the
     * activity passed to the constructor.
     */
    private GoogleApiClient mGoogleApiClient;
    public String providerName = "Google Plus";
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int REQUEST_SIGN_IN = 9001;
    /**
     * Holds the constructing activity; it is later cast to both SignInListener and Activity, so it
     * must be both.
     */
    public Context context;

    /**
     * Exactly one of these is called per processed result; onSignInFailed is also called on a
     * connection failure.
     */
    public interface SignInListener {
        public void onSignInFailed();
        public void onProfileReady(JSONObject profile);
    }

    // parentActivity must implement SignInListener interface
    public GoogleSignInHelper(FragmentActivity sender) {
        context = sender;

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(sender)
                .enableAutoManage(sender /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Plus.API)
                .build();
    }

    /**
     * Revokes access, then prompts the user to select a google account.
     * Callback in onActivityResult() -> processSignInResult(signInResult)
     */
    public void startSignIn() {
        revokeAndSignIn();
    }

    /**
     * Any other request code, or a client that is not connected, starts interactive sign-in again,
     * so any result the host forwards here either gets processed or triggers a new prompt.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == REQUEST_SIGN_IN &&
            mGoogleApiClient.isConnected()) {

            // Unpacks the status and account from the intent data returned by the sign-in screen.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            processSignInResult(result);
        } else {
            startSignIn();
        }
    }

    public void trySilentSignIn() {
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            GoogleSignInResult result = opr.get();
            processSignInResult(result);
        } else {
            // If the user has not previously signed in on this device or the sign-in has expired,
            // this asynchronous branch will attempt to sign in the user silently.  Cross-device
            // single sign-on will occur in this branch.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult result) {
                    processSignInResult(result);
                }
            });
        }
    }

    /**
     * Static entry point that feeds a result from outside into the same private processing.
     */
    public static void forwardSignInResult(GoogleSignInHelper sender, GoogleSignInResult res) {
        sender.processSignInResult(res);
    }

    /**
     * Exposes the private client; the revoke callback uses it to build the sign-in intent.
     */
    public static GoogleApiClient getApiClient(GoogleSignInHelper sender) {
        return sender.mGoogleApiClient;
    }

    private void processSignInResult(GoogleSignInResult result) {
        try {
            // [START get_signin_result]
            JSONObject user = new JSONObject();

            result.isSuccess();
            // Success alone is not enough: the Plus API must also be connected for the person
            // lookup below, otherwise the failure branch runs and signs out.
            if (result.isSuccess() && mGoogleApiClient.hasConnectedApi(Plus.API)) {
                GoogleSignInAccount acct = result.getSignInAccount();

                // [START get_profile]
                Person mGoogleAccount = null;

                // When this returns null, the birthday and gender keys are left out and only
                // account fields are written.
                mGoogleAccount = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);

                acct.toString();
                if(mGoogleAccount != null) {
                    if (mGoogleAccount.getBirthday() != null) {
                        user.put("birthday", mGoogleAccount.getBirthday().toString());
                        mGoogleAccount.getBirthday().toString();
                    } else {
                        user.put("birthday", "");
                    }
                    // Gender is written when the profile has one; without it an empty string.
                    if (mGoogleAccount.hasGender()) {
                        String.valueOf(mGoogleAccount.getGender());
                        user.put("gender", String.valueOf(mGoogleAccount.getGender()));
                    } else {
                        user.put("gender", "");
                    }
                    if (!mGoogleAccount.getImage().getUrl().equals("")) {
                        mGoogleAccount.getImage().getUrl();
                    }
                }
                // Each account field has an empty-string fallback, so a successful profile always
                // carries the image, email, id and name keys.
                if (acct.getPhotoUrl() != null) {
                    acct.getPhotoUrl().toString();
                    user.put("image", acct.getPhotoUrl().toString());
                } else {
                    user.put("image", "");
                }
                if (acct.getEmail() != null) {
                    user.put("email", acct.getEmail());
                } else {
                    user.put("email", "");
                }
                if (acct.getFamilyName() != null) {
                    acct.getFamilyName();
                }
                if (acct.getGivenName() != null) {
                    acct.getGivenName();
                }
                if (acct.getId() != null) {
                    acct.getId();
                    user.put("id", acct.getId().toString());
                } else {
                    user.put("id", "");
                }
                if (acct.getDisplayName() != null) {
                    String name = null;

                    // A display name containing '@' is cut before its first '@', so "x@y" becomes
                    // "x".
                    if(acct.getDisplayName().contains("@")) {
                        String tmpname = acct.getDisplayName();
                        name = tmpname.substring(0,tmpname.indexOf('@'));
                    } else {
                        name = acct.getDisplayName().toString();
                    }

                    user.put("name", name);
                } else {
                    user.put("name", "");
                }

                // [END get_profile]

                ((SignInListener) context).onProfileReady(user);
            } else {
                ((SignInListener) context).onSignInFailed();
                this.signOut();
            }
            // [END get_signin_result]
        } catch (Exception e) {
            // Any exception while building the profile, such as a JSONException from put, is
            // handled like a failed sign-in: the listener is told and the user is signed out.
            e.printStackTrace();
            ((SignInListener) context).onSignInFailed();
            this.signOut();
        }
    }

    public void signOut() {
        // The returned sign-out status is not inspected.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });
    }

    public void onConnected(Bundle bundle) {

    }

    /**
     * The sign-in intent is started only after the revoke call reports back, whatever its status,
     * so a failed revoke still leads to the prompt.
     */
    private void revokeAndSignIn() {
        // Google revoke access
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        // GoogleSignInHelper.this names the outer helper from inside the anonymous
                        // callback.
                        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(getApiClient(GoogleSignInHelper.this));
                        ((Activity) context).startActivityForResult(signInIntent, REQUEST_SIGN_IN);
                    }
                });
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        String message = ("onConnectionFailed:" + connectionResult);
        // Shows the raw connection result text to the user, then reports failure to the listener.
        Toast.makeText(context, connectionResult.toString(), Toast.LENGTH_LONG).show();
        ((SignInListener) context).onSignInFailed();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}

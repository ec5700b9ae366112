/*
 * Wraps Facebook login: the constructor initialises the SDK, creates a CallbackManager and
 * registers one callback on the shared LoginManager. The SDK delivers each login outcome through
 * callbackManager, which receives it only when the host passes its activity results on to it. On
 * success the profile is fetched from the Graph API in the background and handed to the
 * LoginCallback; cancel and error go straight to it. The optional loading dialog is shown while
 * the profile loads and dismissed on every outcome.
 */
package app.course.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLogin {

    private FacebookLogin.LoginCallback facebookCallback;
    public CallbackManager callbackManager;
    public Context context;
    public LoadingDialog dialog;

    /**
     * Registration happens here, so each new instance adds its own callback to the LoginManager
     * singleton.
     */
    public FacebookLogin(Context context, LoginCallback loginCallback, LoadingDialog dialog) {
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        this.facebookCallback = loginCallback;
        this.context = context;
        this.callbackManager = new CallbackManager.Factory().create();
        this.dialog = dialog;
        registerCallbacks();
    }

    /**
     * onCompleted receives the fetched profile JSON and the raw GraphResponse; the JSON can be
     * null, and it is passed on as is.
     */
    public interface LoginCallback {
        void onCancel();
        void onError(FacebookException error);
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public void registerCallbacks() {

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onCancel() {
                        getCallback(FacebookLogin.this).onCancel();
                        if (FacebookLogin.this.dialog != null && FacebookLogin.this.dialog.isShowing()) {
                            FacebookLogin.this.dialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The dialog covers the profile request; it is shown only if it is not
                        // already up.
                        if (FacebookLogin.this.dialog != null && !FacebookLogin.this.dialog.isShowing()) {
                            FacebookLogin.this.dialog.show();
                        }
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {

                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {

                                        // The null check keeps toString from throwing when no
                                        // profile came back.
                                        if (object != null) {
                                            object.toString();
                                        }

                                        // The callback runs before the dialog is dismissed, so the
                                        // dialog stays up while it works.
                                        getCallback(FacebookLogin.this).onCompleted(object, response);

                                        if (FacebookLogin.this.dialog != null && FacebookLogin.this.dialog.isShowing()) {
                                            FacebookLogin.this.dialog.dismiss();
                                        }
                                    }

                                }
                        );

                        Bundle param = new Bundle();
                        // Limits the returned profile to id, name, email and a picture sized 500
                        // by 500 pixels.
                        param.putString("fields", "id,name,email,picture.width(500).height(500)");
                        request.setParameters(param);
                        request.executeAsync();

                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Dismissing before forwarding means the dialog is gone even if the
                        // callback throws.
                        if (FacebookLogin.this.dialog != null && FacebookLogin.this.dialog.isShowing()) {
                            FacebookLogin.this.dialog.dismiss();
                        }
                        exception.toString();
                        getCallback(FacebookLogin.this).onError(exception);
                    }

                });
    }

    /**
     * Static because it acts only on the LoginManager singleton.
     */
    public static void logOut() {

        LoginManager.getInstance().logOut();
    }

    public void logIn() {

        // The cast throws ClassCastException unless the context passed to the constructor is an
        // Activity.
        LoginManager.getInstance().logInWithReadPermissions(
                (Activity) this.context,
                Arrays.asList("public_profile", "email"));

    }

    /**
     * Returns the login callback of the given instance.
     */

    public static FacebookLogin.LoginCallback getCallback(FacebookLogin facebookLogin) {

        // Lets the anonymous SDK callbacks reach the private callback field.
        return facebookLogin.facebookCallback;
    }

}

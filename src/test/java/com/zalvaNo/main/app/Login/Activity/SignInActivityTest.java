/*
 * Robolectric tests for SignInActivity's e-mail log-in and its Google and Facebook buttons, each
 * run against its own BackendServer. The e-mail tests fill the form and then poll until either a
 * next screen starts or a toast appears. The screen started, FeedsActivity or
 * ChooseCoursesActivity, shows whether the account already has saved exams. For the social
 * buttons, the activity-for-result request is captured and answered by hand. A cancelled result
 * must leave the log-in fragment showing with no session stored. A picked, unknown Google account
 * must register it and leave a token that the API client can use.
 */
package com.zalvaNo.main.app.Login.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.ShellTest;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.auth.login.LoginFragment;
import app.network.ApiClient;
import app.ui.util.AppPreferences;
import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/**
 * Log-in with e-mail and password on the sign-in screen the language screen opens; Google and
 * Facebook sign-in, which answer "not signed in" here.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    /**
     * A fresh server per test, so accounts and sessions from one test do not leak into the next.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // The URL must be set before the sign-in screen is built.
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void stopBackend() {
        // The server is stopped after every test.
        FeedTestSupport.stop(backend);
    }

    /**
     * Each of the 500 rounds advances the main looper by 100 ms and sleeps 20 ms for background
     * replies. The loop returns without failing when the condition never holds.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Opens the sign-in screen as LanguageFragment does, fills the log-in form and sends it. */
    private Intent logIn(String email, String password) throws Exception {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class,
                new Intent().putExtra("type", "signin").putExtra("social_type", "2")).setup().get();
        // One idle pass lets the log-in fragment attach before its fields are looked up.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // The click starts the log-in request, and the reply arrives on the main looper.
        activity.findViewById(R.id.loginBtn).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // Polling also stops at the first toast, so a refused log-in returns null quickly instead
        // of waiting out all 500 rounds.
        idleUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null || ShadowToast.getLatestToast() != null);
        return next[0];
    }

    @Test
    public void userWithSavedExamsLogsInToTheHomeShell() throws Exception {
        // The right password for an account with saved exams goes to FeedsActivity. It saves user
        // id 1 and the logged-in flag.
        assertEquals(FeedsActivity.class.getName(), logIn("asha@example.com", "demo1234").getComponent().getClassName());
        assertEquals("1", AppPreferences.getInstance().getUser().getId());
        assertTrue(AppPreferences.getInstance().getBoolean("is_user_logged_in"));
    }

    @Test
    public void userWithoutSavedExamsGoesOnToChooseThem() throws Exception {
        // An account without saved exams is sent to course selection with the frag_type that
        // screen expects.
        Intent next = logIn("ravi@example.com", "study2024");
        assertEquals(ChooseCoursesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("course_selection", next.getStringExtra("frag_type"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        assertNull(logIn("asha@example.com", "wrong"));
        // Only the start of the message is fixed, so any text the app adds after it does not break
        // the check.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("User authentication failed"));
    }

    /** Taps the log-in form's sign-in button; the service's sign-in screen opens and answers "not signed in". */
    private SignInActivity signInWith(int button, String serviceScreen) throws Exception {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class,
                new Intent().putExtra("type", "signin").putExtra("social_type", "")).setup().get();
        ShadowLooper.idleMainLooper();
        // The jwt is blanked before the tap, so a token found afterwards could only have been
        // written by this sign-in.
        AppPreferences.getInstance().putString("jwt", "");
        activity.findViewById(button).performClick();
        // The request is captured rather than run, and only the target class name is compared.
        ShadowActivity.IntentForResult sent = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(serviceScreen, sent.intent.getComponent().getClassName());
        // Answering with RESULT_CANCELED through the same intent delivers the result under the
        // request code the app used.
        Shadows.shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, new Intent());
        // Lets anything the result handler posted run before the caller checks the screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void googleSignInNotSignedInLeavesTheUserOnTheLogInScreen() throws Exception {
        SignInActivity activity = signInWith(R.id.gpIV, "com.google.android.gms.auth.api.signin.internal.SignInHubActivity");
        // A cancelled sign-in must neither close the screen nor leave the progress dialog showing.
        assertTrue(!activity.isFinishing() && !activity.progressDialog.isShowing());
        // The log-in fragment is still the one in the screen's fragment container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof LoginFragment);
        // Still empty, so no session was started for the cancelled sign-in.
        assertEquals("", AppPreferences.getInstance().getString("jwt"));
    }

    @Test
    public void facebookSignInNotSignedInLeavesTheUserOnTheLogInScreen() throws Exception {
        SignInActivity activity = signInWith(R.id.fbIV, "com.facebook.FacebookActivity");
        assertTrue(!activity.isFinishing() && !activity.progressDialog.isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof LoginFragment);
        assertEquals("", AppPreferences.getInstance().getString("jwt"));
    }

    /** Google sign-in with an account the backend doesn't know registers it; the new account keeps its session on the next screen. */
    @Test
    public void newGoogleUserIsRegisteredAndStaysSignedIn() throws Exception {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class,
                new Intent().putExtra("type", "signin").putExtra("social_type", "")).setup().get();
        ShadowLooper.idleMainLooper();
        ShellTest.tap(activity.findViewById(R.id.gpIV));
        // Only the request is needed, to reuse its intent when sending back the result.
        ShadowActivity.IntentForResult sent = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // what the Google sign-in screen hands back for a picked account
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-5501\",\"tokenId\":\"google-id-token-5501\","
                + "\"email\":\"meera.new@example.com\",\"displayName\":\"Meera New\",\"expirationTime\":\"4102444800\","
                + "\"obfuscatedIdentifier\":\"g-5501\",\"grantedScopes\":[\"email\",\"profile\"]}");
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the queue first means only screens started after the result count, not the
        // sign-in activity started by the tap.
        Shadows.shadowOf(app).clearNextStartedActivities();
        // A successful result carrying the account under the googleSignInAccount extra.
        Shadows.shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null || ShadowToast.getLatestToast() != null);
        // The unknown account is registered and, with no saved exams, sent to course selection.
        assertEquals(ChooseCoursesActivity.class.getName(), next[0].getComponent().getClassName());

        // the next screen's requests are answered for the new account
        JsonObject profile = ApiClient.createService(WebInterface.class).API_USER_PROFILE_WITH_TOKEN().execute().body();
        // The whole profile is the failure message, so a wrong account shows what came back.
        assertEquals(profile.toString(), "meera.new@example.com", profile.getAsJsonObject("data").get("email").getAsString());
    }
}

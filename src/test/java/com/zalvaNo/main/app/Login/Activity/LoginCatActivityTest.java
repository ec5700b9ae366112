/*
 * Runs `LoginCatActivity`'s screens against a fresh local backend: forgot password through OTP to
 * a new password, a wrong OTP, exam sub-category through onboarding, language choice, and mobile
 * verification. Each screen is driven through its `frag_type` extra, and the test follows the app
 * from screen to screen. `nextScreen` polls the main looper until the app starts another activity,
 * and `open` builds a screen, fills one field and clicks one button before handing off to it.
 * Results are checked both on the screens and in the backend's store.
 */
package com.zalvaNo.main.app.Login.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.newScreens.Activity.ChooseLaunguage;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ui.util.AppPreferences;
import app.registration.FeedTestSupport;
import stubs.server.BackendServer;
import stubs.server.Passwords;

/**
 * The screens of LoginCatActivity: forgot password, its OTP check and the new password; the
 * onboarding, language and mobile verification screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCatActivityTest {
    /**
     * A fresh backend per test; `FeedTestSupport.stop` shuts it down after each test.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server take any free port, and its URL is published as the `backend.url`
        // system property before any screen is built.
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /** Runs the main looper until the app starts another screen; that screen's intent. */
    private static Intent nextScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        // Polls up to 500 times, each round idling 100 ms of main-looper time and sleeping 20 ms
        // of real time so that responses from other threads can land. Returns null when no screen
        // starts within that budget, which is how a refused step shows up.
        for (int i = 0; i < 500 && (next = Shadows.shadowOf(app).getNextStartedActivity()) == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return next;
    }

    /** Launches the screen with the intent, fills the field and clicks the button; the screen it then opens. */
    private static Intent open(Intent intent, int field, String text, int button) throws Exception {
        Activity activity = Robolectric.buildActivity(LoginCatActivity.class, intent).setup().get();
        // Runs the work the screen posts during setup before the field is typed into.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(field)).setText(text);
        activity.findViewById(button).performClick();
        return nextScreen();
    }

    @Test
    public void forgottenPasswordIsChangedWithTheOtpSent() throws Exception {
        // as LoginFragment's "forgot password" opens it
        Intent otpScreen = open(new Intent().putExtra("frag_type", "forgetpassword").putExtra("reset_pass", false),
                R.id.mobileTV, "asha@example.com", R.id.loginBtn);
        // The OTP screen's intent is fed straight back into `open` on the next line, as the app
        // would launch it.
        assertEquals("otpverification", otpScreen.getStringExtra("frag_type"));
        // The code typed is the one the backend last sent for this email.
        Intent passwordScreen = open(otpScreen, R.id.otpET, BackendServer.lastOtp("asha@example.com"), R.id.verifyBtn);
        assertEquals("changepassword", passwordScreen.getStringExtra("frag_type"));
        Activity change = Robolectric.buildActivity(LoginCatActivity.class, passwordScreen).setup().get();
        ((EditText) change.findViewById(R.id.passwordET)).setText("fresh5678");
        ((EditText) change.findViewById(R.id.confirmPasswordET)).setText("fresh5678");
        change.findViewById(R.id.submitBtn).performClick();
        // After a successful change the app moves on to the intro screen.
        Intent next = nextScreen();
        assertEquals("intro", next.getStringExtra("frag_type"));
        JsonObject asha = backend.store().userByEmail("asha@example.com");
        // The new password is checked against the salt and hash now stored for the user.
        assertTrue(Passwords.matches("fresh5678", asha.get("password_salt").getAsString(), asha.get("password_hash").getAsString()));
    }

    @Test
    public void wrongOtpIsRefusedWithTheBackendsMessage() throws Exception {
        Intent otpScreen = open(new Intent().putExtra("frag_type", "forgetpassword").putExtra("reset_pass", false),
                R.id.mobileTV, "ravi@example.com", R.id.loginBtn);
        // Picks a code that cannot match the one sent: "2222" if "1111" was sent, otherwise
        // "1111".
        String wrong = "1111".equals(BackendServer.lastOtp("ravi@example.com")) ? "2222" : "1111";
        // A null result means no screen opened within `nextScreen`'s wait.
        assertNull(open(otpScreen, R.id.otpET, wrong, R.id.verifyBtn));
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void examSubCategoryLeadsThroughTheIntroToTheLanguageScreen() throws Exception {
        // The sub-category screen builds its list from the saved master registration response, so
        // the backend's categories are saved first.
        AppPreferences.getInstance().saveMasterRegistrationHitResponse(
                new Gson().fromJson(backend.store().data("categories"), MasterRegistrationResponse.class));
        Activity subCats = Robolectric.buildActivity(LoginCatActivity.class, new Intent()
                .putExtra("frag_type", "sub_cat").putExtra("sub_cat", "3").putExtra("title", "Government Jobs")).setup().get();
        RecyclerView list = subCats.findViewById(R.id.subcategoryExamsRV);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.examsCategoryMainLL).performClick();
        Intent intro = nextScreen();
        // The tapped first exam row carries its name, "Banking", to the intro screen as `sub_cat`.
        assertEquals("Banking", intro.getStringExtra("sub_cat"));
        Activity onboarding = Robolectric.buildActivity(LoginCatActivity.class, intro).setup().get();
        onboarding.findViewById(R.id.get_started).performClick();
        assertEquals(ChooseLaunguage.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void hindiChosenOpensTheSignInScreenInHindi() throws Exception {
        Activity language = Robolectric.buildActivity(LoginCatActivity.class, new Intent().putExtra("frag_type", "changelanguage")).setup().get();
        language.findViewById(R.id.hindiRL).performClick();
        language.findViewById(R.id.continue_btn).performClick();
        Intent signIn = nextScreen();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        // Choosing Hindi is stored as 2 under "language".
        assertEquals(2, AppPreferences.getInstance().getInt("language"));
        Activity next = Robolectric.buildActivity(SignInActivity.class, signIn).setup().get();
        // The sign-in screen's resources should now resolve in Hindi ("hi").
        assertEquals("hi", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void mobileIsVerifiedWithTheOtpSent() throws Exception {
        // Sets the email of the sign-up in progress, which the backend is expected to receive with
        // the OTP request.
        com.zalvaNo.main.app.Model.User.newInstance().setEmail("neha@example.com"); // the sign-up so far
        Intent otpScreen = open(new Intent().putExtra("frag_type", "mobileverification").putExtra("type", 1),
                R.id.mobileET, "9876500002", R.id.verifyBtn);
        com.zalvaNo.main.app.Model.User.newInstance();
        assertEquals("otpverification", otpScreen.getStringExtra("frag_type"));
        // The pending OTP's details for this number hold that email.
        assertEquals("neha@example.com", backend.store().otps().pending("9876500002").details.get("email").getAsString());
        Activity otp = Robolectric.buildActivity(LoginCatActivity.class, otpScreen).setup().get();
        ((EditText) otp.findViewById(R.id.otpET)).setText(BackendServer.lastOtp("9876500002"));
        otp.findViewById(R.id.verifyBtn).performClick();
        // Waits up to the same 500 rounds as `nextScreen`, but for the screen to finish, because a
        // verified OTP closes it instead of opening another.
        for (int i = 0; i < 500 && !otp.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(AppPreferences.getInstance().getBoolean("is_phone_verified"));
    }
}

/*
 * Covers sign-up through the same path a user takes. The language screen opens NewSignup, a name
 * and mobile are entered, and a tap on signupBtn brings up otpDialog. The code typed there is read
 * from BackendServer.lastOtp for the mobile. Before each test a fresh backend starts and the
 * logged-in flag and jwt in AppPreferences are cleared, because the assertions read those same
 * keys. The tests cover a correct OTP (session stored, course selection opened), a wrong one
 * (toast, dialog kept, no user), the resend timer, and an empty mobile caught before any request
 * is sent.
 */
package com.zalvaNo.main.app.newScreens.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalvaNo.main.app.Feeds.Activity.ShellTest;
import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.R;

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

/** Sign-up with a mobile number and a name, verified by the OTP the backend made. */
@RunWith(RobolectricTestRunner.class)
public class NewSignupTest {
    /**
     * One fixed number, used both to sign up and to look up the OTP and the stored user.
     */
    private static final String MOBILE = "9812345670";
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        // Gives each test a logged-out start. The success test later expects true here and a
        // non-empty jwt, and the failure test expects false.
        AppPreferences.getInstance().putBoolean("is_user_logged_in", false);
        AppPreferences.getInstance().putString("jwt", "");
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /** The sign-up screen as the language screen opens it. */
    private NewSignup open() {
        // Follows the same steps as ChooseLaunguageTest: tap new_aacount, then build NewSignup
        // from the intent that tap started.
        ChooseLaunguage language = Robolectric.buildActivity(ChooseLaunguage.class, new Intent()).setup().get();
        ShellTest.tap(language.findViewById(R.id.new_aacount));
        Intent next = Shadows.shadowOf(language).getNextStartedActivity();
        return Robolectric.buildActivity(NewSignup.class, next).setup().get();
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each round moves the main looper's clock on by 100 ms, then sleeps 20 ms of real time so
        // work on other threads can post back. At most 500 rounds means up to 50 s of looper time
        // and about 10 s of real sleep. It returns quietly if the condition never holds, and the
        // caller's assertions then fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private NewSignup signUpUpToTheOtp() throws InterruptedException {
        NewSignup screen = open();
        // The screen shows only the name and mobile that sign-up sends.
        for (int id : new int[] {R.id.emailTV, R.id.mobileTV, R.id.passwordET, R.id.CoupanET, R.id.referralET}) assertFalse(screen.findViewById(id).isShown());
        // getWidth() > 0 needs the view to have been laid out with room, so this checks more than
        // the visibility flag.
        for (int id : new int[] {R.id.nameTV, R.id.login_mobile}) assertTrue(screen.findViewById(id).isShown() && screen.findViewById(id).getWidth() > 0);
        ((EditText) screen.findViewById(R.id.nameTV)).setText("Kavya Rao");
        ((EditText) screen.findViewById(R.id.login_mobile)).setText(MOBILE);
        ShellTest.tap(screen.findViewById(R.id.signupBtn));
        // otpDialog is a field on the screen and stays null until sign-up gets that far, so both
        // the null check and isShowing are needed.
        idleUntil(() -> screen.otpDialog != null && screen.otpDialog.isShowing());
        return screen;
    }

    private static void enterOtp(BottomSheetDialog dialog, String otp) {
        ((EditText) dialog.findViewById(R.id.pin_hidden_edittext)).setText(otp);
        ShellTest.tap(dialog.findViewById(R.id.verifyBtn));
    }

    @Test
    public void signUpStoresTheSessionAndOpensCourseSelection() throws Exception {
        NewSignup screen = signUpUpToTheOtp();
        enterOtp(screen.otpDialog, BackendServer.lastOtp(MOBILE));
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, because the lambda can only capture an effectively final variable
        // and still needs to keep the intent it found.
        Intent[] next = new Intent[1];
        // Polls the application's shadow, not the screen's, for the next started activity.
        idleUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);

        assertEquals(ChooseCoursesActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("course_selection", next[0].getStringExtra("frag_type"));
        AppPreferences prefs = AppPreferences.getInstance();
        assertTrue(prefs.getBoolean("is_user_logged_in"));
        assertEquals(MOBILE, prefs.getUser().getMobile());
        assertEquals("Kavya Rao", prefs.getUser().getName());
        // The user id stored on the device must equal the id the backend gave the user saved for
        // this mobile.
        assertEquals(backend.store().userByMobile(MOBILE).get("id").getAsString(), prefs.getUser().getId());
        assertFalse(prefs.getString("jwt").isEmpty());
    }

    @Test
    public void wrongOtpIsRefusedWithTheBackendsMessage() throws Exception {
        NewSignup screen = signUpUpToTheOtp();
        String otp = BackendServer.lastOtp(MOBILE);
        // Only the first digit is changed, to 2 if it was 1 and to 1 otherwise, so the code always
        // differs. For example, 4821 becomes 1821 and 1821 becomes 2821.
        enterOtp(screen.otpDialog, (otp.charAt(0) == '1' ? "2" : "1") + otp.substring(1));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.otpDialog.isShowing());
        assertFalse(AppPreferences.getInstance().getBoolean("is_user_logged_in"));
        // A refused OTP leaves no user in the backend's store.
        assertNull(backend.store().userByMobile(MOBILE));
    }

    @Test
    public void startScreenAndOtpSheetShowTheirTextsAndResendOnceTheTimerEnds() throws Exception {
        // Language 1 gives the English texts asserted below.
        AppPreferences.getInstance().putInt("language", 1);
        ChooseLaunguage language = Robolectric.buildActivity(ChooseLaunguage.class, new Intent()).setup().get();
        assertEquals("Select Your Preferred Language", ((TextView) language.findViewById(R.id.choose_title_tv)).getText().toString());
        assertEquals("Log In", ((TextView) language.findViewById(R.id.login)).getText().toString());

        NewSignup screen = signUpUpToTheOtp();
        assertEquals("Verification Code", ((TextView) screen.otpDialog.findViewById(R.id.text1)).getText().toString());
        assertEquals("Change number?", ((TextView) screen.otpDialog.findViewById(R.id.tv_change_no)).getText().toString());
        TextView resend = screen.otpDialog.findViewById(R.id.resendotpTV);
        assertEquals(View.INVISIBLE, resend.getVisibility());
        // 16 s of looper time is enough for the resend link to go from INVISIBLE to VISIBLE.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, resend.getVisibility());
        assertEquals("Resend OTP", resend.getText().toString());
        // performClick returns true only when a click listener ran.
        assertTrue(resend.performClick());
        assertEquals(View.INVISIBLE, resend.getVisibility());
        // The click hides the link again and shows progressDialog. Waiting until it closes lets
        // the resend request finish inside the test, before stopBackend runs.
        assertTrue(screen.progressDialog.isShowing());
        idleUntil(() -> !screen.progressDialog.isShowing());
    }

    @Test
    public void emptyMobileIsCaughtByTheScreen() {
        NewSignup screen = open();
        ((EditText) screen.findViewById(R.id.nameTV)).setText("Kavya Rao");
        // A plain click with no idling. The mobile check runs on the main thread, so its error is
        // already set.
        screen.findViewById(R.id.signupBtn).performClick();

        assertEquals("This field is required", ((EditText) screen.findViewById(R.id.login_mobile)).getError().toString());
        assertNull(screen.otpDialog);
        // No OTP was recorded for an empty number, so nothing reached the backend.
        assertNull(BackendServer.lastOtp(""));
    }
}

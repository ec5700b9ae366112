/*
 * Robolectric tests for mobile-and-OTP log-in from the log-in sheet on ChooseLaunguage, each run
 * against a fresh BackendServer. The flow opens the sheet, checks that only the mobile field is
 * shown and laid out, and submits the number. It then waits for the OTP dialog, types the OTP the
 * backend last sent to that number and polls for the screen started next. A number with saved
 * courses must reach FeedsActivity with the session, registration flags and cached sub-category
 * choices stored. A number without them must reach course selection.
 */
package com.zalvaNo.main.app.newScreens.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.ShellTest;
import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.R;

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
import org.robolectric.shadows.ShadowLooper;

import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** Log-in with mobile and OTP from the language screen's log-in dialog. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLaunguageLoginTest {
    /**
     * Started before and stopped after every test.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        // Set before the language screen is built, so its requests reach this server.
        System.setProperty("backend.url", backend.url());
        // Both flags are cleared first, so a true value later can only come from this log-in.
        AppPreferences.getInstance().putBoolean("is_user_logged_in", false);
        AppPreferences.getInstance().putBoolean("is_user_reg_done", false);
    }

    @After
    public void stopBackend() {
        // Stopped through FeedTestSupport after every test.
        FeedTestSupport.stop(backend);
    }

    /**
     * Up to 500 rounds of 100 ms looper time and 20 ms of sleep. It returns quietly if the
     * condition never holds.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Logs in through the dialog and answers the OTP the backend made; the screen opened next. */
    private Intent logIn(String mobile) throws InterruptedException {
        // Built with an empty intent, as the screen needs no extras for this flow.
        ChooseLaunguage screen = Robolectric.buildActivity(ChooseLaunguage.class, new Intent()).setup().get();
        ShellTest.tap(screen.findViewById(R.id.login));
        // Lets the sheet show and lay out before its views are checked.
        ShadowLooper.idleMainLooper();
        // The sheet shows only the mobile that SUBMIT sends.
        for (int id : new int[] {R.id.text4, R.id.login_email, R.id.text6, R.id.login_pass}) assertFalse(screen.loginDialog.findViewById(id).isShown());
        EditText mobileField = screen.loginDialog.findViewById(R.id.login_mobile);
        // Must be both visible and given a width, so the test knows the field was really laid out
        // and not just present.
        assertTrue(mobileField.isShown() && mobileField.getWidth() > 0);
        mobileField.setText(mobile);
        ShellTest.tap(screen.loginDialog.findViewById(R.id.done));
        // The OTP dialog is only created once the backend replies to the mobile number, so the
        // field is null until then.
        idleUntil(() -> screen.otpDialog != null && screen.otpDialog.isShowing());
        ((EditText) screen.otpDialog.findViewById(R.id.pin_hidden_edittext)).setText(BackendServer.lastOtp(mobile));
        // Verifying with the right code completes the log-in.
        ShellTest.tap(screen.otpDialog.findViewById(R.id.verifyBtn));
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // The started screen is consumed from the queue, and it is null if nothing starts within
        // the polling.
        idleUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void userWithSavedCoursesLandsOnTheHomeShell() throws Exception {
        // The number of the account that already has saved courses.
        Intent next = logIn("9876543210");
        assertEquals(FeedsActivity.class.getName(), next.getComponent().getClassName());
        AppPreferences prefs = AppPreferences.getInstance();
        assertTrue(prefs.getBoolean("is_user_logged_in"));
        assertTrue(prefs.getBoolean("is_user_reg_done"));
        assertEquals("1", prefs.getUser().getId());
        // The saved sub-category choices are also written to the app cache as one comma-separated
        // string.
        assertEquals("101,301", AppUtils2.getCache(RuntimeEnvironment.getApplication()).get("subCatsPrefs"));
    }

    @Test
    public void userWithoutSavedCoursesIsSentToCourseSelection() throws Exception {
        // A second account, id 2, with no saved courses.
        Intent next = logIn("9123456780");
        assertEquals(ChooseCoursesActivity.class.getName(), next.getComponent().getClassName());
        // The frag_type that makes ChooseCoursesActivity show its selection screen.
        assertEquals("course_selection", next.getStringExtra("frag_type"));
        assertEquals("2", AppPreferences.getInstance().getUser().getId());
    }
}

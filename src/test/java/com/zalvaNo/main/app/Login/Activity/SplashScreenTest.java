/*
 * Checks where the splash screen leads under Robolectric, with a BackendServer on a free port
 * answering the version check. Before each test, both login flags are cleared, so the app starts
 * as a new user unless the test sets them. The launch helper builds SplashScreen, then pumps the
 * main looper until the application's shadow reports a started activity. A null result means no
 * screen was opened, which the version-gate test expects alongside a showing dialog.
 */
package com.zalvaNo.main.app.Login.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.util.AppPreferences;
import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** The start: the version check answered by the backend, then the next screen; and the version gate. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        // Both flags are reset here, so a flag set to true in one test never carries over into the
        // next.
        AppPreferences.getInstance().putBoolean("is_user_logged_in", false);
        AppPreferences.getInstance().putBoolean("is_user_reg_done", false);
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /** Launches the splash and runs the main looper for up to five seconds; the screen it opens, if any. */
    private Intent launch() throws Exception {
        // The built activity is not kept: the next screen is read from the application's shadow,
        // not the activity's.
        Robolectric.buildActivity(SplashScreen.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        // Runs at most 500 rounds. Each round advances the main looper by 100 ms and sleeps 20 ms
        // of real time, so replies from the server's threads can arrive between rounds. The loop
        // stops at the first started Intent.
        for (int i = 0; i < 500 && (next = Shadows.shadowOf(app).getNextStartedActivity()) == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Returns null when no activity was started within the rounds.
        return next;
    }

    @Test
    public void newUserReachesTheLanguageScreen() throws Exception {
        assertEquals(ChooseLaunguage.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void loggedInRegisteredUserReachesTheHomeShell() throws Exception {
        AppPreferences.getInstance().putBoolean("is_user_logged_in", true);
        AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
        Intent next = launch();
        assertEquals(FeedsActivity.class.getName(), next.getComponent().getClassName());
        // A logged-in, registered user goes to FeedsActivity with "frag_type" set to "Feeds".
        assertEquals("Feeds", next.getStringExtra("frag_type"));
    }

    @Test
    public void newerVersionOnTheBackendStopsTheAppAtTheUpdateDialog() throws Exception {
        // Raises the stored Android version in the backend's app data to 25 before launching, so
        // the check sees a newer version. The splash then starts nothing and shows the update
        // dialog.
        JsonObject version = backend.store().app().getAsJsonObject("version");
        version.addProperty("android", 25);
        assertNull(launch());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }
}

/*
 * Builds the shell for user 1, opens the drawer, taps log out and confirms the alert, then checks
 * that the login flag is false, that the token is gone, and that the next started activity is the
 * app's launch activity with its task cleared.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.registration.FeedTestSupport;
import app.ui.util.AppPreferences;
import stubs.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Log out from the home shell's drawer: the session is cleared and the app starts again. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    @Test
    public void logOutClearsTheSessionAndGoesBackToTheStart() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        ShellTest.openDrawer(activity);
        ShellTest.tap(activity.findViewById(R.id.rl_logout));
        // The short idle lets the confirmation alert be shown before it is fetched as the latest
        // dialog.
        FeedTestSupport.idle(2);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FeedTestSupport.idle(2);

        assertFalse(AppPreferences.getInstance().getBoolean("is_user_logged_in"));
        // hasKey is checked rather than a value, so the token must be removed outright, not just
        // emptied.
        assertFalse(AppPreferences.getInstance().hasKey("jwt"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // The expected component comes from the package's launch intent, so the check holds
        // whichever activity the manifest marks as the launcher.
        assertEquals(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent(), next.getComponent());
        // The bit test needs FLAG_ACTIVITY_CLEAR_TASK set, whatever other flags the intent
        // carries.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}

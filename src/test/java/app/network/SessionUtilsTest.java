/*
 * Checks how SessionUtils reacts to backend auth codes, starting each test from user 5 logged in
 * with a token and the logged-in flag set. The logout code must wipe all three and start
 * SplashScreen. A null code or "200" must leave them in place, start nothing, and only show the
 * message as a toast.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.zalvaNo.main.app.Login.Activity.SplashScreen;
import com.zalvaNo.main.app.Model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.ui.util.AppPreferences;

/** The auth code "100100" ends the session and returns to the start; other codes only tell. */
@RunWith(RobolectricTestRunner.class)
public class SessionUtilsTest {
    private Application app;

    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().saveUser(new Gson().fromJson("{\"id\":\"5\"}", User.class));
        AppPreferences.getInstance().putString("jwt", "token-5");
        AppPreferences.getInstance().putBoolean("is_user_logged_in", true);
    }

    @Test
    public void loggedOutElsewhereCodeEndsTheSession() {
        // Robolectric records started intents on the application's shadow, so the next started
        // activity can be read below without running it.
        SessionUtils.handleSessionCode(app, "100100");
        assertNull(AppPreferences.getInstance().getUser().getId());
        assertEquals("", AppPreferences.getInstance().getString("jwt"));
        assertFalse(AppPreferences.getInstance().getBoolean("is_user_logged_in"));
        Intent start = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void otherCodesKeepTheSessionAndShowTheMessage() {
        // Both calls run before the checks, so the session must survive a null code as well as
        // "200". The toast that is read is the one from the call that carries a message.
        SessionUtils.handleSessionCode(app, null);
        SessionUtils.handleSessionCodeWithMessage(app, "200", "Saved");
        assertEquals("5", AppPreferences.getInstance().getUser().getId());
        assertTrue(AppPreferences.getInstance().getBoolean("is_user_logged_in"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}

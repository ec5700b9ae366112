/*
 * Checks AppPreferences through its shared instance: each test first removes the keys it reads,
 * then asserts what the typed getters return for a missing key, and how a saved user survives a
 * read-back and a log-out. getInstance hands every test the same store, so the clean-up in fresh
 * is what keeps one test's writes out of the next.
 */
package app.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zalvaNo.main.app.Model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AppPreferences' typed reads, their defaults, the stored user and log-out. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    private AppPreferences preferences;

    @Before
    public void fresh() {
        preferences = AppPreferences.getInstance();
        // Removing these keys first means the missing-key defaults are checked even if an earlier
        // test stored something under them.
        for (String key : new String[]{"absent", "user_logged_in", "jwt"}) {
            preferences.remove(key);
        }
    }

    @Test
    public void missingKeysReadAsTheirDefaults() {
        assertFalse(preferences.getBoolean("absent"));
        // A missing float reads as 0.5, not 0, and the delta of 0 demands exactly that value.
        assertEquals(0.5f, preferences.getFloat("absent"), 0f);
        assertEquals(0, preferences.getInt("absent"));
        assertEquals(0L, preferences.getLong("absent"));
        assertEquals("", preferences.getString("absent"));
        assertEquals("fallback", preferences.getStringOrDefault("absent", "fallback"));
        assertNull(preferences.getUser());
    }

    @Test
    public void userIsStoredAsJsonAndLogoutLeavesABlankOne() {
        User user = new Gson().fromJson("{\"id\":\"7\"}", User.class);
        preferences.saveUser(user);
        assertEquals("7", preferences.getUser().getId());

        // Log-out is expected to keep a user_logged_in key and to leave a user object whose id is
        // null, not to remove the user.
        preferences.logout();
        assertTrue(preferences.hasKey("user_logged_in"));
        assertNotNull(preferences.getUser());
        assertNull(preferences.getUser().getId());
    }
}

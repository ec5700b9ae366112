/*
 * Tests the language screen against a backend that is started before each test and stopped after
 * it. Clicking the Hindi layout stores 2 under "language". Clicking new_aacount must start
 * NewSignup. That screen, built from the captured intent, must carry a "hi" locale in its resource
 * configuration and resolve a string resource to its Hindi text.
 */
package com.zalvaNo.main.app.newScreens.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.ui.util.AppPreferences;
import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** The language screen: the choice is stored and the next screen opens in that locale. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLaunguageTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        // Points backend.url at this test's server before the screen is built.
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    @Test
    public void hindiIsStoredAndTheSignupScreenOpensInHindi() {
        ChooseLaunguage screen = Robolectric.buildActivity(ChooseLaunguage.class, new Intent()).setup().get();
        screen.findViewById(R.id.Hin_layout).performClick();
        // 2 is the value the Hindi choice stores. NewSignupTest stores 1 to get the English texts.
        assertEquals(2, AppPreferences.getInstance().getInt("language"));

        screen.findViewById(R.id.new_aacount).performClick();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(NewSignup.class.getName(), next.getComponent().getClassName());
        // Built from the intent the language screen started, so the locale check sees the screen
        // as it was really launched.
        Activity signup = Robolectric.buildActivity(NewSignup.class, next).setup().get();
        assertEquals("hi", signup.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("इंटरनेट कनेक्शन के साथ फिर से कोशिश करें", signup.getString(R.string.Retry_with_Internet_connection));
    }
}

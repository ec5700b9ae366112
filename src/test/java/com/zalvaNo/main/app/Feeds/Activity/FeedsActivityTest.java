/*
 * Starts the home shell against a stub backend with user 1 logged in, then checks that the
 * fragment container holds a fragment, that the backend answered every path the shell requested,
 * and that a notification count of 2 was saved in preferences.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.Fragment;

import com.zalvaNo.main.app.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.util.AppPreferences;
import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** The home shell for a logged-in, registered user. */
@RunWith(RobolectricTestRunner.class)
public class FeedsActivityTest {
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
    public void shellOpensWithItsHomeFragment() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        // Idling lets the shell's startup requests finish before anything is checked.
        FeedTestSupport.idle(30);
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(home);
        // The list of unhandled paths is the failure message, so a failing run names each
        // unanswered request.
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
        assertEquals(2, AppPreferences.getInstance().getInt("notification_count"));
    }
}

package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.network.ApiClient;
import app.registration.FeedTestSupport;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import stubs.server.BackendServer;

/** App settings: a notification switch change is saved on the backend and read back. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        // The screens before this one have built a client already: ApiClient adds its header
        // interceptor (Jwt) for the clients built after the first one.
        ApiClient.create(WebInterface.class);
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    @Test
    public void notificationSwitchIsSavedAndReadBack() throws Exception {
        AppSettingsActivity first = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        Switch notification = first.findViewById(R.id.notification_switch);
        assertFalse(notification.isChecked());
        notification.performClick();
        FeedTestSupport.idle(20);
        assertEquals("1", backend.store().data("profile").getAsJsonObject()
                .getAsJsonObject("notification_settings").getAsJsonObject("1").get("other_notification").getAsString());

        AppSettingsActivity again = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        assertTrue(((Switch) again.findViewById(R.id.notification_switch)).isChecked());
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }
}

/*
 * Checks the settings screen against a backend started for each test and logged in as user 1. A
 * click on a switch is written to the user's notification_settings in the backend's profile data,
 * and a second screen built afterwards shows the stored value. The logout row clears the logged-in
 * flag and starts the package's launch activity. Picking the second language in the drawer's
 * dialog stores it and restarts the app at the splash screen.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalvaNo.main.app.Login.Activity.SplashScreen;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.network.ApiClient;
import app.registration.FeedTestSupport;
import app.ui.util.AppPreferences;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import stubs.server.BackendServer;

/** App settings: notification and tagging switches saved on the backend and read back; a language change restarts the app. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        // backend.url holds this test's server address, set before login and before any client is
        // built.
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        // The screens before this one have built a client already: ApiClient adds its header
        // interceptor (Jwt) for the clients built after the first one.
        ApiClient.create(WebInterface.class);
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    @Test
    public void notificationSwitchIsSavedAndReadBack() throws Exception {
        AppSettingsActivity first = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        Switch notification = first.findViewById(R.id.notification_switch);
        // The switch starts unchecked, and a click stores "1" for other_notification.
        assertFalse(notification.isChecked());
        notification.performClick();
        FeedTestSupport.idle(20);
        assertEquals("1", backend.store().data("profile").getAsJsonObject()
                .getAsJsonObject("notification_settings").getAsJsonObject("1").get("other_notification").getAsString());

        AppSettingsActivity again = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        // A fresh screen shows the switch checked, so the state is read back from the backend and
        // not kept in the first screen.
        assertTrue(((Switch) again.findViewById(R.id.notification_switch)).isChecked());
        // No request reached a path the backend has no handler for; the failure message lists any
        // that did.
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }

    @Test
    public void taggingSwitchIsSavedAndReadBack() throws Exception {
        AppSettingsActivity first = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        Switch tagging = first.findViewById(R.id.tagging_switch);
        assertFalse(tagging.isChecked());
        tagging.performClick();
        FeedTestSupport.idle(20);
        // The checked switch is stored as allow_tagging "0", and a new screen reads that back as
        // checked.
        assertEquals("0", backend.store().data("profile").getAsJsonObject()
                .getAsJsonObject("notification_settings").getAsJsonObject("1").get("allow_tagging").getAsString());

        AppSettingsActivity again = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        assertTrue(((Switch) again.findViewById(R.id.tagging_switch)).isChecked());
    }

    @Test
    public void logoutRowEndsTheSessionAndGoesBackToTheStart() throws Exception {
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        ShellTest.tap(settings.findViewById(R.id.app_setting_LL_logout));
        assertFalse(AppPreferences.getInstance().getBoolean("is_user_logged_in"));
        Intent next = shadowOf(settings).getNextStartedActivity();
        // The next activity is compared by component with the package's launch intent.
        assertEquals(settings.getPackageManager().getLaunchIntentForPackage(settings.getPackageName()).getComponent(), next.getComponent());
    }

    @Test
    public void languageChangeRestartsAtTheSplash() throws Exception {
        AppPreferences.getInstance().putString("app_lang", "en");
        FeedsActivity home = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        ShellTest.openDrawer(home);
        ShellTest.tap(home.findViewById(R.id.rl_lang));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is selected with a null view, and the positive button then applies it: the
        // stored index becomes 2 and app_lang changes from "en" to "hi".
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FeedTestSupport.idle(2);

        assertEquals(2, AppPreferences.getInstance().getInt("language"));
        assertEquals("hi", AppPreferences.getInstance().getString("app_lang"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        // The splash intent carries Change_language=true, and the settings host is finishing.
        assertTrue(next.getBooleanExtra("Change_language", false));
        assertTrue(home.isFinishing());
    }
}

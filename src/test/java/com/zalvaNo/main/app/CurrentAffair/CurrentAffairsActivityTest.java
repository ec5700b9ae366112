package com.zalvaNo.main.app.CurrentAffair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDatePickerDialog;

import app.network.ApiClient;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Feeds.Activity.ShellTest;
import app.registration.FeedTestSupport;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import stubs.server.BackendServer;

/** Current affairs by day: the newest day's posts, then another day picked with the screen's date picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CurrentAffairsActivityTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        // backend.url is set before logging in and before any screen builds a client, so every
        // request in this test goes to this server.
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        // The screens before this one have built a client already: ApiClient adds its header
        // interceptor (Jwt) to the shared builder for the clients built after the first.
        ApiClient.create(WebInterface.class);
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    @Test
    public void showsTheDayThenAnotherDayPicked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentAffairsActivity.class);
        // setup() takes the activity through create, start and resume. The idle lets the newest
        // day's posts load before the pager is read.
        CurrentAffairsActivity activity = Robolectric.buildActivity(CurrentAffairsActivity.class, intent).setup().get();
        FeedTestSupport.idle(30);
        // The newest day has two posts, and post 904 comes first.
        assertEquals(2, activity.newsPager.getAdapter().getItemCount());
        assertEquals("904", activity.newsList.get(0).getId());

        ShellTest.tap(activity.dateIcon);
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is the twelfth month.
        picker.getDatePicker().updateDate(2026, 11, 10);
        // The positive button applies the picked day. The three-post count below depends on the
        // reload it triggers.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FeedTestSupport.idle(30);
        assertEquals(3, activity.newsPager.getAdapter().getItemCount());
        // The picked day has three posts; index 2 is the last one.
        assertEquals("New satellite launched for weather data", activity.newsList.get(2).getPostData().getText());
    }

    /** The arrows under the post step to the next post and back. */
    @Test
    public void arrowsStepThroughThePosts() throws Exception {
        CurrentAffairsActivity activity = Robolectric.buildActivity(CurrentAffairsActivity.class).setup().get();
        FeedTestSupport.idle(30);
        ShellTest.tap(activity.forwardIcon);
        FeedTestSupport.idle(10);
        assertEquals(1, activity.newsPager.getCurrentItem());
        ShellTest.tap(activity.backIcon);
        FeedTestSupport.idle(10);
        assertEquals(0, activity.newsPager.getCurrentItem());

        // One title bar: the window has no action bar, and the screen's own bar's back closes it.
        assertNull(activity.getSupportActionBar());
        ShellTest.tap(activity.findViewById(R.id.ibt_toolbar_back));
        assertTrue(activity.isFinishing());
    }

    /** A current affair named by current_id (as a notification passes it) is the one shown. */
    @Test
    public void opensThePostNamedByCurrentId() throws Exception {
        // current_id is passed as a string extra, the same form getId() is compared with below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentAffairsActivity.class).putExtra("current_id", "903");
        CurrentAffairsActivity activity = Robolectric.buildActivity(CurrentAffairsActivity.class, intent).setup().get();
        FeedTestSupport.idle(30);
        // The pager's current item, not item 0, must be the named post.
        assertEquals("903", activity.newsList.get(activity.newsPager.getCurrentItem()).getId());
    }
}

/*
 * Tests the notifications screen, a PostActivity opened with frag_type "notification", against a
 * stub backend logged in as user 1. @Before builds an API client, removes the stored master data
 * and opens the feeds shell once, so that the notification filters are fetched and stored again.
 * It then sets the stored unread count to 1. Each test builds its own PostActivity and checks the
 * list adapter, AppPreferences' notification_count, the shell's badge or the backend's stored
 * notifications. The tests cover listing and marking all read, opening a notice's description, a
 * follow staying read after it is opened, filtering by type, and paging on scroll.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Common.NotificationDescription;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.ApiClient;
import app.registration.FeedTestSupport;
import app.ui.util.AppPreferences;
import stubs.server.BackendServer;

/** The notifications list: the user's notifications from the backend, all marked read; a notice opens its description. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        // The backend URL is set before any client or screen is built, so every request goes to
        // this backend.
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        // The screens before this one have built a client already: ApiClient adds its header
        // interceptor (Jwt) for the clients built after the first one.
        ApiClient.create(WebInterface.class);
        // The shell, where the bell is, leaves the master data (with the notification filters) stored.
        AppPreferences.getInstance().remove("New_Home_data");
        // The shell is built after the removal so that it fetches the master data and stores it
        // again.
        Robolectric.buildActivity(FeedsActivity.class).setup();
        FeedTestSupport.idle(20);
        // Set after the shell's idle, so the shell's own startup does not overwrite this starting
        // count of 1.
        AppPreferences.getInstance().putInt("notification_count", 1);
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    @Test
    public void listsNotificationsAndMarksAllRead() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("frag_type", "notification");
        PostActivity activity = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        FeedTestSupport.idle(30);
        RecyclerView list = activity.findViewById(R.id.outercommonRV_new);
        assertNotNull(list.getAdapter());
        // User 1 has three notifications in the seed data.
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Each row's time text is checked for a formatted creation time rather than one rendered
        // from a zero timestamp.
        for (int i = 0; i < 3; i++) assertFalse(((TextView) list.getChildAt(i).findViewById(R.id.timeTV)).getText().toString().contains("1970"));

        assertTrue(activity.findViewById(R.id.tv_notification).isShown()); // "Mark all as read" in the toolbar
        activity.findViewById(R.id.tv_notification).performClick();
        FeedTestSupport.idle(30);
        // Mark all as read sets the stored count to 0 and stores is_read "1" on every
        // notification.
        assertEquals(0, AppPreferences.getInstance().getInt("notification_count"));
        for (com.google.gson.JsonElement e : backend.store().data("feed").getAsJsonObject().getAsJsonArray("notifications")) {
            assertEquals("1", e.getAsJsonObject().get("is_read").getAsString());
        }
        // The shell then takes the unread count from the backend: none of the listed notices are left.
        AppPreferences.getInstance().putInt("notification_count", 3);
        // The count is raised to 3 and the shell is rebuilt. It drops back to 0 only if the shell
        // took the unread count from the backend.
        Robolectric.buildActivity(FeedsActivity.class).setup();
        FeedTestSupport.idle(20);
        assertEquals(0, AppPreferences.getInstance().getInt("notification_count"));
        assertEquals(String.valueOf(backend.unhandledPaths()), 0, backend.unhandledPaths().size());
    }

    @Test
    public void noticeOpensItsDescription() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("frag_type", "notification");
        PostActivity activity = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        FeedTestSupport.idle(30);
        RecyclerView list = activity.findViewById(R.id.outercommonRV_new);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Clicking row 0 records an Intent for NotificationDescription, and the screen is then
        // built from that Intent.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationDescription.class.getName(), next.getComponent().getClassName());

        NotificationDescription screen = Robolectric.buildActivity(NotificationDescription.class, next).setup().get();
        // The title and url views show notice 0's own fields.
        assertEquals("Results are out", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("https://www.learning-portal.example/results", ((TextView) screen.findViewById(R.id.url)).getText().toString());
    }

    /** A follow opened from the list opens the follower's profile and stays read: drawn plain in the list and left out of the shell's count. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void anOpenedFollowStaysRead() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("frag_type", "notification");
        PostActivity activity = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        FeedTestSupport.idle(30);
        // Row 2 is the follow notice. While unread, its description carries exactly one StyleSpan.
        android.view.View row = ((RecyclerView) activity.findViewById(R.id.outercommonRV_new)).findViewHolderForAdapterPosition(2).itemView;
        TextView text = row.findViewById(R.id.descriptionTV);
        assertEquals("Ravi Kumar started following you", text.getText().toString());
        assertEquals(1, ((android.text.Spanned) text.getText()).getSpans(0, text.length(), android.text.style.StyleSpan.class).length);
        ShellTest.tap(row);
        // Opening the follow starts a screen whose "id" extra is "2".
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        FeedTestSupport.idle(20);

        // After the list is rebuilt from the backend, the follow has no StyleSpan, so it is stored
        // as read. The shell's badge then shows 1, so the follow is left out of the count.
        activity = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        FeedTestSupport.idle(30);
        text = ((RecyclerView) activity.findViewById(R.id.outercommonRV_new)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.descriptionTV);
        assertEquals(0, ((android.text.Spanned) text.getText()).getSpans(0, text.length(), android.text.style.StyleSpan.class).length);
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        assertEquals("1", shell.notifyText.getText().toString());
    }

    @Test
    public void filterShowsOnlyItsType() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("frag_type", "notification");
        PostActivity activity = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        FeedTestSupport.idle(30);
        RecyclerView filters = activity.findViewById(R.id.uppr_list);
        // The filter list is laid out so that position 1 has a holder. Clicking its rl_course
        // selects the second filter, after which one notice matches.
        filters.measure(0, 0);
        filters.layout(0, 0, 1000, 200);
        filters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_course).performClick();
        FeedTestSupport.idle(30);
        RecyclerView list = activity.findViewById(R.id.outercommonRV_new);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Past a page (20) of notifications, scrolling to the end of the list adds the older ones below the newest. */
    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        com.google.gson.JsonArray all = backend.store().data("feed").getAsJsonObject().getAsJsonArray("notifications");
        // Adds 21 read notices for user 1, ids 1001 to 1021, all with the same creation time. With
        // the 3 seeded, that makes 24, more than one page of 20.
        for (int id = 1001; id <= 1021; id++) {
            com.google.gson.JsonObject n = new com.google.gson.JsonObject();
            n.addProperty("id", String.valueOf(id));
            n.addProperty("user_id", "1");
            n.addProperty("message", "Notice " + id);
            n.addProperty("is_read", "1");
            n.addProperty("creation_time", "1767398400000");
            all.add(n);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("frag_type", "notification");
        PostActivity activity = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        FeedTestSupport.idle(30);
        RecyclerView list = activity.findViewById(R.id.outercommonRV_new);
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolling far past the content puts the list at its end, which loads the next page. The
        // idle lets it arrive: 20 + 4 = 24.
        list.scrollBy(0, 100000); // flung to the end
        FeedTestSupport.idle(30);
        assertEquals(24, list.getAdapter().getItemCount()); // the rest of the 21 added and the 3 of the seed
    }
}

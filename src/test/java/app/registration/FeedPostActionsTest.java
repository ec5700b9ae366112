/*
 * Logs in as user 1 against a BackendServer and checks that like, bookmark and follow taps both
 * update the screen and change the lists in the store's feed data. Each tap is followed by an idle
 * so the request and its reply are handled before the view and the stored list are read. Both
 * tests lay the feed out at 1080 by 1920 and find post 25 by its id rather than by position.
 */
package app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.ProfileActivity;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.server.BackendServer;

/** Like, bookmark and follow toggles on the feed's rows, against the backend's stored state. */
@RunWith(RobolectricTestRunner.class)
public class FeedPostActionsTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    private JsonArray stored(String list) {
        // Reads a named list, such as likes, bookmarks or follows, from the feed data in the
        // server's store.
        return backend.store().data("feed").getAsJsonObject().getAsJsonArray(list);
    }

    @Test
    public void likeAndBookmarkTogglesShowTheBackendsState() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedsFragment feed = FeedsFragmentTest.openFeed(activity);
        RecyclerView list = feed.feedRecyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        int pos = 0;
        while (!"25".equals(feed.posts.get(pos).getId())) pos++;
        View row = list.findViewHolderForAdapterPosition(pos).itemView;
        TextView likes = row.findViewById(R.id.post_like_count);
        // Post 25 starts with one like, and the store holds two likes across all posts. A like
        // therefore brings the store to three and an unlike brings it back to two.
        assertEquals("1", likes.getText().toString());

        row.findViewById(R.id.post_like).performClick();
        FeedTestSupport.idle(20);
        assertEquals("2", likes.getText().toString());
        assertEquals(3, stored("likes").size());
        row.findViewById(R.id.post_like).performClick();
        FeedTestSupport.idle(20);
        assertEquals("1", likes.getText().toString());
        assertEquals(2, stored("likes").size());

        // Bookmark state shows through the view's selected flag, and the store goes from four
        // bookmarks to five and back.
        View bookmark = row.findViewById(R.id.post_bookmark);
        bookmark.performClick();
        FeedTestSupport.idle(20);
        assertTrue(bookmark.isSelected());
        assertEquals(5, stored("bookmarks").size());
        bookmark.performClick();
        FeedTestSupport.idle(20);
        assertEquals(false, bookmark.isSelected());
        assertEquals(4, stored("bookmarks").size());
    }

    /**
     * Returns true when the store has a follows entry with this follower and this followed user,
     * comparing the ids as strings.
     */
    private boolean follows(String followerId, String userId) {
        for (com.google.gson.JsonElement e : stored("follows")) {
            com.google.gson.JsonObject f = e.getAsJsonObject();
            if (f.get("follower_id").getAsString().equals(followerId) && f.get("user_id").getAsString().equals(userId)) return true;
        }
        return false;
    }

    @Test
    public void followAndUnfollowAPostsAuthorFromTheirProfile() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedsFragment feed = FeedsFragmentTest.openFeed(activity);
        RecyclerView list = feed.feedRecyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        int pos = 0;
        while (!"25".equals(feed.posts.get(pos).getId())) pos++;
        // Tapping the owner's name opens their profile, which is then built here from the recorded
        // intent.
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.post_owner_name).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started).setup().get();
        FeedTestSupport.idle(20);
        TextView follow = profile.findViewById(R.id.followBtn);
        TextView followers = profile.findViewById(R.id.followersTV);
        assertEquals("Follow", follow.getText().toString());
        // The followers text starts with the count and a space, so "1 " does not match a count
        // such as 12.
        assertTrue(followers.getText().toString().startsWith("1 "));

        follow.performClick();
        FeedTestSupport.idle(20);
        assertEquals("Following", follow.getText().toString());
        assertTrue(followers.getText().toString().startsWith("2 "));
        // User 1, the logged-in user, now follows user 2, the author of post 25.
        assertTrue(follows("1", "2"));
        follow.performClick();
        FeedTestSupport.idle(20);
        assertEquals("Follow", follow.getText().toString());
        assertTrue(followers.getText().toString().startsWith("1 "));
        assertEquals(false, follows("1", "2"));
    }
}

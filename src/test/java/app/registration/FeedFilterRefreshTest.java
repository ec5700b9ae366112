/*
 * Opens the feed as user 1, scrolls it to the end, taps a subject chip, and compares the shown
 * post ids with those the backend's store holds for that subject. After another chip tap, a new
 * post is added to the store and the shell's SwipeRefreshLayout is pulled. The pull must reload
 * the first page with the new post on top. shown collects post ids into a sorted set and leaves
 * out rows with id "00", so the comparisons ignore both order and that row.
 */
package app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;

import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** The feed's subject chips, shown above it, filter it on the backend after a scroll; pulling the shell's refresh down loads it again from the first page. */
@RunWith(RobolectricTestRunner.class)
public class FeedFilterRefreshTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    private JsonArray storedPosts() {
        return backend.store().data("feed").getAsJsonObject().getAsJsonArray("posts");
    }

    private static Set<String> shown(FeedsFragment feed) {
        Set<String> ids = new TreeSet<>();
        for (PostResponse p : feed.posts) if (!p.getId().equals("00")) ids.add(p.getId());
        return ids;
    }

    /** A finger drags the refresh down and lets go; the spinner's animation then runs its course over the next frames. */
    private static void pull(SwipeRefreshLayout swipe) {
        // All events share one timestamp. The drag goes from y=50 down to 600 through eleven moves
        // in steps of 50, which must be far enough to leave the layout refreshing on release.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 600; y += 50) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipe.isRefreshing());
        for (int i = 0; i < swipe.getChildCount(); i++) {
            // Moving each running animation's start time far into the past makes it count as
            // finished on the next draw.
            if (swipe.getChildAt(i).getAnimation() != null) swipe.getChildAt(i).getAnimation().setStartTime(-10_000);
        }
        Canvas frame = new Canvas(Bitmap.createBitmap(swipe.getWidth(), swipe.getHeight(), Bitmap.Config.ARGB_8888));
        // Two draws into an off-screen bitmap give the animations frames in which to run to their
        // end.
        swipe.draw(frame);
        swipe.draw(frame);
    }

    @Test
    public void subjectChipShowsOnlyThatSubjectsPostsAndPullDownShowsANewPost() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedsFragment feed = FeedsFragmentTest.openFeed(activity);
        FeedsFragmentTest.scrollToEnd(feed);
        assertEquals(25, shown(feed).size());
        RecyclerView chips = activity.subjectRecycler;
        assertTrue(chips.isShown());
        chips.measure(0, 0);
        // The chip list is laid out by hand so that the holder at adapter position 2 exists and
        // can be clicked.
        chips.layout(0, 0, 1080, 200);
        chips.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_subject).performClick();
        FeedTestSupport.idle(30);
        Set<String> chemistry = new TreeSet<>();
        // The expected set is built from the store's posts whose subject_id is "2", which is the
        // subject of the chip tapped above.
        for (JsonElement e : storedPosts()) {
            if (e.getAsJsonObject().get("subject_id").getAsString().equals("2")) chemistry.add(e.getAsJsonObject().get("id").getAsString());
        }
        assertEquals(chemistry, shown(feed));

        chips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_subject).performClick();
        FeedTestSupport.idle(30);
        // A copy of the post at index 24, given the id "26", is appended to the store, so it
        // exists only on the server until the refresh.
        JsonObject made = storedPosts().get(24).getAsJsonObject().deepCopy();
        made.addProperty("id", "26");
        storedPosts().add(made);
        SwipeRefreshLayout swipe = activity.swipeRefresh;
        // The refresh layout must be the direct parent of the fragment container so that the pull
        // acts on the whole feed.
        assertSame(swipe, activity.findViewById(R.id.fragment_container).getParent());
        assertTrue(swipe.isShown());
        pull(swipe);
        FeedTestSupport.idle(30);
        // A refresh loads from the first page again, so the earlier pages are dropped and 20 posts
        // remain.
        assertEquals(20, shown(feed).size());
        // The newest post comes first, after the "00" row when that row leads the list.
        assertEquals("26", feed.posts.get(feed.posts.get(0).getId().equals("00") ? 1 : 0).getId());
        assertFalse(swipe.isRefreshing());
    }
}

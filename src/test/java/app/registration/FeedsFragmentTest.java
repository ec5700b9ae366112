/*
 * Tests the feed reached from the shell's coursesLL tab: the first page, paging on scroll,
 * behaviour with no network, and the type tabs that filter posts by owner. openFeed, scrollToEnd,
 * realPosts and owners are static helpers that other tests reuse. openFeed asserts that the
 * fragment container really holds a FeedsFragment. Connectivity is cut by giving the shadow
 * ConnectivityManager a null active network, and restored by putting back the NetworkInfo saved
 * earlier. Each test logs in as user 1 against a freshly started backend server.
 */
package app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.ShellTest;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ui.util.AppPreferences;
import stubs.server.BackendServer;

/** The feed, opened from the shell's feed tab, and its paging by lastPostId. */
@RunWith(RobolectricTestRunner.class)
public class FeedsFragmentTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /**
     * Public so other test classes can open the feed. If the container holds some other fragment,
     * the assert fails with that fragment's description.
     */
    public static FeedsFragment openFeed(FeedsActivity activity) throws Exception {
        FeedTestSupport.idle(20);
        activity.findViewById(R.id.coursesLL).performClick();
        FeedTestSupport.idle(30);
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(f), f instanceof FeedsFragment);
        return (FeedsFragment) f;
    }

    /** Scrolls the feed to its last post, which asks for the next page. */
    static void scrollToEnd(FeedsFragment feed) throws Exception {
        RecyclerView list = feed.feedRecyclerView;
        // Until the list is measured and laid out it has no child views, so scrolling would do
        // nothing. 1080x1920 gives it a phone-sized viewport.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(feed.posts.size() - 1);
        // scrollToPosition only jumps to the row. The extra 10-pixel scrollBy produces a scroll
        // callback, which is what this helper relies on to ask for the next page.
        list.scrollBy(0, 10);
        FeedTestSupport.idle(30);
    }

    static int realPosts(FeedsFragment f) {
        int n = 0;
        // Posts with id "00" are left out, so the counts cover only the other posts: a first page
        // of 20 plus a next page of 5 takes the count from 20 to 25.
        for (PostResponse p : f.posts) if (!p.getId().equals("00")) n++;
        return n;
    }

    @Test
    public void feedShowsTheNewestPageThenTheNextWhenScrolledToTheEnd() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedsFragment feed = openFeed(activity);
        // The first page holds 20 posts starting at id 25, and the next page, asked for by
        // lastPostId, brings the total to 25.
        assertEquals(20, realPosts(feed));
        assertEquals("25", feed.posts.get(0).getId());
        scrollToEnd(feed);
        assertEquals(25, realPosts(feed));
        // The server answered every path the feed asked for, and the message lists any path it did
        // not.
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }

    /** The feed opened with no connection says so and stops its spinner. */
    @Test
    public void feedOpenedOfflineSaysSoAndStopsItsSpinner() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        // A null active network is how the shadow reports to the app's checks that there is no
        // connection.
        Shadows.shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        openFeed(activity);
        assertEquals(activity.getString(R.string.Retry_with_Internet_connection), ShadowToast.getTextOfLatestToast());
        assertFalse("the spinner still turns", activity.swipeRefresh.isRefreshing());
    }

    /** A next page asked for with no connection is loaded by the next scroll once back online. */
    @Test
    public void aPageAskedForOfflineLoadsOnceBackOnline() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedsFragment feed = openFeed(activity);
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // Saved before going offline so that the same NetworkInfo can be restored later.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        scrollToEnd(feed);
        assertEquals(activity.getString(R.string.Retry_with_Internet_connection), ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        // A second scroll is needed because the offline attempt loaded nothing, and only a new
        // scroll asks for the page again.
        scrollToEnd(feed);
        assertEquals(25, realPosts(feed));
    }

    static java.util.Set<String> owners(FeedsFragment f) {
        // Distinct owner ids, skipping posts with id "00". Set equality ignores order, so the tab
        // checks compare owners rather than post counts.
        java.util.Set<String> ids = new java.util.TreeSet<>();
        for (PostResponse p : f.posts) if (!p.getId().equals("00")) ids.add(p.getUser_id());
        return ids;
    }

    /** The type tabs over the feed: experts' posts (user 2), the user's own (user 1), then all again. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void typeTabsShowExpertsThenOwnThenAllPosts() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedsFragment feed = openFeed(activity);
        FeedTestSupport.idle(10);
        assertEquals("Expert", activity.expertText.getText().toString());
        ShellTest.tap(activity.expertText);
        FeedTestSupport.idle(30);
        // The experts tab yields only user 2's posts, the own-posts tab only user 1's, and All
        // yields both.
        assertEquals(java.util.Set.of("2"), owners(feed));
        ShellTest.tap(activity.yourFeedText);
        FeedTestSupport.idle(30);
        assertEquals(java.util.Set.of("1"), owners(feed));
        ShellTest.tap(activity.allFeedText);
        FeedTestSupport.idle(30);
        assertEquals(java.util.Set.of("1", "2"), owners(feed));
    }
}

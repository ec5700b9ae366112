/*
 * Drives the free videos screen under Robolectric against a BackendServer that FeedTestSupport
 * starts with user 1 logged in before each test and stops after it. Each test builds
 * FreeVideosActivity, idles so the screen's pending work runs, and lays out its lists so rows
 * exist as child views. It then clicks rows and reads the next started Intent from the activity's
 * shadow to follow navigation. The backend's JSON store is read back to confirm side effects, such
 * as a view count rising after a video is opened.
 */
package com.zalvaNo.main.app.FreeVideos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity;
import com.zalvaNo.main.app.Feeds.Activity.ShellTest;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.video.Activity.YouTubeCustomized;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** The free videos screens against videos.json. */
@RunWith(RobolectricTestRunner.class)
public class FreeVideosActivityTest {
    /**
     * Replaced before each test by logIn and stopped by stopBackend, so no test sees another
     * test's server.
     */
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
     * A RecyclerView only creates child rows once it is measured and laid out. Laying it out at
     * 1080x1920 gives room for the rows, so getChildAt(n) returns a view instead of null.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void freeVideosListLiveLatestAndByAuthorCountViewsAndSearch() throws Exception {
        // setup() takes the activity through create, start and resume, and idle comes before any
        // count is read. The expected counts match videos.json: three live, two latest and two
        // author rows.
        FreeVideosActivity a = Robolectric.buildActivity(FreeVideosActivity.class).setup().get();
        FeedTestSupport.idle(10);
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.recycler_live_video)).getAdapter().getItemCount());
        RecyclerView latest = laidOut(a.findViewById(R.id.recycler_video));
        assertEquals(2, latest.getAdapter().getItemCount());
        RecyclerView authors = laidOut(a.findViewById(R.id.recycler_other));
        assertEquals(2, authors.getAdapter().getItemCount());

        // The second latest row opens YouTubeCustomized, and the stored video's id is passed in
        // the "video_id" extra.
        latest.getChildAt(1).findViewById(R.id.rl_video).performClick();
        FeedTestSupport.idle(5);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(YouTubeCustomized.class.getName(), started.getComponent().getClassName());
        assertEquals("Qe1kR8mZx0A", started.getStringExtra("video_id"));
        // Reads the third entry of the stored videos array, whose views start at "7". The loop
        // polls for up to 50 single idles while the value is still "7", because the increment
        // lands after the click rather than at once. The loop stops as soon as the value changes.
        JsonObject v503 = backend.store().data("videos").getAsJsonObject().getAsJsonArray("videos").get(2).getAsJsonObject();
        for (int i = 0; i < 50 && v503.get("views").getAsString().equals("7"); i++) FeedTestSupport.idle(1);
        assertEquals("8", v503.get("views").getAsString());

        // Clicking the first author's forward arrow starts FreeVideoViewAllList. That Intent is
        // used to build the activity so that its extras reach it.
        authors.getChildAt(0).findViewById(R.id.rl_forward).performClick();
        FreeVideoViewAllList all = Robolectric.buildActivity(FreeVideoViewAllList.class, shadowOf(a).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(10);
        assertEquals(2, ((RecyclerView) all.findViewById(R.id.recyler_video)).getAdapter().getItemCount());

        ((SearchView) a.findViewById(R.id.searchSV)).setQuery("units", false);
        // The query is set with submit false, so filtering happens as the text changes. "units"
        // leaves one row in the latest list.
        FeedTestSupport.idle(10);
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recycler_video)).getAdapter().getItemCount());
    }

    @Test
    public void aStreamRowPlaysItsLinkInThePlayer() throws Exception {
        FreeVideosActivity a = Robolectric.buildActivity(FreeVideosActivity.class).setup().get();
        FeedTestSupport.idle(10);
        // The trailing note gives this row's video and its type "0". The tap starts
        // LiveAwsActivity, not the YouTube screen.
        ShellTest.tap(laidOut(a.findViewById(R.id.recycler_video)).getChildAt(0).findViewById(R.id.rl_video)); // 505, type "0"
        LiveAwsActivity player = Robolectric.buildActivity(LiveAwsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        PlayerView view = player.findViewById(R.id.player_view_new);
        // 3 is ExoPlayer's STATE_READY. The loop idles up to 100 times until the player reaches
        // it, then asserts it, so a player that never gets ready fails here.
        for (int i = 0; i < 100 && view.getPlayer().getPlaybackState() != 3; i++) FeedTestSupport.idle(1);
        assertEquals(3, view.getPlayer().getPlaybackState());
        // the watermark floated over the video reads the user's e-mail
        assertEquals("asha@example.com", ((TextView) player.findViewById(R.id.floatingText_new)).getText().toString().trim());
    }
}

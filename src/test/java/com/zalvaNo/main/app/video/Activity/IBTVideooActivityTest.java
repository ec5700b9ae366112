/*
 * Opens the video list for a tag and for favourites against the backend's video data. It checks
 * adding and removing a favourite, loading the next page at the list's end, and a stream row
 * playing its link. `open` is shared by every test: it always sets `frag_type` to "videos", waits
 * for the backend and lays the list out. Assertions then read the backend store's "videos" data
 * directly.
 */
package com.zalvaNo.main.app.video.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** Videos by tag and favourites against videos.json. */
@RunWith(RobolectricTestRunner.class)
public class IBTVideooActivityTest {
    /**
     * Backend for the current test, logged in as user 1; its "videos" data is checked after each
     * tap.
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

    RecyclerView open(Intent intent) throws Exception {
        // `setClass` replaces any component the caller set, so callers pass only extras.
        IBTVideooActivity a = Robolectric.buildActivity(IBTVideooActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), IBTVideooActivity.class).putExtra("frag_type", "videos")).setup().get();
        FeedTestSupport.idle(10);
        RecyclerView list = a.findViewById(R.id.ibt_frag_video_all_RV);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aTagListsItsVideosAndAFavouriteShowsInFavourites() throws Exception {
        // Tag "1", named Physics, lists three videos in the stock data.
        RecyclerView tag = open(new Intent().putExtra("sub_cat", "1").putExtra("video_category_name", "Physics"));
        assertEquals(3, tag.getAdapter().getItemCount());
        assertEquals("Units and Dimensions", ((TextView) tag.getChildAt(0).findViewById(R.id.ibt_single_vd_tv_title)).getText().toString());
        tag.getChildAt(0).findViewById(R.id.ibt_single_iv_fav).performClick();
        FeedTestSupport.idle(10);
        // The favourite is stored with the id of the first row's video, 505.
        assertEquals("505", backend.store().data("videos").getAsJsonObject().getAsJsonArray("favourites").get(0).getAsJsonObject().get("video_id").getAsString());

        // `video_category` 3 opens the favourites list instead of a tag.
        RecyclerView favourites = open(new Intent().putExtra("video_category", 3));
        assertEquals(1, favourites.getAdapter().getItemCount());
        favourites.getChildAt(0).findViewById(R.id.ibt_single_iv_fav).performClick();
        FeedTestSupport.idle(10);
        assertEquals(0, backend.store().data("videos").getAsJsonObject().getAsJsonArray("favourites").size());
    }

    @Test
    public void theEndOfATagsListLoadsItsNextPageBelowIt() throws Exception {
        com.google.gson.JsonArray videos = backend.store().data("videos").getAsJsonObject().getAsJsonArray("videos");
        // Appends 22 copies of the first video with ids 600 to 621, giving 25 videos for the tag
        // in all.
        for (int i = 0; i < 22; i++) {
            com.google.gson.JsonObject v = videos.get(0).getAsJsonObject().deepCopy();
            v.addProperty("id", String.valueOf(600 + i));
            videos.add(v);
        }
        RecyclerView tag = open(new Intent().putExtra("sub_cat", "1").putExtra("video_category_name", "Physics"));
        // Only a first page of 20 is shown.
        assertEquals(20, tag.getAdapter().getItemCount());
        // Scrolling far past the end reaches the last row, which should trigger loading the next
        // page.
        tag.scrollBy(0, 100000);
        FeedTestSupport.idle(10);
        // 20 from the first page plus the remaining 5 gives 25.
        assertEquals(25, tag.getAdapter().getItemCount());
        // Index 22 is one of the appended copies, so it carries the first video's title.
        assertEquals("Units and Dimensions", ((IBTVideooActivity) tag.getContext()).videoList.get(22).getTitle());
    }

    @Test
    public void aTagsStreamRowPlaysItsLinkInThePlayer() throws Exception {
        open(new Intent().putExtra("sub_cat", "1").putExtra("video_category_name", "Physics")).getChildAt(0).findViewById(R.id.ibt_single_vd_RL).performClick();
        Intent play = null;
        for (int i = 0; i < 50 && play == null; i++) {
            FeedTestSupport.idle(1);
            play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        PlayerView view = Robolectric.buildActivity(LiveAwsActivity.class, play).setup().get().findViewById(R.id.player_view_new);
        // 3 is ExoPlayer's STATE_READY; this idles up to 100 times until the player has loaded
        // enough to play.
        for (int i = 0; i < 100 && view.getPlayer().getPlaybackState() != 3; i++) FeedTestSupport.idle(1);
        assertEquals(3, view.getPlayer().getPlaybackState());
        // The first media request is the video's playlist.
        assertEquals("media/v505/index.m3u8", backend.store().data("videos").getAsJsonObject().getAsJsonArray("media_hits").get(0).getAsString());
    }
}

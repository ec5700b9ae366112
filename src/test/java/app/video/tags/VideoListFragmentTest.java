/*
 * Checks the shell's Videos section, selected through selectMenuItem, against the backend's video
 * data: the category list and its tabs, the subject tiles, the banner slider and the empty
 * favourites message. laidOut measures a RecyclerView and lays it out at 1080x1920 so that
 * getChildAt finds rows. It is called again after a tab switch because the new rows are bound only
 * at the next layout. One test removes slider 2 from the server's stored data before the tab
 * opens, and that removal is what hides the slider.
 */
package app.video.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.ShellTest;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** The shell's Videos tab against videos.json. */
@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void theVideosTabListsLatestTrendingAndSubjects() throws Exception {
        FeedsActivity a = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        a.selectMenuItem("Videos");
        FeedTestSupport.idle(20);
        RecyclerView videos = laidOut(a.findViewById(R.id.categoryRV));
        // The first category tab has seven rows, led by "Live: Trigonometry Doubts". categoryIITV
        // switches the list to a set led by "Live: Newton's Laws".
        assertEquals(7, videos.getAdapter().getItemCount());
        assertEquals("Live: Trigonometry Doubts", ((TextView) videos.getChildAt(0).findViewById(R.id.titleTV)).getText().toString());
        a.findViewById(R.id.categoryIITV).performClick();
        FeedTestSupport.idle(10);
        laidOut(videos);
        assertEquals("Live: Newton's Laws", ((TextView) videos.getChildAt(0).findViewById(R.id.titleTV)).getText().toString());

        RecyclerView subjects = laidOut(a.findViewById(R.id.subWiseVideosRV));
        assertEquals(8, subjects.getAdapter().getItemCount());
        // Tile index 2 is Mathematics, and its intent carries both the sub_cat id "3" and the
        // category name.
        subjects.getChildAt(2).findViewById(R.id.subjectTileLL).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("3", started.getStringExtra("sub_cat"));
        assertEquals("Mathematics", started.getStringExtra("video_category_name"));

        // The slider shows the videos tab's banners (slider 2); a tap opens the banner's course.
        VideoListFragment tab = (VideoListFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(android.view.View.VISIBLE, tab.sliderLayout.getVisibility());
        // The pager has two pages, one for each banner of slider 2 in the data.
        assertEquals(2, tab.sliderPager.getAdapter().getCount());
        tab.sliderPager.measure(0, 0);
        tab.sliderPager.layout(0, 0, 1080, 600);
        // The pager is laid out first so that page 0 has a child to click. The click opens a
        // course page and stores the course id, 202, under "id" in AppPreferences.
        tab.sliderPager.getChildAt(0).performClick();
        assertEquals("single_study", shadowOf(a).getNextStartedActivity().getStringExtra("frag_type"));
        assertEquals("202", app.ui.util.AppPreferences.getInstance().getString("id"));
    }

    /** A slider without banners is hidden. */
    @Test
    public void anEmptySliderIsHidden() throws Exception {
        FeedsActivity a = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(30);
        com.google.gson.JsonArray sliders = backend.store().data("videos").getAsJsonObject().getAsJsonArray("sliders");
        // Walks backwards so that removing an element does not shift the ones still to be checked,
        // removing every slider whose slider_id is "2".
        for (int i = sliders.size() - 1; i >= 0; i--) if (sliders.get(i).getAsJsonObject().get("slider_id").getAsString().equals("2")) sliders.remove(i);
        // The removal comes before the tab opens, so the tab loads data that has no slider 2.
        a.selectMenuItem("Videos");
        FeedTestSupport.idle(20);
        VideoListFragment tab = (VideoListFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(android.view.View.GONE, tab.sliderLayout.getVisibility());
    }

    /** Favourites without videos (videos.json has none) say so instead of leaving a blank area. */
    @Test
    public void anEmptyFavouritesTabSaysNoVideosFound() throws Exception {
        FeedsActivity a = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        a.selectMenuItem("Videos");
        FeedTestSupport.idle(20);
        ShellTest.tap(a.findViewById(R.id.categoryIIITV));
        FeedTestSupport.idle(10);
        TextView message = a.findViewById(R.id.errorCatTV);
        // isShown requires the message and all its parents to be visible, not just for its text to
        // be set.
        assertTrue(message.isShown());
        assertEquals("No videos found", message.getText().toString());
    }
}

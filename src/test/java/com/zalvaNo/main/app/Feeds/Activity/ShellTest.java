package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zalvaNo.main.app.Doubts.Fragement.DoubtsFragment;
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
import org.robolectric.shadows.ShadowDialog;

import app.course.singlestudy.HomeFragment;
import app.nordenix.NordeNixHomeFragment;
import app.registration.FeedTestSupport;
import app.registration.FeedsFragment;
import app.registration.RegistrationFragment;
import app.video.tags.VideoListFragment;
import stubs.server.BackendServer;

/** The home shell: its bottom tabs, the unread count, search in the feed and the pop-up banner on leaving, whose tap opens current affairs. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    private static Fragment tab(FeedsActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        FeedTestSupport.idle(20);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void tabsOpenTheirScreensAndSearchFiltersTheFeed() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        // Unread: one feed notice and one profile.json notice, as the notifications list shows them.
        assertEquals("2", activity.notifyText.getText().toString());
        assertEquals(NordeNixHomeFragment.class, tab(activity, R.id.savenotesLL).getClass());
        assertEquals(RegistrationFragment.class, tab(activity, R.id.profileLL).getClass());
        assertEquals(DoubtsFragment.class, tab(activity, R.id.doubtsLL).getClass());
        assertEquals(VideoListFragment.class, tab(activity, R.id.videosLL).getClass());
        assertEquals(HomeFragment.class, tab(activity, R.id.feedsLL).getClass());
        FeedsFragment feed = (FeedsFragment) tab(activity, R.id.coursesLL);
        // On a phone screen the tabs sit in the bottom bar and the feed gets room below the subject chips.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        assertSame(activity.findViewById(R.id.bottomBarLL), activity.findViewById(R.id.doubtsLL).getParent());
        View chips = activity.subjectRecycler, container = activity.findViewById(R.id.fragment_container);
        int[] chipsAt = new int[2], containerAt = new int[2];
        chips.getLocationInWindow(chipsAt);
        container.getLocationInWindow(containerAt);
        assertTrue(chips.getHeight() > 0 && containerAt[1] >= chipsAt[1] + chips.getHeight() && container.getHeight() > 0);

        activity.searchView.setQuery("thermodynamics", true);
        FeedTestSupport.idle(30);
        Set<String> ids = new TreeSet<>();
        for (PostResponse p : feed.posts) ids.add(p.getId());
        assertEquals(Set.of("15", "21", "3", "9"), ids);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void leavingFromHomeShowsTheDashboardsPopUpBannerWhoseTapOpensCurrentAffairs() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(30);
        activity.onBackPressed();
        FeedTestSupport.idle(1);
        View banner = ShadowDialog.getLatestDialog().findViewById(R.id.rl_popup);
        assertTrue(banner.isShown() && banner.getHeight() > 0);
        banner.performClick();
        assertEquals(com.zalvaNo.main.app.CurrentAfandGK.Activity.CurrentAFandGK.class.getName(), org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

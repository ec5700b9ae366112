/*
 * Drives FeedsActivity's home shell against a fresh backend for user 1. tab clicks a bottom tab
 * and returns the fragment then in fragment_container. tap clicks only views a user could reach.
 * openDrawer and slideDrawer draw the window frame by frame until the drawer's slide ends. The
 * drawer tests first call pastItsPermissionRequest, because the shell starts activities of its own
 * while starting, and those would otherwise be read as the result of a tap.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import androidx.fragment.app.Fragment;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Doubts.Fragement.DoubtsFragment;
import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.Login.Activity.LoginCatActivity;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.course.singlestudy.HomeFragment;
import app.nordenix.NordeNixHomeFragment;
import app.registration.AppSettingsFragment;
import app.registration.FeedTestSupport;
import app.registration.FeedsFragment;
import app.registration.HelpSupportFragment;
import app.registration.RegistrationFragment;
import app.registration.RewardsFragment;
import app.video.tags.VideoListFragment;
import stubs.server.BackendServer;

/** The home shell: its bottom tabs, the unread count, search in the feed and the pop-up banner on leaving, whose tap opens current affairs. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    private static Fragment tab(FeedsActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // The idle after the click lets the fragment transaction and its loads run before the
        // container is read.
        FeedTestSupport.idle(20);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps a view as a user can: it is shown and has a size. */
    public static void tap(View view) {
        // performClick works even on hidden or zero-size views, so this check keeps a test from
        // tapping something no user could.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /** Opens the drawer (locked closed to swipes) from the toolbar's menu icon; frames are drawn as its slide runs. */
    public static void openDrawer(FeedsActivity activity) throws Exception {
        tap(activity.findViewById(R.id.navigatericon));
        slideDrawer(activity, true);
    }

    /** Draws frames until the drawer's slide has opened or closed it. */
    private static void slideDrawer(FeedsActivity activity, boolean open) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // At most ten frames: each idle step and full draw into a fresh bitmap lets the slide
        // advance, and the assertion after the loop fails if the drawer is still not in the wanted
        // state.
        for (int i = 0; i < 10 && activity.drawerLayout.isDrawerOpen(GravityCompat.START) != open; i++) {
            FeedTestSupport.idle(1);
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        FeedTestSupport.idle(1);
        assertEquals(open, activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void drawerIconOpensTheDrawerAndEachRowItsScreen() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        ShadowActivity shell = pastItsPermissionRequest(activity);
        // The drawer rows are not shown until the drawer opens.
        assertFalse(activity.findViewById(R.id.rl_course).isShown());
        // Each row holds a view id, the activity class that must start, and the expected frag_type
        // extra, where null means the extra is absent.
        Object[][] rows = {{R.id.rl_course, CourseActivity.class, "My Courses"}, {R.id.rl_pwd, LoginCatActivity.class, "forgetpassword"},
                {R.id.profile_exam_selection_RL, ChooseCoursesActivity.class, null}, {R.id.rl_profile, ProfileActivity.class, null},
                {R.id.rl_header, ProfileActivity.class, null}, {R.id.app_privacy_pol, CourseActivity.class, "privacy_policy"}};
        for (Object[] row : rows) {
            openDrawer(activity);
            tap(activity.findViewById((Integer) row[0]));
            Intent next = shell.getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            assertEquals(row[2], next.getStringExtra("frag_type"));
        }
        openDrawer(activity);
        tap(activity.findViewById(R.id.rl_call));
        // The call row starts a dial intent rather than a screen in the app.
        assertEquals(Intent.ACTION_DIAL, shell.getNextStartedActivity().getAction());
        // Switching to the doubts tab first makes the home row's effect visible: it must put
        // HomeFragment back in the container.
        tab(activity, R.id.doubtsLL);
        openDrawer(activity);
        tap(activity.homeLayout);
        FeedTestSupport.idle(20);
        assertEquals(HomeFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
    }

    /** The drawer's menu list: a tapped name closes the drawer and opens its screen. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void drawerMenuListOpensSettingsFeedbackRewardsScorecardAndTerms() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        ShadowActivity shell = pastItsPermissionRequest(activity);
        // Of the five names, the first three replace the fragment; the last two start activities,
        // which are collected in order as scorecard and then terms.
        String[] names = {"App Settings", "Feedback", "Reward Points", "My Scorecard", "Terms And Condition"};
        Class<?>[] screens = {AppSettingsFragment.class, HelpSupportFragment.class, RewardsFragment.class};
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            openDrawer(activity);
            TextView row = (TextView) activity.navListView.getChildAt(i);
            assertEquals(names[i], row.getText().toString());
            assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
            // performItemClick calls the list's item listener with the row view, its position, and
            // i as the id.
            activity.navListView.performItemClick(row, i, i); // what the list does on a tap
            // After each choice the drawer must slide closed before the next row is opened.
            slideDrawer(activity, false);
            FeedTestSupport.idle(20);
            if (i < screens.length) assertEquals(screens[i], activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
            else started.add(shell.getNextStartedActivity());
        }
        assertEquals(CourseActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("My Scorecard", started.get(0).getStringExtra("frag_type"));
        assertEquals("http://www.medical-portal.example/terms_and_conditions.php", started.get(1).getDataString());
    }

    /** Runs the shell's start and takes its own permission request off the started activities. */
    static ShadowActivity pastItsPermissionRequest(FeedsActivity activity) throws InterruptedException {
        FeedTestSupport.idle(20);
        ShadowActivity shell = Shadows.shadowOf(activity);
        while (shell.getNextStartedActivity() != null) ;
        return shell;
    }

    /** The toolbar's bell opens the notifications. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void bellOpensTheNotifications() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        ShadowActivity shell = pastItsPermissionRequest(activity);
        tap(activity.notificationLayout);
        Intent next = shell.getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("notification", next.getStringExtra("frag_type"));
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
        // Measuring the window at exactly 1080 by 1920 px and laying it out gives real positions;
        // the doubts tab must then sit in bottomBarLL.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        assertSame(activity.findViewById(R.id.bottomBarLL), activity.findViewById(R.id.doubtsLL).getParent());
        View chips = activity.subjectRecycler, container = activity.findViewById(R.id.fragment_container);
        int[] chipsAt = new int[2], containerAt = new int[2];
        chips.getLocationInWindow(chipsAt);
        container.getLocationInWindow(containerAt);
        // The container's top, in window coordinates, must lie at or below the bottom edge of the
        // subject chips, and both must have height.
        assertTrue(chips.getHeight() > 0 && containerAt[1] >= chipsAt[1] + chips.getHeight() && container.getHeight() > 0);

        // Submitting the query must leave feed.posts with exactly posts 15, 21, 3 and 9; the set
        // comparison ignores their order.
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
        // Back from home shows a dialog rather than leaving. Its rl_popup must be shown with a
        // height, and clicking it must start CurrentAFandGK.
        activity.onBackPressed();
        FeedTestSupport.idle(1);
        View banner = ShadowDialog.getLatestDialog().findViewById(R.id.rl_popup);
        assertTrue(banner.isShown() && banner.getHeight() > 0);
        banner.performClick();
        assertEquals(com.zalvaNo.main.app.CurrentAfandGK.Activity.CurrentAFandGK.class.getName(), org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Robolectric tests drive the main shell activity against a stub backend, started fresh for each
 * test and logged in as user 1, and then inspect whatever fragment sits in the shell's
 * fragment_container. Each test builds the shell and runs queued work with FeedTestSupport.idle.
 * It then taps views through ShellTest.tap or performItemClick and asserts on the shown fragment's
 * fields or on the Intent the shell started next. Two tests edit the app's category cache or the
 * backend's JSON store before building the shell, so the changed data is already there when the
 * shell loads.
 */
package app.course.singlestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1;
import com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1Test;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Feeds.Activity.ShellTest;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import java.util.LinkedHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.network.ApiClient;
import app.nordenix.NordeNixHomeFragment;
import app.registration.FeedTestSupport;
import app.ui.util.AppUtils2;
import stubs.server.BackendServer;

/** The shell's home tab: banners, the menu grid, the feature quiz and video, the videos the user last watched. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Stub server for the current test; logIn sets it and stopBackend stops it, and tests read its
     * store and unhandledPaths to check what the app sent.
     */
    private BackendServer backend;

    /**
     * Runs before every test, so each one starts logged in against its own backend rather than one
     * left behind by an earlier test.
     */
    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
    }

    /**
     * JUnit runs this after failing tests too, so a failed assertion still stops the server.
     */
    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /**
     * Whatever fragment the container holds right now; after a tab or card tap, this is how the
     * tests see which screen the shell switched to.
     */
    static Fragment shown(FeedsActivity shell) {
        return shell.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void homeTabShowsTheCategorysDashboardAndLastVideos() throws Exception {
        ApiClient.createService(WebInterface.class);
        LiveAwsActivity1 watched = LiveAwsActivity1Test.play(LiveAwsActivity1Test.video("1", "501")); // a video watched for a while
        FeedTestSupport.idle(30);
        // Leaving through Back, then idling, lets the player's exit work finish before the shell
        // is built and loads its last videos.
        watched.onBackPressed();
        FeedTestSupport.idle(10);
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(30);
        // Home is the shell's first screen, so right after setup the container should hold a
        // HomeFragment; if not, the cast fails the test.
        HomeFragment home = (HomeFragment) shown(shell);
        assertEquals(1, home.bannerPager.getAdapter().getCount());
        // Checking isShown together with a non-zero height shows the pager is visible and laid
        // out, not merely attached with zero size.
        assertTrue(home.bannerPager.isShown() && home.bannerPager.getHeight() > 0);
        assertEquals(4, home.menuGrid.getAdapter().getCount());
        assertEquals(4, home.menuGrid.getChildCount()); // all four cards laid out in the grid's one row
        // shownCard asserts each card's image and name are visible and fit inside the grid; its
        // return value is not needed here.
        for (int i = 0; i < 4; i++) shownCard(home, i);
        ImageView card = home.menuGrid.getChildAt(0).findViewById(R.id.image);
        assertTrue(card.getDrawable() instanceof BitmapDrawable); // the card's picture, from the backend
        ImageView banner = home.bannerPager.getChildAt(0).findViewById(R.id.imageView);
        assertTrue(banner.getDrawable().getIntrinsicWidth() > 100); // the served banner, not the 48 px placeholder
        assertTrue(home.getView().canScrollVertically(1)); // the cards below the screen's end are reached by scrolling
        assertFalse(home.playVideo2Button.isShown()); // one last session: no second play button
        assertEquals(View.VISIBLE, home.quizCard.getVisibility());
        assertEquals("Quiz of the day", home.quizText.getText().toString());
        assertEquals("Video of the day", home.videoText.getText().toString());
        assertEquals("Kinematics in One Dimension", home.videoHeading.getText().toString());
        ShellTest.tap(home.getView().findViewById(R.id.bt_play_video)); // the last session plays in the player, its link signed
        FeedTestSupport.idle(20);
        Intent played = Shadows.shadowOf(shell).getNextStartedActivity();
        if (played.getComponent() == null) played = Shadows.shadowOf(shell).getNextStartedActivity(); // the shell's permission request
        // The link is the failure message. The prefix pins the host, path and start of the query
        // while leaving the signature's remaining parameters free.
        assertTrue(played.getStringExtra("video_link"), played.getStringExtra("video_link").startsWith("https://cdn.videos.example/media/v501/index.m3u8?Expires="));
        // The Video comes back as a Serializable extra, and its remaining time is a string, so
        // parseLong fails the test on a non-numeric value.
        Video again = (Video) played.getSerializableExtra("video");
        assertTrue(again.getRemaining_time(), Long.parseLong(again.getRemaining_time()) < 600); // the quota goes on
        // The player is built from the exact Intent the shell started, so it receives the signed
        // link and the Video extra checked above.
        LiveAwsActivity1 player = Robolectric.buildActivity(LiveAwsActivity1.class, played).setup().get();
        player.findViewById(R.id.bookmark_btn).performClick();
        // One bookmark tap leaves exactly one entry in the player's list.
        assertEquals(1, ((RecyclerView) player.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        ShellTest.tap(home.viewAllText);
        FeedTestSupport.idle(5);
        LastVideosFragment last = (LastVideosFragment) shown(shell);
        assertEquals(1, last.recyclerView.getAdapter().getItemCount());
        // Every request the app made must have matched a stub path; the message names any that did
        // not.
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }

    /** A card of the grid, its picture and its name shown whole inside the grid, tapped as the grid does on a tap. */
    static View shownCard(HomeFragment home, int i) {
        // Cards are read by child index, so at least i+1 children must be laid out; the tests that
        // use this fix the screen size so all four fit in one row.
        View card = home.menuGrid.getChildAt(i);
        for (View v : new View[] {card.findViewById(R.id.image), card.findViewById(R.id.categoryname)}) assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        // The card is taller than its name label and its bottom is within the grid's height, so no
        // card is cut off at the grid's bottom edge.
        assertTrue(card.getHeight() > card.findViewById(R.id.categoryname).getHeight() && card.getBottom() <= home.menuGrid.getHeight());
        return card;
    }

    static void tapCard(HomeFragment home, int i) {
        // Passes i as both the position and the id, then dispatches through the grid's item-click
        // path rather than clicking the card view.
        home.menuGrid.performItemClick(shownCard(home, i), i, i);
    }

    /** Each grid card opens the screen its child_type names, inside the shell. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void gridCardsRouteByChildType() throws Exception {
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(30);
        // Entry i is the fragment class that card i must put in the container; card 3 is checked
        // separately below because it starts an activity instead.
        Class<?>[] opens = {app.nordenix.NordeNixHomeFragment.class, app.study.detail.StudyFragment.class, PracticeFragment.class};
        for (int i = 0; i < opens.length; i++) {
            tapCard((HomeFragment) shown(shell), i);
            FeedTestSupport.idle(10);
            assertEquals(opens[i], shown(shell).getClass());
            // Going back to Home between taps puts a fresh HomeFragment in the container, so
            // shown(shell) is read again on each pass.
            ShellTest.tap(shell.findViewById(R.id.feedsLL)); // the bottom bar's Home
            FeedTestSupport.idle(10);
        }
        tapCard((HomeFragment) shown(shell), 3); // the free videos card
        // The free videos card leaves the shell for another activity, so its Intent is taken from
        // the shadow and replayed below.
        Intent opened = Shadows.shadowOf(shell).getNextStartedActivity();
        if (opened.getComponent() == null) opened = Shadows.shadowOf(shell).getNextStartedActivity(); // the shell's permission request
        com.zalvaNo.main.app.FreeVideos.FreeVideosActivity videos = Robolectric.buildActivity(com.zalvaNo.main.app.FreeVideos.FreeVideosActivity.class, opened).setup().get();
        FeedTestSupport.idle(10);
        assertEquals("Free Videos", ((android.widget.TextView) videos.findViewById(R.id.title)).getText().toString());
        assertTrue(((androidx.recyclerview.widget.RecyclerView) videos.findViewById(R.id.recycler_live_video)).getAdapter().getItemCount() > 0);
    }

    /** The study card's slider shows the study tab's banners; a tap opens the banner's course. */
    @Test
    public void studySliderOpensItsCourse() throws Exception {
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(30);
        ((HomeFragment) shown(shell)).menuGrid.performItemClick(null, 1, 1);
        FeedTestSupport.idle(20);
        // After card 1 is tapped (with a null view), the container holds the study screen, and its
        // slider is found by id in that fragment's view.
        androidx.viewpager.widget.ViewPager slider = shown(shell).getView().findViewById(R.id.ibt_frag_study_VP);
        assertEquals(1, slider.getAdapter().getCount());
        // A tap on the pager's first page starts the course screen, whose Intent is then used to
        // build CourseActivity.
        slider.getChildAt(0).performClick();
        Intent opened = Shadows.shadowOf(shell).getNextStartedActivity();
        com.zalvaNo.main.app.Courses.Activity.CourseActivity course = Robolectric.buildActivity(com.zalvaNo.main.app.Courses.Activity.CourseActivity.class, opened).setup().get();
        FeedTestSupport.idle(30);
        assertEquals("Mechanics Crash Course", ((android.widget.TextView) course.findViewById(R.id.title)).getText().toString());
    }

    /** The study card lists its course type's courses of the user's category; a row opens that course's files. */
    @Test
    public void studyCardListsItsCoursesAndOpensOne() throws Exception {
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(30);
        ((HomeFragment) shown(shell)).menuGrid.performItemClick(null, 1, 1);
        FeedTestSupport.idle(20);
        androidx.recyclerview.widget.RecyclerView list = shown(shell).getView().findViewById(R.id.frag_studyRV);
        assertEquals(2, list.getAdapter().getItemCount());
        // Child 1 is the second of the two courses; its click must start StudyActivtiy carrying
        // that Course, id 202, as course_data.
        View row = list.getChildAt(1);
        assertEquals("Optics Complete", ((android.widget.TextView) row.findViewById(R.id.study_item_titleTV)).getText().toString());
        row.findViewById(R.id.study_single_itemLL).performClick();
        Intent opened = Shadows.shadowOf(shell).getNextStartedActivity();
        assertEquals(com.zalvaNo.main.app.Study.Activity.StudyActivtiy.class.getName(), opened.getComponent().getClassName());
        assertEquals("202", ((com.zalvaNo.main.app.Model.Courses.Course) opened.getSerializableExtra("course_data")).getId());
    }

    /** Another category picked in the toolbar's menu shows that category's cards and no other's banners. */
    @Test
    public void categoryPickedShowsItsOwnDashboard() throws Exception {
        // The category cache maps StreamResponse to Object; adding id 3 and writing the map back
        // makes "Government Jobs" pickable before the shell reads the cache.
        LinkedHashMap<StreamResponse, Object> map = (LinkedHashMap<StreamResponse, Object>) AppUtils2.getCache(RuntimeEnvironment.getApplication()).get("category");
        map.put(new StreamResponse("3", "Government Jobs"), new java.util.ArrayList<>());
        AppUtils2.getCache(RuntimeEnvironment.getApplication()).put("category", map);
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(30);
        HomeFragment home = (HomeFragment) shown(shell);
        // Builds a menu item titled with the category's name and hands it to onMenuItemClick, as a
        // tap in the toolbar's popup would.
        home.onMenuItemClick(new PopupMenu(shell, home.getView()).getMenu().add("Government Jobs"));
        FeedTestSupport.idle(30);
        // The new category has no banners and no quiz, so those views are GONE and the grid holds
        // a single card.
        assertEquals(View.GONE, home.viewPagerLayout.getVisibility());
        assertEquals(1, home.menuGrid.getAdapter().getCount());
        assertEquals(View.GONE, home.quizCard.getVisibility());
    }

    /** The category picked on the daily-dose tab, which shares the toolbar's choice, is the one the home tab shows next. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void categoryPickedOnDailyDoseStaysOnHome() throws Exception {
        LinkedHashMap<StreamResponse, Object> map = (LinkedHashMap<StreamResponse, Object>) AppUtils2.getCache(RuntimeEnvironment.getApplication()).get("category");
        map.put(new StreamResponse("3", "Government Jobs"), new java.util.ArrayList<>());
        AppUtils2.getCache(RuntimeEnvironment.getApplication()).put("category", map);
        com.google.gson.JsonArray doses = backend.store().data("daily").getAsJsonObject().getAsJsonArray("dose_menus");
        // deepCopy leaves the seed dose untouched; only the copy gets id 59 and master_id 3, tying
        // it to the added category.
        com.google.gson.JsonObject jobsQuiz = doses.get(0).getAsJsonObject().deepCopy(); // a daily dose of that category
        jobsQuiz.addProperty("id", "59");
        jobsQuiz.addProperty("master_id", "3");
        doses.add(jobsQuiz);
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(30);
        // The sequence is dose tab, pick the category, Home, dose tab again, Home, so the choice
        // must survive several tab switches in both directions.
        ShellTest.tap(shell.dailyGyanLayout);
        FeedTestSupport.idle(30);
        NordeNixHomeFragment dose = (NordeNixHomeFragment) shown(shell);
        dose.onMenuItemClick(new PopupMenu(shell, dose.getView()).getMenu().add("Government Jobs"));
        FeedTestSupport.idle(20);
        ShellTest.tap(shell.findViewById(R.id.feedsLL)); // the bottom bar's Home
        FeedTestSupport.idle(20);
        ShellTest.tap(shell.dailyGyanLayout); // the dose opens again on its category
        FeedTestSupport.idle(30);
        ShellTest.tap(shell.findViewById(R.id.feedsLL));
        FeedTestSupport.idle(30);
        HomeFragment home = (HomeFragment) shown(shell);
        // The shell's toolbar subtitle names the category picked on the dose tab.
        assertEquals("Government Jobs", shell.toolbarSubtitleText.getText().toString());
        assertEquals(1, home.menuGrid.getAdapter().getCount()); // that category's dashboard
    }

    /** A notification's extras handed to the shell open their target from the home tab. */
    @Test
    public void notificationCodeOpensItsScreen() throws Exception {
        // The code is an int extra on the Intent that starts the shell, which acts on it during
        // setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedsActivity.class).putExtra("notification_code", 90001);
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class, intent).setup().get();
        FeedTestSupport.idle(30);
        Intent opened = Shadows.shadowOf(shell).getNextStartedActivity();
        if (opened.getComponent() == null) opened = Shadows.shadowOf(shell).getNextStartedActivity(); // the shell's permission request
        assertEquals(PostActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("notification", opened.getStringExtra("frag_type"));
        // Once the target screen is started, the shell has set its stored code back to 0.
        assertEquals(0, shell.notificationCode);
    }
}

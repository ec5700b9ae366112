/*
 * Robolectric tests of the routes from the home tab into the practice hub and the screens beyond
 * it. Each test runs against a fresh BackendServer, signed in as user 1 before the test and
 * stopped after it. Tests open screens by tapping the home grid, the banner slider or the action
 * button. They then check which fragment the shell shows through HomeTabTest.shown, or build the
 * next activity from the shell's recorded start intent. Lists are measured and laid out by hand
 * before holders are fetched, because RecyclerView rows exist only after layout. Some tests change
 * the server's store first to steer what the app receives.
 */
package app.course.singlestudy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1;
import com.zalvaNo.main.app.CustomViews.QuizWebView;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.courses.adapter.CourseAdapter2;
import app.courses.adapter.PracticeAdapter;
import app.course.curriculum.SliderFragment;
import app.registration.FeedTestSupport;
import app.study.detail.StudyFragment;
import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;
import stubs.server.BackendServer;

/** The practice hub opened from the home tab: its course-type tabs and courses by type. */
@RunWith(RobolectricTestRunner.class)
public class PracticeHubTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        AppConstants.lastClickTime = 0; // as in a fresh process: no tap in the last second
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Clearing backend.url keeps later tests from reaching this stopped server.
        System.clearProperty("backend.url");
        AppConstants.lastClickTime = 0; // the clock starts again in the next test
    }

    @Test
    public void goLiveCardListsCourseTypesAndOpensACourse() throws Exception {
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(30);
        ((HomeFragment) HomeTabTest.shown(shell)).menuGrid.performItemClick(null, 2, 2);
        FeedTestSupport.idle(30);
        PracticeFragment hub = (PracticeFragment) HomeTabTest.shown(shell);
        assertEquals(2, hub.tabLayout.getTabCount());
        assertEquals("Recorded Classes", hub.tabLayout.getTabAt(1).getText().toString());
        // The first pager page is the live type's child fragment, taken from the adapter without
        // swiping.
        IbtPracticeChildFragment live = (IbtPracticeChildFragment) hub.pagerAdapter.getItem(0);
        RecyclerView rows = live.verticalRecyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // There are two sub-category rows. The second is named Engineering Advanced, and its
        // nested list is laid out so that its first course can be tapped.
        assertEquals(2, rows.getAdapter().getItemCount());
        PracticeAdapter.PracticeHolder row = (PracticeAdapter.PracticeHolder) rows.findViewHolderForAdapterPosition(1);
        assertEquals("Engineering Advanced", row.practiceName.getText().toString());
        row.practiceRecycler.measure(0, 0);
        row.practiceRecycler.layout(0, 0, 1000, 1000);
        ((CourseAdapter2.GoPrepHolder) row.practiceRecycler.findViewHolderForAdapterPosition(0)).parentLayout.performClick();
        Intent opened = Shadows.shadowOf(shell).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("single_study", opened.getStringExtra("frag_type"));
        // The tap stores the course id 202 in AppPreferences under the key id.
        assertEquals("202", AppPreferences.getInstance().getString("id"));
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, opened).setup().get(); // the course by the id kept, not the intent
        FeedTestSupport.idle(30);
        // The page title confirms which course was loaded.
        assertEquals("Optics Complete", ((android.widget.TextView) course.findViewById(com.zalvaNo.main.app.R.id.title)).getText().toString());
    }

    /** The live course (the first course of the hub that the home banner opens) opened from the shell. */
    static CourseActivity liveCourse() throws Exception {
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(30);
        ((SliderFragment) HomeTabTest.shown(shell).getChildFragmentManager().getFragments().get(0)).parentLayout.performClick();
        FeedTestSupport.idle(30);
        RecyclerView rows = ((IbtPracticeChildFragment) ((PracticeFragment) HomeTabTest.shown(shell)).pagerAdapter.getItem(0)).verticalRecyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // The first course in row 0 is the live course.
        PracticeAdapter.PracticeHolder row = (PracticeAdapter.PracticeHolder) rows.findViewHolderForAdapterPosition(0);
        row.practiceRecycler.measure(0, 0);
        row.practiceRecycler.layout(0, 0, 1000, 1000);
        ((CourseAdapter2.GoPrepHolder) row.practiceRecycler.findViewHolderForAdapterPosition(0)).parentLayout.performClick();
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, Shadows.shadowOf(shell).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(30);
        return course;
    }

    /** The live course's videos hold its live class: tapped, it plays with the class's chat. */
    @Test
    public void homeBannerReachesALiveClassWithItsChat() throws Exception {
        // Clearing the chat node first makes the sent message the only one, so the chat list below
        // holds exactly one item.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference().child("zalvaNo_chat").removeValue();
        CourseActivity course = liveCourse();
        ((androidx.viewpager.widget.ViewPager) course.findViewById(com.zalvaNo.main.app.R.id.viewpager)).setCurrentItem(1);
        FeedTestSupport.idle(5);
        // The first item opens the subjects screen, whose first item opens the videos screen. The
        // second video there opens the live class.
        laidOut(course.findViewById(com.zalvaNo.main.app.R.id.recyelr_data)).getChildAt(0).findViewById(com.zalvaNo.main.app.R.id.rl_course).performClick();
        FeedTestSupport.idle(10);
        CourseActivity subjects = Robolectric.buildActivity(CourseActivity.class, Shadows.shadowOf(course).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(30);
        laidOut(subjects.findViewById(com.zalvaNo.main.app.R.id.examPrepLayerRV)).getChildAt(0).findViewById(com.zalvaNo.main.app.R.id.study_single_itemLL).performClick();
        CourseActivity videos = Robolectric.buildActivity(CourseActivity.class, Shadows.shadowOf(subjects).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(30);
        laidOut(videos.findViewById(com.zalvaNo.main.app.R.id.examPrepLayerRV)).getChildAt(1).findViewById(com.zalvaNo.main.app.R.id.ibt_single_sub_vd_RL).performClick();
        FeedTestSupport.idle(10);
        LiveAwsActivity1 live = Robolectric.buildActivity(LiveAwsActivity1.class, Shadows.shadowOf(videos).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(10);
        ((android.widget.EditText) live.findViewById(com.zalvaNo.main.app.R.id.et_message)).setText("Is velocity a vector?");
        // Sending the message and then idling lets the chat list update from the database.
        live.findViewById(com.zalvaNo.main.app.R.id.iv_send).performClick();
        FeedTestSupport.idle(3);
        RecyclerView chat = laidOut(live.findViewById(com.zalvaNo.main.app.R.id.recycler_view));
        assertEquals(1, chat.getAdapter().getItemCount());
        assertEquals("Is velocity a vector?", ((android.widget.TextView) chat.getChildAt(0).findViewById(com.zalvaNo.main.app.R.id.tv_user)).getText().toString());
    }

    /**
     * Measures the list at an exact width of 1080 px with an unspecified height, then lays it out
     * 4000 px tall so enough rows get views for getChildAt. It returns the same list so calls can
     * be chained.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** A banner's child_type picks its screen: user_study_type the study screen of the master's crack list, go_live the hub. */
    @Test
    public void bannerTapsRouteByChildType() throws Exception {
        // The first banner is edited in place in the server's store, so each shell built below
        // fetches the changed type.
        JsonObject banner = backend.store().data("feed").getAsJsonObject().getAsJsonArray("banners").get(0).getAsJsonObject();
        String[] types = {"user_study_type", "go_live"};
        Class<?>[] opens = {StudyFragment.class, PracticeFragment.class};
        // Each round builds a fresh shell so the banner is loaded again, then compares the exact
        // class of the fragment shown.
        for (int i = 0; i < types.length; i++) {
            banner.addProperty("child_type", types[i]);
            FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
            FeedTestSupport.idle(30);
            HomeFragment home = (HomeFragment) HomeTabTest.shown(shell);
            SliderFragment slide = (SliderFragment) home.getChildFragmentManager().getFragments().get(0);
            slide.parentLayout.performClick();
            FeedTestSupport.idle(30);
            assertEquals(opens[i], HomeTabTest.shown(shell).getClass());
        }
    }

    @Test
    public void featureQuizStartsItsQuizAndKeepsTheWelcomeReward() throws Exception {
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(30);
        ((HomeFragment) HomeTabTest.shown(shell)).actionButton.performClick();
        FeedTestSupport.idle(30);
        Intent opened = Shadows.shadowOf(shell).getNextStartedActivity();
        if (opened.getComponent() == null) opened = Shadows.shadowOf(shell).getNextStartedActivity(); // the shell's permission request
        assertEquals(QuizWebView.class.getName(), opened.getComponent().getClassName());
        // The quiz intent carries quiz_status 501.
        assertEquals("501", opened.getStringExtra("quiz_status"));
        // welcome_rewards must hold exactly one entry, for user 1 with type 1, compared as JSON
        // text.
        assertEquals("[{\"user_id\":\"1\",\"type\":\"1\"}]", backend.store().data("master").getAsJsonObject().get("welcome_rewards").toString());
    }

    /** Each tab lists its own course type by sub-category; a type with no courses in the category says so. */
    @Test
    public void tabsListTheirOwnCourseTypeAndAnEmptyTypeSaysSo() throws Exception {
        // With child_type set to go_prep, the banner opens the prep hub instead of the live one.
        backend.store().data("feed").getAsJsonObject().getAsJsonArray("banners").get(0).getAsJsonObject().addProperty("child_type", "go_prep");
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(30);
        ((SliderFragment) HomeTabTest.shown(shell).getChildFragmentManager().getFragments().get(0)).parentLayout.performClick();
        FeedTestSupport.idle(30);
        PracticeFragment prep = (PracticeFragment) HomeTabTest.shown(shell);
        // The first tab is Test Series. With no exam of that type in the category, the screen
        // shows the No Exam Found toast.
        assertEquals("Test Series", prep.tabLayout.getTabAt(0).getText().toString());
        assertEquals("No Exam Found.", ShadowToast.getTextOfLatestToast());

        // The home button brings back the home tab, so the grid can then open the practice hub.
        shell.homeLayout.performClick();
        FeedTestSupport.idle(30);
        ((HomeFragment) HomeTabTest.shown(shell)).menuGrid.performItemClick(null, 2, 2);
        FeedTestSupport.idle(30);
        PracticeFragment hub = (PracticeFragment) HomeTabTest.shown(shell);
        // Tab 1 holds the Recorded Classes type, and idling lets its page load.
        hub.viewPager.setCurrentItem(1);
        FeedTestSupport.idle(10);
        RecyclerView rows = ((IbtPracticeChildFragment) hub.pagerAdapter.getItem(1)).verticalRecyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // The recorded courses come in a single sub-category row, Engineering Main.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Engineering Main", ((PracticeAdapter.PracticeHolder) rows.findViewHolderForAdapterPosition(0)).practiceName.getText().toString());
    }
}

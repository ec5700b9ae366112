/*
 * Exercises the shell's Courses tab, opened through practiceLL, against the backend's course data.
 * It covers the exam rows and live list, a stream chip, a row's View all, and a course opened from
 * a row. shown measures a view 1080 pixels wide and up to 4000 high, lays it out, and collects its
 * visible texts with CourseActivityTest.texts, so the checks cover what a user would actually see.
 * To check that a course opens, the test takes the intent the shell started and builds a
 * CourseActivity from it by hand, because Robolectric does not launch the next activity itself.
 */
package app.study.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.registration.FeedTestSupport;
import app.ui.base.AppConstants;
import stubs.server.BackendServer;

/** The home shell's Courses tab against courses.json: courses by exam, live courses, a course opened from the list. */
@RunWith(RobolectricTestRunner.class)
public class CoursesFragmentTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    static List<String> shown(View v) {
        // An EXACTLY width and an AT_MOST height let the content take its natural height up to
        // 4000, so rows lower down are laid out instead of being cut off at a phone's height.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, 4000);
        return com.zalvaNo.main.app.Courses.Activity.CourseActivityTest.texts(v, new ArrayList<>());
    }

    @Test
    public void coursesTabListsCoursesByExamAndOpensOneLocked() throws Exception {
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        shell.findViewById(R.id.practiceLL).performClick();
        FeedTestSupport.idle(30);
        CoursesFragment tab = (CoursesFragment) shell.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        List<String> texts = shown(tab.getView());
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
        // Two exam rows, Engineering Entrance and Medical Entrance, and one live course.
        assertEquals(2, tab.examList.getAdapter().getItemCount());
        assertTrue(texts.toString(), texts.containsAll(List.of("Engineering Entrance", "Medical Entrance", "Optics Complete", "Calculus Basics", "2 FREE DEMOS", "1 Enrolled")));
        assertEquals(1, tab.liveList.getAdapter().getItemCount());
        // Row 1 is Medical Entrance, and its first course is Calculus Basics, the title the opened
        // course page must show.
        RecyclerView medical = tab.examList.getChildAt(1).findViewById(R.id.recycle_subtopic);
        medical.getChildAt(0).findViewById(R.id.rl_course).performClick();
        Intent opened = shadowOf(shell).getNextStartedActivity();
        assertEquals("single_study", opened.getStringExtra("frag_type"));
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, opened).setup().get();
        FeedTestSupport.idle(30);
        assertEquals("Calculus Basics", ((TextView) course.findViewById(R.id.title)).getText().toString());
        assertEquals("₹ 999", ((TextView) course.findViewById(R.id.priceTV)).getText().toString());
        assertEquals(View.VISIBLE, course.findViewById(R.id.buttonLow).getVisibility());
        // A static field, so it reflects the last course screen loaded: here the paid Calculus
        // Basics at ₹ 999, which stays locked with buttonLow shown.
        assertEquals("1", AppConstants.courseLockFlag);
    }

    /** A stream chip tapped lists that stream's courses. */
    @Test
    public void streamChipListsItsCourses() throws Exception {
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        shell.findViewById(R.id.practiceLL).performClick();
        FeedTestSupport.idle(30);
        RecyclerView chips = shell.findViewById(R.id.recycler_coursee);
        chips.getChildAt(3).findViewById(R.id.rl_course).performClick(); // Medical Entrance
        FeedTestSupport.idle(30);
        // The fragment is looked up only after the tap, so the check applies to whatever the
        // container holds once the chip's list has loaded.
        CoursesFragment tab = (CoursesFragment) shell.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        List<String> texts = shown(tab.examList);
        // Calculus Basics belongs to Medical Entrance and Optics Complete to Engineering Entrance,
        // so having one present and the other absent shows the list was filtered.
        assertTrue(texts.toString(), texts.contains("Calculus Basics") && !texts.contains("Optics Complete"));
    }

    /** A row's "View all" lists that row's stream's courses alone. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void viewAllListsItsStreamsCourses() throws Exception {
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        shell.findViewById(R.id.practiceLL).performClick();
        FeedTestSupport.idle(30);
        CoursesFragment tab = (CoursesFragment) shell.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View viewAll = tab.examList.getChildAt(0).findViewById(R.id.tv_view_all); // Engineering Entrance
        // On the larger qualifier screen, View all must actually be shown with a real size.
        // Otherwise performClick would pass on a view no user could reach.
        assertTrue(viewAll.isShown() && viewAll.getWidth() > 0 && viewAll.getHeight() > 0);
        viewAll.performClick();
        FeedTestSupport.idle(30);
        List<String> texts = shown(tab.examList);
        assertTrue(texts.toString(), texts.contains("Optics Complete") && !texts.contains("Calculus Basics"));
    }
}

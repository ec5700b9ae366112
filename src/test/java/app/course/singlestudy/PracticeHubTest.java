package app.course.singlestudy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.courses.adapter.CourseAdapter2;
import app.courses.adapter.PracticeAdapter;
import app.registration.FeedTestSupport;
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
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("backend.url");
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
        IbtPracticeChildFragment live = (IbtPracticeChildFragment) hub.pagerAdapter.getItem(0);
        RecyclerView rows = live.verticalRecyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(2, rows.getAdapter().getItemCount());
        PracticeAdapter.PracticeHolder row = (PracticeAdapter.PracticeHolder) rows.findViewHolderForAdapterPosition(1);
        assertEquals("Engineering Advanced", row.practiceName.getText().toString());
        row.practiceRecycler.measure(0, 0);
        row.practiceRecycler.layout(0, 0, 1000, 1000);
        ((CourseAdapter2.GoPrepHolder) row.practiceRecycler.findViewHolderForAdapterPosition(0)).parentLayout.performClick();
        Intent opened = Shadows.shadowOf(shell).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("single_study", opened.getStringExtra("frag_type"));
        assertEquals("202", AppPreferences.getInstance().getString("id"));
    }
}

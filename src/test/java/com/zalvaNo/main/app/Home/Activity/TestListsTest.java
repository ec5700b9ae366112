/*
 * Checks the home screen's test lists under Robolectric against a BackendServer on a free port,
 * with user "1" logged in and an API client already built before each test. Screens are built
 * directly, idled, and their lists laid out so rows can be clicked. Navigation is read from the
 * next started Intent on an activity's shadow. The scholarship test goes through its instructions
 * dialog into QuizWebView, and its stored attempt is read back from the backend's "tests" data.
 * The field scholarship always holds the ScholarshipTestActivity built most recently by
 * scholarships(), and started intents are read from that instance.
 */
package com.zalvaNo.main.app.Home.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.CustomViews.QuizWebView;
import com.zalvaNo.main.app.Practice.Modal.newhome.HomeData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.network.ApiClient;
import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** The home screen's test lists: scholarship tests taken through their instructions, suggested test series, more exams. */
@RunWith(RobolectricTestRunner.class)
public class TestListsTest {
    private BackendServer backend;
    /**
     * Written only by scholarships(). Each call replaces it, so intents must be read from it after
     * the matching call and before the next one.
     */
    private ScholarshipTestActivity scholarship;

    @Before
    public void logIn() throws Exception {
        // Port 0 lets the server pick a free port. Its URL goes into the "backend.url" system
        // property before any client is created.
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        ApiClient.createService(WebInterface.class); // as after the screens before it: the Jwt is sent
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    @Test
    public void scholarshipTestIsTakenFromItsInstructions() throws Exception {
        RecyclerView list = scholarships();
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is an open test, which offers "Start test". Row 1 is past its time and shows "Test
        // is Expired".
        assertEquals("Start test", text(list, 0, R.id.tv_regitr));
        assertEquals("Test is Expired", text(list, 1, R.id.tv_timing));
        list.getChildAt(0).findViewById(R.id.rl_schlr_test).performClick();
        FeedTestSupport.idle(20);
        // The click on row 0 shows the instructions dialog rather than starting an activity, so
        // the dialog is fetched as the latest one shown. Its question count reads "2".
        Dialog instructions = ShadowDialog.getLatestDialog();
        assertEquals("2", ((TextView) instructions.findViewById(R.id.numQuesValueTV)).getText().toString());
        for (int unfilled : new int[] {R.id.marksCorrectValueTV, R.id.marksWrongValueTV}) assertEquals(android.view.View.GONE, ((android.view.View) instructions.findViewById(unfilled).getParent()).getVisibility()); // no label without its value
        ((CheckBox) instructions.findViewById(R.id.check_box)).setChecked(true);
        // The check box is ticked before the start button is clicked, matching the order a user
        // follows. The start button launches QuizWebView from the scholarship screen.
        instructions.findViewById(R.id.startQuizBtn).performClick();

        Intent started = Shadows.shadowOf(scholarship).getNextStartedActivity();
        assertEquals(QuizWebView.class.getName(), started.getComponent().getClassName());
        QuizWebView quiz = Robolectric.buildActivity(QuizWebView.class, started).setup().get();
        FeedTestSupport.idle(20);
        LinearLayout options = quiz.findViewById(R.id.quizQuestionLL);
        // The options are children of quizQuestionLL in display order. The first question is
        // answered with option 1 and the second with option 0, so one answer is right and one is
        // wrong, and the stored attempt's marks come out as "4".
        options.getChildAt(1).performClick(); // 30
        quiz.findViewById(R.id.nextQuizBT).performClick();
        options.getChildAt(0).performClick(); // 36: wrong
        quiz.findViewById(R.id.nextQuizBT).performClick();
        FeedTestSupport.idle(20);
        // Reads the first stored attempt, the only one this test creates, after idling so the
        // submit has reached the backend.
        JsonObject attempt = backend.store().data("tests").getAsJsonObject().getAsJsonArray("attempts").get(0).getAsJsonObject();
        assertEquals("4", attempt.get("marks").getAsString());

        // Rebuilding the screen reloads the list, so row 0 now reflects the stored attempt and
        // offers "View results".
        RecyclerView again = scholarships();
        assertEquals("View results", text(again, 0, R.id.tv_regitr));
        again.getChildAt(0).findViewById(R.id.rl_schlr_test).performClick(); // its own row's state, not the row bound last
        // A "result_view" of "1" shows that the tapped row opened its own result and not the quiz.
        assertEquals("1", Shadows.shadowOf(scholarship).getNextStartedActivity().getStringExtra("result_view"));
    }

    @Test
    public void suggestedTestSeriesOpenTheirCourse() throws Exception {
        SuggestedTestViewAllActivity activity = Robolectric.buildActivity(SuggestedTestViewAllActivity.class).setup().get();
        FeedTestSupport.idle(20);
        // recyclerView is a field of the activity, laid out here only after the data has loaded.
        RecyclerView list = laidOut(activity.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Optics Complete", text(list, 0, R.id.tv_test_title));
        assertEquals("1 Total Tests", text(list, 0, R.id.tv_total_test));
        list.getChildAt(0).findViewById(R.id.rl_sgst_test).performClick();
        Intent course = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        // The row opens CourseActivity for course "202" with content type "test", which are the
        // suggested series' ids.
        assertEquals("202", course.getStringExtra("course_id"));
        assertEquals("test", course.getStringExtra("content_type"));
    }

    @Test
    public void moreExamsListTheSuggestedCoursesOfTheUsersCategories() throws Exception {
        // Fetches the master data synchronously through execute() on the same API client, then
        // parses the body with Gson into HomeData. Its suggested courses are copied into an
        // ArrayList and passed as the "data" extra, the input MoreExamActivity reads.
        HomeData home = new Gson().fromJson(ApiClient.createService(WebInterface.class).API_GET_MASTER_HIT("1", "").execute().body(), HomeData.class);
        MoreExamActivity activity = Robolectric.buildActivity(MoreExamActivity.class, new Intent().putExtra("data", new ArrayList<>(home.getData().getSuggestedCourse()))).setup().get();
        FeedTestSupport.idle(20);
        RecyclerView list = laidOut(activity.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount()); // the Engineering courses; the Medical one is not the user's
        assertEquals("Optics Complete", text(list, 1, R.id.tv_title));
        assertEquals("2 Mock Tests", text(list, 1, R.id.test));
        list.getChildAt(1).findViewById(R.id.rl_course).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("202", opened.getStringExtra("course_id"));
        // The second row opens course "202" with the "single_study" fragment type.
        assertEquals("single_study", opened.getStringExtra("frag_type"));
    }

    /**
     * Builds a fresh ScholarshipTestActivity, stores it in scholarship, idles, and returns its
     * list laid out. Rows are read only after this layout step.
     */
    private RecyclerView scholarships() throws Exception {
        scholarship = Robolectric.buildActivity(ScholarshipTestActivity.class).setup().get();
        FeedTestSupport.idle(20);
        return laidOut(scholarship.recyclerView);
    }

    /**
     * Same layout step as in the other tests: without it getChildAt returns null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * The row must already be laid out, or getChildAt returns null and this throws. The id must
     * name a TextView for the cast to succeed.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}

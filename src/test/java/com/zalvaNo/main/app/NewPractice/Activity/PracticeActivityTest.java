/*
 * Follows the practice flow under Robolectric against a BackendServer on a free port, with user
 * "1" logged in and an API client already built before each test. The first test goes from the
 * subject list to a subject's quizzes, plays one in QuizWebView, and reads the stored attempt back
 * from the backend. It then reopens the subject, checks each row's state and the analysis tab. The
 * second test skips the screens: it writes attempts through WebInterface and checks the figures
 * the analysis and quiz endpoints return. The open helper ties each step to the next by asserting
 * and building the activity the previous click started.
 */
package com.zalvaNo.main.app.NewPractice.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Courses.Activity.QuizActivity;
import com.zalvaNo.main.app.CustomViews.QuizWebView;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.network.ApiClient;
import app.registration.FeedTestSupport;
import app.ui.util.AppPreferences;
import stubs.server.BackendServer;

/** Practice: subjects, a subject's quizzes, one played in QuizWebView and scored, then the analysis of the stored attempt. */
@RunWith(RobolectricTestRunner.class)
public class PracticeActivityTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        // Port 0 lets the server pick a free port. "backend.url" is set before the client is
        // created so that the client points at it.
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
    public void practiceQuizIsPlayedScoredAndAnalysed() throws Exception {
        // grid_title is stored before PracticeActivity is built, so the screen finds it when it
        // starts.
        AppPreferences.getInstance().putString("grid_title", "Practice");
        PracticeActivity practice = Robolectric.buildActivity(PracticeActivity.class).setup().get();
        FeedTestSupport.idle(20);
        // Two subjects are listed. Clicking the first row's rl_course starts
        // MyPracticeCategoryWiseActivity, which open() then builds.
        RecyclerView subjects = laidOut(practice.recyclerView);
        assertEquals(2, subjects.getAdapter().getItemCount());
        subjects.getChildAt(0).findViewById(R.id.rl_course).performClick();

        MyPracticeCategoryWiseActivity category = open(MyPracticeCategoryWiseActivity.class, practice);
        RecyclerView quizzes = laidOut(category.findViewById(R.id.recycler_quiz));
        assertEquals(2, quizzes.getAdapter().getItemCount());
        // Before any attempt, the first quiz's row offers "Start practice".
        assertEquals("Start practice", text(quizzes.getChildAt(0), R.id.countTextTV));
        quizzes.getChildAt(0).findViewById(R.id.study_single_itemLL).performClick();

        QuizWebView quiz = open(QuizWebView.class, category);
        LinearLayout options = quiz.findViewById(R.id.quizQuestionLL);
        options.getChildAt(1).performClick(); // Watt
        quiz.findViewById(R.id.nextQuizBT).performClick();
        // The second question takes two taps, option 0 then option 2, before moving on. With both
        // questions answered right, the stored attempt has a correct_count of 2.
        options.getChildAt(0).performClick();
        options.getChildAt(2).performClick(); // velocity and force
        quiz.findViewById(R.id.nextQuizBT).performClick();
        FeedTestSupport.idle(20);
        // Reads the first stored attempt for test "601". Once submitted, the quiz screen starts
        // the Courses QuizActivity.
        JsonObject attempt = backend.store().data("tests").getAsJsonObject().getAsJsonArray("attempts").get(0).getAsJsonObject();
        assertEquals("601", attempt.get("test_id").getAsString());
        assertEquals(2, attempt.get("correct_count").getAsInt());
        assertEquals(QuizActivity.class.getName(), Shadows.shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());

        // Rebuilds the category screen straight from an Intent with id "31" and a title, instead
        // of going back through the subjects list. The rows then load with the stored attempt.
        category = Robolectric.buildActivity(MyPracticeCategoryWiseActivity.class, new Intent().putExtra("id", "31").putExtra("title", "Physics Practice")).setup().get();
        FeedTestSupport.idle(20);
        quizzes = laidOut(category.findViewById(R.id.recycler_quiz));
        assertEquals("View results", text(quizzes.getChildAt(0), R.id.countTextTV));
        // The first row now gives "result_view" "1". The second, still untaken row gives an empty
        // string.
        quizzes.getChildAt(0).findViewById(R.id.study_single_itemLL).performClick(); // each row taps with its own state
        assertEquals("1", Shadows.shadowOf(category).getNextStartedActivity().getStringExtra("result_view"));
        quizzes.getChildAt(1).findViewById(R.id.study_single_itemLL).performClick();
        assertEquals("", Shadows.shadowOf(category).getNextStartedActivity().getStringExtra("result_view"));
        ((TabLayout) category.findViewById(R.id.tabs)).getTabAt(1).select();
        FeedTestSupport.idle(20);
        assertEquals("67%", text(category.getWindow().getDecorView(), R.id.tv_progress_percentage));
        assertEquals("100%", text(category.getWindow().getDecorView(), R.id.tv_accuracy_prcntg));
        assertEquals("50%", text(category.getWindow().getDecorView(), R.id.tv_cmpl_prcnt));
        TextView quizCount = category.findViewById(R.id.tv_progress_no);
        assertEquals("2", quizCount.getText().toString()); // the subject's 2 quizzes (of 3 questions)
        // The count's label is read as the first child of the count's parent view.
        assertEquals("Quizzes", ((TextView) ((android.view.ViewGroup) quizCount.getParent()).getChildAt(0)).getText().toString());
    }

    @Test
    public void analysisCountsOngoingWrongAndTimedAttempts() throws Exception {
        WebInterface api = ApiClient.createService(WebInterface.class);
        // Stores a completed attempt for quiz 601 with two answers, then saves quiz 602 with state
        // "0" and an empty question dump. Subject 31 then has one finished and one ongoing quiz,
        // so completed and ongoing are 50 each and not_started is 0.
        api.API_COMPLETE_INFO_TESTSERIES("1", "601", "60", "[{\"question_id\":\"9601\",\"answer\":\"2\"},{\"question_id\":\"9602\",\"answer\":\"1\"}]").execute();
        HashMap<String, String> saved = new HashMap<>();
        saved.put("test_series_id", "602");
        saved.put("state", "0");
        saved.put("question_dump", "[]");
        api.submitTestSeries(saved).execute();
        JsonObject d = api.API_Practice_Analysis("1", "31").execute().body().getAsJsonObject("data");
        String[] fields = {"completed", "ongoing", "not_started", "progress", "accuracy", "speed"};
        String[] values = {"50", "50", "0", "67", "50", "2"};
        // Each field name is passed as the assertion message, so a failure names the field that
        // differs.
        for (int i = 0; i < fields.length; i++) assertEquals(fields[i], values[i], d.get(fields[i]).getAsString());
        // The saved quiz, at index 1 of subject 31's list, reports state "0".
        assertEquals("0", api.API_Practice_quiz("1", "31").execute().body().getAsJsonArray("data").get(1).getAsJsonObject().get("state").getAsString());
    }

    /**
     * Asserts that the next Intent started by from targets type, then builds that activity from
     * the Intent and idles it. If nothing was started, next is null and the call fails at
     * getComponent.
     */
    private static <T extends Activity> T open(Class<T> type, Activity from) throws Exception {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        FeedTestSupport.idle(20);
        return activity;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Looks the id up anywhere under parent, which can be a row or the whole decor view. The view
     * must be a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

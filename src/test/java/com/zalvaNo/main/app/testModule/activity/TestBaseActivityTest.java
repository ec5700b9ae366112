/*
 * Robolectric tests that take a test series in TestBaseActivity against a BackendServer that
 * already has a logged-in session. open fetches the instructions and full test data through the
 * app's own API and builds the same intent TestSeriesAdapter would. The screen is then set up and
 * kept in a controller, so a test can pause it mid-submit. Helpers find question pages by their
 * position argument, click options and list rows, move on with Next and submit through the finish
 * dialog. Each one idles so server replies are handled. The results are read back from the
 * attempts the server stored: state, counts, marks and language used. One test posts an answer
 * dump to the scoring endpoint directly to check negative marking.
 */
package com.zalvaNo.main.app.testModule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Courses.Activity.QuizActivity;
import com.zalvaNo.main.app.R;
import app.network.ApiClient;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.zalvaNo.main.app.testModule.modle.TestseriesBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import app.registration.FeedTestSupport;
import app.test.quiz.view.FillInBlankFragment;
import app.test.quiz.view.TestQuestionFragment;
import stubs.server.BackendServer;

/** A test taken as TestSeriesAdapter starts it: answered, marked, timed out and submitted, scored by the backend. */
@RunWith(RobolectricTestRunner.class)
public class TestBaseActivityTest {
    /**
     * The per-test server, whose store records attempts and reported errors.
     */
    private BackendServer backend;
    /**
     * The controller is kept, not only the activity, so a test can drive lifecycle steps such as
     * pause after setup.
     */
    private ActivityController<TestBaseActivity> screen;

    @Before
    public void logIn() throws Exception {
        // Starts the server with a session already stored, which the requests in open rely on.
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        // Stopped after every test.
        FeedTestSupport.stop(backend);
    }

    @Test
    public void answersAreSubmittedAndScored() throws Exception {
        // Test 501 in language 1.
        TestBaseActivity activity = open("501", 1);
        option(activity, 0, 1).performClick(); // right: Newton
        next(activity);
        option(activity, 1, 2).performClick(); // wrong
        next(activity);
        // The submit helper idles long enough for the score to be stored before the attempt is
        // read.
        submit(activity);

        // The first stored attempt. Every test here makes at most one.
        JsonObject attempt = attempt(0);
        assertEquals("1", attempt.get("state").getAsString());
        assertEquals(1, attempt.get("correct_count").getAsInt());
        assertEquals(1, attempt.get("incorrect_count").getAsInt());
        assertEquals("3", attempt.get("marks").getAsString());
        // A completed submit closes the test screen.
        assertTrue(activity.isFinishing());
    }

    /** A final submit whose answer comes after the screen is left still ends the test. */
    @Test
    public void aSubmitAnsweredAfterTheScreenIsLeftStillEndsTheTest() throws Exception {
        TestBaseActivity activity = open("501", 1);
        activity.findViewById(R.id.btn_finish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // The screen is paused after confirming but before the reply has been handled. The reply
        // must still mark the attempt done and finish the activity.
        screen.pause();
        FeedTestSupport.idle(30);
        assertEquals("1", attempt(0).get("state").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyKindIsAnsweredInHindiAndScored() throws Exception {
        TestBaseActivity activity = open("502", 2);
        // In language 2 the question's WebView is loaded with Hindi text, which shows the Lang
        // extra picked the question text.
        assertTrue(Shadows.shadowOf((android.webkit.WebView) page(activity, 0).getView().findViewById(R.id.tv_question)).getLastLoadData().data.contains("पौधे"));
        option(activity, 0, 0).performClick();
        // A second click on another option replaces the first, so only option 2 counts for this
        // page.
        option(activity, 0, 2).performClick(); // changed to the right one
        next(activity);
        option(activity, 1, 0).performClick();
        // This page takes several answers, so both clicks stay selected.
        option(activity, 1, 2).performClick(); // both primes
        next(activity);
        ((EditText) ((LinearLayout) page(activity, 2).getView()).getChildAt(1)).setText("9.8");
        // The third page's answer goes into a plain text field, not an option list.
        next(activity);
        TestQuestionFragment match = (TestQuestionFragment) page(activity, 3);
        // Left row i is paired with right row right[i]. For example, left row 0 is tapped, then
        // right row 2.
        int[] right = {2, 0, 1}; // Newton-Force, Joule-Energy, Watt-Power
        for (int left = 0; left < 3; left++) {
            row(match.matchLeftList, left).performClick();
            // Each pair is made by tapping the left row and then the right row.
            row(match.matchRightList, right[left]).performClick();
        }
        submit(activity);

        JsonObject attempt = attempt(0);
        // All four kinds scored correct, giving full marks of 12, with language 2 recorded on the
        // attempt.
        assertEquals(4, attempt.get("correct_count").getAsInt());
        assertEquals("12", attempt.get("marks").getAsString());
        assertEquals("2", attempt.get("lang_used").getAsString());
        // After this submit the app opens QuizActivity with the test id as its status extra.
        Intent result = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("502", result.getStringExtra("status"));
    }

    @Test
    public void padShowsEachStateAndSavedMarkStillCounts() throws Exception {
        TestBaseActivity activity = open("502", 1);
        // Page 0 is answered and then saved and marked, so it should show as bookmarked on the
        // pad.
        option(activity, 0, 2).performClick();
        page(activity, 0).getView().findViewById(R.id.save_mark_for_review).performClick();
        next(activity);
        // Page 1 is marked without an answer, page 2 is only visited by moving past it, and page 3
        // is never reached.
        page(activity, 1).getView().findViewById(R.id.mark_for_review).performClick();
        next(activity);
        activity.findViewById(R.id.img_testmenu).performClick();
        // Opens the question pad so its rows can be read.
        activity.findViewById(R.id.listView).performClick();
        RecyclerView pad = activity.findViewById(R.id.rl_questionpad);
        // The pad rows are expected to show, in order, the four states the steps above set up.
        String[] states = {"1. bookmarked", "2. marked for review", "3. unanswered", "4. not visited"};
        for (int i = 0; i < 4; i++) {
            assertEquals(states[i], ((TextView) row(pad, i).findViewById(R.id.padNumberTV)).getText().toString());
        }
        activity.findViewById(R.id.btn_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The submit dialog counts one saved-and-marked page and one page marked only.
        assertEquals("1", ((TextView) dialog.findViewById(R.id.save_markedTV)).getText().toString());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.markedTV)).getText().toString());
        dialog.findViewById(R.id.btn_submit).performClick();
        FeedTestSupport.idle(30);

        JsonObject attempt = attempt(0);
        assertEquals(1, attempt.get("correct_count").getAsInt());
        // The saved mark still scores its answer as correct, and the other three pages count as
        // not attempted.
        assertEquals(3, attempt.get("non_attempt").getAsInt());
    }

    @Test
    public void timerSubmitsWhenTimeRunsOut() throws Exception {
        TestBaseActivity activity = open("502", 1);
        option(activity, 0, 2).performClick();
        // Advancing the looper past the full minute lets the countdown reach zero and raise its
        // dialog.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS); // the test's one minute
        assertEquals("00:00:00", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // After the dialog's negative button is clicked, the submit reply needs idle time before
        // the attempt is read.
        FeedTestSupport.idle(30);

        JsonObject attempt = attempt(0);
        assertEquals("1", attempt.get("state").getAsString());
        // The attempt is stored as done with the answer given before time ran out.
        assertEquals("2", attempt.get("marks").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongAnswersOfEachKindLoseMarksAndUnvisitedOnesNone() throws Exception {
        ApiClient.createService(WebInterface.class);
        // The parameters the app sends on submit, built by hand so no screen is needed. The dump
        // lists each question's config id, state and answers.
        HashMap<String, String> params = new HashMap<>();
        params.put("test_series_id", "502");
        params.put("state", "1");
        // The first question is not visited, so its answers must be ignored. The match answers are
        // sent as a numeric array, the others as strings.
        params.put("question_dump", "[{\"config_id\":\"9101\",\"state\":\"not_visited\",\"answers\":[\"0\",\"0\",\"1\",\"0\"]},"
                + "{\"config_id\":\"9102\",\"state\":\"answered\",\"answers\":[\"1\",\"0\",\"0\",\"0\"]},"
                + "{\"config_id\":\"9103\",\"state\":\"answered\",\"answers\":[\"10.2\"]},"
                + "{\"config_id\":\"9104\",\"state\":\"answered\",\"answers\":[1,3,2,1,3,2,1,3,2]}]");
        // Posted straight to the scoring endpoint, and its data block is checked.
        JsonObject data = ApiClient.createService(WebInterface.class).submitTestSeries(params).execute().body().getAsJsonObject("data");
        assertEquals(0, data.get("correct_count").getAsInt());
        assertEquals(3, data.get("incorrect_count").getAsInt());
        assertEquals(1, data.get("non_attempt").getAsInt());
        // Three wrong answers of different kinds give −2.5 in total, while the unvisited one costs
        // nothing, out of 12.
        assertEquals("-2.5", data.get("marks").getAsString());
        assertEquals("12", data.get("total_marks").getAsString());
    }

    @Test
    public void reportErrorIsStoredForTheQuestion() throws Exception {
        TestBaseActivity activity = open("501", 1);
        // The report link sits on the question page, not on the activity.
        page(activity, 0).getView().findViewById(R.id.tv_report_error).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.feedbackET)).setText("Two options are the same");
        report.findViewById(R.id.errorAnswerRB).performClick();
        report.findViewById(R.id.btn_submit).performClick();
        // Gives the report request time to reach the store.
        FeedTestSupport.idle(20);

        JsonArray reports = backend.store().data("account").getAsJsonObject().getAsJsonArray("queries");
        assertEquals(1, reports.size());
        // Only the end of the stored title is fixed: it must end with 9001.
        assertTrue(reports.get(0).getAsJsonObject().get("title").getAsString().endsWith(" 9001"));
        assertEquals("Wrong answer", reports.get(0).getAsJsonObject().get("category").getAsString());
        // The report dialog closes after a successful send.
        assertTrue(!report.isShowing());
    }

    /** As TestSeriesAdapter does: the instructions, then the test itself. */
    private TestBaseActivity open(String id, int lang) throws Exception {
        // Both calls carry user 1, the session's account, and the test id, as the adapter's
        // requests do.
        JsonObject inst = ApiClient.createService(WebInterface.class).API_GET_TEST_INSTRUCTION_DATA("1", id, "").execute().body();
        JsonObject body = ApiClient.createService(WebInterface.class).API_GET_COMPLETE_INFO_TEST_SERIES2("1", id, "").execute().body();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestBaseActivity.class);
        intent.putExtra("status", false);
        intent.putExtra("testseriesid", id);
        intent.putExtra("testseriesname", inst.getAsJsonObject("data").getAsJsonObject("test_basic").get("test_series_name").getAsString());
        // The full test body is converted to TestseriesBase by serialising it and parsing it with
        // Gson, so the extra holds the app's own model.
        intent.putExtra("test_series", new Gson().fromJson(body.toString(), TestseriesBase.class));
        intent.putExtra("TOTAL_QUESTIONS", inst.getAsJsonObject("data").getAsJsonObject("test_basic").get("total_questions").getAsString());
        intent.putExtra("first_attempt", "1");
        intent.putExtra("Lang", lang);
        // Kept in the field so tests can pause the same screen later.
        screen = Robolectric.buildActivity(TestBaseActivity.class, intent).setup();
        // Lets the question pages be created before a test looks for them.
        FeedTestSupport.idle(10);
        return screen.get();
    }

    private JsonObject attempt(int i) {
        // The attempts array in the store's tests data, in the order attempts were made.
        return backend.store().data("tests").getAsJsonObject().getAsJsonArray("attempts").get(i).getAsJsonObject();
    }

    /**
     * Moves to the next page and idles so the new page's fragment exists before it is used.
     */
    private static void next(TestBaseActivity activity) throws Exception {
        activity.findViewById(R.id.btn_next).performClick();
        FeedTestSupport.idle(5);
    }

    /**
     * Finish opens a confirmation dialog, and its submit button sends the answers. The idle then
     * lets the reply be handled.
     */
    private static void submit(TestBaseActivity activity) throws Exception {
        activity.findViewById(R.id.btn_finish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        FeedTestSupport.idle(30);
    }

    private static Fragment page(TestBaseActivity activity, int page) {
        // Pages are matched by their position argument rather than their order in the fragment
        // list. A missing page fails the test with the page number.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if ((f instanceof TestQuestionFragment || f instanceof FillInBlankFragment) && f.getArguments().getInt("position") == page) return f;
        }
        throw new AssertionError("no question fragment for page " + page);
    }

    private static View option(TestBaseActivity activity, int page, int option) {
        // The option's index among the children of the option list on that page.
        return ((LinearLayout) page(activity, page).getView().findViewById(R.id.mcqoptions)).getChildAt(option);
    }

    /** The clickable row of a list, laid out first as on a screen. */
    private static View row(RecyclerView list, int i) {
        // A phone-size layout pass creates the rows. getChildAt then counts laid-out children, so
        // i matches the adapter position only while the list starts at its top.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(i);
        View parent = row.findViewById(R.id.lyt_parent);
        // Rows with an inner lyt_parent take the click there, and other rows take it on the row
        // itself.
        return parent != null ? parent : row;
    }
}

package com.zalvaNo.main.app.testModule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowDialog;

import app.registration.FeedTestSupport;
import app.test.quiz.view.TestQuestionFragment;
import stubs.server.BackendServer;

/** A test taken as TestSeriesAdapter starts it: two MCQs answered, submitted, scored by the backend. */
@RunWith(RobolectricTestRunner.class)
public class TestBaseActivityTest {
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
    public void answersAreSubmittedAndScored() throws Exception {
        // As TestSeriesAdapter does: the instructions, then the test itself.
        JsonObject inst = ApiClient.createService(WebInterface.class).API_GET_TEST_INSTRUCTION_DATA("1", "501", "").execute().body();
        assertEquals("3", inst.getAsJsonObject("data").getAsJsonObject("test_basic").get("total_questions").getAsString());
        JsonObject body = ApiClient.createService(WebInterface.class).API_GET_COMPLETE_INFO_TEST_SERIES2("1", "501", "").execute().body();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestBaseActivity.class);
        intent.putExtra("status", false);
        intent.putExtra("testseriesid", "501");
        intent.putExtra("testseriesname", "Physics Mock Test 1");
        intent.putExtra("test_series", new Gson().fromJson(body.toString(), TestseriesBase.class));
        intent.putExtra("TOTAL_QUESTIONS", "3");
        intent.putExtra("first_attempt", "1");
        intent.putExtra("Lang", 1);
        TestBaseActivity activity = Robolectric.buildActivity(TestBaseActivity.class, intent).setup().get();
        FeedTestSupport.idle(10);

        option(activity, 0, 1).performClick(); // right: Newton
        activity.findViewById(R.id.btn_next).performClick();
        FeedTestSupport.idle(5);
        option(activity, 1, 2).performClick(); // wrong
        activity.findViewById(R.id.btn_next).performClick();
        FeedTestSupport.idle(5);
        activity.findViewById(R.id.btn_finish).performClick();
        Dialog submit = ShadowDialog.getLatestDialog();
        submit.findViewById(R.id.btn_submit).performClick();
        FeedTestSupport.idle(30);

        JsonObject attempt = backend.store().data("tests").getAsJsonObject().getAsJsonArray("attempts").get(0).getAsJsonObject();
        assertEquals("1", attempt.get("state").getAsString());
        assertEquals(1, attempt.get("correct_count").getAsInt());
        assertEquals(1, attempt.get("incorrect_count").getAsInt());
        assertEquals("3", attempt.get("marks").getAsString());
        assertTrue(activity.isFinishing());
    }

    private static android.view.View option(TestBaseActivity activity, int page, int option) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TestQuestionFragment && f.getArguments().getInt("position") == page) {
                return ((LinearLayout) f.getView().findViewById(R.id.mcqoptions)).getChildAt(option);
            }
        }
        throw new AssertionError("no question fragment for page " + page);
    }
}

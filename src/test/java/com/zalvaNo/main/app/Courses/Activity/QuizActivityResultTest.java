/*
 * Submits a two-question answer dump straight through the Retrofit interface, then opens
 * QuizActivity on its result screen for that test series and checks that the first question's
 * options are marked from the stored score. The backend and the signed-in user come from
 * FeedTestSupport before each test. They are stopped after it, once pending calls have drained.
 */
package com.zalvaNo.main.app.Courses.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.network.ApiClient;
import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** The result screen, opened as TestBaseActivity opens it after a submit, marks the answers the backend scored. */
@RunWith(RobolectricTestRunner.class)
public class QuizActivityResultTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void resultMarksTheSubmittedAnswers() throws Exception {
        // As after the screens before it: from the second client on, ApiClient sends the Jwt.
        ApiClient.createService(WebInterface.class);
        // Each answers array has four flags, one per option, matching the four option rows checked
        // below; the backend must score this dump as 3 marks before the screen is opened.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "1");
        params.put("test_series_id", "501");
        params.put("state", "1");
        params.put("time_remain", "100");
        params.put("question_dump", "[{\"config_id\":\"9001\",\"answers\":[\"0\",\"0\",\"1\",\"0\"]},{\"config_id\":\"9002\",\"answers\":[\"1\",\"0\",\"0\",\"0\"]}]");
        assertEquals("3", ApiClient.createService(WebInterface.class).submitTestSeries(params).execute().body()
                .getAsJsonObject("data").get("marks").getAsString());

        // The extras match what the result screen is opened with after a submit; status carries
        // 501, the same test series id just submitted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class);
        intent.putExtra("frag_type", "resultscreen");
        intent.putExtra("status", "501");
        intent.putExtra("name", "Physics Mock Test 1");
        intent.putExtra("first_attempt", "1");
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        // Thirty looper rounds, each waiting for in-flight calls, give the result request and its
        // rendering time to finish before any view is read.
        FeedTestSupport.idle(30);

        // 1/3 shows that the first question is on screen; its option row holds the four children
        // checked next.
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.quesCount)).getText().toString());
        LinearLayout options = activity.findViewById(R.id.quizQuestionLL);
        assertEquals(4, options.getChildCount());
        assertTrue(marked(options.getChildAt(1))); // the right answer
        assertTrue(marked(options.getChildAt(2))); // the wrong pick
        assertTrue(options.getChildAt(0).findViewById(R.id.correctIV).getVisibility() != View.VISIBLE);
    }

    /** The row's tick or cross is shown, and the holder it sits in has a size. */
    private static boolean marked(View row) {
        // isShown alone passes for a zero-sized view, so the holder's width and height are checked
        // too; the fixed screen qualifier gives the layout real sizes.
        View holder = row.findViewById(R.id.correctLL);
        return row.findViewById(R.id.correctIV).isShown() && holder.getWidth() > 0 && holder.getHeight() > 0;
    }
}

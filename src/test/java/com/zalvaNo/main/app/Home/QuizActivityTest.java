package com.zalvaNo.main.app.Home;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.network.ApiClient;
import app.registration.FeedTestSupport;
import app.ui.util.AppPreferences;
import stubs.server.BackendServer;

/** The quiz list, opened as the home menu opens it, shows the stored quizzes; each row opens with its own state. */
@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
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
    public void showsTheStoredQuizzes() throws Exception {
        // The screens before it have built a client: from then on ApiClient's clients send the Jwt.
        ApiClient.createService(WebInterface.class).API_COMPLETE_INFO_TESTSERIES("1", "501", "60", "[]").execute();
        // An attempt is stored first so one listed quiz is already taken; the preferences are set
        // before the screen is built.
        AppPreferences.getInstance().putString("grid_title", "Quizzes");
        AppPreferences.getInstance().putInt("language", 1); // as the language screen leaves it
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class).setup().get();
        FeedTestSupport.idle(30);

        RecyclerView list = activity.findViewById(R.id.recycler_quiz);
        // Laid out so rows are bound and getChildAt returns them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Physics Mock Test 1", ((TextView) list.getChildAt(0).findViewById(R.id.study_item_titleTV)).getText().toString());
        // The subtitle joins the question count and minutes.
        assertEquals("3 Qs. 30 mins.", ((TextView) list.getChildAt(0).findViewById(R.id.studySubTitleTV)).getText().toString());
        list.getChildAt(0).findViewById(R.id.study_single_itemLL).performClick(); // each row opens with its own state: the taken quiz its result, the new one the quiz
        assertEquals("1", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("result_view"));
        list.getChildAt(1).findViewById(R.id.study_single_itemLL).performClick();
        // A quiz not yet taken gets an empty "result_view", not null.
        assertEquals("", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("result_view"));
    }
}

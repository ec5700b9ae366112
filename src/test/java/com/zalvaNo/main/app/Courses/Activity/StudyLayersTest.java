package com.zalvaNo.main.app.Courses.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import app.registration.FeedTestSupport;
import app.ui.util.AppPreferences;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import stubs.server.BackendServer;

/** A course's study layers from its tile tab: subjects, then their videos, locked while the course is not bought. */
@RunWith(RobolectricTestRunner.class)
public class StudyLayersTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        ApiClient.createService(WebInterface.class);
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    static RecyclerView rows(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        return (RecyclerView) list;
    }

    static List<String> shown(View list) {
        return CourseActivityTest.texts(rows(list), new ArrayList<>());
    }

    @Test
    public void aTileOpensSubjectsThenVideosAndLockedOnesStayLocked() throws Exception {
        AppPreferences.getInstance().putString("id", "203"); // as the course list's click stores it
        CourseActivity page = CourseActivityTest.open(new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "single_study").putExtra("course_id", "203").putExtra("title", "Calculus Basics").putExtra("content_type", ""));
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(1);
        FeedTestSupport.idle(5);
        rows(page.findViewById(R.id.recyelr_data)).getChildAt(0).findViewById(R.id.rl_course).performClick();
        CourseActivity subjects = CourseActivityTest.open(shadowOf(page).getNextStartedActivity());
        RecyclerView subjectRows = subjects.findViewById(R.id.examPrepLayerRV);
        List<String> subjectTexts = shown(subjectRows);
        assertTrue(subjectTexts.toString(), subjectTexts.containsAll(List.of("Limits", "2 Videos", "Derivatives")));
        subjectRows.getChildAt(0).findViewById(R.id.study_single_itemLL).performClick();
        CourseActivity videos = CourseActivityTest.open(shadowOf(subjects).getNextStartedActivity());
        RecyclerView list = videos.findViewById(R.id.examPrepLayerRV);
        List<String> videoTexts = shown(list);
        assertTrue(videoTexts.toString(), videoTexts.containsAll(List.of("What a limit is", "Limits at infinity")));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.locIV).getVisibility());
        list.getChildAt(1).findViewById(R.id.ibt_single_sub_vd_RL).performClick();
        assertEquals("Please buy this course or add to my course", ShadowToast.getTextOfLatestToast());
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }
}

package com.zalvaNo.main.app.Study.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivityTest;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import app.registration.FeedTestSupport;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import stubs.server.BackendServer;

/** A course's files (as a feed banner opens them): its sections from the backend, a section's PDF opened in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class StudyActivtiyTest {
    private BackendServer backend;

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    StudyActivtiy openFiles() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        ApiClient.createService(WebInterface.class);
        Course course = new Course();
        course.setId("203");
        StudyActivtiy files = Robolectric.buildActivity(StudyActivtiy.class, new Intent(RuntimeEnvironment.getApplication(), StudyActivtiy.class).putExtra("course_data", course)).setup().get();
        FeedTestSupport.idle(30);
        return files;
    }

    @Test
    public void aCoursesFilesListItsSectionsAndOpenAPdf() throws Exception {
        StudyActivtiy files = openFiles();
        RecyclerView sections = files.findViewById(R.id.frag_studyRV);
        sections.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        sections.layout(0, 0, 1080, 4000);
        List<String> shown = CourseActivityTest.texts(sections, new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("Limits", "Derivatives")));
        sections.getChildAt(0).findViewById(R.id.study_single_itemLL).performClick();
        Intent pdf = shadowOf(files).getNextStartedActivity();
        assertEquals("Limits notes", pdf.getStringExtra("title"));
        assertEquals("https://cdn.example/notes/801.pdf", pdf.getStringExtra("image"));
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }

    /** A section shows each of its counts in its own view; a concept section's tap collects its concept. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aSectionShowsEachCountAndAConceptSectionsTapCollectsIt() throws Exception {
        RecyclerView sections = openFiles().findViewById(R.id.frag_studyRV);
        View derivatives = sections.getChildAt(1), continuity = sections.getChildAt(2);
        for (int[] v : new int[][]{{R.id.row2_1TV, R.string.quizes, 1}, {R.id.row2_2TV, R.string.questions, 2}}) {
            TextView count = derivatives.findViewById(v[0]);
            assertTrue(count.isShown() && count.getWidth() > 0);
            assertEquals(v[2] + " " + sections.getContext().getString(v[1]), count.getText().toString());
        }
        assertEquals("1 " + sections.getContext().getString(R.string.concepts), ((TextView) continuity.findViewById(R.id.row1_2TV)).getText().toString());
        View row = continuity.findViewById(R.id.study_single_itemLL);
        assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        row.performClick();
        assertEquals("807", ((app.adapter2.StudyAdapter) sections.getAdapter()).conceptFiles.get(0).getId());
    }
}

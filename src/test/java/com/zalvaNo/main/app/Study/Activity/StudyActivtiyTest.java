/*
 * Opens a course's files screen with a bare `Course` carrying only its id, and checks the sections
 * loaded from the backend. It also checks what a section's tap starts: the PDF viewer, or a video
 * whose playlist and first segment the backend serves. Two more tests cover a PDF list that asks
 * again for storage after it is refused, and the per-section counts with concept collection.
 * `sections` is shared: it builds the screen, idles until the backend answers and lays the list
 * out wide enough for every count view.
 */
package com.zalvaNo.main.app.Study.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivityTest;
import com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** A course's files (as a feed banner opens them): its sections from the backend, a section's PDF opened in the viewer, a section's video played. */
@RunWith(RobolectricTestRunner.class)
public class StudyActivtiyTest {
    /**
     * Backend for the current test, logged in as user 1; its store records media requests and
     * unhandled paths.
     */
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /** The course's files screen, its sections laid out. */
    static RecyclerView sections(String courseId) throws Exception {
        // Only the id is set; it is the one field the screen needs here to load the course's
        // sections.
        Course course = new Course();
        course.setId(courseId);
        StudyActivtiy files = Robolectric.buildActivity(StudyActivtiy.class, new Intent(RuntimeEnvironment.getApplication(), StudyActivtiy.class).putExtra("course_data", course)).setup().get();
        FeedTestSupport.idle(30);
        RecyclerView sections = files.findViewById(R.id.frag_studyRV);
        // Width is exactly 1080, and the height spec 0 is UNSPECIFIED, so rows measure at their
        // natural height. Laying out 4000 tall keeps several sections as attached children for
        // `getChildAt`.
        sections.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        sections.layout(0, 0, 1080, 4000);
        return sections;
    }

    @Test
    public void aCoursesFilesListItsSectionsAndOpenAPdf() throws Exception {
        RecyclerView sections = sections("203");
        // Collects the visible texts under the list, so the assertion message shows everything
        // that was displayed.
        List<String> shown = CourseActivityTest.texts(sections, new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("Limits", "Derivatives")));
        sections.getChildAt(0).findViewById(R.id.study_single_itemLL).performClick();
        // The list's context is the `StudyActivtiy` itself, whose shadow records the started
        // intent.
        Intent pdf = shadowOf((StudyActivtiy) sections.getContext()).getNextStartedActivity();
        assertEquals("Limits notes", pdf.getStringExtra("title"));
        assertEquals("https://cdn.example/notes/801.pdf", pdf.getStringExtra("image"));
        // Every request the screen made matched a backend route; any unmatched path is printed in
        // the failure message.
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }

    /** A section's video gets its link from the backend, signed with its file's token, and plays: the media is served. */
    @Test
    public void aSectionsVideoPlays() throws Exception {
        RecyclerView sections = sections("201");
        sections.getChildAt(0).findViewById(R.id.study_single_itemLL).performClick();
        Intent play = null;
        // The video's link comes from a backend call before the player starts, so this polls up to
        // 50 single idles for the intent.
        for (int i = 0; i < 50 && play == null; i++) {
            FeedTestSupport.idle(1);
            play = shadowOf((StudyActivtiy) sections.getContext()).getNextStartedActivity();
        }
        assertEquals(LiveAwsActivity.class.getName(), play.getComponent().getClassName());
        Robolectric.buildActivity(LiveAwsActivity.class, play).setup();
        String hits = "";
        // Polls up to 100 idles until the backend has served a media segment, as a sign that
        // playback really fetched media.
        for (int i = 0; i < 100 && !hits.contains("seg0"); i++) {
            FeedTestSupport.idle(1);
            hits = backend.store().data("videos").getAsJsonObject().getAsJsonArray("media_hits").toString();
        }
        assertTrue(hits, hits.contains("\"media/v505/index.m3u8\"") && hits.contains("\"media/v505/seg0.mp3\""));
    }

    /** A section's PDFs (as StudyDetailFragment hands them on): storage refused once is asked for again. */
    @Test
    public void aPdfWhoseStorageIsRefusedOnceAsksForItAgain() throws Exception {
        StudyActivtiy files = (StudyActivtiy) sections("203").getContext();
        ArrayList<com.zalvaNo.main.app.Model.Courses.Curriculam.File_meta> pdfs = new ArrayList<>();
        // A single PDF entry with only a title and a link.
        pdfs.add(new com.google.gson.Gson().fromJson("{\"title\":\"Limits notes\",\"link\":\"https://cdn.example/notes/801.pdf\"}", com.zalvaNo.main.app.Model.Courses.Curriculam.File_meta.class));
        // `commitNow` attaches the fragment at once, so its list can be found and laid out on the
        // next lines.
        files.getSupportFragmentManager().beginTransaction().replace(R.id.container_study, app.study.detail.StudyPdfFragment.newInstance(pdfs)).commitNow();
        RecyclerView list = files.findViewById(R.id.frag_studyRV);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(0).findViewById(R.id.study_question_pdfRL).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(files).getLastRequestedPermission();
        // Denies both requested permissions, one result per entry in the request.
        files.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_DENIED});
        // A different request object than the one just denied shows the screen asked again.
        assertNotSame(asked, shadowOf(files).getLastRequestedPermission());
    }

    /** A section shows each of its counts in its own view; a concept section's tap collects its concept. */
    @Test
    public void aSectionShowsEachCountAndAConceptSectionsTapCollectsIt() throws Exception {
        RecyclerView sections = sections("203");
        View derivatives = sections.getChildAt(1), continuity = sections.getChildAt(2);
        // Each entry is {view id, label string, expected count}, so `row2_1TV` must read "1 "
        // followed by the quizzes label.
        for (int[] v : new int[][]{{R.id.row2_1TV, R.string.quizes, 1}, {R.id.row2_2TV, R.string.questions, 2}}) {
            TextView count = derivatives.findViewById(v[0]);
            // A positive width proves the count view got space in the row, not just a text value.
            assertTrue(count.getVisibility() == View.VISIBLE && count.getWidth() > 0);
            assertEquals(v[2] + " " + sections.getContext().getString(v[1]), count.getText().toString());
        }
        assertEquals("1 " + sections.getContext().getString(R.string.concepts), ((TextView) continuity.findViewById(R.id.row1_2TV)).getText().toString());
        View row = continuity.findViewById(R.id.study_single_itemLL);
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        row.performClick();
        // The tap on the concept section puts its file, id 807, first in the adapter's
        // `conceptFiles`.
        assertEquals("807", ((app.adapter2.StudyAdapter) sections.getAdapter()).conceptFiles.get(0).getId());
    }
}

/*
 * Robolectric tests cover CourseActivity's screens, each chosen by the frag_type extra of its
 * intent, against a stub backend whose stored courses data lists a physics and a mathematics
 * category. Tests open All Courses, lay out the nested lists, and tap a course row. They then take
 * the intent Robolectric recorded and build the next CourseActivity from it with open, while texts
 * gathers every shown text for containment checks. Other tests stop the backend or hold its lock
 * to check pages whose data never comes or comes too late. Most tests end by asserting that the
 * stub met no request it could not answer.
 */
package com.zalvaNo.main.app.Courses.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import com.zalvaNo.main.app.Feeds.Activity.ShellTest;
import app.ui.base.AppConstants;
import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** The course screens against the stand-in backend's courses.json. */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {
    private BackendServer backend;

    /**
     * Each test gets a new backend with user 1 logged in, and the backend is stopped after the
     * test.
     */
    @Before
    public void logIn() throws Exception {
        // ApiClient adds its header interceptor (Jwt) for clients built after the first one; the
        // app's earlier screens have built one by the time it reaches the courses.
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /**
     * Walks the view tree depth first and appends the text of each TextView that is shown. isShown
     * also needs every ancestor to be visible, so text in hidden parts is left out. It returns the
     * list it was given, so callers can pass a new one inline.
     */
    public static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void allCoursesListsTheStoredCoursesByCategory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "All Courses");
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        FeedTestSupport.idle(30);
        RecyclerView list = activity.findViewById(R.id.courseListRV);
        // measure(0, 0) is an unspecified measure spec; the layout at 1080 by 1920 then makes the
        // rows, each holding a nested course list.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> shown = texts(list, new ArrayList<>());
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
        // There are two category rows; the first, physics, holds two courses. The shown texts
        // include a free course and one priced at ₹ 999.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shown.toString(), shown.containsAll(List.of("Physics Courses", "Maths Courses", "Mechanics Crash Course", "Calculus Basics", "Free", "₹ 999")));
        RecyclerView physics = list.getChildAt(0).findViewById(R.id.recycle_subtopic);
        assertEquals(2, physics.getAdapter().getItemCount());
    }

    @Test
    public void aPaidCourseOpensWithItsPriceAndStaysLocked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "All Courses");
        CourseActivity list = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        FeedTestSupport.idle(30);
        RecyclerView rows = list.findViewById(R.id.courseListRV);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        RecyclerView maths = rows.getChildAt(1).findViewById(R.id.recycle_subtopic);
        // The second category row's first course is Calculus Basics, the paid one.
        maths.getChildAt(0).findViewById(R.id.parentLL).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        // The extra is spelled singel_course, as the app sends it.
        assertEquals("singel_course", opened.getStringExtra("frag_type"));
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, opened).setup().get();
        FeedTestSupport.idle(30);
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
        assertEquals("Calculus Basics", ((TextView) course.findViewById(R.id.nameTV)).getText().toString());
        assertEquals("₹ 999", ((TextView) course.findViewById(R.id.priceTV)).getText().toString());
        assertEquals(View.VISIBLE, course.findViewById(R.id.priceLL).getVisibility());
        // courseLockFlag is a static field, and it holds "1" once this paid course's page has
        // loaded.
        assertEquals("1", AppConstants.courseLockFlag);
        course.findViewById(R.id.buyBtn).performClick();
        // The buy dialog's Buy now starts the invoice page, which is built next from the recorded
        // intent.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ibt_buy_dialog_tv_buy_now).performClick();
        CourseActivity invoice = Robolectric.buildActivity(CourseActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(30);
        assertEquals("Calculus Basics", ((TextView) invoice.findViewById(R.id.coursenameTV)).getText().toString());
    }

    @Test
    public void aFreeCourseAddedShowsInMyCourses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "All Courses");
        CourseActivity list = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        FeedTestSupport.idle(30);
        RecyclerView rows = list.findViewById(R.id.courseListRV);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        RecyclerView physics = rows.getChildAt(0).findViewById(R.id.recycle_subtopic);
        // The physics row's first course is the free one.
        physics.getChildAt(0).findViewById(R.id.parentLL).performClick();
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(30);
        // Adding the free course opens My Courses, which then lists that one course.
        course.findViewById(R.id.buyNowBtn).performClick();
        FeedTestSupport.idle(30);
        Intent opened = shadowOf(course).getNextStartedActivity();
        assertEquals("My Courses", opened.getStringExtra("frag_type"));
        CourseActivity mine = Robolectric.buildActivity(CourseActivity.class, opened).setup().get();
        FeedTestSupport.idle(30);
        RecyclerView myList = mine.findViewById(R.id.courseListRV);
        myList.measure(0, 0);
        myList.layout(0, 0, 1080, 1920);
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
        assertEquals(1, myList.getAdapter().getItemCount());
        assertTrue(texts(myList, new ArrayList<>()).contains("Mechanics Crash Course"));
    }

    /** For a user without a token, a related course's row shows the price its own page charges. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aRelatedCourseShowsThePriceItsPageCharges() throws Exception {
        // The first physics course lists related courses in coursesoptionLL; the first of them is
        // Optics Complete.
        CourseActivity list = open(new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "All Courses"));
        RecyclerView rows = list.findViewById(R.id.courseListRV);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        ((RecyclerView) rows.getChildAt(0).findViewById(R.id.recycle_subtopic)).getChildAt(0).findViewById(R.id.parentLL).performClick();
        CourseActivity mechanics = open(shadowOf(list).getNextStartedActivity());
        View optics = ((ViewGroup) mechanics.findViewById(R.id.coursesoptionLL)).getChildAt(0);
        // The row and the course's own page must show the same two prices, 1999 and 1799.
        assertEquals("₹ 1999 1799", ((TextView) optics.findViewById(R.id.priceTV)).getText().toString());
        ShellTest.tap(optics);
        CourseActivity page = open(shadowOf(mechanics).getNextStartedActivity());
        assertEquals("Optics Complete", ((TextView) page.findViewById(R.id.nameTV)).getText().toString());
        assertEquals("₹ 1999 1799", ((TextView) page.findViewById(R.id.priceTV)).getText().toString());
    }

    static CourseActivity open(Intent intent) throws Exception {
        // Builds a CourseActivity from the intent and waits 30 idle steps for its requests.
        CourseActivity a = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        FeedTestSupport.idle(30);
        return a;
    }

    static List<String> listed(CourseActivity a) {
        // Lays the course list out and returns its shown texts; callers also rely on it to create
        // rows before calling getChildAt.
        RecyclerView list = a.findViewById(R.id.courseListRV);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return texts(list, new ArrayList<>());
    }

    CourseActivity allCourses() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "All Courses"));
    }

    /** Lists All Courses and taps "Calculus Basics", the Mathematics row's first: the intent of its page. */
    static Intent tapCalculusBasics(CourseActivity all) {
        // listed runs first only for its layout pass, without which the category row would not
        // exist.
        listed(all);
        RecyclerView maths = ((RecyclerView) all.findViewById(R.id.courseListRV)).getChildAt(1).findViewById(R.id.recycle_subtopic);
        maths.getChildAt(0).findViewById(R.id.parentLL).performClick();
        return shadowOf(all).getNextStartedActivity();
    }

    /** The network lost as a paid course's page opens: its data never comes, and Buy now, tapped, opens nothing. */
    @Test
    public void buyNowOnAPaidCoursePageThatFailedToLoadOpensNothing() throws Exception {
        // The page's intent is taken while the backend still answers; stopping the backend before
        // open means the page's own requests fail.
        Intent opened = tapCalculusBasics(allCourses());
        backend.stop();
        CourseActivity page = open(opened);
        ShellTest.tap(page.findViewById(R.id.buyNowBtn));
        // No started activity means Buy now did nothing on the page without data.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** A course's study page left before its details come: they come to no screen, and nothing fails. */
    @Test
    public void aStudyPageLeftBeforeItsDetailsComeFailsNothing() throws Exception {
        // The stub's private lock field is read by reflection, so that the test can hold the same
        // monitor around each page's whole life, first for the study page and then for the chapter
        // list.
        app.ui.util.AppPreferences.getInstance().putString("id", "203"); // the chapters' course
        Intent study = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "single_study").putExtra("course_id", "203").putExtra("content_type", "");
        Intent chapters = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "unit_chepter").putExtra("unit_data", new ArrayList<>()).putExtra("skip_unit", "0").putExtra("skip_chapter", "0").putExtra("title", "Physics");
        java.lang.reflect.Field answering = BackendServer.class.getDeclaredField("lock");
        answering.setAccessible(true);
        for (Intent intent : new Intent[] {study, chapters}) {
            org.robolectric.android.controller.ActivityController<CourseActivity> page;
            synchronized (answering.get(backend)) { // the backend answers once the user has left
                page = Robolectric.buildActivity(CourseActivity.class, intent).setup();
                // The whole teardown, through destroy, happens inside the synchronized block.
                page.pause().stop().destroy();
            }
            // Once the lock is released the answers arrive. Idling lets their callbacks run
            // against the destroyed page, and the test passes only if none of them throws.
            FeedTestSupport.idle(30);
            assertTrue(page.get().isDestroyed());
        }
    }

    @Test
    public void searchFaqAndScorecardAnswerFromStoredData() throws Exception {
        CourseActivity all = allCourses();
        CourseActivity page = open(tapCalculusBasics(all));
        page.findViewById(R.id.faqbtn).performClick();
        List<String> faqs = listed(open(shadowOf(page).getNextStartedActivity()));
        assertTrue(faqs.toString(), faqs.containsAll(List.of("Is there a refund?", "Are notes included?")));
        // setQuery with submit true runs the search; "integrals" leaves one row, Calculus Basics.
        all.searchView.setQuery("integrals", true);
        FeedTestSupport.idle(30);
        assertEquals("Calculus Basics", listed(all).get(0));
        assertEquals(1, ((RecyclerView) all.findViewById(R.id.courseListRV)).getAdapter().getItemCount());
        // An attempt by user 1 on test 501 is added straight into the stored tests data before My
        // Scorecard opens, so the scorecard's first shown text is that test's name.
        JsonObject attempt = new JsonObject();
        attempt.addProperty("user_id", "1");
        attempt.addProperty("test_id", "501");
        attempt.addProperty("state", "1");
        backend.store().data("tests").getAsJsonObject().getAsJsonArray("attempts").add(attempt);
        // Only the first shown text is compared.
        assertEquals(List.of("Physics Mock Test 1"), listed(open(new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "My Scorecard"))).subList(0, 1));
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }

    @Test
    public void aCoursePageOpensItsCurriculumWithLockedFilesAndItsInstructor() throws Exception {
        CourseActivity all = open(new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "All Courses"));
        listed(all);
        RecyclerView maths = ((RecyclerView) all.findViewById(R.id.courseListRV)).getChildAt(1).findViewById(R.id.recycle_subtopic);
        maths.getChildAt(0).findViewById(R.id.parentLL).performClick();
        CourseActivity page = open(shadowOf(all).getNextStartedActivity());
        page.findViewById(R.id.seeAllCurriculumBtn).performClick();
        CourseActivity curriculum = open(shadowOf(page).getNextStartedActivity());
        // Each curriculum section holds a nested list of files under the same view id.
        RecyclerView sections = curriculum.findViewById(R.id.curriculumExpListLL);
        sections.measure(0, 0);
        sections.layout(0, 0, 1080, 1920);
        List<String> shown = texts(sections, new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("Limits", "Limits notes", "Limits worksheet", "Derivatives")));
        RecyclerView limits = sections.getChildAt(0).findViewById(R.id.curriculumExpListLL);
        // The first file of Limits shows no lock, while the second shows its lock.
        assertEquals(View.GONE, limits.getChildAt(0).findViewById(R.id.lockedLL).getVisibility());
        assertEquals(View.VISIBLE, limits.getChildAt(1).findViewById(R.id.lockedLL).getVisibility());
        page.findViewById(R.id.viewProfileBtn).performClick();
        CourseActivity instructor = open(shadowOf(page).getNextStartedActivity());
        assertEquals("Ravi Kumar", ((TextView) instructor.findViewById(R.id.instructornameTV)).getText().toString());
        // The instructor page shows the name and a course count of 3.
        assertEquals("3", ((TextView) instructor.findViewById(R.id.coursescountTV)).getText().toString());
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }
}

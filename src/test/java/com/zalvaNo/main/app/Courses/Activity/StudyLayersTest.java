/*
 * Walks a course page's tile tab down through its layers, with a local backend and a signed-in
 * user: a tile opens a subject list, and a subject opens its items. Each test checks the rows
 * shown, the lock icon, the refusal toast on locked rows, and what a free row launches. Most tests
 * go through tapTile and openFirstSubject, which build each next screen from the intent the
 * previous one started. Others sign in first themselves, so they can add attempts to the backend's
 * store before any screen loads.
 */
package com.zalvaNo.main.app.Courses.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvaNo.main.app.Feeds.Activity.ShellTest;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.testModule.activity.TestBaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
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
    /**
     * Null until signIn runs; tapTile uses that null to sign in only once per test.
     */
    private BackendServer backend;

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /**
     * A RecyclerView creates row views only after a measure and layout pass. The list is measured
     * at an exact width of 1080 with an unspecified height (a raw 0 spec), then laid out 4000
     * tall, so rows within that frame exist as children for getChildAt.
     */
    static RecyclerView rows(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        return (RecyclerView) list;
    }

    /** The test row's tap target: shown, with a size and the word it carries. */
    static TextView tapTarget(View row, String word) {
        // Fails the test when the label is hidden, zero-sized or carries another word, so a tap on
        // it is one a user could also make.
        TextView target = row.findViewById(R.id.countTextTV);
        assertTrue(target.isShown() && target.getWidth() > 0 && target.getHeight() > 0);
        assertEquals(word, target.getText().toString());
        return target;
    }

    static List<String> shown(View list) {
        // Lays the list out first, then collects its rows' texts into a fresh list through
        // CourseActivityTest.texts.
        return CourseActivityTest.texts(rows(list), new ArrayList<>());
    }

    /**
     * The same steps as FeedTestSupport.startLoggedInAs1, but for any user id; the Retrofit client
     * is built only after logInAs has stored the jwt.
     */
    void signIn(String userId) throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, userId);
        ApiClient.createService(WebInterface.class);
    }

    /** Signs in (unless done), opens the course page and taps its tile of the given row. */
    CourseActivity tapTile(String userId, String courseId, int tileRow) throws Exception {
        if (backend == null) signIn(userId);
        AppPreferences.getInstance().putString("id", courseId); // as the course list's click stores it
        // Opens the single-course page for courseId; page index 1 of its view pager, selected
        // next, is the tab that holds the tiles.
        CourseActivity page = CourseActivityTest.open(new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "single_study").putExtra("course_id", courseId).putExtra("content_type", ""));
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Five rounds let the tab's tile request answer before the list is laid out; tileRow
        // counts from the top of that laid-out list, so 0 is the first tile.
        FeedTestSupport.idle(5);
        rows(page.findViewById(R.id.recyelr_data)).getChildAt(tileRow).findViewById(R.id.rl_course).performClick();
        // The tap starts an activity, or for a sheet tile shows a dialog; callers read either one
        // from Robolectric's started intents or its latest dialog.
        FeedTestSupport.idle(10);
        return page;
    }

    /** The tile's subjects, then the first subject: the third layer's screen. */
    CourseActivity openFirstSubject(String userId, String courseId, int tileRow, String subjectRow) throws Exception {
        CourseActivity page = tapTile(userId, courseId, tileRow);
        // Robolectric records started intents instead of launching them, so each layer is built by
        // hand from the next intent the screen before it started.
        CourseActivity subjects = CourseActivityTest.open(shadowOf(page).getNextStartedActivity());
        RecyclerView subjectRows = subjects.findViewById(R.id.examPrepLayerRV);
        List<String> subjectTexts = shown(subjectRows);
        // subjectRow is a text expected somewhere among the subject rows, such as 2 Videos; a
        // failure message lists every text seen. The tap still goes to the first row, wherever
        // that text sits.
        assertTrue(subjectTexts.toString(), subjectTexts.contains(subjectRow));
        subjectRows.getChildAt(0).findViewById(R.id.study_single_itemLL).performClick();
        return CourseActivityTest.open(shadowOf(subjects).getNextStartedActivity());
    }

    @Test
    public void aTileOpensSubjectsThenVideosAndLockedOnesStayLocked() throws Exception {
        // Course 203 as user 1: the first tile's first subject lists two videos, and the second
        // one is locked, so its tap gives only the toast.
        CourseActivity videos = openFirstSubject("1", "203", 0, "2 Videos");
        RecyclerView list = videos.findViewById(R.id.examPrepLayerRV);
        List<String> videoTexts = shown(list);
        assertTrue(videoTexts.toString(), videoTexts.containsAll(List.of("What a limit is", "Limits at infinity")));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.locIV).getVisibility());
        list.getChildAt(1).findViewById(R.id.ibt_single_sub_vd_RL).performClick();
        assertEquals("Please buy this course or add to my course", ShadowToast.getTextOfLatestToast());

        plays(videos, list.getChildAt(0), "media/v701/seg0.mp3"); // the free one plays from its signed link
    }

    /** Taps the video row; the player it opens plays the video's media from the backend. */
    void plays(CourseActivity videos, View row, String segment) throws Exception {
        com.zalvaNo.main.app.Feeds.Activity.ShellTest.tap(row.findViewById(R.id.ibt_single_sub_vd_RL));
        FeedTestSupport.idle(10);
        com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1 player = Robolectric.buildActivity(com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1.class, shadowOf(videos).getNextStartedActivity()).setup().get();
        // Loading the media is asynchronous, so the state is polled for up to 100 rounds before
        // the assertion reports the last value.
        for (int i = 0; i < 100 && com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1.getPlayer(player).getPlaybackState() != 3; i++) FeedTestSupport.idle(1);
        assertEquals(3, com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1.getPlayer(player).getPlaybackState());
        // The backend records each media path it served. Finding the segment there shows the
        // player fetched it from the backend, and the empty unhandled list shows no request went
        // to a path the backend lacks.
        assertTrue(backend.store().data("videos").getAsJsonObject().getAsJsonArray("media_hits").toString().contains(segment));
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }

    @Test
    public void aKinematicsVideoPlaysFromItsLink() throws Exception {
        // Course 201's first subject also lists two videos; its first row is a different video, so
        // a different segment path is expected.
        CourseActivity videos = openFirstSubject("1", "201", 0, "2 Videos");
        RecyclerView list = videos.findViewById(R.id.examPrepLayerRV);
        assertTrue(shown(list).contains("Motion in a line"));
        plays(videos, list.getChildAt(0), "media/v704/seg0.mp3");
    }

    @Test
    public void aLearnersLockedNotesOpen() throws Exception {
        // User 3 on course 201's second tile: the notes row's view button passes the PDF's address
        // to the activity it starts, as the image extra.
        CourseActivity notes = openFirstSubject("3", "201", 1, "1 Notes");
        RecyclerView list = notes.findViewById(R.id.examPrepLayerRV);
        assertTrue(shown(list).contains("Equations of motion"));
        list.getChildAt(0).findViewById(R.id.view_pdf).performClick();
        assertEquals("https://cdn.example/notes/equations-of-motion.pdf", shadowOf(notes).getNextStartedActivity().getStringExtra("image"));
    }

    @Test
    public void aConceptTileListsItsConceptsAndRefusesTheLockedOne() throws Exception {
        // The second tile's first subject leads to one more layer, so the concepts list is one
        // started intent past what openFirstSubject returns.
        CourseActivity layer = openFirstSubject("1", "203", 1, "2 Concepts");
        CourseActivity concepts = CourseActivityTest.open(shadowOf(layer).getNextStartedActivity());
        RecyclerView list = rows(concepts.findViewById(R.id.conceptsRV));
        assertTrue(CourseActivityTest.texts(list, new ArrayList<>()).containsAll(List.of("Continuous functions", "Removable discontinuity")));
        // The third row, index 2, is the locked concept: its lock icon shows, and its tap gives
        // only the toast.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.locIV).getVisibility());
        list.getChildAt(2).findViewById(R.id.upperLL).performClick();
        assertEquals("Please buy this course or add to my course", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aTestTileOpensItsTestThroughTheInstructionsAndItIsSubmitted() throws Exception {
        // courseLockFlag is a static shared value, so it is set here, before the screens that read
        // it are opened.
        app.ui.base.AppConstants.courseLockFlag = "1";
        CourseActivity tests = openFirstSubject("1", "203", 2, "Limits tests");
        RecyclerView list = tests.findViewById(R.id.examPrepLayerRV);
        assertTrue(shown(list).contains("Science Mixed Test"));
        // tapTarget asserts that the row's label reads Start test before the tap, which is the
        // label of a test not yet attempted.
        tapTarget(list.getChildAt(0), "Start test").performClick();
        FeedTestSupport.idle(10);
        Dialog instructions = ShadowDialog.getLatestDialog();
        assertEquals("Science Mixed Test", ((TextView) instructions.findViewById(R.id.quizTitleTV)).getText().toString());
        // The negative mark per question is kept to check the submitted score: the single wrong
        // answer below should give exactly minus this value.
        String lost = ((TextView) instructions.findViewById(R.id.negMarkPerQuesTV)).getText().toString(); // the first section's
        assertEquals("0.5", lost);
        for (int unfilled : new int[] {R.id.marksCorrectValueTV, R.id.marksWrongValueTV}) assertEquals(View.GONE, ((View) instructions.findViewById(unfilled).getParent()).getVisibility()); // no label without its value
        // The instructions are accepted through the check box before the start button is tapped.
        ShellTest.tap(instructions.findViewById(R.id.check_box));
        ShellTest.tap(instructions.findViewById(R.id.startQuizBtn));
        FeedTestSupport.idle(10);
        // testseriesid 502 identifies the test this row stands for; the test activity is built
        // from this same intent.
        Intent start = shadowOf(tests).getNextStartedActivity();
        assertEquals("502", start.getStringExtra("testseriesid"));
        TestBaseActivity test = Robolectric.buildActivity(TestBaseActivity.class, start).setup().get();
        FeedTestSupport.idle(10);
        com.zalvaNo.main.app.Feeds.Activity.ShellTest.tap(((LinearLayout) test.findViewById(R.id.mcqoptions)).getChildAt(0)); // Oxygen: wrong
        // Finishing asks for confirmation in a dialog; one round lets that dialog appear before
        // its submit button is tapped.
        test.findViewById(R.id.btn_finish).performClick();
        FeedTestSupport.idle(1);
        com.zalvaNo.main.app.Feeds.Activity.ShellTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
        FeedTestSupport.idle(30);
        // The first stored attempt is read as this submit. State 1 and a mark of minus the
        // negative mark show that the one wrong answer was scored.
        JsonObject attempt = backend.store().data("tests").getAsJsonObject().getAsJsonArray("attempts").get(0).getAsJsonObject();
        assertEquals("502", attempt.get("test_id").getAsString());
        assertEquals("1", attempt.get("state").getAsString());
        assertEquals("-" + lost, attempt.get("marks").getAsString());
    }

    @Test
    public void aSheetTileListsItsSubjectsInABottomSheetAndOpensTheirVideos() throws Exception {
        // The fourth tile (row 3) opens a bottom sheet dialog instead of an activity, so its list
        // is read from the latest dialog.
        CourseActivity page = tapTile("1", "203", 3);
        RecyclerView sheet = rows(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_first_layer));
        assertTrue(CourseActivityTest.texts(sheet, new ArrayList<>()).contains("Quick revision"));
        // The second sheet row opens its videos; the intent is started by the course page that
        // hosts the sheet.
        sheet.getChildAt(1).findViewById(R.id.study_single_itemLL).performClick();
        CourseActivity videos = CourseActivityTest.open(shadowOf(page).getNextStartedActivity());
        RecyclerView list = videos.findViewById(R.id.examPrepLayerRV);
        assertTrue(shown(list).containsAll(List.of("Limits in five minutes", "Derivatives in five minutes")));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.locIV).getVisibility());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void testRowsFollowTheUsersAttemptsAndLockedOnesAreRefused() throws Exception {
        // Signs in before the tile is tapped so attempts can go into the backend's store first;
        // tapTile then skips its own sign-in.
        signIn("1");
        JsonArray attempts = backend.store().data("tests").getAsJsonObject().getAsJsonArray("attempts");
        // Test 502 gets a finished attempt (state 1) and 501 an unfinished one (state 0); these
        // decide the labels each row shows.
        attempts.add(JsonParser.parseString("{\"user_id\":\"1\",\"test_id\":\"502\",\"state\":\"1\"}"));
        attempts.add(JsonParser.parseString("{\"user_id\":\"1\",\"test_id\":\"501\",\"state\":\"0\"}"));
        app.ui.base.AppConstants.courseLockFlag = "1";
        CourseActivity tests = openFirstSubject("1", "203", 2, "Limits tests");
        RecyclerView list = rows(tests.findViewById(R.id.examPrepLayerRV));
        View done = list.getChildAt(0), locked = list.getChildAt(1);
        assertEquals("1 Attempt", ((TextView) done.findViewById(R.id.tv_attempt)).getText().toString());
        // A finished attempt turns the tap target into View results. It opens the result screen
        // with the test id passed as status, the way QuizActivityResultTest opens it.
        tapTarget(done, "View results").performClick();
        Intent result = shadowOf(tests).getNextStartedActivity();
        assertEquals("resultscreen", result.getStringExtra("frag_type"));
        assertEquals("502", result.getStringExtra("status"));
        // The locked row still shows Re-attempt in its attempt strip, but its tap target is gone
        // and its lock is shown.
        assertEquals("Re-attempt", ((TextView) ((LinearLayout) locked.findViewById(R.id.attemptLL)).getChildAt(0)).getText().toString());
        assertTrue(locked.findViewById(R.id.locIV).isShown());
        assertEquals(View.GONE, locked.findViewById(R.id.countTextTV).getVisibility());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aTakenCurriculumTestOffersItsReattemptAndItsNotesDownloadForOfflineUse() throws Exception {
        signIn("1");
        // An attempt for test 501 with state 1 marks that test as taken before the curriculum is
        // loaded.
        backend.store().data("tests").getAsJsonObject().getAsJsonArray("attempts").add(JsonParser.parseString("{\"user_id\":\"1\",\"test_id\":\"501\",\"state\":\"1\"}"));
        // Opens the all-courses list, then taps the first course of the second category, after
        // CourseActivityTest.listed has run on the list.
        CourseActivity all = CourseActivityTest.open(new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "All Courses"));
        CourseActivityTest.listed(all);
        ((RecyclerView) ((RecyclerView) all.findViewById(R.id.courseListRV)).getChildAt(1).findViewById(R.id.recycle_subtopic)).getChildAt(0).findViewById(R.id.parentLL).performClick();
        CourseActivity page = CourseActivityTest.open(shadowOf(all).getNextStartedActivity());
        page.findViewById(R.id.seeAllCurriculumBtn).performClick();
        CourseActivity curriculum = CourseActivityTest.open(shadowOf(page).getNextStartedActivity());
        // The curriculum list nests one list per unit under the same id. The second unit's inner
        // list holds its notes at index 1 and its quiz at index 2.
        RecyclerView derivatives = ((RecyclerView) curriculum.findViewById(R.id.curriculumExpListLL)).getChildAt(1).findViewById(R.id.curriculumExpListLL);
        View quiz = derivatives.getChildAt(2), notes = derivatives.getChildAt(1);
        // The quiz row must span the full width of its list.
        assertEquals(derivatives.getWidth(), quiz.getWidth());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.seeResultIV).getVisibility());
        // On a taken test, the row's deleteIV opens its info dialog with a remarks line and a
        // start button that launches it as a test series.
        ShellTest.tap(quiz.findViewById(R.id.deleteIV));
        FeedTestSupport.idle(10);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Physics Mock Test 1", ((TextView) info.findViewById(R.id.quizTitleTV)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.remarksTV).getVisibility());
        info.findViewById(R.id.startQuizBtn).performClick();
        assertEquals("test_series", shadowOf(curriculum).getNextStartedActivity().getStringExtra("frag_type"));

        // The notes row downloads its file into the app's files directory; the loop waits up to
        // 100 rounds for the row's message to read as downloaded.
        ShellTest.tap(notes.findViewById(R.id.downloadIV));
        TextView message = notes.findViewById(R.id.messageTV);
        for (int i = 0; i < 100 && !message.getText().toString().equals(curriculum.getString(R.string.downloaded_offline)); i++) FeedTestSupport.idle(1);
        assertEquals(curriculum.getString(R.string.downloaded_offline), message.getText().toString());
        // The saved file must begin with the PDF header, so a saved error page fails the test.
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(curriculum.getFilesDir(), "units-notes.pdf").toPath())).startsWith("%PDF"));
    }

    /** The course page's Course Details tab, tapped back from Course Plan, holds the course's description. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theCourseDetailsTabShowsTheCoursesDescription() throws Exception {
        // The test taps to Course Plan and back, so the details tab is reached by a tap and not
        // just left as the first page.
        signIn("1");
        CourseActivity page = CourseActivityTest.open(new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "single_study").putExtra("course_id", "203").putExtra("content_type", ""));
        com.google.android.material.tabs.TabLayout tabs = page.findViewById(R.id.tabs);
        ViewPager pager = page.findViewById(R.id.viewpager);
        ShellTest.tap(tabs.getTabAt(1).view);
        FeedTestSupport.idle(10);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Course Details", tabs.getTabAt(0).getText().toString());
        ShellTest.tap(tabs.getTabAt(0).view);
        FeedTestSupport.idle(10);
        View details = null;
        // The description fragment is found among the manager's fragments; details stays null if
        // none matches, and the assertion after it then throws.
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof app.course.singlestudy.DescriptionFragment) details = f.getView();
        assertEquals(0, pager.getCurrentItem());
        // The page's left edge equals the pager's scroll offset only while this page is the one
        // scrolled into view; its width must match the pager's.
        assertTrue(details.isShown() && details.getWidth() == pager.getWidth() && details.getHeight() > 0 && details.getLeft() == pager.getScrollX());
        // The host draws no web page, so the description is read from what its web view loaded.
        String html = new String(android.util.Base64.decode(shadowOf((android.webkit.WebView) details.findViewById(R.id.webView)).getLastLoadData().data, 0));
        assertEquals("<p>Limits, derivatives and integrals from the start.</p>", html);
    }

    @Test
    public void aLastLayerTileListsEveryItemOfItsSubjectsAndRefusesTheLockedOne() throws Exception {
        // The fifth tile (row 4) is a last layer: its tap goes straight to the item list, with no
        // subject screen in between.
        app.ui.base.AppConstants.courseLockFlag = "1";
        CourseActivity page = tapTile("1", "203", 4);
        CourseActivity sheets = CourseActivityTest.open(shadowOf(page).getNextStartedActivity());
        RecyclerView list = sheets.findViewById(R.id.examPrepLayerRV);
        assertTrue(shown(list).containsAll(List.of("Limit laws sheet", "Derivative table")));
        // The second row is locked and gives only the toast; the first then opens with its PDF
        // address as the image extra.
        list.getChildAt(1).findViewById(R.id.view_pdf).performClick();
        assertEquals("Please buy this course or add to my course", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).findViewById(R.id.view_pdf).performClick();
        assertEquals("https://cdn.example/notes/limit-laws.pdf", shadowOf(sheets).getNextStartedActivity().getStringExtra("image"));
    }
}

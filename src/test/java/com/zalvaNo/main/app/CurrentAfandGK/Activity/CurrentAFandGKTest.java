/*
 * Tests the CA/GK screen: the video list with no range, ranges picked in its from/to dialog, the
 * All tab after a range, refused and empty ranges, and a quiz taken and then reviewed. The saved
 * range keys are cleared in setup because AppPreferences is shared across tests. pickRange opens
 * the dialog from a given view, sets both date pickers in 2026 and taps tv_next. Months are
 * zero-based, as DatePicker takes them, so 11 is December and 10 is November. The quiz list is
 * shown by placing a CurrentQuizFragment over the screen's content instead of navigating to it.
 */
package com.zalvaNo.main.app.CurrentAfandGK.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zalvaNo.main.app.CustomViews.QuizWebView;

import com.zalvaNo.main.app.Feeds.Activity.ShellTest;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.course.curriculum.QuizSolutionsFragment;
import app.current.fragment.CurrentQuizFragment;
import app.network.ApiClient;
import app.registration.FeedTestSupport;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import stubs.server.BackendServer;

/** CA/GK videos: all of them, then those of a date range picked in the screen's from/to dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CurrentAFandGKTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        // As in CurrentAffairsActivityTest: the screens before this one have built a client already.
        ApiClient.create(WebInterface.class);
        // No range, as the screen leaves it when it closes (the earlier tests' screens are never closed).
        app.ui.util.AppPreferences.getInstance().putString("FROM_DATE_FOR_API", "");
        app.ui.util.AppPreferences.getInstance().putString("TO_DATE_FOR_API", "");
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    static void pickRange(CurrentAFandGK screen, int fromDay, int toDay) throws InterruptedException {
        // The short form opens the dialog from customLayout and picks days in month 11, December.
        pickRange(screen, screen.customLayout, 11, fromDay, toDay);
    }

    /** Opens the range dialog from the given view (the Custom Filter button or the date row) and picks days of a month of 2026. */
    static void pickRange(CurrentAFandGK screen, android.view.View opener, int month, int fromDay, int toDay) throws InterruptedException {
        opener.performClick();
        FeedTestSupport.idle(1);
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.date_pick1)).updateDate(2026, month, fromDay);
        ((DatePicker) d.findViewById(R.id.date_pick2)).updateDate(2026, month, toDay);
        ShellTest.tap(d.findViewById(R.id.tv_next)); // on the screen below the one picker shown
        FeedTestSupport.idle(30);
    }

    @Test
    public void allVideosThenARange() throws Exception {
        CurrentAFandGK screen = Robolectric.buildActivity(CurrentAFandGK.class).setup().get();
        FeedTestSupport.idle(30);
        // Four videos with no range, the first titled "RBI policy review".
        assertEquals(4, screen.videoRecycler.getAdapter().getItemCount());
        // With four rows the title and the date row stay on the screen, above the list.
        int[] date = new int[2];
        screen.dateLayout.getLocationInWindow(date);
        assertTrue(screen.titleText.isShown() && screen.dateLayout.isShown() && screen.dateLayout.getHeight() > 0);
        // The bottom of the date row must fall within the window's decor height, so the row is on
        // screen and not pushed below it.
        assertTrue(date[1] + screen.dateLayout.getHeight() <= screen.getWindow().getDecorView().getHeight());
        assertEquals("RBI policy review", screen.videos.get(0).getTitle());

        // 9 to 12 December labels tab 1 "09-Dec-2026 to 12-Dec-2026" and leaves two videos, the
        // second with id 972.
        pickRange(screen, 9, 12);
        assertEquals("09-Dec-2026 to 12-Dec-2026", screen.tabLayout.getTabAt(1).getText().toString());
        assertEquals(2, screen.videoRecycler.getAdapter().getItemCount());
        assertEquals("972", screen.videos.get(1).getId());

        assertTrue(screen.dateLayout.isShown() && screen.dateLayout.getWidth() > 0);
        // Month 10 is November, and 15 to 30 November holds one video, id 974.
        pickRange(screen, screen.dateLayout, 10, 15, 30); // from the date row: only that range's video
        assertEquals(1, screen.videoRecycler.getAdapter().getItemCount());
        assertEquals("974", screen.videos.get(0).getId());
    }

    /** A range picked from the Custom Filter tab, then the All tab: all the videos again, with no range dialog over them. */
    @Test
    public void theAllTabAfterARangeShowsAllVideosWithNoDialog() throws Exception {
        CurrentAFandGK screen = Robolectric.buildActivity(CurrentAFandGK.class).setup().get();
        FeedTestSupport.idle(30);
        ShellTest.tap(screen.tabLayout.getTabAt(1).view);
        FeedTestSupport.idle(30); // the range dialog opens 2.5 s later
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.date_pick1)).updateDate(2026, 11, 9);
        ((DatePicker) d.findViewById(R.id.date_pick2)).updateDate(2026, 11, 12);
        ShellTest.tap(d.findViewById(R.id.tv_next));
        FeedTestSupport.idle(30);
        assertEquals(2, screen.videoRecycler.getAdapter().getItemCount());

        // Going back to tab 0 must clear the range, showing four videos and resetting tab 1's
        // label, without opening the range dialog again.
        ShellTest.tap(screen.tabLayout.getTabAt(0).view);
        FeedTestSupport.idle(30);
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertFalse("a range dialog is open over All", shown.isShowing() && shown.findViewById(R.id.tv_next) != null);
        assertEquals(4, screen.videoRecycler.getAdapter().getItemCount());
        assertEquals("Custom Filter", screen.tabLayout.getTabAt(1).getText().toString());
    }

    /** A range ending before it starts is refused on the screen; one with no videos shows the empty view. */
    @Test
    public void backwardAndEmptyRanges() throws Exception {
        CurrentAFandGK screen = Robolectric.buildActivity(CurrentAFandGK.class).setup().get();
        FeedTestSupport.idle(30);
        // 12 to 9 ends before it starts, so a toast appears and tab 1 keeps its Custom Filter
        // label.
        pickRange(screen, 12, 9);
        assertEquals("Please Enter Valid End Date.", ShadowToast.getTextOfLatestToast());
        assertEquals("Custom Filter", screen.tabLayout.getTabAt(1).getText().toString());

        // The refused range leaves its dialog open, so it is dismissed before the next pick opens
        // a new one.
        ShadowDialog.getLatestDialog().dismiss();
        pickRange(screen, 1, 5);
        // 1 to 5 December has no videos, so the adapter is empty and noDataLayout is visible.
        assertEquals(0, screen.videoRecycler.getAdapter().getItemCount());
        assertEquals(android.view.View.VISIBLE, screen.noDataLayout.getVisibility());
    }

    /** The CA/GK quiz list's first row, in a list newly shown over the screen. */
    static View firstQuizRow(CurrentAFandGK screen) throws InterruptedException {
        CurrentQuizFragment quizzes = CurrentQuizFragment.newInstance();
        // commitNow attaches the fragment over android.R.id.content before the idle. A fresh
        // instance on each call loads the rows again, which the second call relies on.
        screen.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, quizzes).commitNow();
        FeedTestSupport.idle(30);
        return quizzes.recyclerView.getChildAt(0);
    }

    /** The CA/GK quiz list shows each test with its tags; a test taken from its row is submitted, and its row then opens its results. */
    @Test
    public void aCaGkTestIsTakenFromItsRowThenOffersItsResults() throws Exception {
        CurrentAFandGK screen = Robolectric.buildActivity(CurrentAFandGK.class).setup().get();
        FeedTestSupport.idle(30);
        View row = firstQuizRow(screen);
        assertEquals("Weekly GK test 2", ((TextView) row.findViewById(R.id.study_item_titleTV)).getText().toString());
        assertTrue(row.findViewById(R.id.tv_subttile).isShown());
        assertEquals("Economy", ((TextView) row.findViewById(R.id.tv_subttile)).getText().toString());
        // A test not yet taken offers "Start quiz" and shows its tag, Economy, under the title.
        assertEquals("Start quiz", ((TextView) row.findViewById(R.id.countTextTV)).getText().toString());
        ShellTest.tap(row.findViewById(R.id.study_single_itemLL));
        Intent opened = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        // The extra named quiz_status holds 982 here.
        assertEquals("982", opened.getStringExtra("quiz_status"));
        QuizWebView quiz = Robolectric.buildActivity(QuizWebView.class, opened).setup().get();
        FeedTestSupport.idle(20);
        // Two questions. Options are children of quizQuestionLL, so the third option of the first
        // question and the first option of the second are picked by index, and the second
        // nextQuizBT finishes the quiz.
        assertEquals("1/2", ((TextView) quiz.findViewById(R.id.quesCount)).getText().toString());
        android.widget.LinearLayout options = quiz.findViewById(R.id.quizQuestionLL);
        options.getChildAt(2).performClick();
        quiz.findViewById(R.id.nextQuizBT).performClick();
        options.getChildAt(0).performClick();
        quiz.findViewById(R.id.nextQuizBT).performClick();
        FeedTestSupport.idle(20);

        row = firstQuizRow(screen);
        // Once the quiz is submitted, the row offers View results. Its intent carries result_view
        // "1", which opens the solutions at question 1 of 2.
        assertEquals("View results", ((TextView) row.findViewById(R.id.countTextTV)).getText().toString());
        ShellTest.tap(row.findViewById(R.id.study_single_itemLL));
        opened = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("1", opened.getStringExtra("result_view"));
        quiz = Robolectric.buildActivity(QuizWebView.class, opened).setup().get();
        FeedTestSupport.idle(20);
        assertEquals("1/2", ((QuizSolutionsFragment) quiz.defaultFragment).questionCount.getText().toString());
    }
}

/*
 * Robolectric tests drive the daily dose screens end to end against a stub backend that is started
 * fresh for each test. They cover the feeds shell, the NordeNix host with its article, review,
 * current-affair, vocab, video and quiz pages, and the post screen for comments. The helpers
 * laidOut, page, firstQuiz and dragToTheEnd build hosts, force layout so that nested lists create
 * their rows, and scroll those lists. Tests then click rows, wait with FeedTestSupport.idle, and
 * check both the fragments' state and the JSON the backend stored. Several tests end by asserting
 * that the backend met no path it could not answer.
 */
package app.nordenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.NordeNix.Activity.NordeNix;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** The daily dose's post pages in the NordeNix host: lists grouped by day, an article opened and bookmarked. */
@RunWith(RobolectricTestRunner.class)
public class DailyDosePagesTest {
    /**
     * Started in logIn and stopped in stopBackend, so the bookmarks, favourites and comments one
     * test stores never reach the next test.
     */
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        // The address is published before createService below runs, so the service is built only
        // after the property holds this test's backend.
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        // doseId is a static field, so a value set in one test lives on in the next test run in
        // the same JVM.
        app.ui.base.AppConstants.doseId = ""; // a dose tapped in an earlier test would narrow the pages to it
        app.network.ApiClient.createService(com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface.class);
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /**
     * Measures and lays out a list at exactly 1080 by 1920 pixels. Without a layout pass a
     * RecyclerView has made no row views, so getChildAt would return null. It returns the same
     * list so that calls can be chained into a nested list.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void articleFromTheGridIsBookmarkedAndUnmarked() throws Exception {
        // The shell opens the dose home; its second category row (index 1) leads to the articles
        // page.
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(30);
        shell.dailyGyanLayout.performClick();
        FeedTestSupport.idle(30);
        NordeNixHomeFragment dose = (NordeNixHomeFragment) shell.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        laidOut(dose.categoryRecyclerView).getChildAt(1).findViewById(R.id.parentLL).performClick();
        // Robolectric records a started activity instead of launching it, so the test takes the
        // recorded intent and builds the host itself below.
        Intent opened = Shadows.shadowOf(shell).getNextStartedActivity();
        assertEquals("user_post_type_article", opened.getStringExtra("frag_type"));

        NordeNix host = Robolectric.buildActivity(NordeNix.class, opened).setup().get();
        FeedTestSupport.idle(30);
        NordeNixFragment page = (NordeNixFragment) host.getSupportFragmentManager().findFragmentById(R.id.container_study);
        // The seeded articles fall on two days, giving one group per day.
        assertEquals(2, page.postsByDate.size());
        RecyclerView days = laidOut(page.recyclerView);
        // Each day row holds its own nested list of posts, which needs its own layout pass before
        // its first row can be clicked.
        RecyclerView firstDay = laidOut(days.getChildAt(0).findViewById(R.id.quizRV));
        firstDay.getChildAt(0).findViewById(R.id.ibt_daily_dose_vocabRL).performClick();
        FeedTestSupport.idle(5);
        // The article replaces the page in the same container.
        ArticleDetailFragment article = (ArticleDetailFragment) host.getSupportFragmentManager().findFragmentById(R.id.container_study);
        assertEquals("Monsoon and the economy", article.titleView.getText().toString());

        // The two clicks toggle the bookmark. The first adds a bookmark for post 932 in the
        // backend's daily store, and the second removes it and leaves the bookmarks array empty.
        article.bookmarkButton.performClick();
        FeedTestSupport.idle(20);
        assertTrue(article.post.is_bookmarked());
        assertEquals("932", backend.store().data("daily").getAsJsonObject().getAsJsonArray("bookmarks").get(0).getAsJsonObject().get("post_id").getAsString());
        article.bookmarkButton.performClick();
        FeedTestSupport.idle(20);
        assertFalse(article.post.is_bookmarked());
        assertEquals(0, backend.store().data("daily").getAsJsonObject().getAsJsonArray("bookmarks").size());
        // The unhandled paths are the failure message, so a failing run names each request the
        // stub could not answer.
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }

    /** A finger drags the list up from its lower part, once or more, till it is at its end. */
    static void dragToTheEnd(RecyclerView list) throws InterruptedException {
        // A hidden or zero-height list would take the touches without moving, and the loop would
        // end with no new page, so the test fails here instead.
        assertTrue(list.isShown() && list.getHeight() > 0);
        // On a 1920-pixel-high list the finger goes from y 1440 up to y 480 in the middle column,
        // with a move every 20 pixels, which is 49 moves per drag.
        int x = list.getWidth() / 2, from = list.getHeight() * 3 / 4, to = list.getHeight() / 4;
        // Drags repeat while the list can still scroll down, at most 30 times. An appended page
        // makes the list scrollable again, so dragging goes on until the loaded end is reached.
        for (int i = 0; i < 30 && list.canScrollVertically(1); i++) {
            long t = SystemClock.uptimeMillis();
            // The down, the moves and the up share one down time t; the moves and the up are
            // stamped half a second later.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int y = from; y >= to; y -= 20) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, to, 0));
            // A short idle between drags lets the list settle and lets any load it starts run.
            FeedTestSupport.idle(1);
        }
        // A longer idle at the end lets the last page's answer arrive before the caller counts
        // groups.
        FeedTestSupport.idle(30);
    }

    /** An article read and Back: the articles page, dragged to its end, still adds its next page of articles. */
    @Test
    public void afterAnArticleAndBackTheEndOfTheArticlesLoadsTheNextPage() throws Exception {
        // 22 older articles, a day apart: with the seed's 3, a page of 20 and a second of 5.
        JsonArray articles = backend.store().data("daily").getAsJsonObject().getAsJsonArray("articles");
        // The copies are added before the page opens, so the first request already sees 25
        // articles. The 20 on the first page form 19 day groups, and the 5 on the second page each
        // add a day, giving the 24 checked after the drag.
        JsonObject seed = articles.get(0).getAsJsonObject();
        for (int i = 1; i <= 22; i++) {
            // A deep copy, so changing the id and time of one copy leaves the seed and the other
            // copies alone.
            JsonObject a = seed.deepCopy();
            // i from 1 to 22 gives ids 929 down to 908; the nested post_data.post_id is set to the
            // same value.
            a.addProperty("id", String.valueOf(930 - i));
            a.getAsJsonObject("post_data").addProperty("post_id", String.valueOf(930 - i));
            // Each copy is one day (86,400,000 ms) older than the one before, so i = 22 is 22 days
            // before the base time. The value is stored as a string, like the seed's.
            a.addProperty("creation_time", String.valueOf(1796882400000L - i * 86_400_000L));
            articles.add(a);
        }
        NordeNixFragment page = (NordeNixFragment) page("user_post_type_article");
        assertEquals(19, page.postsByDate.size());
        // The host is read from the page's nordeNix field, because page() returns only the
        // fragment.
        NordeNix host = page.nordeNix;
        RecyclerView firstDay = laidOut(laidOut(page.recyclerView).getChildAt(0).findViewById(R.id.quizRV));
        firstDay.getChildAt(0).findViewById(R.id.ibt_daily_dose_vocabRL).performClick();
        FeedTestSupport.idle(5);
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.container_study) instanceof ArticleDetailFragment);
        // assertSame below checks that Back brings back this very fragment instance rather than a
        // new one.
        host.getOnBackPressedDispatcher().onBackPressed();
        FeedTestSupport.idle(5);
        assertSame(page, host.getSupportFragmentManager().findFragmentById(R.id.container_study));

        // The drag to the end must still load the next page on the fragment that came back.
        dragToTheEnd(page.recyclerView);
        assertEquals(24, page.postsByDate.size());
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }

    /** The reviews page, dragged to its end, adds its next page of reviews below the ones read. */
    @Test
    public void theEndOfTheReviewsLoadsTheNextPageBelowThem() throws Exception {
        // 22 older reviews, a day apart: with the seed's 2, a page of 20 and a second of 4.
        JsonArray reviews = backend.store().data("daily").getAsJsonObject().getAsJsonArray("reviews");
        // Copies get ids 919 down to 898, each one day older than the last, with times stored as
        // strings.
        JsonObject seed = reviews.get(0).getAsJsonObject();
        for (int i = 1; i <= 22; i++) {
            JsonObject r = seed.deepCopy();
            r.addProperty("id", String.valueOf(920 - i));
            r.addProperty("creation_time", String.valueOf(1796796000000L - i * 86_400_000L));
            reviews.add(r);
        }
        CurrentAffairFragment page = (CurrentAffairFragment) page("review_of_day");
        // The reviews arrive after setup returns, so this waits up to 100 short idles for the
        // adapter to be set before counting.
        for (int i = 0; i < 100 && page.recyclerView.getAdapter() == null; i++) FeedTestSupport.idle(1);
        assertEquals(20, page.postsByDate.size());
        dragToTheEnd(laidOut(page.recyclerView));
        assertEquals(24, page.postsByDate.size());
        // A first visible position above 0 shows that the list kept its scroll place, with the new
        // reviews added below rather than the list jumping back to the top.
        assertTrue(((androidx.recyclerview.widget.LinearLayoutManager) page.recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    /** The quiz menu's first row, laid out in a NordeNix host opened with this intent. */
    static View firstQuiz(Intent menu) throws InterruptedException {
        // Each call builds a new host from the same intent, so after a quiz is submitted the menu
        // is loaded again from the backend.
        NordeNix host = Robolectric.buildActivity(NordeNix.class, menu).setup().get();
        FeedTestSupport.idle(30);
        QuizFeedFragment quizzes = (QuizFeedFragment) host.getSupportFragmentManager().findFragmentById(R.id.container_study);
        // Two layout passes are needed: the day list, then the first day's nested quiz list, whose
        // first row is returned.
        return laidOut(laidOut(quizzes.quizRecycler).getChildAt(0).findViewById(R.id.quizRV)).getChildAt(0);
    }

    /** The dose's quiz menu lists its quizzes by day; a quiz tapped opens its questions, and once submitted its row shows the attempt and opens its results. */
    @Test
    public void aDailyQuizFromTheShellOpensItsQuestionsAndOnceSubmittedItsResults() throws Exception {
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(30);
        shell.dailyGyanLayout.performClick();
        FeedTestSupport.idle(30);
        NordeNixHomeFragment dose = (NordeNixHomeFragment) shell.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The first category row (index 0) opens the quiz menu.
        laidOut(dose.categoryRecyclerView).getChildAt(0).findViewById(R.id.parentLL).performClick();
        Intent menu = Shadows.shadowOf(shell).getNextStartedActivity();
        View row = firstQuiz(menu);
        assertEquals("0 Attempt", ((android.widget.TextView) row.findViewById(R.id.quizAttempts)).getText().toString());
        row.findViewById(R.id.mainParentLL).performClick();
        FeedTestSupport.idle(20);
        // The row's context is the host built inside firstQuiz, which is the activity that started
        // the quiz.
        Intent opened = Shadows.shadowOf((android.app.Activity) row.getContext()).getNextStartedActivity();
        assertEquals("303", opened.getStringExtra("quiz_status"));
        com.zalvaNo.main.app.CustomViews.QuizWebView quiz = Robolectric.buildActivity(com.zalvaNo.main.app.CustomViews.QuizWebView.class, opened).setup().get();
        FeedTestSupport.idle(20);
        assertEquals("1/2", ((android.widget.TextView) quiz.findViewById(R.id.quesCount)).getText().toString());
        android.widget.LinearLayout options = quiz.findViewById(R.id.quizQuestionLL);
        // The first question shows its four options as children of one layout.
        assertEquals(4, options.getChildCount());
        // One option is picked per question, then Next is tapped; after the second and last
        // question the attempt counts, as the reloaded row shows.
        options.getChildAt(0).performClick();
        quiz.findViewById(R.id.nextQuizBT).performClick();
        options.getChildAt(1).performClick();
        quiz.findViewById(R.id.nextQuizBT).performClick();
        FeedTestSupport.idle(20);

        // A fresh host built from the same menu intent shows the submitted attempt.
        row = firstQuiz(menu);
        assertEquals("1 Attempt", ((android.widget.TextView) row.findViewById(R.id.quizAttempts)).getText().toString());
        android.widget.TextView start = row.findViewById(R.id.quiz_start_TV);
        assertEquals("View results", start.getText().toString());
        // isShown and a positive width check that the label is really laid out and visible, not
        // only that its text was set.
        assertTrue(start.isShown() && start.getWidth() > 0);
        row.findViewById(R.id.mainParentLL).performClick();
        FeedTestSupport.idle(20);
        opened = Shadows.shadowOf((android.app.Activity) row.getContext()).getNextStartedActivity();
        // Tapping a quiz that was already attempted opens it in result view instead of starting a
        // new attempt.
        assertEquals("1", opened.getStringExtra("result_view"));
        quiz = Robolectric.buildActivity(com.zalvaNo.main.app.CustomViews.QuizWebView.class, opened).setup().get();
        FeedTestSupport.idle(20);
        // The results open on the solutions fragment at the first of the two questions.
        assertEquals("1/2", ((app.course.curriculum.QuizSolutionsFragment) quiz.defaultFragment).questionCount.getText().toString());
        assertEquals(View.GONE, quiz.findViewById(R.id.finishQuizLL).getVisibility()); // a Finish that does nothing is not shown
    }

    static Object page(String fragType) throws InterruptedException {
        // Opens a NordeNix host with only the frag_type extra, waits for its loads, and returns
        // whatever fragment sits in container_study. Callers cast it to the page class they
        // expect, so a frag_type that leads elsewhere fails with a ClassCastException.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NordeNix.class).putExtra("frag_type", fragType);
        NordeNix host = Robolectric.buildActivity(NordeNix.class, intent).setup().get();
        FeedTestSupport.idle(30);
        return host.getSupportFragmentManager().findFragmentById(R.id.container_study);
    }

    /** Each page lists its own type of post, grouped by the day it was made, newest day first. */
    @Test
    public void pagesGroupTheirPostsByDay() throws Exception {
        // Each page's first group is checked by its first post's id and by its size: 904 with 2
        // posts for current affairs on 1 day, 922 for reviews over 2 days, and 941 for vocab on 1
        // day.
        CurrentAffairFragment affairs = (CurrentAffairFragment) page("current_affair");
        assertEquals(1, affairs.postsByDate.size()); // the current-affairs path without a date answers the newest day
        assertEquals("904", affairs.postsByDate.values().iterator().next().get(0).getId());
        assertEquals(2, affairs.postsByDate.values().iterator().next().size());
        CurrentAffairFragment reviews = (CurrentAffairFragment) page("review_of_day");
        // Reviews need the same wait for their adapter as in the paging test.
        for (int i = 0; i < 100 && reviews.recyclerView.getAdapter() == null; i++) FeedTestSupport.idle(1);
        assertEquals(2, reviews.postsByDate.size());
        assertEquals("922", reviews.postsByDate.values().iterator().next().get(0).getId());
        NordeNixFragment vocab = (NordeNixFragment) page("vocab");
        assertEquals(1, vocab.postsByDate.size());
        assertEquals("941", vocab.postsByDate.values().iterator().next().get(0).getId());
    }

    /** A current affair's row and the article it opens show its headline. */
    @Test
    public void aCurrentAffairShowsItsHeadlineAndOpensItsArticle() throws Exception {
        CurrentAffairFragment affairs = (CurrentAffairFragment) page("current_affair");
        // Takes the first post of the first day, after laying out the day list and its nested
        // list.
        View row = laidOut(laidOut(affairs.recyclerView).getChildAt(0).findViewById(R.id.quizRV)).getChildAt(0);
        assertEquals("Repo rate stays unchanged", ((android.widget.TextView) row.findViewById(R.id.ibt_current_affair_title)).getText().toString());
        row.findViewById(R.id.currentAffairRL).performClick();
        FeedTestSupport.idle(5);
        // The article opens inside the same activity, replacing the list in container_study.
        ArticleDetailFragment article = (ArticleDetailFragment) affairs.getActivity().getSupportFragmentManager().findFragmentById(R.id.container_study);
        assertEquals("Repo rate stays unchanged", article.titleView.getText().toString());
    }

    /** In Hindi, whose dates put the day first, a current affair's date badge still shows its day above its month. */
    @Test
    @Config(qualifiers = "hi")
    public void inHindiTheDateBadgeShowsTheDayAboveTheMonth() throws Exception {
        // The qualifier runs the test with Hindi resources and locale.
        CurrentAffairFragment affairs = (CurrentAffairFragment) page("current_affair");
        View row = laidOut(laidOut(affairs.recyclerView).getChildAt(0).findViewById(R.id.quizRV)).getChildAt(0);
        // The expected day comes from the first post's creation_time, read in the test's default
        // time zone.
        java.util.Calendar made = java.util.Calendar.getInstance();
        made.setTimeInMillis(Long.parseLong(affairs.postsByDate.values().iterator().next().get(0).getCreation_time()));
        assertEquals(String.valueOf(made.get(java.util.Calendar.DAY_OF_MONTH)), ((android.widget.TextView) row.findViewById(R.id.ibt_current_affair_date1)).getText().toString());
        String month = ((android.widget.TextView) row.findViewById(R.id.ibt_current_affair_date2)).getText().toString();
        // The month label must be non-empty and hold no digit, so a badge that swapped day and
        // month would fail here.
        assertFalse(month, month.isEmpty() || month.matches(".*\\d.*"));
    }

    @Test
    public void theVideoPageListsVideosAndFavouritesOne() throws Exception {
        CurrentAffairFragment2 videos = (CurrentAffairFragment2) page("video");
        // Waits for the video list's adapter before counting rows.
        for (int i = 0; i < 100 && videos.videoRecycler.getAdapter() == null; i++) FeedTestSupport.idle(1);
        RecyclerView list = laidOut(videos.videoRecycler);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ibt_single_vd_iv_share).getVisibility()); // a share that does nothing is not shown
        // The bookmark icon marks the first video as a favourite. The loop waits until the host's
        // videoList records is_favourite "1", and then the backend's favourites are checked for
        // that video's id.
        list.getChildAt(0).findViewById(R.id.ibt_single_vd_iv_bookmark).performClick();
        for (int i = 0; i < 100 && !"1".equals(videos.nordeNix.videoList.get(0).getIs_favourite()); i++) FeedTestSupport.idle(1);
        assertEquals("1", videos.nordeNix.videoList.get(0).getIs_favourite());
        assertEquals(videos.nordeNix.videoList.get(0).getId(), backend.store().data("videos").getAsJsonObject().getAsJsonArray("favourites").get(0).getAsJsonObject().get("video_id").getAsString());
        // Tapping the row itself starts the video detail activity from the host.
        list.getChildAt(0).performClick();
        Intent opened = Shadows.shadowOf(videos.nordeNix).getNextStartedActivity();
        assertEquals(com.zalvaNo.main.app.video.Activity.Video_Detail_IBT.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aReviewOpensItsCommentsAndTakesOne() throws Exception {
        CurrentAffairFragment reviews = (CurrentAffairFragment) page("review_of_day");
        // Waits for the reviews adapter so that the rows exist.
        for (int i = 0; i < 100 && reviews.recyclerView.getAdapter() == null; i++) FeedTestSupport.idle(1);
        RecyclerView day = laidOut(laidOut(reviews.recyclerView).getChildAt(0).findViewById(R.id.quizRV));
        // Tapping a review starts PostActivity, which the test then builds from the recorded
        // intent.
        day.getChildAt(0).findViewById(R.id.currentAffairRL).performClick();
        Intent opened = Shadows.shadowOf(reviews.getActivity()).getNextStartedActivity();
        com.zalvaNo.main.app.Feeds.Activity.PostActivity post = Robolectric.buildActivity(com.zalvaNo.main.app.Feeds.Activity.PostActivity.class, opened).setup().get();
        FeedTestSupport.idle(20);
        // The comments belong to the first fragment of the post screen.
        app.registration.CommonFragment comments = (app.registration.CommonFragment) post.getSupportFragmentManager().getFragments().get(0);
        // One seeded comment is loaded before anything is posted.
        for (int i = 0; i < 100 && comments.comments.isEmpty(); i++) FeedTestSupport.idle(1);
        assertEquals(1, comments.comments.size());
        ((android.widget.EditText) post.findViewById(R.id.writecommentET)).setText("Good summary");
        post.findViewById(R.id.postcommentIBtn).performClick();
        // Waits until the posted comment makes the list two entries long.
        for (int i = 0; i < 100 && comments.comments.size() < 2; i++) FeedTestSupport.idle(1);
        assertEquals(2, comments.comments.size());
        // The list shows the new comment first, while the backend stores it after the seeded one,
        // at index 1, against review 922.
        assertEquals("Good summary", comments.comments.get(0).getComment());
        assertEquals("922", backend.store().data("daily").getAsJsonObject().getAsJsonArray("comments").get(1).getAsJsonObject().get("post_id").getAsString());
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }

    /** A reply to a review's comment is kept under that comment, in daily.json. */
    @Test
    public void aReviewCommentTakesAReply() throws Exception {
        CurrentAffairFragment reviews = (CurrentAffairFragment) page("review_of_day");
        for (int i = 0; i < 100 && reviews.recyclerView.getAdapter() == null; i++) FeedTestSupport.idle(1);
        laidOut(laidOut(laidOut(reviews.recyclerView).getChildAt(0).findViewById(R.id.quizRV))).getChildAt(0).findViewById(R.id.currentAffairRL).performClick();
        com.zalvaNo.main.app.Feeds.Activity.PostActivity post = Robolectric.buildActivity(com.zalvaNo.main.app.Feeds.Activity.PostActivity.class, Shadows.shadowOf(reviews.getActivity()).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(20);
        app.registration.CommonFragment comments = (app.registration.CommonFragment) post.getSupportFragmentManager().getFragments().get(0);
        for (int i = 0; i < 100 && comments.comments.isEmpty(); i++) FeedTestSupport.idle(1);
        // The comment list must be laid out for a view holder to exist at position 0. Its reply
        // link starts a second PostActivity for that comment's thread.
        laidOut(comments.commentList).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.replyTV).performClick();
        com.zalvaNo.main.app.Feeds.Activity.PostActivity replies = Robolectric.buildActivity(com.zalvaNo.main.app.Feeds.Activity.PostActivity.class, Shadows.shadowOf(post).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(20);
        app.registration.CommonFragment thread = (app.registration.CommonFragment) replies.getSupportFragmentManager().getFragments().get(0);
        // The thread starts empty.
        assertEquals(0, thread.comments.size());
        ((android.widget.EditText) replies.findViewById(R.id.writecommentET)).setText("Agreed");
        replies.findViewById(R.id.postcommentIBtn).performClick();
        for (int i = 0; i < 100 && thread.comments.isEmpty(); i++) FeedTestSupport.idle(1);
        assertEquals(1, thread.comments.size());
        com.google.gson.JsonArray stored = backend.store().data("daily").getAsJsonObject().getAsJsonArray("comments");
        // The reply is the last stored comment, and its parent_id is 101, the comment it answers.
        assertEquals("101", stored.get(stored.size() - 1).getAsJsonObject().get("parent_id").getAsString());
    }
}

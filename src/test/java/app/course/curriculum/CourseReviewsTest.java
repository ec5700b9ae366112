/*
 * Robolectric tests that drive the course screens against a local BackendServer and check both the
 * views and the server's stored data. Each test goes through openCourseAs. It starts the server,
 * points the app at it through the backend.url system property and signs in. It then opens All
 * Courses and taps a course, building the course page from the intent that the tap started.
 * storedReview reads the server's course store directly, so assertions can check what the app
 * sent. menu and write act for the review popup and the review form, and the After method stops
 * the server.
 */
package app.course.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.R;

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

import app.course.holder.ReviewDialog;
import app.network.ApiClient;
import app.registration.FeedTestSupport;
import com.zalvaNo.main.app.Courses.Activity.CourseActivityTest;
import com.zalvaNo.main.app.Feeds.Activity.ShellTest;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import stubs.server.BackendServer;

/** A course's reviews: the learner's own review edited, deleted and added again; the review list and its dialog. */
@RunWith(RobolectricTestRunner.class)
public class CourseReviewsTest {
    /**
     * Set by openCourseAs, so each test gets its own server, which the After method stops.
     */
    private BackendServer backend;
    /** The rating that All Courses shows on the row openCourseAs taps. */
    private TextView listedRating;

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /** Signs in as the user and opens the Mechanics course page from All Courses. */
    CourseActivity openMechanicsAs(String userId) throws Exception {
        return openCourseAs(userId, 0);
    }

    /** Signs in as the user and opens the course page of the first course in this category row (0 Mechanics, 1 Calculus) from All Courses. */
    CourseActivity openCourseAs(String userId, int row) throws Exception {
        // A new server is started on each call. Its URL is placed in backend.url before login and
        // service creation so that both are set up against it.
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, userId);
        ApiClient.createService(WebInterface.class);
        // All Courses is a CourseActivity chosen by the frag_type extra. setup runs it through
        // create, start and resume.
        CourseActivity all = Robolectric.buildActivity(CourseActivity.class, new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "All Courses")).setup().get();
        // idle gives the loading started by setup time to finish before the list is read.
        FeedTestSupport.idle(30);
        RecyclerView rows = all.findViewById(R.id.courseListRV);
        // Rows exist as child views only after layout, so the list is measured and then laid out
        // at 1080 by 1920 before getChildAt is used.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Inside the chosen category row, the first child of the nested subtopic list is the
        // course card. Its rating view is kept for the no-reviews test.
        View course = ((RecyclerView) rows.getChildAt(row).findViewById(R.id.recycle_subtopic)).getChildAt(0);
        listedRating = course.findViewById(R.id.ratingTV);
        course.findViewById(R.id.parentLL).performClick();
        // The tap only records the start. The course page is built from that recorded intent and
        // then given time to load.
        CourseActivity page = Robolectric.buildActivity(CourseActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(30);
        return page;
    }

    /**
     * Returns the first entry in the courses store's reviews array whose user_id matches, or null
     * when none does. The tests use null to detect a deletion or a submit that was refused.
     */
    JsonObject storedReview(String userId) {
        for (JsonElement e : backend.store().data("courses").getAsJsonObject().getAsJsonArray("reviews")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The review menu is an androidx PopupMenu, which Robolectric can't click: the test calls what its items call. */
    void menu(CourseActivity page, boolean edit) {
        // The options view is clicked as it would be on screen, and then the item's action is
        // called on the fragment held in fragment_container.
        page.findViewById(R.id.optionTV).performClick();
        SingleCourseFragment f = (SingleCourseFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (edit) f.fillEditReview();
        else f.onDeleteConfirmed();
    }

    /**
     * Fills the review text and stars, submits, and waits. Passing 0 stars leaves the rating bar
     * empty, which the first test uses to show that a submit without stars is refused.
     */
    void write(CourseActivity page, String text, float stars) throws Exception {
        ((EditText) page.findViewById(R.id.writereviewET)).setText(text);
        ((RatingBar) page.findViewById(R.id.ratingBar)).setRating(stars);
        page.findViewById(R.id.btn_submit).performClick();
        FeedTestSupport.idle(30);
    }

    @Test
    public void aLearnerEditsDeletesAndAddsTheirOwnReview() throws Exception {
        // User 3 already has a stored review of Mechanics, and the page shows its text.
        CourseActivity page = openMechanicsAs("3");
        assertEquals("Clear and short sessions.", ((TextView) page.findViewById(R.id.reviewTextTV)).getText().toString());
        menu(page, true);
        write(page, "Good pace.", 5);
        // After the edit, the store holds the new text and a rating of 5.0, and the page shows the
        // new text.
        assertEquals("Good pace.", storedReview("3").get("text").getAsString());
        assertEquals("5.0", storedReview("3").get("rating").getAsString());
        assertEquals("Good pace.", ((TextView) page.findViewById(R.id.reviewTextTV)).getText().toString());
        menu(page, false);
        FeedTestSupport.idle(30);
        // The delete removes the entry from the store and shows the write box again, so a new
        // review can be added.
        assertNull(storedReview("3"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.writereviewET).getVisibility());
        // With zero stars nothing is stored. The same text sent with 4 stars is then saved.
        write(page, "Worth it.", 0);
        assertNull(storedReview("3"));
        write(page, "Worth it.", 4);
        assertEquals("Worth it.", storedReview("3").get("text").getAsString());
    }

    @Test
    public void theReviewListNeedsStarsAndOnlyLearnersMayReview() throws Exception {
        // User 1 has no review of this course, so the block for the user's own review stays
        // hidden.
        CourseActivity page = openMechanicsAs("1");
        assertEquals(View.GONE, page.findViewById(R.id.userReviewsLL).getVisibility());
        // See all reviews starts another CourseActivity, which is built here from the recorded
        // intent.
        page.findViewById(R.id.seeAllReviewsBtn).performClick();
        CourseActivity list = Robolectric.buildActivity(CourseActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(30);
        RecyclerView reviews = list.findViewById(R.id.reviewsListRV);
        reviews.measure(0, 0);
        reviews.layout(0, 0, 1080, 1920);
        // The list shows the existing review through its reviewer's name and its text.
        assertTrue(CourseActivityTest.texts(reviews, new ArrayList<>()).containsAll(java.util.List.of("Meera Nair", "Clear and short sessions.")));
        assertEquals(View.GONE, reviews.getChildAt(0).findViewById(R.id.editReviewIBtn).getVisibility()); // no pencil that does nothing on another's review
        ((EditText) list.findViewById(R.id.writereviewET)).setText("Nice course.");
        list.findViewById(R.id.postreviewIBtn).performClick();
        ReviewDialog dialog = (ReviewDialog) ShadowDialog.getLatestDialog();
        dialog.submitButton.performClick();
        assertEquals("Please choose rating", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // With 4 stars the submit goes through, yet nothing is stored for user 1 and the list
        // still holds one item. This matches the rule in the test name that only learners may
        // review.
        dialog.ratingBar.setRating(4);
        dialog.submitButton.performClick();
        FeedTestSupport.idle(30);
        assertNull(storedReview("1"));
        assertEquals(1, reviews.getAdapter().getItemCount());
        // On failure the message lists the requests the server had no handler for, so the test
        // passes only when every call made was one the server knows.
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }

    /** A course that nobody reviewed is rated 0, in All Courses as on its page, and its "See all reviews" shows the backend's message in place of the list. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aCourseWithNoReviewsShowsTheBackendsMessage() throws Exception {
        // Row 1 opens a course with no reviews. The 411 by 891 dp qualifiers give the views real
        // sizes, so the shown, width and height checks prove the texts are actually laid out.
        CourseActivity page = openCourseAs("1", 1);
        assertTrue(listedRating.isShown() && listedRating.getWidth() > 0);
        assertEquals("0.0", listedRating.getText().toString());
        // The page shows the 0 rating both as text and as an empty rating bar.
        assertEquals("0.0", ((TextView) page.findViewById(R.id.ratingcourseTV)).getText().toString());
        assertEquals(0f, ((RatingBar) page.findViewById(R.id.ratingRB)).getRating(), 0f);
        ShellTest.tap(page.findViewById(R.id.seeAllReviewsBtn));
        CourseActivity list = Robolectric.buildActivity(CourseActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(30);
        // The reviews screen shows the backend's message in errorTV, which must be visible and
        // have a height.
        TextView message = list.findViewById(R.id.errorTV);
        assertTrue(message.isShown() && message.getHeight() > 0);
        assertEquals("No reviews yet.", message.getText().toString());
    }

    /** The instructor, unreviewed, is rated 0.0 on the course page and the profile; after a 3-star review both show 3.0. */
    @Test
    public void aLearnerReviewsTheInstructorAndTheListShowsIt() throws Exception {
        CourseActivity page = openMechanicsAs("3");
        // ratingcountTV shows the instructor rating in the form value/5.0.
        assertEquals("0.0/5.0", ((TextView) page.findViewById(R.id.ratingcountTV)).getText().toString());
        // The instructor profile is another CourseActivity, built from the intent that the profile
        // button records.
        page.findViewById(R.id.viewProfileBtn).performClick();
        CourseActivity profile = Robolectric.buildActivity(CourseActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(30);
        assertEquals("0.0/5.0", ((TextView) profile.findViewById(R.id.ratingcountTV)).getText().toString());
        write(profile, "Explains clearly.", 3);
        // storedReview reads only course reviews, and user 3's entry there still holds the old
        // text. The instructor review is therefore stored apart from the course review.
        JsonObject stored = storedReview("3");
        assertEquals("Clear and short sessions.", stored.get("text").getAsString());
        assertEquals("Explains clearly.", ((TextView) profile.findViewById(R.id.reviewTextTV)).getText().toString());
        // One 3-star review on a starting rating of 0.0 gives 3.0 in both the count field and the
        // course rating field.
        assertEquals("3.0/5.0", ((TextView) profile.findViewById(R.id.ratingcountTV)).getText().toString());
        assertEquals("3.0", ((TextView) profile.findViewById(R.id.ratingcourseTV)).getText().toString());
        // Rebuilding the course page from its own intent shows 3.0/5.0, so the new rating is read
        // again when the page reloads.
        CourseActivity again = Robolectric.buildActivity(CourseActivity.class, page.getIntent()).setup().get();
        FeedTestSupport.idle(30);
        assertEquals("3.0/5.0", ((TextView) again.findViewById(R.id.ratingcountTV)).getText().toString());
        profile.findViewById(R.id.seeAllReviewsBtn).performClick();
        CourseActivity list = Robolectric.buildActivity(CourseActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(30);
        RecyclerView reviews = list.findViewById(R.id.reviewsListRV);
        reviews.measure(0, 0);
        reviews.layout(0, 0, 1080, 1920);
        // The first text in the list is still the same reviewer's name, and the new instructor
        // review text appears in the list.
        assertEquals(java.util.List.of("Meera Nair"), CourseActivityTest.texts(reviews, new ArrayList<>()).subList(0, 1));
        assertTrue(CourseActivityTest.texts(reviews, new ArrayList<>()).contains("Explains clearly."));
    }
}

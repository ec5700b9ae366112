/*
 * Drives the post flow from the shell against a stub backend that starts with 25 feed posts,
 * logged in as user 1. The answer helper plays the activity-result round trip: it builds the
 * screen from the intent the host started for a result, lets a lambda act on it, then hands the
 * screen's result code and intent back to the host. Each picker (category, tags, image crop) thus
 * runs in turn on the same PostActivity. The tests then wait for the backend to hold a 26th post
 * and check its fields, or check that nothing was added when the form is refused.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.registration.FeedTestSupport;
import app.registration.FeedsFragment;
import app.registration.FeedsFragmentTest;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import stubs.server.BackendServer;

/** A post made from the shell's post button: intro, category, tagged people and a photo; it then heads the feed. */
@RunWith(RobolectricTestRunner.class)
public class NewPostTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        AppPreferences.getInstance().remove("is_phone_verified"); // the mobile OTP sign-in never writes it
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /** Runs the screen that the host started for a result and hands its answer back to the host. */
    private static <T extends Activity> T answer(Activity host, Class<T> screen, Act<T> act) throws Exception {
        // The request's own intent both builds the screen and is passed to receiveResult, so the
        // result is matched to the request the host made.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(host).getNextStartedActivityForResult();
        T s = Robolectric.buildActivity(screen, asked.intent).setup().get();
        FeedTestSupport.idle(10);
        act.on(s);
        // Idling after the act lets the screen set its result and finish before the result is
        // read.
        FeedTestSupport.idle(5);
        Shadows.shadowOf(host).receiveResult(asked.intent, Shadows.shadowOf(s).getResultCode(), Shadows.shadowOf(s).getResultIntent());
        return s;
    }

    /**
     * A lambda type that may throw, since the steps inside idle the looper and can be interrupted.
     */
    interface Act<T> {
        void on(T screen) throws Exception;
    }

    /**
     * Each tap is followed by an idle, so the screen's handlers run before the next tap.
     */
    private static void tapRow(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        FeedTestSupport.idle(5);
    }

    @Test
    public void postWithCategoryTagAndPhotoHeadsTheFeed() throws Exception {
        // A 20×20 JPEG is stored under the key that the user's profile_picture URL ends with, so
        // the owner's photo in the feed row can be fetched from the backend.
        java.io.ByteArrayOutputStream face = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, face);
        backend.store().objects().put("mediabucket/cp_profile_images/1.jpg", new stubs.server.S3Api.StoredObject("image/jpeg", face.toByteArray()));
        backend.store().userById("1").addProperty("profile_picture", "https://s3.ap-south-1.amazonaws.com/mediabucket/cp_profile_images/1.jpg");
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        // openFeed yields the shell's feed fragment, whose list is checked after the refresh.
        FeedsFragment feed = FeedsFragmentTest.openFeed(activity);
        activity.findViewById(R.id.postFAB).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        // The post button tap also starts the intro screen, built here from the started intent.
        IBTPostIntro intro = Robolectric.buildActivity(IBTPostIntro.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        // Five taps on the info text finish the intro and set first_post, as the two assertions
        // then show.
        for (int i = 0; i < 5; i++) intro.findViewById(R.id.ibt_post_query_info_tv).performClick();
        assertTrue(intro.isFinishing());
        assertTrue(AppPreferences.getInstance().getBoolean("first_post"));
        // With the intro done, the sheet's post row starts PostActivity.
        sheet.findViewById(R.id.bs_post_a_query_LL).performClick();
        PostActivity post = Robolectric.buildActivity(PostActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(10);

        ((EditText) post.findViewById(R.id.postTextET)).setText("Notes on the mole concept");
        post.findViewById(R.id.chooseCategoryTV).performClick();
        // Two taps on the first row pick an exam category and then a subject; the stored post
        // later carries main_sub_cat 101 and subject_id 1.
        answer(post, ChooseCatToPost.class, s -> {
            tapRow(s, R.id.examsCategoryMainLL);
            tapRow(s, R.id.examsCategoryMainLL);
        });
        post.findViewById(R.id.tagPeopleTV).performClick();
        answer(post, TagSelection.class, s -> {
            RecyclerView users = s.findViewById(R.id.usersListRV);
            // Measuring and laying out at 1080×1920 gives the list child views, so a holder exists
            // at position 0 to click.
            users.measure(0, 0);
            users.layout(0, 0, 1080, 1920);
            // Tags the first listed user; the stored post later reads tag_people "2".
            users.findViewHolderForAdapterPosition(0).itemView.performClick();
            s.findViewById(R.id.ibt_toolbar_next).performClick();
        });

        // A 40×40 JPEG in the cache directory is the file handed back as the gallery result.
        File photo = new File(post.getCacheDir(), "board.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The image dialog's list item at position 1 starts the request for a result that is
        // answered next with the photo's file URI.
        post.findViewById(R.id.addImageTV).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = Shadows.shadowOf(post).getNextStartedActivityForResult();
        Shadows.shadowOf(post).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The crop screen is only built and idled; whatever result it has set is handed back to
        // PostActivity.
        answer(post, com.theartofdev.edmodo.cropper.CropImageActivity.class, s -> { });

        post.findViewById(R.id.postBtn).performClick();
        JsonArray posts = backend.store().data("feed").getAsJsonObject().getAsJsonArray("posts");
        // posts.size() is read again on each pass, so the loop ends once the backend has added to
        // this array, or after 100 rounds of idling and 50 ms sleeps.
        for (int i = 0; i < 100 && posts.size() == 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Index 25 is the 26th entry, the one appended after the 25 the store starts with.
        JsonObject made = posts.get(25).getAsJsonObject();
        assertEquals("Notes on the mole concept", made.getAsJsonObject("post_data").get("text").getAsString());
        assertEquals("101", made.get("main_sub_cat").getAsString());
        assertEquals("1", made.get("subject_id").getAsString());
        assertEquals("2", made.get("tag_people").getAsString());
        String link = made.getAsJsonObject("post_data").getAsJsonArray("post_file").get(0).getAsJsonObject().get("link").getAsString();
        // The lower-cased link must end with some key in the object store, showing that the photo
        // was uploaded there.
        assertTrue(link, backend.store().objects().keySet().stream().anyMatch(k -> link.toLowerCase().endsWith(k)));
        FeedTestSupport.idle(10);
        assertTrue(post.isFinishing());
        // After the refresh, the new post's id 26 heads the feed.
        activity.onRefresh();
        FeedTestSupport.idle(30);
        assertEquals("26", feed.posts.get(0).getId());
        // The new post's photo and its owner's profile photo load from the backend into its row.
        feed.feedRecyclerView.scrollToPosition(0);
        View row = null;
        // Loops until row 0 is bound and its post_image holds a drawable, up to 100 rounds;
        // sleeping between idles gives background work time that idling the main looper alone does
        // not.
        for (int i = 0; i < 100 && (row == null || ((android.widget.ImageView) row.findViewById(R.id.post_image)).getDrawable() == null); i++) {
            FeedTestSupport.idle(1);
            Thread.sleep(50);
            RecyclerView.ViewHolder holder = feed.feedRecyclerView.findViewHolderForAdapterPosition(0);
            row = holder == null ? null : holder.itemView;
        }
        FeedTestSupport.idle(5);
        View shown = row.findViewById(R.id.post_image);
        // The image must be on screen with a non-zero size, not merely bound.
        assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        // The owner's image must hold a BitmapDrawable, decoded from the JPEG stored before the
        // shell started.
        assertTrue(((android.widget.ImageView) row.findViewById(R.id.post_owner_image)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    /** With two exam categories the post asks for the exam, then its sub-exam, then the subject, each a shown row. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aUserWithTwoExamCategoriesPostsAfterExamSubExamAndSubject() throws Exception {
        FeedsFragmentTest.openFeed(Robolectric.buildActivity(FeedsActivity.class).setup().get()); // the feed saves the subjects
        // Two exams, each with one sub-exam (1 with 101, 2 with 201), are cached under "category",
        // giving the user two exam categories to choose from.
        LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> categories = new LinkedHashMap<>();
        for (String[] c : new String[][]{{"1", "Engineering Entrance", "101", "Engineering Main"}, {"2", "Medical Entrance", "201", "Medical Undergraduate"}}) {
            SubStreamResponse sub = new SubStreamResponse();
            sub.setId(c[2]);
            sub.setParent_id(c[0]);
            sub.setText_name(c[3]);
            categories.put(new StreamResponse(c[0], c[1]), new ArrayList<>(List.of(sub)));
        }
        AppUtils2.getCache(RuntimeEnvironment.getApplication()).put("category", categories);
        // PostActivity is opened straight from an intent with frag_type "post_frag" and
        // new_post_type 4, without the shell's post sheet.
        Intent open = new Intent().setClassName("com.zalvaNo.main.app", PostActivity.class.getName()).putExtra("frag_type", "post_frag").putExtra("new_post_type", 4);
        PostActivity post = Robolectric.buildActivity(PostActivity.class, open).setup().get();
        ((EditText) post.findViewById(R.id.postTextET)).setText("Which book for organic chemistry?");
        post.findViewById(R.id.chooseCategoryTV).performClick();
        answer(post, ChooseCatToPost.class, s -> {
            RecyclerView exams = s.findViewById(R.id.ibt_course_selection_rv);
            // getChildAt(1) is the second exam row; tapShown fails the test if that row has no
            // size or is hidden.
            tapShown(exams.getChildAt(1).findViewById(R.id.parentLL)); // Medical Entrance
            tapShown(s.findViewById(R.id.examsCategoryMainLL)); // its sub-exam
            tapShown(s.findViewById(R.id.examsCategoryMainLL)); // the first subject
        });
        post.findViewById(R.id.postBtn).performClick();
        JsonArray posts = backend.store().data("feed").getAsJsonObject().getAsJsonArray("posts");
        // Waits up to 100 idles for the backend to append the 26th post.
        for (int i = 0; i < 100 && posts.size() == 25; i++) FeedTestSupport.idle(1);
        // 201 is the second exam's sub-exam, so the exam picked first decides the sub-exam that is
        // stored.
        assertEquals("201", posts.get(25).getAsJsonObject().get("main_sub_cat").getAsString());
        assertEquals("1", posts.get(25).getAsJsonObject().get("subject_id").getAsString());
    }

    /**
     * Asserting visibility and a non-zero size first makes a tap on a view that was never laid out
     * fail instead of clicking silently.
     */
    private static void tapShown(View v) throws InterruptedException {
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
        FeedTestSupport.idle(5);
    }

    @Test
    public void postScreenRefusesAnEmptyTextAndAMissingCategory() throws Exception {
        Intent open = new Intent().setClassName("com.zalvaNo.main.app", PostActivity.class.getName())
                .putExtra("frag_type", "post_frag").putExtra("new_post_type", 4);
        PostActivity post = Robolectric.buildActivity(PostActivity.class, open).setup().get();
        EditText text = post.findViewById(R.id.postTextET);
        post.findViewById(R.id.postBtn).performClick();
        // An empty text sets an error on the field, and the category is not reached.
        assertTrue(text.getError() != null);
        text.setText("A post without a category");
        post.findViewById(R.id.postBtn).performClick();
        FeedTestSupport.idle(10);
        // With text but no category, a toast asks for the exam category.
        assertEquals(post.getString(R.string.choose_exam_category), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Neither refused tap added a post: the store still holds its 25.
        assertEquals(25, backend.store().data("feed").getAsJsonObject().getAsJsonArray("posts").size());
    }
}

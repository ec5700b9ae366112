/*
 * Tests the comment screen, a PostActivity holding a CommonFragment, against a stub backend logged
 * in as user 1 in @Before and stopped in @After. The tests cover a comment with a photo, a
 * comment's reply thread and a reply to it, a post opened from a comment notification, and editing
 * one's own comment with a tag added. A screen opened by a click is built from the Intent that the
 * click recorded on the Robolectric shadow. Each result is checked both in the fragment's comments
 * list and in the backend's stored feed comments.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.adapter.CommentAdapter;
import app.model.ParcelableItem;
import app.registration.CommonFragment;
import app.registration.FeedTestSupport;
import app.registration.FeedsFragment;
import app.registration.FeedsFragmentTest;
import stubs.server.BackendServer;

/** A comment with a photo, and the replies of a comment opened from its reply link. */
@RunWith(RobolectricTestRunner.class)
public class CommentRepliesTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /**
     * Reads the stored comment at the highest index and throws if the array is empty.
     */
    private JsonObject lastComment() {
        JsonArray all = backend.store().data("feed").getAsJsonObject().getAsJsonArray("comments");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private PostActivity open(Intent intent) throws Exception {
        // The idle after setup lets the screen's load requests finish before callers read its
        // fragment.
        PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        FeedTestSupport.idle(20);
        return post;
    }

    /** The feed's first post's comment page, opened from its comment button. */
    private PostActivity openFirstPostsComments() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedsFragment feed = FeedsFragmentTest.openFeed(activity);
        // measure(0, 0) is unspecified both ways. The layout then gives a 1080 by 1920 area, so
        // that position 0 has a view holder, which would otherwise be null.
        feed.feedRecyclerView.measure(0, 0);
        feed.feedRecyclerView.layout(0, 0, 1080, 1920);
        feed.feedRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.post_comment).performClick();
        return open(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void commentWithAPhotoIsUploadedAndRepliesListAndTakeAReply() throws Exception {
        PostActivity post = openFirstPostsComments();
        CommonFragment comments = (CommonFragment) post.getSupportFragmentManager().getFragments().get(0);
        // Writes a real 40 by 40 JPEG into the cache directory, so the upload has a readable image
        // file.
        File photo = new File(post.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ArrayList<ParcelableItem> picked = new ArrayList<>();
        picked.add(new ParcelableItem(1, "photo", photo.getPath(), true));
        // Hands the picked image to the fragment as a successful activity result under the
        // "images" extra, as a picker would return it.
        comments.onActivityResult(2222, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", picked));
        ((EditText) post.findViewById(R.id.writecommentET)).setText("See the diagram");
        post.findViewById(R.id.postcommentIBtn).performClick();
        // The upload finishes asynchronously. The loop polls up to 100 times at 50 ms (about 5 s)
        // and idles the main looper each time, until the stored comment has a files array. If it
        // times out, the next line fails on the missing array.
        for (int i = 0; i < 100 && !lastComment().has("files"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        String link = lastComment().getAsJsonArray("files").get(0).getAsJsonObject().get("link").getAsString();
        // The link is lowercased before the suffix check, so it matches only a stored object key
        // that is itself lowercase.
        assertTrue(link, backend.store().objects().keySet().stream().anyMatch(k -> link.toLowerCase().endsWith(k)));
        FeedTestSupport.idle(20);

        RecyclerView list = comments.commentList;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The comment that has a reply sits at the last position of the fragment's list.
        int first = comments.comments.size() - 1;
        assertEquals("Very useful, thanks", comments.comments.get(first).getComment());
        View replyLink = list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.commentcountTV);
        assertTrue(replyLink.isShown() && replyLink.getHeight() > 0); // "See 1 previous reply"
        replyLink.performClick();
        // The reply link starts a new PostActivity for that comment's thread, built here from the
        // recorded Intent.
        PostActivity replies = open(Shadows.shadowOf(post).getNextStartedActivity());
        CommonFragment thread = (CommonFragment) replies.getSupportFragmentManager().getFragments().get(0);
        // The thread opens with only the one existing reply.
        assertEquals(1, thread.comments.size());
        assertEquals("Glad it helped", thread.comments.get(0).getComment());
        ((EditText) replies.findViewById(R.id.writecommentET)).setText("Me too");
        replies.findViewById(R.id.postcommentIBtn).performClick();
        FeedTestSupport.idle(30);
        // The reply is stored with parent_id 1, the id of the opened comment. The thread's list
        // grows to two without being reopened.
        assertEquals("1", lastComment().get("parent_id").getAsString());
        assertEquals(2, thread.comments.size());
    }

    @Test
    public void commentNotificationOpensItsPostFromTheCommentAlone() throws Exception {
        Robolectric.buildActivity(FeedsActivity.class).setup();
        FeedTestSupport.idle(20);
        // The Intent names PostActivity by package and class and carries only frag_type and
        // comment_id. So the screen has to find post 25 from comment 1 alone.
        Intent push = new Intent().setClassName("com.zalvaNo.main.app", PostActivity.class.getName())
                .putExtra("frag_type", "comment").putExtra("comment_id", "1");
        PostActivity post = open(push);
        CommonFragment comments = (CommonFragment) post.getSupportFragmentManager().getFragments().get(0);
        assertEquals("25", comments.post.getId());
        assertEquals("Very useful, thanks", comments.comments.get(0).getComment());
    }

    /**
     * The learner edits their own untagged comment and tags someone while editing: the new text
     * and the tag are stored. The row's menu is an androidx PopupMenu, which Robolectric can't
     * click: the test calls what its Edit item calls.
     */
    @Test
    public void ownCommentIsEditedWithAPersonTagged() throws Exception {
        PostActivity post = openFirstPostsComments();
        CommonFragment comments = (CommonFragment) post.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = comments.commentList;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Existing comment notes the row; the position is the last in the fragment list.
        int own = comments.comments.size() - 1; // "Very useful, thanks", user 1's, no tags
        CommentAdapter.CommentViewHolder row = (CommentAdapter.CommentViewHolder) list.findViewHolderForAdapterPosition(own);
        ShellTest.tap(row.itemView.findViewById(R.id.moreoptionIV));
        row.startEdit();
        // Edit mode changes the row's views. Measuring again with exact specs and laying out again
        // gives the tag button and the edit box a size, so that the taps land.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ShellTest.tap(row.itemView.findViewById(R.id.addusertagcommentlistLL));
        FeedTestSupport.idle(5);
        // Keeps the id of the first person the tag dialog offers, to compare with the stored
        // tag_people.
        String picked = ((app.registration.TagPeopleDialog) post.getSupportFragmentManager().findFragmentByTag("dialog")).choices.get(0).getId();
        // The dialog's ListView is found by searching its window's view tree.
        ListView people = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShellTest.tap(people.getChildAt(0));
        // performItemClick passes position 0 straight to the list's item click listener, after the
        // tap on the same row.
        people.performItemClick(people.getChildAt(0), 0, 0);
        FeedTestSupport.idle(5);
        ((EditText) row.itemView.findViewById(R.id.writecommentET)).setText("Very useful, thanks a lot");
        ShellTest.tap(row.itemView.findViewById(R.id.postcommentIBtn));
        FeedTestSupport.idle(30);
        // The edited comment is read at index 0 of the stored comments, while the fragment holds
        // it at its last position.
        JsonObject stored = backend.store().data("feed").getAsJsonObject().getAsJsonArray("comments").get(0).getAsJsonObject();
        assertEquals("Very useful, thanks a lot", stored.get("comment").getAsString());
        assertEquals(picked, stored.get("tag_people").getAsString());
        // The fragment's own copy of the comment now carries one tagged person as well.
        assertEquals(1, comments.comments.get(own).getTagged_people().size());
    }

    /**
     * Searches depth first in child order and returns the first ListView found, or null. A
     * ListView is matched before the ViewGroup check, so its children are never searched.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}

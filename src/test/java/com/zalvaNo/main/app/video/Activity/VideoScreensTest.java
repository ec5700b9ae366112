/*
 * Runs the recorded and live video screens against the backend's video data and a Realtime
 * Database reference that lives as long as the process. Covers live chat sending, how broadcasts
 * and replies are filtered and removed, comments on a recorded video, and feedback on a course
 * video. `tap` and `video` come from `LiveAwsActivity1Test`, and `stored` reads what the backend
 * kept. Setup clears the chat and quiz nodes, because data in that tree otherwise carries over
 * between tests.
 */
package com.zalvaNo.main.app.video.Activity;

import static com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1Test.tap;
import static com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1Test.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonArray;
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.registration.FeedTestSupport;
import app.video.adapter.CommentAdapter;
import stubs.server.BackendServer;

/** The recorded, YouTube and live-YouTube video screens against videos.json. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    /**
     * Backend for the current test, logged in as user 1, so messages and comments with id "1" are
     * the user's own.
     */
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
        // The Realtime Database stand-in keeps one tree per process: each test starts without the others' nodes.
        for (String node : new String[] {"zalvaNo_chat", "zalvaNo_quiz", "zalvaNo_quiz_response"}) FirebaseDatabase.getInstance().getReference().child(node).removeValue();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /**
     * One named array from the backend's stored video data, such as "comments" or "feedback".
     */
    JsonArray stored(String list) {
        return backend.store().data("videos").getAsJsonObject().getAsJsonArray(list);
    }

    /**
     * Measures and lays out at 1080x1920 so rows exist as children and view holders.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aLiveYouTubeClassOpensWithItsChatAndOneNotStartedSaysSo() throws Exception {
        // Video 504 opens no screen and only shows the not-started toast.
        assertNull(tap(video("3", "504")));
        assertEquals("Live Streaming not  yet started", ShadowToast.getTextOfLatestToast());
        LiveStreamingYoutube a = Robolectric.buildActivity(LiveStreamingYoutube.class, tap(video("3", "506"))).setup().get();
        assertEquals("Live: Trigonometry Doubts", ((TextView) a.findViewById(R.id.title)).getText().toString());
        ((EditText) a.findViewById(R.id.et_message)).setText("Is sin 90 one?");
        a.findViewById(R.id.iv_send).performClick();
        // Gives the database listener time to deliver the sent message back into the chat list.
        FeedTestSupport.idle(3);
        RecyclerView chat = laidOut(a.findViewById(R.id.recycler_view));
        assertEquals(1, chat.getAdapter().getItemCount());
        assertEquals("Is sin 90 one?", ((TextView) chat.getChildAt(0).findViewById(R.id.tv_user)).getText().toString());
    }

    @Test
    public void theClassChatShowsBroadcastsAndRepliesToTheUserInTheOrderSentAndDropsRemovedOnes() throws Exception {
        // The chat node for class 506, the live video opened below.
        DatabaseReference chat = FirebaseDatabase.getInstance().getReference().child("zalvaNo_chat/class506");
        LiveStreamingYoutube a = Robolectric.buildActivity(LiveStreamingYoutube.class, tap(video("3", "506"))).setup().get();
        // The reference is kept so this message can be removed later in the test.
        DatabaseReference first = chat.push();
        first.setValue(message("2", "First note", "admin", null));
        // Of the four messages pushed, three rows are expected: the two admin notes and the admin
        // reply to user 1's message. This message from user 3 is not expected in the list.
        chat.push().setValue(message("3", "A question from Kiran", "android", null));
        // A reply carries the message it answers as a nested "original" map.
        chat.push().setValue(message("2", "Yes, sin 90 is one", "admin", message("1", "Is sin 90 one?", "android", null)));
        chat.push().setValue(message("2", "Second note", "admin", null));
        FeedTestSupport.idle(3);
        RecyclerView list = laidOut(a.findViewById(R.id.recycler_view));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("First note", ((TextView) list.getChildAt(0).findViewById(R.id.tv_admin)).getText().toString());
        assertEquals("Yes, sin 90 is one", ((TextView) list.getChildAt(1).findViewById(R.id.tv_admin)).getText().toString());
        // Removing the first note from the database should remove its row, leaving the reply
        // first.
        first.removeValue();
        FeedTestSupport.idle(3);
        // Laid out again so child 0 is the row now at position 0.
        laidOut(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Yes, sin 90 is one", ((TextView) list.getChildAt(0).findViewById(R.id.tv_admin)).getText().toString());
    }

    /**
     * Builds a chat message map; `original` is null for a plain message or another message map for
     * a reply.
     */
    static java.util.Map<String, Object> message(String id, String text, String type, Object original) {
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        m.put("id", id);
        m.put("message", text);
        m.put("name", "Ravi");
        m.put("date", "10:00 AM");
        m.put("type", type);
        m.put("profile_picture", "");
        m.put("original", original);
        return m;
    }

    @Test
    public void aRecordedVideoListsCommentsAndTheUserAddsEditsAndDeletesOwn() throws Exception {
        // Video 503 of type "video" starts with two stored comments.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Video_Detail_IBT.class).putExtra("data", video("3", "503")).putExtra("type", "video");
        Video_Detail_IBT a = Robolectric.buildActivity(Video_Detail_IBT.class, intent).setup().get();
        FeedTestSupport.idle(10);
        RecyclerView list = laidOut(a.findViewById(R.id.recycler_view));
        assertEquals(2, list.getAdapter().getItemCount());
        ((EditText) a.writeCommentLL.findViewById(R.id.writecommentET)).setText("Then the roots are equal.");
        a.writeCommentLL.findViewById(R.id.postcommentIBtn).performClick();
        FeedTestSupport.idle(10);
        laidOut(list);
        assertEquals(3, list.getAdapter().getItemCount());
        // The new comment is stored third, at index 2.
        assertEquals("Then the roots are equal.", stored("comments").get(2).getAsJsonObject().get("comment").getAsString());

        // The holder at position 0 is the user's own new comment: the edit below changes stored
        // index 2, and this row shows the change.
        CommentAdapter.CommentViewHolder own = (CommentAdapter.CommentViewHolder) list.findViewHolderForAdapterPosition(0);
        own.moreView.performClick();
        // The menu is opened first, then editing starts on the same holder.
        own.startEdit();
        own.commentEdit.setText("Then the roots are real and equal.");
        own.postButton.performClick();
        FeedTestSupport.idle(10);
        assertEquals("Then the roots are real and equal.", stored("comments").get(2).getAsJsonObject().get("comment").getAsString());
        assertEquals("Then the roots are real and equal.", own.commentView.getText().toString());

        // Deletion asks for confirmation first; the dialog's positive button confirms it.
        own.confirmDelete();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FeedTestSupport.idle(10);
        // Both the store and the list are back to the original two comments.
        assertEquals(2, stored("comments").size());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aCourseVideoTakesFeedback() throws Exception {
        // The course's subject id is sent with the feedback as "main_id".
        app.ui.util.AppPreferences.getInstance().putString("main_id", "12"); // the course's subject
        ArrayList<Video> videos = new ArrayList<>();
        videos.add(video("1", "501"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "videoexamprep").putExtra("data", videos).putExtra("position", 0);
        CourseActivity a = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        FeedTestSupport.idle(5);
        assertEquals("Kinematics in One Dimension", ((TextView) a.findViewById(R.id.ibt_frag_watch_title)).getText().toString());
        a.findViewById(R.id.feedbackRL).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        // Selecting "great" is expected to send a rating point of 3.
        sheet.findViewById(R.id.greatRL).performClick();
        ((EditText) sheet.findViewById(R.id.feedbackVideoET)).setText("Clear explanation");
        sheet.findViewById(R.id.btn_submit).performClick();
        FeedTestSupport.idle(10);
        assertEquals("3", stored("feedback").get(0).getAsJsonObject().get("point").getAsString());
        assertEquals("12", stored("feedback").get(0).getAsJsonObject().get("main_id").getAsString());
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }
}

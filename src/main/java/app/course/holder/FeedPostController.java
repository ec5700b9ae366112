/*
 * Draws one post into a row and runs the row's actions. bindViews must run first: it looks up the
 * child views once and attaches click handlers that read the post field only when tapped. bindPost
 * and updatePost store a post and redraw through show, so one controller can be rebound to other
 * posts. Like, bookmark and delete go through send, which pins the post in requestPost; ApiRequest
 * then calls back createRequest to build the request and later onSuccess or onError. A document
 * tap waits in a static Runnable until storage access is granted, and the host releases it with
 * triggerDocClick.
 */
package app.course.holder;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.zalvaNo.main.app.Model.PostFile;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.common.CommonUtils;
import app.network.SessionUtils;
import app.network.endpoints.ApiEndpoints;
import app.network.endpoints.ApiRequest;
import app.ui.util.AppUtils2;
import app.ui.util.PermissionUtils;

/**
 * Binds one feed post (the single_row_feeds row, or a post screen's header) and runs its actions:
 * like, comments, share, bookmark, delete, the owner's profile and the attached document.
 */
public class FeedPostController implements ApiRequest.ApiCallback {

    /** Told when the user has deleted the bound post. */
    public interface PostDeleteListener {
        /**
         * Receives the post object the delete request was sent for, which may no longer be the
         * post the row shows.
         */
        void onPostDeleted(PostResponse post);
    }

    /** Request code of the storage permission asked before a document opens; hosts use it too. */
    public static final int REQUEST_CODE_STORAGE = 123;

    /** A document tap that waits for the storage permission. */
    private static Runnable pendingDocClick;

    private final Activity activity;
    private final PostDeleteListener listener;
    /**
     * One ApiRequest per controller with this controller as its callback, so every reply comes
     * back to onSuccess or onError here.
     */
    private final ApiRequest apiRequest;
    /**
     * Null until bindPost; the click handlers read this field at tap time, so they act on
     * whichever post is bound when the user taps.
     */
    private PostResponse post;
    /** The post the request in flight is about; the row may be rebound before it answers. */
    private PostResponse requestPost;

    private ImageView ownerImage;
    private TextView ownerName;
    private TextView timeText;
    private TextView postText;
    private ImageView postImage;
    private TextView documentText;
    private View likeButton;
    private TextView likeCount;
    private View commentButton;
    private TextView commentCount;
    private View shareButton;
    private View bookmarkButton;
    private View deleteButton;

    public FeedPostController(Activity activity, PostDeleteListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.apiRequest = new ApiRequest(this, activity);
    }

    /** Runs the document tap that was waiting for the storage permission, if any. */
    public static void triggerDocClick() {
        // Taking the Runnable and clearing the field before running it means a second call finds
        // null and does nothing, so one tap opens the document once.
        Runnable click = pendingDocClick;
        pendingDocClick = null;
        if (click != null) {
            click.run();
        }
    }

    /** Finds the post's views in the row and wires their actions. */
    public void bindViews(View itemView) {
        // Every id must exist in the layout, because the wiring below calls setOnClickListener on
        // each of these views.
        ownerImage = itemView.findViewById(R.id.post_owner_image);
        ownerName = itemView.findViewById(R.id.post_owner_name);
        timeText = itemView.findViewById(R.id.post_time);
        postText = itemView.findViewById(R.id.post_text);
        postImage = itemView.findViewById(R.id.post_image);
        documentText = itemView.findViewById(R.id.post_document);
        likeButton = itemView.findViewById(R.id.post_like);
        likeCount = itemView.findViewById(R.id.post_like_count);
        commentButton = itemView.findViewById(R.id.post_comment);
        commentCount = itemView.findViewById(R.id.post_comment_count);
        shareButton = itemView.findViewById(R.id.post_share);
        bookmarkButton = itemView.findViewById(R.id.post_bookmark);
        deleteButton = itemView.findViewById(R.id.post_delete);

        // The avatar and the name share one handler, and the profile always opens with isExpert
        // false.
        View.OnClickListener openProfile = v -> AppUtils2.openProfile(activity, post.getUser_id(), false);
        ownerImage.setOnClickListener(openProfile);
        ownerName.setOnClickListener(openProfile);
        // The endpoint is chosen at tap time from is_liked: "1" sends the dislike request, and any
        // other value, null included, sends the like request.
        likeButton.setOnClickListener(v -> send("1".equals(post.getIs_liked()) ? ApiEndpoints.dislikePostUrl : ApiEndpoints.likePostUrl));
        likeCount.setOnClickListener(v -> AppUtils2.openPost(activity, post, "like_list"));
        commentButton.setOnClickListener(v -> AppUtils2.openPost(activity, post, "comment"));
        commentCount.setOnClickListener(v -> AppUtils2.openPost(activity, post, "comment"));
        shareButton.setOnClickListener(v -> AppUtils2.sharePost(post.getId(), activity));
        // Same toggle rule for bookmarks: "1" removes the bookmark, anything else adds it.
        bookmarkButton.setOnClickListener(v -> send("1".equals(post.getIs_bookmarked()) ? ApiEndpoints.remiveFromBookmarksUrl : ApiEndpoints.addBookmarkUrl));
        // Delete runs only after the user confirms; the button itself is visible only for the
        // current user's posts (see show).
        deleteButton.setOnClickListener(v -> new AlertDialog.Builder(activity)
                .setMessage(R.string.delete_post_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> send(ApiEndpoints.deletePostUrl))
                .setNegativeButton(R.string.cancel, null)
                .show());
    }

    /**
     * Shows the post. viewType is the feed's type of the row (1 MCQ, 2 normal, 13 quiz, ...); every
     * type shows the same parts here.
     */
    public void bindPost(PostResponse post, int viewType) {
        this.post = post;
        show();
    }

    /** Shows the post again after it changed, e.g. its comment count. */
    public void updatePost(PostResponse post) {
        this.post = post;
        show();
    }

    private void show() {
        String name = post.getPost_owner_info().getName();
        ownerName.setText(name);
        // createAvatar returns null for a blank name, and then the avatar has no letter
        // placeholder while Glide loads the picture.
        RequestOptions avatar = new RequestOptions().circleCrop()
                .placeholder(AppUtils2.createAvatar(name, activity, post.getUser_id()));
        Glide.with(activity).load(post.getPost_owner_info().getProfile_picture()).apply(avatar).into(ownerImage);
        // The parsed value is read as epoch milliseconds and shown relative to now, such as "5
        // minutes ago".
        timeText.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(post.getCreation_time())));

        String text = post.getPost_data().getText();
        // Null or empty text hides the text view; any other text is rendered as HTML.
        postText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        postText.setText(TextUtils.isEmpty(text) ? "" : Html.fromHtml(text));

        // Only the first file of type image is shown, and any further images are ignored.
        final PostFile image = firstFile("image");
        postImage.setVisibility(image == null ? View.GONE : View.VISIBLE);
        if (image != null) {
            Glide.with(activity).load(image.getLink()).into(postImage);
        }
        // A pdf takes precedence over a doc. The click listener is replaced only when a document
        // exists, so hiding the view is what keeps an older post's listener from being reached.
        final PostFile document = firstFile("pdf") != null ? firstFile("pdf") : firstFile("doc");
        documentText.setVisibility(document == null ? View.GONE : View.VISIBLE);
        if (document != null) {
            documentText.setText(document.getFile_info());
            documentText.setOnClickListener(v -> openDocument(document));
        }

        // Liked and bookmarked states, like the counts below, are the server's strings shown as
        // they are; only "1" counts as set.
        likeButton.setSelected("1".equals(post.getIs_liked()));
        likeCount.setText(post.getLikes());
        commentCount.setText(post.getComments());
        bookmarkButton.setSelected("1".equals(post.getIs_bookmarked()));
        deleteButton.setVisibility(CommonUtils.isCurrentUser(post.getUser_id()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Scans in list order, so the earliest matching file wins; a null file list or no match gives
     * null.
     */
    private PostFile firstFile(String fileType) {
        List<PostFile> files = post.getPost_data().getPost_file();
        if (files != null) {
            for (PostFile file : files) {
                if (fileType.equals(file.getFile_type())) {
                    return file;
                }
            }
        }
        return null;
    }

    /** Opens the document, first asking for storage access when it is missing. */
    private void openDocument(final PostFile document) {
        // The Runnable is stored before permissions are checked, so the host's permission result
        // can run it through triggerDocClick. A later tap replaces an earlier waiting one.
        pendingDocClick = () -> AppUtils2.openPdf(activity, document);
        List<PermissionUtils.PermissionType> storage = new ArrayList<>();
        storage.add(PermissionUtils.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
        storage.add(PermissionUtils.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
        // A true result means no wait is needed, and the document opens at once.
        if (PermissionUtils.checkAndRequestPermissions(activity, storage, REQUEST_CODE_STORAGE)) {
            triggerDocClick();
        }
    }

    private void send(String url) {
        // Pins the post this reply belongs to, because the row may be rebound to another post
        // before the server answers.
        requestPost = post;
        apiRequest.sendRequest(url, "", false);
    }

    @Override
    public Builders.Any.B createRequest(String url) {
        // Every request carries the user id under "user_id" and the id of requestPost, which is
        // not necessarily the post shown now.
        Builders.Any.U request = CommonUtils.withUserId(Ion.with(activity).load(url), "user_id")
                .setBodyParameter("post_id", requestPost.getId());
        // Only the two bookmark endpoints also send area "1".
        if (url.equals(ApiEndpoints.addBookmarkUrl) || url.equals(ApiEndpoints.remiveFromBookmarksUrl)) {
            request = request.setBodyParameter("area", "1");
        }
        return (Builders.Any.B) request;
    }

    /**
     * Errors reported by the server leave the local post unchanged. Success updates the pinned
     * post in place, so the change is kept even when the row has moved on.
     */
    @Override
    public void onSuccess(JSONObject response, String url, String tag) {
        PostResponse target = requestPost;
        // Any status other than the string "true" goes to SessionUtils with its auth_code and
        // message.
        if (!response.optString("status").equals("true")) {
            SessionUtils.handleSessionCodeWithMessage(activity, response.optString("auth_code"), response.optString("message"));
            return;
        }
        // A delete only notifies the listener; the row is not redrawn here.
        if (url.equals(ApiEndpoints.deletePostUrl)) {
            listener.onPostDeleted(target);
            return;
        }
        if (url.equals(ApiEndpoints.likePostUrl) || url.equals(ApiEndpoints.dislikePostUrl)) {
            boolean liked = url.equals(ApiEndpoints.likePostUrl);
            // An empty or non-digit count is taken as 0, and the isEmpty check is needed because
            // isDigitsOnly accepts "". For example, "5" liked becomes "6", and "0" disliked stays
            // "0" because of max.
            int likes = TextUtils.isDigitsOnly(target.getLikes()) && !TextUtils.isEmpty(target.getLikes())
                    ? Integer.parseInt(target.getLikes()) : 0;
            target.setIs_liked(liked ? "1" : "0");
            target.setLikes(String.valueOf(Math.max(0, likes + (liked ? 1 : -1))));
        } else {
            // Any other successful url is treated as a bookmark change: addBookmarkUrl sets "1"
            // and the removal endpoint sets "0".
            target.setIs_bookmarked(url.equals(ApiEndpoints.addBookmarkUrl) ? "1" : "0");
        }
        // Reference comparison: the row redraws only if it still shows that same object, and
        // otherwise the new values appear when the post is bound again.
        if (target == post) {
            show();
        }
    }

    @Override
    public void onError(String errorMessage, String url, String tag) {
        // Failures only show a toast; the post, its counts and its flags stay as they were.
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Shows a video's comments in a RecyclerView and lets the comment's author or a moderator edit or
 * delete a comment in place. Each CommentViewHolder binds one Comment and keeps its own
 * ApiRequest. Once its more button is tapped, the holder also keeps the comment it will act on in
 * currentComment. The popup menu then leads either to startEdit and saveComment or to
 * confirmDelete, and each sends a request whose body createRequest builds from currentComment and
 * the video. onSuccess applies the server's answer to the shared comments list and notifies the
 * adapter, and several of these steps cast the host activity to Video_Detail_IBT.
 */
package app.video.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;

import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Model.Comment;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.video.Activity.Video_Detail_IBT;
import com.nex3z.flowlayout.FlowLayout;

import app.registration.TagPeopleDialog;
import app.ui.util.AppUtils2;
import app.ui.util.AppPreferences;
import app.network.endpoints.ApiRequest;
import app.video.tags.TagVideoFragment;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.builder.Builders.Any.B;
import com.koushikdutta.ion.builder.Builders.Any.F;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * Shared by every holder: deletes and updates change this list directly and then notify the
     * adapter with the index they found in it, so the adapter and its holders must work on this
     * same list instance.
     */
    public List<Comment> comments;
    public Activity activity;
    public Fragment fragment;
    public Video video;
    /**
     * Set to the holder whose more button was tapped last; each holder stores itself as that
     * button's view tag in bind, so the click can look the holder up from the view.
     */
    public CommentViewHolder clickedHolder;

    public CommentAdapter(List<Comment> comments, Activity activity, Video video) {
        this.comments = comments;
        this.activity = activity;
        this.video = video;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // The payload notify in onSuccess also ends up here, because the payload form of
        // onBindViewHolder is not overridden, so an updated row is fully rebound and leaves edit
        // mode.
        holder.bind(comments.get(position));
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = app.common.CommonUtils.inflate(parent, R.layout.single_row_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Implements the request callback so the create and success hooks for a comment's edit or
     * delete run on the very row that holds that comment.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements ApiRequest.ApiCallback {

        public TextView nameView, dateView, commentView, replyView, replyCountView;
        public ImageView profileView, initialsView, moreView, postButton;
        public LinearLayout showCommentLayout, writeCommentLayout, taggedPeopleLayout, addTagLayout;
        public FlowLayout taggedPeopleFlow, taggedCommentFlow;
        public RelativeLayout imageLayout, replyCountLayout;
        public EditText commentEdit;
        /**
         * The comment the next edit or delete works on. It is set only when this row's more button
         * is tapped and is read by createRequest and onSuccess, so those requests must follow such
         * a tap.
         */
        public Comment currentComment;

        /**
         * Each row gets its own requester, with this holder as callback and the adapter's activity
         * as context.
         */
        public ApiRequest requester = new ApiRequest(this, activity);
        /**
         * newTagIds and removedTagIds are comma-joined id lists that saveComment builds.
         */
        public String editedComment, newTagIds, removedTagIds;
        /**
         * tags holds the current tag ids and originalTags the ids from before editing; saveComment
         * compares the two.
         */
        public ArrayList<String> tags, originalTags;
        public ArrayList<People> taggedPeople;

        public CommentViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.nameTV);
            dateView = (TextView) itemView.findViewById(R.id.dateTV);
            commentView = (TextView) itemView.findViewById(R.id.commentTV);
            replyView = (TextView) itemView.findViewById(R.id.replyTV);
            replyCountView = (TextView) itemView.findViewById(R.id.commentcountTV);
            profileView = (ImageView) itemView.findViewById(R.id.imageIV);
            initialsView = (ImageView) itemView.findViewById(R.id.ImageIVText);
            moreView = (ImageView) itemView.findViewById(R.id.moreoptionIV);
            postButton = (ImageView) itemView.findViewById(R.id.postcommentIBtn);
            showCommentLayout = (LinearLayout) itemView.findViewById(R.id.showcommentLL);
            writeCommentLayout = (LinearLayout) itemView.findViewById(R.id.writecommentLL);
            taggedPeopleLayout = (LinearLayout) itemView.findViewById(R.id.taggedpeopleclistLL);
            addTagLayout = (LinearLayout) itemView.findViewById(R.id.addusertagcommentlistLL);
            taggedPeopleFlow = (FlowLayout) itemView.findViewById(R.id.taggedpeopleclistFL);
            taggedCommentFlow = (FlowLayout) itemView.findViewById(R.id.taggedpeoplecommentlistFL);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.imageRL);
            replyCountLayout = (RelativeLayout) itemView.findViewById(R.id.commentcountRL);
            commentEdit = (EditText) itemView.findViewById(R.id.writecommentET);
            AppUtils2.setupEditText(commentEdit);

            // Opens the tag picker with the people already tagged on this row, which is null after
            // startEdit resets it. Showing the picker needs the host activity to be a
            // PostActivity, or the cast throws ClassCastException.
            addTagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TagPeopleDialog dialog = (TagPeopleDialog) Fragment.instantiate(activity, TagPeopleDialog.class.getName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("already_tagged_people", taggedPeople);
                    dialog.setArguments(bundle);
                    dialog.show(((PostActivity) activity).getSupportFragmentManager(), "dialog");
                }
            });

            // The name and the avatar both open the profile of the comment at the holder's current
            // adapter position, not the comment that was captured in bind.
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentAdapter outer = getOuter();
                    AppUtils2.openProfile(outer.activity, outer.comments.get(getAdapterPosition()).getUser_id(), false);
                }
            });

            imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentAdapter outer = getOuter();
                    AppUtils2.openProfile(outer.activity, outer.comments.get(getAdapterPosition()).getUser_id(), false);
                }
            });

            // Opens this comment's reply thread in Video_Detail_IBT, passing the whole video and
            // the comment id as parent_id.
            replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Video_Detail_IBT.class);
                    intent.putExtra("type", "comment_list");
                    intent.putExtra("video_id", video.getId());
                    intent.putExtra("data", video);
                    CommentAdapter outer = getOuter();
                    intent.putExtra("parent_id", outer.comments.get(getAdapterPosition()).getId());
                    activity.startActivity(intent);
                }
            });

            // Opens the same thread screen as the reply link, but also finishes the current
            // activity, so going back does not return here.
            replyCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, Video_Detail_IBT.class);
                    intent.putExtra("type", "comment_list");
                    intent.putExtra("video_id", video.getId());
                    intent.putExtra("data", video);
                    CommentAdapter outer = getOuter();
                    intent.putExtra("parent_id", outer.comments.get(getAdapterPosition()).getId());
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
        }


        /**
         * Builds a POST to one of the two comment endpoints from currentComment and the video,
         * with a 15000 ms timeout. Any other URL matches no case, and null is returned.
         */
        @Override
        public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String url) {
            com.koushikdutta.ion.builder.Builders.Any.F request = null;
            switch (url) {
                case "https://portal.example/index.php/api/video/video_comment/delete_comment":
                    request = Ion.with(activity).load("https://portal.example/index.php/api/video/video_comment/delete_comment")
                            .setTimeout(15000)
                            .setBodyParameter("id", currentComment.getId())
                            .setBodyParameter("user_id", currentComment.getUser_id())
                            .setBodyParameter("video_id", video.getId());
                    break;

                // The comment text is read from currentComment, which saveComment sets to the
                // edited text before it sends the request.
                case "https://portal.example/index.php/api/video/video_comment/update_comment":
                    request = Ion.with(activity).load("https://portal.example/index.php/api/video/video_comment/update_comment")
                            .setTimeout(15000)
                            .setBodyParameter("id", currentComment.getId())
                            .setBodyParameter("user_id", currentComment.getUser_id())
                            .setBodyParameter("video_id", video.getId())
                            .setBodyParameter("comment", currentComment.getComment());
                    break;
            }
            return (com.koushikdutta.ion.builder.Builders.Any.B) request;
        }

        /**
         * The tag holds the URL of the request that was sent, so the same two strings choose the
         * branch here.
         */
        @Override
        public void onSuccess(JSONObject response, String tag, String message) throws JSONException {
            switch (tag) {
                case "https://portal.example/index.php/api/video/video_comment/delete_comment":
                    // optString returns the status as text, so both a JSON boolean true and the
                    // string "true" pass this check.
                    if (response.optString("status").equals("true")) {
                        // indexOf finds the comment captured at the more-button tap by equals. The
                        // list entry must be removed before notifyItemRemoved so that the
                        // adapter's count matches the list.
                        int pos = comments.indexOf(currentComment);
                        comments.remove(pos);
                        // When the last comment is removed, the video is saved to preferences and
                        // the activity is told to refresh through onCommentAdded and loadComments.
                        if (comments.size() == 0) {
                            AppPreferences.getInstance().saveVideo(video);
                            ((Video_Detail_IBT) activity).onCommentAdded();
                            ((Video_Detail_IBT) activity).loadComments();
                        }
                        notifyItemRemoved(pos);
                        onError(response.getString("message"), tag, "");
                        // In the reply-thread screen this also sets the static
                        // TagVideoFragment.isPaused flag.
                        if (((Video_Detail_IBT) activity).type.equalsIgnoreCase("comment_list"))
                            TagVideoFragment.isPaused = true;
                    }
                    break;

                case "https://portal.example/index.php/api/video/video_comment/update_comment":
                    if (response.optString("status").equals("true")) {
                        int pos = comments.indexOf(currentComment);
                        // The server's data object replaces the local comment, so the row shows
                        // whatever the server returned. currentComment now refers to that new
                        // object, so a later edit or delete sends it.
                        currentComment = app.common.CommonUtils.parseField(response, "data", new com.google.gson.Gson(), Comment.class);
                        comments.set(pos, currentComment);
                        notifyItemChanged(pos, currentComment);
                        // Reverses what startEdit hid: the avatar block and the activity's own
                        // bottom write box.
                        imageLayout.setVisibility(View.VISIBLE);
                        commentView.setText(currentComment.getComment());
                        ((Video_Detail_IBT) activity).writeCommentLL.setVisibility(View.VISIBLE);
                    } else {
                        onError(response.getString("message"), tag, "");
                    }
                    break;
            }
        }

        @Override
        public void onError(String message, String tag, String arg2) {
        }

        /**
         * Compares tags with originalTags to build newTagIds and removedTagIds, then sends the
         * update when the text passes. For example, originalTags [a, b] and tags [b, c] give
         * newTagIds "c" and removedTagIds "a". Both strings append to whatever value they already
         * hold.
         */
        public void saveComment() {
            editedComment = AppUtils2.getText(commentEdit);

            // Expects originalTags to be set whenever tags has entries; the second loop likewise
            // needs tags whenever originalTags has entries.
            if (tags != null && tags.size() > 0) {
                for (String s : tags) {
                    if (!originalTags.contains(s)) {
                        newTagIds = TextUtils.isEmpty(newTagIds) ? s : newTagIds + "," + s;
                    }
                }
            }

            if (originalTags != null && originalTags.size() > 0) {
                for (String s : originalTags) {
                    if (!tags.contains(s)) {
                        removedTagIds = TextUtils.isEmpty(removedTagIds) ? s : removedTagIds + "," + s;
                    }
                }
            }

            boolean canproceed = true;
            // Empty text goes through validateRequired, which decides whether the save may still
            // proceed.
            if (TextUtils.isEmpty(editedComment))
                canproceed = AppUtils2.validateRequired(commentEdit);

            if (canproceed) {
                // The text is stored on currentComment first because createRequest reads the
                // comment body from it.
                currentComment.setComment(editedComment);
                requester.sendRequest("https://portal.example/index.php/api/video/video_comment/update_comment", "", true);
            }
        }

        /**
         * Asks the user to confirm; only Yes sends the delete request, and its result arrives in
         * onSuccess.
         */
        public void confirmDelete() {
            new androidx.appcompat.app.AlertDialog.Builder(activity).setTitle("Delete")
                    .setMessage(activity.getString(R.string.do_you_really_want_to_delete))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int arg1) {
                            requester.sendRequest("https://portal.example/index.php/api/video/video_comment/delete_comment", "", true);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int arg1) {
                            d.dismiss();
                        }
                    })
                    .show();
        }

        /**
         * Puts this row into edit mode. It clears the tagged people, hides the activity's own
         * write box and the more button, and shows the inline editor filled with the comment text,
         * with the cursor at its end.
         */
        public void startEdit() {
            taggedPeople = null;
            taggedCommentFlow.removeAllViews();
            ((Video_Detail_IBT) activity).writeCommentLL.setVisibility(View.GONE);
            ((Video_Detail_IBT) activity).hasMore = true;
            moreView.setVisibility(View.GONE);

            writeCommentLayout.setVisibility(View.VISIBLE);
            showCommentLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            addTagLayout.setVisibility(View.GONE);

            commentEdit.setText(currentComment.getComment());
            commentEdit.setSelection(currentComment.getComment().length());

            // The post button gets a new listener on each edit. It checks the network before
            // saving and shows a toast when there is none.
            postButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils2.isNetworkAvailable(activity)) {
                        saveComment();
                    } else {
                        Toast.makeText(activity, R.string.internet_error_message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * Resets the row to display mode on every bind, so a recycled or rebound holder never
         * stays in the editor.
         */
        public void bind(final Comment comment) {
            writeCommentLayout.setVisibility(View.GONE);
            showCommentLayout.setVisibility(View.VISIBLE);

            // The name is title-cased on the Comment object itself, so the list entry keeps the
            // changed form.
            comment.setName(AppUtils2.toTitleCase(comment.getName()));
            nameView.setText(Html.fromHtml("<b>" + comment.getName() + "</b>"));
            commentView.setText(comment.getComment());
            // The time is parsed as epoch milliseconds, and a non-numeric value makes parseLong
            // throw NumberFormatException. A span that reads exactly "0 minutes ago" is shown as
            // "Just Now".
            dateView.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(comment.getTime())).equals("0 minutes ago") ? "Just Now" : DateUtils.getRelativeTimeSpanString(Long.parseLong(comment.getTime())));

            String replyCount = comment.getSub_comment_count();
            // Only top-level comments, whose parent_id is "0", get a reply link.
            if (comment.getParent_id().equals("0")) {
                replyView.setVisibility(View.VISIBLE);
            } else {
                replyView.setVisibility(View.GONE);
            }
            // The count is hidden when it is empty or "0". A count of 1 shows "See 1 previous
            // reply", and 4 shows "See 4 previous replies".
            if (TextUtils.isEmpty(replyCount) || replyCount.equals("0")) {
                replyCountLayout.setVisibility(View.GONE);
            } else {
                replyCountLayout.setVisibility(View.VISIBLE);
                if (replyCount.equals("1"))
                    replyCountView.setText(app.common.CommonUtils.buildText("See ", replyCount).append(" previous reply").toString());
                else
                    replyCountView.setText(app.common.CommonUtils.buildText("See ", replyCount).append(" previous replies").toString());
            }

            // A picture URL is loaded through Ion, and the default picture is shown when no bitmap
            // comes back. Without a URL, a letter avatar is built from the name and user id, with
            // the default picture used when none can be made.
            if (!TextUtils.isEmpty(comment.getProfile_picture())) {
                profileView.setVisibility(View.VISIBLE);
                initialsView.setVisibility(View.GONE);
                Ion.with(profileView.getContext())
                        .load(comment.getProfile_picture())
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap bitmap) {
                                if (bitmap != null)
                                    profileView.setImageBitmap(bitmap);
                                else
                                    profileView.setImageResource(R.mipmap.default_pic);
                            }
                        });
            } else {
                com.amulyakhare.textdrawable.TextDrawable avatarDrawable = AppUtils2.createAvatar(comment.getName(), activity, comment.getUser_id());
                if (avatarDrawable != null) {
                    profileView.setVisibility(View.GONE);
                    initialsView.setVisibility(View.VISIBLE);
                    initialsView.setImageDrawable(avatarDrawable);
                } else {
                    profileView.setVisibility(View.VISIBLE);
                    initialsView.setVisibility(View.GONE);
                    profileView.setImageResource(R.mipmap.default_pic);
                }
            }

            // When the comment has tagged people, the block is shown and any chips left over from
            // a recycled row are removed.
            if (comment.getTagged_people() != null && comment.getTagged_people().size() > 0) {
                taggedPeopleLayout.setVisibility(View.VISIBLE);
                if (taggedPeopleFlow.getChildCount() > 0)
                    taggedPeopleFlow.removeAllViews();
            } else {
                taggedPeopleLayout.setVisibility(View.GONE);
            }

            // The more button appears for the comment's own author and for users whose is_moderate
            // is "1", ignoring case.
            if (app.common.CommonUtils.isCurrentUser(comment.getUser_id()) || (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getIs_moderate()) && AppPreferences.getInstance().getUser().getIs_moderate().equalsIgnoreCase("1"))) {
                moreView.setVisibility(View.VISIBLE);
            } else {
                moreView.setVisibility(View.GONE);
            }
            // The holder is stored as the button's tag so the click can record it as the adapter's
            // clickedHolder.
            moreView.setTag(this);

            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures this row's comment for the edit or delete that follows.
                    currentComment = comment;
                    CommentAdapter outer = getOuter();
                    outer.clickedHolder = (CommentViewHolder) v.getTag();

                    // 1 for the comment's author, plus 2 for a moderator
                    int options = 0;

                    if (app.common.CommonUtils.isCurrentUser(comment.getUser_id()))
                        options = 1;

                    if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getIs_moderate())) {
                        if (AppPreferences.getInstance().getUser().getIs_moderate().equals("1")) {
                            options = options + 2;
                        }
                    }

                    // Any nonzero value, whether 1, 2 or 3, makes showMenu show both Edit and
                    // Delete.
                    showMenu(v, options);
                }
            });
        }

        /**
         * Inflates comment_menu. Edit runs startEdit, Delete runs confirmDelete, and any other
         * item id is left unhandled.
         */
        public void showMenu(View view, final int options) {
            PopupMenu popup = new androidx.appcompat.widget.PopupMenu(activity, view);
            popup.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.editIM:
                            startEdit();
                            return true;
                        case R.id.deleteIM:
                            confirmDelete();
                            return true;
                        default:
                            return false;
                    }
                }
            });
            popup.inflate(R.menu.comment_menu);
            Menu menu = popup.getMenu();
            menu.findItem(R.id.editIM).setVisible(options != 0);
            menu.findItem(R.id.deleteIM).setVisible(options != 0);
            popup.show();
        }

        final CommentAdapter getOuter() {
            return CommentAdapter.this;
        }
    }
}

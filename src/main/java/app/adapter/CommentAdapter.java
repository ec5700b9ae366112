/*
 * Shows the comments of a post in a RecyclerView, one row each. A row holds the author, a relative
 * time, the text, one attachment (audio, image or video thumbnail), tagged people and a reply
 * count. Each view holder is also its own ApiRequest callback. Its options menu leads to startEdit
 * and then saveEdit, or to confirmDelete. Those send the update or delete request, which
 * createRequest builds from the holder's comment field and tag-id strings. onSuccess then patches
 * the shared comments list and notifies the adapter. The activity must be a PostActivity with a
 * CommonFragment in its container. Audio playback shares the adapter-wide mediaPlayer, seekBar,
 * handler and runnable fields, so they hold only the latest playback's objects.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.ImageViewActivity;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Model.Comment;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.Model.PostFile;
import com.zalvaNo.main.app.Model.offlineData;
import com.zalvaNo.main.app.R;
import app.network.endpoints.ApiRequest;
import app.offline.OfflineDownloadManager;
import app.registration.CommonFragment;
import app.registration.TagPeopleDialog;
import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.common.CommonUtils;
import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * The caller's list is stored as given, and onSuccess later replaces or removes entries in it,
     * so the owner sees those changes.
     */
    public ArrayList<Comment> comments;
    public Activity activity;
    public Fragment fragment;
    /**
     * A new player is assigned on every audio tap, just before playAudio reads it, so this always
     * points at the latest playback.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Seek bar of the most recently opened audio dialog; updateProgress writes the playback
     * position into it.
     */
    public SeekBar seekBar;

    /**
     * Set from the video file's info when streaming starts; createRequest sends it as the name
     * parameter of the video-link request.
     */
    public String currentFileName;
    /**
     * Progress poll shared by every row; playAudio replaces it and updateProgress posts to it.
     */
    private Handler handler;
    private Runnable runnable;

    /**
     * Holder whose options icon was tapped last, recovered from the icon's view tag.
     */
    public CommentViewHolder activeHolder;

    public CommentAdapter(ArrayList<Comment> comments, Activity activity) {
        this.comments = comments;
        this.activity = activity;
        // The fragment is looked up once, so one must already sit in the container when the
        // adapter is built; later clicks and responses cast it to CommonFragment.
        fragment = ((PostActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // The item arrives here as a parameter; the holder's own comment field, which the edit and
        // delete requests read, is assigned only when the options icon is tapped.
        holder.bindComment(comments.get(position));

    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = CommonUtils.inflate(parent, R.layout.single_row_comment, parent, false);
        return new CommentViewHolder(v);
    }


    /**
     * Each row owns an ApiRequest with itself as callback, so responses to an edit or delete come
     * back to the holder that sent them.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements ApiRequest.ApiCallback {

        /**
         * True when the bound comment has no attachments; passed to the menu, so only plain-text
         * comments can be edited.
         */
        public boolean hasNoFiles = false;
        public ImageView profileImage;
        public TextView nameText;
        public TextView dateText;
        public TextView commentText;

        public TextView replyText;
        public TextView commentCountText;
        public RelativeLayout commentCountLayout;
        public ImageView commentImage;
        public ImageView postButton;
        public ImageView moreOptionImage;
        public TextView audioText;

        public LinearLayout showCommentLayout;
        public LinearLayout writeCommentLayout;
        public RelativeLayout imageLayout;

        public EditText writeCommentEdit;

        public LinearLayout taggedPeopleContainer;
        public LinearLayout addTagLayout;
        public FlowLayout taggedPeopleFlow;
        public FlowLayout taggedPeopleCommentFlow;

        /**
         * Comma-joined ids removed during an edit, built by saveEdit and sent by createRequest,
         * empty when none.
         */
        public String removeTagIds;
        /**
         * Comma-joined ids added during an edit, built the same way.
         */
        public String tagPeopleIds;
        /**
         * Ids in the order they were tagged, kept index-aligned with taggedPeople and with the
         * chips in taggedPeopleCommentFlow.
         */
        public ArrayList<String> tagIds;
        public ArrayList<People> taggedPeople;
        /**
         * Ids the comment carried when editing started; saveEdit compares against it to find
         * additions and removals.
         */
        public ArrayList<String> originalTagIds;
        public ImageView initialsImage;

        public RelativeLayout videoLayout;
        public ImageView videoImage;
        public ApiRequest requester;
        public Comment comment;
        /**
         * Text read from the edit box by saveEdit.
         */
        public String editedComment;

        public CommentViewHolder(final View view) {
            super(view);
            requester = new ApiRequest(this, activity);
            replyText = (TextView) view.findViewById(R.id.replyTV);
            commentCountText = (TextView) view.findViewById(R.id.commentcountTV);
            nameText = view.findViewById(R.id.nameTV);
            dateText = view.findViewById(R.id.dateTV);
            commentText = view.findViewById(R.id.commentTV);
            audioText = view.findViewById(R.id.audioTV);
            profileImage = view.findViewById(R.id.imageIV);
            commentImage = view.findViewById(R.id.commentIV);
            videoImage = view.findViewById(R.id.video_image);
            initialsImage = view.findViewById(R.id.ImageIVText);
            moreOptionImage = view.findViewById(R.id.moreoptionIV);
            postButton = view.findViewById(R.id.postcommentIBtn);
            showCommentLayout = view.findViewById(R.id.showcommentLL);
            writeCommentLayout = view.findViewById(R.id.writecommentLL);
            taggedPeopleContainer = view.findViewById(R.id.taggedpeopleclistLL);
            addTagLayout = view.findViewById(R.id.addusertagcommentlistLL);
            taggedPeopleFlow = view.findViewById(R.id.taggedpeopleclistFL);
            taggedPeopleCommentFlow = view.findViewById(R.id.taggedpeoplecommentlistFL);
            imageLayout = view.findViewById(R.id.imageRL);
            videoLayout = view.findViewById(R.id.mn_videoplayer);
            commentCountLayout = view.findViewById(R.id.commentcountRL);
            writeCommentEdit = (EditText) view.findViewById(R.id.writecommentET);

            AppUtils2.setupEditText(writeCommentEdit);
            addTagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives the current taggedPeople list under
                    // already_tagged_people; the list is null when nobody has been tagged yet.
                    TagPeopleDialog tagPeopleDialog = (TagPeopleDialog) TagPeopleDialog.instantiate(activity, TagPeopleDialog.class.getName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("already_tagged_people", taggedPeople);

                    tagPeopleDialog.setArguments(bundle);
                    tagPeopleDialog.show(((PostActivity) activity).getSupportFragmentManager(), "dialog");
                }
            });

            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is resolved from getAdapterPosition at click time rather than at
                    // construction, because holders are reused for different items.
                    AppUtils2.openProfile(activity, comments.get(getAdapterPosition()).getUser_id(), false);
                }
            });

            imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils2.openProfile(activity, comments.get(getAdapterPosition()).getUser_id(), false);
                }
            });

            replyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens another PostActivity in comment_list mode for this comment, passing
                    // the hosting fragment's post and the comment and post ids.
                    Intent intent = new Intent(activity, PostActivity.class);
                    intent.putExtra("frag_type", "comment_list");
                    intent.putExtra("post", ((CommonFragment) fragment).post);
                    intent.putExtra("comment_id", comments.get(getAdapterPosition()).getId());
                    intent.putExtra("post_id", comments.get(getAdapterPosition()).getPost_id());
                    activity.startActivity(intent);
                }
            });

            commentCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does the same as the reply tap, so the reply count text also opens the
                    // thread for this comment.
                    Intent intent = new Intent(activity, PostActivity.class);
                    intent.putExtra("frag_type", "comment_list");
                    intent.putExtra("post", ((CommonFragment) fragment).post);
                    intent.putExtra("comment_id", comments.get(getAdapterPosition()).getId());
                    intent.putExtra("post_id", comments.get(getAdapterPosition()).getPost_id());
                    activity.startActivity(intent);
                }
            });


        }

        /**
         * Plays an audio attachment in a titleless, transparent dialog with a seek bar. The caller
         * must assign a fresh MediaPlayer to the mediaPlayer field just before calling. fileName
         * is used both as the label and as the data source, and the caller passes the attachment
         * link.
         */
        private void playAudio(String fileName) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_audio_play, null, false);

            final Dialog dialog = new Dialog(activity);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Window features must be requested before content is set, so this call comes ahead of
            // setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            dialog.show();


            TextView file = (TextView) view.findViewById(R.id.fileNameTV);
            seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            file.setText(fileName);

            // Each playback creates a new Handler and replaces the adapter-wide one. Dismissing the
            // dialog cancels its own poll and releases its own player.
            handler = new Handler();
            // These locals capture the current player and handler, so a later tap that replaces
            // the fields cannot redirect this dialog's cleanup.
            final MediaPlayer player = mediaPlayer;
            final Handler playHandler = handler;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    playHandler.removeCallbacksAndMessages(null);
                    player.release();
                }
            });
            try {
                String path = Environment.getExternalStorageDirectory() + "/" + ".android_attachment" + "/" + fileName;
                // prepare() is synchronous, so it blocks until the source is ready. Any failure to
                // read or decode is caught and printed, leaving the dialog open with the bar at
                // zero.
                mediaPlayer.setDataSource(fileName);
                mediaPlayer.prepare();
                // The bar is measured in milliseconds, so progress maps straight to seekTo. A
                // 90-second clip gives a max of 90000.
                seekBar.setMax(mediaPlayer.getDuration());
                mediaPlayer.start();
                updateProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The third argument tells a user drag, which seeks, from poll updates. Once playback
            // has stopped, any progress change resets the bar, dismisses the dialog (its dismiss
            // listener releases the player) and cancels the poll.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    if (b) {
                        mediaPlayer.seekTo(progress);
                    }
                    if (!mediaPlayer.isPlaying()) {
                        seekBar.setProgress(0);
                        dialog.dismiss();
                        handler.removeCallbacks(runnable);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


        }

        /**
         * Copies the playback position into the seek bar. While audio plays, it re-posts itself
         * every 500 ms, so at 1.5 s into a clip the bar reads 1500. When playback ends, the last
         * tick stops re-posting, and its progress change lets the listener close the dialog.
         */
        private void updateProgress() {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            if (mediaPlayer.isPlaying()) {
                // A new runnable is stored on every tick, so removeCallbacks(runnable) targets the
                // pending one.
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        updateProgress();
                    }
                };
                handler.postDelayed(runnable, 500);
            }

        }

        @Override
        public Builders.Any.B createRequest(String url) {
            switch (url) {
                case "https://api.portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                    // The video-link request carries only currentFileName.
                    return (Builders.Any.B) Ion.with(activity).load(url).setMultipartParameter("name", currentFileName);


                case "https://api.portal.example/index.php/api/user/post_comment/update_comment":
                    // Sends the holder's comment, whose text saveEdit has already replaced with
                    // the edited text, plus the tag diff strings. The timeout is 45000 ms, that is
                    // 45 seconds, and empty or null diffs are sent as empty strings.
                    return (Builders.Any.B) Ion.with(activity).load(url).setTimeout(45000)
                            .setMultipartParameter("id", comment.getId())
                            .setMultipartParameter("user_id", comment.getUser_id())
                            .setMultipartParameter("post_id", comment.getPost_id())
                            .setMultipartParameter("comment", comment.getComment())
                            .setMultipartParameter("tag_people", TextUtils.isEmpty(tagPeopleIds) ? "" : tagPeopleIds)
                            .setMultipartParameter("remove_tag_people", TextUtils.isEmpty(removeTagIds) ? "" : removeTagIds);


                case "https://api.portal.example/index.php/api/user/post_comment/delete_comment":
                    // Delete identifies the comment by its id, author and post ids.
                    return (Builders.Any.B) Ion.with(activity).load(url).setTimeout(45000)
                            .setMultipartParameter("id", comment.getId())
                            .setMultipartParameter("user_id", comment.getUser_id())
                            .setMultipartParameter("post_id", comment.getPost_id());

                default:
                    break;
            }
            return null;
        }

        @Override
        public void onError(String errorMessage, String url, String Error) {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
        }


        /**
         * Appends a person to the edit-mode tag lists, creating them on first use, and adds a
         * removable chip to taggedPeopleCommentFlow. Adding the same person twice gives two
         * entries and two chips.
         */
        public void addTaggedPerson(People people) {
            if (tagIds == null) tagIds = new ArrayList<>();
            tagIds.add(people.getId());

            if (taggedPeople == null) taggedPeople = new ArrayList<>();
            taggedPeople.add(people);
            View view = View.inflate(activity, R.layout.single_textview_people_tag, null);

            TextView nameTV = view.findViewById(R.id.nameTV);
            ImageView deleteIV = view.findViewById(R.id.deleteIV);

            nameTV.setText(people.getName());

            // The person is stored on the delete icon so its click handler finds the person of its
            // own chip.
            view.setTag(people);
            deleteIV.setTag(people);

            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    People people = (People) v.getTag();
                    // The index of the first match in taggedPeople is used to remove the chip and
                    // the id at the same index. This works only while the two lists and the flow's
                    // children stay in the same order.
                    int pos = taggedPeople.indexOf(people);
                    taggedPeople.remove(people);
                    taggedPeopleCommentFlow.removeViewAt(pos);
                    tagIds.remove(pos);
                }
            });

            taggedPeopleCommentFlow.addView(view);
        }

        /**
         * Builds a read-only chip, with the delete icon hidden, for the display flow; tapping it
         * opens that person's profile.
         */
        public void addTagView(final People tag) {
            View tagView = View.inflate(activity, R.layout.single_textview_people_tag, null);
            TextView nameTV = tagView.findViewById(R.id.nameTV);
            ImageView deleteIV = tagView.findViewById(R.id.deleteIV);
            deleteIV.setVisibility(View.GONE);
            nameTV.setText(tag.getName());
            tagView.setTag(tag);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils2.openProfile(activity, tag.getId(), false);
                }
            });

            taggedPeopleFlow.addView(tagView);
        }


        /**
         * Reads the edited text and works out which tags changed, then sends the update. It relies
         * on startEdit having set tagIds and originalTagIds. For example, original ids [3, 5] and
         * current ids [5, 9] give tagPeopleIds "9" and removeTagIds "3".
         */
        public void saveEdit() {

            editedComment = AppUtils2.getText(writeCommentEdit);
            // Both diff strings start empty on every save, so a second save does not append to the
            // first save's ids.
            tagPeopleIds = "";
            removeTagIds = "";

            // ids newly tagged while editing
            if (tagIds != null && tagIds.size() > 0) {
                for (String id : tagIds) {
                    // An id counts as newly added when it is not among the ids the comment had
                    // when editing started. The string grows with commas: "" plus 5
                    // gives "5", and then plus 9 gives "5,9".
                    if (originalTagIds != null && !originalTagIds.contains(id)) {
                        tagPeopleIds = TextUtils.isEmpty(tagPeopleIds) ? id : CommonUtils.appendWithSeparator(new StringBuilder(), tagPeopleIds, ",", id);
                    }
                }
            }

            // ids that were tagged before and have been removed
            if (originalTagIds != null && originalTagIds.size() > 0) {
                // An original id that no longer appears in tagIds was removed during the edit and
                // is added to removeTagIds with the same comma joining.
                for (String id : originalTagIds) {
                    if (!tagIds.contains(id)) {
                        removeTagIds = TextUtils.isEmpty(removeTagIds) ? id : CommonUtils.appendWithSeparator(new StringBuilder(), removeTagIds, ",", id);
                    }
                }
            }

            if (!TextUtils.isEmpty(editedComment) || AppUtils2.validateRequired(writeCommentEdit)) {
                // The model's text is overwritten before sending, because createRequest reads it
                // from comment.
                comment.setComment(editedComment);
                requester.sendRequest("https://api.portal.example/index.php/api/user/post_comment/update_comment", "", true);
            }


        }

        /**
         * Asks for confirmation before sending the delete request; the negative button only closes
         * the dialog.
         */
        public void confirmDelete() {
            AlertDialog alertDialog = new AlertDialog
                    .Builder(activity)
                    .setTitle(R.string.delete)
                    .setMessage(R.string.do_you_really_want_to_delete)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            requester.sendRequest("https://api.portal.example/index.php/api/user/post_comment/delete_comment", "", true);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .create();

            // The message view is looked up only after show(), once the dialog's content has been
            // built, and its font is then set.
            alertDialog.show();

            ((TextView) alertDialog.findViewById(android.R.id.message))
                    .setTypeface(ResourcesCompat.getFont(activity,R.font.lato_semibold));
        }

        /**
         * Switches this row into edit mode for the holder's comment field, so the options click
         * must have set it. It clears previous edit state and reloads the tag chips from the
         * comment. It then hides the fragment's own comment box and points the post button at
         * saveEdit.
         */
        public void startEdit() {
            taggedPeople = null;
            // Clearing the flow and nulling taggedPeople before refilling keeps chips, people and
            // ids index-aligned.
            taggedPeopleCommentFlow.removeAllViews();
            ((CommonFragment) fragment).writeCommentLayout.setVisibility(View.GONE);
            ((PostActivity) activity).expertFollowing = true;

            // The tag lists and id strings are reset for every edit, then filled from the
            // comment's tags when it has any.
            originalTagIds = new ArrayList<>();
            tagIds = new ArrayList<>();
            tagPeopleIds = "";
            removeTagIds = "";
            // Each existing tag is recorded as original and also added through addTaggedPerson, so
            // it starts as a removable chip.
            if (comment.getTagged_people() != null && comment.getTagged_people().size() > 0) {
                for (People people : comment.getTagged_people()) {
                    originalTagIds.add(people.getId());
                    addTaggedPerson(people);
                }
            }

            moreOptionImage.setVisibility(View.GONE);
            writeCommentLayout.setVisibility(View.VISIBLE);
            showCommentLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            writeCommentEdit.setText(comment.getComment());
            // Puts the cursor at the end of the existing text.
            writeCommentEdit.setSelection(comment.getComment().length());

            postButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveEdit();
                }
            });
        }

        /**
         * Fills the row from the given comment and re-attaches every click listener, so each
         * listener captures this item rather than one bound earlier to the same holder. Only the
         * first attachment decides what is shown.
         */
        public void bindComment(Comment comment) {
            writeCommentLayout.setVisibility(View.GONE);
            showCommentLayout.setVisibility(View.VISIBLE);
            if (comment.getFiles() != null && comment.getFiles().size() > 0) {
                hasNoFiles = false;
                // The type string selects the audio label, the image view or the video thumbnail.
                // Any other type leaves the visibility from the previous binding.
                String fileType = comment.getFiles().get(0).getFileType();

                switch (fileType) {
                    case "audio":
                        commentImage.setVisibility(View.GONE);
                        audioText.setVisibility(View.VISIBLE);
                        videoLayout.setVisibility(View.GONE);
                        audioText.setText(comment.getFiles().get(0).getFileInfo());
                        break;
                    case "image":
                        commentImage.setVisibility(View.VISIBLE);
                        audioText.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.GONE);
                        Ion.with(commentImage).placeholder(R.drawable.landscape_placeholder).load(comment.getFiles().get(0).getLink());
                        break;
                    case "video":
                        commentImage.setVisibility(View.GONE);
                        audioText.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.VISIBLE);
                        String link = comment.getFiles().get(0).getLink();
                        String name = comment.getFiles().get(0).getFileInfo();
                        // A link already under the media bucket prefix is loaded as the thumbnail.
                        // Otherwise the thumbnail path is built from the file name: "clip.mp4"
                        // gives the thumbnails prefix plus "clip" plus ".png".
                        if (link.contains("https://s3.ap-south-1.amazonaws.com/")) {
                            Ion.with(videoImage).placeholder(R.drawable.landscape_placeholder).load(link);
                        } else {
                            link = CommonUtils.concat(CommonUtils.newBuilder("https://s3.ap-south-1.amazonaws.com/media-bucket/video_thumbnails/"), name.split(".mp4")[0], ".png");
                            Ion.with(videoImage).placeholder(R.drawable.landscape_placeholder).load(link);
                        }
                        // FIT_XY stretches the thumbnail to fill the video area, ignoring its
                        // aspect ratio.
                        videoImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                    default:
                        break;
                }
            } else {
                hasNoFiles = true;
                commentImage.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                audioText.setVisibility(View.GONE);
            }

            audioText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new player is created on each tap and handed to playAudio through the
                    // shared field.
                    mediaPlayer = new MediaPlayer();
                    playAudio(comment.getFiles().get(0).getLink());
                }
            });

            videoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore repeated taps within a second
                    if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                        return;
                    }
                    AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                    // Looks for a downloaded copy of the attachment by file id, filling in its
                    // request info from the downloader when it has none. Without a record it
                    // streams from the remote path. Status 903 plays the local file under the
                    // app's files directory, and 900 or 901 stream remotely. Any other status does
                    // nothing.
                    offlineData offline = OfflineDownloadManager.findOfflineData(comment.getFiles().get(0).getId(), "Feeds", activity, comment.getFiles().get(0).getId());
                    if (offline != null && offline.getRequestInfo() == null)
                        offline.setRequestInfo(OfflineDownloadManager.getDownloader().get(offline.getDownloadid()));
                    if (offline == null) {
                        currentFileName = comment.getFiles().get(0).getFileInfo();
                        AppUtils2.playVideo(activity, CommonUtils.newBuilder("https://s3.ap-south-1.amazonaws.com/media-bucket/ibt_fanwall_videos/").append(currentFileName).toString(), "stream");

                        String classname = activity.getLocalClassName();
                        String filename = currentFileName;
                    } else if (offline.getRequestInfo() != null && offline.getRequestInfo().getStatus() == 903) {
                        AppUtils2.playVideo(activity,activity.getFilesDir() + "/" + offline.getLink(), "stream");
                    } else if (offline.getRequestInfo() != null && (offline.getRequestInfo().getStatus() == 901 || offline.getRequestInfo().getStatus() == 900)) {
                        currentFileName = comment.getFiles().get(0).getFileInfo();
                        AppUtils2.playVideo(activity, CommonUtils.newBuilder("https://s3.ap-south-1.amazonaws.com/media-bucket/ibt_fanwall_videos/").append(currentFileName).toString(), "stream");
                    }


                }
            });

            commentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image viewer gets a one-item list with only the link set, opened at
                    // position 0.
                    PostFile postFile = new PostFile();
                    postFile.setLink(comment.getFiles().get(0).getLink());

                    ArrayList<PostFile> postFiles = new ArrayList<>();
                    postFiles.add(postFile);

                    Intent intent = new Intent(activity, ImageViewActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("images", postFiles);
                    activity.startActivity(intent);
                }
            });


            // The title-cased name is written back into the model, so it stays changed in the
            // list.
            comment.setName(AppUtils2.toTitleCase(comment.getName()));

            nameText.setText(Html.fromHtml(CommonUtils.newBuilder("<b>").append(comment.getName()).append("</b>").toString()));

            commentText.setText(comment.getComment());
            // The time must be a decimal millisecond timestamp, or parseLong throws out of
            // binding. A result of "0 minutes ago" is shown as "Just Now".
            dateText.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(comment.getTime())).equals("0 minutes ago") ? "Just Now" : DateUtils.getRelativeTimeSpanString(Long.parseLong(comment.getTime())));


            String comment_count = comment.getSub_comment_count();

            // An empty or "0" count hides the link. "1" gives "See 1 previous reply", and "4"
            // gives "See 4 previous replies".
            if (!TextUtils.isEmpty(comment_count) && !comment_count.equals("0")) {
                commentCountLayout.setVisibility(View.VISIBLE);
                if (comment_count.equals("1")) {
                    commentCountText.setText(CommonUtils.buildText("See ", comment_count).append(" previous reply").toString());
                } else {
                    commentCountText.setText(CommonUtils.buildText("See ", comment_count).append(" previous replies").toString());
                }
            } else {
                commentCountLayout.setVisibility(View.GONE);
            }

            if (comment.getParent_id().equals("0")) {
                replyText.setVisibility(View.GONE);
            } else {
                replyText.setVisibility(View.GONE);
            }

            // A picture URL is loaded asynchronously, with the default picture on failure. Without
            // one, an avatar is generated from the name and user id, and the default picture is
            // used if that returns null.
            if (!TextUtils.isEmpty(comment.getProfile_picture())) {
                profileImage.setVisibility(View.VISIBLE);
                initialsImage.setVisibility(View.GONE);
                Ion.with(profileImage.getContext()).load(comment.getProfile_picture()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap bmp) {
                        if (bmp != null) profileImage.setImageBitmap(bmp);
                        else profileImage.setImageResource(R.mipmap.default_pic);
                    }
                });
            } else {
                Drawable drawable = AppUtils2.createAvatar(comment.getName(), activity, comment.getUser_id());
                if (drawable != null) {
                    profileImage.setVisibility(View.GONE);
                    initialsImage.setVisibility(View.VISIBLE);

                    initialsImage.setImageDrawable(drawable);
                } else {
                    profileImage.setVisibility(View.VISIBLE);
                    initialsImage.setVisibility(View.GONE);

                    profileImage.setImageResource(R.mipmap.default_pic);
                }
            }


            if (comment.getTagged_people() != null && comment.getTagged_people().size() > 0) {

                taggedPeopleContainer.setVisibility(View.VISIBLE);

                // The flow is cleared first because the holder may still show chips from a
                // previous item.
                if (taggedPeopleFlow.getChildCount() > 0) taggedPeopleFlow.removeAllViews();

                // With a non-empty token on the stored user, every tag is shown. Otherwise id "72"
                // is skipped, and the container is hidden if no tag is left.
                if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())) {
                    for (People tag : comment.getTagged_people()) {
                        addTagView(tag);
                    }
                } else {
                    int size = 0;
                    for (People tag : comment.getTagged_people()) {
                        if (!tag.getId().equals("72")) {
                            addTagView(tag);
                            size++;
                        }
                    }
                    if (size == 0) taggedPeopleContainer.setVisibility(View.GONE);
                }


            } else {
                taggedPeopleContainer.setVisibility(View.GONE);
            }

            // && binds tighter than ||, so the icon shows for the comment's author, or for a user
            // whose moderate flag is "1" in any letter case.
            if (CommonUtils.isCurrentUser(comment.getUser_id()) || !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getIs_moderate()) && AppPreferences.getInstance().getUser().getIs_moderate().equalsIgnoreCase("1")) {
                moreOptionImage.setVisibility(View.VISIBLE);
            } else {
                moreOptionImage.setVisibility(View.GONE);
            }

            // The holder is stored on the icon so the click handler can recover it as
            // activeHolder.
            moreOptionImage.setTag(this);
            moreOptionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies this binding's item into the holder field that startEdit,
                    // confirmDelete, createRequest and onSuccess all read; it must run before any
                    // menu action.
                    CommentViewHolder.this.comment = comment;
                    activeHolder = (CommentViewHolder) view.getTag();

                    boolean isCurrentUser = CommonUtils.isCurrentUser(comment.getUser_id());
                    // 1 = own comment, +2 = moderator
                    int menuPopup = 0;
                    if (isCurrentUser) menuPopup = 1;
                    // The value ranges from 0 to 3; an author who is also a moderator gets 3.
                    if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getIs_moderate()) && AppPreferences.getInstance().getUser().getIs_moderate().equals("1")) menuPopup = menuPopup + 2;

                    showOptionsMenu(view, menuPopup, hasNoFiles);
                }
            });
        }

        /**
         * Any non-zero menuPopup shows Delete, and Edit also needs alloWedit. A moderator on
         * someone else's comment with an image gets 2 and false, so only Delete appears.
         */
        public void showOptionsMenu(View view, int menuPopup, boolean alloWedit) {

            androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(activity, view);

            popupMenu.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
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

            popupMenu.inflate(R.menu.comment_menu);

            Menu menu = popupMenu.getMenu();
            menu.findItem(R.id.editIM).setVisible((menuPopup != 0 ) && alloWedit);
            menu.findItem(R.id.deleteIM).setVisible(menuPopup != 0);

            popupMenu.show();
        }

        @Override
        public void onSuccess(JSONObject response, String url, String type) throws JSONException {
            switch (url) {
                case "https://api.portal.example/index.php/api/user/post_comment/update_comment":
                    if (response.optString("status").equals("true")) {
                        // The position is found with the old comment object before the field is
                        // replaced by the parsed "data" object, which would not be found in the
                        // list.
                        int position = comments.indexOf(comment);
                        comment = CommonUtils.parseField(response, "data", new Gson(), Comment.class);

                        comments.set(position, comment);
                        // The new object is passed as a change payload. The row's views are also
                        // restored directly, and the fragment's comment box is shown again.
                        notifyItemChanged(position, comment);
                        imageLayout.setVisibility(View.VISIBLE);
                        commentText.setText(comment.getComment());
                        ((CommonFragment) fragment).writeCommentLayout.setVisibility(View.VISIBLE);
                    } else {
                        onError(response.getString("message"), url, "");
                    }

                    break;

                case "https://api.portal.example/index.php/api/user/post_comment/delete_comment":
                    if (response.optString("status").equals("true")) {
                        ((CommonFragment) fragment).updateCommentCount(0);
                        FeedsActivity.expertFeedUpdatePending = true;
                        int position = comments.indexOf(comment);
                        AppPreferences.getInstance().savePost(((CommonFragment) fragment).post);

                        comments.remove(position);
                        // When the last comment goes, the paging cursor is reset and the whole
                        // list is reloaded instead of animating one removal.
                        if (comments.size() == 0) {
                            ((CommonFragment) fragment).commentLastId = "";
                            ((CommonFragment) fragment).refreshCommentList();

                        }

                        else notifyItemRemoved(position);
                    }
                    // This runs for both outcomes, so the server's message is shown as a toast
                    // whether or not the status was true.
                    onError(response.getString("message"), url, "");

                    break;

                case "https://api.portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                    try {
                        String classname = activity.getLocalClassName();
                        String jsonstr = response.toString();
                        if (response.optString("status").equals("true")) {
                            // The returned link is appended to the remote video prefix and
                            // streamed. A missing data object or any other exception is caught and
                            // printed.
                            String videoLink = response.optJSONObject("data").optString("link");
                            AppUtils2.playVideo(activity, "https://s3.ap-south-1.amazonaws.com/media-bucket/ibt_fanwall_videos/" + videoLink, "stream");
                        } else {
                            onError(response.getString("message"), url, "");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }
}

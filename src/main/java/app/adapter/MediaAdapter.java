/*
 * Lists the media attached to a new post in a RecyclerView, one row per entry in mediaFiles. On
 * bind, an in-memory bitmap on the entry takes priority; otherwise a thumbnail or image is loaded
 * remotely with Ion. Rows also show a file name for document types and a play icon for videos. The
 * delete icon removes its row and reports entries that have an id to the hosting PostActivity.
 * When the list becomes empty it resets four PostActivity flags, so the adapter only works inside
 * a PostActivity.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CommonUtils;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Model.MediaFile;
import com.zalvaNo.main.app.R;

import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    public ArrayList<MediaFile> mediaFiles;
    public Activity activity;

    public MediaAdapter(Activity activity, ArrayList<MediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = CommonUtils.inflate(parent, R.layout.single_row_newpost_image, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        MediaFile mediaFile = mediaFiles.get(position);
        if (mediaFile.getImage() == null) {
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // File types are compared with equals, so the type must be non-null and matches
            // case-sensitively.
            if (mediaFile.getFile_type().equals("video")) {
                // Files outside the storage host get their thumbnail derived from the video name
                if (mediaFile.getFile().contains("https://s3.ap-south-1.amazonaws.com/")) {
                    com.koushikdutta.ion.Ion.with(activity).load(mediaFile.getFile()).intoImageView(holder.image);
                } else {
                    // split takes a regular expression, so the dot in ".mp4" matches any
                    // character. The text before the first match becomes the thumbnail name with
                    // .png appended; for example "clip.mp4" gives clip.png under the thumbnails
                    // folder.
                    com.koushikdutta.ion.Ion.with(activity).load(CommonUtils.concat(CommonUtils.newBuilder("https://s3.ap-south-1.amazonaws.com/sample-bucket/video_thumbnails/"), mediaFile.getFile().split(".mp4")[0], ".png")).intoImageView(holder.image);
                }
            } else {
                // Non-video files load as a bitmap through a callback. On any load error the row
                // shows the thumbnail placeholder.
                com.koushikdutta.ion.Ion.with(activity).load(mediaFile.getFile()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (e == null) {
                            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            holder.image.setImageBitmap(result);
                        } else {
                            holder.image.setImageResource(R.mipmap.thumbnail_placeholder);
                        }
                    }
                });
            }
        } else {
            holder.image.setImageBitmap(mediaFile.getImage());
        }
        // The holder is stored as the tag so the listener reads the row's current position at
        // click time. The position captured at bind time can go stale after earlier rows are
        // removed.
        holder.deleteIcon.setTag(holder);
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaViewHolder holder = (MediaViewHolder) view.getTag();
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Only entries with a non-empty id are reported to the activity; locally picked
                // media without an id are simply dropped.
                if (!TextUtils.isEmpty(mediaFiles.get(position).getId())) {
                    ((PostActivity) activity).addTaggedId(mediaFiles.get(position).getId());
                }
                // Position is read once before removal, so notifyItemRemoved gets the removed
                // row. A click during an animation gives NO_POSITION (-1) and is ignored.
                mediaFiles.remove(position);
                notifyItemRemoved(position);
                // Removing the last row clears the four activity flags; removing any other row
                // leaves them as they are.
                if(mediaFiles.size()==0) {
                    ((PostActivity) activity).tagsSelected = false;
                    ((PostActivity) activity).mentionsEnabled = false;
                    ((PostActivity) activity).commentsOpen = false;
                    ((PostActivity) activity).likesShown = false;
                }
            }
        });
        // A file name is shown only for the pdf, doc and xls types; every other type hides it.
        if (mediaFile.getFile_type().equals("pdf") || mediaFile.getFile_type().equals("doc") || mediaFile.getFile_type().equals("xls")) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(mediaFile.getFile_name());
        } else {
            holder.nameText.setVisibility(View.GONE);
        }
        // The play icon marks video rows only and is hidden otherwise, because recycled rows keep
        // their previous visibility.
        if (mediaFile.getFile_type().equals("video")) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mediaFiles.size();
    }

    /**
     * An inner class; its views are looked up once per created row and reused on every bind.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {


        public ImageView image;
        public ImageView deleteIcon;
        public TextView nameText;
        public ImageView playIcon;

        public MediaViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameTV);
            playIcon = itemView.findViewById(R.id.playIV);
            image = itemView.findViewById(R.id.imageIV);
            deleteIcon = itemView.findViewById(R.id.deleteIV);
        }
    }
}

/*
 * Shows a numbered list of videos, each with a thumbnail loaded in the background. The row's look
 * depends on the "single_study" preference and the video's lock flag. When "single_study" is set,
 * every row is shown unlocked, and a tap opens CourseActivity with the whole list and the tapped
 * position, then finishes the current screen. When it is not set, locked videos get a lock icon
 * and a dimmed thumbnail, and taps do nothing. Each holder tags its thumbnail with the bound
 * Video, so a load that finishes after the holder has been reused is discarded.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.AppPreferences;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;

import java.util.ArrayList;

public class ExamPrepVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int spanCount;
    public ArrayList<Video> videos;
    public Activity activity;
    public String sourceTag;

    public ExamPrepVideoAdapter(
            Activity activity, ArrayList<Video> videos, String sourceTag, int spanCount) {
        this.activity = activity;
        this.sourceTag = sourceTag;
        this.videos = videos;
        this.spanCount = spanCount;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ExamPrepVideoHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ExamPrepVideoHolder) holder).bindVideo(videos.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                 int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.single_item_videos_examprep, parent, false);
        return new ExamPrepVideoHolder(v);
    }


    /**
     * An inner class, so binding can reach the adapter's activity and full video list.
     */
    public class ExamPrepVideoHolder extends RecyclerView.ViewHolder {
        public TextView titleView, dayView;

        public ImageView thumbnailView, lockIcon;
        public RelativeLayout itemLayout, imageLayout;


        public ExamPrepVideoHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ibt_single_sub_vd_tv_title);
            dayView = itemView.findViewById(R.id.ibt_single_sub_vd_tv_day);
            thumbnailView = itemView.findViewById(R.id.ibt_single_sub_vd_iv);
            lockIcon = itemView.findViewById(R.id.locIV);
            itemLayout = itemView.findViewById(R.id.ibt_single_sub_vd_RL);
            imageLayout = itemView.findViewById(R.id.ImageRL);
        }

        public void bindVideo(Video video, int position) {
            // Positions are zero-based, so the first row reads "1.".
            dayView.setText(String.format("%s.", position + 1));
            titleView.setText(video.getTitle());
            // The Video tag is what each load callback compares against, so a bitmap for an
            // earlier binding never lands on a reused row.
            thumbnailView.setTag(video);
            // The "single_study" preference takes priority over the lock flag, so every video is
            // shown unlocked while it is set.
            if (AppPreferences.getInstance().getBoolean("single_study")) {
                lockIcon.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                imageLayout.setBackground(null);
                com.koushikdutta.ion.Ion.with(activity)
                        .load(Uri.parse(video.getThumbnail_url()).toString())
                        .withBitmap()
                        .error(R.drawable.landscape_placeholder)
                        .placeholder(R.drawable.landscape_placeholder)
                        .asBitmap()
                        .setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(
                                    Exception e,
                                    Bitmap result) {
                                // The comparison is by reference, so only the exact Video bound
                                // last may set the image.
                                if (thumbnailView.getTag() != video) return;
                                thumbnailView.setImageBitmap(result);
                            }
                        });
            } else if (video.getIs_locked().equals("1")) {
                // A locked row shows the lock icon over a thumbnail that is dimmed once loaded.
                lockIcon.setVisibility(View.VISIBLE);
                com.koushikdutta.ion.Ion.with(activity)
                        .load(Uri.parse(video.getThumbnail_url()).toString())
                        .withBitmap()
                        .error(R.drawable.landscape_placeholder)
                        .placeholder(R.drawable.landscape_placeholder)
                        .asBitmap()
                        .setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(
                                    Exception e,
                                    Bitmap result) {
                                if (thumbnailView.getTag() != video) return;
                                thumbnailView.setImageBitmap(result);
                                // Alpha 0.8 dims the thumbnail so the lock icon stands out.
                                thumbnailView.setAlpha(0.8f);
                            }
                        });
            } else {
                // An unlocked row hides the lock icon and clears the image container's background.
                lockIcon.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                imageLayout.setBackground(null);
                com.koushikdutta.ion.Ion.with(activity)
                        .load(Uri.parse(video.getThumbnail_url()).toString())
                        .withBitmap()
                        .error(R.drawable.landscape_placeholder)
                        .placeholder(R.drawable.landscape_placeholder)
                        .asBitmap()
                        .setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(
                                    Exception e,
                                    Bitmap result) {
                                if (thumbnailView.getTag() != video) return;
                                thumbnailView.setImageBitmap(result);
                            }
                        });
            }

            // The listener captures the position from bind time, and it only acts while
            // "single_study" is set.
            itemLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppPreferences.getInstance().getBoolean("single_study")) {
                                Intent intent = new Intent(activity, CourseActivity.class);
                                // The whole ArrayList goes in as a Serializable extra, so its
                                // Video elements must be serializable for the intent to be sent.
                                intent.putExtra("data", videos);
                                intent.putExtra("position", position);
                                intent.putExtra("frag_type", "videoexamprep");
                                activity.startActivity(intent);
                                // The current activity is finished, so going back from
                                // CourseActivity does not return to this list.
                                activity.finish();
                            }
                        }
                    });
        }

    }

}

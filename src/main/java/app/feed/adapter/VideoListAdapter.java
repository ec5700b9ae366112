/*
 * Shows videos in a RecyclerView, opening a detail screen on row tap and toggling a favourite
 * through the server on bookmark tap. Each VideoViewHolder is its own ApiCallback: a tap flips the
 * icon at once, remembers the video and position in the holder, and sends a request whose reply
 * either confirms or reverts the icon. Every outcome goes to the ResultCallback2 passed in, as the
 * position with "1" or "0"; the Video model itself is not changed here.
 */
package app.feed.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.video.Activity.Video_Detail_IBT;

import app.callback.ResultCallback2;
import app.common.CommonUtils;
import app.network.endpoints.ApiRequest;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders.Any.B;
import com.koushikdutta.ion.builder.Builders.Any.U;
import com.koushikdutta.ion.builder.Builders.IV.F;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    public int position;
    /**
     * Receives each bookmark outcome; fetched through getItemListener.
     */
    private ResultCallback2 itemListener;

    // Store a member variable for the videos
    public ArrayList<Video> videos;
    // Store the context for easy access
    public Context context;
    /**
     * Starts the detail activity; the separate context field is used for requests.
     */
    public Activity activity;

    // Pass in the video list into the constructor
    public VideoListAdapter(Activity activity, ArrayList<Video> videos, Context context, ResultCallback2 itemClickListener) {
        this.activity=activity;
        this.videos = videos;
        this.context = context;
        this.itemListener=itemClickListener;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder viewHolder, int position) {
        // Any exception thrown while binding is swallowed. A creation time that is not numeric
        // shows an empty day, and a null favourite flag shows the plain bookmark icon.
        try {
            viewHolder.bind(videos.get(position), position);
        } catch (Exception e) {

        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = CommonUtils.inflate(parent, R.layout.ibt_single_item_video_lecture, parent, false);

        // Return a new holder instance
        return new VideoViewHolder(contactView);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    // Provide a direct reference to each of the views with data items
    public class VideoViewHolder extends RecyclerView.ViewHolder implements ApiRequest.ApiCallback {
        /**
         * Position given at bind time; it is not updated if items later move.
         */
        private int pos;
        /**
         * Video and position captured at tap time, so the reply reports the tapped item even if
         * the holder has since been rebound.
         */
        private Video requestVideo;
        private int requestPos;

        public ImageView thumbnailView, shareView, bookmarkView;
        public TextView titleView, likesView, dayView;
        public View rootView;
        public Video video;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_title);
            dayView = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_day);
            thumbnailView = (ImageView) itemView.findViewById(R.id.ibt_single_vd_iv);
            likesView = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_likes);
            bookmarkView = (ImageView) itemView.findViewById(R.id.ibt_single_vd_iv_bookmark);
            shareView = (ImageView) itemView.findViewById(R.id.ibt_single_vd_iv_share);
            rootView = itemView;
        }

        public void bind(Video video, int position) {
            this.video = video;
            this.pos = position;
            try {
                dayView.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(video.getCreation_time())).toString());
            } catch (NumberFormatException e) {
                dayView.setText("");
            }
            titleView.setText(video.getVideo_title());
            ((com.koushikdutta.ion.builder.Builders.IV.F) Ion.with(thumbnailView).error(R.mipmap.default_pic)).load(video.getThumbnail_url());
            // Any value other than "1" counts as not a favourite.
            bookmarkView.setImageResource("1".equals(video.getIs_favourite()) ? R.mipmap.bookmark_color : R.drawable.ibt_bookmark);

            // The video travels as an intent extra, so it must be Serializable or Parcelable; the
            // "type" extra marks it as a video.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, Video_Detail_IBT.class);
                    intent.putExtra("data", video);
                    intent.putExtra("type", "video");
                    activity.startActivity(intent);
                }
            });

            // Optimistic update: the icon flips before the request, and the reply confirms or
            // reverts it. The direction comes from the model flag, which is not updated here, so
            // it relies on the listener's owner to refresh it.
            bookmarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url;
                    // A new ApiRequest per tap, with this holder as callback and the adapter's
                    // context.
                    ApiRequest apiRequest = new ApiRequest(VideoViewHolder.this, getOuter().context);
                    if ("1".equals(video.getIs_favourite())) {
                        url = "https://api.learnhub.example/index.php/api/video/Video_channel/remove_favourite_video";
                        bookmarkView.setImageResource(R.drawable.ibt_bookmark);
                    } else {
                        url = "https://api.learnhub.example/index.php/api/video/Video_channel/add_favourite_video";
                        bookmarkView.setImageResource(R.mipmap.bookmark_color);
                    }
                    requestVideo = video;
                    requestPos = pos;
                    apiRequest.sendRequest(url, "", false);
                }
            });
        }

        final VideoListAdapter getOuter() {
            return VideoListAdapter.this;
        }

        @Override
        public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String url) {
            com.koushikdutta.ion.builder.Builders.Any.B request;
            request = Ion.with(getOuter().context)
                    .load(url)
                    .setTimeout(15000);
            request = (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.withUserId(request, "user_id");
            request = (com.koushikdutta.ion.builder.Builders.Any.B) ((com.koushikdutta.ion.builder.Builders.Any.U) request)
                    .setBodyParameter("video_id", requestVideo.getId());
            return request;
        }

        @Override
        public void onSuccess(JSONObject jsonObject, String action, String method) throws JSONException {
            // optBoolean accepts a JSON true or the string "true"; anything else, including a
            // missing status, goes to onError with the whole reply as the message.
            if (jsonObject.optBoolean("status")) {
                if (action.equals("https://api.learnhub.example/index.php/api/video/Video_channel/add_favourite_video")) {
                    // The icon changes only while this holder still shows the tapped video, but
                    // the listener always hears the result for requestPos.
                    if (video == requestVideo) bookmarkView.setImageResource(R.mipmap.bookmark_color);
                    getItemListener(VideoListAdapter.this).onResult(requestPos, "1");
                } else {
                    if (video == requestVideo) bookmarkView.setImageResource(R.drawable.ibt_bookmark);
                    getItemListener(VideoListAdapter.this).onResult(requestPos, "0");
                }
            } else {
                onError(jsonObject.toString(), action, "");
            }
        }

        // Reverts the bookmark icon when the request failed
        @Override
        public void onError(String errorMessage, String action, String method) {
            // A failed add shows the plain icon and reports "0"; a failed remove restores the
            // coloured icon and reports "1".
            if (action.equals("https://api.learnhub.example/index.php/api/video/Video_channel/add_favourite_video")) {
                if (video == requestVideo) bookmarkView.setImageResource(R.drawable.ibt_bookmark);
                getItemListener(VideoListAdapter.this).onResult(requestPos, "0");
            } else {
                if (video == requestVideo) bookmarkView.setImageResource(R.mipmap.bookmark_color);
                getItemListener(VideoListAdapter.this).onResult(requestPos, "1");
            }
        }

    }

    /**
     * Static accessor used by the holder callbacks; returns whatever listener was passed in,
     * possibly null.
     */
    public static ResultCallback2 getItemListener(VideoListAdapter adapter) {
        return adapter.itemListener;
    }
}

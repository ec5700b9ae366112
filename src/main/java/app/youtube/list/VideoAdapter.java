/*
 * Feeds a RecyclerView with video rows, each showing a thumbnail, titles and a play button that,
 * when tapped, replaces the thumbnail with an embedded YouTube player. Binding flows from
 * onBindViewHolder through bindPosition into VideoViewHolder, which reads the shared list through
 * getVideos. The play path continues through PlayButtonClickListener, PlayerInitListener and
 * CueVideoAction, which cues the video and ties fullscreen changes to the host activity's
 * orientation. setVideos swaps the list and triggers a full rebind.
 */
package app.youtube.list;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import app.ui.util.AppUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<BaseVideoViewHolder>{

    /**
     * May be null or empty, in which case getItemCount still reports one placeholder row.
     */
    private List<Video> mYoutubeVideos;
    public static final int VIEW_TYPE = 1;
    /**
     * One instance is reused on every bind to read the screen width before loading a thumbnail.
     */
    public  DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Host activity whose requested orientation the fullscreen listener changes.
     */
    public  Activity activity;

    public  VideoAdapter(List<Video> moviesAndUrls, Activity activity) {
        this.mYoutubeVideos = moviesAndUrls;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(BaseVideoViewHolder holder, int position) {
        // VideoViewHolder overrides bindPosition, so this call reaches its data binding rather
        // than just storing the position.
        holder.bindPosition(position);
    }

    @Override
    public BaseVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, matching the single view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_youtube_, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row, which bindPosition leaves unfilled.
        if (mYoutubeVideos!=null && mYoutubeVideos.size() > 0) {
            return mYoutubeVideos.size();
        } else {
            return 1;//empty item
        }
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE;
    }


    public class VideoViewHolder extends BaseVideoViewHolder {

        public TextView cardTitle, cardSubtitle;
        public TextView title;
        public RoundedImageView thumbnail;
        public ImageView playButton;
        public YouTubePlayerView youtubePlayer;


        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            title = (TextView) itemView.findViewById(R.id.textViewTitle);
            thumbnail = (RoundedImageView) itemView.findViewById(R.id.round_video_img);
            playButton = (ImageView) itemView.findViewById(R.id.btnPlay);
            cardTitle = itemView.findViewById(R.id.tv_title);
            cardSubtitle = itemView.findViewById(R.id.tv_subtitle);
            youtubePlayer = itemView.findViewById(R.id.youtube_view);
        }

        @Override
        public void onBind() {

        }

        @Override
        public void bindPosition(int position) {
            // Stores the position and calls the empty onBind before the guard below runs.
            super.bindPosition(position);

            // nothing to show for the empty item
            List videos = getVideos(VideoAdapter.this);
            // Example: with an empty list the count is 1 and position 0 arrives here; 0 >= 0, so
            // the views stay as inflated.
            if (videos == null || position >= videos.size()) {
                return;
            }

            cardTitle.setText( ((Video) getVideos(VideoAdapter.this).get(position)).getTitle());
            cardSubtitle.setText( ((Video) getVideos(VideoAdapter.this).get(position)).getVideo_desc());


            final Video video =  (Video) getVideos(VideoAdapter.this).get(position);

            ((Activity)itemView.getContext())
                    .getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);

            final int width = displayMetrics.widthPixels;

            if (video.getTitle() != null) {
                title.setText(video.getTitle());
            }

            if (video.getThumbnail_url()!=null) {
                // Requested size is screen width minus 36 by 200 pixels; on a 1080-pixel-wide
                // screen that is 1044 by 200.
                Glide.with(itemView.getContext())
                        .load(video.getThumbnail_url())
                        .apply(new com.bumptech.glide.request.RequestOptions().override(width-36,200))
                        .into(thumbnail);
            }

            //hide youtube player views
            thumbnail.setVisibility(View.VISIBLE);
            // Together with the thumbnail line above, this restores the idle state, since a
            // recycled holder may still show the player from an earlier row.
            playButton.setVisibility(View.VISIBLE);
            youtubePlayer.setVisibility(View.GONE);

            // A fresh listener per bind captures the current video and replaces any listener set
            // by an earlier binding of this holder.
            playButton.setOnClickListener(new PlayButtonClickListener(VideoViewHolder.this, video));


        }

        //load youtube video by url
        private void scheduleVideoPlay(final Video video, YouTubePlayer emitter) {
            emitter.addListener(new CueVideoAction(this, emitter, video));
        }


        private void showPlayer(final Video video, final View view) {

            thumbnail.setVisibility(View.GONE);
            youtubePlayer.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            youtubePlayer.initialize(new PlayerInitListener(VideoViewHolder.this, video), true);
        }


        /**
         * Waits for the player's onReady callback before cueing, then attaches the fullscreen
         * listener.
         */
        public class CueVideoAction  extends AbstractYouTubePlayerListener {
            private final YouTubePlayer emitter;
            private final Video video;
            private final VideoViewHolder viewHolder;

            public CueVideoAction(VideoViewHolder viewHolder, YouTubePlayer emitter, Video video) {
                super();
                this.viewHolder = viewHolder;
                this.emitter = emitter;
                this.video = video;
            }

            @Override
            public void onReady() {
                // Cues from second 0 using the id that AppUtils2 extracts from the video's stored
                // URL.
                emitter.cueVideo(AppUtils2.getYoutubeId(video.getUrl()), 0f);
                bindFullscreenListener(VideoAdapter.this,viewHolder.youtubePlayer);
            }
        }


    }


    /**
     * Static accessor used by the inner holder; it returns the field itself, so callers see
     * whatever list setVideos last stored.
     */
    public static List getVideos(VideoAdapter $this) {
        return $this.mYoutubeVideos;
    }


    /**
     * Static helper that lets nested classes reach the private addFullscreenListener.
     */
    public static void bindFullscreenListener(VideoAdapter $this, YouTubePlayerView view) {
        $this.addFullscreenListener(view);
    }

    private void addFullscreenListener(YouTubePlayerView youtubePlayer) {
        youtubePlayer.addFullScreenListener(new com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerExitFullScreen() {
                // Portrait is requested before sensor portrait, and likewise on entering, so the
                // requested orientation changes in two steps rather than jumping straight to the
                // sensor mode.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                youtubePlayer.exitFullScreen();
            }

            @Override
            public void onYouTubePlayerEnterFullScreen() {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Sensor landscape allows either landscape direction before the player view itself
                // expands.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                youtubePlayer.enterFullScreen();
            }
        });
    }




    /**
     * Stores the given reference and redraws every row; a null or empty list leaves one
     * placeholder row.
     */
    public void setVideos(List<Video> videos) {
        this.mYoutubeVideos = videos;
        notifyDataSetChanged();
    }
}

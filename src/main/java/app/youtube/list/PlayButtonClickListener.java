/*
 * Click handler for a row's play button: it swaps the thumbnail and button out for the player
 * view, then starts the player with a listener bound to this row's video.
 */
package app.youtube.list;

import android.view.View;

import com.zalvaNo.main.app.Model.Video;

public final class PlayButtonClickListener implements View.OnClickListener {
    public final VideoAdapter.VideoViewHolder viewHolder;

    public final Video video;

    @Override
    public final void onClick(View view) {
        VideoAdapter.VideoViewHolder viewHolder = this.viewHolder;
        Video video = this.video;
        viewHolder.thumbnail.setVisibility(View.GONE);
        viewHolder.youtubePlayer.setVisibility(View.VISIBLE);
        viewHolder.playButton.setVisibility(View.GONE);
        // The video is not cued here; that happens later, from PlayerInitListener's success
        // callback.
        viewHolder.youtubePlayer.initialize(new PlayerInitListener(viewHolder, video), true);
    }

    public PlayButtonClickListener(VideoAdapter.VideoViewHolder viewHolder, Video video) {
        this.viewHolder = viewHolder;
        this.video = video;
    }
}

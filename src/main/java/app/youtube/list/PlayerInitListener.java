/*
 * Runs once a row's YouTube player has initialized and attaches a CueVideoAction, so that when the
 * player reports ready the row's video is cued and fullscreen handling is hooked up.
 */
package app.youtube.list;

import com.zalvaNo.main.app.Model.Video;

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;

public final class PlayerInitListener implements YouTubePlayerInitListener {
    public final VideoAdapter.VideoViewHolder viewHolder;
    public final Video video;

    @Override
    public final void onInitSuccess(YouTubePlayer emitter) {
        VideoAdapter.VideoViewHolder viewHolder = this.viewHolder;
        Video video = this.video;
        // The viewHolder.new form is required because CueVideoAction is an inner class of the
        // holder.
        emitter.addListener(viewHolder.new CueVideoAction(viewHolder, emitter, video));
    }

    public PlayerInitListener(VideoAdapter.VideoViewHolder viewHolder, Video video) {
        this.viewHolder = viewHolder;
        this.video = video;
    }
}

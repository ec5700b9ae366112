package app.youtube.list;

import com.zalvaNo.main.app.Model.Video;

import e.t.b.f.c_2;
import e.t.b.f.f_2;

/**
 * Bridges player initialisation to a cue action bound to the same holder and video, so the video
 * is cued only once the player reports it is ready.
 */
public final class PlayerInitListener implements f_2 {
    public final VideoAdapter.VideoViewHolder viewHolder;
    public final Video video;

    @Override
    public final void a(c_2 emitter) {
        VideoAdapter.VideoViewHolder viewHolder = this.viewHolder;
        Video video = this.video;
        // The action is handed to the emitter rather than run here; the emitter decides when it
        // executes.
        emitter.f(viewHolder.new CueVideoAction(viewHolder, emitter, video));
    }

    public PlayerInitListener(VideoAdapter.VideoViewHolder viewHolder, Video video) {
        this.viewHolder = viewHolder;
        this.video = video;
    }
}

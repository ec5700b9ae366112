/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayerView (the YouTube Android Player
 * API is not served here). A plain, empty FrameLayout: no video. initialize() hands a player to
 * the listener on the main looper; the player keeps the video id and the play state, and calls
 * its state and playback listeners (onLoading/onLoaded on a cue, onVideoStarted/onPlaying on play)
 * on the main looper.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private Player player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The developer key is kept but not checked. */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        boolean restored = player != null;
        if (player == null) player = new Player();
        Player p = player;
        // Always reports success; the real view can report onInitializationFailure instead.
        onMain(() -> listener.onInitializationSuccess(this, p, restored));
    }

    /** For tests: the video the player cued and whether it plays ("" before initialize). */
    public String stateForTest() {
        return player == null ? "" : player.videoId + (player.playing ? " playing" : " cued");
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class Player implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private String videoId;
        private boolean playing;

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
            onMain(() -> {
                if (stateListener != null) {
                    stateListener.onLoading();
                    stateListener.onLoaded(videoId);
                }
            });
        }

        @Override
        public void play() {
            if (videoId == null || playing) return;
            playing = true;
            onMain(() -> {
                if (stateListener != null) stateListener.onVideoStarted();
                if (playbackListener != null) playbackListener.onPlaying();
            });
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }
    }
}

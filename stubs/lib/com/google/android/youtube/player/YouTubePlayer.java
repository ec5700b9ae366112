/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayer (the YouTube Android Player API is
 * not served here). Only the calls and callbacks the app uses.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Loads the video without playing it. */
    void cueVideo(String videoId);

    void play();

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    /** What hands out players: here the YouTubePlayerView. */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    /** Why playback failed; the stand-in player never fails, so no value is handed out. */
    enum ErrorReason {
    }
}

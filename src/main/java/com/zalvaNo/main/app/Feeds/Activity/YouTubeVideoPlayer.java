/*
 * Plays one YouTube video whose id comes from the youtube_id intent extra. onCreate reads the id
 * and starts initializing the player view with a key from resources. The library then calls
 * onInitializationSuccess, which cues and plays the video, or onInitializationFailure, which shows
 * the reason in a toast.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import android.os.Bundle;
import android.widget.Toast;

import com.zalvaNo.main.app.R;
import com.google.android.youtube.player.YouTubePlayerView;

import app.ui.util.AppUtils;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public class YouTubeVideoPlayer extends YouTubeBaseActivity
        implements com.google.android.youtube.player.YouTubePlayer.OnInitializedListener {

    public String youtubeId = "";
    private YouTubePlayerView youTubePlayerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.doNothing(this);
        setContentView(R.layout.activity_video_player);
        initViews();
        // The id is read here so it is set before the initialization callback cues it; it is null
        // when the extra is missing.
        youtubeId = getIntent().getStringExtra("youtube_id");
        // Initializing video player with developer key
        youTubePlayerView.initialize(getResources().getString(R.string.API_KEY), this);
    }

    private void initViews() {
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
    }

    @Override
    public void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // The failure reason is shown only as a long toast, and the activity stays open.
        Toast.makeText(this, errorReason.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A null player ends setup without registering listeners.
        if (player == null) return;
        // Cueing and playing happen only for a new player; a restored one is left in the state the
        // library restored.
        if (!wasRestored) {
            player.cueVideo(youtubeId);
            player.play();
        }
        // Add listeners to YouTubePlayer instance
        player.setPlayerStateChangeListener(new com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onError(com.google.android.youtube.player.YouTubePlayer.ErrorReason error) {

            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onVideoStarted() {

            }

            @Override
            public void onLoaded(String s) {

            }

            @Override
            public void onVideoEnded() {

            }
        });
        player.setPlaybackEventListener(new com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {

            }

            @Override
            public void onBuffering(boolean b) {

            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onSeekTo(int i) {

            }
        });
    }
}

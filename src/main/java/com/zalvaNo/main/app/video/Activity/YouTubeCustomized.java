/*
 * Turns the video-detail layout into a bare player screen. The detail and comment sections are
 * hidden, the video id comes from the intent, and the player view follows the activity lifecycle
 * as an observer. The video loads from second 0 once the player reports ready, and leaving
 * fullscreen puts the screen back to sensor portrait.
 */
package com.zalvaNo.main.app.video.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.zalvaNo.main.app.R;

import app.ui.util.AppUtils;

/**
 * Plays the YouTube video "video_id" in the player's own UI; fullscreen turns the screen to
 * landscape.
 */
public class YouTubeCustomized extends AppCompatActivity {

    private YouTubePlayerView youTubePlayerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.doNothing(this);
        setContentView(R.layout.activity_video_detail);
        // Only the player stays visible, because the layout's detail and comment blocks are hidden
        // rather than removed.
        findViewById(R.id.detailLL).setVisibility(View.GONE);
        findViewById(R.id.writecommentLL).setVisibility(View.GONE);
        final String videoId = getIntent().getStringExtra("video_id");

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // Loading waits for onReady because the player takes commands only once it is
                // ready. A missing extra gives a null id, which is passed on as it is.
                youTubePlayer.loadVideo(videoId, 0f);
            }
        });
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The player view is released before super.onDestroy, so its resources are freed while the
        // activity still exists.
        youTubePlayerView.release();
        super.onDestroy();
    }
}

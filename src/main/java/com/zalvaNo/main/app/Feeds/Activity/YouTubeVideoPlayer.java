package com.zalvaNo.main.app.Feeds.Activity;

import android.os.Bundle;
import android.widget.Toast;

import com.zalvaNo.main.app.R;
import com.google.android.youtube.player.YouTubePlayerView;

import app.ui.util.AppUtils;
import e.m.a.d.a.b_2;
import e.m.a.d.a.c_2;
import e.m.a.d.a.d_2;

/**
 * Plays the YouTube video whose id arrives as the "youtube_id" extra.
 */
public class YouTubeVideoPlayer extends b_2
        implements d_2.c_2 {

    public String youtubeId = "";
    private YouTubePlayerView youTubePlayerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.doNothing(this);
        setContentView(R.layout.activity_video_player);
        initViews();
        // A missing extra leaves youtubeId null. The id is read before the player is set up, so it
        // is ready when initialization succeeds.
        youtubeId = getIntent().getStringExtra("youtube_id");
        // Initializing video player with developer key
        youTubePlayerView.a(getResources().getString(R.string.API_KEY), this);
    }

    private void initViews() {
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
    }

    /**
     * Initialization failure only shows the reason. The screen stays open with no video.
     */
    @Override
    public void a(d_2.h_2 provider, c_2 errorReason) {
        Toast.makeText(this, errorReason.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void b(d_2.h_2 provider, d_2 player, boolean wasRestored) {
        if (player == null) return;
        // A restored player keeps its own video and position, so the video is loaded and started
        // only on a fresh initialization.
        if (!wasRestored) {
            player.i(youtubeId);
            player.c();
        }
        // Add listeners to YouTubePlayer instance
        player.n(new d_2.e_2() {
            @Override
            public void a(d_2.a_2 error) {

            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {

            }

            @Override
            public void e(String s) {

            }

            @Override
            public void f() {

            }
        });
        player.d(new d_2.d_3() {
            @Override
            public void a() {

            }

            @Override
            public void b(boolean b) {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {

            }

            @Override
            public void e(int i) {

            }
        });
    }
}

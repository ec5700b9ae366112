/*
 * Reuses LiveStreamingYoutube unchanged except for createControls, whose YoutubeLiveControls
 * becomes the listener attached to the player.
 */
package com.zalvaNo.main.app.video.Activity;

import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import app.livestream.player.YoutubeLiveControls;

/**
 * The live class screen of LiveStreamingYoutube, driven by the YoutubeLiveControls overlay.
 */
public class LiveStreamingYoutubeLandscape extends LiveStreamingYoutube {

    @Override
    public AbstractYouTubePlayerListener createControls(View playerUi, String videoId, String chatNode, String isLive) {
        // Passes this activity in two argument slots, then the player UI, the inherited
        // youTubePlayerView and the stream's three strings.
        return new YoutubeLiveControls(this, this, playerUi, youTubePlayerView, videoId, chatNode, isLive);
    }
}

/*
 * Stand-in for com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener
 * (android-youtube-player 8.x is not served here): a listener with empty callbacks.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {

    @Override
    public void onReady() {
    }
}

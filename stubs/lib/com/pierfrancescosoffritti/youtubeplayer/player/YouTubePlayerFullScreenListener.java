/*
 * Stand-in for com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener
 * (android-youtube-player 8.x is not served here).
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerFullScreenListener {

    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}

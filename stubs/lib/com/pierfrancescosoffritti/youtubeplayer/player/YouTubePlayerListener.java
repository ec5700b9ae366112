/*
 * Stand-in for com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerListener
 * (android-youtube-player 8.x is not served here). Only the event the app listens for.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerListener {

    /** The player is ready to take commands. */
    void onReady();
}

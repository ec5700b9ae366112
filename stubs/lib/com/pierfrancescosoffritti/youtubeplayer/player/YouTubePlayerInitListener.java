/*
 * Stand-in for com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener
 * (android-youtube-player 8.x is not served here).
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerInitListener {

    void onInitSuccess(YouTubePlayer youTubePlayer);
}

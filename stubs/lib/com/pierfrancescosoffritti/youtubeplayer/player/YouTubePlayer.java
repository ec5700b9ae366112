/*
 * Stand-in for com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer (android-youtube-
 * player 8.x is not served here). Only the calls the app makes.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayer {

    boolean addListener(YouTubePlayerListener listener);

    /** Loads the video's thumbnail and first frame without playing it. */
    void cueVideo(String videoId, float startSeconds);
}

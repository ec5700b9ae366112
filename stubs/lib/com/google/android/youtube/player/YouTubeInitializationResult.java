/*
 * Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (the YouTube Android
 * Player API is not served here). The stand-in player always initializes, so no value is ever
 * handed out; the type exists for OnInitializedListener.onInitializationFailure.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}

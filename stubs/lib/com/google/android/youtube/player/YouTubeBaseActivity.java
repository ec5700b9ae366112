/*
 * Stand-in for com.google.android.youtube.player.YouTubeBaseActivity (the YouTube Android Player
 * API is not served here): the activity a YouTubePlayerView lives in; a plain Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}

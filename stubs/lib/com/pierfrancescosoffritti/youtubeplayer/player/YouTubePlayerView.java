/*
 * Stand-in for com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView (android-
 * youtube-player 8.x is not served here). A plain, empty FrameLayout: no web view and no video.
 * initialize() hands a player to the init listener and then tells the player's listeners it is
 * ready, both on the main looper; the player keeps the cued video id and start time; the view
 * keeps its full-screen state and tells its full-screen listeners when it changes.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private Player player;
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** handleNetworkEvents: whether to re-initialize on reconnection; there is no network here. */
    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        if (player == null) player = new Player();
        Player p = player;
        main.post(() -> {
            initListener.onInitSuccess(p);
            // onReady comes one main-loop turn after onInitSuccess, so listeners added there still
            // hear it; the library waits for its web player to load first.
            main.post(p::becomeReady);
        });
    }

    public boolean addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.add(listener);
    }

    public void enterFullScreen() {
        if (fullScreen) return;
        fullScreen = true;
        for (YouTubePlayerFullScreenListener l : new ArrayList<>(fullScreenListeners)) {
            l.onYouTubePlayerEnterFullScreen();
        }
    }

    public void exitFullScreen() {
        if (!fullScreen) return;
        fullScreen = false;
        for (YouTubePlayerFullScreenListener l : new ArrayList<>(fullScreenListeners)) {
            l.onYouTubePlayerExitFullScreen();
        }
    }

    private static final class Player implements YouTubePlayer {
        private final List<YouTubePlayerListener> listeners = new ArrayList<>();
        private final List<YouTubePlayerListener> toldReady = new ArrayList<>();
        private String videoId;
        private float startSeconds;

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return !listeners.contains(listener) && listeners.add(listener);
        }

        @Override
        public void cueVideo(String videoId, float startSeconds) {
            this.videoId = videoId;
            this.startSeconds = startSeconds;
        }

        /** Tells each listener not yet told that the player is ready. */
        void becomeReady() {
            for (YouTubePlayerListener l : new ArrayList<>(listeners)) {
                if (toldReady.contains(l)) continue;
                toldReady.add(l);
                l.onReady();
            }
        }
    }
}

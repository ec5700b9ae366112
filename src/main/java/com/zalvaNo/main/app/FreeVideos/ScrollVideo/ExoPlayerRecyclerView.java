/*
 * Autoplays one video at a time in a vertical scrolling list. The constructor creates a single
 * PlayerView without controls and a single SimpleExoPlayer that all rows share. When scrolling
 * settles, playVideo picks a row, detaches the view from its previous row, adds it to the new
 * row's mediaContainer and plays that row's URL. A player listener shows the current row's spinner
 * while buffering and hides its thumbnail once ready. setMediaObjects must supply the list backing
 * the adapter, and releasePlayer ends playback.
 */
package com.zalvaNo.main.app.FreeVideos.ScrollVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zalvaNo.main.app.Model.Video;

import app.video.adapter3.VideoViewHolder;

import java.util.ArrayList;

/**
 * A vertical list of videos that plays, without controls, the row most in view: one player whose
 * view moves into that row's media container when scrolling stops.
 */
public class ExoPlayerRecyclerView extends RecyclerView {

    /**
     * Indexed by adapter position in playVideo, so its order and size must match the adapter's
     * rows.
     */
    private ArrayList<Video> mediaObjects = new ArrayList<>();
    private PlayerView videoSurfaceView;
    private SimpleExoPlayer videoPlayer;
    private VideoViewHolder playingHolder;
    /**
     * Position of the row that holds the player, or -1 for none.
     */
    private int playPosition = -1;

    public ExoPlayerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoSurfaceView = new PlayerView(context.getApplicationContext());
        videoSurfaceView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        videoSurfaceView.setUseController(false);
        videoPlayer = new SimpleExoPlayer.Builder(context.getApplicationContext()).build();
        videoSurfaceView.setPlayer(videoPlayer);
        videoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (playingHolder != null) {
                    // The spinner is visible only in the buffering state, and every other state
                    // hides it.
                    playingHolder.progressBar.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
                    if (state == Player.STATE_READY) {
                        playingHolder.thumbnailImage.setVisibility(View.GONE);
                    }
                }
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) is false once the list is at its bottom, so the last
                    // row plays even if a row above it shows more.
                    playVideo(!recyclerView.canScrollVertically(1));
                }
            }
        });
    }

    public void setMediaObjects(ArrayList<Video> mediaObjects, Context context) {
        this.mediaObjects = mediaObjects;
    }

    /**
     * Plays the row that shows the most of itself, or the last row at the end of the list.
     */
    public void playVideo(boolean isEndOfList) {
        // Requires a LinearLayoutManager, because any other layout manager fails this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int target = isEndOfList ? mediaObjects.size() - 1 : layoutManager.findFirstVisibleItemPosition();
        if (!isEndOfList) {
            int bestHeight = -1;
            // Scans from the first to the last visible position, and i >= 0 stops the loop when no
            // rows are laid out (position -1). For example, if row 3 shows 200px and row 4 shows
            // 600px, the target becomes 4. Because the comparison is strict, a tie keeps the
            // earlier row.
            for (int i = target; i >= 0 && i <= layoutManager.findLastVisibleItemPosition(); i++) {
                int height = visibleHeight(layoutManager.findViewByPosition(i));
                if (height > bestHeight) {
                    bestHeight = height;
                    target = i;
                }
            }
        }
        // At the list's end with an empty list the target is -1, and a row not laid out gives no
        // view, so in both cases nothing changes.
        View child = target < 0 ? null : layoutManager.findViewByPosition(target);
        // Returning when the chosen row already plays keeps its playback from restarting on every
        // idle scroll.
        if (target == playPosition || child == null) {
            return;
        }
        playPosition = target;
        removeVideoView();
        // Each row's view must carry its VideoViewHolder as the tag, or this cast fails.
        playingHolder = (VideoViewHolder) child.getTag();
        playingHolder.mediaContainer.addView(videoSurfaceView);
        // setMediaItem replaces the previous row's media, prepare loads it, and playWhenReady
        // starts it once buffered.
        videoPlayer.setMediaItem(MediaItem.fromUri(mediaObjects.get(target).getUrl()));
        videoPlayer.prepare();
        videoPlayer.setPlayWhenReady(true);
    }

    private int visibleHeight(View child) {
        if (child == null) {
            return 0;
        }
        // Clips the row to the list's bounds. With top -100, bottom 300 and list height 800, the
        // result is min(300,800) - max(-100,0) = 300.
        return Math.min(child.getBottom(), getHeight()) - Math.max(child.getTop(), 0);
    }

    private void removeVideoView() {
        ViewGroup parent = (ViewGroup) videoSurfaceView.getParent();
        if (parent != null) {
            parent.removeView(videoSurfaceView);
        }
        if (playingHolder != null) {
            // Returns the row that lost the player to its idle look, with the thumbnail shown and
            // the spinner hidden.
            playingHolder.thumbnailImage.setVisibility(View.VISIBLE);
            playingHolder.progressBar.setVisibility(View.GONE);
        }
    }

    public void releasePlayer() {
        videoPlayer.release();
        // Resetting playPosition means the next playVideo call will not skip any row as already
        // playing.
        playPosition = -1;
    }
}

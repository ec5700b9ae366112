/*
 * Drives a custom control layer over a YouTube player view on a streaming screen. The constructor
 * binds the views and click handlers; onReady() later stores the player and attaches a
 * YouTubePlayerTracker, whose state and current second the buttons and the per-second callback
 * read. Playback callbacks keep the seek bar, the auto-hide timer (lastSeekTime) and the last
 * non-buffering state up to date. The full-screen button calls into the view, and the full-screen
 * callbacks then rotate and resize the player. Full screen and chat visibility are static flags,
 * so every instance shares them and they outlive any one instance.
 */
package app.livestream.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.PlaybackParams;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.CommonUtils;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.video.Activity.LiveStreamingYoutubeLandscape;
import com.google.firebase.database.annotations.NotNull;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import java.util.ArrayList;

/**
 * One object serves as player listener, full-screen listener, seek bar listener and spinner
 * listener, so every callback shares the same fields.
 */
public class YoutubeLiveControls extends com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener implements com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener, com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBarListener, AdapterView.OnItemSelectedListener {

    private final View playerUi;
    public boolean hasStarted = false;
    public ArrayList<String> speedOptions = new ArrayList<>();
    /**
     * Playback second from which the controls' auto-hide delay is measured. The seek buttons, the
     * play/pause button and the panel tap set it, and onCurrentSecond() reads it.
     */
    public float lastSeekTime = 0.0f;
    /**
     * Starts at RATE_1 and is replaced only by onPlaybackRateChange(). The menu button reads it to
     * pick which speed option to highlight.
     */
    public com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate playbackRate = com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate.RATE_1;
    /**
     * Static, so the full-screen state is shared by all instances and survives a new instance. The
     * full-screen button flips it after each click.
     */
    public static boolean isFullscreen = false;
    /**
     * Static chat flag. The chat icon click reads it and then inverts it.
     */
    public static boolean isChatVisible = false;
    /**
     * Holds the last state other than BUFFERING, so onStateChange() compares against the state before any
     * buffering.
     */
    public com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState playerState = com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNKNOWN;
    /**
     * Static view references. Each call to bindViews() overwrites them with the views of the
     * newest instance.
     */
    public static TextView floatingText;
    public static ImageView chatImage;

    public ImageView playPauseButton,rewindButton,forwardButton;
    public YouTubePlayerSeekBar seekBar;

    private ImageView menu_buttn;
    private YouTubePlayer youTubePlayer;
    /**
     * Created once per instance but reports real values only after onReady() adds it as a listener
     * on the player.
     */
    private final com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker playerTracker;
    private Context context;
    private View panel,progressbar;
    private LiveStreamingYoutubeLandscape fragment;
    private LinearLayout player_controls;
    private YouTubePlayerView youTubePlayerView;
    /**
     * is_live and chat_node decide whether the full-screen button also hides the chat header.
     * videoId is loaded in onReady().
     */
    private String videoId,chat_node,is_live;

    public YoutubeLiveControls(LiveStreamingYoutubeLandscape fragment,Context context, View playerUi, YouTubePlayerView youTubePlayerView, String videoId,String chat_node,String is_live) {
        this.playerUi = playerUi;
        this.context = context;
        this.youTubePlayerView = youTubePlayerView;
        this.videoId = videoId;
        this.chat_node = chat_node;
        this.is_live = is_live;
        playerTracker = new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker();
        // fragment must be assigned before bindViews(), because bindViews() reads the fragment's
        // speed and layout views right away.
        this.fragment = fragment;
        // Registering here means the view's enterFullScreen()/exitFullScreen() calls reach
        // onYouTubePlayerEnterFullScreen()/onYouTubePlayerExitFullScreen() on this object.
        youTubePlayerView.addFullScreenListener(this);
        bindViews(playerUi);
    }
    private void bindViews(View playerUi) {
        panel = playerUi.findViewById(R.id.panel);
        progressbar = playerUi.findViewById(R.id.progress);
        playPauseButton = playerUi.findViewById(R.id.play_pause_button);
        player_controls = playerUi.findViewById(R.id.player_controls);
        rewindButton = playerUi.findViewById(R.id.play_rewind_button);
        forwardButton = playerUi.findViewById(R.id.play_forward_button);
        seekBar = playerUi.findViewById(R.id.youtube_player_seekbar);
        menu_buttn = playerUi.findViewById(R.id.menu_button);
        chatImage = playerUi.findViewById(R.id.live_chat_image);
        floatingText = playerUi.findViewById(R.id.floatingText_new);

        // The ticker text is padded with a run of spaces on both sides, so the message starts and
        // ends off the visible edge.
        floatingText.setText(String.format("%s%s%s" ,"                                                                              ",CommonUtils.getFloatingText(),"                                                                              "));
        // measure(0, 0) passes unspecified measure specs, so the view works out its natural size
        // for the padded text.
        floatingText.measure(0, 0);

        // The seek bar reports user drags through seekTo() on this object.
        seekBar.setYoutubePlayerSeekBarListener(this);
        // Each of the five speed options only hides the settings layout when tapped. Any exception
        // from that call is swallowed.
        fragment.speed025TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    fragment.settingOptionLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });
        fragment.speed05TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    fragment.settingOptionLayout.setVisibility(View.GONE);

                } catch (Exception e) {
                }
            }
        });
        fragment.speed1TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    fragment.settingOptionLayout.setVisibility(View.GONE);

                } catch (Exception e) {
                }
            }
        });
        fragment.speed15TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    fragment.settingOptionLayout.setVisibility(View.GONE);

                } catch (Exception e) {
                }
            }
        });
        fragment.speed2TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    fragment.settingOptionLayout.setVisibility(View.GONE);

                } catch (Exception e) {
                }
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new position is the tracker's value plus 10. Storing it in lastSeekTime
                // restarts the auto-hide count in onCurrentSecond().
                float forwardedSeekTime;
                forwardedSeekTime = playerTracker.getCurrentSecond();
                forwardedSeekTime += 10;
                seekTo(forwardedSeekTime);
                lastSeekTime = forwardedSeekTime;
            }
        });
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the forward button, 10 seconds back from the tracker's current second.
                // lastSeekTime is set to the new position so auto-hiding counts from there.
                float rewindedSeekTime;
                rewindedSeekTime = playerTracker.getCurrentSecond();
                rewindedSeekTime -= 10;
                seekTo(rewindedSeekTime);
                lastSeekTime = rewindedSeekTime;
            }
        });
        ImageView fullscreenButton = playerUi.findViewById(R.id.fullscreen_button);
        ArrayAdapter<String> speedArrayAdapter = new ArrayAdapter<>(context, R.layout.support_simple_spinner_dropdown_item, speedOptions);
        speedArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until onReady() has stored the player and while the tracker reports
                // UNSTARTED.
                try {
                    if(youTubePlayer == null){
                        return;
                    }
                    if(playerTracker.getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNSTARTED){
                        return;
                    }
                // Tapping the panel toggles the controls between INVISIBLE and VISIBLE. INVISIBLE
                // keeps their layout space.
                if(player_controls.getVisibility() == View.VISIBLE){
                    player_controls.setVisibility(View.INVISIBLE);
                }else {
                    player_controls.setVisibility(View.VISIBLE);
                    // Showing the controls resets lastSeekTime to the seek bar position, so onCurrentSecond()
                    // keeps them visible for about 4 more seconds of playback.
                    lastSeekTime = seekBar.getSeekBar().getProgress();
                    // The icon shows pause while the tracker reports PLAYING and play in any other
                    // state.
                    if(playerTracker.getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PLAYING){
                        playPauseButton.setImageResource(R.drawable.icons8_pause_shadow);
                    }else {
                        playPauseButton.setImageResource(R.drawable.play_shadow);
                    }
                }
                } catch (Exception e) {

                }
            }
        });

        // The branch uses the flag's value before the flip. Starting from false, the first tap
        // shows chat_disable, hides transLayout and sets the flag to true. The next tap shows
        // chat_active and makes transLayout visible again.
        chatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isChatVisible) {
                    chatImage.setImageDrawable(getContext(YoutubeLiveControls.this).getResources().getDrawable(R.mipmap.chat_active));
                    fragment.transLayout.setVisibility(View.VISIBLE);
                } else {
                    chatImage.setImageDrawable(getContext(YoutubeLiveControls.this).getResources().getDrawable(R.mipmap.chat_disable));
                    fragment.transLayout.setVisibility(View.GONE);
                }
                isChatVisible = !isChatVisible;
            }
        });

        // Every option's background is reset first so only one stays highlighted. Then the option
        // matching playbackRate is grayed. A rate with no case here, such as an unknown one,
        // leaves none highlighted.
        menu_buttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    fragment.speed025TextView.setBackgroundResource(R.drawable.speed_player_option);
                    fragment.speed05TextView.setBackgroundResource(R.drawable.speed_player_option);
                    fragment.speed1TextView.setBackgroundResource(R.drawable.speed_player_option);
                    fragment.speed15TextView.setBackgroundResource(R.drawable.speed_player_option);
                    fragment.speed2TextView.setBackgroundResource(R.drawable.speed_player_option);
                    switch (playbackRate) {
                        case RATE_0_25:
                            fragment.speed025TextView.setBackgroundColor(Color.GRAY);
                            break;
                        case RATE_0_5:
                            fragment.speed05TextView.setBackgroundColor(Color.GRAY);
                            break;

                        case RATE_1:
                            fragment.speed1TextView.setBackgroundColor(Color.GRAY);
                            break;

                        case RATE_1_5:
                            fragment.speed15TextView.setBackgroundColor(Color.GRAY);
                            break;

                        case RATE_2:
                            fragment.speed2TextView.setBackgroundColor(Color.GRAY);
                            break;
                    }
                    fragment.settingOptionLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }

            }
        });



        // Only PLAYING and PAUSED change playback. In any other state, such as BUFFERING, the
        // click only resets lastSeekTime.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting lastSeekTime to the seek bar position gives the controls about 4 more
                // seconds of playback before onCurrentSecond() hides them.
                lastSeekTime = seekBar.getSeekBar().getProgress();
                if (playerTracker.getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PLAYING) {
                    youTubePlayer.pause();
                    playPauseButton.setImageResource(R.drawable.play_shadow);
                }else if (playerTracker.getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PAUSED) {
                    youTubePlayer.play();
                    playPauseButton.setImageResource(R.drawable.icons8_pause_shadow);
                }
            }
        });

        // The full-screen callbacks handle rotation and sizing. This handler only picks which call
        // to make and, in the live-with-chat case, toggles the chat header.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat header is hidden only for a live stream ("1") that has a chat node. In
                // every other case only the view's enterFullScreen()/exitFullScreen() calls change.
                if (getIsLive(YoutubeLiveControls.this).equals("1")) {
                    if (!getChatNode(YoutubeLiveControls.this).isEmpty()) {
                        // Exiting restores the chat header and entering hides it.
                        if (isFullscreen) {
                            getYouTubePlayerView(YoutubeLiveControls.this).exitFullScreen();
                            fragment.chatHeaderLayout.setVisibility(View.VISIBLE);
                        } else {
                            getYouTubePlayerView(YoutubeLiveControls.this).enterFullScreen();
                            fragment.chatHeaderLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if(!isFullscreen){
                            getYouTubePlayerView(YoutubeLiveControls.this).enterFullScreen();
                        }else {
                            getYouTubePlayerView(YoutubeLiveControls.this).exitFullScreen();
                        }
                    }
                } else {

                    if(!isFullscreen){
                        getYouTubePlayerView(YoutubeLiveControls.this).enterFullScreen();
                    }else {
                        getYouTubePlayerView(YoutubeLiveControls.this).exitFullScreen();
                    }
                }
                // The static flag is flipped after the call on every branch, so isFullscreen
                // always holds the mode just requested.
                isFullscreen = !isFullscreen;
            }
        });
    }

    /**
     * Called as playback advances. It both drives the seek bar and hides the controls
     * automatically.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
       try{
           // Hiding happens only while the controls are visible and the tracker reports PLAYING,
           // so paused playback keeps them on screen.
           if(player_controls.getVisibility() == View.VISIBLE  && playerTracker.getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PLAYING ){
               // Example: lastSeekTime 100 and second 104.5 gives 4.5, which is over 4, so the
               // controls are hidden. At 104.0 the difference is exactly 4 and they stay.
               if((second - lastSeekTime) > 4){
                   player_controls.setVisibility(View.INVISIBLE);
               }
           }
           // The cast truncates, so 12.9 seconds puts the bar at 12.
           seekBar.getSeekBar().setProgress((int) second);
       }catch (Exception e){

       }
    }

    /**
     * Runs once the player can take commands. Until then youTubePlayer is null and the tracker
     * reports no real state.
     */
    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        try{
            this.youTubePlayer = youTubePlayer;
            // Attaching the tracker here is what lets the click handlers and onCurrentSecond()
            // read the current state and second.
            this.youTubePlayer.addListener(playerTracker);
            // The video is loaded from second 0.
            this.youTubePlayer.loadVideo(videoId,0);
        }catch (Exception e){

        }
    }

    @Override
    public void onVideoId(@NotNull YouTubePlayer youTubePlayer, @NotNull String playbackQuality) {
        super.onVideoId(youTubePlayer, playbackQuality);
    }

    /**
     * Also called when the user drags the seek bar. Before onReady() has stored the player the
     * request is dropped.
     */
    @Override
    public void seekTo(float seekTo) {
        if (youTubePlayer != null) {
            youTubePlayer.seekTo(seekTo);
        }

    }



    /**
     * Runs after the view leaves full screen. It asks the host for sensor portrait and makes the
     * player full width with content height.
     */
    @Override
    public void onYouTubePlayerExitFullScreen() {
       try{
           ViewGroup.LayoutParams params = playerUi.getLayoutParams();
           fragment.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
           params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
           params.width = ViewGroup.LayoutParams.MATCH_PARENT;
           playerUi.setLayoutParams(params);
       }catch (Exception e){

       }
    }

    /**
     * Runs after the view enters full screen. It asks the host for sensor landscape and stretches
     * the player to fill its parent both ways.
     */
    @Override
    public void onYouTubePlayerEnterFullScreen() {
       try{
           ViewGroup.LayoutParams params = playerUi.getLayoutParams();
           fragment.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
           params.height = ViewGroup.LayoutParams.MATCH_PARENT;
           params.width = ViewGroup.LayoutParams.MATCH_PARENT;
           playerUi.setLayoutParams(params);
       }catch (Exception e){

       }
    }

    /**
     * Formats a second count as hours, minutes and seconds, prefixing days once hours reach 24.
     * The input is rounded first. 125 gives "00:02:05", 3725 gives "01:02:05", and 90061 gives "1
     * days 01:01:01".
     */
    public String formatTime(float time) {
        int totalSeconds = Math.round(time);
        int sec = totalSeconds % 60;
        int min = totalSeconds / 60;

        if (min >= 60) {
            // min / 60 is integer division, so Math.round only receives an already whole number.
            int hour = Math.round(min / 60);
            min = min % 60;

            if (hour >= 24) {
                int day = Math.round(hour / 24);
                hour = hour % 24;

                return String.format("%d days %02d:%02d:%02d", day, hour, min, sec);
            }

            return String.format("%02d:%02d:%02d", hour, min, sec);
        }
        return String.format("00:%02d:%02d", min, sec);
    }

    public void applyPlaybackParams() {

        PlaybackParams playbackParams = new PlaybackParams();
        playbackParams.setSpeed(2);
        playbackParams.setPitch(1);
        playbackParams.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_DEFAULT);

    }

    /**
     * Handles the first transition into playback by fading the loading panel and hiding the
     * spinner. It compares against playerState, the last state that was not BUFFERING.
     */
    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState state) {
       try{
           if (state == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PLAYING) {
               // The seek bar is shown whenever playback reaches PLAYING.
               seekBar.setVisibility(View.VISIBLE);
               // Only the first PLAYING after UNSTARTED schedules the fade. A pass through
               // BUFFERING in between still counts, because BUFFERING is never stored.
               if (playerState == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNSTARTED) {
                   // The no-argument Handler posts to the looper of the thread running this
                   // callback. After 3000 ms the panel fades to alpha 0 over 2000 ms.
                   Handler handler = new Handler();
                   handler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           getPanel(YoutubeLiveControls.this).animate().alpha(0).setDuration(2000);
                           getProgressbar(YoutubeLiveControls.this).setVisibility(View.GONE);
                       }
                   }, 3000);
               }
           } else if (state == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNSTARTED) {
               // A repeated UNSTARTED also schedules the same delayed fade and spinner hide.
               if (playerState == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNSTARTED) {
                   Handler handler = new Handler();
                   handler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           getPanel(YoutubeLiveControls.this).animate().alpha(0).setDuration(2000);
                           getProgressbar(YoutubeLiveControls.this).setVisibility(View.GONE);
                       }
                   }, 3000);
               }
           }

           // Skipping BUFFERING keeps playerState on the last state before any buffering, which
           // the UNSTARTED checks above rely on.
           if (state != com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.BUFFERING) {
               playerState = state;

           }
       }catch (Exception e){

       }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The selected item is read back from the adapter by position and compared as text.
        String selectedItem = parent.getItemAtPosition(position).toString();

        // The placeholder entry "Select play speed" gets no toast. Any other entry shows its text
        // for a long toast duration.
        if (!selectedItem.equals("Select play speed")) {
            Toast.makeText(parent.getContext(), "Selected: " + selectedItem, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Keeps the player's reported rate so the menu button can highlight the matching speed option.
     */
    @Override
    public void onPlaybackRateChange(@NotNull YouTubePlayer youTubePlayer, @NotNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate playbackRate) {
        super.onPlaybackRateChange(youTubePlayer, playbackRate);
        this.playbackRate = playbackRate;
    }

    @Override
    public void onError(@NotNull YouTubePlayer youTubePlayer, @NotNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError error) {
        super.onError(youTubePlayer, error);
    }

    /**
     * The seek bar's maximum uses the truncated duration, matching the truncated progress set in
     * onCurrentSecond(). The label uses formatTime(), which rounds instead.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
        try{
            seekBar.getSeekBar().setMax((int) duration);
            seekBar.getVideoDurationTextView().setText(formatTime(duration));
        }catch (Exception e){

        }
    }

    @Override
    public void onVideoLoadedFraction(@NotNull YouTubePlayer youTubePlayer, float loadedFraction) {
        super.onVideoLoadedFraction(youTubePlayer, loadedFraction);
    }

    @Override
    public void onApiChange(@NotNull YouTubePlayer youTubePlayer) {
        super.onApiChange(youTubePlayer);
    }

    /**
     * These static accessors return the given instance's private fields unchanged, and the
     * anonymous click handlers and Runnables use them to reach those fields.
     */
    public static LiveStreamingYoutubeLandscape getFragment(YoutubeLiveControls youtubeLiveControls) {
        return youtubeLiveControls.fragment;
    }

    public static com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker getPlayerTracker(YoutubeLiveControls youtubeLiveControls) {
        return youtubeLiveControls.playerTracker;
    }

    public static YouTubePlayer getYouTubePlayer(YoutubeLiveControls youtubeLiveControls) {
        return youtubeLiveControls.youTubePlayer;
    }

    public static LinearLayout getPlayerControls(YoutubeLiveControls youtubeLiveControls) {
        return youtubeLiveControls.player_controls;
    }

    public static Context getContext(YoutubeLiveControls youtubeLiveControls) {
        return youtubeLiveControls.context;
    }

    public static String getIsLive(YoutubeLiveControls youtubeLiveControls) {
        return youtubeLiveControls.is_live;
    }

    public static String getChatNode(YoutubeLiveControls youtubeLiveControls) {
        return youtubeLiveControls.chat_node;
    }

    public static YouTubePlayerView getYouTubePlayerView(YoutubeLiveControls youtubeLiveControls) {
        return youtubeLiveControls.youTubePlayerView;
    }

    public static View getPanel(YoutubeLiveControls youtubeLiveControls) {
        return youtubeLiveControls.panel;
    }

    public static View getProgressbar(YoutubeLiveControls youtubeLiveControls) {
        return youtubeLiveControls.progressbar;
    }
}

/*
 * Drives a custom control overlay for an embedded YouTube player on a study video screen. The
 * constructor wires up the overlay views and the fullscreen listener. Once the library calls
 * onReady, the player reference and a tracker are stored and the video loads from the start.
 * Playback callbacks then update the seek bar, the duration label and a remembered player state,
 * while button taps read the tracker to seek, pause, resume or toggle fullscreen. The field
 * lastSeekPosition is shared by the taps and onCurrentSecond: taps reset it, and the controls hide
 * once playback runs more than four seconds past it.
 */
package app.livestream.player;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Study.Activity.Study_Video_Detail;
import com.google.firebase.database.annotations.NotNull;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar;

import app.ui.util.AppPreferences;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;

import java.util.ArrayList;

/**
 * One instance serves as player listener, fullscreen listener, seek bar listener and spinner
 * listener, so every callback works on the same fields.
 */
public class YouTubeStudyPlayer extends com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener implements YouTubePlayerFullScreenListener, com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBarListener, AdapterView.OnItemSelectedListener {
    /**
     * Its detailLayout is hidden or shown by the fullscreen button, and its
     * setRequestedOrientation is called from the fullscreen callbacks.
     */
    private Study_Video_Detail fragment;
    private YouTubePlayer youTubePlayer;
    /**
     * Registered with the player in onReady; its state and current second are what the buttons and
     * the panel tap read, so before that they do not reflect the loaded video.
     */
    private final com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker playerTracker;
    private final View playerUi;
    /**
     * Records whether the fullscreen button last entered fullscreen; only that button changes it,
     * through setFullscreen.
     */
    private boolean fullscreen = false;
    public boolean isReady = false;
    private Context context;
    private YouTubePlayerView youTubePlayerView;
    private View panel,progressbar;
    public ImageView playPauseButton,rewindButton,forwardButton;
    /**
     * Static, so it holds the overlay text view of the most recently constructed instance.
     */
    public static TextView floatingText;

    private String videoId;
    /**
     * Registers itself for fullscreen changes before building the views, so the layout callbacks
     * below fire for button-driven toggles; playerUi must contain every view id looked up in
     * initViews or the casts and listener setup fail.
     */
    public YouTubeStudyPlayer(Study_Video_Detail fragment,Context context, View playerUi, YouTubePlayerView youTubePlayerView, String videoId) {
        this.playerUi = playerUi;
        this.context=context;
        this.youTubePlayerView=youTubePlayerView;
        this.videoId=videoId;
        playerTracker = new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker();
        this.fragment=fragment;
        this.youTubePlayerView.addFullScreenListener(this);

        initViews(playerUi);
    }
    private LinearLayout player_controls;

    public YouTubePlayerSeekBar seekBar;
    private ImageView menu_buttn;
    /**
     * Looks up the overlay views and installs click handlers; each handler reads playerTracker and
     * lastSeekPosition at tap time, so nothing here depends on the player being ready.
     */
    private void initViews(View playerUi){
        panel = playerUi.findViewById(R.id.panel);
        progressbar = playerUi.findViewById(R.id.progress);
        playPauseButton = (ImageView) playerUi.findViewById(R.id.play_pause_button);
        player_controls = (LinearLayout) playerUi.findViewById(R.id.player_controls);
         rewindButton = (ImageView) playerUi.findViewById(R.id.play_rewind_button);
         forwardButton = (ImageView) playerUi.findViewById(R.id.play_forward_button);
        seekBar = (YouTubePlayerSeekBar) playerUi.findViewById(R.id.youtube_player_seekbar);
        menu_buttn = (ImageView) playerUi.findViewById(R.id.menu_button);
        seekBar.setYoutubePlayerSeekBarListener(this);
        floatingText = (TextView) playerUi.findViewById(R.id.floatingText_new);
        // Show the user's e-mail padded with spaces on both sides
        String[] sourceStr = {"                                                                              ",
                AppPreferences.getInstance().getUser().getEmail()
                , "                                                                              "};
        String email = String.join("", sourceStr);
        floatingText.setText(email);
        // Measuring with zero specs uses MeasureSpec.UNSPECIFIED, so the measured width is the
        // natural width of the whole padded string rather than a width clipped to the layout.
        floatingText.measure(0, 0);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              // Adds 10 to the value from playerTracker.getCurrentSecond() and passes the result on without
              // bounds, then records it as the auto-hide mark.
              float seekTo=  playerTracker.getCurrentSecond()+10f;
                seekTo(seekTo);
                lastSeekPosition=seekTo;
            }
        });
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Subtracts 10 from the value from playerTracker.getCurrentSecond() and passes the result on
                // without bounds, then records it as the auto-hide mark.
                float seekTo=  playerTracker.getCurrentSecond()-10f;
                seekTo(seekTo);
                lastSeekPosition=seekTo;
            }
        });

        ImageView fullscreenButton = (ImageView) playerUi.findViewById(R.id.fullscreen_button);

        final ArrayAdapter aa = new ArrayAdapter(context, com.zalvaNo.main.app.R.layout.support_simple_spinner_dropdown_item,speedOptions);

        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Tapping the panel toggles the controls, but only once the player exists and has left
        // UNSTARTED. Showing them resets lastSeekPosition to the bar position, which is in whole
        // seconds, so the auto-hide in onCurrentSecond counts from this tap. The panel still
        // receives taps after onStateChange fades it to zero alpha, since alpha does not affect
        // clicks. Exceptions are swallowed.
        panel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                try {
                    if (youTubePlayer == null) {
                        return;
                    }

                    if (playerTracker.getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNSTARTED) {
                        return;
                    }

                    if (player_controls.getVisibility()== View.VISIBLE) {
                        player_controls.setVisibility(View.INVISIBLE);
                    } else {
                        player_controls.setVisibility(View.VISIBLE);
                        lastSeekPosition=  seekBar.getSeekBar().getProgress();
                        if (playerTracker.getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PLAYING) {
                            playPauseButton.setImageResource(R.drawable.icons8_pause_shadow);
                        } else {
                            playPauseButton.setImageResource(R.drawable.play_shadow);
                        }
                    }
                }catch (Exception e){

                }



            }
        });

        menu_buttn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Each tap restarts the auto-hide countdown, even when the state is neither
                // PLAYING nor PAUSED and nothing else happens.
                lastSeekPosition=  seekBar.getSeekBar().getProgress();
                if (playerTracker.getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PLAYING) {
                    youTubePlayer.pause();
                    playPauseButton.setImageResource(R.drawable.play_shadow);
                } else {
                    // Only a PAUSED video is resumed; in BUFFERING, ENDED, UNSTARTED or any other
                    // state the tap changes nothing but the hide mark.
                    if (playerTracker.getState() != com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PAUSED) {
                        return;
                    }

                    youTubePlayer.play();
                    playPauseButton.setImageResource(R.drawable.icons8_pause_shadow);
                }
            }
        });

        // The flag is read before the view call and flipped afterwards, so the branch reflects the
        // state before this tap; orientation and size changes happen in the fullscreen callbacks,
        // while the detail layout is hidden or shown here.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (isFullscreen(YouTubeStudyPlayer.this)) {
                    youTubePlayerView.exitFullScreen();
                    fragment.detailLayout.setVisibility(View.VISIBLE);
                }
                else {
                    youTubePlayerView.enterFullScreen();
                    fragment.detailLayout.setVisibility(View.GONE);
                }

                setFullscreen(YouTubeStudyPlayer.this, !isFullscreen(YouTubeStudyPlayer.this));
            }
        });
    }


    /**
     * Backs the dropdown adapter built in initViews; it starts empty here.
     */
    public ArrayList<String> speedOptions=new ArrayList<>();

    /**
     * Stores the player and adds the tracker as its listener so playerTracker follows this
     * player's state and second, then loads the video at second 0. Until this runs youTubePlayer
     * is null, which the panel tap and seekTo check for.
     */
    @Override public void onReady(YouTubePlayer youTubePlayer) {
        try {
            this.youTubePlayer = youTubePlayer;
            this.youTubePlayer.addListener(playerTracker);
            this.youTubePlayer.loadVideo(videoId,0);

        }catch (Exception e){

        }

    }
    /**
     * Playback second from which onCurrentSecond measures the four-second auto-hide delay; set by
     * the seek buttons and by panel and play/pause taps.
     */
    public float lastSeekPosition=0;


    public void applyPlaybackParams() {
        PlaybackParams params = new PlaybackParams();
        params.setSpeed(2f);
        params.setPitch(1f);
        params.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_DEFAULT);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    /**
     * Returns to sensor portrait orientation; the overlay fills the width and shrinks to its
     * content height. Any failure, such as missing layout params, is swallowed.
     */
    @Override public void onYouTubePlayerExitFullScreen() {
        try {
            ViewGroup.LayoutParams layoutParams = playerUi.getLayoutParams();
            fragment.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.height = WRAP_CONTENT;
            layoutParams.width = MATCH_PARENT;

            playerUi.setLayoutParams(layoutParams);
        }catch (Exception e){

        }
    }

    /**
     * Switches to sensor landscape orientation and stretches the overlay to fill its parent in
     * both directions.
     */
    @Override public void onYouTubePlayerEnterFullScreen() {
        try {
            ViewGroup.LayoutParams layoutParams = playerUi.getLayoutParams();
            fragment.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.height = MATCH_PARENT;
            layoutParams.width = MATCH_PARENT;
            playerUi.setLayoutParams(layoutParams);

        }catch (Exception e){

        }


    }

    /**
     * Last rate reported by the player through onPlaybackRateChange, starting at normal speed.
     */
    public com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate playbackRate = com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate.RATE_1;
    /**
     * Shows the chosen item as a long toast, skipping the placeholder entry.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();
        if(!item.equals("Select play speed")) {
            Toast.makeText(parent.getContext(), "Selected: " + item, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPlaybackRateChange(@NotNull YouTubePlayer youTubePlayer, @NotNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate playbackRate) {
        super.onPlaybackRateChange(youTubePlayer, playbackRate);

        this.playbackRate=playbackRate;
    }

    /**
     * Last non-buffering state seen by onStateChange, starting at UNKNOWN. It is kept apart from
     * the tracker so that buffering between UNSTARTED and PLAYING does not hide the first start.
     */
    public com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState playerState = com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNKNOWN;

    /**
     * Called as the position advances. Controls that are visible while playing hide once the
     * position passes lastSeekPosition by more than four seconds: with a mark of 100 they stay at
     * 104.0 and hide at 104.5. The bar takes the truncated second, so 104.9 shows as 104, matching
     * the whole-second max set in onVideoDuration.
     */
    @SuppressLint("SetTextI18n")
    @Override public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
        try {
            if(player_controls.getVisibility()== View.VISIBLE&&playerTracker.getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PLAYING){
                if((second-lastSeekPosition)>4){
                    player_controls.setVisibility(View.INVISIBLE);
                }
            }
            seekBar.getSeekBar().setProgress((int) second);

        }catch (Exception e){

        }

    }

    @Override
    public void onVideoId(@NotNull YouTubePlayer youTubePlayer, @NotNull String videoId) {
        super.onVideoId(youTubePlayer, videoId);

    }

    @Override
    public void onError(@NotNull YouTubePlayer youTubePlayer, @NotNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError error) {
        super.onError(youTubePlayer, error);

    }

    @Override
    public void onVideoLoadedFraction(@NotNull YouTubePlayer youTubePlayer, float duration) {
        super.onVideoLoadedFraction(youTubePlayer, duration);

    }

    @Override
    public void onApiChange(@NotNull YouTubePlayer youTubePlayer) {
        super.onApiChange(youTubePlayer);

    }

    /**
     * Sets the bar's max in whole seconds, the same units onCurrentSecond writes, and shows the
     * formatted length, for example 3725.5 as 01:02:05.
     */
    @SuppressLint("SetTextI18n")
    @Override public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {

        try {
            seekBar.getSeekBar().setMax((int) duration);
            seekBar.getVideoDurationTextView().setText(formatTime(duration));
        }catch (Exception e){

        }

    }

    /**
     * Splits seconds into days, hours, minutes and seconds, dropping fractions. 59.9 gives
     * 00:00:59. 3725.5 gives 62 minutes, then 1 hour and 2 minutes, so 01:02:05. 90000 gives 1500
     * minutes, then 25 hours, then 1 day and 1 hour, so "1 days 01:00:00". Math.round receives an
     * integer quotient, so the division has already rounded down.
     */
    public String formatTime(float secs) {
        int sec = (int) (secs % 60);
        int min = (int) (secs / 60);
        int hours = 00;
        if (min >= 60) {
            hours = Math.round(min / 60);
            min = min % 60;
        }

        if (hours >= 24) {
            int days = Math.round(hours / 24);
            hours = hours % 24;
            return String.format("%d days %02d:%02d:%02d", days, hours, min, sec);
        } else
            return (hours >= 1) ? String.format("%02d:%02d:%02d", hours, min, sec) : String.format("00:%02d:%02d", min, sec);
    }

    /**
     * On the first PLAYING after UNSTARTED, and on a second UNSTARTED in a row, waits three
     * seconds, then fades the panel out over two seconds and hides the progress bar. The seek bar
     * is shown on every PLAYING. BUFFERING is never stored, so UNSTARTED, BUFFERING, PLAYING still
     * counts as the first start.
     */
    @Override public void onStateChange(YouTubePlayer youTubePlayer, com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState state) {
        try {
            if (state == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PLAYING) {
                seekBar.setVisibility(View.VISIBLE);
                if (playerState == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNSTARTED) {
                    Handler someHandler = new Handler();
                    someHandler.postDelayed(new Runnable() {
                        @Override public void run() {
                            panel.animate().alpha(0f).setDuration(2000);
                            progressbar.setVisibility(View.GONE);

                        }
                    },3000);
                }
            }else  if (state == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNSTARTED&&playerState==com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNSTARTED) {
                Handler someHandler = new Handler();
                someHandler.postDelayed(new Runnable() {
                    @Override public void run() {
                        panel.animate().alpha(0f).setDuration(2000);
                        progressbar.setVisibility(View.GONE);

                    }
                },3000);
            }

            if (state != com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.BUFFERING) {
                playerState = state;
            }
        }catch (Exception e){

        }
    }

    /**
     * These static accessors take the instance explicitly; isFullscreen and setFullscreen are also
     * how the fullscreen button reads and writes its own flag.
     */
    public static com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker getPlayerTracker(YouTubeStudyPlayer youTubeFragvideoPlayer) {
        return youTubeFragvideoPlayer.playerTracker;
    }

    public static YouTubePlayer getYouTubePlayer(YouTubeStudyPlayer youTubeFragvideoPlayer) {
        return youTubeFragvideoPlayer.youTubePlayer;
    }

    public static LinearLayout getPlayerControls(YouTubeStudyPlayer youTubeFragvideoPlayer) {
        return youTubeFragvideoPlayer.player_controls;
    }

    public static boolean isFullscreen(YouTubeStudyPlayer youTubeFragvideoPlayer) {
        return youTubeFragvideoPlayer.fullscreen;
    }

    /**
     * Returns the value it was given, not the previous flag.
     */
    public static boolean setFullscreen(YouTubeStudyPlayer youTubeFragvideoPlayer, boolean fullscreen) {
        youTubeFragvideoPlayer.fullscreen = fullscreen;
        return fullscreen;
    }

    public static YouTubePlayerView getYouTubePlayerView(YouTubeStudyPlayer youTubeFragvideoPlayer) {
        return youTubeFragvideoPlayer.youTubePlayerView;
    }

    public static Study_Video_Detail getFragment(YouTubeStudyPlayer youTubeFragvideoPlayer) {
        return youTubeFragvideoPlayer.fragment;
    }

    public static View getPanel(YouTubeStudyPlayer youTubeFragvideoPlayer) {
        return youTubeFragvideoPlayer.panel;
    }

    public static View getProgressBar(YouTubeStudyPlayer youTubeFragvideoPlayer) {
        return youTubeFragvideoPlayer.progressbar;
    }

    /**
     * Used by the seek bar on drag and by the ten-second buttons. Before onReady there is no
     * player and the call is dropped, so a seek bar drag or button tap at that point has no
     * effect.
     */
    @Override
    public void seekTo(float value) {
        if(youTubePlayer!=null) {
            youTubePlayer.seekTo(value);
        }
    }
}

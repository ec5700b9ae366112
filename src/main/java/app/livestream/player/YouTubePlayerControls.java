/*
 * Runs a custom overlay on a YouTube player view. It keeps the seek bar and duration text in step
 * with playback, and turns taps into play, pause, ten-second seeks and fullscreen changes. The
 * constructor binds the views and registers for fullscreen callbacks. onReady later hands over the
 * player and attaches a YouTubePlayerTracker, whose state and current second the click handlers
 * read. A panel tap shows the control row, and onCurrentSecond hides it again once playback runs
 * more than four seconds past lastSeekPosition. Entering or leaving fullscreen hides or shows the
 * host's detail layout and switches the requested orientation and the overlay's size.
 */
package app.livestream.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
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
import com.zalvaNo.main.app.video.Activity.Video_Detail_IBT;
import com.google.firebase.database.annotations.NotNull;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar;

import app.ui.util.AppPreferences;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import java.util.ArrayList;

/**
 * Custom controls for the YouTube player view: play/pause, ten-second seeking,
 * fullscreen toggling and the scrolling e-mail overlay.
 */
public class YouTubePlayerControls extends com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
        implements com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener, com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBarListener, AdapterView.OnItemSelectedListener {

    /**
     * Static, so every instance shares one reference; each call to bindViews overwrites it with
     * the view from its own overlay.
     */
    public static TextView floatingText;
    private final View playerUi;
    public ImageView playPauseButton;
    public YouTubePlayerSeekBar seekBar;

    public ImageView rewindButton, forwardButton;
    public boolean seekedOnce = false;
    public ArrayList<String> speedOptions = new ArrayList<>();
    /**
     * Playback second from which the auto-hide delay is counted; the seek buttons, the panel tap
     * and the play/pause tap each reset it.
     */
    public float lastSeekPosition = 0;
    /**
     * Holds the last rate reported through onPlaybackRateChange; it starts at normal speed.
     */
    public com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate playbackRate = com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate.RATE_1;
    /**
     * Holds only non-buffering states, so onStateChange can compare a new state with the one seen
     * before any buffering.
     */
    public com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState playerState = com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNKNOWN;  // The playback state of player
    private Context context;
    private YouTubePlayerView youTubePlayerView;
    private String videoId;
    /**
     * Stays null until onReady runs, so calls made before then must check it.
     */
    private YouTubePlayer youTubePlayer;            //  player controller
    /**
     * Flipped only by the fullscreen button, not by the fullscreen callbacks below, so other ways
     * of entering or leaving fullscreen leave it unchanged.
     */
    private boolean fullscreen = false;
    private View panel;
    private ImageView menu_buttn;
    private View progressbar;
    private LinearLayout player_controls;
    /**
     * Follows the player once onReady adds it as a listener, and supplies the state and current
     * second that the handlers read.
     */
    private final com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker playerTracker;
    private Video_Detail_IBT fragment;

    /**
     * Only binds views and registers for fullscreen events; the player itself arrives later
     * through onReady.
     */
    public YouTubePlayerControls(Video_Detail_IBT fragment, Context context, View playerUi, YouTubePlayerView youTubePlayerView, String videoId) {
        this.playerUi = playerUi;
        this.context = context;
        this.youTubePlayerView = youTubePlayerView;
        this.videoId = videoId;
        playerTracker = new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker();
        this.fragment = fragment;
        this.youTubePlayerView.addFullScreenListener(this);
        bindViews(playerUi);
    }


    /**
     * Every lookup is by id in playerUi; a missing id yields null, and the setup calls that follow
     * would then throw.
     */
    private void bindViews(View playerUi) {

        panel = playerUi.findViewById(R.id.panel);
        progressbar = playerUi.findViewById(R.id.progress);
        playPauseButton = playerUi.findViewById(R.id.play_pause_button);
        player_controls = playerUi.findViewById(R.id.player_controls);
        rewindButton = playerUi.findViewById(R.id.play_rewind_button);
        forwardButton = playerUi.findViewById(R.id.play_forward_button);
        seekBar = playerUi.findViewById(R.id.youtube_player_seekbar);
        menu_buttn = playerUi.findViewById(R.id.menu_button);


        // The seek bar's user seeks arrive at seekTo below through this listener.
        seekBar.setYoutubePlayerSeekBarListener(this);
        floatingText = playerUi.findViewById(R.id.floatingText_new);
        String buzzTxt = AppPreferences.getInstance().getUser().getEmail();
        // Equal runs of spaces on both sides place the stored user's e-mail between blank
        // stretches of text.
        String floatingMsg = "                                                                              ";
        floatingText.setText(String.format("%s%s%s", floatingMsg, buzzTxt, floatingMsg));
        // Measuring with UNSPECIFIED specs gives the text its natural, unconstrained width.
        floatingText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Adds ten seconds to the tracked position, for example 42.5 becomes 52.5. The new
                // value is also saved so the auto-hide delay restarts from it.
                float current = playerTracker.getCurrentSecond() + 10.f;
                seekTo(current);
                lastSeekPosition = current;
            }
        });
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subtracts ten seconds, for example 42.5 becomes 32.5. The target is passed to
                // seekTo unchanged.
                float current = playerTracker.getCurrentSecond() - 10.f;
                seekTo(current);
                lastSeekPosition = current;
            }
        });

        ImageView fullscreenButton = playerUi.findViewById(R.id.fullscreen_button);


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, speedOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        panel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Taps do nothing until the player has been handed over in onReady and playback has
                    // left UNSTARTED. Any exception in this handler is dropped.
                    if (youTubePlayer == null)
                        return;
                    if (playerTracker.getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNSTARTED)
                        return;
                    // INVISIBLE hides the row but keeps its layout space, so the overlay does not
                    // resize.
                    if (player_controls.getVisibility() == View.VISIBLE) {
                        player_controls.setVisibility(View.INVISIBLE);
                    } else {
                        player_controls.setVisibility(View.VISIBLE);
                        // Restarts the auto-hide delay from the seek bar's current whole-second
                        // progress, so the row stays up through more than four seconds of
                        // playback.
                        lastSeekPosition = seekBar.getSeekBar().getProgress();
                        // The icon follows the tracked state rather than toggling, so it matches
                        // the player even after outside changes.
                        if (playerTracker.getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PLAYING) {
                            playPauseButton.setImageResource(R.drawable.icons8_pause_shadow);
                        } else {
                            playPauseButton.setImageResource(R.drawable.play_shadow);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });

        menu_buttn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any tap here also restarts the auto-hide delay from the current progress.
                lastSeekPosition = seekBar.getSeekBar().getProgress();

                // Only PLAYING and PAUSED lead to a call; in any other state, such as buffering,
                // the tap changes nothing but lastSeekPosition.
                if (playerTracker.getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PLAYING) {
                    youTubePlayer.pause();
                    playPauseButton.setImageResource(R.drawable.play_shadow);

                } else if (playerTracker.getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PAUSED) {
                    youTubePlayer.play();
                    playPauseButton.setImageResource(R.drawable.icons8_pause_shadow);

                }
            }
        });

        fullscreenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The flag picks which call to make and is flipped after it. The host's detail
                // layout is hidden while the player fills the screen.
                if (fullscreen) {
                    youTubePlayerView.exitFullScreen();
                    fragment.detailLL.setVisibility(View.VISIBLE);
                } else {
                    youTubePlayerView.enterFullScreen();
                    fragment.detailLL.setVisibility(View.GONE);
                }

                fullscreen = !fullscreen;
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {

        try {
            // Auto-hide applies only while the row is visible and the video is playing. With
            // lastSeekPosition at 30, it hides once the second exceeds 34, say at 34.5.
            if (player_controls.getVisibility() == View.VISIBLE
                    && playerTracker.getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PLAYING) {
                if (second - lastSeekPosition > 4.0) {
                    player_controls.setVisibility(View.INVISIBLE);
                }
            }
            // Progress is truncated to whole seconds, so 12.9 shows as 12, matching the
            // whole-second maximum set in onVideoDuration.
            seekBar.getSeekBar().setProgress((int) second);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        try {
            // The player reference is stored first, because the tap handlers and seekTo() check it for
            // null before use.
            this.youTubePlayer = youTubePlayer;
            // The tracker starts following state and time here, so handlers that read it before
            // this point see its initial values.
            this.youTubePlayer.addListener(playerTracker);
            // Loads and starts the video from its beginning.
            this.youTubePlayer.loadVideo(videoId, 0f);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onVideoId(@NotNull YouTubePlayer youTubePlayer, @NotNull String videoId) {
        super.onVideoId(youTubePlayer, videoId);
    }

    /**
     * Receives both the seek bar's seeks and the ten-second button seeks, and drops them while no
     * player has been handed over.
     */
    @Override
    public void seekTo(float time) {
        if (youTubePlayer != null) youTubePlayer.seekTo(time);
    }

    @Override
    public void onYouTubePlayerExitFullScreen() {
        try {
            // Leaving fullscreen locks the orientation to portrait, following the sensor, then
            // restores wrap-content height at full width.
            ViewGroup.LayoutParams layoutParams = playerUi.getLayoutParams();
            // Make portrait for youtube video player only
            fragment.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerUi.setLayoutParams(layoutParams);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onYouTubePlayerEnterFullScreen() {
        try {
            // Entering fullscreen requests landscape, following the sensor, and lets the overlay
            // fill its parent in both directions.
            ViewGroup.LayoutParams layoutParams = playerUi.getLayoutParams();
            // Make Landscape for full screen
            fragment.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerUi.setLayoutParams(layoutParams);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState state) {
        try {
            if (com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PLAYING == state) {
                seekBar.setVisibility(View.VISIBLE);
                // Treats the first PLAYING after UNSTARTED as playback start. It waits 3 s, fades
                // the panel to transparent over 2 s and removes the progress view. Because
                // buffering is never recorded, UNSTARTED, BUFFERING, PLAYING still counts.
                if (playerState == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNSTARTED) {
                    // A Handler built without arguments posts to the looper of the thread that
                    // creates it.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            panel.animate().alpha(0).setDuration(2000);
                            progressbar.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            } else if (state == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNSTARTED && this.playerState == state) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        panel.animate().alpha(0).setDuration(2000);
                        progressbar.setVisibility(View.GONE);
                    }
                }, 3000);

            }

            // Skipping BUFFERING lets the next state be compared with the one before buffering
            // began.
            if (state != com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.BUFFERING) {
                this.playerState = state;
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Splits seconds into parts, dropping fractions. 75 gives "00:01:15", 3725.4 gives "01:02:05",
     * and 90000 gives "1 days 01:00:00".
     */
    public String formatTime(float Seconds) {
        int secondsI = (int) (Seconds % 60);
        int mins = (int) (Seconds / 60);

        if (mins >= 60) {
            int hour = Math.round((mins / 60));
            mins = mins % 60;
            if (hour >= 24) {
                int days = Math.round(hour / 24);
                hour = hour % 24;
                return String.format("%d days %02d:%02d:%02d", days, hour, mins, secondsI);
            }
            return String.format("%02d:%02d:%02d", hour, mins, secondsI);
        }
        return String.format("00:%02d:%02d", mins, secondsI);
    }

    /**
     * Shows a toast for any item except the placeholder label.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // On selecting a spinner item
        String item = parent.getItemAtPosition(pos).toString();
        if (!item.equals("Select play speed")) Toast.makeText(parent.getContext(), "Selected: " + item, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Keeps the parent's handling and records the new rate in the public field.
     */
    @Override
    public void onPlaybackRateChange(@NotNull YouTubePlayer youTubePlayer, @NotNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate playbackRate) {
        super.onPlaybackRateChange(youTubePlayer, playbackRate);
        this.playbackRate = playbackRate;
    }

    /**
     * Only delegates to the parent; errors cause no change here.
     */
    @Override
    public void onError(@NotNull YouTubePlayer youTubePlayer, @NotNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError error) {
        super.onError(youTubePlayer, error);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
        try {
            // The maximum is set in whole seconds to match the progress values set in onCurrentSecond.
            seekBar.getSeekBar().setMax((int) duration);
            // The duration text uses the same formatter, so a 3725 s video shows "01:02:05".
            seekBar.getVideoDurationTextView().setText(formatTime(duration));
        } catch (Exception ignored) {
        }
    }

    public void applyPlaybackParams() {

        // Fills a local PlaybackParams with speed 2 and pitch 1.
        PlaybackParams playbackParams = new PlaybackParams();
        playbackParams.setSpeed(2f);  //you can set speed here
        playbackParams.setPitch(1f);
        playbackParams.setAudioFallbackMode(0);
    }

    /**
     * Only delegates; the loaded fraction is not shown on the seek bar here.
     */
    @Override
    public void onVideoLoadedFraction(@NotNull YouTubePlayer youTubePlayer, float loadedFraction) {
        super.onVideoLoadedFraction(youTubePlayer, loadedFraction);
    }

    @Override
    public void onApiChange(@NotNull YouTubePlayer youTubePlayer) {
        super.onApiChange(youTubePlayer);
    }

}

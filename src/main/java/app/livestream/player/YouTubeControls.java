/*
 * Binds a custom overlay of controls to an embedded YouTube player, and reacts both to player
 * events and to taps on the overlay. onReady stores the player, registers a private
 * YouTubePlayerTracker and loads the video; taps elsewhere then read the tracker's state to choose
 * between play and pause, skip 10 seconds, show or hide the controls and open the speed menu.
 * Playback callbacks keep the seek bar in step with the player, fade out the loading panel once
 * playback first starts, and hide the controls a few seconds after they were shown. The fullscreen
 * button toggles a static flag and asks the player view to switch modes; the enter and exit
 * callbacks then set the screen orientation and resize the player UI.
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
import com.zalvaNo.main.app.video.Activity.LiveStreamingYoutube;
import com.google.firebase.database.annotations.NotNull;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;

import java.util.ArrayList;

public class YouTubeControls extends com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
        implements YouTubePlayerFullScreenListener, com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBarListener, AdapterView.OnItemSelectedListener {

    private final View playerUi;
    /**
     * Private and registered only in onReady, so its state reflects player events only after a
     * player exists; every button handler reads playback state from here rather than from
     * playerState.
     */
    private final com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker playerTracker;
    private YouTubePlayer youTubePlayer;
    private View panel;
    private View progressbar;
    public ImageView playPauseButton;
    public ImageView rewindButton;
    public ImageView forwardButton;
    private ImageView menu_buttn;
    private LinearLayout player_controls;
    private Context context;
    private String videoId, chat_node,is_live;
    public YouTubePlayerSeekBar seekBar;
    private YouTubePlayerView youTubePlayerView;
    private LiveStreamingYoutube fragment;
    /**
     * Static, so each new instance replaces the views held by any earlier one, and the chat toggle
     * works on whichever views were found last.
     */
    public static ImageView liveChatImage;
    public static TextView floatingText;
    public boolean isReady = false;
    public ArrayList<String> speedOptions = new ArrayList<>();
    /**
     * Both flags are static, so their values carry over to any later instance; isFullscreen
     * changes only on fullscreen button taps, not in the enter or exit callbacks.
     */
    public static boolean isFullscreen = false;
    public static boolean isChatVisible=false;
    /**
     * Base second for the auto-hide check in onCurrentSecond; the seek buttons, the panel tap and
     * the play/pause tap all overwrite it.
     */
    public float currentSeconds=0;
    public com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate playbackRate = com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate.RATE_1;
    /**
     * Last state seen by onStateChange, with BUFFERING never stored; starts as UNKNOWN, so the
     * first state reported can never match the UNSTARTED checks there.
     */
    public com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState playerState = com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNKNOWN;

    public YouTubeControls(LiveStreamingYoutube fragment, Context context, View playerUi, YouTubePlayerView youTubePlayerView, String videoId, String chat_node, String is_live) {
        this.playerUi = playerUi;
        this.context = context;
        this.youTubePlayerView = youTubePlayerView;
        this.videoId = videoId;
        this.chat_node = chat_node;
        this.is_live = is_live;
        playerTracker = new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker();
        this.fragment = fragment;

        this.youTubePlayerView.addFullScreenListener(this);
        // fragment must be assigned before this call, because initViews reads its speed and layout
        // views right away.
        initViews(playerUi);

    }

    private void initViews(View view) {
        this.panel = view.findViewById(R.id.panel);
        this.progressbar = view.findViewById(R.id.progress);

        playPauseButton = (ImageView) view.findViewById(R.id.play_pause_button);
        player_controls = (LinearLayout) view.findViewById(R.id.player_controls);
        rewindButton = (ImageView) view.findViewById(R.id.play_rewind_button);
        forwardButton = (ImageView) view.findViewById(R.id.play_forward_button);
        seekBar = (YouTubePlayerSeekBar) view.findViewById(R.id.youtube_player_seekbar);
        menu_buttn = (ImageView) view.findViewById(R.id.menu_button);
        liveChatImage = (ImageView) view.findViewById(R.id.live_chat_image);
        floatingText = (TextView) view.findViewById(R.id.floatingText_new);
        // The ticker text from CommonUtils is padded with a long run of spaces on each side.
        floatingText.setText("                                                                              " + CommonUtils.getFloatingText() + "                                                                              ");
        // Measuring with 0, 0 passes MeasureSpec.UNSPECIFIED for both sides, so the view takes its
        // natural size for the padded text.
        floatingText.measure(0, 0);

        seekBar.setYoutubePlayerSeekBarListener(this);
        // A tap on any of the five speed views only hides settingOptionLayout; any exception, for
        // example when the fragment's layout is gone, is caught and ignored.
        fragment.speed025TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    getFragment(YouTubeControls.this).settingOptionLayout.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        });
        fragment.speed05TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    getFragment(YouTubeControls.this).settingOptionLayout.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        });
        fragment.speed1TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    getFragment(YouTubeControls.this).settingOptionLayout.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        });

        fragment.speed15TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    getFragment(YouTubeControls.this).settingOptionLayout.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        });
        fragment.speed2TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    getFragment(YouTubeControls.this).settingOptionLayout.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the tracker's position, not the seek bar, so the jump is measured from the
                // player's last reported second, for example 42.3 becomes 52.3.
                float currentSeconds = getPlayerTracker(YouTubeControls.this).getCurrentSecond();
                currentSeconds += 10;
                seekTo(currentSeconds);
                // Storing the new position restarts the 4-second auto-hide window measured in onCurrentSecond.
                YouTubeControls.this.currentSeconds = currentSeconds;

            }
        });
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as forward, 10 seconds back; seekTo is this class's own method,
                // which does nothing until onReady has stored a player.
                float seconds = getPlayerTracker(YouTubeControls.this).getCurrentSecond();
                seconds -= 10;
                seekTo(seconds);
                YouTubeControls.this.currentSeconds = seconds;

            }
        });

        ImageView fullscreenButton = view.findViewById(R.id.fullscreen_button);
        ArrayAdapter<String> speedAdapter = new ArrayAdapter<String>(context, com.zalvaNo.main.app.R.layout.support_simple_spinner_dropdown_item, speedOptions);
        speedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Taps do nothing until onReady has stored a player and the tracker has left
                    // UNSTARTED.
                    if (getYouTubePlayer(YouTubeControls.this) == null || getPlayerTracker(YouTubeControls.this).getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNSTARTED) {
                        return;
                    }
                    // Each tap toggles the controls; INVISIBLE keeps their layout space, so the
                    // overlay does not shift when they come back.
                    if (getPlayerControls(YouTubeControls.this).getVisibility() == View.VISIBLE) {
                        getPlayerControls(YouTubeControls.this).setVisibility(View.INVISIBLE);
                    } else {
                        getPlayerControls(YouTubeControls.this).setVisibility(View.VISIBLE);
                        // The seek bar progress is whole seconds. It becomes the base for the
                        // auto-hide check in onCurrentSecond.
                        currentSeconds = seekBar.getSeekBar().getProgress();
                        // The icon is refreshed whenever the controls reappear, because the state
                        // may have changed while they were hidden.
                        if (getPlayerTracker(YouTubeControls.this).getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PLAYING) {
                            playPauseButton.setImageResource(R.drawable.icons8_pause_shadow);
                        } else {
                            playPauseButton.setImageResource(R.drawable.play_shadow);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        liveChatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image and layout follow the old flag value before it is flipped. Starting
                // from false, the first tap shows chat_disable and hides transLayout, then sets
                // the flag to true; the second tap shows chat_active, shows transLayout and sets
                // it back to false.
                if (isChatVisible) {
                    liveChatImage.setImageDrawable(getHostContext(YouTubeControls.this).getResources().getDrawable(R.mipmap.chat_active));
                    getFragment(YouTubeControls.this).transLayout.setVisibility(View.VISIBLE);

                } else {
                    liveChatImage.setImageDrawable(getHostContext(YouTubeControls.this).getResources().getDrawable(R.mipmap.chat_disable));
                    getFragment(YouTubeControls.this).transLayout.setVisibility(View.GONE);
                }

                isChatVisible = !isChatVisible;

            }
        });

        menu_buttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // All five backgrounds are reset first, so only the current rate is grey. Any
                    // ordinal outside 1 to 5 falls to the default branch and leaves every option
                    // plain.
                    getFragment(YouTubeControls.this).speed025TextView.setBackgroundResource(R.drawable.speed_player_option);
                    getFragment(YouTubeControls.this).speed05TextView.setBackgroundResource(R.drawable.speed_player_option);
                    getFragment(YouTubeControls.this).speed1TextView.setBackgroundResource(R.drawable.speed_player_option);
                    getFragment(YouTubeControls.this).speed15TextView.setBackgroundResource(R.drawable.speed_player_option);
                    getFragment(YouTubeControls.this).speed2TextView.setBackgroundResource(R.drawable.speed_player_option);
                    // ordinals 1..5 are the five speeds, from slowest to fastest
                    switch (playbackRate.ordinal()) {
                        case 1:
                            getFragment(YouTubeControls.this).speed025TextView.setBackgroundColor(Color.GRAY);
                            break;
                        case 2:
                            getFragment(YouTubeControls.this).speed05TextView.setBackgroundColor(Color.GRAY);
                            break;
                        case 3:
                            getFragment(YouTubeControls.this).speed1TextView.setBackgroundColor(Color.GRAY);
                            break;
                        case 4:
                            getFragment(YouTubeControls.this).speed15TextView.setBackgroundColor(Color.GRAY);
                            break;
                        case 5:
                            getFragment(YouTubeControls.this).speed2TextView.setBackgroundColor(Color.GRAY);
                            break;
                        default:
                            break;

                    }
                    // The menu is shown only after the highlight is set, and the speed taps above
                    // hide it again.
                    getFragment(YouTubeControls.this).settingOptionLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This resets the auto-hide base before the state check, so the controls stay up
                // about 4 more seconds even when the tap changes nothing.
                currentSeconds = seekBar.getSeekBar().getProgress();

                // Only PLAYING and PAUSED lead to an action; BUFFERING, ENDED, UNSTARTED and the
                // other states return without touching the player or the icon.
                if (getPlayerTracker(YouTubeControls.this).getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PLAYING) {
                    getYouTubePlayer(YouTubeControls.this).pause();
                    playPauseButton.setImageResource(R.drawable.play_shadow);
                } else if (getPlayerTracker(YouTubeControls.this).getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PAUSED) {
                    getYouTubePlayer(YouTubeControls.this).play();
                    playPauseButton.setImageResource(R.drawable.icons8_pause_shadow);
                } else {
                    return;
                }
            }
        });


        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // equals is called on is_live and isEmpty on chat_node, so both must be
                    // non-null by the time the button is tapped.
                    if (getLiveFlag(YouTubeControls.this).equals("1")) {

                        // Only when is_live is "1" and chat_node is non-empty does the tap also
                        // toggle chatHeaderLayout, hiding it in fullscreen and showing it again on
                        // exit.
                        if (!getChatNodeOf(YouTubeControls.this).isEmpty()) {

                            if (isFullscreen) {
                                getYouTubePlayerView(YouTubeControls.this).exitFullScreen();
                                getFragment(YouTubeControls.this).chatHeaderLayout.setVisibility(View.VISIBLE);
                            } else {
                                getYouTubePlayerView(YouTubeControls.this).enterFullScreen();
                                getFragment(YouTubeControls.this).chatHeaderLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (!isFullscreen) {
                                getYouTubePlayerView(YouTubeControls.this).enterFullScreen();

                            } else {
                                getYouTubePlayerView(YouTubeControls.this).exitFullScreen();
                            }

                        }
                    } else {
                        if (!isFullscreen) {
                            getYouTubePlayerView(YouTubeControls.this).enterFullScreen();

                        } else {
                            getYouTubePlayerView(YouTubeControls.this).exitFullScreen();
                        }


                    }
              // The flag flips on every tap, whichever branch ran; it follows the requests sent to
              // the view, not the view's callbacks.
              isFullscreen = !isFullscreen;

            }
        });


    }

    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        try {
            this.youTubePlayer = youTubePlayer;
            // The tracker is registered before loadVideo, so it already listens when the first
            // state and second events for the video arrive.
            youTubePlayer.addListener(playerTracker);
            // Loads videoId and starts it from second 0.
            this.youTubePlayer.loadVideo(videoId, 0F);
        }catch (Exception e){

        }
    }

    @Override
    public void onApiChange(@NotNull YouTubePlayer youTubePlayer) {
        super.onApiChange(youTubePlayer);
    }

    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState state) {
        try {
            if (state == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PLAYING) {
                seekBar.setVisibility(View.VISIBLE);
                // The fade runs only on the first move to PLAYING after UNSTARTED. Because
                // BUFFERING is never stored, UNSTARTED, then BUFFERING, then PLAYING still
                // matches, while a later PAUSED, then PLAYING does not.
                if (playerState == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNSTARTED) {
                    // new Handler() binds to the looper of the thread that calls onStateChange;
                    // after 3000 ms the panel fades to alpha 0 over 2000 ms and the progress view
                    // is removed.
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getPanel(YouTubeControls.this).animate()
                                .alpha(0f)
                                .setDuration(2000);
                            getProgressBar(YouTubeControls.this).setVisibility(View.GONE);
                    }
                };

                handler.postDelayed(runnable, 3000);
            }
            } else if (state == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNSTARTED && playerState == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.UNSTARTED) {
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getPanel(YouTubeControls.this).animate()
                                .alpha(0f)
                                .setDuration(2000);
                            getProgressBar(YouTubeControls.this).setVisibility(View.GONE);

                    }
                };

                handler.postDelayed(runnable, 3000);
            }
            // Storing only non-buffering states lets the checks above see the state from before a
            // buffering stall.
            if (state != com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.BUFFERING) {
                playerState = state;
            }
        }catch(Exception e){
            
        }
    }

    @Override
    public void onError(@NotNull YouTubePlayer youTubePlayer, @NotNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError error) {
        super.onError(youTubePlayer, error);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
        try {
            if (player_controls.getVisibility() == View.VISIBLE) {
                if (getPlayerTracker(YouTubeControls.this).getState() == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.PLAYING) {
                    // Worked case: the controls are shown while the seek bar reads 30, so
                    // currentSeconds is 30. A tick at 34.0 keeps them (4.0 is not over 4), and a
                    // tick at 34.5 hides them. The check runs only while the tracker reports
                    // PLAYING, so paused controls stay up.
                    if ((second - currentSeconds > 4)) {
                        player_controls.setVisibility(View.INVISIBLE); // скрываем элемент управления
                    }
                }
            }

            // Runs on every tick whether or not the controls are visible, truncating the second,
            // so 61.9 shows as 61.
            seekBar.getSeekBar().setProgress((int) second);
        }catch(Exception e){

        }
    }


    @Override
    public void onVideoLoadedFraction(@NotNull YouTubePlayer youTubePlayer, float duration) {
        super.onVideoLoadedFraction(youTubePlayer, duration);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
        try {
            // The maximum is whole seconds, matching the truncated progress set in
            // onCurrentSecond; 125.7 gives a maximum of 125 and the label "00:02:05".
            seekBar.getSeekBar().setMax((int) duration);
            seekBar.getVideoDurationTextView().setText(formatTime(duration));
        }catch(Exception e){

        }
    }

    /**
     * Splits seconds into fields and always shows at least minutes and seconds with a 00 hour
     * field. Examples: 125 gives "00:02:05", 3725.4 gives "01:02:05", and 90061 gives "1 days
     * 01:01:01".
     */
    public String formatTime(float seconds) {
        int sec = (int) (seconds % 60);
        int min = (int) (seconds / 60);

        if (min >= 60) {
            // min / 60 is already integer division, so Math.round gets a whole number and returns
            // it unchanged; 62 minutes gives hour 1 and min 2.
            int hour = Math.round(min / 60);
            min = min % 60;
            if (hour >= 24) {
                // Same integer division: 25 hours gives day 1 and hour 1, and the day count is
                // printed without padding.
                int day = Math.round(hour / 24);
                hour = hour % 24;
                return String.format("%d days %02d:%02d:%02d", day, hour, min, sec);
            } else {
                return String.format("%02d:%02d:%02d", hour, min, sec);
            }
        } else {
            return String.format("00:%02d:%02d", min, sec);
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String item = adapterView.getItemAtPosition(position).toString();

        // The prompt entry is matched by exact text; any other item shows a long toast with its
        // text.
        if (!item.equals("Select play speed")) {
            // Отображаем сообщение с выбранным элементом
            Toast.makeText(adapterView.getContext(), "Selected: " + item, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    @Override
    public void seekTo(float second) {
        // Seeks sent before onReady stores a player are dropped without error.
        if (youTubePlayer != null) {
            youTubePlayer.seekTo(second);
        }
    }

    @Override
    public void onPlaybackRateChange(@NotNull YouTubePlayer youTubePlayer, @NotNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate playbackRate) {
        super.onPlaybackRateChange(youTubePlayer, playbackRate);
        // Keeping the rate lets the menu button highlight the matching speed option the next time
        // the menu opens.
        this.playbackRate = playbackRate;

    }

    @Override
    public void onYouTubePlayerExitFullScreen() {
        try {
            ViewGroup.LayoutParams params = playerUi.getLayoutParams();
            // Portrait uses the sensor, so both upright orientations are allowed; the height goes
            // back to WRAP_CONTENT, letting the player UI take its content's size again.
            fragment.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // setLayoutParams is needed to apply the changed height and width; editing the params
            // object alone does not lay the view out again.
            playerUi.setLayoutParams(params);
        }catch (Exception e){

        }
    }

    @Override
    public void onYouTubePlayerEnterFullScreen() {
       try {
           ViewGroup.LayoutParams params = playerUi.getLayoutParams();
           // Landscape uses the sensor, and the player UI fills its parent in both directions.
           fragment.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
           params.height = ViewGroup.LayoutParams.MATCH_PARENT;
           params.width = ViewGroup.LayoutParams.MATCH_PARENT;
           playerUi.setLayoutParams(params);
       }catch (Exception e){

       }
    }

    // Builds 2x playback params; they are not applied to any player.
    public void createDoubleSpeedParams() {
        PlaybackParams myPlayBackParams = new PlaybackParams();
        myPlayBackParams.setSpeed(2.0f);
        myPlayBackParams.setPitch(1.0f);
        myPlayBackParams.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_DEFAULT);
    }


    @Override
    public void onVideoId(@NotNull YouTubePlayer youTubePlayer, @NotNull String html5String) {
        super.onVideoId(youTubePlayer, html5String);

    }

    // data getting function

    public static LiveStreamingYoutube getFragment(YouTubeControls activity) {
        // The static getters below each return a field of the given instance with no check; the
        // anonymous listeners above use them instead of reading the fields directly.
        return activity.fragment;

    }

    public static com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker getPlayerTracker(YouTubeControls activity) {
        return activity.playerTracker;


    }

    public static YouTubePlayer getYouTubePlayer(YouTubeControls activity) {
        return activity.youTubePlayer;

    }

    public static LinearLayout getPlayerControls(YouTubeControls activity) {
        return activity.player_controls;

    }

    public static Context getHostContext(YouTubeControls activity) {
        return activity.context;

    }

    public static String getLiveFlag(YouTubeControls activity) {
        return activity.is_live;

    }

    public static String getChatNodeOf(YouTubeControls activity) {
        return activity.chat_node;

    }

    public static YouTubePlayerView getYouTubePlayerView(YouTubeControls activity) {
        return activity.youTubePlayerView;

    }

    public static View getPanel(YouTubeControls activity) {
        return activity.panel;

    }

    public static View getProgressBar(YouTubeControls activity) {
        return activity.progressbar;

    }

}

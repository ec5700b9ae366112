package com.zalvaNo.main.app.CustomViews.ExoSpeedDemo;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.zalvaNo.main.app.Model.Bookmark;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.Model.videoTimeUpdate.Data;
import com.zalvaNo.main.app.Practice.Modal.home.FeatureVideo;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.CareerPoint;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.zalvaNo.main.app.service.SensorService;
import com.zalvaNo.main.app.video.Model.chatPojo;
import com.zalvaNo.main.app.video.Model.live_quiz.LiveQuiz;
import com.zalvaNo.main.app.video.Model.live_quiz.ProgressPojo;
import com.zalvaNo.main.app.video.Model.live_quiz.QuestionBank;
import com.zalvaNo.main.app.video.Model.live_quiz.quizPojo;
import com.zalvaNo.main.app.video.Model.live_quiz.quiz_response;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.tuyenmonkey.mkloader.MKLoader;

import app.common.CommonUtils;
import app.bookmark.list.BookmarkAdapter;
import app.bookmark.list.BookmarkPreviewAdapter;
import app.video.adapter.ChatAdapter;
import app.ui.base.AppConstants;
import app.course.holder.LoadingDialog;
import app.course.holder.cookies.CloudFrontCookies;
import com.google.android.exoplayer2.util.EventLogger;
import app.course.holder.player.TrackSelectionHelper;
import app.ui.util.AppUtils;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.ViewAnimations;
import app.network.endpoints.ApiRequest;
import app.network.ApiClient;
import app.network.SessionUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own player event listener, controller visibility listener and click listener for the
 * retry button and the buttons of the debug panel.
 */
public class LiveAwsActivity1 extends AppCompatActivity implements View.OnClickListener, com.google.android.exoplayer2.Player.EventListener, PlayerControlView.VisibilityListener {
    private static final String TAG = "LiveAwsActivity1";
    /**
     * Intent extra keys that initializePlayer reads; the license URL and key request properties
     * are looked at only when the scheme UUID extra is present.
     */
    public static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
    public static final String DRM_LICENSE_URL_EXTRA = "drm_license_url";
    public static final String DRM_KEY_REQUEST_PROPERTIES_EXTRA = "drm_key_request_properties";
    public static final String PREFER_EXTENSION_DECODERS_EXTRA = "prefer_extension_decoders";
    public static final String ACTION_VIEW = "com.google.android.exoplayer.demo.action.VIEW";
    public static final String EXTENSION_EXTRA = "extension";
    public static final String ACTION_VIEW_LIST = "com.google.android.exoplayer.demo.action.VIEW_LIST";
    public static final String URI_LIST_EXTRA = "uri_list";
    public static final String EXTENSION_LIST_EXTRA = "extension_list";
    public static final String AD_TAG_URI_EXTRA = "ad_tag_uri";
    public static String lastUrl;

    /**
     * One bandwidth meter held by the class and shared by every instance; it goes to the player
     * builder and, through buildDataSourceFactory(true), to the media data source factory, so both
     * work from the same bandwidth estimate.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
    /**
     * Cookie manager that onResume installs as the process-wide CookieHandler default whenever a
     * different handler is set.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the host that sent them,
        // so cookies set for other domains are dropped.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Bundle keys for the resume window, resume position and fullscreen flag; onSaveInstanceState
     * writes mResumeWindow and mResumePosition under them, which are separate from resumeWindow
     * and resumePosition that initializePlayer uses.
     */
    private final String STATE_RESUME_WINDOW = "resumeWindow";
    private final String STATE_RESUME_POSITION = "resumePosition";
    private final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";

    public String videoUrl;
    public Activity activity;
    public Context appContext;
    /**
     * Remaining viewing time in whole seconds as a string; updateVideoViewTime derives it from
     * totalRemainingtime and sends it as the last field of the view-time update.
     */
    public String leftTime;
    public View rootView;
    public int rootHeight;
    public Intent sensorIntent;
    public Video video;
    public FeatureVideo featureVideo;
    public quizPojo quizPojo;
    public quiz_response quiz_response;
    public ChatAdapter chatAdapter;
    public ChatAdapter transChatAdapter;
    public ApiRequest apiHelper;
    /**
     * "stream", compared ignoring case, selects an HLS source in buildMediaSource; any other value
     * plays progressively through the disk cache. It must be non-null before initializePlayer runs
     * because equalsIgnoreCase is called on it.
     */
    public String urlType;
    /**
     * When non-zero, initializePlayer seeks to this millisecond offset after preparing, which
     * comes after any resume seek and so wins over it.
     */
    public int seekPositionMs;
    public String courseId = "";
    public String chatNode = "";
    public String playTime = "";
    public String videoId = "";
    public String quizId;
    /**
     * True once state has been restored; while true, updateVideoViewTime keeps the restored
     * leftTime and remaining time instead of recomputing them from totalRemainingtime.
     * onSaveInstanceState sets it back to false.
     */
    public boolean restoredFromState = false;
    private PlayerView simpleExoPlayerView;
    private com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager;
    private Handler mainHandler;
    private LinearLayout debugRootView;
    private Button retryButton;
    private SimpleExoPlayer player;
    private TrackSelectionHelper trackSelectionHelper;
    private EventLogger eventLogger;
    public PlayerControlView playbackControls;
    public MediaSource mediaSource;
    private MediaSource mVideoSource;
    private TextView debugTextView;
    private com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    private com.google.android.exoplayer2.util.DebugTextViewHelper debugViewHelper;
    /**
     * Set by onPlayerError and cleared at the end of initializePlayer. It controls the retry
     * button, hides bookmark and chat controls, blocks seekToBookmark, and lets
     * onPositionDiscontinuity save a resume point.
     */
    private boolean inErrorState;
    private boolean isVideoPurchased;
    /**
     * resumeWindow of -1 means there is no resume point; saveResumeState fills both values and
     * resetResumePosition clears them.
     */
    private long resumePosition;
    private int resumeWindow;
    private com.google.android.exoplayer2.upstream.DataSource.Factory mediaDataSourceFactory;
    /**
     * The track group array last checked in onTracksChanged; it is compared by identity so the
     * unsupported-track toasts appear once for each new set of tracks.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    public int lastSelectedIndex = 0;
    /**
     * Given to setPlayWhenReady on each newly built player; releasePlayer stores the old player's
     * play-when-ready here, so a rebuilt player starts playing or paused as the old one was.
     */
    private boolean shouldAutoPlay;
    public QuestionBank currentQuestion;
    /**
     * One timer slot used by startQuizTimer, startQuestionTimer and startVodTimer. The quiz timers
     * cancel what it holds before replacing it, and pause, end of playback, errors and back press
     * cancel whatever is running.
     */
    private CountDownTimer countDownTimer = null;
    public ArrayList<chatPojo> chatMessages = new ArrayList<>();
    /**
     * True after playback reaches STATE_ENDED, false again once the player is ready and playing.
     */
    private boolean isVideoEnd = false;
    /**
     * Held as a plain Object and used only through reflection, so this class has no compile-time
     * reference to the ads extension; null when no loader exists.
     */
    private Object imaAdsLoader;
    private Uri loadedAdTagUri;
    private ViewGroup adOverlayViewGroup;
    /**
     * True while the viewing-time countdown runs for a playing video. onPlayerStateChanged and
     * onResume check it so the countdown is not started twice; pause, error, end and showDialog
     * set it to false.
     */
    private boolean isActivityLive = false;
    /**
     * mFirebaseDatabaseReference is the chat node, mFirebaseDatabaseReference2 the quiz node and
     * mFirebaseDatabaseReference3 the quiz-response node; sendOnlineStatus writes through
     * mFirebaseDatabaseReference1 only when it is non-null.
     */
    private DatabaseReference mFirebaseDatabaseReference, mFirebaseDatabaseReference1, mFirebaseDatabaseReference2, mFirebaseDatabaseReference_Main2, mFirebaseDatabaseReference3, mFirebaseDatabaseReference_Main3;
    /**
     * Created by startOnlineScheduler and shut down when the countdown finishes, when the server
     * reports no time left, or in onDestroy.
     */
    private ScheduledExecutorService executorService;
    private ChildEventListener chatListener, quizListener, quizResponseListener;
    private LinearLayout llChat;
    private LinearLayout trans_llChat;
    private TextView indexBtn, bookmarkBtn, chatBtn;
    private BookmarkAdapter bookmarkAdapter;
    private BookmarkPreviewAdapter indexAdapter;
    private RecyclerView recyclerChat, trans_recycler_view;
    /**
     * Static so that getBooks can reach it from callbacks; it is the same list object given to
     * bookmarkAdapter, and postBookmark replaces its contents in place so the adapter sees the
     * change.
     */
    private static List<Bookmark> books;
    private int width, height;
    private RelativeLayout study_single_itemLL;
    public LinearLayout mcqOptionsLayout, answerLayout, matchQuestionLayout, quizLayout;
    public WebView questionWebView, answerWebView;
    /**
     * Remaining time in milliseconds. onCreate sets it from remaining_time seconds, so "600" gives
     * 600000, and every tick of whichever timer is running overwrites it; while a quiz timer runs
     * it holds the question's time left.
     */
    private long totalRemainingtime;
    private long countVideoPlayInMS;
    private long lastVideoPlayInMS;
    public NestedScrollView nestedScrollView, scrollView1;
    public RecyclerView matchRecycler1, matchRecycler2;
    public Button submitButton;
    public TextView quizTimerText, pointsText;
    public CardView liveQuizCard;
    public RelativeLayout quizDetailLayout;
    public MKLoader progressLoader;
    public TextView leaderboardMessage;
    public LinearLayout optionLayout;
    /**
     * Parallel lists filled by createOptionView in option order, so index i holds the views of the
     * option whose tag is i.
     */
    public List<View> optionViews, optionBackgrounds, optionIcons;
    /**
     * Parallel lists filled by createResultOptionView in the same order as the result rows.
     */
    public List<View> quizResultViews, resultBackgrounds, resultIcons;
    public LinearLayout resultOptionLayout, quizOptionsLayout;
    private TextView txtTimer, textOverLay, txtDesc, speedTV;
    private FrameLayout mFullScreenButton;
    private Dialog mFullScreenDialog;
    private ImageView mFullScreenIcon;
    /**
     * Toggled by enterFullscreen and exitFullscreen, saved in instance state, and applied again in
     * onResume by forcing landscape.
     */
    private boolean mExoPlayerFullscreen = false;
    /**
     * count is incremented on every setupFloatingText call.
     */
    private int mResumeWindow, count = 0;
    private long mResumePosition;
    private TextView floatingText;
    public EditText chatInput, transChatInput;
    public ImageView sendIcon, transSendIcon, chatToggleIcon;

    private TextView tvHeading, addBookmark;
    public int timerCount = 0;
    /**
     * Set by onBackPressed before the last view-time update; it stops onPause from sending a
     * second update and makes the update callback finish the activity.
     */
    private boolean isOnBackpress = false;
    /**
     * True after an active quiz snapshot, false after an active quiz response.
     */
    public boolean isQuizActive = false;
    public boolean isDialogClosed = true;
    private SensorService mSensorService;
    /**
     * Period in seconds of the repeating task in startOnlineScheduler, whose first run comes 5
     * seconds after it is scheduled.
     */
    private static int viewTime = 10;
    public CloudFrontCookies cookieData;


    public LiveAwsActivity1() {
    }

    /**
     * The static helpers in this style take the activity as an argument and return a private field
     * or call a private method, giving anonymous listeners and callbacks one named way in.
     */
    public static TextView getAddBookmark(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.addBookmark;
    }

    public static boolean isOnBackpress(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.isOnBackpress;
    }

    public static TextView getTxtTimer(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.txtTimer;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static long setTotalRemainingTime(LiveAwsActivity1 liveAwsActivity1, long remainingTime) {
        liveAwsActivity1.totalRemainingtime = remainingTime;
        return remainingTime;
    }

    public static void updateVideoViewTimeFrom(LiveAwsActivity1 liveAwsActivity1, boolean flag) {
        liveAwsActivity1.updateVideoViewTime(flag);
    }

    public static void postBookmarkFrom(LiveAwsActivity1 liveAwsActivity1, String id, String time, String title, String action) {
        liveAwsActivity1.postBookmark(id, time, title, action);
    }

    /**
     * Returns the static list itself, not a copy, so clear and addAll on the result change what
     * bookmarkAdapter shows.
     */
    public static List getBooks() {
        return books;
    }

    /**
     * ObjectAnimator drives the bar's progress property from its current value to the target over
     * 5 seconds, slowing as it ends; for example 0 to 40 moves quickly at first and eases into 40.
     */
    private void animateProgress(ProgressBar progressBar, int progress) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), progress);
        objectAnimator.setDuration(5000);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();
    }

    public static BookmarkAdapter getBookmarkAdapter(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.bookmarkAdapter;
    }

    /**
     * Countdown for the quiz result view: each one-second tick shows mm:ss and stores the time
     * left in totalRemainingtime, and on finish the whole quiz area is collapsed.
     */
    private void startQuizTimer(final QuestionBank que, final long millisInFuture) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, 1000L) {
            @Override
            public void onFinish() {
                totalRemainingtime = 0;
                quizTimerText.setText(Html.fromHtml("Time\n 00:00"));
                ViewAnimations.collapse(quizDetailLayout);
                ViewAnimations.collapse(liveQuizCard);
                ViewAnimations.collapse(progressLoader);
                ViewAnimations.collapse(leaderboardMessage);
                ViewAnimations.collapse(quizOptionsLayout);
                ViewAnimations.collapse(answerLayout);

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The int cast applies to millisUntilFinished before the division, so 125400 ms
                // becomes 125 seconds for formatSeconds.
                String text = "Time" + "\n" + " " + AppUtils2.formatSeconds((int) millisUntilFinished / 1000);

                quizTimerText.setText(Html.fromHtml(text));
                totalRemainingtime = millisUntilFinished;
            }
        }.start();

    }

    public static boolean isExoPlayerFullscreen(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.mExoPlayerFullscreen;
    }

    /**
     * Viewing-time countdown started from totalRemainingtime when playback becomes ready and
     * playing; each tick shows the time left in red and stores it, so a pause can restart the
     * timer from the last stored value.
     */
    private void startVodTimer(long millisInFuture) {
        String.valueOf(millisInFuture);
        countDownTimer = new CountDownTimer(millisInFuture, 1000L) {
            @Override
            public void onFinish() {
                // When time runs out, the quality button and bookmark button are hidden and the
                // overlay text is shown over the player.
                findViewById(R.id.quality).setVisibility(View.GONE);
                getTextOverLay(LiveAwsActivity1.this).setVisibility(View.VISIBLE);
                getAddBookmark(LiveAwsActivity1.this).setVisibility(View.GONE);
                // Setting remaining_time to "0" makes onBackPressed, onPause and showBookmarksTab
                // treat the viewing time as used up from now on.
                video.setRemaining_time("0");

                if (executorService != null) {
                    executorService.shutdown();
                }
                totalRemainingtime = 0;
                // Sends the final zero balance to the server; the response handler stops the
                // player if the server also reports no time left.
                updateVideoViewTimeFrom(LiveAwsActivity1.this, true);
                getTxtTimer(LiveAwsActivity1.this).setText(Html.fromHtml("VOD Time\n <font color='red'>00:00:00</font>"));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                String.valueOf(millisUntilFinished);
                String text = "VOD Time" + "\n" + " " + "<font color='red'>" + AppUtils2.formatSeconds((int) millisUntilFinished / 1000) + "</font>";
                getTxtTimer(LiveAwsActivity1.this).setText(Html.fromHtml(text));
                totalRemainingtime = millisUntilFinished;
            }
        }.start();

    }

    public static void showChatPanelFrom(LiveAwsActivity1 liveAwsActivity1) {
        liveAwsActivity1.showChatPanel();
    }

    /**
     * Countdown for an open question. On finish, a chosen option that was not yet submitted is
     * sent automatically; otherwise the question is marked submitted and its panels collapse, so
     * later snapshots for it only show the leaderboard message.
     */
    private void startQuestionTimer(final QuestionBank que, final long millisInFuture) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, 1000L) {
            @Override
            public void onFinish() {
                totalRemainingtime = 0;
                quizTimerText.setText(Html.fromHtml("Time\n 00:00"));

                // selectedOption of -1 means no option was tapped.
                if (selectedOption != -1 && !AppConstants.isQuizSubmitted) {
                    submitLiveQuizAnswerFrom(LiveAwsActivity1.this);

                } else {
                    AppConstants.isQuizSubmitted = true;
                    ViewAnimations.collapse(quizDetailLayout);
                    ViewAnimations.collapse(liveQuizCard);
                }
                ViewAnimations.collapse(progressLoader);
                ViewAnimations.collapse(leaderboardMessage);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                String text = "Time" + "\n" + " " + AppUtils2.formatSeconds((int) millisUntilFinished / 1000);
                quizTimerText.setText(Html.fromHtml(text));
                totalRemainingtime = millisUntilFinished;
            }
        }.start();

    }

    public static void exitFullscreenFrom(LiveAwsActivity1 liveAwsActivity1) {
        liveAwsActivity1.exitFullscreen();
    }

    /**
     * Writes Firebase's server timestamp placeholder under the user's id and "online"; the server
     * replaces it with its own time, so device clock skew does not matter. Called from onStop, and
     * any exception is only printed.
     */
    private void sendOnlineStatus() {
        try {
            if (isDestroyed() || mFirebaseDatabaseReference1 == null || ServerValue.TIMESTAMP == null) {
                return;
            }
            mFirebaseDatabaseReference1.child(AppPreferences.getInstance().getUser().getId()).child("online").setValue(ServerValue.TIMESTAMP);

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void showSpeedMenuFrom(LiveAwsActivity1 liveAwsActivity1) {
        liveAwsActivity1.showSpeedMenu();
    }

    private void resetChatState() {
    }

    public static void enterFullscreenFrom(LiveAwsActivity1 liveAwsActivity1) {
        liveAwsActivity1.enterFullscreen();
    }

    public String playbackSpeed = "", questionPoint, questionId;

    /**
     * Shows a message dialog with a single Yes button; FLAG_SECURE on its window keeps it out of
     * screenshots and non-secure displays, and isDialogClosed tracks whether it is open.
     */
    private void showChromecastResetDialog(String message, final int arg) {
        isDialogClosed = false;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(LiveAwsActivity1.this, R.style.AlertDialogTheme);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                isDialogClosed = true;
                dialogInterface.cancel();
                // Yes clears a running-state flag in preferences only when arg equals
                // SensorService.mirrorStatusCode and the stored master registration response has
                // its reset value set to 1.
                if (arg == SensorService.mirrorStatusCode && AppPreferences.getInstance().getMasterRegistrationHitResponse().getChromecast().getResetChromecast().intValue() == 1) {
                    AppPreferences.getInstance().putBoolean("is_chromcast_running", false);
                }
            }
        });
        final Dialog dialog = builder.create();
        // This call on the built dialog overrides the builder's setCancelable(true), so Back and
        // outside taps do not close the dialog and only Yes does.
        dialog.setCancelable(false);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        dialog.show();
    }

    public static void animateProgressFrom(LiveAwsActivity1 liveAwsActivity1, ProgressBar progressBar, int progress) {
        liveAwsActivity1.animateProgress(progressBar, progress);
    }

    public static com.google.android.exoplayer2.trackselection.DefaultTrackSelector getTrackSelector(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.trackSelector;
    }

    public static TrackSelectionHelper getTrackSelectionHelper(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.trackSelectionHelper;
    }

    public static LinearLayout getTransChatLayout(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.trans_llChat;
    }

    public static boolean isPlayerReady(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.isPlaying();
    }

    public static boolean isActivityLive(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.isActivityLive;
    }

    /**
     * Uses the application context so the toast holds no reference to this activity.
     */
    private void showToast(String message) {
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private void showToastRes(int resourceID) {
        showToast(this.getString(resourceID));
    }

    public static SimpleExoPlayer getPlayer(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.player;
    }

    public static void submitLiveQuizAnswerFrom(LiveAwsActivity1 liveAwsActivity1) {
        liveAwsActivity1.submitLiveQuizAnswer();
    }

    public static void showIndexPanelFrom(LiveAwsActivity1 liveAwsActivity1) {
        liveAwsActivity1.showIndexPanel();
    }

    public static TextView getSpeedTV(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.speedTV;
    }

    public static PlayerView getPlayerView(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.simpleExoPlayerView;
    }

    public static TextView getFloatingText(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.floatingText;
    }

    public static void setupFloatingTextFrom(LiveAwsActivity1 liveAwsActivity1) {
        liveAwsActivity1.setupFloatingText();
    }

    public static DatabaseReference getChatReference(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.mFirebaseDatabaseReference;
    }

    public static RecyclerView getRecyclerChat(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.recyclerChat;
    }

    public static RecyclerView getTransRecyclerView(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.trans_recycler_view;
    }

    public static void handleQuizResponseFrom(LiveAwsActivity1 liveAwsActivity1, DataSnapshot dataSnapshot) {
        liveAwsActivity1.handleQuizResponse(dataSnapshot);
    }

    /**
     * Posting to the scroll view delays the scroll until after the pending layout pass, when
     * view.getTop() reflects the expanded view; x is fixed at 100 and y is the view's top inside
     * its parent.
     */
    public static void scrollToViewTop(final NestedScrollView nestedScrollView, final View view) {
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.scrollTo(100, view.getTop());
            }
        });
    }

    public static void handleQuizSnapshotFrom(LiveAwsActivity1 liveAwsActivity1, DataSnapshot snapshot) {
        liveAwsActivity1.handleQuizSnapshot(snapshot);
    }

    /**
     * Same post-then-scroll as scrollToViewTop, used for the views inside scrollView1.
     */
    public static void scrollToViewTopDelayed(final NestedScrollView scrollView, final View view) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(100, view.getTop());
            }
        });
    }

    public static ScheduledExecutorService getExecutorService(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.executorService;
    }

    public static void showBookmarksTabFrom(LiveAwsActivity1 liveAwsActivity1) {
        liveAwsActivity1.showBookmarksTab();
    }

    public static TextView getTextOverLay(LiveAwsActivity1 liveAwsActivity1) {
        return liveAwsActivity1.textOverLay;
    }

    /**
     * Only the icon, flag and requested orientation change here; the layout itself switches in
     * onConfigurationChanged once the orientation actually changes.
     */
    private void enterFullscreen() {
        mFullScreenIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(LiveAwsActivity1.this, R.drawable.ic_fullscreen_skrink));
        mExoPlayerFullscreen = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Requesting portrait triggers onConfigurationChanged, which restores the side panel and the
     * 220 dp player height.
     */
    private void exitFullscreen() {
        mExoPlayerFullscreen = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mFullScreenIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(LiveAwsActivity1.this, R.drawable.ic_fullscreen_expand));
    }

    /**
     * Back pressed while this dialog is open leaves fullscreen first, then lets the dialog handle
     * Back as usual.
     */
    private void createFullscreenDialog() {
        mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (isExoPlayerFullscreen(LiveAwsActivity1.this))
                    exitFullscreenFrom(LiveAwsActivity1.this);
                super.onBackPressed();
            }
        };
    }

    private void onTimerTick(int seconds) {
    }

    /**
     * Builds the player on the first call and, on every call, rebuilds the media source from
     * videoUrl, wraps it with ads when an ad tag extra is given, applies any resume point and
     * prepares. Retry, onStart, permission grant and the behind-live-window error path all call it
     * again.
     */
    private void initializePlayer() {
        Intent intent = getIntent();


        // Construction runs only while player is null, so later calls reuse the existing player
        // and only replace and re-prepare its source.
        if (player == null) {

            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
            trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(trackSelectionFactory);
            trackSelectionHelper = new TrackSelectionHelper(trackSelector, trackSelectionFactory);
            lastSeenTrackGroupArray = null;
            eventLogger = new EventLogger(trackSelector);

            // UUID.fromString throws IllegalArgumentException when the extra is not a well-formed
            // UUID, and nothing here catches it.
            UUID drmSchemeUuid = intent.hasExtra(DRM_SCHEME_UUID_EXTRA) ? UUID
                    .fromString(intent.getStringExtra(DRM_SCHEME_UUID_EXTRA)) : null;
            drmSessionManager = null;
            if (drmSchemeUuid != null) {
                String drmLicenseUrl = intent.getStringExtra(DRM_LICENSE_URL_EXTRA);
                String[] keyRequestPropertiesArray = intent
                        .getStringArrayExtra(DRM_KEY_REQUEST_PROPERTIES_EXTRA);
                int errorStringId = R.string.error_drm_unknown;
                // Below API 18 the platform has no DRM support, so the error stays "not supported"
                // and no session manager is built.
                if (Util.SDK_INT < 18) {
                    errorStringId = R.string.error_drm_not_supported;
                } else {
                    try {
                        drmSessionManager = buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl,
                                keyRequestPropertiesArray);
                    } catch (com.google.android.exoplayer2.drm.UnsupportedDrmException e2) {
                        // reason 1: the DRM scheme is not supported
                        if (e2.reason == 1) {
                            errorStringId = R.string.error_drm_unsupported_scheme;
                        }
                    }
                }
                // A null manager here means building it failed, so a toast is shown and the method
                // returns before any player exists; player stays null.
                if (drmSessionManager == null) {
                    showToastRes(errorStringId);

                    return;
                }
            }

            boolean preferExtensionDecoders = intent.getBooleanExtra(PREFER_EXTENSION_DECODERS_EXTRA, false);
            // extension renderer mode: 0 off, 1 on, 2 prefer
            int extensionRendererMode = ((CareerPoint) getApplication()).useExtensionRenderers()
                    ? (preferExtensionDecoders ? 2 : 1) : 0;


            DefaultRenderersFactory renderersFactory = new com.google.android.exoplayer2.DefaultRenderersFactory(this)
                    .setExtensionRendererMode(extensionRendererMode);
            // The player shares trackSelector with the helper and the class-wide bandwidth meter;
            // this activity receives state callbacks and the event logger receives analytics
            // events.
            player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setBandwidthMeter(BANDWIDTH_METER).build();
            player.addListener(this);
            player.addAnalyticsListener(eventLogger);
            simpleExoPlayerView.setPlayer(player);

            // For video type "5" the fast-forward and rewind buttons get zero-size layout params
            // so they take no space; any exception, such as a missing button in the controller
            // layout, is caught and printed.
            if (video.getVideo_type().equals("5")) {
                try {
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(0, 0);
                    simpleExoPlayerView.findViewById(R.id.exo_ffwd).setLayoutParams(imageParams);
                    simpleExoPlayerView.findViewById(R.id.exo_rew).setLayoutParams(imageParams);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            // Applies the stored play-when-ready, true on first launch and on a new intent, or the
            // value releasePlayer saved.
            player.setPlayWhenReady(shouldAutoPlay);
            debugViewHelper = new com.google.android.exoplayer2.util.DebugTextViewHelper(player, debugTextView);
            // The debug helper keeps writing player state into debugTextView until releasePlayer
            // stops it.
            debugViewHelper.start();

            // For video type "0" with is_vod "1" and remaining_time exactly "0", the player just
            // built is stopped and released.
            if (video.getVideo_type().equals("0") && video.getIs_vod().equals("1")) {
                if (video.getRemaining_time().equals("0")) {
                    player.stop();
                    player.release();
                }
            }
        }

        intent.getAction();
        // Only one URI is played; the extension extra may be absent, and buildMediaSource treats a
        // null extension like an empty one.
        Uri[] uris = new Uri[]{Uri.parse(videoUrl)};
        String[] extensions = new String[]{intent.getStringExtra(EXTENSION_EXTRA)};
        // ExoPlayer's Util asks for storage permission when a URI needs it and returns true; this
        // call then ends, and onRequestPermissionsResult calls initializePlayer again once the
        // user answers.
        if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
            return;
        }

        mediaSource = buildMediaSource(uris[0], extensions[0]);
        String adTagUriString = intent.getStringExtra(AD_TAG_URI_EXTRA);
        if (adTagUriString != null) {
            Uri adTagUri = Uri.parse(adTagUriString);
            // A different ad tag releases the old loader first, so buildAdsMediaSource creates a
            // new loader for the new tag; the same tag keeps the existing loader.
            if (!adTagUri.equals(loadedAdTagUri)) {
                releaseAdsLoader();
                loadedAdTagUri = adTagUri;
            }
            // If the ads extension classes cannot be loaded or built, a toast is shown and the
            // plain source is prepared without ads.
            try {
                mediaSource = buildAdsMediaSource(mediaSource, Uri.parse(adTagUriString));
            } catch (Exception e2) {
                showToastRes(R.string.ima_not_loaded);
            }
        } else {
            releaseAdsLoader();
        }
        // With a resume point the seek happens before prepare, and resetPosition false keeps it;
        // without one, prepare starts from the default position.
        boolean haveResumePosition = resumeWindow != -1;
        if (haveResumePosition) {
            player.seekTo(resumeWindow, resumePosition);
        }
        player.prepare(mediaSource, !haveResumePosition, false);
        // Applied after prepare, so a non-zero seekPositionMs replaces the resume position.
        if (seekPositionMs != 0) {
            player.seekTo(seekPositionMs);
        }
        inErrorState = false;
        updateControls();
    }

    /**
     * A "stream" URL type gets an HLS source over mediaDataSourceFactory; anything else gets a
     * progressive source read through CacheDataSourceFactory with a cache limit of 100 * 1024 *
     * 1024 = 104857600 bytes and chunks of at most 5 MiB. Both receive drmSessionManager, which is
     * null without DRM.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri) : Util
                .inferContentType('.' + overrideExtension);

        MediaSource mediaSource;
        if (urlType.equalsIgnoreCase("stream")) {
            mediaSource = new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(mediaDataSourceFactory)
                    .setDrmSessionManager(drmSessionManager).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
        } else {
            mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(new CacheDataSourceFactory(this, 100 * 1024 * 1024, 5 * 1024 * 1024), new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory())
                    .setDrmSessionManager(drmSessionManager).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));

        }
        return mediaSource;
    }

    /**
     * Builds the ads wrapper through reflection; the loader and its overlay frame are created only
     * when none exists, and the overlay frame is added to the player view so ads can draw over the
     * video.
     */
    private MediaSource buildAdsMediaSource(MediaSource mediaSource, Uri adTagUri) throws Exception {
        Class<?> loaderClass = Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsLoader");
        if (imaAdsLoader == null) {
            imaAdsLoader = loaderClass.getConstructor(Context.class, Uri.class).newInstance(this, adTagUri);
            adOverlayViewGroup = new FrameLayout(this);
            simpleExoPlayerView.getOverlayFrameLayout().addView(adOverlayViewGroup);
        }
        Class<?> sourceClass = Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsMediaSource");
        Constructor<?> constructor = sourceClass.getConstructor(MediaSource.class, com.google.android.exoplayer2.upstream.DataSource.Factory.class, loaderClass, ViewGroup.class);
        // The wrapper loads content through mediaDataSourceFactory and hands the loader and
        // overlay group to the ads source.
        return (MediaSource) constructor.newInstance(mediaSource, mediaDataSourceFactory, imaAdsLoader, adOverlayViewGroup);
    }

    /**
     * Each createDataSource call fetches the cache from LiveAwsActivity.sharedCache with a 50 MiB
     * limit and reads misses from a fresh source of mediaDataSourceFactory.
     */
    public com.google.android.exoplayer2.upstream.DataSource.Factory buildCacheDataSourceFactory() {
        return new com.google.android.exoplayer2.upstream.DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                // A folder takes one cache, so all share LiveAwsActivity's.
                com.google.android.exoplayer2.upstream.cache.SimpleCache cache = LiveAwsActivity.sharedCache(LiveAwsActivity1.this, 50 * 1024 * 1024);
                DataSource upstream = mediaDataSourceFactory.createDataSource();
                return new com.google.android.exoplayer2.upstream.cache.CacheDataSource(cache, upstream, 5);
            }
        };
    }

    /**
     * Builds cache-backed data sources. The cache size is the evictor's limit and the file size is
     * the sink's chunk limit. All calls share LiveAwsActivity's one cache in the app's cache folder.
     */
    public class CacheDataSourceFactory implements com.google.android.exoplayer2.upstream.DataSource.Factory {
        /**
         * The fields keep the constructor arguments so each createDataSource call can build a new
         * cache source with the same limits.
         */
        private final Context context;
        private final com.google.android.exoplayer2.upstream.DefaultDataSourceFactory defaultDatasourceFactory;
        private final long maxFileSize, maxCacheSize;

        public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
            super();
            this.context = context;
            this.maxCacheSize = maxCacheSize;
            this.maxFileSize = maxFileSize;
            // The user agent is built from the app_name string resource.
            String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
            DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
            // The HTTP factory and the default factory share one new bandwidth meter, separate
            // from the class-wide BANDWIDTH_METER.
            defaultDatasourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this.context, bandwidthMeter, new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
        }

        @Override
        public DataSource createDataSource() {
            // Misses go to the default data source, cached data is read with a FileDataSource, and
            // a CacheDataSink writes new data in fragments of at most maxFileSize bytes; no cache
            // event listener is attached.
            com.google.android.exoplayer2.upstream.cache.SimpleCache simpleCache = LiveAwsActivity.sharedCache(context, maxCacheSize);
            return new com.google.android.exoplayer2.upstream.cache.CacheDataSource(simpleCache, defaultDatasourceFactory.createDataSource(), new com.google.android.exoplayer2.upstream.FileDataSource(), new com.google.android.exoplayer2.upstream.cache.CacheDataSink(simpleCache, maxFileSize), 3, null);
        }
    }

    /**
     * License requests go over an HTTP source without the bandwidth meter. The key request
     * properties are read as name, value pairs: ["A","1","B","2","C"] sets A=1 and B=2, and the
     * trailing "C" is skipped because the loop stops before length - 1.
     */
    private com.google.android.exoplayer2.drm.DrmSessionManager buildDrmSessionManager(
            UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray) throws com.google.android.exoplayer2.drm.UnsupportedDrmException {

        com.google.android.exoplayer2.drm.HttpMediaDrmCallback drmCallback = new com.google.android.exoplayer2.drm.HttpMediaDrmCallback(licenseUrl,
                buildHttpDataSourceFactory(false));
        if (keyRequestPropertiesArray != null) {
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                        keyRequestPropertiesArray[i + 1]);
            }
        }
        return new com.google.android.exoplayer2.drm.DefaultDrmSessionManager(uuid,
                FrameworkMediaDrm.newInstance(uuid), drmCallback, null);

    }

    /**
     * Delegates to the application object, passing the class-wide bandwidth meter only when asked.
     */
    private com.google.android.exoplayer2.upstream.DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((CareerPoint) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    private com.google.android.exoplayer2.upstream.HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return ((CareerPoint) getApplication()).buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Calls release on the loader through reflection; any reflection failure is rethrown as
     * IllegalStateException. Afterwards the loader and tag are cleared and the overlay views
     * removed, so the next ads source starts from nothing.
     */
    private void releaseAdsLoader() {
        if (imaAdsLoader != null) {
            try {
                Class<?> loaderClass = Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsLoader");
                Method releaseMethod = loaderClass.getMethod("release");
                releaseMethod.invoke(imaAdsLoader);
            } catch (Exception e2) {
                throw new IllegalStateException(e2);
            }
            imaAdsLoader = null;
            loadedAdTagUri = null;
            simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    /**
     * A player that is ready but paused returns false, because playWhenReady must also be true.
     */
    private boolean isPlaying() {
        // state 3: ready
        return simpleExoPlayerView.getPlayer().getPlaybackState() == Player.STATE_READY
                && simpleExoPlayerView.getPlayer().getPlayWhenReady();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    /**
     * Only video type "0" with is_vod "1" runs the countdown: ready and playing starts it once
     * from totalRemainingtime, ready but paused cancels it. For example with 600000 ms left, a
     * pause after 100 seconds leaves about 500000 ms, and the next play restarts from there.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY) {
            if (video.getVideo_type().equals("0") && video.getIs_vod().equals("1")) {
                if (isPlaying()) {
                    isVideoEnd = false;
                    // isActivityLive stops a second timer when the player reports ready again
                    // while already counting, for example after a seek.
                    if (!isActivityLive) {
                        startVodTimer(totalRemainingtime);
                    }
                    isActivityLive = true;

                } else {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    isActivityLive = false;
                }
            }
        } else if (playbackState == Player.STATE_ENDED) {
            // At the end of playback the countdown stops, so the time left stays as the last tick
            // stored it.
            isVideoEnd = true;

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            isActivityLive = false;
            onPlaybackEnd();
        }
        updateControls();
    }

    /**
     * Only in the error state is the position saved, so a retry through initializePlayer resumes
     * where playback failed.
     */
    @Override
    public void onPositionDiscontinuity(int repeatMode) {
        if (inErrorState) {
            saveResumeState();
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean z) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Track groups are compared by reference; a new array triggers one check of video and audio
     * support and then becomes the last seen array.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
        updateControls();
        if (trackGroups != lastSeenTrackGroupArray) {
            com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

            if (mappedTrackInfo != null) {
                // renderer 2: video, renderer 1: audio; support 1: unsupported tracks
                if (mappedTrackInfo.getTypeSupport(2) == 1) {
                    showToastRes(R.string.error_unsupported_video);
                }
                if (mappedTrackInfo.getTypeSupport(1) == 1) {
                    showToastRes(R.string.error_unsupported_audio);
                }
            }
            lastSeenTrackGroupArray = trackGroups;
        }
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onLoadingChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onRepeatModeChanged(int p1) {

    }

    /**
     * Builds a readable message only for decoder initialization failures; other errors show no
     * toast but still put the screen into the error state.
     */
    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException e2) {
        String errorString = null;
        // type 1: renderer error
        if (e2.type == 1) {
            Exception cause = e2.getRendererException();
            if (cause instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) {
                com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) cause;
                // A null codecInfo means no decoder was created at all, which splits into a failed
                // decoder query, a missing secure decoder or a missing decoder for the MIME type;
                // a non-null one names the codec that failed to start.
                if (decoderInitializationException.codecInfo == null) {
                    if (decoderInitializationException.getCause() instanceof com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.mimeType);
                    } else {
                        errorString = getString(R.string.error_no_decoder,
                                decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.codecInfo.name);
                }
            }
        }
        if (errorString != null) {
            showToast(errorString);
        }
        inErrorState = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Bookmarks are hidden because seekToBookmark refuses to seek while inErrorState is true.
        addBookmark.setVisibility(View.GONE);
        // Falling behind a live window resets the resume point and prepares again, which starts at
        // the default position; other errors save the position for a later retry.
        if (isBehindLiveWindow(e2)) {
            resetResumePosition();
            initializePlayer();
        } else {
            saveResumeState();
            updateControls();
            onPlaybackEnd();
        }
    }

    /**
     * Sets all three tabs to off-white so the caller can then mark the active one white.
     */
    public void resetTabColors() {
        int color = getResources().getColor(R.color.off_white);
        bookmarkBtn.setBackgroundColor(color);
        indexBtn.setBackgroundColor(color);
        chatBtn.setBackgroundColor(color);
    }

    /**
     * Shows the bookmark list with a new layout manager on each call. The add button is visible
     * only outside the error state, and when remaining_time is zero or less it is hidden again
     * along with the quality button, and the overlay appears for is_vod "1".
     */
    private void showBookmarksTab() {
        recyclerChat.setVisibility(View.VISIBLE);
        recyclerChat.setLayoutManager(new LinearLayoutManager(this));
        llChat.setVisibility(View.GONE);
        if (!inErrorState)
            addBookmark.setVisibility(View.VISIBLE);
        else
            addBookmark.setVisibility(View.GONE);
        // Integer.parseInt throws NumberFormatException if remaining_time is not a decimal
        // integer.
        if (Integer.parseInt(video.getRemaining_time()) <= 0) {
            if (video.getIs_vod().equals("1")) {
                getTextOverLay(this).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.quality).setVisibility(View.GONE);
            getAddBookmark(this).setVisibility(View.GONE);

        }
        resetTabColors();
        bookmarkBtn.setBackgroundColor(getResources().getColor(android.R.color.white));
        recyclerChat.setAdapter(bookmarkAdapter);

    }

    /**
     * Index entries come from video.getIndex() through indexAdapter; the add-bookmark button and
     * chat input row are hidden on this tab.
     */
    private void showIndexPanel() {
        recyclerChat.setVisibility(View.VISIBLE);
        recyclerChat.setLayoutManager(new LinearLayoutManager(this));
        addBookmark.setVisibility(View.GONE);
        llChat.setVisibility(View.GONE);
        resetTabColors();
        indexBtn.setBackgroundColor(getResources().getColor(android.R.color.white));
        recyclerChat.setAdapter(indexAdapter);
    }

    /**
     * The chat input row is shown only when the video is not type "0" with is_vod "1" and is_live
     * is "1"; otherwise its visibility is left as it was.
     */
    private void showChatPanel() {
        addBookmark.setVisibility(View.GONE);
        if (!video.getVideo_type().equals("0") || !video.getIs_vod().equals("1")) {
            if (video.getIs_live().equals("1")) {
                llChat.setVisibility(View.VISIBLE);
            }
        }
        resetTabColors();
        chatBtn.setBackgroundColor(getResources().getColor(android.R.color.white));
        recyclerChat.setAdapter(chatAdapter);
    }

    public void showMessage(String msg, String api) {
        showToast(msg);
    }

    /**
     * The debug panel shows and hides together with the player's controller.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        debugRootView.setVisibility(visibility);
    }

    /**
     * Retry rebuilds the player and its source; any other button placed in debugRootView opens the
     * track selection dialog for the renderer index stored in its tag.
     */
    @Override
    public void onClick(View view) {
        if (view == retryButton) {
            initializePlayer();
        } else if (view.getParent() == debugRootView) {
            com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector
                    .getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                trackSelectionHelper.showSelectionDialog(this, ((Button) view).getText(),
                        trackSelector.getCurrentMappedTrackInfo(),
                        (Integer) view.getTag());
            }
        }
    }

    /**
     * Clears the debug panel and adds back only the retry button, visible just in the error state;
     * the track info lookup that follows ends the method either way.
     */
    private void updateControls() {
        debugRootView.removeAllViews();
        retryButton.setVisibility(inErrorState ? View.VISIBLE : View.GONE);
        debugRootView.addView(retryButton);

        if (player == null) {
            return;
        }
        com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
    }

    /**
     * Walks the whole cause chain of a source error; an IOException that wraps a
     * BehindLiveWindowException still returns true.
     */
    private static boolean isBehindLiveWindow(com.google.android.exoplayer2.ExoPlaybackException e2) {
        // type 0: source error
        if (e2.type != 0) {
            return false;
        }
        Throwable cause = e2.getSourceException();
        while (cause != null) {
            if (cause instanceof com.google.android.exoplayer2.source.BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Rearranges the screen for the new orientation. Portrait shows the side panel, heading and
     * list and fixes the player root at 220 dp high; landscape hides them, gives the player the
     * full screen and shows the overlay chat only when allowed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            int newOrientation = newConfig.orientation;
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                trans_llChat.setVisibility(View.GONE);
                transChatInput.setVisibility(View.GONE);
                chatToggleIcon.setVisibility(View.GONE);
                study_single_itemLL.setVisibility(View.VISIBLE);
                recyclerChat.setVisibility(View.VISIBLE);
                trans_recycler_view.setVisibility(View.GONE);

                if (!inErrorState) {
                    if (!video.getVideo_type().equals("0") || !video.getIs_vod().equals("1")) {
                        llChat.setVisibility(View.VISIBLE);
                    } else {
                        llChat.setVisibility(View.GONE);
                    }
                } else {
                    llChat.setVisibility(View.GONE);
                }

                tvHeading.setVisibility(View.VISIBLE);
                // Converts 220 dp to pixels, rounding to nearest: at density 2.0 it is 440.5,
                // which the int cast makes 440.
                int height = (int) ((220) * getResources().getDisplayMetrics().density + 0.5f);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                rootView.setLayoutParams(params);
            } else {
                transChatInput.setVisibility(View.VISIBLE);
                trans_llChat.setVisibility(View.VISIBLE);
                addBookmark.setVisibility(View.GONE);

                // In landscape the overlay chat stays open only if the toggle icon is selected,
                // there is no error, and the video is not type "0" with is_vod "1".
                if (chatToggleIcon.isSelected()) {
                    if (!inErrorState) {
                        if (!video.getVideo_type().equals("0") || !video.getIs_vod().equals("1")) {
                            chatToggleIcon.setVisibility(View.VISIBLE);
                            trans_llChat.setVisibility(View.VISIBLE);
                        } else {
                            trans_llChat.setVisibility(View.GONE);
                            chatToggleIcon.setVisibility(View.GONE);
                        }
                    } else {
                        trans_llChat.setVisibility(View.GONE);
                        chatToggleIcon.setVisibility(View.GONE);
                    }
                } else {
                    trans_llChat.setVisibility(View.GONE);
                }
                // Video type "5" always gets the chat toggle icon in landscape, whatever the
                // checks above decided.
                if (video.getVideo_type().equals("5")) {
                    chatToggleIcon.setVisibility(View.VISIBLE);
                }
                trans_recycler_view.setVisibility(View.VISIBLE);

                recyclerChat.setVisibility(View.GONE);
                study_single_itemLL.setVisibility(View.GONE);
                recyclerChat.setVisibility(View.GONE);
                llChat.setVisibility(View.GONE);
                tvHeading.setVisibility(View.GONE);
                AppUtils2.hideSystemUi(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rootView.setLayoutParams(params);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Reads state and intent, binds every view and listener, sets up chat and quiz when the video
     * has a chat node, decides which tabs exist for this video type, then builds the player and
     * starts the moving watermark. video must be non-null by the time the views are wired, since
     * almost every step reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.doNothing(this);
        // FLAG_FULLSCREEN together with hideSystemUi hides the status bar for the whole activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppUtils2.hideSystemUi(this);
        // Saved state is read first; intent extras below overwrite the video, URL, URL type and
        // cookie data whenever the intent carries extras.
        if (savedInstanceState != null) {
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            restoredFromState = true;
            mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
            mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
            video = (Video) savedInstanceState.getSerializable("data");
            courseId = savedInstanceState.getString("courseId");
            videoId = savedInstanceState.getString("videoid");
            playTime = savedInstanceState.getString("totalTime");
            leftTime = savedInstanceState.getString("leftTime");
            totalRemainingtime = savedInstanceState.getLong("totalRemainingtime");
            videoUrl = savedInstanceState.getString("url");
            urlType = savedInstanceState.getString("Urltype");
            cookieData = (CloudFrontCookies) savedInstanceState.getSerializable("cookie_data");
            new com.google.gson.Gson().toJson(video);
        }
        if (getIntent().getExtras() != null) {
            videoUrl = getIntent().getExtras().getString("video_link");
            urlType = getIntent().getExtras().getString("live");
            video = (Video) getIntent().getSerializableExtra("video");
            cookieData = (CloudFrontCookies) getIntent().getSerializableExtra("cookie_data");
        }
        shouldAutoPlay = true;
        // The resume point is cleared and mediaDataSourceFactory built before initializePlayer
        // runs at the end of this method, which needs both.
        resetResumePosition();
        mediaDataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();
        activity = this;
        appContext = this;
        setContentView(R.layout.player_activity_new);
        rootView = findViewById(R.id.root_new);
        rootHeight = rootView.getHeight();
        rootView.setOnClickListener(this);
        recyclerChat = (RecyclerView) findViewById(R.id.recycler_view);
        trans_recycler_view = (RecyclerView) findViewById(R.id.trans_recycler_view);
        trans_llChat = (LinearLayout) findViewById(R.id.trans_Layout);
        llChat = (LinearLayout) findViewById(R.id.linearLayout);
        chatToggleIcon = (ImageView) findViewById(R.id.live_chat_image);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        sendIcon = (ImageView) findViewById(R.id.iv_send);
        transSendIcon = (ImageView) findViewById(R.id.trans_iv_send);
        chatInput = (EditText) findViewById(R.id.et_message);
        transChatInput = (EditText) findViewById(R.id.chat_massage);
        addBookmark = (TextView) findViewById(R.id.add_bookmark);
        study_single_itemLL = (RelativeLayout) findViewById(R.id.study_single_itemLL);
        debugRootView = (LinearLayout) findViewById(R.id.controls_root_new);
        debugTextView = (TextView) findViewById(R.id.debug_text_view_new);
        simpleExoPlayerView = (PlayerView) findViewById(R.id.player_view_new);
        mcqOptionsLayout = (LinearLayout) findViewById(R.id.mcqoptions);
        quizOptionsLayout = (LinearLayout) findViewById(R.id.mcqoptions1);
        answerWebView = (WebView) findViewById(R.id.answer);
        answerLayout = (LinearLayout) findViewById(R.id.AnswerLL);
        matchQuestionLayout = (LinearLayout) findViewById(R.id.LLmatchinquestion);
        matchRecycler1 = (RecyclerView) findViewById(R.id.rvmatchinquestion1);
        matchRecycler2 = (RecyclerView) findViewById(R.id.rvmatchinquestion2);
        matchRecycler1.setLayoutManager(new LinearLayoutManager(activity));
        matchRecycler2.setLayoutManager(new LinearLayoutManager(activity));
        matchRecycler2.setHasFixedSize(true);
        questionWebView = (WebView) findViewById(R.id.tv_question);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        scrollView1 = (NestedScrollView) findViewById(R.id.nested_scroll_view1);
        liveQuizCard = (CardView) findViewById(R.id.live_quiz);
        quizDetailLayout = (RelativeLayout) findViewById(R.id.quiz_detail);
        progressLoader = (MKLoader) findViewById(R.id.progess_loder);
        leaderboardMessage = (TextView) findViewById(R.id.messege);
        submitButton = (Button) findViewById(R.id.submit);
        quizTimerText = (TextView) findViewById(R.id.txtTimer1);
        pointsText = (TextView) findViewById(R.id.points);
        optionViews = new ArrayList<>();
        optionBackgrounds = new ArrayList<>();
        optionIcons = new ArrayList<>();
        quizResultViews = new ArrayList<>();
        resultBackgrounds = new ArrayList<>();
        resultIcons = new ArrayList<>();
        // Submitting needs a tapped option and no earlier submission; the same check is used when
        // the question timer finishes.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedOption != -1 && !AppConstants.isQuizSubmitted) {
                    submitLiveQuizAnswerFrom(LiveAwsActivity1.this);
                } else {
                    Toast.makeText(activity, "Please select any option.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        createFullscreenDialog();
        // setupFullscreenAndSpeed reads the video type, so video must already be set;
        // playbackSpeed is still empty here, so it does not touch the not yet built player.
        setupFullscreenAndSpeed();
        indexBtn = (TextView) findViewById(R.id.index_btn);
        txtTimer = (TextView) findViewById(R.id.txt_timer);
        indexBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIndexPanelFrom(LiveAwsActivity1.this);
            }
        });
        bookmarkBtn = (TextView) findViewById(R.id.bookmark_btn);
        bookmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBookmarksTabFrom(LiveAwsActivity1.this);
            }
        });
        chatBtn = (TextView) findViewById(R.id.chat_btn);
        // The chat tab is shown only when is_live is "1", compared ignoring case.
        if (video.getIs_live().equalsIgnoreCase("1")) {
            chatBtn.setVisibility(View.VISIBLE);
        } else {
            chatBtn.setVisibility(View.GONE);
        }
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChatPanelFrom(LiveAwsActivity1.this);
            }
        });
        textOverLay = (TextView) findViewById(R.id.video_overlay_txt);
        txtDesc = (TextView) findViewById(R.id.txt_desc);
        // watermark text that moves over the player
        floatingText = (TextView) findViewById(R.id.floatingText_new);
        // The user id is padded with long runs of spaces on both sides, which widens the watermark
        // view; measure(0, 0) measures it with no size limit.
        floatingText.setText(String.format("%s%s%s",
                "                                                                              ", CommonUtils.getUserId(),
                "                                                                              "));
        floatingText.measure(0, 0);
        retryButton = (Button) findViewById(R.id.retry_button_new);
        retryButton.setOnClickListener(this);
        simpleExoPlayerView.setControllerVisibilityListener(this);
        simpleExoPlayerView.requestFocus();
        // A non-empty chat node turns on chat and both quiz listeners; the quiz listeners read
        // their path from live_quiz_node, not from the chat node.
        if (!video.getChat_node().isEmpty()) {
            setupChat();
            listenQuizChanges();
            listenQuizResponses();
            tvHeading.setText("Live Chat");
            TextView chatTab = (TextView) findViewById(R.id.chat_btn);
            if (video.getLive_status().equals("1")) {
                chatTab.setText("Live Chat");
            } else {
                chatTab.setText("Chat");
            }
            tvHeading.setVisibility(View.VISIBLE);
            llChat.setVisibility(View.VISIBLE);
            showChatPanel();
        } else {
            tvHeading.setVisibility(View.GONE);
            tvHeading.setText("");
            llChat.setVisibility(View.GONE);
        }
        // Opens the track selection dialog for renderer 0 only when the selector already has
        // mapped track info.
        findViewById(R.id.quality).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getTrackSelector(LiveAwsActivity1.this).getCurrentMappedTrackInfo() != null) {
                    TrackSelectionHelper helper = getTrackSelectionHelper(LiveAwsActivity1.this);
                    helper.showSelectionDialog(LiveAwsActivity1.this, "Quality", getTrackSelector(LiveAwsActivity1.this).getCurrentMappedTrackInfo(), 0);
                }
            }
        });
        // The selected state of the icon is what onConfigurationChanged reads to decide whether
        // the overlay chat stays open in landscape.
        chatToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (chatToggleIcon.isSelected()) {
                        chatToggleIcon.setSelected(false);
                        getTransChatLayout(LiveAwsActivity1.this).setVisibility(View.GONE);
                    } else {
                        chatToggleIcon.setSelected(true);
                        getTransChatLayout(LiveAwsActivity1.this).setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        videoId = video.getId();
        courseId = AppPreferences.getInstance().getString("id");
        playTime = video.getPlaytime();
        // Seconds to milliseconds through BigInteger: "600" becomes 600000 ms.
        totalRemainingtime = new BigInteger(video.getRemaining_time()).intValue() * 1000;
        study_single_itemLL.setVisibility(View.GONE);
        chatToggleIcon.setSelected(false);
        txtDesc.setText(video.getTitle());
        // Video type "0" with is_vod "1" hides chat, hides the index tab when there are no index
        // entries, and starts the scheduler only while time remains; every other video keeps only
        // the chat tab.
        if (video.getVideo_type().equals("0") && video.getIs_vod().equals("1")) {
            if (video.getIndex().size() == 0) {
                indexBtn.setVisibility(View.GONE);
            }
            llChat.setVisibility(View.GONE);
            trans_llChat.setVisibility(View.GONE);
            if (Integer.parseInt(video.getRemaining_time()) <= 0) {
                if (video.getIs_vod().equals("1")) {
                    textOverLay.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.quality).setVisibility(View.GONE);
                addBookmark.setVisibility(View.GONE);
            } else {
                startOnlineScheduler();
            }
        } else {
            findViewById(R.id.index_btn).setVisibility(View.GONE);
            findViewById(R.id.bookmark_btn).setVisibility(View.GONE);
            findViewById(R.id.chat_btn).setVisibility(View.VISIBLE);
        }
        // bookmarkAdapter gets the same list object as books, so postBookmark's in-place updates
        // reach it.
        books = video.getBookmark();
        bookmarkAdapter = new BookmarkAdapter(this, books, "live1");
        indexAdapter = new BookmarkPreviewAdapter(this, video.getIndex());
        AppConstants.playerOpened = "true";
        // player is still null at this point, so this always runs; on SDK above 23 onStart calls
        // initializePlayer again, which finds the player built and only re-prepares the source.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
        }
        floatingText.setVisibility(View.VISIBLE);
        setupFloatingText();
    }

    /**
     * The activity handles the key first; only keys it does not consume reach the player view,
     * such as media keys for its controls.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event) || simpleExoPlayerView.dispatchKeyEvent(event);
    }

    /**
     * "MT" shows the match layout and loads only the question text; "FIB" changes nothing; every
     * other type shows the multiple-choice layout and builds its options. The question HTML is
     * loaded with "Ques. " in front of it.
     */
    public void showQuestion(QuestionBank que) {
        switch (que.getQuestionType()) {
            case "MT":
                mcqOptionsLayout.setVisibility(View.GONE);
                matchQuestionLayout.setVisibility(View.VISIBLE);
                questionWebView.requestFocus();
                questionWebView.getSettings().setLightTouchEnabled(true);
                questionWebView.setBackgroundColor(Color.TRANSPARENT);
                questionWebView.getSettings().setJavaScriptEnabled(true);
                questionWebView.getSettings().setGeolocationEnabled(true);
                questionWebView.setSoundEffectsEnabled(true);

                String question2 = "Ques. " + que.getQuestion();
                questionWebView.loadData(question2, "text/html", "UTF-8");
                break;
            case "FIB":

                break;
            default:
                mcqOptionsLayout.setVisibility(View.VISIBLE);
                matchQuestionLayout.setVisibility(View.GONE);
                questionWebView.requestFocus();
                questionWebView.getSettings().setLightTouchEnabled(true);
                questionWebView.setBackgroundColor(Color.TRANSPARENT);
                questionWebView.getSettings().setJavaScriptEnabled(true);
                questionWebView.getSettings().setGeolocationEnabled(true);
                questionWebView.setSoundEffectsEnabled(true);

                String question = "Ques. " + que.getQuestion();
                questionWebView.loadData(question, "text/html", "UTF-8");
                populateOptions(que);
                break;
        }

    }

    /**
     * Clears the option lists and layout, then adds one row per option from option1 onward and
     * stops at the first empty one. With options A, B and C filled and D empty, three rows get
     * tags 0 to 2 and options E to J are skipped even if filled.
     */
    private void populateOptions(QuestionBank que) {

        if (optionViews != null) {
            optionViews.clear();
        }
        if (mcqOptionsLayout != null) {
            mcqOptionsLayout.removeAllViews();
        }
        if (optionBackgrounds != null) {
            optionBackgrounds.clear();
        }
        for (int i = 1; i <= 10; i++) {
            // optionsDone latches once an empty option is found so the later cases are skipped,
            // and it is reset after the loop for the next question.
            if (!optionsDone) {

                switch (i) {
                    case 1:
                        if (que.getOption1().isEmpty()) {
                            optionsDone = true;
                            break;
                        }
                        mcqOptionsLayout.addView(createOptionView(que, "A", que.getOption1(), "11", false, 0));
                        break;
                    case 2:
                        if (que.getOption2().isEmpty()) {
                            optionsDone = true;
                            break;
                        }
                        mcqOptionsLayout.addView(createOptionView(que, "B", que.getOption2(), "11", false, 1));
                        break;
                    case 3:
                        if (que.getOption3().isEmpty()) {
                            optionsDone = true;
                            break;
                        }
                        mcqOptionsLayout.addView(createOptionView(que, "C", que.getOption3(), "11", false, 2));
                        break;
                    case 4:
                        if (que.getOption4().isEmpty()) {
                            optionsDone = true;
                            break;
                        }
                        mcqOptionsLayout.addView(createOptionView(que, "D", que.getOption4(), "11", false, 3));
                        break;
                    case 5:
                        if (que.getOption5().isEmpty()) {
                            optionsDone = true;
                            break;
                        }
                        mcqOptionsLayout.addView(createOptionView(que, "E", que.getOption5(), "11", false, 4));
                        break;
                    case 6:
                        if (que.getOption6().isEmpty()) {
                            optionsDone = true;
                            break;
                        }
                        mcqOptionsLayout.addView(createOptionView(que, "F", que.getOption6(), "11", false, 5));

                        break;
                    case 7:
                        if (que.getOption7().isEmpty()) {
                            optionsDone = true;
                            break;
                        }
                        mcqOptionsLayout.addView(createOptionView(que, "G", que.getOption7(), "11", false, 6));

                        break;
                    case 8:
                        if (que.getOption8().isEmpty()) {
                            optionsDone = true;
                            break;
                        }
                        mcqOptionsLayout.addView(createOptionView(que, "H", que.getOption8(), "11", false, 7));

                        break;
                    case 9:
                        if (que.getOption9().isEmpty()) {
                            optionsDone = true;
                            break;
                        }
                        mcqOptionsLayout.addView(createOptionView(que, "I", que.getOption9(), "11", false, 8));

                        break;
                    case 10:
                        if (que.getOption10().isEmpty()) {
                            optionsDone = true;
                            break;
                        }
                        mcqOptionsLayout.addView(createOptionView(que, "J", que.getOption10(), "11", false, 9));
                        break;
                    default:
                        break;
                }
            }
        }
        optionsDone = false;
    }

    /**
     * Builds one result row per option up to the first empty one, each with its answer count and a
     * bar whose percentage animates in after a delay, then shows the user's own answer beneath.
     */
    private void populateQuizResults(QuestionBank que, quiz_response response) {

        // The total counts every option, so each row's percentage is its share of all ten counts.
        long optionSum = sumOptionValues(response);
        if (quizResultViews != null) {
            quizResultViews.clear();
        }
        if (progressItems != null) {
            progressItems.clear();
        }
        if (quizOptionsLayout != null) {
            quizOptionsLayout.removeAllViews();
        }
        if (resultBackgrounds != null) {
            resultBackgrounds.clear();
        }
        for (int i = 1; i <= 10; i++) {
            if (!quizOptionsDone) {

                switch (i) {
                    case 1:
                        if (que.getOption1().isEmpty()) {
                            quizOptionsDone = true;
                            break;
                        }
                        quizOptionsLayout.addView(createResultOptionView(que, response.getOpt_1(), "A", que.getOption1(), "11", false, 0, optionSum));
                        break;
                    case 2:
                        if (que.getOption2().isEmpty()) {
                            quizOptionsDone = true;
                            break;
                        }
                        quizOptionsLayout.addView(createResultOptionView(que, response.getOpt_2(), "B", que.getOption2(), "11", false, 1, optionSum));
                        break;
                    case 3:
                        if (que.getOption3().isEmpty()) {
                            quizOptionsDone = true;
                            break;
                        }
                        quizOptionsLayout.addView(createResultOptionView(que, response.getOpt_3(), "C", que.getOption3(), "11", false, 2, optionSum));
                        break;
                    case 4:
                        if (que.getOption4().isEmpty()) {
                            quizOptionsDone = true;
                            break;
                        }
                        quizOptionsLayout.addView(createResultOptionView(que, response.getOpt_4(), "D", que.getOption4(), "11", false, 3, optionSum));
                        break;
                    case 5:
                        if (que.getOption5().isEmpty()) {
                            quizOptionsDone = true;
                            break;
                        }
                        quizOptionsLayout.addView(createResultOptionView(que, response.getOpt_5(), "E", que.getOption5(), "11", false, 4, optionSum));
                        break;
                    case 6:
                        if (que.getOption6().isEmpty()) {
                            quizOptionsDone = true;
                            break;
                        }
                        quizOptionsLayout.addView(createResultOptionView(que, response.getOpt_6(), "F", que.getOption6(), "11", false, 5, optionSum));

                        break;
                    case 7:
                        if (que.getOption7().isEmpty()) {
                            quizOptionsDone = true;
                            break;
                        }
                        quizOptionsLayout.addView(createResultOptionView(que, response.getOpt_7(), "G", que.getOption7(), "11", false, 6, optionSum));

                        break;
                    case 8:
                        if (que.getOption8().isEmpty()) {
                            quizOptionsDone = true;
                            break;
                        }
                        quizOptionsLayout.addView(createResultOptionView(que, response.getOpt_8(), "H", que.getOption8(), "11", false, 7, optionSum));

                        break;
                    case 9:
                        if (que.getOption9().isEmpty()) {
                            quizOptionsDone = true;
                            break;
                        }
                        quizOptionsLayout.addView(createResultOptionView(que, response.getOpt_9(), "I", que.getOption9(), "11", false, 8, optionSum));

                        break;
                    case 10:
                        if (que.getOption10().isEmpty()) {
                            quizOptionsDone = true;
                            break;
                        }
                        quizOptionsLayout.addView(createResultOptionView(que, response.getOpt_10(), "J", que.getOption10(), "11", false, 9, optionSum));
                        break;
                    default:
                        break;
                }
            }
        }

        answerWebView.requestFocus();
        answerWebView.getSettings().setLightTouchEnabled(true);
        answerWebView.setBackgroundColor(Color.TRANSPARENT);
        answerWebView.getSettings().setJavaScriptEnabled(true);
        answerWebView.getSettings().setGeolocationEnabled(true);
        answerWebView.setSoundEffectsEnabled(true);

        // selectedAnswerHtml and selectedAnswerText are set by createResultOptionView inside the
        // loop above, so they must be read after it.
        if (selectedOption != -1) {
            answerWebView.loadData(selectedAnswerHtml, "text/html", "UTF-8");
            ((TextView) answerLayout.findViewById(R.id.optionIconTV)).setText(selectedAnswerText);
        } else {
            ((TextView) answerLayout.findViewById(R.id.optionIconTV)).setText("Your Ans N/A");
        }
        // Bars start animating 4 seconds after the rows are built and then take 5 seconds to reach
        // their values; the list is read when the runnable runs, not when it is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < progressItems.size(); i++) {
                    animateProgressFrom(LiveAwsActivity1.this, progressItems.get(i).getProgressBar(), progressItems.get(i).getProgress_to());
                }
            }
        }, 4000);


        quizOptionsDone = false;


    }

    /**
     * Adds all ten option counts, whether or not the option exists. Each count must be a decimal
     * integer string or new BigInteger throws; counts "3", "5" and eight "0" give 8.
     */
    private long sumOptionValues(quiz_response response) {
        long sum = 0;
        for (int i = 1; i <= 10; i++) {

            switch (i) {
                case 1:
                    BigInteger firstOpt = new BigInteger(response.getOpt_1());
                    sum = sum + firstOpt.intValue();
                    break;
                case 2:
                    BigInteger secondOpt = new BigInteger(response.getOpt_2());
                    sum = sum + secondOpt.intValue();
                    break;
                case 3:
                    BigInteger thirdOpt = new BigInteger(response.getOpt_3());
                    sum = sum + thirdOpt.intValue();
                    break;
                case 4:
                    BigInteger fourthOpt = new BigInteger(response.getOpt_4());
                    sum = sum + fourthOpt.intValue();
                    break;
                case 5:
                    BigInteger fifthOpt = new BigInteger(response.getOpt_5());
                    sum = sum + fifthOpt.intValue();
                    break;
                case 6:
                    BigInteger sixthOpt = new BigInteger(response.getOpt_6());
                    sum = sum + sixthOpt.intValue();
                    break;
                case 7:
                    BigInteger seventhOpt = new BigInteger(response.getOpt_7());
                    sum = sum + seventhOpt.intValue();
                    break;
                case 8:
                    BigInteger eighthOpt = new BigInteger(response.getOpt_8());
                    sum = sum + eighthOpt.intValue();
                    break;
                case 9:
                    BigInteger nineOpt = new BigInteger(response.getOpt_9());
                    sum = sum + nineOpt.intValue();
                    break;
                case 10:
                    BigInteger tenthOpt = new BigInteger(response.getOpt_10());
                    sum = sum + tenthOpt.intValue();
                    break;
                default:
                    break;
            }
        }

        return sum;
    }

    /**
     * Computes leftTime from totalRemainingtime unless state was restored, then, only when b is
     * true and the network is up, posts it with the user, tile, course, video and play time. For
     * example 125400 ms gives "125".
     */
    private void updateVideoViewTime(final boolean b) {
        if (!restoredFromState) {
            leftTime = String.valueOf(totalRemainingtime / 1000);
            video.setRemaining_time(leftTime);
        }

        String authToken = AppPreferences.getInstance().getString("jwt");
        if (b) {
            if (AppUtils2.isNetworkAvailable(activity)) {
                ApiClient.createService(WebInterface.class).API_UPDATE_VIDEO_VIEW(CommonUtils.getUserId(), "1", AppPreferences.getInstance().getString("tile_id"), courseId, videoId, playTime, leftTime).enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t2) {
                        Toast.makeText(activity, getResources().getString(R.string.Retry_with_Internet_connection), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.body() != null) {
                            JsonObject s1 = response.body();
                            try {
                                JSONObject joMain = new JSONObject(s1.toString());
                                final Gson in = new com.google.gson.Gson();
                                String location = activity.getLocalClassName();
                                if (joMain.optString("status").equals("true")) {


                                    JSONObject joData = joMain.getJSONObject("data");

                                    Data data = in.fromJson(joData.toString(), Data.class);
                                    // A server balance of zero or less stops the scheduler and the
                                    // player, shows the overlay for a type "0" is_vod "1" video,
                                    // and hides the bookmark button.
                                    if (Integer.parseInt(data.getTimeLeft()) <= 0) {
                                        if (executorService != null) {
                                            executorService.shutdown();
                                        }
                                        if (getPlayer(LiveAwsActivity1.this) != null) {
                                            getPlayer(LiveAwsActivity1.this).stop();
                                        }
                                        if (video.getVideo_type().equals("0") && video.getIs_vod().equals("1")) {
                                            getTextOverLay(LiveAwsActivity1.this).setVisibility(View.VISIBLE);
                                        }
                                        getAddBookmark(LiveAwsActivity1.this).setVisibility(View.GONE);

                                    }

                                    // After a back press the activity finishes once the server has
                                    // answered.
                                    if (isOnBackpress(LiveAwsActivity1.this)) {
                                        finish();
                                    }

                                } else {

                                    // A non-"true" status hands the response's auth code to
                                    // SessionUtils.
                                    String authCode = joMain.optString("auth_code");
                                    SessionUtils.handleSessionCode(activity, authCode);
                                }
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                });

            } else {
                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The content position is clamped so a negative value is never saved.
     */
    private void saveResumeState() {
        resumeWindow = player.getCurrentWindowIndex();
        resumePosition = Math.max(0, player.getContentPosition());

    }

    /**
     * Guests, whose id is "0", only get a toast. The time shown and posted is the playback
     * position when the dialog opens, formatted as HH:MM:SS; an empty title keeps the dialog open.
     */
    public void showDialog(View view) {
        if (AppPreferences.getInstance().getUser().getId().equalsIgnoreCase("0")) {
            Toast.makeText(activity, activity.getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
            return;
        }
        isActivityLive = false;

        String time = formatTime(player.getCurrentPosition());

        final Dialog dialog = new Dialog(LiveAwsActivity1.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_book_dialog);
        TextView timeTv = (TextView) dialog.findViewById(R.id.text_dialog_time);
        timeTv.setText("Time :" + time);
        final EditText nameTV = (EditText) dialog.findViewById(R.id.nameTV);
        View button_submit = dialog.findViewById(R.id.btn_dialog_submit);
        View button_cancel = dialog.findViewById(R.id.btn_dialog_cancel);

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = nameTV.getText().toString();
                if (title.length() > 0) {
                    dialog.dismiss();
                    postBookmarkFrom(LiveAwsActivity1.this, "", time, title, "1");
                } else {
                    Toast.makeText(LiveAwsActivity1.this.activity, "Add Tittle", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts a bookmark change with a loading dialog shown; showDialog passes "1" with a new title
     * and time, and onBookmarkSelected passes "2" with the bookmark's id and empty time and title.
     * A "true" status replaces the shared bookmark list with the returned data.
     */
    private void postBookmark(String id, String time, String title, String action) {

        final LoadingDialog dialog = new LoadingDialog(this.activity);

        dialog.show();


        if (AppUtils2.isNetworkAvailable(this)) {

            ApiClient.createService(WebInterface.class).API_USER_BOOKMARK(CommonUtils.getUserId(), id, videoId, time, title, action).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t2) {
                    dialog.cancel();
                    CommonUtils.handleFailure(t2, LiveAwsActivity1.this.activity, 0);

                }


                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dialog.cancel();
                    final Gson in = new com.google.gson.Gson();

                    if (response.body() != null) {
                        JsonObject s1 = response.body();
                        JSONObject joMain = null;
                        try {
                            joMain = new JSONObject(s1.toString());
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }

                        if (joMain.optString("status").equals("true")) {
                            Type type = new com.google.gson.reflect.TypeToken<ArrayList<Bookmark>>() {
                            }.getType();
                            // The "data" array is parsed with Gson into Bookmark objects; the list
                            // is cleared and refilled in place rather than replaced, so the
                            // adapter keeps its reference.
                            List<Bookmark> list = in.fromJson(joMain.optJSONArray("data").toString(), type);
                            if (list != null) {
                                BookmarkAdapter adapter;
                                getBooks().clear();
                                getBooks().addAll(list);
                                adapter = getBookmarkAdapter(LiveAwsActivity1.this);
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            dialog.cancel();
                            String authCode = joMain.optString("auth_code");
                            SessionUtils.handleSessionCode(activity, authCode);
                        }
                    }

                }
            });

        } else {
            dialog.cancel();
            Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void onBookmarkSelected(Bookmark bookmark) {
        postBookmark(bookmark.getId(), "", "", "2");

    }

    /**
     * Splits milliseconds into hours, minutes and seconds: 3725000 ms gives 01:02:05, and anything
     * below 1 ms gives 00:00:00.
     */
    private String formatTime(long timeMs) {
        if (timeMs < 1) {
            return "00:00:00";
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(timeMs),
                    TimeUnit.MILLISECONDS.toMinutes(timeMs) -
                            TimeUnit.HOURS.toMinutes(
                                    TimeUnit.MILLISECONDS.toHours(timeMs)),
                    TimeUnit.MILLISECONDS.toSeconds(timeMs) -
                            TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.MILLISECONDS.toMinutes(timeMs)));
        }
    }

    /**
     * Parses "HH:MM:SS" into seconds, so "01:02:05" gives 3600 + 120 + 5 = 3725 and a seek to
     * 3725000 ms. Fewer than three fields throw ArrayIndexOutOfBoundsException, and non-numeric
     * parts throw NumberFormatException.
     */
    public void seekToBookmark(Bookmark bookmark) {
        String time = bookmark.getTime();
        String[] bookmarkTimes = time.split(":");
        String errorMsg = null;
        long seekPosition = 60 * 60 * Integer.parseInt(bookmarkTimes[0]) + 60 * Integer.parseInt(bookmarkTimes[1]) + Integer.parseInt(bookmarkTimes[2]);
        // Seeking needs a working player and viewing time left; otherwise the toast explains which
        // of the two failed.
        if (!inErrorState) {
            if (Integer.parseInt(video.getRemaining_time()) > 0) {
                isActivityLive = true;
                long positionMs = seekPosition * 1000;
                player.seekTo(positionMs);
                return;
            } else {
                errorMsg = "Video Time exhausted";
            }
        } else {
            errorMsg = "Unable to play video";
        }
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    public Context getAppContext() {
        return appContext;
    }

    private void onPlaybackEnd() {
    }

    /**
     * Inflates one multiple-choice row, fills the letter and HTML text, tags it with its 0-based
     * index and registers it in the option lists so optionClickListener can find it by index.
     * optionLayout ends up pointing at the last row built.
     */
    public LinearLayout createOptionView(QuestionBank Question, String optionNo,
                                         String optionValue, String href, boolean isDisabled, final int optionNumber) {
        final LinearLayout layout = (LinearLayout)
                View.inflate(activity, R.layout.layout_option_test_view, null);

        TextView optionNoTVTV = layout.findViewById(R.id.optionIconTV);
        WebView optionValueWebView = layout.findViewById(R.id.optionTextTV);
        RadioButton optionRB = layout.findViewById(R.id.radioRB);

        optionLayout = layout.findViewById(R.id.viewLL);
        optionLayout.setBackground(getResources().getDrawable(R.drawable.bg_mcq_selected_livequiz));


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 10, 0, 0);
        // isDisabled hides the radio button; populateOptions always passes false.
        if (isDisabled) {
            optionRB.setVisibility(View.GONE);
        }

        layout.setLayoutParams(layoutParams);
        optionNoTVTV.setText(optionNo);
        optionNoTVTV.setGravity(Gravity.CENTER);
        optionValueWebView.loadData(optionValue, "text/html", "UTF-8");
        layout.setTag(optionNumber);

        optionViews.add(layout);
        optionBackgrounds.add(optionLayout);
        optionIcons.add(optionNoTVTV);


        layout.setOnClickListener(optionClickListener);

        return layout;
    }

    public String selectedAnswerHtml = "", selectedAnswerText = "";

    /**
     * Inflates one result row showing the option's answer count, colours it green or red by
     * whether it is the correct answer, and queues its bar with the percentage to animate to
     * later.
     */
    public LinearLayout createResultOptionView(QuestionBank Question, String number,
                                               String optionNo,
                                               String optionValue, String href, boolean isDisabled, final int optionNumber, long sum) {
        final LinearLayout layout = (LinearLayout)
                View.inflate(activity, R.layout.livequizresult_layout, null);

        TextView optionNoTVTV = layout.findViewById(R.id.optionIconTV);
        TextView ans = layout.findViewById(R.id.ans);
        ProgressBar progressBar = layout.findViewById(R.id.progressbar);
        RelativeLayout rl = layout.findViewById(R.id.relativeLL);

        ImageButton imageButton = layout.findViewById(R.id.sign);
        resultOptionLayout = layout.findViewById(R.id.viewLL1);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 4, 0, 0);

        layout.setLayoutParams(layoutParams);
        optionNoTVTV.setText(optionNo);
        optionNoTVTV.setGravity(Gravity.CENTER);
        ans.setText("" + number);
        // The row the user picked stores its HTML and letter for the answer area below the
        // results.
        if (selectedOption + 1 == optionNumber + 1) {
            selectedAnswerHtml = optionValue;
            selectedAnswerText = "Your Ans:- (" + optionNo + ") ";
        }
        // The stored answer is 1-based: an answer of "2" marks the row with optionNumber 1, letter
        // B, as correct.
        if (optionNumber + 1 == Integer.parseInt(Question.getAnswer())) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_green));
            rl.setBackground(getResources().getDrawable(R.drawable.circle));
            imageButton.setBackground(getResources().getDrawable(R.drawable.ic_check_black_24dp));
        } else {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_red));
            rl.setBackground(getResources().getDrawable(R.drawable.circle9));
            imageButton.setBackground(getResources().getDrawable(R.drawable.ic_close_black_24dp));
        }
        if (sum != 0) {
            // Integer percentage of all responses: 3 answers out of a total of 8 gives 300 / 8 =
            // 37.
            int ans_count = (int) (Integer.parseInt(number) * 100 / sum);
            progressItems.add(new ProgressPojo(progressBar, ans_count));
        } else {
            progressItems.add(new ProgressPojo(progressBar, 0));
        }
        layout.setTag(optionNumber);

        quizResultViews.add(layout);
        resultBackgrounds.add(resultOptionLayout);
        resultIcons.add(optionNoTVTV);

        return layout;
    }

    /**
     * Index of the tapped option, -1 when none; submitLiveQuizAnswer sends it plus one, so tapping
     * C, tag 2, sends "3".
     */
    public int selectedOption = -1;
    // selecting an option toggles it and clears every other option
    public View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedOption = (Integer) v.getTag();

            for (int i = 0, l = optionViews.size(); i < l; i++) {
                if (selectedOption == i && !optionViews.get(i).isSelected()) {
                    optionViews.get(i).setSelected(true);
                } else {
                    optionViews.get(i).setSelected(false);
                }

            }
        }
    };
    /**
     * Latches for populateOptions and populateQuizResults, each reset at the end of its method.
     */
    public boolean optionsDone = false, quizOptionsDone = false;

    /**
     * Handles an active quiz response: finds the matching quiz and question in the video's live
     * quizzes, builds the result rows and starts the result timer, then shows the leaderboard
     * message and reveals the results after 3 seconds.
     */
    private void handleQuizResponse(DataSnapshot dataSnapshot) {
        quiz_response = dataSnapshot.getValue(quiz_response.class);
        // Clearing the submitted flag lets the next question snapshot show its question again.
        AppConstants.isQuizSubmitted = false;

        dataSnapshot.toString();
        String message = "live_quiz: " + dataSnapshot.getValue(quiz_response.class);
        if (quiz_response.getIs_active().equalsIgnoreCase("1")) {
            isQuizActive = false;
            if (video.getLive_quiz().size() > 0) {
                for (LiveQuiz quiz : video.getLive_quiz()) {
                    if (quiz.getId().equalsIgnoreCase(quiz_response.getQuiz_id())) {
                        for (QuestionBank que : quiz.getQuestionBank()) {
                            if (que.getQuestion_id().equalsIgnoreCase(quiz_response.getQuestion_id())) {
                                populateQuizResults(que, quiz_response);
                                // active_for is in minutes: "2" gives 2 * 1000 * 60 = 120000 ms.
                                startQuizTimer(que, new BigInteger(quiz_response.getActive_for()).intValue() * 1000 * 60);

                                currentQuestion = que;
                            }

                        }
                    }
                }
            }
            ViewAnimations.expand(progressLoader, new ViewAnimations.AnimationCallback() {
                @Override
                public void onFinished() {
                    scrollToViewTopDelayed(scrollView1, progressLoader);
                }
            });

            ViewAnimations.expand(leaderboardMessage, new ViewAnimations.AnimationCallback() {
                @Override
                public void onFinished() {
                    scrollToViewTopDelayed(scrollView1, leaderboardMessage);
                }
            });
            leaderboardMessage.setText("Please wait while preparing the leaderboard.");
            // After 3 seconds the loader and message collapse and the options, answer and detail
            // panels expand and scroll into view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    ViewAnimations.collapse(progressLoader);
                    ViewAnimations.collapse(leaderboardMessage);
                    ViewAnimations.expand(quizOptionsLayout, new ViewAnimations.AnimationCallback() {
                        @Override
                        public void onFinished() {
                            scrollToViewTop(nestedScrollView, quizOptionsLayout);
                        }
                    });

                    ViewAnimations.expand(answerLayout, new ViewAnimations.AnimationCallback() {
                        @Override
                        public void onFinished() {
                            scrollToViewTop(nestedScrollView, answerLayout);
                        }
                    });


                    ViewAnimations.expand(quizDetailLayout, new ViewAnimations.AnimationCallback() {
                        @Override
                        public void onFinished() {

                            scrollToViewTop(scrollView1, quizDetailLayout);
                        }
                    });


                }
            }, 3000);


        }
    }

    /**
     * Handles an active question snapshot: if nothing was submitted yet it resets the selection,
     * shows the matching question, starts its timer and keeps the ids that submitLiveQuizAnswer
     * sends, then shows a wait message and reveals the card after 5 seconds.
     */
    private void handleQuizSnapshot(DataSnapshot dataSnapshot) {
        quizPojo = dataSnapshot.getValue(quizPojo.class);

        dataSnapshot.toString();
        String message = "live_quiz: " + dataSnapshot.getValue(quizPojo.class);
        if (quizPojo.getIs_active().equalsIgnoreCase("1")) {
            isQuizActive = true;
            if (!AppConstants.isQuizSubmitted) {

                if (video.getLive_quiz().size() > 0) {
                    for (LiveQuiz quiz : video.getLive_quiz()) {
                        if (quiz.getId().equalsIgnoreCase(quizPojo.getQuiz_id())) {
                            for (QuestionBank que : quiz.getQuestionBank()) {
                                if (que.getQuestion_id().equalsIgnoreCase(quizPojo.getQuestion_id())) {
                                    selectedOption = -1;
                                    showQuestion(que);
                                    // live_quiz_time is in minutes, converted to milliseconds just
                                    // like active_for.
                                    startQuestionTimer(que, new BigInteger(quizPojo.getLive_quiz_time()).intValue() * 1000 * 60);
                                    currentQuestion = que;
                                    // videoId is replaced by the quiz's video id, which
                                    // updateVideoViewTime and postBookmark also send afterwards.
                                    videoId = quizPojo.getVideo_id();
                                    quizId = quizPojo.getQuiz_id();
                                    questionPoint = quizPojo.getQuestion_point();
                                    pointsText.setText(quizPojo.getQuestion_point());
                                    questionId = quizPojo.getQuestion_id();

                                }

                            }
                        }
                    }
                }
                ViewAnimations.expand(progressLoader, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinished() {
                        scrollToViewTopDelayed(scrollView1, progressLoader);
                    }
                });
                ViewAnimations.expand(leaderboardMessage, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinished() {
                        scrollToViewTopDelayed(scrollView1, leaderboardMessage);
                    }
                });
                leaderboardMessage.setText("Please wait for Quiz");
                ViewAnimations.collapse(quizDetailLayout);
                ViewAnimations.collapse(liveQuizCard);
                ViewAnimations.collapse(quizOptionsLayout);
                ViewAnimations.collapse(answerLayout);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ViewAnimations.collapse(progressLoader);
                        ViewAnimations.collapse(leaderboardMessage);
                        ViewAnimations.expand(quizDetailLayout, new ViewAnimations.AnimationCallback() {
                            @Override
                            public void onFinished() {
                                scrollToViewTopDelayed(scrollView1, quizDetailLayout);
                            }
                        });

                        ViewAnimations.expand(liveQuizCard, new ViewAnimations.AnimationCallback() {
                            @Override
                            public void onFinished() {
                                scrollToViewTop(nestedScrollView, liveQuizCard);
                            }
                        });


                    }
                }, 5000);
            } else {
                ViewAnimations.expand(progressLoader, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinished() {
                        scrollToViewTopDelayed(scrollView1, progressLoader);
                    }
                });
                ViewAnimations.expand(leaderboardMessage, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinished() {
                        scrollToViewTopDelayed(scrollView1, leaderboardMessage);
                    }
                });
                leaderboardMessage.setText("Please wait while preparing the leaderboard.");
            }
        }
    }

    public ArrayList<ProgressPojo> progressItems = new ArrayList<>();

    /**
     * Runs after onStart and sets the same fields that onCreate restores from the same bundle
     * keys.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        WebInterface webInterface = ApiClient.createService(WebInterface.class);
        restoredFromState = true;
        video = (Video) savedInstanceState.getSerializable("data");

        courseId = savedInstanceState.getString("courseId");

        videoId = savedInstanceState.getString("videoid");
        playTime = savedInstanceState.getString("totalTime");
        leftTime = savedInstanceState.getString("leftTime");
        totalRemainingtime = savedInstanceState.getLong("totalRemainingtime");
        videoUrl = savedInstanceState.getString("url");
        urlType = savedInstanceState.getString("Urltype");
        cookieData = (CloudFrontCookies) savedInstanceState.getSerializable("cookie_data");

        new com.google.gson.Gson().toJson(video);
    }

    /**
     * Saves playback and video state for recreation; video and the cookie data must be
     * Serializable for putSerializable to accept them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        restoredFromState = false;
        outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
        outState.putLong(STATE_RESUME_POSITION, mResumePosition);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);

        outState.putSerializable("data", video);
        outState.putString("courseId", courseId);

        outState.putString("videoid", videoId);
        outState.putString("totalTime", playTime);
        outState.putString("leftTime", leftTime);
        outState.putLong("totalRemainingtime", totalRemainingtime);
        outState.putString("url", videoUrl);
        outState.putString("Urltype", urlType);
        outState.putSerializable("cookie_data", cookieData);

        new com.google.gson.Gson().toJson(video);
    }

    /**
     * Points the chat reference at the chat root plus the video's chat node, wires both send
     * buttons, and gives the portrait and landscape adapters the same chatMessages list so one
     * update shows in both.
     */
    private void setupChat() {
        resetChatState();
        chatNode = "zalvaNo_chat" + "/";
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference().child(chatNode + video.getChat_node());
        sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.getInstance().getUser().getId().equalsIgnoreCase("0")) {
                    Toast.makeText(activity, activity.getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Each message is stamped with the device's local time as "hh:mm aa", such as
                // "03:07 PM".
                Calendar c1 = Calendar.getInstance();

                SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
                String date3 = dateFormat.format(c1.getTime());

                if (chatMessages.size() == 0) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", AppPreferences.getInstance().getUser().getName());
                    map.put("id", AppPreferences.getInstance().getUser().getId());
                    map.put("date", date3);
                }

                // push() creates a new unique child key for each message, so messages never
                // overwrite each other.
                if (!chatInput.getText().toString().equals("")) {
                    chatPojo cm = new chatPojo(CommonUtils.getUserId(), chatInput.getText().toString(), CommonUtils.getUserName(),
                            date3, "1", AppPreferences.getInstance().getUser().getProfile_picture(), "android");
                    getChatReference(LiveAwsActivity1.this).push().setValue(cm);
                    chatInput.setText("");
                    AppUtils2.hideKeyboard(LiveAwsActivity1.this);
                } else {
                    AppUtils2.showSnackbar(sendIcon, "Please enter your query first.");
                }
            }
        });
        // Sends from the landscape input; guests are not blocked here and the text is trimmed
        // before the empty check and before sending.
        transSendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c1 = Calendar.getInstance();


                SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
                String date3 = dateFormat.format(c1.getTime());
                if (chatMessages.size() == 0) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", AppPreferences.getInstance().getUser().getName());
                    map.put("id", AppPreferences.getInstance().getUser().getId());
                    map.put("date", date3);
                }

                if (!transChatInput.getText().toString().trim().equals("")) {
                    chatPojo cm = new chatPojo(CommonUtils.getUserId(), transChatInput.getText()
                            .toString().trim(), CommonUtils.getUserName(), date3, "1", AppPreferences.getInstance().getUser().getProfile_picture(), "android");
                    getChatReference(LiveAwsActivity1.this).push().setValue(cm);
                    transChatInput.setText("");
                    AppUtils2.hideKeyboard(LiveAwsActivity1.this);

                } else {
                    AppUtils2.showSnackbar(transSendIcon, "Please enter your query first.");
                }

            }
        });

        chatMessages.clear();
        chatAdapter = new ChatAdapter(this, "", chatMessages, video.getChat_node(), chatNode, video.getChat_type());
        transChatAdapter = new ChatAdapter(this, "trans", chatMessages, video.getChat_node(), chatNode, video.getChat_type());
        recyclerChat.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerChat.setAdapter(chatAdapter);
        trans_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        trans_recycler_view.setAdapter(transChatAdapter);

        // A single read of the chat node when the chat opens; the value is fetched and not kept.
        mFirebaseDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


                dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // onChildAdded fires once for every existing message when attached and then for each new
        // one, so history and live messages go through the same filter.
        chatListener = mFirebaseDatabaseReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s3) {

                dataSnapshot.getKey();

                chatPojo chatModal = dataSnapshot.getValue(chatPojo.class);

                String child_id = chatModal.getId();
                String message = "onChildAdded: " + chatModal;

                chatModal.setKey(dataSnapshot.getKey());
                // keep own messages, replies to this user and admin broadcasts
                if ((AppPreferences.getInstance().getUser().getId().equals(child_id) && !chatModal.getType().equals("admin")) || (chatModal.getOriginal() != null && CommonUtils.isCurrentUser(chatModal.getOriginal().getId())) || (chatModal.getType().equals("admin") && chatModal.getOriginal() == null)) {
                    chatMessages.add(chatModal);
                }

                chatAdapter.notifyDataSetChanged();
                transChatAdapter.notifyDataSetChanged();
                // Both lists scroll to the end after each added child, whether or not that child
                // passed the filter.
                getRecyclerChat(LiveAwsActivity1.this).smoothScrollToPosition(chatMessages.size());
                getTransRecyclerView(LiveAwsActivity1.this).smoothScrollToPosition(chatMessages.size());

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s2) {
                dataSnapshot.getKey();
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s2) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Added and changed children both go to handleQuizSnapshot, so a question already active when
     * the screen opens is shown too.
     */
    private void listenQuizChanges() {
        mFirebaseDatabaseReference2 = FirebaseDatabase.getInstance().getReference().child("zalvaNo_quiz" + "/" + video.getLive_quiz_node());

        quizListener = mFirebaseDatabaseReference2.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s3) {
                handleQuizSnapshotFrom(LiveAwsActivity1.this, dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s2) {
                handleQuizSnapshotFrom(LiveAwsActivity1.this, dataSnapshot);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s2) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Added and changed response children both go to handleQuizResponse, so results already posted
     * when the screen opens are shown as well.
     */
    private void listenQuizResponses() {
        mFirebaseDatabaseReference3 = FirebaseDatabase.getInstance().getReference().child("zalvaNo_quiz_response" + "/" + video.getLive_quiz_node());

        quizResponseListener = mFirebaseDatabaseReference3.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s3) {
                handleQuizResponseFrom(LiveAwsActivity1.this, dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s2) {
                handleQuizResponseFrom(LiveAwsActivity1.this, dataSnapshot);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s2) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private void submitLiveQuizAnswer() {

        if (AppUtils2.isNetworkAvailable(activity)) {
            // Sends the 1-based option, the seconds left on the question timer, and the quiz,
            // question, point and node ids; selectedOption of -1 would send "0".
            ApiClient.createService(WebInterface.class).API_SAVE_LIVE_QUIZ(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id"), videoId, quizId, String.valueOf(selectedOption + 1), String.valueOf(totalRemainingtime / 1000), questionId, questionPoint, video.getLive_quiz_node()).enqueue(new Callback<JsonObject>() {

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t2) {
                    Toast.makeText(activity, getResources().getString(R.string.Retry_with_Internet_connection), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.body() != null) {
                        JsonObject s1 = response.body();
                        try {
                            JSONObject joMain = new JSONObject(s1.toString());
                            new com.google.gson.Gson();
                            activity.getLocalClassName();
                            joMain.toString();
                            // Success marks the answer submitted, hides the question, shows the
                            // leaderboard wait message and toasts the server's message.
                            if (joMain.optString("status").equals("true")) {

                                AppConstants.isQuizSubmitted = true;
                                ViewAnimations.collapse(quizDetailLayout);
                                ViewAnimations.collapse(liveQuizCard);

                                ViewAnimations.expand(progressLoader, new ViewAnimations.AnimationCallback() {
                                    @Override
                                    public void onFinished() {
                                        scrollToViewTopDelayed(scrollView1, progressLoader);
                                    }
                                });

                                ViewAnimations.expand(leaderboardMessage, new ViewAnimations.AnimationCallback() {
                                    @Override
                                    public void onFinished() {
                                        scrollToViewTopDelayed(scrollView1, leaderboardMessage);
                                    }
                                });

                                leaderboardMessage.setText("Please wait while preparing the leaderboard.");
                                Toast.makeText(LiveAwsActivity1.this, joMain.optString("message"), Toast.LENGTH_SHORT).show();

                            } else {

                                // A non-"true" status goes to SessionUtils with its auth code and
                                // also shows the retry toast.
                                String authCode = joMain.optString("auth_code");
                                SessionUtils.handleSessionCode(activity, authCode);
                                showMessage(activity.getResources().getString(R.string.Retry_with_Internet_connection),
                                        "https://app.learning.example/index.php/api/courses/course/update_video_view_time");
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }
                }

            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One background thread runs the task every viewTime seconds after a 5-second delay; each run
     * moves to the UI thread because isPlaying reads the player's state.
     */
    private void startOnlineScheduler() {
        executorService = Executors.newSingleThreadScheduledExecutor();
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isPlayerReady(LiveAwsActivity1.this)) {
                            isActivityLive(LiveAwsActivity1.this);
                        }
                    }
                });
            }
        }, 5, viewTime, TimeUnit.SECONDS);
    }

    /**
     * In landscape, Back only switches to portrait and the activity stays. In portrait it sets
     * isOnBackpress before anything else, and for a video with time left it cancels the countdown,
     * releases the player and sends the last balance before finishing.
     */
    @Override
    public void onBackPressed() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            isOnBackpress = true;
            if (video.getVideo_type().equals("0") && video.getIs_vod().equals("1") && !video.getRemaining_time().equals("0")) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                releasePlayer();
                updateVideoViewTime(true);


            } else {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
            // super.onBackPressed finishes the activity while the view-time request may still be
            // running; its callback calls finish again when isOnBackpress is set.
            super.onBackPressed();
        }

    }

    /**
     * Binds the speed label, shown only for type "0" with is_vod "1", and the fullscreen button. A
     * stored speed such as "1.5x" becomes 1.5f with pitch 1.
     */
    private void setupFullscreenAndSpeed() {
        mFullScreenIcon = (ImageView) findViewById(R.id.exo_fullscreen_icon);
        speedTV = (TextView) findViewById(R.id.speedTV);
        if (speedTV != null) {
            speedTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSpeedMenuFrom(LiveAwsActivity1.this);

                }
            });
            if (video.getVideo_type().equals("0") && video.getIs_vod().equals("1")) {
                speedTV.setVisibility(View.VISIBLE);
            } else {
                speedTV.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(playbackSpeed)) {
            player.setPlaybackParameters(new com.google.android.exoplayer2.PlaybackParameters(Float.valueOf(playbackSpeed.replace("x", "")), 1f));
        }
        mFullScreenButton = (FrameLayout) findViewById(R.id.exo_fullscreen_button);
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isExoPlayerFullscreen(LiveAwsActivity1.this))
                    enterFullscreenFrom(LiveAwsActivity1.this);

                else
                    exitFullscreenFrom(LiveAwsActivity1.this);
            }
        });

    }

    /**
     * Menu items are the speed_values resource entries with "x" appended; picking "1.25x" stores
     * it, shows it on the label and sets speed 1.25f. Nothing happens without a player, and
     * nothing is shown if the array is empty.
     */
    private void showSpeedMenu() {
        PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(this, speedTV, R.style.MyPopupMenu);
        Menu menu = popupMenu.getMenu();
        String[] speedValues = getResources().getStringArray(R.array.speed_values);
        if (speedValues.length != 0) {
            for (String item : speedValues) {
                menu.add(item + "x");
            }
            popupMenu.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    String mSpeed = item.getTitle().toString();
                    if (getPlayer(LiveAwsActivity1.this) != null) {
                        playbackSpeed = mSpeed;
                        getSpeedTV(LiveAwsActivity1.this).setText(mSpeed);
                        getPlayer(LiveAwsActivity1.this).setPlaybackParameters(new com.google.android.exoplayer2.PlaybackParameters(Float
                                .valueOf(mSpeed.replace("x", "")), 1f));
                    }
                    return false;
                }
            });
            popupMenu.show();
        }


    }

    /**
     * Stores play-when-ready and the position before releasing, then clears the player and its
     * helpers so the next initializePlayer builds a fresh player that resumes there.
     */
    private void releasePlayer() {
        if (player != null) {
            debugViewHelper.stop();
            debugViewHelper = null;
            shouldAutoPlay = player.getPlayWhenReady();
            saveResumeState();

            player.release();

            player = null;
            trackSelector = null;
            trackSelectionHelper = null;
            eventLogger = null;

        }
    }

    /**
     * Stops the sensor service, the scheduler, the player and the ads loader, and removes each
     * Firebase listener from the reference it was attached to, before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        stopService(sensorIntent);
        if (executorService != null) {
            executorService.shutdown();
        }
        releasePlayer();
        releaseAdsLoader();
        if (chatListener != null) {
            mFirebaseDatabaseReference.removeEventListener(chatListener);
        }
        if (quizListener != null) {
            mFirebaseDatabaseReference2.removeEventListener(quizListener);
        }
        if (quizResponseListener != null) {
            mFirebaseDatabaseReference3.removeEventListener(quizResponseListener);
        }

        super.onDestroy();


    }

    /**
     * Drops the old player and resume point and stores the new intent so the next initializePlayer
     * reads its extras; onCreate does not run again, so videoUrl and video keep their values.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        releasePlayer();
        shouldAutoPlay = true;
        resetResumePosition();
        setIntent(intent);
    }

    /**
     * On SDK above 23 the player is built here and released in onStop; on older versions onCreate
     * builds it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    /**
     * Starts the sensor service if it is not running, installs the class cookie manager, applies
     * fullscreen again, and restarts the countdown if a type "0" is_vod "1" video is playing while
     * no countdown is marked as running.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        super.onResume();
        if (simpleExoPlayerView == null) {
            simpleExoPlayerView = (PlayerView) findViewById(R.id.player_view_new);
            setupFullscreenAndSpeed();
        }
        mSensorService = new SensorService(getAppContext());
        // sensorIntent is rebuilt on every resume; onPause and onDestroy stop the service through
        // it.
        sensorIntent = new Intent(getAppContext(), mSensorService.getClass());

        boolean isServiceRunning = isServiceRunning(mSensorService.getClass());
        if (!isServiceRunning) {
            startService(sensorIntent);
        }
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        resetChatState();
        if (mExoPlayerFullscreen) {
            mFullScreenIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(LiveAwsActivity1.this, R.drawable.ic_fullscreen_skrink));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (player != null && video.getVideo_type().equals("0") && video.getIs_vod().equals("1") && !isActivityLive && isPlaying()) {
            startVodTimer(totalRemainingtime);
            isActivityLive = true;
        }

    }

    /**
     * Clearing isActivityLive lets the next ready-and-playing state start the countdown again.
     * Time left is sent on pause unless Back was pressed, since onBackPressed already sent it.
     */
    @Override
    public void onPause() {
        isActivityLive = false;
        stopService(sensorIntent);
        super.onPause();
        if (video.getVideo_type().equals("0") && video.getIs_vod().equals("1") && !video.getRemaining_time().equals("0") && !isOnBackpress) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            updateVideoViewTime(true);
        }
    }

    /**
     * Writes the online timestamp after the player is released on newer SDKs.
     */
    @Override
    public void onStop() {
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
        sendOnlineStatus();
        super.onStop();
    }

    /**
     * Only the first result is checked: granted builds the player, anything else shows a toast and
     * closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer();
        } else {
            showToastRes(R.string.storage_permission_denied);
            finish();
        }
    }

    /**
     * resumeWindow -1 is the value initializePlayer checks to skip the resume seek.
     */
    private void resetResumePosition() {
        resumeWindow = -1;
        resumePosition = -9223372036854775807L;
    }


    /**
     * Repeats endlessly: the watermark is hidden, placed at a random spot on the next pre-draw of
     * the player view, made visible after 45 seconds, and 3 seconds later this method runs again
     * for a new spot.
     */
    private void setupFloatingText() {

        try {

            count++;
            floatingText.setVisibility(View.INVISIBLE);
            simpleExoPlayerView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {


                            // The listener removes itself first, so each call places the watermark
                            // once.
                            simpleExoPlayerView.getViewTreeObserver().removeOnPreDrawListener(this);
                            try {
                                // place the watermark at a random spot inside the player
                                int viewHeight = simpleExoPlayerView.getMeasuredHeight();
                                int viewWidth = simpleExoPlayerView.getMeasuredWidth();
                                int finalx;
                                int finalY;
                                // nextInt needs its upper bound above its lower one; with a player
                                // width of 1000 and a text width of 200, x is drawn from 200 to
                                // 799, and too small a player falls back to 5.
                                if (floatingText.getWidth() > 0 && viewWidth - floatingText.getWidth() > floatingText.getWidth()) {
                                    finalx = ThreadLocalRandom.current().nextInt(floatingText.getWidth(), viewWidth - floatingText.getWidth());
                                } else {
                                    finalx = 5;
                                }
                                if (floatingText.getHeight() > 0 && viewHeight - floatingText.getHeight() > floatingText.getHeight()) {
                                    finalY = ThreadLocalRandom.current().nextInt(floatingText.getHeight(), viewHeight - floatingText.getHeight());
                                } else {
                                    finalY = 5;
                                }

                                float tvHelfwidth = (float) floatingText.getWidth() / 2;
                                float tvHelfHeight = (float) floatingText.getHeight() / 2;

                                // If the text would run past the player's right or bottom edge it
                                // is moved back by its own width or height.
                                if ((finalx + floatingText.getWidth()) > viewWidth) {
                                    floatingText.setX(finalx - floatingText.getWidth());
                                } else {
                                    floatingText.setX(finalx);
                                }
                                if ((finalY + floatingText.getHeight()) > viewHeight) {
                                    floatingText.setY(finalY - floatingText.getHeight());
                                } else {
                                    floatingText.setY(finalY);
                                }
                            } catch (IllegalArgumentException e2) {
                                e2.getMessage();
                            }

                            // onPreDraw runs on the main thread, so this handler posts back to it
                            // after the background thread's 45-second sleep.
                            final Handler handler = new Handler();
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(45000);
                                    } catch (Exception ignored) {
                                    }
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            floatingText.setVisibility(View.VISIBLE);

                                            Handler handler = new Handler(Looper.getMainLooper());
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setupFloatingTextFrom(LiveAwsActivity1.this);

                                                }
                                            }, 3000);
                                        }
                                    });

                                }
                            });
                            t.start();

                            return true;
                        }
                    });

        } catch (IllegalArgumentException e2) {
            e2.getMessage();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Compares class names against the services ActivityManager reports as running;
     * getRunningServices asks for up to Integer.MAX_VALUE entries.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}

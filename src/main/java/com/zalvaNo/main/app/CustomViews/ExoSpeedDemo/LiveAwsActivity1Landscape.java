/*
 * Plays a video with ExoPlayer and adds a Firebase live chat, a live quiz, bookmark and index
 * lists, and a moving user-id watermark over the player. onCreate takes the Video from the
 * launching intent or the saved bundle, binds the views, wires the tabs and chat, and calls
 * initializePlayer. On SDK levels above 23, onStart and onStop call initializePlayer and
 * releasePlayer again, and onDestroy tears everything down. For a VOD video (type "0", is_vod "1")
 * the viewing time left is kept in totalRemainingtime: a CountDownTimer started from
 * onPlayerStateChanged ticks it down while playback runs, and sendVideoViewTime reports it in
 * seconds on pause, on back and when the timer runs out. Quiz snapshots passed to handleQuizPojo
 * and handleQuizResponse build option and result rows and start their own countdowns, sharing
 * selectedOption, countDownTimer, totalRemainingtime and the global AppConstants.answerSubmitted
 * flag with the submit path.
 */
package com.zalvaNo.main.app.CustomViews.ExoSpeedDemo;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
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

import app.network.ApiClient;
import app.network.endpoints.ApiRequest;
import app.network.SessionUtils;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;
import app.ui.util.ViewAnimations;
import app.ui.base.AppConstants;
import app.course.holder.LoadingDialog;
import app.course.holder.cookies.CloudFrontCookies;
import com.google.android.exoplayer2.util.EventLogger;
import app.course.holder.player.TrackSelectionHelper;
import app.bookmark.list.BookmarkAdapter;
import app.bookmark.list.BookmarkPreviewAdapter;
import app.video.adapter.ChatAdapter;
import app.common.CommonUtils;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
 * The activity fills three listener roles itself. As View.OnClickListener it handles the root view
 * and retry button. As Player.EventListener it receives the player's state, track, error and
 * discontinuity callbacks in the methods below. As PlayerControlView.VisibilityListener it makes
 * the debug control row follow the controller's visibility. initializePlayer registers it with the
 * player, and onCreate registers it with the player view.
 */
public class LiveAwsActivity1Landscape extends AppCompatActivity implements View.OnClickListener, com.google.android.exoplayer2.Player.EventListener, PlayerControlView.VisibilityListener {

    private static final String TAG = "LiveAwsActivity1";
    /**
     * Period, in seconds, of the repeating task in startClockUpdates. The static block sets it to
     * 10, so the task runs every 10 seconds after a 5-second first delay.
     */
    private static int viewTime;
    /**
     * Intent extra keys. initializePlayer reads these extras through them: the DRM scheme, license
     * URL, key request properties, extension-decoder preference, file extension override and ad
     * tag URI. The DRM scheme value must be a UUID string, because it is passed to
     * UUID.fromString.
     */
    public static final String drmSchemeUuidKey = "drm_scheme_uuid";
    public static final String drmLicenseUrlKey = "drm_license_url";
    public static final String drmKeyRequestPropertiesKey = "drm_key_request_properties";
    public static final String preferExtensionDecodersKey = "prefer_extension_decoders";
    public static final String actionViewExtra = "com.google.android.exoplayer.demo.action.VIEW";
    public static final String extensionKey = "extension";
    public static final String actionViewListExtra = "com.google.android.exoplayer.demo.action.VIEW_LIST";
    public static final String uriListKey = "uri_list";
    public static final String extensionListKey = "extension_list";
    public static final String adTagUriKey = "ad_tag_uri";
    /**
     * Created in initializePlayer and set back to null in releasePlayer. The quality button,
     * onClick and onTracksChanged can use it only while a player exists.
     */
    private com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    private TrackSelectionHelper trackSelectionHelper;
    private com.google.android.exoplayer2.util.DebugTextViewHelper debugViewHelper;
    /**
     * Set by onPlayerError and cleared near the end of initializePlayer. While it is set, the
     * retry button shows, add-bookmark stays hidden, seekToBookmark refuses to seek, and
     * onPositionDiscontinuity keeps the resume point current.
     */
    private boolean inErrorState;
    /**
     * Compared by reference in onTracksChanged, so the unsupported-track messages appear once per
     * new track group array rather than on every selection change. initializePlayer resets it to
     * null for each new player.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    /**
     * Passed to setPlayWhenReady on each new player. releasePlayer copies the old player's
     * playWhenReady into it, so a player rebuilt after onStop comes back paused if it was paused.
     * onNewIntent sets it back to true.
     */
    private boolean shouldAutoPlay;
    /**
     * One static meter shared by the player builder and by the media data source factory built in
     * onCreate, so both feed the same bandwidth estimate.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
    public WebView questionWebView;
    public LinearLayout mcqOptionsLayout;
    public LinearLayout quizOptionsLayout, optionLayout, resultOptionLayout, matchLayout;
    public WebView answerWebView;
    public String urlType;
    private SimpleExoPlayer player;
    /**
     * Static list handed to BookmarkAdapter in onCreate. saveUserBookmark clears and refills this
     * same list object instead of replacing it, so the adapter keeps pointing at current data.
     */
    private static List<Bookmark> books;
    public RecyclerView matchRecycler1, matchRecycler2;
    public Context context;
    /***********************
     * QUIZ: Member fields
     ***********************/
    public List<View> optionViews;
    /**
     * createOptionView appends one entry here and one to optionViews for every option row, and
     * populateOptions clears both before each new question. Index i in either list is therefore
     * the row tagged i.
     */
    public List<View> optionBackgroundViews;
    public List<View> optionIconViews;
    /**
     * createQuizResultView appends to this list and to resultGroupViews for each result row, and
     * populateQuizResult clears both before building a new result.
     */
    public List<View> resultLayouts;
    public List<View> resultGroupViews;
    public List<View> resultIconViews;
    public LinearLayout optionContainer;

    public EditText transChatInput;
    private RelativeLayout study_single_itemLL;
    private LinearLayout trans_llChat;
    /**
     * The selected state of liveChatImage records whether the landscape overlay chat is open.
     * onConfigurationChanged reads it to decide whether trans_llChat is shown after a rotation.
     */
    public ImageView transSendButton, liveChatImage;
    private TextView textOverLay;
    private RecyclerView trans_recycler_view;
    public MediaSource mediaSource;
    /**
     * Both adapters are built over the same chatMessages list in setupChat: one for the portrait
     * list, and one marked "trans" for the landscape overlay. Each incoming message notifies both.
     */
    public ChatAdapter chatAdapter, transChatAdapter;
    private BookmarkAdapter bookmarkAdapter;
    private FrameLayout mFullScreenButton;
    private ImageView mFullScreenIcon;
    private Dialog mFullScreenDialog;
    /**
     * Starts true, so onResume forces landscape on the first resume. The fullscreen button flips
     * it through setFullscreenOrientation and exitFullscreen.
     */
    private boolean mExoPlayerFullscreen = true;
    /**
     * True after state comes back from a bundle. While it is true, sendVideoViewTime sends the
     * restored remainingSeconds as it is, instead of recomputing it from totalRemainingtime.
     * onSaveInstanceState sets it back to false.
     */
    public boolean restoredFromState = false;

    // Saved instance state keys.
    private final String STATE_RESUME_WINDOW = "resumeWindow";
    private final String STATE_RESUME_POSITION = "resumePosition";
    private final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";
    /**
     * Playback position in milliseconds. When it is non-zero, initializePlayer seeks to it after
     * prepare, which overrides any resume position applied before prepare.
     */
    public int startPosition;
    /**
     * resumeWindow and resumePosition drive the seek in initializePlayer and are written by
     * saveResumeState and clearResumePosition. mResumeWindow and mResumePosition are the values
     * written to and read from the saved-instance bundle.
     */
    private int resumeWindow, width, height, mResumeWindow;
    private long resumePosition, mResumePosition;

    /**
     * mFirebaseDatabaseReference points at this video's chat node (set in setupChat),
     * mFirebaseDatabaseReference2 at the quiz node, and mFirebaseDatabaseReference3 at the quiz
     * response node. onDestroy removes each listener from the reference it was added to.
     * setOnlineStatus writes under mFirebaseDatabaseReference1 and skips the write while it is
     * null.
     */
    private DatabaseReference mFirebaseDatabaseReference, mFirebaseDatabaseReference1, mFirebaseDatabaseReference2, mFirebaseDatabaseReference3;
    private DatabaseReference mFirebaseDatabaseReference_Main2, mFirebaseDatabaseReference_Main3;
    /**
     * Kept so onDestroy can remove exactly the listeners that were added. Each stays null until
     * its setup method runs, and the null checks in onDestroy rely on that.
     */
    private ChildEventListener chatListener, quizListener, quizResponseListener;
    public MKLoader progressLoader;
    public TextView quizTimerText, pointsText;
    public RelativeLayout quizDetailLayout;
    public LinearLayout answerLayout;
    public NestedScrollView quizScrollView, leaderboardScroll;
    public CardView liveQuizCard;
    public TextView leaderboardMessage;
    public Button submitButton;
    private TextView debugTextView;
    private TextView bookmarkBtn, indexBtn, chatBtn, addBookmark;
    private TextView txtTimer;
    private TextView floatingText;
    private LinearLayout debugRootView;
    private LinearLayout llChat;
    private TextView tvHeading;
    public ImageView sendButton;
    public EditText chatInput;
    public View rootView;

    private RecyclerView recyclerChat;
    private BookmarkPreviewAdapter indexAdapter;
    private Button retryButton;
    /**
     * One field for three kinds of countdown: the VOD viewing timer and the two quiz timers each
     * assign it when they start. The cancel calls in onPlayerStateChanged, onPlayerError and
     * onBackPressed therefore stop whichever countdown was started most recently.
     */
    private CountDownTimer countDownTimer = null;
    private MediaSource mVideoSource;
    private Uri loadedAdTagUri;
    /**
     * Built in onCreate before the player exists. HLS sources, the ads wrapper and
     * buildCacheDataSourceFactory all create their upstream sources from it, so it must be set
     * before initializePlayer runs.
     */
    private com.google.android.exoplayer2.upstream.DataSource.Factory mediaDataSourceFactory;

    private boolean isVideoEnd = false;
    /**
     * Messages that passed the filter in setupChat's child listener, in arrival order. Both chat
     * adapters read this one list.
     */
    public ArrayList<chatPojo> chatMessages = new ArrayList<>();
    /**
     * Installed in onResume as the process-wide default CookieHandler whenever another handler is
     * current. ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
     * them.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    public String videoUrl;
    /**
     * Viewing time left, in milliseconds. onCreate seeds it from the video's remaining_time, which
     * is in seconds. Each countdown tick overwrites it through setTotalRemainingTime.
     * sendVideoViewTime and sendLiveQuizResult send it divided by 1000.
     */
    private long totalRemainingtime;

    /**
     * Created by startClockUpdates only when a VOD video still has time left. It is shut down by
     * onDestroy, by the end of the VOD countdown, and by a server reply that reports no time left.
     */
    private ScheduledExecutorService executorService;
    /**
     * Held as Object because the ads loader class is reached only through reflection in
     * wrapWithImaAds and releaseAdsLoader. A non-null value means a loader and its overlay view
     * group are attached to the player view.
     */
    private Object imaAdsLoader;
    private ViewGroup adOverlayViewGroup;
    public Video video;
    private PlayerView simpleExoPlayerView;
    private com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager;
    public PlayerControlView playbackControlView;
    public ApiRequest retrofitHelper;

    private EventLogger eventLogger;
    private Handler mainHandler;
    /**
     * Set to the chat root path prefix in setupChat, and passed to both chat adapters along with
     * the video's chat node.
     */
    public String chatNode = "";
    public String videoId = "";
    public String courseId = "", totalTime = "";

    private int count = 0;

    /**
     * True while the VOD countdown is running. onPlayerStateChanged starts a countdown only when
     * this is false, which keeps repeated READY callbacks from starting a second timer.
     * seekToBookmark sets it to true. Pausing, playback end, onPause and showDialog set it back to
     * false.
     */
    private boolean isActivityLive = false;
    public int counter = 0;
    public int currentIndex = 0;
    /**
     * Copied from the active quiz snapshot in handleQuizPojo and sent by sendLiveQuizResult. They
     * stay null until a matching question has been shown.
     */
    public String quizId, questionId, questionPoint;
    private SensorService mSensorService;
    /**
     * onResume builds a new SensorService and intent each time, and starts the service if no
     * instance of that class is running. onPause and onDestroy stop it through this intent, so
     * onResume must have run first.
     */
    public Intent sensorIntent;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        viewTime = 10;
    }

    private long countVideoPlayInMS;
    private long lastVideoPlayInMS;

    /**
     * Set when back leaves the screen from portrait. onPause then skips its own report, because
     * onBackPressed has already sent one. The reply handler in sendVideoViewTime finishes the
     * activity when it sees this flag.
     */
    private boolean isOnBackpress = false;
    private boolean isVideoPurchased;

    /**
     * Loop-exit flags for populateOptions and populateQuizResult. Each is set inside the switch
     * when the first empty option is found, checked at the top of the next iteration, and reset to
     * false after the loop so the next question starts clear.
     */
    public boolean optionsExhausted = false;
    public boolean answersExhausted = false;
    public boolean isQuizActive = false;
    /**
     * Pairs of progress bar and target percentage, gathered while result rows are built.
     * populateQuizResult clears the list first and animates every entry four seconds after
     * building the rows.
     */
    public ArrayList<ProgressPojo> progressPojos = new ArrayList<>();
    public QuestionBank currentQuestionBank;
    public quiz_response quizResponse;

    /*****************
     * QUIZ: Options
     ******************/
    public int selectedOption = -1;

    /**
     * Filled by createQuizResultView for the row whose index equals selectedOption, then shown in
     * the answer area by populateQuizResult. When no option was chosen, that method shows "Your
     * Ans N/A" and loads no answer HTML.
     */
    public String answerHtml = "";
    public String yourAnswerText = "";
    public Activity activity;
    public FeatureVideo featureVideo;
    public quizPojo currentQuizPojo;

    /**
     * These static helpers take the activity instance as an argument and forward to its private
     * fields and methods. The anonymous listeners and timers in this class reach the activity's
     * state through them. Each one assumes a non-null argument.
     */
    public static void showBookmarkTabFrom(LiveAwsActivity1Landscape liveAws_Page) {
        liveAws_Page.showBookmarkTab();
    }

    public static void showIndexTabFrom(LiveAwsActivity1Landscape liveAws_Page) {
        liveAws_Page.showIndexTab();
    }

    public static void showChatTabFromButton(LiveAwsActivity1Landscape liveAws_Page) {
        liveAws_Page.showChatTab();
    }

    /**
     * Returns null until setupChat has run, which happens only when the video has a non-empty chat
     * node. The send buttons are wired inside setupChat, so they only fire once this is set.
     */
    public static DatabaseReference getChatReference(LiveAwsActivity1Landscape liveAws_page) {
        return liveAws_page.mFirebaseDatabaseReference;
    }

    public static TextView getFloatingText(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.floatingText;
    }

    public static TextView getTextOverLay(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.textOverLay;
    }

    public static LinearLayout getTransLlChat(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.trans_llChat;
    }

    public static RecyclerView getTransRecyclerView(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.trans_recycler_view;
    }

    public static void startFloatingTextFrom(LiveAwsActivity1Landscape liveAws_Page) {
        liveAws_Page.startFloatingTextAnimation();
    }

    public static RecyclerView getRecyclerChat(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.recyclerChat;
    }

    /**
     * May return null between releasePlayer and the next initializePlayer; showSpeedMenu checks
     * for that before it changes speed.
     */
    public static SimpleExoPlayer getPlayer(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.player;
    }

    public static TrackSelectionHelper getTrackSelectionHelper(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.trackSelectionHelper;
    }

    public static boolean isPlayerPlayingFrom(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.isPlayerPlaying();
    }

    public static BookmarkAdapter getBookmarkAdapter(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.bookmarkAdapter;
    }

    public static PlayerView getSimpleExoPlayerView(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.simpleExoPlayerView;
    }

    public static boolean isExoPlayerFullscreen(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.mExoPlayerFullscreen;
    }

    public static void exitFullscreenFrom(LiveAwsActivity1Landscape liveAws_Page) {
        liveAws_Page.exitFullscreen();
    }

    public static void enterFullscreenFrom(LiveAwsActivity1Landscape liveAws_Page) {
        liveAws_Page.setFullscreenOrientation();
    }

    public static boolean isBackPressed(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.isOnBackpress;
    }

    public static boolean isLiveActive(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.isActivityLive;
    }

    public static TextView getSpeedTextView(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.speedTV;
    }

    public static void showSpeedMenuFrom(LiveAwsActivity1Landscape liveAws_Page) {
        liveAws_Page.showSpeedMenu();
    }

    /**
     * Returns the static bookmark list itself, so the clear and addAll calls in saveUserBookmark
     * change what BookmarkAdapter shows.
     */
    public static List getBooks() {
        return books;
    }

    public static ScheduledExecutorService getExecutorService(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.executorService;
    }

    public static void animateProgressBarFrom(LiveAwsActivity1Landscape liveAws_Page, ProgressBar progressbar, int progress_to) {
        liveAws_Page.animateProgressBar(progressbar, progress_to);
    }

    public static com.google.android.exoplayer2.trackselection.DefaultTrackSelector getTrackSelector(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.trackSelector;
    }

    public static TextView getTxtTimer(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.txtTimer;
    }

    public static TextView getAddBookmark(LiveAwsActivity1Landscape liveAws_Page) {
        return liveAws_Page.addBookmark;
    }

    public static void callSaveUserBookmark(LiveAwsActivity1Landscape liveAws_Page, String bookmarkid, String bookmarktime, String bookmarktittile, String bookmarkType) {
        liveAws_Page.saveUserBookmark(bookmarkid, bookmarktime, bookmarktittile, bookmarkType);
    }

    public static void dispatchQuizPojo(LiveAwsActivity1Landscape liveAws_Page, DataSnapshot datasnapshot) {
        liveAws_Page.handleQuizPojo(datasnapshot);
    }

    public static void dispatchQuizResponse(LiveAwsActivity1Landscape liveAws_Page, DataSnapshot datasnapshot) {
        liveAws_Page.handleQuizResponse(datasnapshot);
    }

    /**
     * Posting defers the scroll to the view's message queue, so view.getTop() is read after the
     * layout work already queued rather than at call time. The horizontal argument is a fixed 100.
     */
    public static void scrollToViewTop(final NestedScrollView scrollView, final View view) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(100, view.getTop());
            }
        });
    }

    /**
     * Same body as scrollToViewTop; the quiz code mostly calls this one for the leaderboard scroll
     * view.
     */
    public static void scrollToViewTopAlt(final NestedScrollView scrollView, final View view) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(100, view.getTop());
            }
        });
    }

    /**
     * Stores the countdown's remaining milliseconds on the activity and returns the same value.
     * The VOD and quiz timers call it on every tick, and with 0 when they finish.
     */
    public static long setTotalRemainingTime(LiveAwsActivity1Landscape liveAws_Page, long timeLeftInMilliseconds) {
        liveAws_Page.totalRemainingtime = timeLeftInMilliseconds;
        return timeLeftInMilliseconds;
    }

    public static void callSendVideoViewTime(LiveAwsActivity1Landscape liveAws_Page, boolean isEndVideoView) {
        liveAws_Page.sendVideoViewTime(isEndVideoView);
    }

    public static void submitQuizAnswer(LiveAwsActivity1Landscape liveAws_Page) {
        liveAws_Page.sendLiveQuizResult();
    }

    /**
     * Animates the bar's progress property from its current value to progress_to over 5000 ms,
     * slowing toward the end. Callers pass a percentage from createQuizResultView, for example 75
     * for three of four votes.
     */
    private void animateProgressBar(ProgressBar targetProgressBar, int progress_to) {
        ObjectAnimator animation = ObjectAnimator.ofInt(targetProgressBar, "progress", targetProgressBar.getProgress(), progress_to);
        animation.setDuration(5000); // 5 seconds
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    private void clearChatState() {
    }

    /**
     * Shows a modal alert with a single Yes button. isDialogClosed stays false from here until
     * that button is pressed.
     */
    private void showAlert(String message, final int alertType) {
        isDialogClosed = false;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                isDialogClosed = true;
                dialogInterface.cancel();
                // For the one alert type tested here, the stored running flag is cleared only when
                // the master registration response's reset value equals 1. Any other alert type
                // just closes the dialog.
                if (alertType == SensorService.ALERT_CHROMECAST
                        && AppPreferences.getInstance().getMasterRegistrationHitResponse().getChromecast().getResetChromecast().intValue() == 1) {
                    AppPreferences.getInstance().putBoolean("is_chromcast_running", false);
                }
            }
        });
        Dialog dialog = builder.create();
        // The setCancelable(false) applied to the dialog after create() is the setting that holds,
        // so back presses and outside taps do not dismiss it; only Yes does. FLAG_SECURE keeps the
        // dialog window out of screenshots and screen recordings.
        dialog.setCancelable(false);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.doNothing(this);
        // Fullscreen flags and hidden system bars are applied before setContentView, so the first
        // layout pass already uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppUtils2.hideSystemUi(this);
        // Restores the player flags and video details saved by onSaveInstanceState. If the
        // launching intent still has extras, the block below overwrites video, videoUrl, urlType
        // and cookieData with the intent's values, so the bundle copies of those four take effect
        // only when extras are missing.
        if (null != savedInstanceState) {
            WebInterface message1 = ApiClient.createService(WebInterface.class);
            restoredFromState = true;
            mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
            mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
            video = (Video) savedInstanceState.getSerializable("data");
            courseId = savedInstanceState.getString("courseId");
            videoId = savedInstanceState.getString("videoid");
            totalTime = savedInstanceState.getString("totalTime");
            remainingSeconds = savedInstanceState.getString("leftTime");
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

        // Every onCreate starts with autoplay on and no resume point, so the first prepare starts
        // from the beginning unless startPosition is set.
        shouldAutoPlay = true;
        clearResumePosition();
        // Must be built before initializePlayer, because buildMediaSource hands it to the HLS
        // factory.
        mediaDataSourceFactory = createMediaDataSourceFactory(/* bandwidthMeter= */ true);
        mainHandler = new Handler();
        activity = this;
        context = LiveAwsActivity1Landscape.this;
        setContentView(R.layout.player_activity_new);

        rootView = findViewById(R.id.root_new);
        rootHeight = rootView.getHeight();
        rootView.setOnClickListener(this);
        recyclerChat = (RecyclerView) findViewById(R.id.recycler_view);
        trans_recycler_view = (RecyclerView) findViewById(R.id.trans_recycler_view);
        trans_llChat = (LinearLayout) findViewById(R.id.trans_Layout);
        llChat = (LinearLayout) findViewById(R.id.linearLayout);
        liveChatImage = (ImageView) findViewById(R.id.live_chat_image);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        sendButton = (ImageView) findViewById(R.id.iv_send);
        transSendButton = (ImageView) findViewById(R.id.trans_iv_send);
        chatInput = (EditText) findViewById(R.id.et_message);
        transChatInput = (EditText) findViewById(R.id.chat_massage);
        addBookmark = findViewById(R.id.add_bookmark);

        study_single_itemLL = (RelativeLayout) findViewById(R.id.study_single_itemLL);
        debugRootView = (LinearLayout) findViewById(R.id.controls_root_new);
        debugTextView = (TextView) findViewById(R.id.debug_text_view_new);
        simpleExoPlayerView = (PlayerView) findViewById(R.id.player_view_new);

        //------------------------------quiz options---------------
        mcqOptionsLayout = findViewById(R.id.mcqoptions);
        quizOptionsLayout = findViewById(R.id.mcqoptions1);
        answerWebView = (WebView) findViewById(R.id.answer);
        answerLayout = findViewById(R.id.AnswerLL);
        matchLayout = findViewById(R.id.LLmatchinquestion);
        matchRecycler1 = findViewById(R.id.rvmatchinquestion1);
        matchRecycler2 = findViewById(R.id.rvmatchinquestion2);

        matchRecycler1.setLayoutManager(new LinearLayoutManager(activity));
        matchRecycler2.setLayoutManager(new LinearLayoutManager(activity));
        matchRecycler2.setHasFixedSize(true);

        questionWebView = findViewById(R.id.tv_question);

        //-------------------------------------------

        quizScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        leaderboardScroll = (NestedScrollView) findViewById(R.id.nested_scroll_view1);

        liveQuizCard = (CardView) findViewById(R.id.live_quiz);
        quizDetailLayout = (RelativeLayout) findViewById(R.id.quiz_detail);
        progressLoader = (MKLoader) findViewById(R.id.progess_loder);
        leaderboardMessage = (TextView) findViewById(R.id.messege);
        submitButton = (Button) findViewById(R.id.submit);
        quizTimerText = (TextView) findViewById(R.id.txtTimer1);
        pointsText = (TextView) findViewById(R.id.points);
        optionViews = new ArrayList<>();
        optionBackgroundViews = new ArrayList<>();
        optionIconViews = new ArrayList<>();
        resultLayouts = new ArrayList<>();
        resultGroupViews = new ArrayList<>();
        resultIconViews = new ArrayList<>();
        // Submitting needs a chosen option and no answer already sent in this round; both failures
        // show the same toast. AppConstants.answerSubmitted is global: a successful submit or the
        // end of the timer sets it, and handleQuizResponse clears it.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedOption == -1 || AppConstants.answerSubmitted) {
                    Toast.makeText(activity, "Please select any option.", Toast.LENGTH_SHORT).show();
                } else {
                    submitQuizAnswer(LiveAwsActivity1Landscape.this);
                }
            }
        });

        // setupPlayerControls reads video, and reads the player only when playbackSpeed is
        // non-empty. playbackSpeed is still empty here, so the null player is not touched.
        createFullScreenDialog();
        setupPlayerControls();

        indexBtn = (TextView) findViewById(R.id.index_btn);
        txtTimer = (TextView) findViewById(R.id.txt_timer);
        indexBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveAwsActivity1Landscape.showIndexTabFrom(LiveAwsActivity1Landscape.this);
            }
        });
        bookmarkBtn = (TextView) findViewById(R.id.bookmark_btn);
        bookmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveAwsActivity1Landscape.showBookmarkTabFrom(LiveAwsActivity1Landscape.this);
            }
        });

        chatBtn = (TextView) findViewById(R.id.chat_btn);
        // video must be present by now, from the intent or the bundle, because this line and every
        // later branch in onCreate dereference it. The chat button shows only when is_live is "1".
        if (video.getIs_live().equalsIgnoreCase("1")) {
            chatBtn.setVisibility(View.VISIBLE);
        } else {
            chatBtn.setVisibility(View.GONE);
        }
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveAwsActivity1Landscape.showChatTabFromButton(LiveAwsActivity1Landscape.this);
            }
        });
        textOverLay = (TextView) findViewById(R.id.video_overlay_txt);
        txtDesc = findViewById(R.id.txt_desc);
        floatingText = (TextView) findViewById(R.id.floatingText_new);
        // The user id is padded with long runs of spaces on both sides, so the watermark view is
        // much wider than the id itself. startFloatingTextAnimation places it using that padded
        // width.
        floatingText.setText(String.format("%s%s%s", "                                                                              ", CommonUtils.getUserId(), "                                                                              "));
        floatingText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        retryButton = (Button) findViewById(R.id.retry_button_new);
        retryButton.setOnClickListener(this);

        // Controller show and hide events come back through onVisibilityChange, which mirrors them
        // onto debugRootView.
        simpleExoPlayerView.setControllerVisibilityListener(this);
        simpleExoPlayerView.requestFocus();

        //---------------Setup for Live Chat--------------------

        if (!video.getChat_node().isEmpty()) {
            setupChat();
            tvHeading.setText("Live Chat");
            if (video.getLive_status().equals("1")) {
                ((TextView) findViewById(R.id.chat_btn)).setText("Live Chat");
            } else {
                ((TextView) findViewById(R.id.chat_btn)).setText("Chat");
            }
            tvHeading.setVisibility(View.VISIBLE);
            llChat.setVisibility(View.VISIBLE);
            showChatTab();
        } else {
            tvHeading.setVisibility(View.GONE);
            tvHeading.setText("");
            llChat.setVisibility(View.GONE);
        }

        //--------------------Setup Custom Track Selector-------------------
        findViewById(R.id.quality).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LiveAwsActivity1Landscape.getTrackSelector(LiveAwsActivity1Landscape.this).getCurrentMappedTrackInfo() != null) {
                    LiveAwsActivity1Landscape.getTrackSelectionHelper(LiveAwsActivity1Landscape.this).showSelectionDialog(
                            LiveAwsActivity1Landscape.this, "Quality",
                            LiveAwsActivity1Landscape.getTrackSelector(LiveAwsActivity1Landscape.this).getCurrentMappedTrackInfo(), 0);
                }
            }
        });

        liveChatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The image's selected state is the record of whether the overlay chat is
                    // open. Any exception while toggling is swallowed.
                    if (liveChatImage.isSelected()) {
                        liveChatImage.setSelected(false);
                        getTransLlChat(LiveAwsActivity1Landscape.this).setVisibility(View.GONE);
                    } else {
                        liveChatImage.setSelected(true);
                        getTransLlChat(LiveAwsActivity1Landscape.this).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        });

        // videoId, courseId and totalTime come from the video and from stored preferences;
        // sendVideoViewTime sends all three.
        videoId = video.getId();
        courseId = AppPreferences.getInstance().getString("id");
        totalTime = video.getPlaytime();
        // remaining_time is a count of seconds in a decimal string; for example, "5400" becomes
        // 5,400,000 ms. The product is computed in int before it is widened, so it is exact only
        // up to 2,147,483 seconds. A non-numeric string makes BigInteger throw
        // NumberFormatException.
        totalRemainingtime = new BigInteger(video.getRemaining_time()).intValue() * 1000;

        study_single_itemLL.setVisibility(View.GONE);
        liveChatImage.setSelected(false);
        txtDesc.setText(video.getTitle());

        // VOD case (type "0", is_vod "1"): the chat panels are hidden, and the index button shows
        // only when there are index entries. With time left, the clock task starts; with none, the
        // expired overlay shows and quality and add-bookmark are hidden. Every other video hides
        // the index and bookmark buttons and shows the chat button.
        if (video.getVideo_type().equals("0") && video.getIs_vod().equals("1")) {

            if (video.getIndex().size() == 0)
                indexBtn.setVisibility(View.GONE);

            llChat.setVisibility(View.GONE);
            trans_llChat.setVisibility(View.GONE);

            if (Integer.parseInt(video.getRemaining_time()) > 0) {
                startClockUpdates();
            } else {
                if (video.getIs_vod().equals("1"))
                    textOverLay.setVisibility(View.VISIBLE);
                findViewById(R.id.quality).setVisibility(View.GONE);
                addBookmark.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.index_btn).setVisibility(View.GONE);
            findViewById(R.id.bookmark_btn).setVisibility(View.GONE);
            findViewById(R.id.chat_btn).setVisibility(View.VISIBLE);
        }

        // The bookmark and index adapters exist only from here on, so showBookmarkTab and
        // showIndexTab depend on onCreate having reached this point.
        books = video.getBookmark();
        bookmarkAdapter = new BookmarkAdapter(this, books, "live_land");
        indexAdapter = new BookmarkPreviewAdapter(this, video.getIndex());
        AppConstants.liveFlag = "true";

        // player is null on a freshly created activity, so this condition holds and the player is
        // built here. On SDK levels above 23, onStart calls initializePlayer again right after.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
        }
        floatingText.setVisibility(View.VISIBLE);
        startFloatingTextAnimation();
    }

    /**
     * Rebuilds the MCQ option rows for a question: up to ten rows lettered A to J, each tagged
     * with its 0-based index. Rows stop at the first empty option, so with options 1 to 4 filled
     * and option 5 empty the rows are A to D, even if option 6 has text. Each getOptionN value
     * must be non-null, since isEmpty is called on it.
     */
    private void populateOptions(QuestionBank questionBank) {
        if (optionViews != null) {
            optionViews.clear();
        }
        if (mcqOptionsLayout != null) {
            mcqOptionsLayout.removeAllViews();
        }
        if (optionBackgroundViews != null) {
            optionBackgroundViews.clear();
        }

        // break only leaves the switch, so optionsExhausted is what ends the loop, on the
        // iteration after an empty option is found.
        for (int i = 1; i <= 10; i++) {
            if (optionsExhausted) {
                break;
            }
            switch (i) {
                case 1:
                    if (questionBank.getOption1().isEmpty()) {
                        optionsExhausted = true;
                        break;
                    }
                    // The last argument, i - 1, becomes the row's tag, which is the value
                    // optionClickListener stores in selectedOption.
                    mcqOptionsLayout.addView(createOptionView(questionBank, "A", questionBank.getOption1(), "11", false, i - 1));
                    break;
                case 2:
                    if (questionBank.getOption2().isEmpty()) {
                        optionsExhausted = true;
                        break;
                    }
                    mcqOptionsLayout.addView(createOptionView(questionBank, "B", questionBank.getOption2(), "11", false, i - 1));
                    break;
                case 3:
                    if (questionBank.getOption3().isEmpty()) {
                        optionsExhausted = true;
                        break;
                    }
                    mcqOptionsLayout.addView(createOptionView(questionBank, "C", questionBank.getOption3(), "11", false, i - 1));
                    break;
                case 4:
                    if (questionBank.getOption4().isEmpty()) {
                        optionsExhausted = true;
                        break;
                    }
                    mcqOptionsLayout.addView(createOptionView(questionBank, "D", questionBank.getOption4(), "11", false, i - 1));
                    break;
                case 5:
                    if (questionBank.getOption5().isEmpty()) {
                        optionsExhausted = true;
                        break;
                    }
                    mcqOptionsLayout.addView(createOptionView(questionBank, "E", questionBank.getOption5(), "11", false, i - 1));
                    break;
                case 6:
                    if (questionBank.getOption6().isEmpty()) {
                        optionsExhausted = true;
                        break;
                    }
                    mcqOptionsLayout.addView(createOptionView(questionBank, "F", questionBank.getOption6(), "11", false, i - 1));
                    break;
                case 7:
                    if (questionBank.getOption7().isEmpty()) {
                        optionsExhausted = true;
                        break;
                    }
                    mcqOptionsLayout.addView(createOptionView(questionBank, "G", questionBank.getOption7(), "11", false, i - 1));
                    break;
                case 8:
                    if (questionBank.getOption8().isEmpty()) {
                        optionsExhausted = true;
                        break;
                    }
                    mcqOptionsLayout.addView(createOptionView(questionBank, "H", questionBank.getOption8(), "11", false, i - 1));
                    break;
                case 9:
                    if (questionBank.getOption9().isEmpty()) {
                        optionsExhausted = true;
                        break;
                    }
                    mcqOptionsLayout.addView(createOptionView(questionBank, "I", questionBank.getOption9(), "11", false, i - 1));
                    break;
                case 10:
                    if (questionBank.getOption10().isEmpty()) {
                        optionsExhausted = true;
                        break;
                    }
                    mcqOptionsLayout.addView(createOptionView(questionBank, "J", questionBank.getOption10(), "11", false, i - 1));
                    break;
                default:
                    break;
            }
        }
        // Reset so the next call starts with the flag clear.
        optionsExhausted = false;
    }

    /**
     * Builds the result rows for an answered question in the same way as populateOptions: one row
     * per non-empty option, stopping at the first empty one. Each row shows its vote count and a
     * bar that moves toward its share of the votes. The total is summed first, because every row
     * needs it to compute its percentage.
     */
    private void populateQuizResult(QuestionBank questionBank, quiz_response quizResponse) {
        // sumOptionValues reads all ten counts, so even options that are not shown need numeric
        // values such as "0".
        long totalValue = sumOptionValues(quizResponse);
        if (resultLayouts != null) {
            resultLayouts.clear();
        }
        if (progressPojos != null) {
            progressPojos.clear();
        }
        if (quizOptionsLayout != null) {
            quizOptionsLayout.removeAllViews();
        }

        if (resultGroupViews != null) {
            resultGroupViews.clear();
        }

        for (int i = 1; i <= 10; i++) {
            if (answersExhausted) {
                break;
            }
            switch (i) {
                case 1:
                    if (questionBank.getOption1().isEmpty()) {
                        answersExhausted = true;
                        break;
                    }
                    // Each row gets that option's vote count string, its letter and HTML, its
                    // 0-based index and the total. createQuizResultView also records the user's
                    // answer text when the index matches selectedOption.
                    quizOptionsLayout.addView(createQuizResultView(questionBank, quizResponse.getOpt_1(), "A", questionBank.getOption1(), "11", false, i - 1, totalValue));
                    break;
                case 2:
                    if (questionBank.getOption2().isEmpty()) {
                        answersExhausted = true;
                        break;
                    }
                    quizOptionsLayout.addView(createQuizResultView(questionBank, quizResponse.getOpt_2(), "B", questionBank.getOption2(), "11", false, i - 1, totalValue));
                    break;
                case 3:
                    if (questionBank.getOption3().isEmpty()) {
                        answersExhausted = true;
                        break;
                    }
                    quizOptionsLayout.addView(createQuizResultView(questionBank, quizResponse.getOpt_3(), "C", questionBank.getOption3(), "11", false, i - 1, totalValue));
                    break;
                case 4:
                    if (questionBank.getOption4().isEmpty()) {
                        answersExhausted = true;
                        break;
                    }
                    quizOptionsLayout.addView(createQuizResultView(questionBank, quizResponse.getOpt_4(), "D", questionBank.getOption4(), "11", false, i - 1, totalValue));
                    break;
                case 5:
                    if (questionBank.getOption5().isEmpty()) {
                        answersExhausted = true;
                        break;
                    }
                    quizOptionsLayout.addView(createQuizResultView(questionBank, quizResponse.getOpt_5(), "E", questionBank.getOption5(), "11", false, i - 1, totalValue));
                    break;
                case 6:
                    if (questionBank.getOption6().isEmpty()) {
                        answersExhausted = true;
                        break;
                    }
                    quizOptionsLayout.addView(createQuizResultView(questionBank, quizResponse.getOpt_6(), "F", questionBank.getOption6(), "11", false, i - 1, totalValue));
                    break;
                case 7:
                    if (questionBank.getOption7().isEmpty()) {
                        answersExhausted = true;
                        break;
                    }
                    quizOptionsLayout.addView(createQuizResultView(questionBank, quizResponse.getOpt_7(), "G", questionBank.getOption7(), "11", false, i - 1, totalValue));
                    break;
                case 8:
                    if (questionBank.getOption8().isEmpty()) {
                        answersExhausted = true;
                        break;
                    }
                    quizOptionsLayout.addView(createQuizResultView(questionBank, quizResponse.getOpt_8(), "H", questionBank.getOption8(), "11", false, i - 1, totalValue));
                    break;
                case 9:
                    if (questionBank.getOption9().isEmpty()) {
                        answersExhausted = true;
                        break;
                    }
                    quizOptionsLayout.addView(createQuizResultView(questionBank, quizResponse.getOpt_9(), "I", questionBank.getOption9(), "11", false, i - 1, totalValue));
                    break;
                case 10:
                    if (questionBank.getOption10().isEmpty()) {
                        answersExhausted = true;
                        break;
                    }
                    quizOptionsLayout.addView(createQuizResultView(questionBank, quizResponse.getOpt_10(), "J", questionBank.getOption10(), "11", false, i - 1, totalValue));
                    break;
                default:
                    break;
            }
        }
        // The answer WebView is set up after the loop, because answerHtml and yourAnswerText are
        // only set while the rows are built.
        answerWebView.requestFocus();
        answerWebView.getSettings().setLightTouchEnabled(true);
        answerWebView.setBackgroundColor(0x00000000); //transparent

        answerWebView.getSettings().setJavaScriptEnabled(true);
        answerWebView.getSettings().setGeolocationEnabled(true);
        answerWebView.setSoundEffectsEnabled(true);
        // selectedOption is -1 when nothing was chosen this round; in that case the label reads
        // N/A and no answer HTML is loaded.
        if (selectedOption != -1) {
            answerWebView.loadData(answerHtml, "text/html", "UTF-8");
            ((TextView) findViewById(R.id.optionIconTV)).setText(yourAnswerText);
        } else {
            ((TextView) findViewById(R.id.optionIconTV)).setText("Your Ans N/A");
        }
        // The bars start animating 4000 ms after the rows are built. handleQuizResponse reveals
        // the result panel after 3000 ms, so each bar starts filling about one second after the
        // panel begins expanding, and takes five more seconds to reach its value.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < progressPojos.size(); i++) {
                    LiveAwsActivity1Landscape.animateProgressBarFrom(LiveAwsActivity1Landscape.this, progressPojos.get(i).getProgressBar(), progressPojos.get(i).getProgress_to());
                }
            }
        }, 4000);
        // Reset so the next result starts with the flag clear.
        answersExhausted = false;
    }

    /**
     * Listens on the quiz node named by the video's live_quiz_node. Added and changed children
     * both go to handleQuizPojo, so a quiz child edited in place, for example when is_active
     * changes, is handled like a new one. Removals, moves and cancellations are ignored.
     */
    private void observeQuizFirebase() {

        mFirebaseDatabaseReference2 = FirebaseDatabase.getInstance().getReference().child("zalvaNo_quiz" + "/" + video.getLive_quiz_node());
        quizListener = mFirebaseDatabaseReference2.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                LiveAwsActivity1Landscape.dispatchQuizPojo(LiveAwsActivity1Landscape.this, dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                LiveAwsActivity1Landscape.dispatchQuizPojo(LiveAwsActivity1Landscape.this, dataSnapshot);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Same pattern for the response node: every added or changed child goes to handleQuizResponse,
     * which shows the results for the question it names.
     */
    private void observeQuizResponseFirebase() {
        mFirebaseDatabaseReference3 = FirebaseDatabase.getInstance().getReference().child("zalvaNo_quiz_response" + "/" + video.getLive_quiz_node());
        quizResponseListener = mFirebaseDatabaseReference3.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                LiveAwsActivity1Landscape.dispatchQuizResponse(LiveAwsActivity1Landscape.this, dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                LiveAwsActivity1Landscape.dispatchQuizResponse(LiveAwsActivity1Landscape.this, dataSnapshot);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Handles one quiz child, and does nothing unless is_active is "1". If this user has not
     * submitted in the current round, the matching quiz and question are found by case-insensitive
     * id, the question is shown and its countdown starts. A waiting message then shows for 5000 ms
     * before the question card expands. If an answer was already submitted, only the leaderboard
     * waiting message is shown.
     */
    private void handleQuizPojo(DataSnapshot dataSnapshot) {
        // The child must deserialize into quizPojo with is_active set; otherwise the
        // equalsIgnoreCase call below throws.
        currentQuizPojo = dataSnapshot.getValue(quizPojo.class);
        if (currentQuizPojo.getIs_active().equalsIgnoreCase("1")) {
            isQuizActive = true;
            if (!AppConstants.answerSubmitted) {
                if (video.getLive_quiz().size() > 0) {
                    for (LiveQuiz liveQuiz : video.getLive_quiz()) {
                        if (liveQuiz.getId().equalsIgnoreCase(currentQuizPojo.getQuiz_id())) {
                            for (QuestionBank questionBank : liveQuiz.getQuestionBank()) {
                                if (questionBank.getQuestion_id().equalsIgnoreCase(currentQuizPojo.getQuestion_id())) {
                                    displayQuestion(questionBank);
                                    // live_quiz_time is in minutes: "2" gives 2 × 1000 × 60 =
                                    // 120,000 ms. The countdown starts now, so the five-second
                                    // wait below comes out of the answering time, leaving about
                                    // 115 seconds with the question visible.
                                    int decodedStopTime = new BigInteger(currentQuizPojo.getLive_quiz_time()).intValue() * 1000 * 60;
                                    startQuizCountdownWithSubmit(questionBank, decodedStopTime);
                                    currentQuestionBank = questionBank;
                                    // sendLiveQuizResult sends these ids, so they must be set
                                    // before the user can submit. videoId is replaced here with
                                    // the quiz's own video id.
                                    videoId = currentQuizPojo.getVideo_id();
                                    quizId = currentQuizPojo.getQuiz_id();
                                    questionPoint = currentQuizPojo.getQuestion_point();
                                    pointsText.setText(currentQuizPojo.getQuestion_point());
                                    questionId = currentQuizPojo.getQuestion_id();
                                }
                            }
                        }
                    }
                }

                ViewAnimations.expand(progressLoader, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinished() {
                        scrollToViewTopAlt(leaderboardScroll, progressLoader);
                    }
                });

                ViewAnimations.expand(leaderboardMessage, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinished() {
                        scrollToViewTopAlt(leaderboardScroll, leaderboardMessage);
                    }
                });
                leaderboardMessage.setText("Please wait for Quiz");
                // The question and result panels collapse first, so only the loader and message
                // are visible during the wait.
                ViewAnimations.collapse(quizDetailLayout);
                ViewAnimations.collapse(liveQuizCard);

                ViewAnimations.collapse(quizOptionsLayout);
                ViewAnimations.collapse(answerLayout);
                // After 5000 ms the loader and message collapse, and the question details and card
                // expand, each scrolling into view when its animation ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewAnimations.collapse(progressLoader);
                        ViewAnimations.collapse(leaderboardMessage);
                        ViewAnimations.expand(quizDetailLayout, new ViewAnimations.AnimationCallback() {
                            @Override
                            public void onFinished() {
                                scrollToViewTopAlt(leaderboardScroll, quizDetailLayout);
                            }
                        });
                        ViewAnimations.expand(liveQuizCard, new ViewAnimations.AnimationCallback() {
                            @Override
                            public void onFinished() {
                                scrollToViewTop(quizScrollView, liveQuizCard);
                            }
                        });
                    }
                }, 5000);
            } else {
                ViewAnimations.expand(progressLoader, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinished() {
                        scrollToViewTopAlt(leaderboardScroll, progressLoader);
                    }
                });

                ViewAnimations.expand(leaderboardMessage, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinished() {
                        scrollToViewTopAlt(leaderboardScroll, leaderboardMessage);
                    }
                });
                leaderboardMessage.setText("Please wait while preparing the leaderboard.");
            }
        }
    }

    /**
     * Handles one quiz response child, the signal that a question's answering window has closed
     * and its results are ready.
     */
    private void handleQuizResponse(DataSnapshot dataSnapshot) {
        quizResponse = dataSnapshot.getValue(quiz_response.class);
        // Cleared for every response snapshot, active or not, so the next quiz child is shown even
        // to users who answered this question.
        AppConstants.answerSubmitted = false;
        // Only an active response builds results. The matching question's result rows are filled
        // and a countdown starts. 3000 ms later, the loader gives way to the result rows, the
        // answer area and the details.
        if (quizResponse.getIs_active().equalsIgnoreCase("1")) {
            isQuizActive = false;
            if (video.getLive_quiz().size() > 0) {
                for (LiveQuiz liveQuiz : video.getLive_quiz()) {
                    if (liveQuiz.getId().equalsIgnoreCase(quizResponse.getQuiz_id())) {
                        for (QuestionBank questionBank : liveQuiz.getQuestionBank()) {
                            if (questionBank.getQuestion_id().equalsIgnoreCase(quizResponse.getQuestion_id())) {

                                populateQuizResult(questionBank, quizResponse);
                                // active_for is in minutes and is converted the same way as
                                // live_quiz_time: "1" gives 60,000 ms. When that time runs out,
                                // startQuizCountdown collapses every quiz panel.
                                int decodedStopTime = new BigInteger(quizResponse.getActive_for()).intValue() * 1000 * 60;
                                startQuizCountdown(questionBank, decodedStopTime);
                                currentQuestionBank = questionBank;

                            }
                        }

                    }
                }
            }

            ViewAnimations.expand(progressLoader, new ViewAnimations.AnimationCallback() {
                @Override
                public void onFinished() {
                    scrollToViewTopAlt(leaderboardScroll, progressLoader);
                }
            });

            ViewAnimations.expand(leaderboardMessage, new ViewAnimations.AnimationCallback() {
                @Override
                public void onFinished() {
                    scrollToViewTopAlt(leaderboardScroll, leaderboardMessage);
                }
            });
            leaderboardMessage.setText("Please wait while preparing the leaderboard.");
            // This 3000 ms wait is shorter than the 4000 ms delay in populateQuizResult, so the
            // panels are already expanding when the bars start to fill.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewAnimations.collapse(progressLoader);
                    ViewAnimations.collapse(leaderboardMessage);
                    ViewAnimations.expand(quizOptionsLayout, new ViewAnimations.AnimationCallback() {
                        @Override
                        public void onFinished() {
                            scrollToViewTop(quizScrollView, quizOptionsLayout);
                        }
                    });
                    ViewAnimations.expand(answerLayout, new ViewAnimations.AnimationCallback() {
                        @Override
                        public void onFinished() {
                            scrollToViewTop(quizScrollView, answerLayout);
                        }
                    });
                    ViewAnimations.expand(quizDetailLayout, new ViewAnimations.AnimationCallback() {
                        @Override
                        public void onFinished() {
                            scrollToViewTop(leaderboardScroll, quizDetailLayout);
                        }
                    });
                }
            }, 3000);
        }
    }

    /**
     * Counts down the answering time once per second. If it ends with an option chosen and nothing
     * submitted yet, the answer is sent automatically. Otherwise the round is marked submitted and
     * the question is hidden, so the submit button stays blocked until the next response snapshot.
     */
    private void startQuizCountdownWithSubmit(QuestionBank questionBank, long v) {
        countDownTimer = new CountDownTimer(v, 1000) {
            public void onTick(long millisUntilFinished) {

                // The cast applies to millisUntilFinished before the division, so 119,400 ms shows
                // as 119 seconds.
                String timeMessage = "Time\n " + AppUtils2.formatSeconds((int) millisUntilFinished / 1000);
                quizTimerText.setText(Html.fromHtml(timeMessage));
                // Each tick writes the shared totalRemainingtime, which sendLiveQuizResult sends
                // in seconds as the time left on the question. The same field holds the VOD
                // viewing time, so a quiz countdown replaces that value.
                setTotalRemainingTime(LiveAwsActivity1Landscape.this, millisUntilFinished);
            }

            public void onFinish() {

                setTotalRemainingTime(LiveAwsActivity1Landscape.this, 0);
                quizTimerText.setText(Html.fromHtml("Time\n 00:00"));
                if (selectedOption == -1 || AppConstants.answerSubmitted) {
                    AppConstants.answerSubmitted = true;
                    ViewAnimations.collapse(quizDetailLayout);
                    ViewAnimations.collapse(liveQuizCard);
                } else {
                    submitQuizAnswer(LiveAwsActivity1Landscape.this);
                }

                ViewAnimations.collapse(progressLoader);
                ViewAnimations.collapse(leaderboardMessage);

            }
        }.start();
    }

    /**
     * Countdown for the result display. It ticks the same timer text, and when it finishes it
     * collapses the question, result and waiting panels together, which ends the round on screen.
     */
    private void startQuizCountdown(QuestionBank questionBank, long v) {
        countDownTimer = new CountDownTimer(v, 1000) {
            public void onTick(long millisUntilFinished) {

                String timeMessage = "Time\n " + AppUtils2.formatSeconds((int) millisUntilFinished / 1000);
                quizTimerText.setText(Html.fromHtml(timeMessage));
                setTotalRemainingTime(LiveAwsActivity1Landscape.this, millisUntilFinished);
            }

            public void onFinish() {
                setTotalRemainingTime(LiveAwsActivity1Landscape.this, 0);
                quizTimerText.setText(Html.fromHtml("Time\n 00:00"));

                ViewAnimations.collapse(quizDetailLayout);
                ViewAnimations.collapse(liveQuizCard);
                ViewAnimations.collapse(progressLoader);
                ViewAnimations.collapse(leaderboardMessage);
                ViewAnimations.collapse(quizOptionsLayout);
                ViewAnimations.collapse(answerLayout);

            }
        }.start();
    }

    /**
     * Counts down the remaining VOD viewing time in one-second ticks and shows it in red. At zero
     * the video is treated as used up: quality and add-bookmark are hidden, the expired overlay
     * shows, remaining_time becomes "0", the clock task stops and a final report is sent.
     */
    private void startVodCountdown(long totalTime) {

        countDownTimer = new CountDownTimer(totalTime, 1000) {
            public void onTick(long millisUntilFinished) {
                String timeMessage = "VOD Time\n <font color='red'>" + AppUtils2.formatSeconds((int) millisUntilFinished / 1000) + "</font>";
                getTxtTimer(LiveAwsActivity1Landscape.this).setText(Html.fromHtml(timeMessage));
                setTotalRemainingTime(LiveAwsActivity1Landscape.this, millisUntilFinished);
            }

            public void onFinish() {

                findViewById(R.id.quality).setVisibility(View.GONE);
                getTextOverLay(LiveAwsActivity1Landscape.this).setVisibility(View.VISIBLE);
                getAddBookmark(LiveAwsActivity1Landscape.this).setVisibility(View.GONE);
                // Later checks read this "0": onPause and onBackPressed skip their reports,
                // showBookmarkTab shows the overlay, and seekToBookmark refuses to seek.
                video.setRemaining_time("0");
                if (getExecutorService(LiveAwsActivity1Landscape.this) != null)
                    getExecutorService(LiveAwsActivity1Landscape.this).shutdown();
                LiveAwsActivity1Landscape.callSendVideoViewTime(LiveAwsActivity1Landscape.this, true);
                String timeMessage1 = "VOD Time\n <font color='red'>" + "00:00:00" + "</font>";
                getTxtTimer(LiveAwsActivity1Landscape.this).setText(Html.fromHtml(timeMessage1));

            }
        }.start();
    }

    /**
     * Runs a repeating task on one background thread, first after 5 seconds and then every
     * viewTime seconds. Each run moves to the UI thread with runOnUiThread, because
     * isPlayerPlaying reads the player through its view, and both belong to the main thread.
     */
    private void startClockUpdates() {
        executorService = Executors.newSingleThreadScheduledExecutor();
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (isPlayerPlayingFrom(LiveAwsActivity1Landscape.this)) {
                            isLiveActive(LiveAwsActivity1Landscape.this);
                        }
                    }
                });
            }
        }, 5, viewTime, TimeUnit.SECONDS);
    }

    private void resetPlaybackUi() {

    }

    private void updateStatus(int value) {
    }

    /**
     * A resumeWindow of -1 is the "no resume point" marker that initializePlayer tests. At the
     * same time the position is set to a sentinel far below any real position.
     */
    private void clearResumePosition() {
        resumeWindow = -1;
        resumePosition = -9223372036854775807L;
    }

    /**
     * Marks the VOD timer as not running and stops the sensor service started in onResume. A
     * report is sent only for a VOD that still has time, and only when the pause did not come from
     * back, which sends its own report.
     */
    @Override
    public void onPause() {
        isActivityLive = false;
        stopService(sensorIntent);
        super.onPause();
        if (video.getVideo_type().equals("0") && video.getIs_vod().equals("1") && !video.getRemaining_time().equals("0") && !isOnBackpress) {
            sendVideoViewTime(true);
        }

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    /**
     * Runs on every track change. For a new track group array, support for track type 2 is checked
     * against the unsupported-video message and track type 1 against the unsupported-audio
     * message; a support value of 1 triggers each message.
     */
    @Override
    public void onTracksChanged(final TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

        updatePlayerControls();
        if (trackGroups != lastSeenTrackGroupArray) {
            final com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                if (mappedTrackInfo.getTypeSupport(2) == 1) {
                    showErrorMessage(R.string.error_unsupported_video);
                }
                if (mappedTrackInfo.getTypeSupport(1) == 1) {
                    showErrorMessage(R.string.error_unsupported_audio);
                }
            }
            lastSeenTrackGroupArray = trackGroups;
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean value) {

    }

    /**
     * For a VOD video in the READY state, playing starts the countdown from the current
     * totalRemainingtime unless one is already running, and pausing cancels it. Since each tick
     * stores the time left, resuming continues where playback stopped. For example, with 300 s
     * left, watching 100 s and pausing leaves about 200,000 ms, and the next play starts a new
     * 200,000 ms timer. Buffering leaves a running timer alone, and ENDED cancels it.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        if (playbackState == Player.STATE_READY) {
            if (video.getVideo_type().equals("0") && video.getIs_vod().equals("1")) {
                if (isPlayerPlaying()) {
                    isVideoEnd = false;
                    if (!isActivityLive)
                        startVodCountdown(totalRemainingtime);
                    isActivityLive = true;
                } else {
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    isActivityLive = false;
                }
            }
        } else if (playbackState == Player.STATE_ENDED) {
            isVideoEnd = true;
            if (countDownTimer != null)
                countDownTimer.cancel();
            isActivityLive = false;
            resetPlaybackUi();
        }
        updatePlayerControls();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onLoadingChanged(boolean value) {
    }

    /**
     * Turns decoder setup failures into messages, then puts the screen into error state: the
     * countdown is cancelled and add-bookmark is hidden. A player that fell behind the live window
     * is rebuilt from the live edge with no resume point. Any other error saves the current
     * position, so the retry button resumes there.
     */
    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
        String errorString = null;
        // Type 1 is the case where getRendererException holds the cause. Only decoder
        // initialization failures get a specific message, chosen by whether querying decoders
        // failed, a secure decoder was needed, no decoder exists for the MIME type, or a named
        // codec could not be created.
        if (error.type == 1) {
            Exception cause = error.getRendererException();
            if (cause instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) {

                com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) cause;
                if (decoderInitializationException.codecInfo == null) {
                    if (decoderInitializationException.getCause() instanceof com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                    } else {
                        errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder, decoderInitializationException.codecInfo.name);
                }
            }
        }
        if (errorString != null) {
            showToast(errorString);
        }
        inErrorState = true;
        if (countDownTimer != null)
            countDownTimer.cancel();
        addBookmark.setVisibility(View.GONE);
        if (isBehindLiveWindowError(error)) {
            clearResumePosition();
            initializePlayer();
        } else {
            saveResumeState();
            updatePlayerControls();
            resetPlaybackUi();
        }
    }

    /**
     * While in error, each position jump refreshes the saved resume point, so a retry starts from
     * the latest position.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        if (inErrorState) {
            saveResumeState();
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {
    }

    // User controls

    private void updatePlayerControls() {
        // The debug row is cleared and rebuilt with only the retry button, which is visible while
        // inErrorState is set. This part runs even without a player, so the retry button is
        // available after a failed setup.
        debugRootView.removeAllViews();
        retryButton.setVisibility(inErrorState ? View.VISIBLE : View.GONE);
        debugRootView.addView(retryButton);
        if (player == null) {
            return;
        }
        trackSelector.getCurrentMappedTrackInfo();
    }

    /**
     * The retry button builds or re-prepares the player. Any other child of debugRootView is
     * treated as a track button whose Integer tag is the renderer index, and it opens the chooser
     * only once tracks are mapped.
     */
    @Override
    public void onClick(View view) {
        if (view == retryButton) {
            initializePlayer();
        } else if (view.getParent() == debugRootView && trackSelector.getCurrentMappedTrackInfo() != null) {
            trackSelectionHelper.showSelectionDialog(this, ((Button) view).getText(), trackSelector.getCurrentMappedTrackInfo(), (Integer) view.getTag());
        }
    }

    /**
     * Resets all three tab buttons to off-white; each show-tab method calls this before painting
     * its own button white.
     */
    public void updateButtonTints() {
        bookmarkBtn.setBackgroundColor(getResources().getColor(R.color.off_white));
        indexBtn.setBackgroundColor(getResources().getColor(R.color.off_white));
        chatBtn.setBackgroundColor(getResources().getColor(R.color.off_white));
    }

    @Override
    public void onVisibilityChange(int visibility) {

        debugRootView.setVisibility(visibility);
    }

    /**
     * The activity handles the key first; the player view gets it only when the activity did not
     * consume it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event) || simpleExoPlayerView.dispatchKeyEvent(event);
    }

    /**
     * Works in two phases. The player and its track selector, helper, logger and optional DRM
     * manager are created only when player is null. The media source is then rebuilt and prepared
     * every time, so calls on an existing player (retry, permission grant, the live-window error
     * path and onStart) re-prepare that same player.
     */
    private void initializePlayer() {
        Intent intent = getIntent();
        if (player == null) {
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();

            trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(trackSelectionFactory);
            trackSelectionHelper = new TrackSelectionHelper(trackSelector, trackSelectionFactory);
            drmSessionManager = null;
            lastSeenTrackGroupArray = null;
            eventLogger = new EventLogger(trackSelector);

            // A DRM scheme extra must be a valid UUID string, because UUID.fromString throws
            // IllegalArgumentException otherwise.
            UUID drmSchemeUuid = intent.hasExtra(drmSchemeUuidKey)
                    ? UUID.fromString(intent.getStringExtra(drmSchemeUuidKey)) : null;

            if (drmSchemeUuid != null) {
                String drmLicenseUrl = intent.getStringExtra(drmLicenseUrlKey);
                String[] keyRequestPropertiesArray = intent.getStringArrayExtra(drmKeyRequestPropertiesKey);
                int errorStringId = R.string.error_drm_unknown;

                // DRM needs SDK 18 or later here; below that, the not-supported message is used.
                // An UnsupportedDrmException with reason 1 selects the unsupported-scheme message,
                // and any other reason keeps the generic message.
                if (Util.SDK_INT < 18) {
                    errorStringId = R.string.error_drm_not_supported;
                } else {
                    try {
                        drmSessionManager = buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl,
                                keyRequestPropertiesArray);
                    } catch (com.google.android.exoplayer2.drm.UnsupportedDrmException drmException) {
                        if (drmException.reason == 1) {
                            errorStringId = R.string.error_drm_unsupported_scheme;
                        }
                    }
                }
                // A failed DRM setup shows its message and returns before a player is built,
                // leaving player null.
                if (drmSessionManager == null) {
                    showErrorMessage(errorStringId);
                    return;
                }
            }
            boolean preferExtensionDecoders = intent.getBooleanExtra(preferExtensionDecodersKey, false);
            // The mode is 2 when the application enables extension renderers and the intent
            // prefers them, 1 when they are enabled but not preferred, and 0 when the application
            // does not use them.
            int extensionRendererMode = ((CareerPoint) getApplication()).useExtensionRenderers()
                    ? (preferExtensionDecoders ? 2 : 1)
                    : 0;
            DefaultRenderersFactory renderersFactory = new com.google.android.exoplayer2.DefaultRenderersFactory(this).setExtensionRendererMode(extensionRendererMode);

            // The player uses the shared track selector and bandwidth meter. This activity is
            // added as the event listener and the logger as the analytics listener before anything
            // is prepared.
            player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setBandwidthMeter(BANDWIDTH_METER).build();
            player.addListener(this);

            player.addAnalyticsListener(eventLogger);

            simpleExoPlayerView.setPlayer(player);
            // For video type "5", the fast-forward and rewind buttons get zero-size layout params,
            // which hides them while keeping them in the control layout. Failures, such as a
            // missing view, are printed and ignored.
            if (video.getVideo_type().equals("5")) {
                try {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
                    simpleExoPlayerView.findViewById(R.id.exo_ffwd).setLayoutParams(params);
                    simpleExoPlayerView.findViewById(R.id.exo_rew).setLayoutParams(params);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Set before prepare, so that when autoplay is on, playback starts as soon as enough
            // data has loaded.
            player.setPlayWhenReady(shouldAutoPlay);
            debugViewHelper = new com.google.android.exoplayer2.util.DebugTextViewHelper(player, debugTextView);
            debugViewHelper.start();

            // A VOD with no viewing time left has its new player stopped and released straight
            // away.
            if (video.getVideo_type().equals("0") && video.getIs_vod().equals("1") && video.getRemaining_time().equals("0")) {
                player.stop();
                player.release();
            }

        }

        // One URI from videoUrl and one optional extension override from the intent. The arrays
        // keep the single-item shape that the loop below indexes.
        Uri[] uris = {Uri.parse(videoUrl)};
        String[] extensions = {intent.getStringExtra(extensionKey)};

        if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
            // The player will be reinitialized if the permission is granted.
            return;
        }

        MediaSource[] mediaSources = new MediaSource[1];
        for (int i = 0; i < 1; i++) {
            mediaSources[i] = buildMediaSource(uris[i], extensions[i]);
        }
        mediaSource = mediaSources[0];

        String adTagUriString = intent.getStringExtra(adTagUriKey);
        if (adTagUriString != null) {
            Uri adTagUri = Uri.parse(adTagUriString);
            // A different ad tag URI releases the old loader first, so wrapWithImaAds builds a
            // fresh one for the new tag.
            if (!adTagUri.equals(loadedAdTagUri)) {
                releaseAdsLoader();
                loadedAdTagUri = adTagUri;
            }
            // If the ads extension cannot be loaded, the error message shows and mediaSource keeps
            // the unwrapped source, because the assignment happens only on success.
            try {
                mediaSource = wrapWithImaAds(mediaSource, Uri.parse(adTagUriString));
            } catch (Exception ex) {
                showErrorMessage(R.string.ima_not_loaded);
            }
        } else {
            releaseAdsLoader();
        }
        // With a resume point, the seek happens before prepare, and prepare is told not to reset
        // the position. For example, window 0 at 42,000 ms gives seekTo(0, 42000) and then
        // prepare(source, false, false). A non-zero startPosition then seeks again and takes
        // precedence.
        boolean haveResumePosition = resumeWindow != -1;
        if (haveResumePosition) {
            player.seekTo(resumeWindow, resumePosition);
        }
        player.prepare(mediaSource, !haveResumePosition, false);
        if (startPosition != 0) {
            player.seekTo(startPosition);
        }
        // Cleared once prepare has been called, so the updatePlayerControls call that follows
        // hides the retry button.
        inErrorState = false;
        updatePlayerControls();

    }

    /**
     * Chooses the media source by urlType. "stream", in any letter case, gives an HLS source on
     * mediaDataSourceFactory; anything else gives a progressive source read through
     * CacheDataSourceFactory, with a cache of 100 × 1024 × 1024 = 104,857,600 bytes and cache
     * files of 5 × 1024 × 1024 = 5,242,880 bytes. urlType must be non-null because
     * equalsIgnoreCase is called on it. Both sources take drmSessionManager, even when it is null.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {

        if (TextUtils.isEmpty(overrideExtension)) {
            Util.inferContentType(uri);
        } else {
            Util.inferContentType("." + overrideExtension);
        }

        if (urlType.equalsIgnoreCase("stream")) {
            return new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(mediaDataSourceFactory)
                    .setDrmSessionManager(drmSessionManager).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
        }
        return new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(new CacheDataSourceFactory(this, 100 * 1024 * 1024, 5 * 1024 * 1024),
                new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory()).setDrmSessionManager(drmSessionManager).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
    }

    // Loads the IMA extension by reflection so it stays optional.
    private MediaSource wrapWithImaAds(MediaSource mediaSource, Uri adTagUri) throws Exception {
        // Class.forName throws ClassNotFoundException when the ads extension is not present, and
        // initializePlayer catches it. The loader and its overlay view group are created once and
        // reused until releaseAdsLoader clears them.
        Class<?> loaderClass = Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsLoader");
        if (imaAdsLoader == null) {
            imaAdsLoader = loaderClass.getConstructor(Context.class, Uri.class).newInstance(this, adTagUri);
            adOverlayViewGroup = new FrameLayout(this);
            simpleExoPlayerView.getOverlayFrameLayout().addView(adOverlayViewGroup);
        }
        return (MediaSource) Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsMediaSource")
                .getConstructor(MediaSource.class, com.google.android.exoplayer2.upstream.DataSource.Factory.class, loaderClass, ViewGroup.class)
                .newInstance(mediaSource, mediaDataSourceFactory, imaAdsLoader, adOverlayViewGroup);
    }

    /**
     * Builds a DRM session manager whose license requests go to licenseUrl through an HTTP factory
     * without bandwidth metering. FrameworkMediaDrm.newInstance throws UnsupportedDrmException
     * when the device lacks the scheme, and initializePlayer turns that into a message.
     */
    private com.google.android.exoplayer2.drm.DrmSessionManager buildDrmSessionManager(UUID uuid,
                                                                  String licenseUrl, String[] keyRequestPropertiesArray) throws com.google.android.exoplayer2.drm.UnsupportedDrmException {
        com.google.android.exoplayer2.drm.HttpMediaDrmCallback drmCallback = new com.google.android.exoplayer2.drm.HttpMediaDrmCallback(licenseUrl, createDataSourceFactory(false));
        if (keyRequestPropertiesArray != null) {
            // Key request properties arrive as one flat array of alternating keys and values. The
            // loop reads them in pairs and drops a trailing odd element, so ["A","1","B","2","C"]
            // sets A=1 and B=2 only.
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                        keyRequestPropertiesArray[i + 1]);
            }
        }
        return new com.google.android.exoplayer2.drm.DefaultDrmSessionManager(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null);
    }

    /**
     * Delegates to the application object, passing the shared bandwidth meter when metering is
     * requested and null otherwise.
     */
    private com.google.android.exoplayer2.upstream.DataSource.Factory createMediaDataSourceFactory(boolean bandwidthMeter) {
        return ((CareerPoint) getApplication())
                .buildDataSourceFactory(bandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * The HTTP-only counterpart; buildDrmSessionManager uses it with metering off for license
     * requests.
     */
    private com.google.android.exoplayer2.upstream.HttpDataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
        return ((CareerPoint) getApplication())
                .buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Each created source wraps a fresh upstream from mediaDataSourceFactory in a CacheDataSource
     * over the cache returned by LiveAwsActivity.sharedCache.
     */
    public com.google.android.exoplayer2.upstream.DataSource.Factory buildCacheDataSourceFactory() {
        return new com.google.android.exoplayer2.upstream.DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                // 52428800 bytes is 50 * 1024 * 1024. A folder takes one cache, so all share LiveAwsActivity's.
                com.google.android.exoplayer2.upstream.cache.SimpleCache simpleCache = LiveAwsActivity.sharedCache(LiveAwsActivity1Landscape.this, 52428800L);
                DataSource upstream = LiveAwsActivity1Landscape.this.mediaDataSourceFactory.createDataSource();
                return new com.google.android.exoplayer2.upstream.cache.CacheDataSource(simpleCache, upstream, 5);
            }
        };
    }

    /**
     * Releases the ads loader created by reflection and removes its overlay; any reflection
     * failure is rethrown unchecked. Clearing loadedAdTagUri means the next ad tag always counts
     * as new.
     */
    private void releaseAdsLoader() {
        if (imaAdsLoader != null) {
            try {
                Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsLoader").getMethod("release")
                        .invoke(imaAdsLoader);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            imaAdsLoader = null;
            loadedAdTagUri = null;
            simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    /**
     * On SDK levels above 23 the player lifetime follows onStart and onStop. On first launch the
     * player already exists from onCreate, so this call only rebuilds and re-prepares the source.
     * After onStop has released the player, this call creates a new one.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    /**
     * Rebinds the player view and its controls if the view reference was lost, starts the sensor
     * service when no instance is running, installs the shared cookie manager and, in fullscreen
     * mode, forces landscape and sets the shrink icon.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (simpleExoPlayerView == null) {
            simpleExoPlayerView = (PlayerView) findViewById(R.id.player_view_new);
            setupPlayerControls();
        }
        mSensorService = new SensorService(getActivityContext());
        sensorIntent = new Intent(getActivityContext(), mSensorService.getClass());
        if (!isServiceRunning(mSensorService.getClass())) {
            startService(sensorIntent);
        }

        // The default handler is process-wide, so the swap happens only when some other handler
        // has replaced the shared manager.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        clearChatState();
        if (mExoPlayerFullscreen) {
            mFullScreenIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(LiveAwsActivity1Landscape.this, R.drawable.ic_fullscreen_skrink));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }
    }

    /**
     * Compares class names against the running services that ActivityManager reports, and returns
     * true at the first match.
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

    /**
     * Above SDK 23 the player is released here, pairing with onStart. The online timestamp is
     * written on every stop.
     */
    @Override
    public void onStop() {
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
        setOnlineStatus();
        super.onStop();
    }

    /**
     * Tears down in this order: sensor service, clock executor, player, the three Firebase
     * listeners, then the ads loader. A listener is removed only if it was added, and from the
     * reference it was added to.
     */
    @Override
    public void onDestroy() {
        stopService(sensorIntent);
        if (executorService != null) {
            executorService.shutdown();
        }
        releasePlayer();
        if (chatListener != null) {
            mFirebaseDatabaseReference.removeEventListener(chatListener);
        }
        if (quizListener != null) {
            mFirebaseDatabaseReference2.removeEventListener(quizListener);
        }
        if (quizResponseListener != null) {
            mFirebaseDatabaseReference3.removeEventListener(quizResponseListener);
        }
        releaseAdsLoader();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A first result of 0, which is PackageManager.PERMISSION_GRANTED, rebuilds the player
        // setup that initializePlayer paused while waiting for permission. A denial or an empty
        // result shows a message and closes the screen.
        if (grantResults.length > 0 && grantResults[0] == 0) {
            initializePlayer();
        } else {
            showErrorMessage(R.string.storage_permission_denied);
            finish();
        }
    }

    /**
     * Playing means READY with playWhenReady set; buffering or paused counts as not playing. It
     * reads through the player view, so the view must have a player attached.
     */
    private boolean isPlayerPlaying() {
        if (simpleExoPlayerView.getPlayer().getPlaybackState() == Player.STATE_READY && simpleExoPlayerView.getPlayer().getPlayWhenReady()) {
            return true;
        } else
            return false;
    }

    /**
     * Writes ServerValue.TIMESTAMP, which the database replaces with its own server time, under
     * the user's online child. The write is skipped once the activity is destroyed or when the
     * parent reference is null, and any exception is printed.
     */
    private void setOnlineStatus() {
        if (!this.isDestroyed()) {
            if (mFirebaseDatabaseReference1 != null && ServerValue.TIMESTAMP != null)
                try {
                    Map<String, String> timestamp = ServerValue.TIMESTAMP;
                    mFirebaseDatabaseReference1.child(AppPreferences.getInstance().getUser().getId()).child("online").setValue(timestamp);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }

    }

    /**
     * Sets the shrink icon, marks fullscreen and requests landscape; exitFullscreen does the
     * reverse.
     */
    private void setFullscreenOrientation() {
        mFullScreenIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(LiveAwsActivity1Landscape.this, R.drawable.ic_fullscreen_skrink));
        mExoPlayerFullscreen = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Binds the speed label and the fullscreen button. The speed label shows only for VOD videos
     * and opens showSpeedMenu when tapped.
     */
    private void setupPlayerControls() {

        mFullScreenIcon = (ImageView) findViewById(R.id.exo_fullscreen_icon);
        speedTV = (TextView) findViewById(R.id.speedTV);
        if (null != speedTV) {
            speedTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveAwsActivity1Landscape.showSpeedMenuFrom(LiveAwsActivity1Landscape.this);
                }
            });
            if (video.getVideo_type().equals("0") && video.getIs_vod().equals("1"))
                speedTV.setVisibility(View.VISIBLE);
            else
                speedTV.setVisibility(View.GONE);
        }
        // A chosen speed such as "1.5x" is re-applied as 1.5f, with pitch 1.0, whenever the
        // controls are rebuilt. This needs a live player, which is why the call from onCreate
        // relies on playbackSpeed still being empty.
        if (!TextUtils.isEmpty(playbackSpeed)) {
            player.setPlaybackParameters(new com.google.android.exoplayer2.PlaybackParameters(Float.valueOf(playbackSpeed.replace("x", "")), 1.0F));
        }
        mFullScreenButton = (FrameLayout) findViewById(R.id.exo_fullscreen_button);
        mFullScreenButton.performClick();
        // The listener toggles between setFullscreenOrientation and exitFullscreen according to
        // mExoPlayerFullscreen.
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LiveAwsActivity1Landscape.isExoPlayerFullscreen(LiveAwsActivity1Landscape.this))
                    LiveAwsActivity1Landscape.enterFullscreenFrom(LiveAwsActivity1Landscape.this);
                else
                    LiveAwsActivity1Landscape.exitFullscreenFrom(LiveAwsActivity1Landscape.this);
            }
        });
    }

    /**
     * Records the current window and content position, clamped to at least 0, for the next
     * initializePlayer call; player must be non-null.
     */
    private void saveResumeState() {

        resumeWindow = player.getCurrentWindowIndex();
        resumePosition = Math.max(0L, player.getContentPosition());

    }

    /**
     * The dialog's back press exits fullscreen first, then lets the dialog handle back as usual.
     */
    private void createFullScreenDialog() {
        mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (LiveAwsActivity1Landscape.isExoPlayerFullscreen(LiveAwsActivity1Landscape.this))
                    LiveAwsActivity1Landscape.exitFullscreenFrom(LiveAwsActivity1Landscape.this);
                super.onBackPressed();
            }
        };
    }

    /**
     * Marks the screen as not fullscreen, requests portrait, and switches to the expand icon.
     */
    private void exitFullscreen() {
        mExoPlayerFullscreen = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mFullScreenIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(LiveAwsActivity1Landscape.this, R.drawable.ic_fullscreen_expand));
    }

    /**
     * Order matters here. playWhenReady and the resume point are read from the player before it is
     * released. The track selector, helper and logger are nulled along with it, because
     * initializePlayer rebuilds them only together with a new player.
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
     * Saves the m-prefixed resume values, the fullscreen flag, the video and the report fields.
     * restoredFromState goes back to false, so reports sent after this point recompute
     * remainingSeconds from totalRemainingtime.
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
        outState.putString("totalTime", totalTime);
        outState.putString("leftTime", remainingSeconds);
        outState.putLong("totalRemainingtime", totalRemainingtime);
        outState.putString("url", videoUrl);
        outState.putString("Urltype", urlType);
        outState.putSerializable("cookie_data", cookieData);
        new com.google.gson.Gson().toJson(video);
    }

    /**
     * Runs after onStart and restores the same fields as onCreate's bundle block. Because it runs
     * after onCreate, the bundle's video, URL, URL type and cookie data replace the values
     * onCreate took from the intent.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        WebInterface message1 = ApiClient.createService(WebInterface.class);
        restoredFromState = true;
        video = (Video) savedInstanceState.getSerializable("data");
        courseId = savedInstanceState.getString("courseId");
        videoId = savedInstanceState.getString("videoid");
        totalTime = savedInstanceState.getString("totalTime");
        remainingSeconds = savedInstanceState.getString("leftTime");
        totalRemainingtime = savedInstanceState.getLong("totalRemainingtime");
        videoUrl = savedInstanceState.getString("url");
        urlType = savedInstanceState.getString("Urltype");
        cookieData = (CloudFrontCookies) savedInstanceState.getSerializable("cookie_data");
        new com.google.gson.Gson().toJson(video);

    }

    /**
     * Only type 0 errors, where getSourceException holds the cause, are checked. The whole cause
     * chain is walked, so a BehindLiveWindowException wrapped inside other exceptions still
     * counts.
     */
    private static boolean isBehindLiveWindowError(com.google.android.exoplayer2.ExoPlaybackException error) {
        if (error.type != 0) {
            return false;
        }
        Throwable cause = error.getSourceException();
        while (cause != null) {
            if (cause instanceof com.google.android.exoplayer2.source.BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    private void showErrorMessage(int errorString) {
        String errorText = getString(errorString);
        showToast(errorText);
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    public void showError(String message, String url) {
        showToast(message);
    }

    /**
     * Users whose stored id is "0" get a login toast. Everyone else gets a non-cancelable dialog
     * that shows the playback position at the moment it opened. That time, not the time of submit,
     * is saved with a non-empty title as bookmark type "1" with an empty id.
     */
    public void showDialog(View v) {
        if ((AppPreferences.getInstance().getUser().getId()).equalsIgnoreCase("0")) {
            Toast.makeText(activity, activity.getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
        } else {
            // isActivityLive is cleared while the dialog is open, so the next READY-and-playing
            // callback is allowed to start a countdown.
            isActivityLive = false;
            final String time = formatTime(player.getCurrentPosition());

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.add_book_dialog);
            TextView textDialogTime = dialog.findViewById(R.id.text_dialog_time);
            textDialogTime.setText("Time :" + time);

            final EditText nameTV = dialog
                    .findViewById(R.id.nameTV);

            dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

            dialog.findViewById(R.id.btn_dialog_submit).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tittle = nameTV.getText().toString();
                            if (tittle.length() > 0) {
                                dialog.dismiss();
                                LiveAwsActivity1Landscape.callSaveUserBookmark(LiveAwsActivity1Landscape.this, "", time, tittle, "1");
                            } else {
                                Toast.makeText(activity, "Add Tittle", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Sends an existing bookmark's id with type "2" and blank time and title; the list returned in
     * the reply replaces the bookmarks on screen.
     */
    public void saveBookmarkEntry(Bookmark book) {
        saveUserBookmark(book.getId(), "", "", "2");
    }

    /**
     * Parses HH:MM:SS into milliseconds: "01:02:05" gives 3600 + 120 + 5 = 3725 s, which is
     * 3,725,000 ms. The string needs three numeric parts separated by colons. The seek is refused
     * while in error state or when remaining_time is not positive, and a successful seek marks the
     * VOD timer as running.
     */
    public void seekToBookmark(Bookmark book) {
        String time = book.getTime();
        String[] atTime = time.split(":");
        int newValue = ((Integer.parseInt(atTime[0]) * 60) * 60);
        newValue += ((Integer.parseInt(atTime[1])) * 60);
        newValue += Integer.parseInt(atTime[2]);
        long seekTime = newValue * 1000l;
        if (inErrorState) {
            Toast.makeText(this, "Unable to play video", Toast.LENGTH_SHORT).show();
        } else {
            if (Integer.parseInt(video.getRemaining_time()) > 0) {
                isActivityLive = true;
                player.seekTo(seekTime);
            } else {
                Toast.makeText(this, "Video Time exhausted", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Shows bookmarks in the shared list view, with the add button available unless the player is
     * in error. A video with no time left hides quality and add, and for VOD also shows the
     * expired overlay. The highlight and the adapter swap come last.
     */
    private void showBookmarkTab() {
        recyclerChat.setVisibility(View.VISIBLE);
        recyclerChat.setLayoutManager(new LinearLayoutManager(this));
        llChat.setVisibility(View.GONE);
        if (inErrorState)
            addBookmark.setVisibility(View.GONE);
        else
            addBookmark.setVisibility(View.VISIBLE);

        if (Integer.parseInt(video.getRemaining_time()) <= 0) {
            if (video.getIs_vod().equals("1"))
                textOverLay.setVisibility(View.VISIBLE);
            findViewById(R.id.quality).setVisibility(View.GONE);
            addBookmark.setVisibility(View.GONE);
        }

        updateButtonTints();
        bookmarkBtn.setBackgroundColor(getResources().getColor(android.R.color.white));
        recyclerChat.setAdapter(bookmarkAdapter);
    }

    /**
     * Index tab: the shared list view shows the index adapter, and the add-bookmark button and
     * chat input are hidden.
     */
    private void showIndexTab() {
        recyclerChat.setVisibility(View.VISIBLE);
        recyclerChat.setLayoutManager(new LinearLayoutManager(this));
        addBookmark.setVisibility(View.GONE);
        llChat.setVisibility(View.GONE);
        updateButtonTints();
        indexBtn.setBackgroundColor(getResources().getColor(android.R.color.white));
        recyclerChat.setAdapter(indexAdapter);
    }

    /**
     * Chat tab: the chat input row appears only for live videos that are not VOD, and the list
     * switches to chatAdapter, which exists only after setupChat.
     */
    private void showChatTab() {
        addBookmark.setVisibility(View.GONE);
        if (!(video.getVideo_type().equals("0") && video.getIs_vod().equals("1"))) {
            if (video.getIs_live().equals("1"))
                llChat.setVisibility(View.VISIBLE);
        }
        updateButtonTints();
        chatBtn.setBackgroundColor(getResources().getColor(android.R.color.white));
        recyclerChat.setAdapter(chatAdapter);
    }

    /**
     * Switches between two layouts on rotation. Portrait hides the overlay chat and shows the list
     * and details below a player 220 dp tall; the chat input also shows unless the player is in
     * error or the video is VOD. Landscape hides the lower section and lets the player fill the
     * screen; the overlay chat shows only when liveChatImage is selected and the video is neither
     * in error nor VOD.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                trans_llChat.setVisibility(View.GONE);
                transChatInput.setVisibility(View.GONE);
                liveChatImage.setVisibility(View.GONE);
                study_single_itemLL.setVisibility(View.VISIBLE);
                recyclerChat.setVisibility(View.VISIBLE);
                trans_recycler_view.setVisibility(View.GONE);
                // && binds tighter than ||, so this reads as inErrorState || (VOD type and VOD
                // flag).
                if ((inErrorState || video.getVideo_type().equals("0") && video.getIs_vod().equals("1")))
                    llChat.setVisibility(View.GONE);
                else
                    llChat.setVisibility(View.VISIBLE);
                tvHeading.setVisibility(View.VISIBLE);
                int heightInDp = 220;
                // Converts dp to px with rounding: 220 dp at density 2.625 gives 577.5 + 0.5,
                // which truncates to 578 px.
                int heightInPixels = (int) ((heightInDp * getResources().getDisplayMetrics().density) + 0.5f);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightInPixels);
                rootView.setLayoutParams(lp);

            } else {
                transChatInput.setVisibility(View.VISIBLE);
                trans_llChat.setVisibility(View.VISIBLE);
                addBookmark.setVisibility(View.GONE);
                if (liveChatImage.isSelected()) {
                    if ((inErrorState || video.getVideo_type().equals("0") && video.getIs_vod().equals("1"))) {
                        trans_llChat.setVisibility(View.GONE);
                        liveChatImage.setVisibility(View.GONE);
                    } else {
                        liveChatImage.setVisibility(View.VISIBLE);
                        trans_llChat.setVisibility(View.VISIBLE);
                    }
                } else {
                    trans_llChat.setVisibility(View.GONE);
                }
                // Video type "5" always gets the chat toggle, overriding the hiding above.
                if (video.getVideo_type().equals("5"))
                    liveChatImage.setVisibility(View.VISIBLE);
                trans_recycler_view.setVisibility(View.VISIBLE);
                recyclerChat.setVisibility(View.GONE);
                study_single_itemLL.setVisibility(View.GONE);
                recyclerChat.setVisibility(View.GONE);
                llChat.setVisibility(View.GONE);
                tvHeading.setVisibility(View.GONE);
                AppUtils2.hideSystemUi(this);
                RelativeLayout.LayoutParams PlayerView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rootView.setLayoutParams(PlayerView);
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * A new intent drops the current player and resume point. The next initializePlayer call reads
     * the DRM, extension and ad tag extras from the new intent and starts with autoplay on.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        releasePlayer();
        shouldAutoPlay = true;
        clearResumePosition();
        setIntent(intent);
    }

    /**
     * In landscape, back only rotates to portrait. In portrait it records the back press. For a
     * VOD with time left, it also cancels the timer, releases the player and reports the remaining
     * time, and the reply handler finishes the screen when the reply arrives.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            isOnBackpress = true;
            if (video.getVideo_type().equals("0") && video.getIs_vod().equals("1") && !video.getRemaining_time().equals("0")) {
                if (countDownTimer != null)
                    countDownTimer.cancel();
                releasePlayer();
                sendVideoViewTime(true);
            } else {
                if (countDownTimer != null)
                    countDownTimer.cancel();
            }
            super.onBackPressed();
        }
    }

    /**
     * Data source factory for progressive playback. Reads go through a CacheDataSource over the
     * cache from LiveAwsActivity.sharedCache, with an upstream that has its own bandwidth meter
     * and HTTP factory.
     */
    public class CacheDataSourceFactory implements com.google.android.exoplayer2.upstream.DataSource.Factory {

        private final Context context;
        private final long maxCacheSize;
        private final long maxFileSize;
        private final com.google.android.exoplayer2.upstream.DefaultDataSourceFactory defaultDatasourceFactory;

        public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
            super();
            this.context = context;
            this.maxCacheSize = maxCacheSize;
            this.maxFileSize = maxFileSize;
            // The user agent passed to the HTTP factory is built from the app name string by
            // Util.getUserAgent.
            String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
            DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
            defaultDatasourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this.context,
                    bandwidthMeter,
                    new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
        }

        @Override
        public DataSource createDataSource() {
            // Cached bytes are read with a FileDataSource and written through a CacheDataSink that
            // limits each cache file to maxFileSize, which is 5,242,880 bytes when
            // buildMediaSource creates the factory.
            com.google.android.exoplayer2.upstream.cache.SimpleCache simpleCache = LiveAwsActivity.sharedCache(context, maxCacheSize);
            return new com.google.android.exoplayer2.upstream.cache.CacheDataSource(simpleCache, defaultDatasourceFactory.createDataSource(),
                    new com.google.android.exoplayer2.upstream.FileDataSource(), new com.google.android.exoplayer2.upstream.cache.CacheDataSink(simpleCache, maxFileSize),
                    3, null);

        }

    }

    /**
     * Fills a popup from the speed_values array, adding an "x" suffix to each; an empty array
     * shows nothing. A pick takes effect only while a player exists: the label is stored in
     * playbackSpeed for setupPlayerControls, shown on speedTV, and parsed back without the "x", so
     * "1.25x" becomes 1.25f at normal pitch.
     */
    private void showSpeedMenu() {
        PopupMenu popup = new androidx.appcompat.widget.PopupMenu(this, speedTV, R.style.MyPopupMenu);
        final Menu allMenu = popup.getMenu();

        final Resources res = getResources();
        final String[] speedArray = res.getStringArray(R.array.speed_values);
        if (speedArray.length == 0) {
            return;
        }
        for (String anArrayList : speedArray) {
            allMenu.add(anArrayList + "x");
        }

        popup.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                String text = item.getTitle().toString();
                if (getPlayer(LiveAwsActivity1Landscape.this) != null) {
                    playbackSpeed = text;
                    LiveAwsActivity1Landscape.getSpeedTextView(LiveAwsActivity1Landscape.this).setText(text);
                    getPlayer(LiveAwsActivity1Landscape.this).setPlaybackParameters(new com.google.android.exoplayer2.PlaybackParameters(Float.valueOf(text.replace("x", "")), 1.0F));
                }
                return false;
            }
        });

        popup.show();
    }

    public int rootHeight;

    /**
     * Formats milliseconds as zero-padded HH:MM:SS, and values below 1 give 00:00:00. Example:
     * 3,725,000 ms is 1 h, then 62 − 60 = 2 min, then 3725 − 3720 = 5 s, giving 01:02:05. Hours do
     * not wrap, so 90,000,000 ms prints as 25:00:00.
     */
    private String formatTime(long time) {
        if (time < 1)
            return "00:00:00";
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));

    }

    /**
     * Carried in from the intent or the bundle, and saved again in onSaveInstanceState.
     */
    public CloudFrontCookies cookieData;
    /**
     * A speed label such as "1.5x"; empty means no speed has been picked yet.
     */
    public String playbackSpeed = "";
    /**
     * Seconds left, as the decimal string sent to the server, for example "200".
     */
    public String remainingSeconds;

    public boolean isDialogClosed = true;

    /**
     * Reports the remaining viewing time. Unless state was restored, totalRemainingtime is first
     * converted to whole seconds (200,499 ms becomes "200") and written into the video, so later
     * remaining_time checks see it. A request goes out only when isEndTime is true and a network
     * is available; when offline, the only result is a toast.
     */
    private void sendVideoViewTime(boolean isEndTime) {
        if (!restoredFromState) {
            remainingSeconds = String.valueOf(totalRemainingtime / 1000);
            video.setRemaining_time(remainingSeconds);
        }

        if (isEndTime) {
            if (AppUtils2.isNetworkAvailable(activity)) {
                // The arguments are the user id, a fixed "1", the stored tile id, the course id,
                // the video id, the total play time and the remaining seconds.
                Call<JsonObject> call_feed_second = ApiClient.createService(WebInterface.class).API_UPDATE_VIDEO_VIEW(CommonUtils.getUserId(), "1", AppPreferences.getInstance().getString("tile_id"), courseId, videoId, totalTime, remainingSeconds);
                call_feed_second.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() != null) {
                            JsonElement jsonResponse = response.body();
                            JSONObject innerobj = null;
                            try {
                                innerobj = new JSONObject(jsonResponse.toString());
                                Gson parser = new com.google.gson.Gson();
                                // A status of "true" carries the server's time_left. A value of
                                // zero or below stops the clock task and the player, shows the
                                // expired overlay for VOD, and hides add-bookmark. If a back press
                                // is pending, the screen then finishes. Any other status is passed
                                // to session handling with the reply's auth_code.
                                if (innerobj.optString("status").equals("true")) {
                                    JSONObject datais = innerobj.getJSONObject("data");
                                    Data data = parser.fromJson(datais.toString(), Data.class);
                                    if (Integer.parseInt(data.getTimeLeft()) <= 0) {
                                        if (getExecutorService(LiveAwsActivity1Landscape.this) != null) {
                                            getExecutorService(LiveAwsActivity1Landscape.this).shutdown();
                                        }
                                        if (null != getPlayer(LiveAwsActivity1Landscape.this)) {
                                            getPlayer(LiveAwsActivity1Landscape.this).stop();
                                        }
                                        if (video.getVideo_type().equals("0") && video.getIs_vod().equals("1")) {
                                            getTextOverLay(LiveAwsActivity1Landscape.this).setVisibility(View.VISIBLE);
                                        }
                                        getAddBookmark(LiveAwsActivity1Landscape.this).setVisibility(View.GONE);
                                    }
                                    if (isBackPressed(LiveAwsActivity1Landscape.this)) {
                                        finish();
                                    }
                                } else {
                                    SessionUtils.handleSessionCode(activity, innerobj.optString("auth_code"));
                                }

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(activity, getResources().getString(R.string.Retry_with_Internet_connection), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Sends the chosen answer. The option is sent 1-based, so a selectedOption of 2 is sent as
     * "3". The time left is totalRemainingtime in seconds as the quiz countdown last stored it, so
     * 37,800 ms is sent as "37".
     */
    private void sendLiveQuizResult() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            Call<JsonObject> call_quiz = ApiClient.createService(WebInterface.class).API_SAVE_LIVE_QUIZ(CommonUtils.getUserId(),
                    AppPreferences.getInstance().getString("id"), videoId, quizId, String.valueOf(selectedOption + 1),
                    String.valueOf(totalRemainingtime / 1000L), questionId, questionPoint, video.getLive_quiz_node());
            call_quiz.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonElement jsonResponse = response.body();
                        try {
                            JSONObject innerobj = new JSONObject(jsonResponse.toString());
                            // On success, the round is marked submitted, the question hides, the
                            // leaderboard waiting message shows and the server's message is
                            // toasted. Any other status goes to session handling and a retry
                            // toast.
                            if (innerobj.optString("status").equals("true")) {
                                AppConstants.answerSubmitted = true;
                                ViewAnimations.collapse(quizDetailLayout);
                                ViewAnimations.collapse(liveQuizCard);
                                ViewAnimations.expand(progressLoader, new ViewAnimations.AnimationCallback() {
                                    @Override
                                    public void onFinished() {
                                        scrollToViewTopAlt(leaderboardScroll, progressLoader);
                                    }
                                });
                                ViewAnimations.expand(leaderboardMessage, new ViewAnimations.AnimationCallback() {
                                    @Override
                                    public void onFinished() {
                                        scrollToViewTopAlt(leaderboardScroll, leaderboardMessage);
                                    }
                                });
                                leaderboardMessage.setText("Please wait while preparing the leaderboard.");
                                Toast.makeText(LiveAwsActivity1Landscape.this, innerobj.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                SessionUtils.handleSessionCode(activity, innerobj.optString("auth_code"));
                                showError(getResources().getString(R.string.Retry_with_Internet_connection),
                                        "https://application.example/index.php/api/courses/course/update_video_view_time");
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(activity, getResources().getString(R.string.Retry_with_Internet_connection), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private TextView txtDesc;

    /**
     * Sets up chat for this video's node: the send buttons push new messages, the two adapters
     * share chatMessages, and a child listener fills that list.
     */
    private void setupChat() {
        clearChatState();
        chatNode = "zalvaNo_chat/";
        //--------------------Firebase Chat Related Changes-------------------
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference().child("zalvaNo_chat/" + video.getChat_node());

        // Users whose stored id is "0" are refused. For everyone else, the message is stamped with
        // the local time in hh:mm aa form and pushed under a new unique key, then the input is
        // cleared and the keyboard hidden.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((AppPreferences.getInstance().getUser().getId()).equalsIgnoreCase("0")) {
                    Toast.makeText(activity, activity.getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                } else {
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
                    String currentDate = sdf.format(cal.getTime());

                    if (chatMessages.size() == 0) {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", AppPreferences.getInstance().getUser().getName());
                        map.put("id", AppPreferences.getInstance().getUser().getId());
                        map.put("date", currentDate);
                    }

                    if (!chatInput.getText().toString().equals("")) {
                        chatPojo send = new chatPojo(CommonUtils.getUserId(), chatInput.getText().toString(), CommonUtils.getUserName(), currentDate, "1", AppPreferences.getInstance().getUser().getProfile_picture(), "android");
                        LiveAwsActivity1Landscape.getChatReference(LiveAwsActivity1Landscape.this).push().setValue(send);
                        chatInput.setText("");
                        AppUtils2.hideKeyboard(LiveAwsActivity1Landscape.this);
                    } else {
                        AppUtils2.showSnackbar(sendButton, "Please enter your query first.");
                    }
                }
            }
        });
        // The landscape overlay send button trims the text before it checks and sends it.
        transSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
                String currentDate = sdf.format(cal.getTime());

                if (chatMessages.size() == 0) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", AppPreferences.getInstance().getUser().getName());
                    map.put("id", AppPreferences.getInstance().getUser().getId());
                    map.put("date", currentDate);
                }

                if (!transChatInput.getText().toString().trim().equals("")) {
                    chatPojo send = new chatPojo(CommonUtils.getUserId(), transChatInput.getText().toString().trim(), CommonUtils.getUserName(), currentDate, "1", AppPreferences.getInstance().getUser().getProfile_picture(), "android");
                    LiveAwsActivity1Landscape.getChatReference(LiveAwsActivity1Landscape.this).push().setValue(send);
                    transChatInput.setText("");
                    AppUtils2.hideKeyboard(LiveAwsActivity1Landscape.this);
                } else {
                    AppUtils2.showSnackbar(transSendButton, "Please enter your query first.");
                }
            }
        });

        // The list is cleared before the adapters are built, so both start empty and show only
        // what the listener adds.
        chatMessages.clear();
        chatAdapter = new ChatAdapter(this, "", chatMessages, video.getChat_node(), chatNode, video.getChat_type());
        transChatAdapter = new ChatAdapter(this, "trans", chatMessages, video.getChat_node(), chatNode, video.getChat_type());

        recyclerChat.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerChat.setAdapter(chatAdapter);

        trans_recycler_view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        trans_recycler_view.setAdapter(transChatAdapter);

        mFirebaseDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // onChildAdded runs once for every existing message and then for each new one. A message
        // is kept when this user sent it and it is not an admin message, when it replies to a
        // message from this user, or when it is an admin message with no original. Other users'
        // messages are left out.
        chatListener = mFirebaseDatabaseReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                chatPojo newChat = dataSnapshot.getValue(chatPojo.class);
                newChat.setKey(dataSnapshot.getKey());
                if (((AppPreferences.getInstance().getUser().getId()).equals(newChat.getId()) && !newChat.getType().equals("admin"))
                        || (newChat.getOriginal() != null && CommonUtils.isCurrentUser(newChat.getOriginal().getId()))
                        || (newChat.getType().equals("admin") && newChat.getOriginal() == null)) {
                    chatMessages.add(newChat);
                }

                // Both adapters are notified and both lists scrolled for each added child, whether
                // or not the message was kept.
                chatAdapter.notifyDataSetChanged();
                transChatAdapter.notifyDataSetChanged();
                getRecyclerChat(LiveAwsActivity1Landscape.this).smoothScrollToPosition(chatMessages.size());
                getTransRecyclerView(LiveAwsActivity1Landscape.this).smoothScrollToPosition(chatMessages.size());
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    // Shows the user id watermark at a random spot over the player, then repeats after a pause.
    private void startFloatingTextAnimation() {
        // Each cycle hides the watermark and waits for the next draw pass to place it. It then
        // stays hidden for 45 seconds on a background thread, shows for 3 seconds, and the cycle
        // starts again.
        try {
            count++;
            floatingText.setVisibility(View.INVISIBLE);

            simpleExoPlayerView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself the first time it runs, so the watermark
                            // is placed once per cycle, using the measured player size.
                            getSimpleExoPlayerView(LiveAwsActivity1Landscape.this).getViewTreeObserver().removeOnPreDrawListener(this);
                            try {
                                int height = getSimpleExoPlayerView(LiveAwsActivity1Landscape.this).getMeasuredHeight();
                                int width = getSimpleExoPlayerView(LiveAwsActivity1Landscape.this).getMeasuredWidth();

                                // The random offset is drawn from one text width up to the player
                                // width minus one text width, and only when that range is
                                // non-empty; otherwise the offset stays at 5. Example: with a 1000
                                // px player and 200 px text, x falls in [200, 800). With 600 px
                                // text the room left is 400, which is not more than 600, so x
                                // stays 5. Height works the same way.
                                int randomWidth = 5, randomHeight = 5;
                                if (getFloatingText(LiveAwsActivity1Landscape.this).getWidth() > 0 && (width - getFloatingText(LiveAwsActivity1Landscape.this).getWidth()) > getFloatingText(LiveAwsActivity1Landscape.this).getWidth()) {
                                    randomWidth = ThreadLocalRandom.current().nextInt(getFloatingText(LiveAwsActivity1Landscape.this).getWidth(), width - getFloatingText(LiveAwsActivity1Landscape.this).getWidth());
                                }

                                if (getFloatingText(LiveAwsActivity1Landscape.this).getHeight() > 0 && (height - getFloatingText(LiveAwsActivity1Landscape.this).getHeight()) > getFloatingText(LiveAwsActivity1Landscape.this).getHeight()) {
                                    randomHeight = ThreadLocalRandom.current().nextInt(getFloatingText(LiveAwsActivity1Landscape.this).getHeight(), height - getFloatingText(LiveAwsActivity1Landscape.this).getHeight());
                                }

                                // If the chosen offset plus the text size would go past the player
                                // edge, the view is moved back by its own size.
                                if ((randomWidth + getFloatingText(LiveAwsActivity1Landscape.this).getWidth()) > width) {
                                    getFloatingText(LiveAwsActivity1Landscape.this).setX(randomWidth - getFloatingText(LiveAwsActivity1Landscape.this).getWidth());
                                } else {
                                    getFloatingText(LiveAwsActivity1Landscape.this).setX(randomWidth);
                                }

                                if ((randomHeight + getFloatingText(LiveAwsActivity1Landscape.this).getHeight()) > height) {
                                    getFloatingText(LiveAwsActivity1Landscape.this).setY(randomHeight - getFloatingText(LiveAwsActivity1Landscape.this).getHeight());
                                } else {
                                    getFloatingText(LiveAwsActivity1Landscape.this).setY(randomHeight);
                                }
                            } catch (IllegalArgumentException ex) {
                                ex.getMessage();
                            }
                            // This handler is created inside onPreDraw, on the main thread, so the
                            // post after the sleep runs on the main thread, where views may be
                            // changed.
                            final Handler handler = new Handler();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(45000);
                                    } catch (Exception ex) {

                                    }

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            getFloatingText(LiveAwsActivity1Landscape.this).setVisibility(View.VISIBLE);
                                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LiveAwsActivity1Landscape.startFloatingTextFrom(LiveAwsActivity1Landscape.this);
                                                }
                                            }, 3000);
                                        }
                                    });
                                }
                            }).start();
                            return true;
                        }
                    }
            );
        } catch (IllegalArgumentException ex) {

            ex.getMessage();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a loading dialog and sends the bookmark request with the given id, time, title and
     * type; the dialog is cancelled on every reply, failure and offline path. A "true" status
     * replaces the contents of the static bookmark list with the reply's data array and refreshes
     * the adapter. Any other status goes to session handling.
     */
    private void saveUserBookmark(String id, String time, String tittle, String bookmark_type) {

        final LoadingDialog bookmarkDialog = new LoadingDialog(activity);
        bookmarkDialog.show();

        if (AppUtils2.isNetworkAvailable(this)) {
            Call<JsonObject> call_player = ApiClient.createService(WebInterface.class).API_USER_BOOKMARK(CommonUtils.getUserId(), id, videoId, time, tittle, bookmark_type);
            call_player.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    bookmarkDialog.cancel();
                    Gson parser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        JsonElement jsonResponse = response.body();
                        JSONObject innerobj = null;
                        try {
                            innerobj = new JSONObject(jsonResponse.toString());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        if (innerobj.optString("status").equals("true")) {
                            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<Bookmark>>() {
                            }.getType();

                            List listbookmark = (List) parser.fromJson(innerobj.optJSONArray("data").toString(), listType);
                            if (null != listbookmark) {
                                getBooks().clear();
                                getBooks().addAll(listbookmark);
                                LiveAwsActivity1Landscape.getBookmarkAdapter(LiveAwsActivity1Landscape.this).notifyDataSetChanged();
                            }
                        } else {
                            bookmarkDialog.cancel();
                            SessionUtils.handleSessionCode(activity, innerobj.optString("auth_code"));
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    bookmarkDialog.cancel();
                    CommonUtils.handleFailure(t, activity, 0);

                }
            });
        } else {
            bookmarkDialog.cancel();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    //-------Live Quiz-----------------------------

    private long sumOptionValues(quiz_response response) {
        // Totals the vote counts of all ten options; for example, "3", "1" and eight "0" values
        // give 4. Every count must be a numeric string, because BigInteger throws on anything
        // else, including an empty string.
        long sum = 0;

        for (int i = 1; i <= 10; i++) {
            switch (i) {
                case 1:
                    sum += new BigInteger(response.getOpt_1()).intValue();
                    break;
                case 2:
                    sum += new BigInteger(response.getOpt_2()).intValue();
                    break;
                case 3:
                    sum += new BigInteger(response.getOpt_3()).intValue();
                    break;
                case 4:
                    sum += new BigInteger(response.getOpt_4()).intValue();
                    break;
                case 5:
                    sum += new BigInteger(response.getOpt_5()).intValue();
                    break;
                case 6:
                    sum += new BigInteger(response.getOpt_6()).intValue();
                    break;
                case 7:
                    sum += new BigInteger(response.getOpt_7()).intValue();
                    break;
                case 8:
                    sum += new BigInteger(response.getOpt_8()).intValue();
                    break;
                case 9:
                    sum += new BigInteger(response.getOpt_9()).intValue();
                    break;
                case 10:
                    sum += new BigInteger(response.getOpt_10()).intValue();
                    break;
                default:
                    break;
            }
        }
        return sum;
    }

    /*****************************************************************
     * QUIZ: Helper methods to assist in the display of the question
     * option and quiz result views
     *****************************************************************/
    public LinearLayout createOptionView(final QuestionBank questionBank,
                                         String OptionNumber, String Option, String number, boolean ifFavoriteOption, final int optionCount) {
        // "Inflate" the view to start modifying it
        LinearLayout view = (LinearLayout) android.view.View.inflate(activity, R.layout.layout_option_test_view, null);
        // Builds one MCQ option row: the letter in optionIconTV, the option HTML in a WebView, and
        // the 0-based index as the tag that optionClickListener reads. The row is appended to
        // optionViews, optionBackgroundViews and optionIconViews, and optionLayout is left
        // pointing at the latest row's background layout.
        TextView optionIconTV = view.findViewById(R.id.optionIconTV);
        WebView optionTextTV = view.findViewById(R.id.optionTextTV);
        RadioButton radioRB = view.findViewById(R.id.radioRB);
        optionLayout = view.findViewById(R.id.viewLL);
        optionLayout.setBackground(getResources().getDrawable(R.drawable.bg_mcq_selected_livequiz));
        LinearLayout.LayoutParams arguments = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the top gap is 10 px whatever the screen density.
        arguments.setMargins(0, 10, 0, 0);
        if (ifFavoriteOption)
            radioRB.setVisibility(View.GONE);
        view.setLayoutParams(arguments);
        optionIconTV.setText(OptionNumber);
        optionIconTV.setGravity(Gravity.CENTER);
        optionTextTV.loadData(Option, "text/html", "UTF-8");

        view.setTag(optionCount);
        optionViews.add(view);
        optionBackgroundViews.add(optionLayout);
        optionIconViews.add(optionIconTV);
        view.setOnClickListener(optionClickListener);
        return view;
    }

    public LinearLayout createQuizResultView(final QuestionBank questionBank, String ResultNumber,
                                             String OptionNumber, String Option, String number, boolean ifFavoriteOption, final int optionCount, long totalValue) {

        // "Inflate" the view to start modifying it
        LinearLayout view = (LinearLayout) android.view.View.inflate(activity, R.layout.livequizresult_layout, null);
        // Builds one result row: the option letter, the vote count, and a progress bar whose
        // colour and icon show whether this option is the correct answer.
        TextView optionIconTV = view.findViewById(R.id.optionIconTV);
        TextView ans = view.findViewById(R.id.ans);
        ProgressBar progressbar = view.findViewById(R.id.progressbar);
        RelativeLayout relativeLL = view.findViewById(R.id.relativeLL);
        ImageButton sign = view.findViewById(R.id.sign);
        resultOptionLayout = view.findViewById(R.id.viewLL1);

        LinearLayout.LayoutParams arguments = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        arguments.setMargins(0, 4, 0, 0);
        view.setLayoutParams(arguments);

        optionIconTV.setText(OptionNumber);
        optionIconTV.setGravity(Gravity.CENTER);
        ans.setText("" + ResultNumber);

        // Adding 1 to both sides leaves plain equality. The row whose index equals selectedOption
        // records its HTML and label as the user's answer; with selectedOption at -1, no row
        // matches.
        if (selectedOption + 1 == optionCount + 1) {
            answerHtml = Option;
            yourAnswerText = "Your Ans:- (" + OptionNumber + ") ";
        }

        // getAnswer holds the 1-based correct option, so "3" marks row C green with a check and
        // every other row red with a cross. It must parse as an int.
        if (optionCount + 1 == Integer.parseInt(questionBank.getAnswer())) {
            progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_green));
            relativeLL.setBackground(getResources().getDrawable(R.drawable.circle));
            sign.setBackground(getResources().getDrawable(R.drawable.ic_check_black_24dp));
        } else {
            progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_red));
            relativeLL.setBackground(getResources().getDrawable(R.drawable.circle9));
            sign.setBackground(getResources().getDrawable(R.drawable.ic_close_black_24dp));
        }

        // Each row's share of the votes as a whole percentage, rounded down: 3 of 4 gives 75, and
        // 1 of 3 gives 33. A zero total would divide by zero, so in that case every bar targets 0.
        if (totalValue != 0) {
            int proper_value = (int) ((Integer.parseInt(ResultNumber) * 100) / totalValue);
            progressPojos.add(new ProgressPojo(progressbar, proper_value));
        } else {
            progressPojos.add(new ProgressPojo(progressbar, 0));
        }

        view.setTag(optionCount);
        resultLayouts.add(view);
        resultGroupViews.add(resultOptionLayout);
        resultIconViews.add(optionIconTV);

        return view;
    }

    /**
     * Stores the tapped row's tag as selectedOption and updates the selected state across
     * optionViews: the tapped row toggles, and every other row is unselected.
     */
    public View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedOption = (Integer) v.getTag();
            for (int i = 0; i < optionViews.size(); i++) {
                if (selectedOption == i) {
                    if (!optionViews.get(i).isSelected()) {
                        optionViews.get(i).setSelected(true);
                    } else {
                        optionViews.get(i).setSelected(false);
                    }
                } else {
                    optionViews.get(i).setSelected(false);
                }
            }

        }
    };

    private TextView speedTV;

    /**
     * Returns the context saved in onCreate; onResume uses it to build the sensor service and its
     * intent.
     */
    public Context getActivityContext() {
        return context;
    }

    /**
     * Shows a question according to its type. "MT" shows the match layout and loads the question.
     * "FIB" changes nothing on screen. Any other type shows the MCQ layout, loads the question and
     * rebuilds the option rows. questionType must be non-null, because switching on a null String
     * throws NullPointerException.
     */
    public void displayQuestion(QuestionBank questionBank) {
        String questionTitle;
        String questionType = questionBank.getQuestionType();
        switch (questionType) {
            case "MT":
                mcqOptionsLayout.setVisibility(View.GONE);
                matchLayout.setVisibility(View.VISIBLE);
                questionTitle = "Ques. " + questionBank.getQuestion();
                questionWebView.requestFocus();
                questionWebView.getSettings().setLightTouchEnabled(true);
                questionWebView.setBackgroundColor(0x00000000); //transparent
                questionWebView.getSettings().setJavaScriptEnabled(true);
                questionWebView.getSettings().setGeolocationEnabled(true);
                questionWebView.setSoundEffectsEnabled(true);
                questionWebView.loadData(questionTitle, "text/html", "UTF-8");
                break;
            case "FIB":
                break;
            default:
                mcqOptionsLayout.setVisibility(View.VISIBLE);
                matchLayout.setVisibility(View.GONE);
                questionTitle = "Ques. " + questionBank.getQuestion();
                questionWebView.requestFocus();
                questionWebView.getSettings().setLightTouchEnabled(true);
                questionWebView.setBackgroundColor(0x00000000); //transparent
                questionWebView.getSettings().setJavaScriptEnabled(true);
                questionWebView.getSettings().setGeolocationEnabled(true);
                questionWebView.setSoundEffectsEnabled(true);
                questionWebView.loadData(questionTitle, "text/html", "UTF-8");
                populateOptions(questionBank);
                break;
        }
    }

}

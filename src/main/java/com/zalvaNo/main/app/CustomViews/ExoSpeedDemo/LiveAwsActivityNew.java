/*
 * Plays one course video in ExoPlayer, either an HLS stream or a cached progressive file,
 * alongside a Firebase chat, live quizzes with vote results, server-side bookmarks and a
 * watch-time countdown for VOD lectures. onCreate reads the Video and URL from the saved bundle or
 * the intent, binds views and wires the tabs and chat. The player is built in onCreate up to API
 * 23 and in onStart above it. One countDownTimer field runs the VOD, quiz or result clock. Each
 * tick stores the milliseconds left in totalRemainingtime, which saveWatchTime and submitLiveQuiz
 * send to the API in seconds.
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

import app.bookmark.list.BookmarkAdapter;
import app.bookmark.list.BookmarkPreviewAdapter;
import app.common.CommonUtils;
import app.course.holder.LoadingDialog;
import app.course.holder.cookies.CloudFrontCookies;
import com.google.android.exoplayer2.util.EventLogger;
import app.course.holder.player.TrackSelectionHelper;
import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.ViewAnimations;
import app.network.endpoints.ApiRequest;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.video.adapter.ChatAdapter;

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

public class LiveAwsActivityNew extends AppCompatActivity implements View.OnClickListener, com.google.android.exoplayer2.Player.EventListener, PlayerControlView.VisibilityListener {
    private static final String TAG = "LiveAwsActivity1";
    /**
     * Bookmarks of the current video, held in one static list. onCreate points it at the Video's
     * own bookmark list and hands the same reference to BookmarkAdapter. updateBookmark clears and
     * refills it from the server reply, so notifyDataSetChanged on the adapter shows the new
     * contents. Because it is static, the instance created last owns it.
     */
    private static List<Bookmark> books;
    /**
     * Intent extra keys for DRM, decoder preference, ads and URI lists. initializePlayer reads the
     * same keys as string literals ("drm_scheme_uuid", "ad_tag_uri" and so on), so a renamed
     * constant must be matched there.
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
    /**
     * One bandwidth meter for every instance. It goes to the player builder and, when
     * useBandwidthMeter is true, to the application's data source factories, so all their
     * estimates come from one place.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
    /**
     * Installed as the process-wide default CookieHandler in onResume. The static block restricts
     * it to cookies from the original server before any instance exists.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();
    /**
     * Period in seconds of the repeating task scheduled by startOnlineTimer; the static block sets
     * it to 10.
     */
    private static int viewTime;
    /**
     * Remaining watch time in whole seconds, as text. saveWatchTime derives it from
     * totalRemainingtime and sends it as the time-left field, and it round-trips through the
     * saved-instance bundle under "leftTime".
     */
    public String leftTime;
    public Activity activity;
    public Context appContext;
    public Intent sensorServiceIntent;
    public View rootView;
    public WebView questionWebView;
    public Button submitButton;
    public EditText chatMessageInput;
    public ImageView sendButton;
    public LinearLayout mcqOptionsLayout;
    public RelativeLayout quizDetailLayout;
    public TextView timerText;
    public CardView liveQuizCard;
    public NestedScrollView contentScrollView;
    public LinearLayoutManager chatLayoutManager;
    public RecyclerView matchRecyclerView1;
    public Video video;
    public FeatureVideo featureVideo;
    public QuestionBank currentQuestion;
    public quizPojo quizData;
    public quiz_response quizResponse;
    public PlayerControlView playbackControlView;
    public MKLoader progressLoader;
    public ChatAdapter chatAdapter;
    public CloudFrontCookies cookieData;
    public ApiRequest requestManager;
    public MediaSource mediaSource;
    /**
     * Option rows built by createOptionView for the question on screen. The row at list position i
     * carries tag i, and optionClickListener relies on that match when it compares indices.
     */
    public List<View> optionViews;
    private ViewGroup adOverlayViewGroup;
    private TextView addBookmark;
    public WebView answerWebView;
    public EditText transChatInput;
    public ImageView transSendButton;
    public LinearLayout matchQuestionLayout;
    public TextView messageText;
    public NestedScrollView leaderboardScrollView;
    public RecyclerView matchRecyclerView2;
    public ChatAdapter transChatAdapter;
    public List<View> optionLayouts;
    private BookmarkAdapter bookmarkAdapter;
    private TextView bookmarkBtn;
    public ImageView liveChatImage;
    public LinearLayout mcqOptionsLayout1;
    public TextView pointsText;
    public List<View> optionIcons;
    private TextView chatBtn;
    private long countVideoPlayInMS;
    public LinearLayout quizOptionsContainer;
    public List<View> resultViews;
    private LinearLayout debugRootView;
    private TextView debugTextView;
    private com.google.android.exoplayer2.util.DebugTextViewHelper debugViewHelper;
    public LinearLayout answerLayout;
    public List<View> resultLayouts;
    private EventLogger eventLogger;
    private ScheduledExecutorService executorService;
    public LinearLayout optionLayout;
    public List<View> resultIconViews;
    private TextView floatingText;
    public LinearLayout resultLayout;
    private int height;
    public int rootHeight;
    /**
     * IMA ads loader, typed as Object because it is created and released through reflection; null
     * while no ad tag is loaded.
     */
    private Object imaAdsLoader;
    /**
     * Set by onPlayerError and cleared at the end of initializePlayer. While it is true, the retry
     * button shows, bookmarking is hidden, seekToBookmark refuses to seek and each position
     * discontinuity is saved.
     */
    private boolean inErrorState;
    private BookmarkPreviewAdapter indexAdapter;
    private TextView indexBtn;
    private boolean isVideoPurchased;
    private TrackGroupArray lastSeenTrackGroupArray;
    private long lastVideoPlayInMS;
    private LinearLayout llChat;
    private Uri loadedAdTagUri;
    /**
     * Chat node reference, set in setupChat and used by both send buttons through
     * getChatReference. Reference1 is written by updateOnlineStatus, and Reference2 and Reference3
     * hold the quiz and quiz-response nodes set in listenForQuiz and listenForQuizResponse.
     */
    private DatabaseReference mFirebaseDatabaseReference;
    private DatabaseReference mFirebaseDatabaseReference1;
    private DatabaseReference mFirebaseDatabaseReference2;
    private DatabaseReference mFirebaseDatabaseReference3;
    private DatabaseReference mFirebaseDatabaseReference_Main2;
    private DatabaseReference mFirebaseDatabaseReference_Main3;
    /**
     * Listener handles kept so onDestroy can detach each one from its matching reference; a null
     * handle is skipped there.
     */
    private ChildEventListener chatListener;
    private ChildEventListener quizListener;
    private ChildEventListener quizResponseListener;
    private FrameLayout mFullScreenButton;
    private Dialog mFullScreenDialog;
    private ImageView mFullScreenIcon;
    /**
     * mResumeWindow and mResumePosition are the values written to and read from the saved-instance
     * bundle. The player itself seeks with resumeWindow and resumePosition.
     */
    private long mResumePosition;
    private int mResumeWindow;
    private SensorService mSensorService;
    private MediaSource mVideoSource;
    private Handler mainHandler;
    private com.google.android.exoplayer2.upstream.DataSource.Factory mediaDataSourceFactory;
    private SimpleExoPlayer player;
    public String videoUrl;
    private RecyclerView recyclerChat;
    /**
     * Resume point used by initializePlayer. resumeWindow -1 means start fresh; otherwise it seeks
     * to this window and position in milliseconds before preparing. savePlayerPosition fills both
     * fields and resetPlaybackPosition clears them.
     */
    private long resumePosition;
    private int resumeWindow;
    private Button retryButton;
    /**
     * Selects the media pipeline in buildMediaSource: "stream" (any case) gives HLS, and anything
     * else gives a progressive source that reads through the disk cache.
     */
    public String urlType;
    /**
     * playWhenReady to apply when the player is built again. releasePlayer captures the user's
     * current choice, so a rebuild keeps the player playing or paused.
     */
    private boolean shouldAutoPlay;
    private PlayerView simpleExoPlayerView;
    private com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager;
    private TextView speedTV;
    private RelativeLayout study_single_itemLL;
    /**
     * Extra start offset in milliseconds, applied after prepare when it is not zero.
     */
    public int seekPosition;
    private TextView textOverLay;
    /**
     * Milliseconds of watch time left, seeded in onCreate from the Video's remaining seconds and
     * persisted across recreation. The VOD, quiz and result timers all write to it on every tick,
     * so it holds whichever clock ticked last. Quiz submission sends it divided by 1000.
     */
    private long totalRemainingtime;
    private TrackSelectionHelper trackSelectionHelper;
    private com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    private LinearLayout trans_llChat;
    private RecyclerView trans_recycler_view;
    private TextView tvHeading;
    private TextView txtDesc;
    private TextView txtTimer;
    public String quizId;
    private int width;
    public String questionPoint;
    public String questionId;
    /**
     * Bundle key names set in the constructor. onSaveInstanceState and onCreate use the same
     * literal strings.
     */
    private final String STATE_RESUME_WINDOW;
    private final String STATE_RESUME_POSITION;
    private final String STATE_PLAYER_FULLSCREEN;
    private boolean mExoPlayerFullscreen;
    /**
     * True after state is restored from a bundle. While it is set, saveWatchTime keeps the
     * restored leftTime instead of recomputing it. onSaveInstanceState clears it.
     */
    public boolean restoredFromState;
    /**
     * The one active CountDownTimer, shared by the VOD, quiz and result clocks. startQuizTimer
     * cancels the previous timer before replacing it. Playback errors, pauses, endings and back
     * presses cancel the current one.
     */
    private CountDownTimer countDownTimer;
    public int resumeCount;
    private boolean isVideoEnd;
    /**
     * Messages shown by both chat adapters. The two adapters share this one list, so a notify on
     * each keeps the portrait and landscape chats in step.
     */
    public ArrayList<chatPojo> chatMessages;
    public String chatNode;
    private int count;
    /**
     * True while the VOD countdown is running for the current playback. It stops
     * onPlayerStateChanged and onResume from starting a second countdown. onPause, pauses and
     * endings clear it, so the next play restarts the clock.
     */
    private boolean isActivityLive;
    public int errorType;
    public String courseId;
    public String playTime;
    public String videoId;
    /**
     * Set when the user backs out in portrait. onPause then skips its own upload because
     * onBackPressed already sent one, and the watch-time reply finishes the activity while it is
     * set.
     */
    private boolean isOnBackpress;
    /**
     * Loop stop flags for renderOptions and renderResults. Each is set at the first empty option
     * and reset to false when its method ends, so the next question starts clean.
     */
    public boolean quizOptionsExhausted;
    public boolean resultOptionsExhausted;
    public boolean quizActive;
    /**
     * Progress bars and their target percentages collected by createResultView. renderResults
     * animates them four seconds after building the rows.
     */
    public ArrayList<ProgressPojo> progressItems;
    /**
     * 0-based index of the option last tapped, or -1 for none. submitLiveQuiz sends it plus one,
     * so tapping option C (index 2) submits "3".
     */
    public int lastSelectedIndex;
    /**
     * HTML and label of the option the user picked. createResultView captures them while building
     * the result rows, and renderResults shows them afterwards in the answer section.
     */
    public String answerHtml;
    public String answerText;
    public View.OnClickListener optionClickListener;
    /**
     * Last chosen speed label, such as "1.5x". initPlayerViews strips the x and applies the speed
     * again.
     */
    public String playbackSpeed;
    /**
     * False while showAlert's dialog is open; its Yes button sets it back to true.
     */
    public boolean dialogDismissed;

    static {
        // Accepts cookies only from the host that set them, as CookiePolicy.ACCEPT_ORIGINAL_SERVER
        // defines, before onResume installs the manager.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        viewTime = 10;
    }

    public LiveAwsActivityNew() {
        this.STATE_RESUME_WINDOW = "resumeWindow";
        this.STATE_RESUME_POSITION = "resumePosition";
        this.STATE_PLAYER_FULLSCREEN = "playerFullscreen";
        this.mExoPlayerFullscreen = false;
        this.restoredFromState = false;
        this.countDownTimer = null;
        this.resumeCount = 0;
        this.isVideoEnd = false;
        this.chatMessages = new ArrayList<chatPojo>();
        this.chatNode = "";
        this.count = 0;
        this.isActivityLive = false;
        this.errorType = 0;
        this.courseId = "";
        this.playTime = "";
        this.videoId = "";
        this.isOnBackpress = false;
        this.quizOptionsExhausted = false;
        this.resultOptionsExhausted = false;
        this.quizActive = false;
        this.progressItems = new ArrayList<ProgressPojo>();
        this.lastSelectedIndex = -1;
        this.answerHtml = "";
        this.answerText = "";
        this.optionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps a single selection among optionViews. The tapped row's tag becomes
                // lastSelectedIndex and every other row is deselected. The tapped row is selected
                // if it was not, and deselected if it already was. With four rows and row 2
                // selected, a tap on row 0 selects row 0 and clears row 2; a second tap on row 0
                // clears it.
                LiveAwsActivityNew.this.lastSelectedIndex = (Integer) view.getTag();
                int size = LiveAwsActivityNew.this.optionViews.size();
                for (int i = 0; i < size; i++) {
                    int selectedIndex = LiveAwsActivityNew.this.lastSelectedIndex;
                    View option = LiveAwsActivityNew.this.optionViews.get(i);
                    if (selectedIndex == i) {
                        if (!option.isSelected()) {
                            LiveAwsActivityNew.this.optionViews.get(i).setSelected(true);
                            continue;
                        }
                        option = LiveAwsActivityNew.this.optionViews.get(i);
                    }
                    option.setSelected(false);
                }
            }
        };
        this.playbackSpeed = "";
        this.dialogDismissed = true;
    }

    /**
     * Static accessors like this one let the anonymous listeners, timers and runnables reach the
     * activity's private fields and methods.
     */
    public static TextView getAddBookmark(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.addBookmark;
    }

    /**
     * Releases the IMA loader through reflection, so the IMA extension is needed only at run time
     * when ads were loaded. Any reflective failure becomes an IllegalStateException. It then drops
     * the loaded tag, so the next ad tag builds a fresh loader in buildAdsMediaSource. Finally it
     * empties the player's overlay frame that buildAdsMediaSource filled.
     */
    private void releaseImaAds() {
        if (this.imaAdsLoader != null) {
            try {
                Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsLoader").getMethod("release")
                        .invoke(this.imaAdsLoader);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            this.imaAdsLoader = null;
            this.loadedAdTagUri = null;
            this.simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    public static boolean isOnBackpressed(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.isOnBackpress;
    }

    /**
     * Tears down the player after recording playWhenReady and the resume position, which must be
     * read before release. initializePlayer creates debugViewHelper together with the player, so
     * it is stopped here under the same null check. The track selector, helper and logger are
     * dropped so the next initializePlayer builds new ones.
     */
    private void releasePlayer() {
        if (this.player != null) {
            this.debugViewHelper.stop();
            this.debugViewHelper = null;
            this.shouldAutoPlay = this.player.getPlayWhenReady();
            this.savePlayerPosition();
            this.player.release();
            this.player = null;
            this.trackSelector = null;
            this.trackSelectionHelper = null;
            this.eventLogger = null;
        }
    }

    public static TextView getTxtTimer(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.txtTimer;
    }

    /**
     * Switches the bottom list to bookmarks. The add-bookmark button appears only while playback
     * has no error, and is hidden again once the remaining watch time is zero or less. For a VOD
     * in that case the exhausted overlay is shown too. remaining_time must be an integer string,
     * or parseInt throws NumberFormatException.
     */
    private void showBookmarks() {
        this.recyclerChat.setVisibility(View.VISIBLE);
        this.recyclerChat.setLayoutManager(new LinearLayoutManager(this));
        this.llChat.setVisibility(View.GONE);
        if (this.inErrorState) {
            this.addBookmark.setVisibility(View.GONE);
        } else {
            this.addBookmark.setVisibility(View.VISIBLE);
        }
        if (Integer.parseInt(this.video.getRemaining_time()) <= 0) {
            if (this.video.getIs_vod().equals("1")) {
                this.textOverLay.setVisibility(View.VISIBLE);
            }
            this.findViewById(R.id.quality).setVisibility(View.GONE);
            this.addBookmark.setVisibility(View.GONE);
        }
        this.resetOptionTabs();
        this.bookmarkBtn.setBackgroundColor(this.getResources().getColor(android.R.color.white));
        this.recyclerChat.setAdapter(this.bookmarkAdapter);
    }

    public static long setTotalRemainingTime(LiveAwsActivityNew liveAwsActivityNew, long totalRemainingtime) {
        liveAwsActivityNew.totalRemainingtime = totalRemainingtime;
        return totalRemainingtime;
    }

    /**
     * Switches the list to chat. The message input bar is shown only for a live video ("1") that
     * is not a type "0" VOD. The list's own visibility and layout manager stay as setupChat or an
     * earlier tab left them.
     */
    private void showChat() {
        this.addBookmark.setVisibility(View.GONE);
        if ((!this.video.getVideo_type().equals("0") || !this.video.getIs_vod().equals("1"))
                && this.video.getIs_live().equals("1")) {
            this.llChat.setVisibility(View.VISIBLE);
        }
        this.resetOptionTabs();
        this.chatBtn.setBackgroundColor(this.getResources().getColor(android.R.color.white));
        this.recyclerChat.setAdapter(this.chatAdapter);
    }

    public static void saveWatchTimeFrom(LiveAwsActivityNew liveAwsActivityNew, boolean upload) {
        liveAwsActivityNew.saveWatchTime(upload);
    }

    /**
     * Switches the list to the video index with a fresh layout manager, hiding the chat input and
     * the add-bookmark button.
     */
    private void showIndex() {
        this.recyclerChat.setVisibility(View.VISIBLE);
        this.recyclerChat.setLayoutManager(new LinearLayoutManager(this));
        this.addBookmark.setVisibility(View.GONE);
        this.llChat.setVisibility(View.GONE);
        this.resetOptionTabs();
        this.indexBtn.setBackgroundColor(this.getResources().getColor(android.R.color.white));
        this.recyclerChat.setAdapter(this.indexAdapter);
    }

    public static void addBookmarkFrom(LiveAwsActivityNew liveAwsActivityNew, String bookmarkId, String time,
            String title, String action) {
        liveAwsActivityNew.updateBookmark(bookmarkId, time, title, action);
    }

    public static List getBooks() {
        return books;
    }

    /**
     * Animates the bar's progress property from its current value to progressTo over five seconds,
     * slowing toward the end. renderResults calls it once per option with that option's vote
     * percentage.
     */
    private void animateProgress(ProgressBar progressBar, int progressTo) {
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress",
                new int[]{progressBar.getProgress(), progressTo});
        animator.setDuration(5000L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public static BookmarkAdapter getBookmarkAdapter(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.bookmarkAdapter;
    }

    /**
     * Counts down the display time of a published result, one tick per second. Each tick shows the
     * time through AppUtils2.formatSeconds and stores the milliseconds left. When it finishes,
     * every quiz and result panel collapses and the clock reads 00:00.
     */
    private void startResultTimer(QuestionBank questionBank, long millis) {
        this.countDownTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onFinish() {
                LiveAwsActivityNew.setTotalRemainingTime(LiveAwsActivityNew.this, 0L);
                LiveAwsActivityNew.this.timerText.setText(Html.fromHtml("Time\n 00:00"));
                ViewAnimations.collapse(LiveAwsActivityNew.this.quizDetailLayout);
                ViewAnimations.collapse(LiveAwsActivityNew.this.liveQuizCard);
                ViewAnimations.collapse(LiveAwsActivityNew.this.progressLoader);
                ViewAnimations.collapse(LiveAwsActivityNew.this.messageText);
                ViewAnimations.collapse(LiveAwsActivityNew.this.mcqOptionsLayout1);
                ViewAnimations.collapse(LiveAwsActivityNew.this.answerLayout);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The (int) cast applies before the division, so the long is narrowed first: 90500
                // ms becomes 90 s. The narrowing keeps the value exact below about 24.8 days of
                // milliseconds.
                String text = CommonUtils.newBuilder("Time\n ")
                        .append(AppUtils2.formatSeconds((int) millisUntilFinished / 1000)).toString();
                LiveAwsActivityNew.this.timerText.setText(Html.fromHtml(text));
                LiveAwsActivityNew.setTotalRemainingTime(LiveAwsActivityNew.this, millisUntilFinished);
            }
        }.start();
    }

    public static boolean isExoPlayerFullscreen(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.mExoPlayerFullscreen;
    }

    /**
     * Runs the VOD watch-time clock from millis, writing each second into txtTimer in red and into
     * totalRemainingtime. When it ends, it hides the quality and bookmark controls and shows the
     * exhausted overlay. It also sets the Video's remaining_time to "0", which onPause,
     * onBackPressed and showBookmarks test. Then it stops the online timer and uploads the watch
     * time.
     */
    private void startVodCountdown(long millis) {
        String.valueOf(millis);
        this.countDownTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onFinish() {
                LiveAwsActivityNew.this.findViewById(R.id.quality).setVisibility(View.GONE);
                LiveAwsActivityNew.getTextOverLay(LiveAwsActivityNew.this).setVisibility(View.VISIBLE);
                LiveAwsActivityNew.getAddBookmark(LiveAwsActivityNew.this).setVisibility(View.GONE);
                LiveAwsActivityNew.this.video.setRemaining_time("0");
                if (LiveAwsActivityNew.getExecutorService(LiveAwsActivityNew.this) != null) {
                    LiveAwsActivityNew.getExecutorService(LiveAwsActivityNew.this).shutdown();
                }
                LiveAwsActivityNew.saveWatchTimeFrom(LiveAwsActivityNew.this, true);
                LiveAwsActivityNew.getTxtTimer(LiveAwsActivityNew.this)
                        .setText(Html.fromHtml("VOD Time\n <font color='red'>00:00:00</font>"));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                String.valueOf(millisUntilFinished);
                String text = "VOD Time\n <font color='red'>"
                        + AppUtils2.formatSeconds((int) millisUntilFinished / 1000) + "</font>";
                LiveAwsActivityNew.getTxtTimer(LiveAwsActivityNew.this).setText(Html.fromHtml(text));
                LiveAwsActivityNew.setTotalRemainingTime(LiveAwsActivityNew.this, millisUntilFinished);
            }
        }.start();
    }

    public static void showChatPanel(LiveAwsActivityNew liveAwsActivityNew) {
        liveAwsActivityNew.showChat();
    }

    /**
     * Counts down the answer window for a live question. On finish, an answer that is chosen but
     * not yet sent is submitted automatically. With no choice, or after a submit, it marks the
     * quiz submitted and collapses the question. For example, lastSelectedIndex 1 with
     * quizSubmitted false gives submitQuizFrom, while lastSelectedIndex -1 gives the collapse.
     */
    private void startQuizTimer(QuestionBank questionBank, long millis) {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.countDownTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onFinish() {
                LiveAwsActivityNew.setTotalRemainingTime(LiveAwsActivityNew.this, 0L);
                LiveAwsActivityNew.this.timerText.setText(Html.fromHtml("Time\n 00:00"));
                LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                if (activityRef.lastSelectedIndex != -1 && !AppConstants.quizSubmitted) {
                    LiveAwsActivityNew.submitQuizFrom(activityRef);
                } else {
                    AppConstants.quizSubmitted = true;
                    ViewAnimations.collapse(activityRef.quizDetailLayout);
                    ViewAnimations.collapse(LiveAwsActivityNew.this.liveQuizCard);
                }
                ViewAnimations.collapse(LiveAwsActivityNew.this.progressLoader);
                ViewAnimations.collapse(LiveAwsActivityNew.this.messageText);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                String text = CommonUtils.newBuilder("Time\n ")
                        .append(AppUtils2.formatSeconds((int) millisUntilFinished / 1000)).toString();
                LiveAwsActivityNew.this.timerText.setText(Html.fromHtml(text));
                LiveAwsActivityNew.setTotalRemainingTime(LiveAwsActivityNew.this, millisUntilFinished);
            }
        }.start();
    }

    public static void exitFullscreenFrom(LiveAwsActivityNew liveAwsActivityNew) {
        liveAwsActivityNew.exitFullscreen();
    }

    /**
     * Writes a server timestamp under <user id>/online in the reference held in
     * mFirebaseDatabaseReference1. The write is skipped once the activity is destroyed or while
     * the reference is null. onStop calls this method, and write errors are only printed.
     */
    private void updateOnlineStatus() {
        if (!this.isDestroyed()) {
            DatabaseReference onlineReference = this.mFirebaseDatabaseReference1;
            if (onlineReference != null) {
                // ServerValue.TIMESTAMP is a placeholder that the Firebase server replaces with
                // its own time, so the device clock does not affect the stored value.
                Map<String, String> timestamp = ServerValue.TIMESTAMP;
                if (timestamp != null) {
                    try {
                        onlineReference.child(AppPreferences.getInstance().getUser().getId()).child("online")
                                .setValue(timestamp);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    public static void onSpeedClick(LiveAwsActivityNew liveAwsActivityNew) {
        liveAwsActivityNew.showSpeedPopup();
    }

    private void resetChatState() {
    }

    public static void enterFullscreenFrom(LiveAwsActivityNew liveAwsActivityNew) {
        liveAwsActivityNew.enterFullscreen();
    }

    /**
     * Shows a modal message with a single Yes button and clears dialogDismissed until that button
     * is pressed. For the Chromecast alert type, pressing Yes also clears the is_chromcast_running
     * preference when the reset flag in the cached registration response equals 1.
     */
    private void showAlert(String message, final int alertType) {
        this.dialogDismissed = false;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                LiveAwsActivityNew.this.dialogDismissed = true;
                dialogInterface.cancel();
                if (alertType == SensorService.CHROMECAST_ALERT
                        && AppPreferences.getInstance().getMasterRegistrationHitResponse().getChromecast().getResetChromecast().intValue() == 1) {
                    AppPreferences.getInstance().putBoolean("is_chromcast_running", false);
                }
            }
        });
        Dialog dialog = builder.create();
        // The dialog's own setCancelable(false) replaces the builder's true, so back presses and
        // outside taps do not close it; only Yes does. FLAG_SECURE keeps the dialog window out of
        // screenshots and screen recordings.
        dialog.setCancelable(false);
        // FLAG_SECURE
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        dialog.show();
    }

    public static void animateProgressFrom(LiveAwsActivityNew liveAwsActivityNew, ProgressBar progressBar,
            int progressTo) {
        liveAwsActivityNew.animateProgress(progressBar, progressTo);
    }

    /**
     * Handles a quiz-response snapshot, which carries the vote counts for one question. When
     * is_active is "1", it finds the matching quiz and question in the Video, draws the result
     * rows and starts the result clock for active_for minutes. It then shows a wait message, and
     * three seconds later swaps in the results, the user's answer and the quiz details.
     */
    private void handleQuizResponse(DataSnapshot dataSnapshot) {
        this.quizResponse = dataSnapshot.getValue(quiz_response.class);
        // Every response snapshot reopens submission, so handleQuizSnapshot shows the next
        // question once a result has been published.
        AppConstants.quizSubmitted = false;
        dataSnapshot.toString();
        String logMessage = "live_quiz: " + String.valueOf((Object) dataSnapshot.getValue(quiz_response.class));
        // Only active results ("1", any case) are shown. Other snapshots change nothing except
        // quizResponse and the submitted flag.
        if (this.quizResponse.getIs_active().equalsIgnoreCase("1")) {
            this.quizActive = false;
            if (this.video.getLive_quiz().size() > 0) {
                for (LiveQuiz quiz : this.video.getLive_quiz()) {
                    if (quiz.getId().equalsIgnoreCase(this.quizResponse.getQuiz_id())) {
                        for (QuestionBank questionBank : quiz.getQuestionBank()) {
                            if (questionBank.getQuestion_id().equalsIgnoreCase(this.quizResponse.getQuestion_id())) {
                                this.renderResults(questionBank, this.quizResponse);
                                // active_for is a count of minutes held as text: "2" gives 2 ×
                                // 1000 × 60 = 120000 ms. The product is int arithmetic and stays
                                // exact up to 35791 minutes. A non-numeric value throws
                                // NumberFormatException.
                                this.startResultTimer(questionBank,
                                        new BigInteger(this.quizResponse.getActive_for()).intValue() * 1000 * 60);
                                this.currentQuestion = questionBank;
                            }
                        }
                    }
                }
            }
            // Expands a loader and a message first. Each expand scrolls the leaderboard scroll
            // view to that view once its animation ends.
            ViewAnimations.expand(this.progressLoader, new ViewAnimations.AnimationCallback() {
                @Override
                public void onFinished() {
                    LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                    LiveAwsActivityNew.scrollToViewOffset(activityRef.leaderboardScrollView, activityRef.progressLoader);
                }
            });
            ViewAnimations.expand(this.messageText, new ViewAnimations.AnimationCallback() {
                @Override
                public void onFinished() {
                    LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                    LiveAwsActivityNew.scrollToViewOffset(activityRef.leaderboardScrollView, activityRef.messageText);
                }
            });
            this.messageText.setText("Please wait while preparing the leaderboard.");
            // new Handler() binds to the calling thread's looper. Firebase delivers its callbacks
            // on the main thread, so the delayed swap runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewAnimations.collapse(LiveAwsActivityNew.this.progressLoader);
                    ViewAnimations.collapse(LiveAwsActivityNew.this.messageText);
                    ViewAnimations.expand(LiveAwsActivityNew.this.mcqOptionsLayout1, new ViewAnimations.AnimationCallback() {
                        @Override
                        public void onFinished() {
                            LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                            LiveAwsActivityNew.scrollToViewTop(activityRef.contentScrollView, activityRef.mcqOptionsLayout1);
                        }
                    });
                    ViewAnimations.expand(LiveAwsActivityNew.this.answerLayout, new ViewAnimations.AnimationCallback() {
                        @Override
                        public void onFinished() {
                            LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                            LiveAwsActivityNew.scrollToViewTop(activityRef.contentScrollView, activityRef.answerLayout);
                        }
                    });
                    ViewAnimations.expand(LiveAwsActivityNew.this.quizDetailLayout, new ViewAnimations.AnimationCallback() {
                        @Override
                        public void onFinished() {
                            LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                            LiveAwsActivityNew.scrollToViewTop(activityRef.leaderboardScrollView, activityRef.quizDetailLayout);
                        }
                    });
                }
            }, 3000L);
        }
    }

    public static com.google.android.exoplayer2.trackselection.DefaultTrackSelector getTrackSelector(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.trackSelector;
    }

    private void onPlaybackEnded() {
    }

    public static TrackSelectionHelper getTrackSelectionHelper(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.trackSelectionHelper;
    }

    /**
     * Handles a quiz snapshot that announces the active question. If is_active is "1" and no
     * answer is submitted yet, it clears the previous choice and renders the matching question. It
     * also starts the answer clock and records the ids and points that submitLiveQuiz will send.
     * The question appears after five seconds of "Please wait for Quiz". If an answer was already
     * submitted, only the leaderboard wait message shows. If two questions match, the later one
     * overwrites the earlier.
     */
    private void handleQuizSnapshot(DataSnapshot dataSnapshot) {
        this.quizData = dataSnapshot.getValue(quizPojo.class);
        dataSnapshot.toString();
        String logMessage = "live_quiz: " + String.valueOf((Object) dataSnapshot.getValue(quizPojo.class));
        if (this.quizData.getIs_active().equalsIgnoreCase("1")) {
            this.quizActive = true;
            // AppConstants.quizSubmitted is a shared static flag. submitLiveQuiz and the quiz
            // timer set it, and handleQuizResponse clears it.
            if (!AppConstants.quizSubmitted) {
                if (this.video.getLive_quiz().size() > 0) {
                    for (LiveQuiz quiz : this.video.getLive_quiz()) {
                        if (quiz.getId().equalsIgnoreCase(this.quizData.getQuiz_id())) {
                            for (QuestionBank questionBank : quiz.getQuestionBank()) {
                                if (questionBank.getQuestion_id().equalsIgnoreCase(this.quizData.getQuestion_id())) {
                                    this.lastSelectedIndex = -1;
                                    this.showQuestion(questionBank);
                                    this.startQuizTimer(questionBank,
                                            new BigInteger(this.quizData.getLive_quiz_time()).intValue() * 1000 * 60);
                                    this.currentQuestion = questionBank;
                                    this.videoId = this.quizData.getVideo_id();
                                    this.quizId = this.quizData.getQuiz_id();
                                    this.questionPoint = this.quizData.getQuestion_point();
                                    this.pointsText.setText(this.quizData.getQuestion_point());
                                    this.questionId = this.quizData.getQuestion_id();
                                }
                            }
                        }
                    }
                }
                ViewAnimations.expand(this.progressLoader, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinished() {
                        LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                        LiveAwsActivityNew.scrollToViewOffset(activityRef.leaderboardScrollView, activityRef.progressLoader);
                    }
                });
                ViewAnimations.expand(this.messageText, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinished() {
                        LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                        LiveAwsActivityNew.scrollToViewOffset(activityRef.leaderboardScrollView, activityRef.messageText);
                    }
                });
                this.messageText.setText("Please wait for Quiz");
                // Collapsing these hides the previous question and result panels until the new
                // question is revealed.
                ViewAnimations.collapse(this.quizDetailLayout);
                ViewAnimations.collapse(this.liveQuizCard);
                ViewAnimations.collapse(this.mcqOptionsLayout1);
                ViewAnimations.collapse(this.answerLayout);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewAnimations.collapse(LiveAwsActivityNew.this.progressLoader);
                        ViewAnimations.collapse(LiveAwsActivityNew.this.messageText);
                        ViewAnimations.expand(LiveAwsActivityNew.this.quizDetailLayout, new ViewAnimations.AnimationCallback() {
                            @Override
                            public void onFinished() {
                                LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                                LiveAwsActivityNew.scrollToViewOffset(activityRef.leaderboardScrollView,
                                        activityRef.quizDetailLayout);
                            }
                        });
                        ViewAnimations.expand(LiveAwsActivityNew.this.liveQuizCard, new ViewAnimations.AnimationCallback() {
                            @Override
                            public void onFinished() {
                                LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                                LiveAwsActivityNew.scrollToViewTop(activityRef.contentScrollView, activityRef.liveQuizCard);
                            }
                        });
                    }
                }, 5000L);
            } else {
                ViewAnimations.expand(this.progressLoader, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinished() {
                        LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                        LiveAwsActivityNew.scrollToViewOffset(activityRef.leaderboardScrollView, activityRef.progressLoader);
                    }
                });
                ViewAnimations.expand(this.messageText, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinished() {
                        LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                        LiveAwsActivityNew.scrollToViewOffset(activityRef.leaderboardScrollView, activityRef.messageText);
                    }
                });
                this.messageText.setText("Please wait while preparing the leaderboard.");
            }
        }
    }

    public static LinearLayout getTransChatLayout(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.trans_llChat;
    }

    /**
     * Builds a speed menu from R.array.speed_values, adding an x to each label. Choosing "1.5x"
     * stores and displays the label, strips the x and sets speed 1.5 with pitch 1.0. The choice is
     * ignored while no player exists, and with an empty array no menu is shown.
     */
    private void showSpeedPopup() {
        PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(this, this.speedTV, R.style.MyPopupMenu);
        Menu menu = popupMenu.getMenu();
        String[] stringArray = this.getResources().getStringArray(R.array.speed_values);
        if (stringArray.length != 0) {
            int length = stringArray.length;
            for (int i = 0; i < length; i++) {
                menu.add(stringArray[i] + "x");
            }
            popupMenu.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    String speed = menuItem.getTitle().toString();
                    if (LiveAwsActivityNew.getPlayer(LiveAwsActivityNew.this) != null) {
                        LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                        activityRef.playbackSpeed = speed;
                        LiveAwsActivityNew.getSpeedTV(activityRef).setText(speed);
                        LiveAwsActivityNew.getPlayer(LiveAwsActivityNew.this)
                                .setPlaybackParameters(new com.google.android.exoplayer2.PlaybackParameters(Float.valueOf(speed.replace("x", "")), 1.0F));
                    }
                    return false;
                }
            });
            popupMenu.show();
        }
    }

    public static boolean isPlayingFrom(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.isPlayingNow();
    }

    /**
     * Both showToast overloads show a long toast through the application context; this one
     * resolves a string resource first.
     */
    private void showToast(int messageId) {
        this.showToast(this.getString(messageId));
    }

    public static boolean isActivityLive(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.isActivityLive;
    }

    private void showToast(String text) {
        Toast.makeText(this.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    public static SimpleExoPlayer getPlayer(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.player;
    }

    /**
     * Posts the chosen answer for the active question, with the option 1-based and the time left
     * in whole seconds. lastSelectedIndex 2 and totalRemainingtime 42500 send "3" and "42". On
     * status "true", it marks the quiz submitted, collapses the question and shows the leaderboard
     * wait message and the server message. Other statuses go through the session-code handler and
     * an error toast. Without a network, only a toast is shown and nothing is marked.
     */
    private void submitLiveQuiz() {
        if (AppUtils2.isNetworkAvailable(this.activity)) {
            ApiClient.createService(WebInterface.class)
                    .API_SAVE_LIVE_QUIZ(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id"),
                            this.videoId, this.quizId, String.valueOf(this.lastSelectedIndex + 1),
                            String.valueOf(this.totalRemainingtime / 1000L), this.questionId, this.questionPoint,
                            this.video.getLive_quiz_node())
                    .enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                    LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                    Toast.makeText(activityRef.activity,
                            activityRef.getResources().getString(R.string.Retry_with_Internet_connection),
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonElement responseBody = response.body();
                        try {
                            JSONObject object = new JSONObject(responseBody.toString());
                            new com.google.gson.Gson();
                            LiveAwsActivityNew.this.activity.getLocalClassName();
                            object.toString();
                            if (object.optString("status").equals("true")) {
                                AppConstants.quizSubmitted = true;
                                ViewAnimations.collapse(LiveAwsActivityNew.this.quizDetailLayout);
                                ViewAnimations.collapse(LiveAwsActivityNew.this.liveQuizCard);
                                ViewAnimations.expand(LiveAwsActivityNew.this.progressLoader,
                                        new ViewAnimations.AnimationCallback() {
                                    @Override
                                    public void onFinished() {
                                        LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                                        LiveAwsActivityNew.scrollToViewOffset(activityRef.leaderboardScrollView,
                                                activityRef.progressLoader);
                                    }
                                });
                                ViewAnimations.expand(LiveAwsActivityNew.this.messageText,
                                        new ViewAnimations.AnimationCallback() {
                                    @Override
                                    public void onFinished() {
                                        LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                                        LiveAwsActivityNew.scrollToViewOffset(activityRef.leaderboardScrollView,
                                                activityRef.messageText);
                                    }
                                });
                                LiveAwsActivityNew.this.messageText.setText("Please wait while preparing the leaderboard.");
                                Toast.makeText(LiveAwsActivityNew.this, object.optString("message"), Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                SessionUtils.handleSessionCode(LiveAwsActivityNew.this.activity, object.optString("auth_code"));
                                LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                                activityRef.showApiError(
                                        activityRef.getResources().getString(R.string.Retry_with_Internet_connection),
                                        "https://service.example/index.php/api/courses/course/update_video_view_time");
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds the MCQ option rows for a question. It clears the rows and lists from the previous
     * question, then walks options 1 to 10. Each option gets a letter from A to J and a 0-based
     * index as its tag. The first empty option stops the loop, so options after a gap never
     * appear. With options 1–3 filled and 4 empty, the rows are A, B and C.
     */
    private void renderOptions(QuestionBank questionBank) {
        if (this.optionViews != null) {
            this.optionViews.clear();
        }
        if (this.mcqOptionsLayout != null) {
            this.mcqOptionsLayout.removeAllViews();
        }
        if (this.optionLayouts != null) {
            this.optionLayouts.clear();
        }
        // options are filled in order until the first empty one
        for (int i = 1; i <= 10 && !this.quizOptionsExhausted; i++) {
            LinearLayout targetLayout;
            String optionHtml;
            int index;
            String label;
            switch (i) {
                case 1:
                    if (questionBank.getOption1().isEmpty()) {
                        this.quizOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout;
                    optionHtml = questionBank.getOption1();
                    index = i - 1;
                    label = "A";
                    break;
                case 2:
                    if (questionBank.getOption2().isEmpty()) {
                        this.quizOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout;
                    optionHtml = questionBank.getOption2();
                    index = i - 1;
                    label = "B";
                    break;
                case 3:
                    if (questionBank.getOption3().isEmpty()) {
                        this.quizOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout;
                    optionHtml = questionBank.getOption3();
                    index = i - 1;
                    label = "C";
                    break;
                case 4:
                    if (questionBank.getOption4().isEmpty()) {
                        this.quizOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout;
                    optionHtml = questionBank.getOption4();
                    index = i - 1;
                    label = "D";
                    break;
                case 5:
                    if (questionBank.getOption5().isEmpty()) {
                        this.quizOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout;
                    optionHtml = questionBank.getOption5();
                    index = i - 1;
                    label = "E";
                    break;
                case 6:
                    if (questionBank.getOption6().isEmpty()) {
                        this.quizOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout;
                    optionHtml = questionBank.getOption6();
                    index = i - 1;
                    label = "F";
                    break;
                case 7:
                    if (questionBank.getOption7().isEmpty()) {
                        this.quizOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout;
                    optionHtml = questionBank.getOption7();
                    index = i - 1;
                    label = "G";
                    break;
                case 8:
                    if (questionBank.getOption8().isEmpty()) {
                        this.quizOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout;
                    optionHtml = questionBank.getOption8();
                    index = i - 1;
                    label = "H";
                    break;
                case 9:
                    if (questionBank.getOption9().isEmpty()) {
                        this.quizOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout;
                    optionHtml = questionBank.getOption9();
                    index = i - 1;
                    label = "I";
                    break;
                case 10:
                    if (questionBank.getOption10().isEmpty()) {
                        this.quizOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout;
                    optionHtml = questionBank.getOption10();
                    index = i - 1;
                    label = "J";
                    break;
                default:
                    continue;
            }
            // hideRadio false keeps each row's radio button visible.
            targetLayout.addView(this.createOptionView(questionBank, label, optionHtml, "11", false, index));
        }
        // Reset so the next call starts from option 1 again.
        this.quizOptionsExhausted = false;
    }

    /**
     * Rebuilds the control strip so it holds only the retry button, which is visible while in the
     * error state. It returns early when there is no player.
     */
    private void updatePlayerControls() {
        this.debugRootView.removeAllViews();
        this.retryButton.setVisibility(this.inErrorState ? View.VISIBLE : View.GONE);
        this.debugRootView.addView(this.retryButton);
        if (this.player == null) {
            return;
        }
        this.trackSelector.getCurrentMappedTrackInfo();
    }

    /**
     * Builds the result rows for a question from a quiz response, as renderOptions does for the
     * questions. Total votes are summed first so each row can store its percentage. The rows are
     * built before the answer section because createResultView records answerHtml and answerText
     * for the user's option. Four seconds later every bar animates to its percentage.
     */
    private void renderResults(QuestionBank questionBank, quiz_response response) {
        long totalVotes = this.getTotalVotes(response);
        if (this.resultViews != null) {
            this.resultViews.clear();
        }
        if (this.progressItems != null) {
            this.progressItems.clear();
        }
        if (this.mcqOptionsLayout1 != null) {
            this.mcqOptionsLayout1.removeAllViews();
        }
        if (this.resultLayouts != null) {
            this.resultLayouts.clear();
        }
        for (int i = 1; i <= 10 && !this.resultOptionsExhausted; i++) {
            String votes;
            String optionHtml;
            int index;
            String label;
            LinearLayout targetLayout;
            switch (i) {
                case 1:
                    if (questionBank.getOption1().isEmpty()) {
                        this.resultOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout1;
                    votes = response.getOpt_1();
                    optionHtml = questionBank.getOption1();
                    index = i - 1;
                    label = "A";
                    break;
                case 2:
                    if (questionBank.getOption2().isEmpty()) {
                        this.resultOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout1;
                    votes = response.getOpt_2();
                    optionHtml = questionBank.getOption2();
                    index = i - 1;
                    label = "B";
                    break;
                case 3:
                    if (questionBank.getOption3().isEmpty()) {
                        this.resultOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout1;
                    votes = response.getOpt_3();
                    optionHtml = questionBank.getOption3();
                    index = i - 1;
                    label = "C";
                    break;
                case 4:
                    if (questionBank.getOption4().isEmpty()) {
                        this.resultOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout1;
                    votes = response.getOpt_4();
                    optionHtml = questionBank.getOption4();
                    index = i - 1;
                    label = "D";
                    break;
                case 5:
                    if (questionBank.getOption5().isEmpty()) {
                        this.resultOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout1;
                    votes = response.getOpt_5();
                    optionHtml = questionBank.getOption5();
                    index = i - 1;
                    label = "E";
                    break;
                case 6:
                    if (questionBank.getOption6().isEmpty()) {
                        this.resultOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout1;
                    votes = response.getOpt_6();
                    optionHtml = questionBank.getOption6();
                    index = i - 1;
                    label = "F";
                    break;
                case 7:
                    if (questionBank.getOption7().isEmpty()) {
                        this.resultOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout1;
                    votes = response.getOpt_7();
                    optionHtml = questionBank.getOption7();
                    index = i - 1;
                    label = "G";
                    break;
                case 8:
                    if (questionBank.getOption8().isEmpty()) {
                        this.resultOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout1;
                    votes = response.getOpt_8();
                    optionHtml = questionBank.getOption8();
                    index = i - 1;
                    label = "H";
                    break;
                case 9:
                    if (questionBank.getOption9().isEmpty()) {
                        this.resultOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout1;
                    votes = response.getOpt_9();
                    optionHtml = questionBank.getOption9();
                    index = i - 1;
                    label = "I";
                    break;
                case 10:
                    if (questionBank.getOption10().isEmpty()) {
                        this.resultOptionsExhausted = true;
                        continue;
                    }
                    targetLayout = this.mcqOptionsLayout1;
                    votes = response.getOpt_10();
                    optionHtml = questionBank.getOption10();
                    index = i - 1;
                    label = "J";
                    break;
                default:
                    continue;
            }
            targetLayout.addView(this.createResultView(questionBank, votes, label, optionHtml, "11", false, index,
                    totalVotes));
        }
        // The answer WebView gets a transparent background and JavaScript enabled, matching the
        // question WebView in showQuestion.
        this.answerWebView.requestFocus();
        this.answerWebView.getSettings().setLightTouchEnabled(true);
        this.answerWebView.setBackgroundColor(Color.TRANSPARENT);
        this.answerWebView.getSettings().setJavaScriptEnabled(true);
        this.answerWebView.getSettings().setGeolocationEnabled(true);
        this.answerWebView.setSoundEffectsEnabled(true);
        TextView answerLabel;
        String answerLabelText;
        // With no choice made, the label reads N/A and the WebView keeps its earlier content.
        if (this.lastSelectedIndex != -1) {
            this.answerWebView.loadData(this.answerHtml, "text/html", "UTF-8");
            answerLabel = (TextView) this.findViewById(R.id.optionIconTV);
            answerLabelText = this.answerText;
        } else {
            answerLabel = (TextView) this.findViewById(R.id.optionIconTV);
            answerLabelText = "Your Ans N/A";
        }
        answerLabel.setText(answerLabelText);
        // Bars start moving after four seconds and each animation runs for five, so the final
        // percentages settle about nine seconds after the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < LiveAwsActivityNew.this.progressItems.size(); i++) {
                    LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                    LiveAwsActivityNew.animateProgressFrom(activityRef, activityRef.progressItems.get(i).getProgressBar(),
                            LiveAwsActivityNew.this.progressItems.get(i).getProgress_to());
                }
            }
        }, 4000L);
        this.resultOptionsExhausted = false;
    }

    private void updateStatus(int status) {
    }

    /**
     * Moves the floating user-id watermark on a repeating cycle. It hides the text and waits for
     * the player's next pre-draw, when sizes are measured, then picks a random position inside the
     * player. After 45 seconds it shows the text for 3 seconds and calls itself again. Each call
     * adds one pre-draw listener that removes itself, and count grows by one per cycle.
     */
    private void moveFloatingText() {
        try {
            this.count++;
            this.floatingText.setVisibility(View.INVISIBLE);
            this.simpleExoPlayerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    LiveAwsActivityNew.getSimpleExoPlayerView(LiveAwsActivityNew.this).getViewTreeObserver()
                            .removeOnPreDrawListener(this);
                    // place the watermark at a random spot inside the player
                    try {
                        // The position is drawn between one text size from each edge. With a 1080
                        // px wide player and a 300 px wide text, X falls in [300, 780). Y is
                        // picked the same way from the heights, with 5 as its fallback.
                        int measuredHeight = LiveAwsActivityNew.getSimpleExoPlayerView(LiveAwsActivityNew.this)
                                .getMeasuredHeight();
                        int measuredWidth = LiveAwsActivityNew.getSimpleExoPlayerView(LiveAwsActivityNew.this)
                                .getMeasuredWidth();
                        int textWidth = LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).getWidth();
                        int positionY = 5;
                        int positionX;
                        if (textWidth > 0
                                && measuredWidth - LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).getWidth() > textWidth) {
                            positionX = ThreadLocalRandom.current()
                                    .nextInt(LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).getWidth(),
                                    measuredWidth - LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).getWidth());
                        } else {
                            // When the text is wider than half the player or not measured yet,
                            // it is pinned at 5 px.
                            positionX = 5;
                        }
                        if (LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).getHeight() > 0
                                && measuredHeight - LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).getHeight() > LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).getHeight()) {
                            positionY = ThreadLocalRandom.current()
                                    .nextInt(LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).getHeight(),
                                    measuredHeight - LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).getHeight());
                        }
                        LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).getWidth();
                        LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).getHeight();
                        // If the text would spill past the right or bottom edge, it is placed to
                        // the left of or above the chosen point instead. For example, X 900 with
                        // width 300 in a 1080 px player gives X 600.
                        if (LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).getWidth() + positionX > measuredWidth) {
                            LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this)
                                    .setX(positionX - LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).getWidth());
                        } else {
                            LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).setX(positionX);
                        }
                        if (LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).getHeight() + positionY > measuredHeight) {
                            LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this)
                                    .setY(positionY - LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).getHeight());
                        } else {
                            LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).setY(positionY);
                        }
                    } catch (IllegalArgumentException ex) {
                        ex.getMessage();
                    }
                    // The Handler is created inside onPreDraw, which runs on the main thread. The
                    // show-and-repeat step therefore posts back to the UI thread, while the
                    // 45-second sleep stays on a plain background thread.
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
                                    LiveAwsActivityNew.getFloatingText(LiveAwsActivityNew.this).setVisibility(View.VISIBLE);
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            LiveAwsActivityNew.moveFloatingTextFrom(LiveAwsActivityNew.this);
                                        }
                                    }, 3000L);
                                }
                            });
                        }
                    }).start();
                    return true;
                }
            });
        } catch (IllegalArgumentException ex) {
            ex.getMessage();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the current window and content position, clamping a negative position to 0.
     * releasePlayer, onPlayerError and onPositionDiscontinuity call it.
     */
    private void savePlayerPosition() {
        this.resumeWindow = this.player.getCurrentWindowIndex();
        this.resumePosition = Math.max(0L, this.player.getContentPosition());
    }

    /**
     * Asks the application class for the factory, sharing BANDWIDTH_METER only when requested.
     * onCreate requests it with the meter, and the result backs the HLS path and
     * createDataSourceFactory.
     */
    private com.google.android.exoplayer2.upstream.DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((CareerPoint) this.getApplication()).buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Builds a DRM session manager whose license requests go to licenseUrl. keyRequestProperties
     * is a flat array of header name and value pairs, read two at a time, and an odd trailing
     * entry is skipped. For example, ["A","1","B"] sets header A to 1 and ignores B.
     */
    private com.google.android.exoplayer2.drm.DrmSessionManager buildDrmSessionManager(UUID uuid, String licenseUrl,
            String[] keyRequestProperties) throws com.google.android.exoplayer2.drm.UnsupportedDrmException {
        int i = 0;
        com.google.android.exoplayer2.drm.HttpMediaDrmCallback drmCallback = new com.google.android.exoplayer2.drm.HttpMediaDrmCallback(licenseUrl, this.buildHttpDataSourceFactory(false));
        if (keyRequestProperties != null) {
            for (; i < keyRequestProperties.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestProperties[i], keyRequestProperties[i + 1]);
            }
        }
        return new com.google.android.exoplayer2.drm.DefaultDrmSessionManager(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null);
    }

    private com.google.android.exoplayer2.upstream.HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return ((CareerPoint) this.getApplication()).buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Chooses the MediaSource from urlType alone. "stream" builds an HLS source over
     * mediaDataSourceFactory; anything else builds a progressive source that reads through the
     * disk cache. Both receive drmSessionManager, which stays null unless the intent named a DRM
     * scheme.
     */
    private MediaSource buildMediaSource(Uri uri, String extension) {
        if (TextUtils.isEmpty(extension)) {
            Util.inferContentType(uri);
        } else {
            Util.inferContentType("." + extension);
        }
        if (this.urlType.equalsIgnoreCase("stream")) {
            return new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(this.mediaDataSourceFactory)
                    .setDrmSessionManager(this.drmSessionManager).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
        }
        // A new cache factory is built on each call. 104857600 is passed on to sharedCache as the
        // size limit, and 5242880 bytes is the largest single cache file.
        return new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(new CacheDataSourceFactory(this, 104857600L, 5242880L),
                new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory()).setDrmSessionManager(this.drmSessionManager).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
    }

    /**
     * -1 tells initializePlayer there is nothing to resume. The position value is Long.MIN_VALUE +
     * 1, ExoPlayer's C.TIME_UNSET.
     */
    private void resetPlaybackPosition() {
        this.resumeWindow = -1;
        this.resumePosition = -9223372036854775807L;
    }

    /**
     * Forces portrait and switches the icon back to expand. The per-orientation view changes are
     * made in onConfigurationChanged.
     */
    private void exitFullscreen() {
        this.mExoPlayerFullscreen = false;
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.mFullScreenIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_expand));
    }

    /**
     * Wraps mediaSource with IMA ads, reaching the IMA classes by reflection so the app runs
     * without the IMA extension. The loader and an overlay FrameLayout are created once and reused
     * while the same tag stays loaded. initializePlayer releases them first when the tag changes.
     * Any reflective failure goes to the caller, which shows a toast and keeps the plain source.
     */
    private MediaSource buildAdsMediaSource(MediaSource mediaSource, Uri adTagUri) throws Exception {
        Class<?> loaderClass = Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsLoader");
        if (this.imaAdsLoader == null) {
            this.imaAdsLoader = loaderClass.getConstructor(Context.class, Uri.class).newInstance(this, adTagUri);
            this.adOverlayViewGroup = new FrameLayout(this);
            this.simpleExoPlayerView.getOverlayFrameLayout().addView(this.adOverlayViewGroup);
        }
        return (MediaSource) Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsMediaSource")
                .getConstructor(MediaSource.class, com.google.android.exoplayer2.upstream.DataSource.Factory.class, loaderClass, ViewGroup.class)
                .newInstance(mediaSource, this.mediaDataSourceFactory, this.imaAdsLoader, this.adOverlayViewGroup);
    }

    /**
     * Chat lives under "zalvaNo_chat/" plus the video's chat node. Quiz data uses the live quiz
     * node under its own roots.
     */
    private void setupChat() {
        // Wires the chat. Both send buttons push messages to the chat node, the two adapters share
        // chatMessages, and a child listener fills that list as messages arrive.
        this.resetChatState();
        this.chatNode = "zalvaNo_chat/";
        this.mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference()
                .child(CommonUtils.newBuilder("zalvaNo_chat/").append(this.video.getChat_node()).toString());
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user id of "0" is treated as a guest and may not post from the portrait input.
                if (AppPreferences.getInstance().getUser().getId().equalsIgnoreCase("0")) {
                    Toast.makeText(LiveAwsActivityNew.this.activity, LiveAwsActivityNew.this.activity.getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                Calendar instance = Calendar.getInstance();
                // 12-hour time with an AM/PM marker in the default locale: 14:05 becomes "02:05
                // PM".
                String date = new SimpleDateFormat("hh:mm aa").format(instance.getTime());
                if (LiveAwsActivityNew.this.chatMessages.size() == 0) {
                    HashMap<String, String> childUpdates = new HashMap<>();
                    childUpdates.put("name", AppPreferences.getInstance().getUser().getName());
                    childUpdates.put("id", AppPreferences.getInstance().getUser().getId());
                    childUpdates.put("date", date);
                }
                if (!LiveAwsActivityNew.this.chatMessageInput.getText().toString().equals("")) {
                    chatPojo message = new chatPojo(CommonUtils.getUserId(),
                            LiveAwsActivityNew.this.chatMessageInput.getText().toString(), CommonUtils.getUserName(),
                            date, "1", AppPreferences.getInstance().getUser().getProfile_picture(), "android");
                    try {
                        // push() creates a unique, time-ordered child key, so messages from
                        // several senders do not overwrite each other.
                        LiveAwsActivityNew.getChatReference(LiveAwsActivityNew.this).push().setValue(message);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    LiveAwsActivityNew.this.chatMessageInput.setText("");
                    AppUtils2.hideKeyboard(LiveAwsActivityNew.this);
                } else {
                    AppUtils2.showSnackbar(LiveAwsActivityNew.this.sendButton, "Please enter your query first.");
                }
            }
        });
        this.transSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar instance = Calendar.getInstance();
                String date = new SimpleDateFormat("hh:mm aa").format(instance.getTime());
                if (LiveAwsActivityNew.this.chatMessages.size() == 0) {
                    HashMap<String, String> childUpdates = new HashMap<>();
                    childUpdates.put("name", AppPreferences.getInstance().getUser().getName());
                    childUpdates.put("id", AppPreferences.getInstance().getUser().getId());
                    childUpdates.put("date", date);
                }
                // The landscape input trims its text before both the empty check and sending,
                // while the portrait input sends its text as typed.
                if (!LiveAwsActivityNew.this.transChatInput.getText().toString().trim().equals("")) {
                    chatPojo message = new chatPojo(CommonUtils.getUserId(),
                            LiveAwsActivityNew.this.transChatInput.getText().toString().trim(),
                            CommonUtils.getUserName(), date, "1",
                            AppPreferences.getInstance().getUser().getProfile_picture(), "android");
                    LiveAwsActivityNew.getChatReference(LiveAwsActivityNew.this).push().setValue(message);
                    LiveAwsActivityNew.this.transChatInput.setText("");
                    AppUtils2.hideKeyboard(LiveAwsActivityNew.this);
                } else {
                    AppUtils2.showSnackbar(LiveAwsActivityNew.this.transSendButton, "Please enter your query first.");
                }
            }
        });
        // The list is emptied before the adapters are built. Firebase replays existing children
        // when a child listener attaches, so the history refills it from scratch.
        this.chatMessages.clear();
        this.chatAdapter = new ChatAdapter(this, "", this.chatMessages, this.video.getChat_node(), this.chatNode,
                this.video.getChat_type());
        this.transChatAdapter = new ChatAdapter(this, "trans", this.chatMessages, this.video.getChat_node(),
                this.chatNode, this.video.getChat_type());
        // stackFromEnd keeps the newest messages at the bottom of the portrait list.
        LinearLayoutManager layoutManager = this.chatLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.recyclerChat.setLayoutManager(layoutManager);
        this.chatLayoutManager.setStackFromEnd(true);
        this.recyclerChat.setAdapter(this.chatAdapter);
        this.trans_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.trans_recycler_view.setAdapter(this.transChatAdapter);
        this.mFirebaseDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataSnapshot.getValue();
            }
        });
        this.chatListener = this.mFirebaseDatabaseReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                dataSnapshot.getKey();
                chatPojo value = dataSnapshot.getValue(chatPojo.class);
                value.getId();
                String logMessage = "onChildAdded: " + value;
                value.setKey(dataSnapshot.getKey());
                // Only three kinds of message are kept: the user's own non-admin messages,
                // messages whose original author is the current user, and admin messages with no
                // original. Another user's ordinary message is dropped, but both adapters are
                // still notified.
                if (AppPreferences.getInstance().getUser().getId().equals(value.getId()) && !value.getType().equals("admin")
                        || value.getOriginal() != null && CommonUtils.isCurrentUser(value.getOriginal().getId())
                        || value.getType().equals("admin") && value.getOriginal() == null) {
                    LiveAwsActivityNew.this.chatMessages.add(value);
                }
                LiveAwsActivityNew.this.chatAdapter.notifyDataSetChanged();
                LiveAwsActivityNew.this.transChatAdapter.notifyDataSetChanged();
                // Scrolling to size, one past the last index, takes both lists to their end.
                LiveAwsActivityNew.getRecyclerChat(LiveAwsActivityNew.this).smoothScrollToPosition(LiveAwsActivityNew.this.chatMessages.size());
                LiveAwsActivityNew.getTransRecyclerView(LiveAwsActivityNew.this)
                        .smoothScrollToPosition(LiveAwsActivityNew.this.chatMessages.size());
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                dataSnapshot.getKey();
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }
        });
    }

    /**
     * Formats milliseconds as HH:MM:SS for bookmarks. 3723000 ms gives 01:02:03, and anything
     * below 1 ms gives 00:00:00. Hours are not wrapped at 24.
     */
    private String formatTime(long millis) {
        if (millis < 1L) {
            return "00:00:00";
        }
        Locale locale = Locale.getDefault();
        Object[] values = new Object[3];
        TimeUnit unit = TimeUnit.MILLISECONDS;
        values[0] = unit.toHours(millis);
        values[1] = unit.toMinutes(millis) - TimeUnit.HOURS.toMinutes(unit.toHours(millis));
        values[2] = unit.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(millis));
        return String.format(locale, "%02d:%02d:%02d", values);
    }

    /**
     * Sums the vote counts of all ten options, each parsed from text. Every field must hold
     * integer text, even for options the question does not use, or BigInteger throws
     * NumberFormatException. For example, counts 3, 5 and 2 with the rest "0" give 10.
     */
    private long getTotalVotes(quiz_response response) {
        long total = 0L;
        for (int i = 1; i <= 10; i++) {
            BigInteger votes;
            switch (i) {
                case 1:
                    votes = new BigInteger(response.getOpt_1());
                    break;
                case 2:
                    votes = new BigInteger(response.getOpt_2());
                    break;
                case 3:
                    votes = new BigInteger(response.getOpt_3());
                    break;
                case 4:
                    votes = new BigInteger(response.getOpt_4());
                    break;
                case 5:
                    votes = new BigInteger(response.getOpt_5());
                    break;
                case 6:
                    votes = new BigInteger(response.getOpt_6());
                    break;
                case 7:
                    votes = new BigInteger(response.getOpt_7());
                    break;
                case 8:
                    votes = new BigInteger(response.getOpt_8());
                    break;
                case 9:
                    votes = new BigInteger(response.getOpt_9());
                    break;
                case 10:
                    votes = new BigInteger(response.getOpt_10());
                    break;
                default:
                    continue;
            }
            total = votes.intValue() + total;
        }
        return total;
    }

    /**
     * Records the watch time and, when upload is true, sends it. Unless state was just restored,
     * leftTime becomes totalRemainingtime in whole seconds (125400 ms gives "125") and is written
     * back into the Video. With a network, the server reply may report no time left. That stops
     * the online timer and the player and hides bookmarking, and a pending back press then
     * finishes the activity.
     */
    private void saveWatchTime(boolean upload) {
        if (!this.restoredFromState) {
            String remaining = this.leftTime = String.valueOf(this.totalRemainingtime / 1000L);
            this.video.setRemaining_time(remaining);
        }
        AppPreferences.getInstance().getString("jwt");
        if (upload) {
            if (AppUtils2.isNetworkAvailable(this.activity)) {
                ApiClient.createService(WebInterface.class)
                        .API_UPDATE_VIDEO_VIEW(CommonUtils.getUserId(), "1",
                                AppPreferences.getInstance().getString("tile_id"), this.courseId, this.videoId,
                                this.playTime, this.leftTime)
                        .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable throwable) {
                        LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                        Toast.makeText(activityRef.activity,
                                activityRef.getResources().getString(R.string.Retry_with_Internet_connection),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() != null) {
                            JsonElement responseBody = response.body();
                            try {
                                JSONObject object = new JSONObject(responseBody.toString());
                                Gson gson = new com.google.gson.Gson();
                                LiveAwsActivityNew.this.activity.getLocalClassName();
                                object.toString();
                                object.toString();
                                if (object.optString("status").equals("true")) {
                                    // timeLeft in the reply's data object must be integer text;
                                    // zero or less means the server considers the allowance used
                                    // up.
                                    if (Integer.parseInt(gson.fromJson(object.getJSONObject("data").toString(), Data.class)
                                            .getTimeLeft()) <= 0) {
                                        if (LiveAwsActivityNew.getExecutorService(LiveAwsActivityNew.this) != null) {
                                            LiveAwsActivityNew.getExecutorService(LiveAwsActivityNew.this).shutdown();
                                        }
                                        if (LiveAwsActivityNew.getPlayer(LiveAwsActivityNew.this) != null) {
                                            LiveAwsActivityNew.getPlayer(LiveAwsActivityNew.this).stop();
                                        }
                                        if (LiveAwsActivityNew.this.video.getVideo_type().equals("0")
                                                && LiveAwsActivityNew.this.video.getIs_vod().equals("1")) {
                                            LiveAwsActivityNew.getTextOverLay(LiveAwsActivityNew.this)
                                                    .setVisibility(View.VISIBLE);
                                        }
                                        LiveAwsActivityNew.getAddBookmark(LiveAwsActivityNew.this).setVisibility(View.GONE);
                                    }
                                    if (LiveAwsActivityNew.isOnBackpressed(LiveAwsActivityNew.this)) {
                                        LiveAwsActivityNew.this.finish();
                                    }
                                } else {
                                    SessionUtils.handleSessionCode(LiveAwsActivityNew.this.activity,
                                            object.optString("auth_code"));
                                    LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                                    activityRef.showApiError(
                                            activityRef.getResources().getString(R.string.Retry_with_Internet_connection),
                                            "https://service.example/index.php/api/courses/course/update_video_view_time");
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Adds or deletes a bookmark through the API; action "1" comes from showDialog and "2" from
     * deleteBookmark. The reply's data array is the full bookmark list. It replaces the static
     * list in place, so the adapter holding the same list shows it. A loading dialog covers the
     * request and is cancelled on every path.
     */
    private void updateBookmark(String bookmarkId, String time, String title, String action) {
        final LoadingDialog loadingDialog = new LoadingDialog(this.activity);
        loadingDialog.show();
        if (AppUtils2.isNetworkAvailable(this)) {
            ApiClient.createService(WebInterface.class)
                    .API_USER_BOOKMARK(CommonUtils.getUserId(), bookmarkId, this.videoId, time, title, action)
                    .enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                    loadingDialog.cancel();
                    CommonUtils.handleFailure(throwable, LiveAwsActivityNew.this.activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    loadingDialog.cancel();
                    Gson gson = new com.google.gson.Gson();
                    if (response.body() != null) {
                        JsonElement responseBody = response.body();
                        JSONObject object = null;
                        try {
                            object = new JSONObject(responseBody.toString());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        if (object.optString("status").equals("true")) {
                            Type type = new com.google.gson.reflect.TypeToken<ArrayList<Bookmark>>() {
                            }.getType();
                            List list = (List) gson.fromJson(object.optJSONArray("data").toString(), type);
                            if (list != null) {
                                LiveAwsActivityNew.getBooks().clear();
                                LiveAwsActivityNew.getBooks().addAll(list);
                                LiveAwsActivityNew.getBookmarkAdapter(LiveAwsActivityNew.this).notifyDataSetChanged();
                            }
                        } else {
                            loadingDialog.cancel();
                            SessionUtils.handleSessionCode(LiveAwsActivityNew.this.activity, object.optString("auth_code"));
                        }
                    }
                }
            });
        } else {
            loadingDialog.cancel();
            Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Listens on zalvaNo_quiz/<live quiz node>. Added and changed children both go to
     * handleQuizSnapshot, so updating a child announces its question again. The handle is kept for
     * onDestroy.
     */
    private void listenForQuiz() {
        this.quizListener = (this.mFirebaseDatabaseReference2 = FirebaseDatabase.getInstance().getReference()
                .child(CommonUtils.newBuilder("zalvaNo_quiz/").append(this.video.getLive_quiz_node()).toString()))
                .addChildEventListener(new ChildEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                LiveAwsActivityNew.handleQuizEvent(LiveAwsActivityNew.this, dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                LiveAwsActivityNew.handleQuizEvent(LiveAwsActivityNew.this, dataSnapshot);
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }
        });
    }

    /**
     * Follows the same pattern on zalvaNo_quiz_response/<live quiz node>, sending every added or
     * changed result to handleQuizResponse.
     */
    private void listenForQuizResponse() {
        this.quizResponseListener = (this.mFirebaseDatabaseReference3 = FirebaseDatabase.getInstance().getReference()
                .child(CommonUtils.newBuilder("zalvaNo_quiz_response/").append(this.video.getLive_quiz_node()).toString()))
                .addChildEventListener(new ChildEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                LiveAwsActivityNew.handleQuizResponseEvent(LiveAwsActivityNew.this, dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                LiveAwsActivityNew.handleQuizResponseEvent(LiveAwsActivityNew.this, dataSnapshot);
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }
        });
    }

    public static void submitQuizFrom(LiveAwsActivityNew liveAwsActivityNew) {
        liveAwsActivityNew.submitLiveQuiz();
    }

    /**
     * Starts a single-thread scheduler that fires first after 5 seconds and then every viewTime
     * seconds. Each run moves to the UI thread before checking playback, because the player is
     * read there. startVodCountdown's finish, the watch-time reply and onDestroy shut the
     * scheduler down.
     */
    private void startOnlineTimer() {
        (this.executorService = Executors.newSingleThreadScheduledExecutor()).scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                LiveAwsActivityNew.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (LiveAwsActivityNew.isPlayingFrom(LiveAwsActivityNew.this)) {
                            LiveAwsActivityNew.isActivityLive(LiveAwsActivityNew.this);
                        }
                    }
                });
            }
        }, 5L, viewTime, TimeUnit.SECONDS);
    }

    public static void showIndexFrom(LiveAwsActivityNew liveAwsActivityNew) {
        liveAwsActivityNew.showIndex();
    }

    /**
     * Binds the fullscreen and speed controls inside the player layout, showing the speed label
     * only for a type "0" VOD. A stored speed is applied again. In onCreate this runs before
     * initializePlayer while playbackSpeed is still empty, so the player is not touched then. The
     * fullscreen button toggles according to mExoPlayerFullscreen.
     */
    private void initPlayerViews() {
        this.mFullScreenIcon = (ImageView) this.findViewById(R.id.exo_fullscreen_icon);
        TextView speedView = (TextView) this.findViewById(R.id.speedTV);
        this.speedTV = speedView;
        if (speedView != null) {
            speedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveAwsActivityNew.onSpeedClick(LiveAwsActivityNew.this);
                }
            });
            TextView speedTV;
            int visibility;
            if (this.video.getVideo_type().equals("0") && this.video.getIs_vod().equals("1")) {
                speedTV = this.speedTV;
                visibility = View.VISIBLE;
            } else {
                speedTV = this.speedTV;
                visibility = View.GONE;
            }
            speedTV.setVisibility(visibility);
        }
        if (!TextUtils.isEmpty(this.playbackSpeed)) {
            this.player.setPlaybackParameters(new com.google.android.exoplayer2.PlaybackParameters(Float.valueOf(this.playbackSpeed.replace("x", "")), 1.0F));
        }
        (this.mFullScreenButton = (FrameLayout) this.findViewById(R.id.exo_fullscreen_button))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LiveAwsActivityNew.isExoPlayerFullscreen(LiveAwsActivityNew.this)) {
                    LiveAwsActivityNew.enterFullscreenFrom(LiveAwsActivityNew.this);
                } else {
                    LiveAwsActivityNew.exitFullscreenFrom(LiveAwsActivityNew.this);
                }
            }
        });
    }

    public static TextView getSpeedTV(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.speedTV;
    }

    /**
     * Creates a fullscreen-themed dialog whose back press leaves fullscreen before the default
     * handling closes it.
     */
    private void createFullscreenDialog() {
        this.mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (LiveAwsActivityNew.isExoPlayerFullscreen(LiveAwsActivityNew.this)) {
                    LiveAwsActivityNew.exitFullscreenFrom(LiveAwsActivityNew.this);
                }
                super.onBackPressed();
            }
        };
    }

    public static PlayerView getSimpleExoPlayerView(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.simpleExoPlayerView;
    }

    public static TextView getFloatingText(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.floatingText;
    }

    public static void moveFloatingTextFrom(LiveAwsActivityNew liveAwsActivityNew) {
        liveAwsActivityNew.moveFloatingText();
    }

    /**
     * Builds the player if none exists, then loads the media again. Player setup covers the
     * adaptive track selector, optional DRM from intent extras, renderers, listeners, view binding
     * and the autoplay flag. Media setup builds one source from videoUrl, adds optional ad
     * wrapping, seeks to any saved resume point, prepares, then seeks by seekPosition. It returns
     * early without loading media when DRM cannot be set up or a storage permission request is
     * pending.
     */
    private void initializePlayer() {
        Intent intent = this.getIntent();
        if (this.player == null) {
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
            this.trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(trackSelectionFactory);
            this.trackSelectionHelper = new TrackSelectionHelper(this.trackSelector, trackSelectionFactory);
            drmSessionManager = null;
            this.lastSeenTrackGroupArray = null;
            this.eventLogger = new EventLogger(this.trackSelector);
            UUID drmSchemeUuid;
            // A malformed UUID string here makes UUID.fromString throw IllegalArgumentException.
            if (intent.hasExtra("drm_scheme_uuid")) {
                drmSchemeUuid = UUID.fromString(intent.getStringExtra("drm_scheme_uuid"));
            } else {
                drmSchemeUuid = null;
            }
            if (drmSchemeUuid != null) {
                String drmLicenseUrl = intent.getStringExtra("drm_license_url");
                String[] keyRequestProperties = intent.getStringArrayExtra("drm_key_request_properties");
                int sdkInt = Util.SDK_INT;
                int errorStringId = R.string.error_drm_unknown;
                // Below API 18 DRM is reported as not supported without trying to build a session
                // manager.
                if (sdkInt < 18) {
                    errorStringId = R.string.error_drm_not_supported;
                } else {
                    try {
                        drmSessionManager = this.buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl, keyRequestProperties);
                    } catch (com.google.android.exoplayer2.drm.UnsupportedDrmException ex) {
                        // reason 1 is UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME; other
                        // reasons keep the generic error text.
                        if (ex.reason == 1) {
                            errorStringId = R.string.error_drm_unsupported_scheme;
                        }
                    }
                }
                if (drmSessionManager == null) {
                    this.showToast(errorStringId);
                    return;
                }
            }
            boolean preferExtensionDecoders = intent.getBooleanExtra("prefer_extension_decoders", false);
            // 0, 1 and 2 are DefaultRenderersFactory's OFF, ON and PREFER modes. With extension
            // renderers available and prefer_extension_decoders true the mode is 2; without that
            // extra it is 1.
            int extensionRendererMode = ((CareerPoint) this.getApplication()).useExtensionRenderers()
                    ? (preferExtensionDecoders ? 2 : 1) : 0;
            this.player = new SimpleExoPlayer.Builder(this, new com.google.android.exoplayer2.DefaultRenderersFactory(this).setExtensionRendererMode(extensionRendererMode))
                    .setTrackSelector(this.trackSelector).setBandwidthMeter(BANDWIDTH_METER).build();
            this.player.addListener(this);
            this.player.addAnalyticsListener(this.eventLogger);
            this.simpleExoPlayerView.setPlayer(this.player);
            if (this.video.getVideo_type().equals("5")) {
                try {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
                    // Zero-sized layout params hide the fast-forward and rewind buttons for type
                    // "5" videos, so the user cannot skip through them.
                    this.simpleExoPlayerView.findViewById(R.id.exo_ffwd).setLayoutParams(layoutParams);
                    this.simpleExoPlayerView.findViewById(R.id.exo_rew).setLayoutParams(layoutParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Autoplay follows shouldAutoPlay, which is true on first creation and afterwards
            // holds whatever releasePlayer captured.
            this.player.setPlayWhenReady(this.shouldAutoPlay);
            (this.debugViewHelper = new com.google.android.exoplayer2.util.DebugTextViewHelper(this.player, this.debugTextView)).start();
            // A type "0" VOD whose remaining_time is already "0" is stopped and released right
            // after creation.
            if (this.video.getVideo_type().equals("0") && this.video.getIs_vod().equals("1")
                    && this.video.getRemaining_time().equals("0")) {
                this.player.stop();
                this.player.release();
            }
        }
        intent.getAction();
        Uri[] uris = {Uri.parse(this.videoUrl)};
        String[] extensions = {intent.getStringExtra("extension")};
        // Returns true when it had to ask for storage permission for a local URI.
        // onRequestPermissionsResult then calls initializePlayer again once the permission is
        // granted.
        if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
            return;
        }
        MediaSource[] mediaSources = new MediaSource[1];
        for (int i = 0; i < 1; i++) {
            mediaSources[i] = this.buildMediaSource(uris[i], extensions[i]);
        }
        this.mediaSource = mediaSources[0];
        String adTagUriString = intent.getStringExtra("ad_tag_uri");
        if (adTagUriString != null) {
            Uri adTagUri = Uri.parse(adTagUriString);
            // A different ad tag drops the old loader, so buildAdsMediaSource creates one for the
            // new tag.
            if (!adTagUri.equals(this.loadedAdTagUri)) {
                this.releaseImaAds();
                this.loadedAdTagUri = adTagUri;
            }
            try {
                this.mediaSource = this.buildAdsMediaSource(this.mediaSource, Uri.parse(adTagUriString));
            } catch (Exception ex) {
                this.showToast(R.string.ima_not_loaded);
            }
        } else {
            this.releaseImaAds();
        }
        int resumeWindow = this.resumeWindow;
        boolean haveResumePosition;
        if (resumeWindow != -1) {
            haveResumePosition = true;
        } else {
            haveResumePosition = false;
        }
        // Seeking before prepare and passing resetPosition false keeps the saved point. Without a
        // resume point, prepare starts from the default position.
        if (haveResumePosition) {
            this.player.seekTo(resumeWindow, this.resumePosition);
        }
        this.player.prepare(this.mediaSource, !haveResumePosition, false);
        int seekTo = this.seekPosition;
        // seekPosition is in milliseconds within the current window and applies after any resume
        // seek.
        if (seekTo != 0) {
            this.player.seekTo(seekTo);
        }
        this.inErrorState = false;
        this.updatePlayerControls();
    }

    public static DatabaseReference getChatReference(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.mFirebaseDatabaseReference;
    }

    /**
     * True only for source errors (type 0, TYPE_SOURCE) whose cause chain contains a
     * BehindLiveWindowException, which means a live stream has moved past the playback position.
     */
    private static boolean isBehindLiveWindow(com.google.android.exoplayer2.ExoPlaybackException error) {
        if (error.type != 0) {
            return false;
        }
        for (Throwable cause = error.getSourceException(); cause != null; cause = cause.getCause()) {
            if (cause instanceof com.google.android.exoplayer2.source.BehindLiveWindowException) {
                return true;
            }
        }
        return false;
    }

    public static RecyclerView getRecyclerChat(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.recyclerChat;
    }

    /**
     * Compares class names against ActivityManager's list of running services. Since Android 8.0
     * that list holds only the caller's own services, which is enough to find SensorService.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static RecyclerView getTransRecyclerView(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.trans_recycler_view;
    }

    /**
     * Playing means the player is READY and set to play; a buffering or paused player counts as
     * not playing.
     */
    private boolean isPlayingNow() {
        return this.simpleExoPlayerView.getPlayer().getPlaybackState() == Player.STATE_READY && this.simpleExoPlayerView.getPlayer().getPlayWhenReady();
    }

    public static void handleQuizResponseEvent(LiveAwsActivityNew liveAwsActivityNew, DataSnapshot dataSnapshot) {
        liveAwsActivityNew.handleQuizResponse(dataSnapshot);
    }

    /**
     * Both scroll helpers post the scroll so it runs after the pending layout, then move to x 100
     * and the view's top, measured from its parent.
     */
    public static void scrollToViewTop(final NestedScrollView nestedScrollView, final View view) {
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.scrollTo(100, view.getTop());
            }
        });
    }

    public static void handleQuizEvent(LiveAwsActivityNew liveAwsActivityNew, DataSnapshot dataSnapshot) {
        liveAwsActivityNew.handleQuizSnapshot(dataSnapshot);
    }

    public static void scrollToViewOffset(final NestedScrollView nestedScrollView, final View view) {
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.scrollTo(100, view.getTop());
            }
        });
    }

    public static ScheduledExecutorService getExecutorService(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.executorService;
    }

    public static void showBookmarkPanel(LiveAwsActivityNew liveAwsActivityNew) {
        liveAwsActivityNew.showBookmarks();
    }

    public static TextView getTextOverLay(LiveAwsActivityNew liveAwsActivityNew) {
        return liveAwsActivityNew.textOverLay;
    }

    /**
     * Forces landscape and switches the icon to shrink; onConfigurationChanged makes the layout
     * changes.
     */
    private void enterFullscreen() {
        this.mFullScreenIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_skrink));
        this.mExoPlayerFullscreen = true;
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Shows a readable message only for decoder-initialisation renderer errors, then enters the
     * error state, stopping the clock and hiding bookmarking. A live stream that fell behind its
     * window is prepared again from its default position by clearing the resume point. Any other
     * error saves the position so the retry button resumes there.
     */
    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
        String errorString;
        if (error.type == 1) {
            Exception cause = error.getRendererException();
            if (cause instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) {
                com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderException = (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) cause;
                String decoderName = decoderException.codecInfo == null ? null : decoderException.codecInfo.name;
                if (decoderName == null) {
                    if (decoderException.getCause() instanceof com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException) {
                        errorString = this.getString(R.string.error_querying_decoders);
                    } else if (decoderException.secureDecoderRequired) {
                        errorString = this.getString(R.string.error_no_secure_decoder, decoderException.mimeType);
                    } else {
                        errorString = this.getString(R.string.error_no_decoder, decoderException.mimeType);
                    }
                } else {
                    errorString = this.getString(R.string.error_instantiating_decoder, decoderName);
                }
            } else {
                errorString = null;
            }
        } else {
            errorString = null;
        }
        if (errorString != null) {
            this.showToast(errorString);
        }
        this.inErrorState = true;
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.addBookmark.setVisibility(View.GONE);
        // Clearing the resume point before initializePlayer means the source is prepared with
        // resetPosition true.
        if (isBehindLiveWindow(error)) {
            this.resetPlaybackPosition();
            this.initializePlayer();
        } else {
            this.savePlayerPosition();
            this.updatePlayerControls();
            this.onPlaybackEnded();
        }
    }

    /**
     * Loads the question text into the WebView prefixed with "Ques. ". Type "MT" shows only the
     * matching layout, and "FIB" changes nothing. Any other type shows the MCQ layout and builds
     * its option rows through renderOptions.
     */
    public void showQuestion(QuestionBank questionBank) {
        String questionType = questionBank.getQuestionType();
        questionType.hashCode();
        if (!questionType.equals("MT")) {
            if (!questionType.equals("FIB")) {
                this.mcqOptionsLayout.setVisibility(View.VISIBLE);
                this.matchQuestionLayout.setVisibility(View.GONE);
                this.questionWebView.requestFocus();
                this.questionWebView.getSettings().setLightTouchEnabled(true);
                this.questionWebView.setBackgroundColor(Color.TRANSPARENT);
                this.questionWebView.getSettings().setJavaScriptEnabled(true);
                this.questionWebView.getSettings().setGeolocationEnabled(true);
                this.questionWebView.setSoundEffectsEnabled(true);
                this.questionWebView.loadData(CommonUtils.newBuilder("Ques. ").append(questionBank.getQuestion()).toString(),
                        "text/html", "UTF-8");
                this.renderOptions(questionBank);
            }
        } else {
            this.mcqOptionsLayout.setVisibility(View.GONE);
            this.matchQuestionLayout.setVisibility(View.VISIBLE);
            this.questionWebView.requestFocus();
            this.questionWebView.getSettings().setLightTouchEnabled(true);
            this.questionWebView.setBackgroundColor(Color.TRANSPARENT);
            this.questionWebView.getSettings().setJavaScriptEnabled(true);
            this.questionWebView.getSettings().setGeolocationEnabled(true);
            this.questionWebView.setSoundEffectsEnabled(true);
            this.questionWebView.loadData(CommonUtils.newBuilder("Ques. ").append(questionBank.getQuestion()).toString(),
                    "text/html", "UTF-8");
        }
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    /**
     * Wraps mediaDataSourceFactory in a CacheDataSource with flags 5, which combine
     * FLAG_BLOCK_ON_CACHE (1) and FLAG_IGNORE_CACHE_FOR_UNSET_LENGTH_REQUESTS (4).
     */
    public com.google.android.exoplayer2.upstream.DataSource.Factory createDataSourceFactory() {
        return new com.google.android.exoplayer2.upstream.DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                // The cache is capped at 50 MiB (52428800). A folder takes one cache, so all share LiveAwsActivity's.
                com.google.android.exoplayer2.upstream.cache.SimpleCache simpleCache = LiveAwsActivity.sharedCache(LiveAwsActivityNew.this, 52428800L);
                DataSource upstream = LiveAwsActivityNew.this.mediaDataSourceFactory.createDataSource();
                return new com.google.android.exoplayer2.upstream.cache.CacheDataSource(simpleCache, upstream, 5);
            }
        };
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    /**
     * Refreshes the controls on every track change but warns only once per new track group array.
     * getTypeSupport(2) asks about video and getTypeSupport(1) about audio. A result of 1,
     * RENDERER_SUPPORT_UNSUPPORTED_TRACKS, means tracks exist but no renderer can play them.
     */
    @Override
    public void onTracksChanged(TrackGroupArray lastSeenTrackGroupArray, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
        this.updatePlayerControls();
        if (lastSeenTrackGroupArray != this.lastSeenTrackGroupArray) {
            com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                if (mappedTrackInfo.getTypeSupport(2) == 1) {
                    this.showToast(R.string.error_unsupported_video);
                }
                if (mappedTrackInfo.getTypeSupport(1) == 1) {
                    this.showToast(R.string.error_unsupported_audio);
                }
            }
            this.lastSeenTrackGroupArray = lastSeenTrackGroupArray;
        }
    }

    /**
     * The activity gets each key first, and only keys it leaves unhandled reach the player view,
     * so the player controls respond to hardware keys.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent) || this.simpleExoPlayerView.dispatchKeyEvent(keyEvent);
    }

    /**
     * Outside the error state, the position is saved when the player is released. During the error
     * state, each discontinuity refreshes the point the retry button resumes from.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        if (this.inErrorState) {
            this.savePlayerPosition();
        }
    }

    /**
     * Resets all three tab backgrounds to off-white; each show method then highlights its own tab
     * in white.
     */
    public void resetOptionTabs() {
        this.bookmarkBtn.setBackgroundColor(this.getResources().getColor(R.color.off_white));
        this.indexBtn.setBackgroundColor(this.getResources().getColor(R.color.off_white));
        this.chatBtn.setBackgroundColor(this.getResources().getColor(R.color.off_white));
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean isLoading) {
    }

    /**
     * Keeps the retry strip visible exactly when the player controller is visible.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        this.debugRootView.setVisibility(visibility);
    }

    /**
     * Starts the VOD clock once when a ready player begins playing, with isActivityLive blocking
     * repeats, and cancels it on pause or at the end. Every tick stores the time left, so after a
     * pause at 300000 ms the next countdown starts from 300000.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only a VOD of type "0" drives the watch-time countdown.
        if (playbackState == Player.STATE_READY) {
            if (this.video.getVideo_type().equals("0") && this.video.getIs_vod().equals("1")) {
                if (this.isPlayingNow()) {
                    this.isVideoEnd = false;
                    if (!this.isActivityLive) {
                        this.startVodCountdown(this.totalRemainingtime);
                    }
                    this.isActivityLive = true;
                } else {
                    if (this.countDownTimer != null) {
                        this.countDownTimer.cancel();
                    }
                    this.isActivityLive = false;
                }
            }
        } else if (playbackState == Player.STATE_ENDED) {
            this.isVideoEnd = true;
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
            }
            this.isActivityLive = false;
            this.onPlaybackEnded();
        }
        this.updatePlayerControls();
    }

    public Context getAppContext() {
        return this.appContext;
    }

    /**
     * Shows the message as a toast.
     */
    public void showApiError(String message, String url) {
        this.showToast(message);
    }

    @Override
    public void onLoadingChanged(boolean shuffleModeEnabled) {
    }

    /**
     * In landscape (orientation 2), back only returns to portrait. Otherwise a type "0" VOD with
     * time left stops its clock, releases the player and uploads the watch time before closing,
     * and other videos just stop the clock. isOnBackpress is set first so the onPause that follows
     * does not upload again.
     */
    @Override
    public void onBackPressed() {
        if (this.getResources().getConfiguration().orientation == 2) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.isOnBackpress = true;
            if (this.video.getVideo_type().equals("0") && this.video.getIs_vod().equals("1")
                    && !this.video.getRemaining_time().equals("0")) {
                if (this.countDownTimer != null) {
                    this.countDownTimer.cancel();
                }
                this.releasePlayer();
                this.saveWatchTime(true);
            } else {
                if (this.countDownTimer != null) {
                    this.countDownTimer.cancel();
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * The retry button rebuilds the player. Other views in debugRootView open the track-selection
     * dialog for the renderer index stored in their tag.
     */
    @Override
    public void onClick(View view) {
        if (view == this.retryButton) {
            this.initializePlayer();
        } else if (view.getParent() == this.debugRootView && this.trackSelector.getCurrentMappedTrackInfo() != null) {
            this.trackSelectionHelper.showSelectionDialog(this, ((Button) view).getText(), this.trackSelector.getCurrentMappedTrackInfo(),
                    (Integer) view.getTag());
        }
    }

    /**
     * Lays out the screen again for the new orientation. Portrait (1) shows the chat list, the
     * inline input, the heading and a fixed-height player. Landscape makes the player fill the
     * screen and hides the system UI. Its overlay chat shows only when the chat icon is selected
     * and the video neither has an error nor is a type "0" VOD, and type "5" always shows the chat
     * icon. Any exception is printed and the layout is left as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        try {
            int orientation = configuration.orientation;
            if (configuration.orientation == 1) {
                this.trans_llChat.setVisibility(View.GONE);
                this.transChatInput.setVisibility(View.GONE);
                this.liveChatImage.setVisibility(View.GONE);
                this.study_single_itemLL.setVisibility(View.VISIBLE);
                this.recyclerChat.setVisibility(View.VISIBLE);
                this.trans_recycler_view.setVisibility(View.GONE);
                if (!this.inErrorState && (!this.video.getVideo_type().equals("0") || !this.video.getIs_vod().equals("1"))) {
                    this.llChat.setVisibility(View.VISIBLE);
                } else {
                    this.llChat.setVisibility(View.GONE);
                }
                this.tvHeading.setVisibility(View.VISIBLE);
                // 220dp player height in portrait
                int playerHeight = (int) (this.getResources().getDisplayMetrics().density * 220.0F + 0.5F);
                // -1 is MATCH_PARENT. With density 2.75, 220 × 2.75 + 0.5 = 605.5, which truncates
                // to 605 px, so the +0.5 rounds to the nearest pixel.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, playerHeight);
                this.rootView.setLayoutParams(layoutParams);
            } else {
                this.transChatInput.setVisibility(View.VISIBLE);
                this.trans_llChat.setVisibility(View.VISIBLE);
                this.addBookmark.setVisibility(View.GONE);
                if (this.liveChatImage.isSelected()) {
                    if (!this.inErrorState && (!this.video.getVideo_type().equals("0") || !this.video.getIs_vod().equals("1"))) {
                        this.liveChatImage.setVisibility(View.VISIBLE);
                        this.trans_llChat.setVisibility(View.VISIBLE);
                    } else {
                        this.trans_llChat.setVisibility(View.GONE);
                        this.liveChatImage.setVisibility(View.GONE);
                    }
                } else {
                    this.trans_llChat.setVisibility(View.GONE);
                }
                if (this.video.getVideo_type().equals("5")) {
                    this.liveChatImage.setVisibility(View.VISIBLE);
                }
                this.trans_recycler_view.setVisibility(View.VISIBLE);
                this.recyclerChat.setVisibility(View.GONE);
                this.study_single_itemLL.setVisibility(View.GONE);
                this.recyclerChat.setVisibility(View.GONE);
                this.llChat.setVisibility(View.GONE);
                this.tvHeading.setVisibility(View.GONE);
                AppUtils2.hideSystemUi(this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.rootView.setLayoutParams(layoutParams);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The Video must be loaded from the bundle or the intent before any view setup, because nearly
     * every branch below reads it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils2.hideSystemUi(this);
        if (bundle != null) {
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            // Marks the restore so saveWatchTime keeps the restored leftTime.
            this.restoredFromState = true;
            this.mResumeWindow = bundle.getInt("resumeWindow");
            this.mResumePosition = bundle.getLong("resumePosition");
            this.mExoPlayerFullscreen = bundle.getBoolean("playerFullscreen");
            this.video = (Video) bundle.getSerializable("data");
            this.courseId = bundle.getString("courseId");
            this.videoId = bundle.getString("videoid");
            this.playTime = bundle.getString("totalTime");
            this.leftTime = bundle.getString("leftTime");
            this.totalRemainingtime = bundle.getLong("totalRemainingtime");
            String.valueOf(this.totalRemainingtime);
            this.videoUrl = bundle.getString("url");
            this.urlType = bundle.getString("Urltype");
            this.cookieData = (CloudFrontCookies) bundle.getSerializable("cookie_data");
            new com.google.gson.Gson().toJson(this.video);
        }
        // Intent extras are read after the bundle, so when both exist the intent's URL, type,
        // Video and cookies win.
        if (this.getIntent().getExtras() != null) {
            this.videoUrl = this.getIntent().getExtras().getString("video_link");
            this.urlType = this.getIntent().getExtras().getString("live");
            this.video = (Video) this.getIntent().getSerializableExtra("video");
            this.cookieData = (CloudFrontCookies) this.getIntent().getSerializableExtra("cookie_data");
        }
        this.shouldAutoPlay = true;
        this.resetPlaybackPosition();
        // Built with the shared bandwidth meter; buildMediaSource later uses it for HLS.
        this.mediaDataSourceFactory = this.buildDataSourceFactory(true);
        this.mainHandler = new Handler();
        this.activity = this;
        this.appContext = this;
        this.setContentView(R.layout.player_activity_new);
        this.rootView = this.findViewById(R.id.root_new);
        // Read before the first layout pass, so this is normally 0.
        this.rootHeight = this.rootView.getHeight();
        this.rootView.setOnClickListener(this);
        this.recyclerChat = (RecyclerView) this.findViewById(R.id.recycler_view);
        this.trans_recycler_view = (RecyclerView) this.findViewById(R.id.trans_recycler_view);
        this.trans_llChat = (LinearLayout) this.findViewById(R.id.trans_Layout);
        this.llChat = (LinearLayout) this.findViewById(R.id.linearLayout);
        this.liveChatImage = (ImageView) this.findViewById(R.id.live_chat_image);
        this.tvHeading = (TextView) this.findViewById(R.id.tvHeading);
        this.sendButton = (ImageView) this.findViewById(R.id.iv_send);
        this.transSendButton = (ImageView) this.findViewById(R.id.trans_iv_send);
        this.chatMessageInput = (EditText) this.findViewById(R.id.et_message);
        this.transChatInput = (EditText) this.findViewById(R.id.chat_massage);
        this.addBookmark = (TextView) this.findViewById(R.id.add_bookmark);
        this.study_single_itemLL = (RelativeLayout) this.findViewById(R.id.study_single_itemLL);
        this.debugRootView = (LinearLayout) this.findViewById(R.id.controls_root_new);
        this.debugTextView = (TextView) this.findViewById(R.id.debug_text_view_new);
        this.simpleExoPlayerView = (PlayerView) this.findViewById(R.id.player_view_new);
        this.mcqOptionsLayout = (LinearLayout) this.findViewById(R.id.mcqoptions);
        this.mcqOptionsLayout1 = (LinearLayout) this.findViewById(R.id.mcqoptions1);
        this.answerWebView = (WebView) this.findViewById(R.id.answer);
        this.answerLayout = (LinearLayout) this.findViewById(R.id.AnswerLL);
        this.matchQuestionLayout = (LinearLayout) this.findViewById(R.id.LLmatchinquestion);
        this.matchRecyclerView1 = (RecyclerView) this.findViewById(R.id.rvmatchinquestion1);
        this.matchRecyclerView2 = (RecyclerView) this.findViewById(R.id.rvmatchinquestion2);
        this.matchRecyclerView1.setLayoutManager(new LinearLayoutManager(this.activity));
        this.matchRecyclerView2.setLayoutManager(new LinearLayoutManager(this.activity));
        this.matchRecyclerView2.setHasFixedSize(true);
        this.questionWebView = (WebView) this.findViewById(R.id.tv_question);
        this.contentScrollView = (NestedScrollView) this.findViewById(R.id.nested_scroll_view);
        this.leaderboardScrollView = (NestedScrollView) this.findViewById(R.id.nested_scroll_view1);
        this.liveQuizCard = (CardView) this.findViewById(R.id.live_quiz);
        this.quizDetailLayout = (RelativeLayout) this.findViewById(R.id.quiz_detail);
        this.progressLoader = (MKLoader) this.findViewById(R.id.progess_loder);
        this.messageText = (TextView) this.findViewById(R.id.messege);
        this.submitButton = (Button) this.findViewById(R.id.submit);
        this.timerText = (TextView) this.findViewById(R.id.txtTimer1);
        this.pointsText = (TextView) this.findViewById(R.id.points);
        this.optionViews = new ArrayList<View>();
        this.optionLayouts = new ArrayList<View>();
        this.optionIcons = new ArrayList<View>();
        this.resultViews = new ArrayList<View>();
        this.resultLayouts = new ArrayList<View>();
        this.resultIconViews = new ArrayList<View>();
        // Submitting requires a chosen option and no earlier submission for the current question.
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                if (activityRef.lastSelectedIndex != -1 && !AppConstants.quizSubmitted) {
                    LiveAwsActivityNew.submitQuizFrom(activityRef);
                } else {
                    Toast.makeText(activityRef.activity, "Please select any option.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.createFullscreenDialog();
        this.initPlayerViews();
        this.indexBtn = (TextView) this.findViewById(R.id.index_btn);
        this.txtTimer = (TextView) this.findViewById(R.id.txt_timer);
        this.indexBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveAwsActivityNew.showIndexFrom(LiveAwsActivityNew.this);
            }
        });
        (this.bookmarkBtn = (TextView) this.findViewById(R.id.bookmark_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveAwsActivityNew.showBookmarkPanel(LiveAwsActivityNew.this);
            }
        });
        this.chatBtn = (TextView) this.findViewById(R.id.chat_btn);
        if (this.video.getIs_live().equalsIgnoreCase("1")) {
            this.chatBtn.setVisibility(View.VISIBLE);
        } else {
            this.chatBtn.setVisibility(View.GONE);
        }
        this.chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveAwsActivityNew.showChatPanel(LiveAwsActivityNew.this);
            }
        });
        this.textOverLay = (TextView) this.findViewById(R.id.video_overlay_txt);
        this.txtDesc = (TextView) this.findViewById(R.id.txt_desc);
        (this.floatingText = (TextView) this.findViewById(R.id.floatingText_new))
                .setText(String.format("%s%s%s",
                "                                                                              ",
                CommonUtils.getUserId(),
                "                                                                              "));
        // measure(0, 0) uses UNSPECIFIED specs, giving the padded text its natural size before the
        // first layout.
        this.floatingText.measure(0, 0);
        (this.retryButton = (Button) this.findViewById(R.id.retry_button_new)).setOnClickListener(this);
        this.simpleExoPlayerView.setControllerVisibilityListener(this);
        this.simpleExoPlayerView.requestFocus();
        // A non-empty chat node turns chat on. The tab reads "Live Chat" for live videos and
        // "Chat" otherwise, and chat becomes the selected tab.
        if (!this.video.getChat_node().isEmpty()) {
            this.setupChat();
            String chatLabel = "Live Chat";
            this.tvHeading.setText("Live Chat");
            TextView chatButtonView;
            if (this.video.getIs_live().equals("1")) {
                chatButtonView = (TextView) this.findViewById(R.id.chat_btn);
            } else {
                chatButtonView = (TextView) this.findViewById(R.id.chat_btn);
                chatLabel = "Chat";
            }
            chatButtonView.setText(chatLabel);
            this.tvHeading.setVisibility(View.VISIBLE);
            this.llChat.setVisibility(View.VISIBLE);
            this.showChat();
        } else {
            this.tvHeading.setVisibility(View.GONE);
            this.tvHeading.setText("");
            this.llChat.setVisibility(View.GONE);
        }
        this.findViewById(R.id.quality).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LiveAwsActivityNew.getTrackSelector(LiveAwsActivityNew.this).getCurrentMappedTrackInfo() != null) {
                    TrackSelectionHelper helper = LiveAwsActivityNew.getTrackSelectionHelper(LiveAwsActivityNew.this);
                    LiveAwsActivityNew activityRef = LiveAwsActivityNew.this;
                    helper.showSelectionDialog(activityRef, "Quality",
                            LiveAwsActivityNew.getTrackSelector(activityRef).getCurrentMappedTrackInfo(), 0);
                }
            }
        });
        // Toggles the landscape chat overlay and the icon's selected state, which
        // onConfigurationChanged also reads.
        this.liveChatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    boolean selected = LiveAwsActivityNew.this.liveChatImage.isSelected();
                    int visibility = View.VISIBLE;
                    LinearLayout transChatLayout;
                    if (selected) {
                        LiveAwsActivityNew.this.liveChatImage.setSelected(false);
                        transChatLayout = LiveAwsActivityNew.getTransChatLayout(LiveAwsActivityNew.this);
                        visibility = View.GONE;
                    } else {
                        LiveAwsActivityNew.this.liveChatImage.setSelected(true);
                        transChatLayout = LiveAwsActivityNew.getTransChatLayout(LiveAwsActivityNew.this);
                    }
                    transChatLayout.setVisibility(visibility);
                } catch (Exception ex) {
                }
            }
        });
        this.videoId = this.video.getId();
        this.courseId = AppPreferences.getInstance().getString("id");
        this.playTime = this.video.getPlaytime();
        // remaining_time is in seconds, so "600" gives 600000 ms. The int arithmetic stays exact
        // up to 2147483 seconds.
        this.totalRemainingtime = new BigInteger(this.video.getRemaining_time()).intValue() * 1000;
        this.study_single_itemLL.setVisibility(View.GONE);
        this.liveChatImage.setSelected(false);
        this.txtDesc.setText(this.video.getTitle());
        // A type "0" VOD hides the chat, and hides the index tab when the index is empty. With
        // time left it starts the online timer; otherwise it shows the exhausted state. Other
        // videos hide the index and bookmark tabs and show chat.
        if (this.video.getVideo_type().equals("0") && this.video.getIs_vod().equals("1")) {
            if (this.video.getIndex().size() == 0) {
                this.indexBtn.setVisibility(View.GONE);
            }
            this.llChat.setVisibility(View.GONE);
            this.trans_llChat.setVisibility(View.GONE);
            if (Integer.parseInt(this.video.getRemaining_time()) <= 0) {
                if (this.video.getIs_vod().equals("1")) {
                    this.textOverLay.setVisibility(View.VISIBLE);
                }
                this.findViewById(R.id.quality).setVisibility(View.GONE);
                this.addBookmark.setVisibility(View.GONE);
            } else {
                this.startOnlineTimer();
            }
        } else {
            this.findViewById(R.id.index_btn).setVisibility(View.GONE);
            this.findViewById(R.id.bookmark_btn).setVisibility(View.GONE);
            this.findViewById(R.id.chat_btn).setVisibility(View.VISIBLE);
        }
        // The static books field, this adapter and the Video share one list, which updateBookmark
        // refreshes in place.
        List bookmarks = books = this.video.getBookmark();
        this.bookmarkAdapter = new BookmarkAdapter(this, bookmarks, "live_new");
        this.indexAdapter = new BookmarkPreviewAdapter(this, this.video.getIndex());
        AppConstants.playerOpen = "true";
        // On API 23 and below the player is built here, while onStart builds it above that. On
        // first creation player is still null at this point.
        if (Util.SDK_INT <= 23 || this.player == null) {
            this.initializePlayer();
        }
        // Set visible just before moveFloatingText hides it again and starts its cycle.
        this.floatingText.setVisibility(View.VISIBLE);
        this.moveFloatingText();
    }

    /**
     * Stops the sensor service, the online timer and the player, detaches each Firebase listener
     * that was attached, and releases the ads before the base teardown.
     */
    @Override
    public void onDestroy() {
        this.stopService(this.sensorServiceIntent);
        if (this.executorService != null) {
            this.executorService.shutdown();
        }
        this.releasePlayer();
        if (this.chatListener != null) {
            this.mFirebaseDatabaseReference.removeEventListener(this.chatListener);
        }
        if (this.quizListener != null) {
            this.mFirebaseDatabaseReference2.removeEventListener(this.quizListener);
        }
        if (this.quizResponseListener != null) {
            this.mFirebaseDatabaseReference3.removeEventListener(this.quizResponseListener);
        }
        this.releaseImaAds();
        super.onDestroy();
    }

    /**
     * Releases the old player and clears the resume point, so the next initializePlayer plays the
     * media from the beginning with autoplay.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.releasePlayer();
        this.shouldAutoPlay = true;
        this.resetPlaybackPosition();
        this.setIntent(intent);
    }

    /**
     * Clears isActivityLive so onResume or the next ready state can restart the clock. For a type
     * "0" VOD with time left, the clock is stopped and the watch time uploaded. This is skipped
     * when the pause comes from a back press that already uploaded.
     */
    @Override
    public void onPause() {
        this.isActivityLive = false;
        this.stopService(this.sensorServiceIntent);
        super.onPause();
        if (this.video.getVideo_type().equals("0") && this.video.getIs_vod().equals("1")
                && !this.video.getRemaining_time().equals("0") && !this.isOnBackpress) {
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
            }
            this.saveWatchTime(true);
        }
    }

    /**
     * A grantResults entry of 0 is PackageManager.PERMISSION_GRANTED, and the player is then
     * built. Otherwise the activity closes after a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == 0) {
            this.initializePlayer();
        } else {
            this.showToast(R.string.storage_permission_denied);
            this.finish();
        }
    }

    /**
     * Restores the same keys as the bundle branch of onCreate. It runs after onStart, so any
     * player built in onStart has already used the values from onCreate.
     */
    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        WebInterface webInterface = ApiClient.createService(WebInterface.class);
        this.restoredFromState = true;
        this.video = (Video) bundle.getSerializable("data");
        this.courseId = bundle.getString("courseId");
        this.videoId = bundle.getString("videoid");
        this.playTime = bundle.getString("totalTime");
        this.leftTime = bundle.getString("leftTime");
        this.totalRemainingtime = bundle.getLong("totalRemainingtime");
        this.videoUrl = bundle.getString("url");
        this.urlType = bundle.getString("Urltype");
        this.cookieData = (CloudFrontCookies) bundle.getSerializable("cookie_data");
        new com.google.gson.Gson().toJson(this.video);
    }

    /**
     * Starts SensorService unless it is already running, installs the shared cookie manager and
     * restores landscape if fullscreen was on. It also restarts the VOD clock when playback
     * continued without it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.simpleExoPlayerView == null) {
            this.simpleExoPlayerView = (PlayerView) this.findViewById(R.id.player_view_new);
            this.initPlayerViews();
        }
        this.mSensorService = new SensorService(this.getAppContext());
        this.sensorServiceIntent = new Intent(this.getAppContext(), this.mSensorService.getClass());
        if (!this.isServiceRunning(this.mSensorService.getClass())) {
            this.startService(this.sensorServiceIntent);
        }
        CookieHandler cookieHandler = CookieHandler.getDefault();
        CookieManager cookieManager = DEFAULT_COOKIE_MANAGER;
        if (cookieHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        this.resetChatState();
        if (this.mExoPlayerFullscreen) {
            this.mFullScreenIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_skrink));
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (this.video.getVideo_type().equals("0") && this.video.getIs_vod().equals("1") && this.player != null
                && !this.isActivityLive && this.isPlayingNow()) {
            this.startVodCountdown(this.totalRemainingtime);
            this.isActivityLive = true;
        }
    }

    /**
     * Saves the fields that onCreate and onRestoreInstanceState read back. restoredFromState is
     * cleared so saveWatchTime recomputes leftTime meanwhile.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.restoredFromState = false;
        bundle.putInt("resumeWindow", this.mResumeWindow);
        bundle.putLong("resumePosition", this.mResumePosition);
        bundle.putBoolean("playerFullscreen", this.mExoPlayerFullscreen);
        bundle.putSerializable("data", this.video);
        bundle.putString("courseId", this.courseId);
        bundle.putString("videoid", this.videoId);
        bundle.putString("totalTime", this.playTime);
        bundle.putString("leftTime", this.leftTime);
        bundle.putLong("totalRemainingtime", this.totalRemainingtime);
        bundle.putString("url", this.videoUrl);
        bundle.putString("Urltype", this.urlType);
        bundle.putSerializable("cookie_data", this.cookieData);
        new com.google.gson.Gson().toJson(this.video);
    }

    /**
     * From API 24 the player lives from onStart to onStop, so it stays active while the activity
     * is visible, including in multi-window mode.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            this.initializePlayer();
        }
    }

    /**
     * Also writes the online timestamp each time the activity stops.
     */
    @Override
    public void onStop() {
        if (Util.SDK_INT > 23) {
            this.releasePlayer();
        }
        this.updateOnlineStatus();
        super.onStop();
    }

    /**
     * Inflates one selectable option row: the letter goes in the icon, optionHtml in a WebView and
     * the 0-based index in the tag read by optionClickListener. The row, its inner layout and its
     * icon are added to three parallel lists. optionLayout ends up pointing at the last row built.
     */
    public LinearLayout createOptionView(QuestionBank questionBank, String label, String optionHtml, String tag,
            boolean hideRadio, int index) {
        LinearLayout layout = (LinearLayout) View.inflate(this.activity, R.layout.layout_option_test_view, null);
        TextView iconView = (TextView) layout.findViewById(R.id.optionIconTV);
        WebView optionWebView = (WebView) layout.findViewById(R.id.optionTextTV);
        RadioButton radioButton = (RadioButton) layout.findViewById(R.id.radioRB);
        (this.optionLayout = (LinearLayout) layout.findViewById(R.id.viewLL))
                .setBackground(this.getResources().getDrawable(R.drawable.bg_mcq_selected_livequiz));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 10, 0, 0);
        if (hideRadio) {
            radioButton.setVisibility(View.GONE);
        }
        layout.setLayoutParams(layoutParams);
        iconView.setText(label);
        iconView.setGravity(Gravity.CENTER);
        optionWebView.loadData(optionHtml, "text/html", "UTF-8");
        layout.setTag(Integer.valueOf(index));
        this.optionViews.add(layout);
        this.optionLayouts.add(this.optionLayout);
        this.optionIcons.add(iconView);
        layout.setOnClickListener(this.optionClickListener);
        return layout;
    }

    /**
     * Inflates one result row with the letter and the raw vote count. If the option is the 1-based
     * answer, the row gets a green bar with a tick; otherwise it gets a red bar with a cross. The
     * row's target percentage is queued in progressItems for renderResults to animate. When the
     * row is the user's pick, its HTML and label become the answer section text.
     */
    public LinearLayout createResultView(QuestionBank questionBank, String votes, String label, String optionHtml,
            String tag, boolean hideSign, int index, long totalVotes) {
        LinearLayout layout = (LinearLayout) View.inflate(this.activity, R.layout.livequizresult_layout, null);
        TextView iconView = (TextView) layout.findViewById(R.id.optionIconTV);
        TextView votesView = (TextView) layout.findViewById(R.id.ans);
        ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressbar);
        RelativeLayout signLayout = (RelativeLayout) layout.findViewById(R.id.relativeLL);
        ImageButton signButton = (ImageButton) layout.findViewById(R.id.sign);
        this.resultLayout = (LinearLayout) layout.findViewById(R.id.viewLL1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 4, 0, 0);
        layout.setLayoutParams(layoutParams);
        iconView.setText(label);
        iconView.setGravity(Gravity.CENTER);
        votesView.setText("" + votes);
        int selectedOption = this.lastSelectedIndex + 1;
        int optionNumber = index + 1;
        if (selectedOption == optionNumber) {
            this.answerHtml = optionHtml;
            this.answerText = CommonUtils.concat("Your Ans:- (", label, ") ");
        }
        Resources resources;
        int signDrawable;
        // answer is a 1-based option number, so "2" marks row B correct.
        if (optionNumber == Integer.parseInt(questionBank.getAnswer())) {
            progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.progressbar_green));
            signLayout.setBackground(this.getResources().getDrawable(R.drawable.circle));
            resources = this.getResources();
            signDrawable = R.drawable.ic_check_black_24dp;
        } else {
            progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.progressbar_red));
            signLayout.setBackground(this.getResources().getDrawable(R.drawable.circle9));
            resources = this.getResources();
            signDrawable = R.drawable.ic_close_black_24dp;
        }
        signButton.setBackground(resources.getDrawable(signDrawable));
        if (totalVotes != 0L) {
            // The percentage rounds down: 3 votes of 10 give 300 / 10 = 30, and 1 vote of 3 gives
            // 33. With no votes at all, every bar targets 0.
            int percent = (int) (Integer.parseInt(votes) * 100 / totalVotes);
            this.progressItems.add(new ProgressPojo(progressBar, percent));
        } else {
            this.progressItems.add(new ProgressPojo(progressBar, 0));
        }
        layout.setTag(Integer.valueOf(index));
        this.resultViews.add(layout);
        this.resultLayouts.add(this.resultLayout);
        this.resultIconViews.add(iconView);
        return layout;
    }

    /**
     * Guests (id "0") are refused. The bookmark time is the player position, formatted as HH:MM:SS
     * when the dialog opens. A non-empty title submits it as action "1", and opening the dialog
     * clears isActivityLive.
     */
    public void showDialog(View view) {
        if (AppPreferences.getInstance().getUser().getId().equalsIgnoreCase("0")) {
            Toast.makeText(this.activity, this.activity.getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
            return;
        }
        this.isActivityLive = false;
        final String time = this.formatTime(this.player.getCurrentPosition());
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_book_dialog);
        ((TextView) dialog.findViewById(R.id.text_dialog_time)).setText("Time :" + time);
        final EditText titleInput = (EditText) dialog.findViewById(R.id.nameTV);
        dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                String title = titleInput.getText().toString();
                if (title.length() > 0) {
                    dialog.dismiss();
                    LiveAwsActivityNew.addBookmarkFrom(LiveAwsActivityNew.this, "", time, title, "1");
                } else {
                    Toast.makeText(LiveAwsActivityNew.this.activity, "Add Tittle", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    public void deleteBookmark(Bookmark bookmark) {
        this.updateBookmark(bookmark.getId(), "", "", "2");
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    /**
     * Turns an HH:MM:SS bookmark time back into a seek: "01:02:03" gives 3600 + 120 + 3 = 3723 s,
     * so the player seeks to 3723000 ms. The seek happens only without an error and with watch
     * time left; otherwise a toast explains why.
     */
    public void seekToBookmark(Bookmark bookmark) {
        String[] parts = bookmark.getTime().split(":");
        int hoursInSeconds = Integer.parseInt(parts[0]) * 60 * 60;
        int minutesAndHours = Integer.parseInt(parts[1]) * 60 + hoursInSeconds;
        long seconds = Integer.parseInt(parts[2]) + minutesAndHours;
        String message;
        if (this.inErrorState) {
            message = "Unable to play video";
        } else {
            if (Integer.parseInt(this.video.getRemaining_time()) > 0) {
                this.isActivityLive = true;
                this.player.seekTo(seconds * 1000L);
                return;
            }
            message = "Video Time exhausted";
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Data source factory for progressive downloads. Each source reads through the shared
     * SimpleCache and falls back to a default HTTP or file source. It writes to the cache through
     * a sink that splits the data into files of at most maxFileSize bytes.
     */
    public class CacheDataSourceFactory implements com.google.android.exoplayer2.upstream.DataSource.Factory {
        private final Context context;
        private final long maxCacheSize;
        private final long maxFileSize;
        private final com.google.android.exoplayer2.upstream.DefaultDataSourceFactory defaultDatasourceFactory;

        public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
            this.context = context;
            this.maxCacheSize = maxCacheSize;
            this.maxFileSize = maxFileSize;
            // User agent for the HTTP source, built from the app name.
            String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
            DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
            this.defaultDatasourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context, bandwidthMeter, new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
        }

        @Override
        public DataSource createDataSource() {
            com.google.android.exoplayer2.upstream.cache.SimpleCache simpleCache = LiveAwsActivity.sharedCache(this.context, this.maxCacheSize);
            // Flags 3 combine FLAG_BLOCK_ON_CACHE (1) and FLAG_IGNORE_CACHE_ON_ERROR (2). Reads
            // wait when a cache span is locked, and a cache read error falls back to the upstream
            // source. The null event listener means cache events are not reported.
            return new com.google.android.exoplayer2.upstream.cache.CacheDataSource(simpleCache, this.defaultDatasourceFactory.createDataSource(), new com.google.android.exoplayer2.upstream.FileDataSource(),
                    new com.google.android.exoplayer2.upstream.cache.CacheDataSink(simpleCache, this.maxFileSize), 3, null);
        }
    }
}

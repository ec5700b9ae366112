/*
 * Plays one video, named by the "video_link" intent extra, in an ExoPlayer view, and keeps a chat
 * list beside it that is backed by mFirebaseDatabaseReference. The "live" extra chooses the
 * source: "stream" builds an HLS source over the shared HTTP factory, and any other value builds a
 * progressive source that reads through the static disk cache. initializePlayer builds the player
 * and track selector when none exists, and on every call builds, prepares and seeks a fresh media
 * source. releasePlayer saves the play state and position, and the next initializePlayer restores
 * them. The lifecycle callbacks pair those two by SDK level, and player events drive the error
 * state, the retry button and live-edge recovery.
 */
package com.zalvaNo.main.app.CustomViews.ExoSpeedDemo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.CareerPoint;
import com.zalvaNo.main.app.video.Model.chatPojo;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import app.common.CommonUtils;
import app.course.holder.player.TrackSelectionHelper;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.AppUtils;
import app.video.adapter.ChatAdapter;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * An activity that plays media using {@link SimpleExoPlayer}.
 */
public class LiveAwsActivity extends AppCompatActivity
        implements View.OnClickListener, com.google.android.exoplayer2.Player.EventListener, PlayerControlView.VisibilityListener {

  /**
   * Intent extras read by initializePlayer: a UUID string that turns DRM on, the license server
   * URL, a flat key/value array for license requests, and a flag that picks extension renderers
   * over built-in ones.
   */
  public static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
  public static final String DRM_LICENSE_URL_EXTRA = "drm_license_url";
  public static final String DRM_KEY_REQUEST_PROPERTIES_EXTRA = "drm_key_request_properties";
  public static final String PREFER_EXTENSION_DECODERS_EXTRA = "prefer_extension_decoders";

  public static final String ACTION_VIEW = "com.google.android.exoplayer.demo.action.VIEW";
  public static final String EXTENSION_EXTRA = "extension";

  public static final String ACTION_VIEW_LIST =
          "com.google.android.exoplayer.demo.action.VIEW_LIST";
  public static final String URI_LIST_EXTRA = "uri_list";
  public static final String EXTENSION_LIST_EXTRA = "extension_list";

  /**
   * When this extra is present, initializePlayer wraps the source in the IMA ads source, which it
   * loads by reflection; when absent, any loaded ads loader is released.
   */
  public static final String AD_TAG_URI_EXTRA = "ad_tag_uri";

  public static final String TAG = LiveAwsActivity.class.getSimpleName();
  /**
   * Static, so every instance and every player shares one bandwidth estimate; it is given both to
   * the data source factories and to the player builder.
   */
  private static final DefaultBandwidthMeter BANDWIDTH_METER = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
  /**
   * onCreate installs this as the process-wide default cookie handler unless it is already
   * installed.
   */
  private static final CookieManager DEFAULT_COOKIE_MANAGER;
  /**
   * Created lazily by sharedCache and kept for the life of the process, across activity instances.
   */
  private static com.google.android.exoplayer2.upstream.cache.SimpleCache sharedSimpleCache;

  static {
    DEFAULT_COOKIE_MANAGER = new CookieManager();
    DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  /**
   * The one media cache in the app's cache folder. A folder takes a single cache instance, so
   * every player screen reads through this one.
   */
  static synchronized com.google.android.exoplayer2.upstream.cache.SimpleCache sharedCache(Context context, long maxCacheSize) {
    // The first caller's maxCacheSize fixes the evictor, and later callers get the same instance
    // whatever size they pass. For example, if buildMediaSource's factory asks first with 100 MB,
    // a later 50 MB request from buildCachedDataSourceFactory still gets the 100 MB cache.
    if (sharedSimpleCache == null) {
      sharedSimpleCache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(new File(context.getCacheDir(), "media"), new com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor(maxCacheSize));
    }
    return sharedSimpleCache;
  }



  /**
   * These static accessors let the anonymous listeners below reach private state through
   * LiveAwsActivity.this; each returns the field as it is at call time, which is null after
   * releasePlayer for the track selector and helper.
   */
  public static DefaultTrackSelector getTrackSelector(LiveAwsActivity liveAwsActivity) {
    return liveAwsActivity.trackSelector;
  }

  public static TrackSelectionHelper getTrackSelectionHelper(LiveAwsActivity liveAwsActivity) {
    return liveAwsActivity.trackSelectionHelper;
  }

  public static DatabaseReference getDatabaseReference(LiveAwsActivity liveAwsActivity) {
    return liveAwsActivity.mFirebaseDatabaseReference;
  }

  public static RecyclerView getRecyclerChat(LiveAwsActivity liveAwsActivity) {
    return liveAwsActivity.recyclerChat;
  }

  /**
   * Set only in onPlayerStateChanged, when playback ends and isVideoPurchased is true.
   */
  private boolean isVideoEnd = false;
  /**
   * The same list instance is handed to ChatAdapter, so onChildAdded appends here and then only
   * needs notifyDataSetChanged.
   */
  public ArrayList<chatPojo> chatMessages = new ArrayList<>();
  public String videoLink;
  public View rootView;
  public int rootViewHeight;
  public EditText messageInput;
  public ImageView sendButton;
  public ChatAdapter chatAdapter;
  private DatabaseReference mFirebaseDatabaseReference;
  private ChildEventListener chatListener;
  private RecyclerView recyclerChat;
  private PlayerView simpleExoPlayerView;
  private com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager;
  private LinearLayout debugRootView;
  private TextView textOverLay;
  private TextView debugTextView;
  /**
   * Read from the "live" extra in onCreate; buildMediaSource calls equalsIgnoreCase on it, so the
   * extra must be present.
   */
  public String liveType;
  private boolean isVideoPurchased;
  private long lastVideoPlayInMS;
  private long countVideoPlayInMS;
  private Button retryButton;
  private SimpleExoPlayer player;
  public MediaSource mediaSource;
  private DefaultTrackSelector trackSelector;
  private TrackSelectionHelper trackSelectionHelper;
  private com.google.android.exoplayer2.util.DebugTextViewHelper debugViewHelper;
  private TrackGroupArray lastSeenTrackGroupArray;
  /**
   * Whether the next player starts playing on its own; releasePlayer copies the player's
   * play-when-ready flag here.
   */
  private boolean shouldAutoPlay;
  /**
   * A value of -1 means no saved position; otherwise initializePlayer seeks to this window and
   * resumePosition before prepare.
   */
  private int resumeWindow;
  private long resumePosition;
  private Handler mainHandler;
  /**
   * When non-zero, initializePlayer seeks to this position in milliseconds after prepare, which
   * overrides any restored resume position.
   */
  public int initialPlaybackMode;
  private com.google.android.exoplayer2.upstream.DataSource.Factory mediaDataSourceFactory;
  private Uri loadedAdTagUri;
  private ViewGroup adOverlayViewGroup;
  private EventLogger eventLogger;
  private int width;
  private int height;
  private TextView tvHeading;
  private TextView indexBtn;
  private TextView bookmarkBtn;
  private TextView chatBtn;
  private TextView txtDesc;
  private LinearLayout llChat;
  private TextView floatingText;
  /**
   * Typed as Object because its class is loaded by reflection; it is created in
   * wrapWithImaAdsMediaSource and cleared in releaseImaAdsLoader.
   */
  private Object imaAdsLoader;
  /**
   * Set by onPlayerError and cleared by initializePlayer; updateDebugControls shows the retry
   * button only while it is true.
   */
  private boolean inErrorState;

  private void showToastResId(int toastMsgId) {
    showToast(getString(toastMsgId));
  }

  private void showToast(String toastMsg) {
    Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_LONG).show();
  }

  /**
   * Delegates to the CareerPoint application; passing the shared meter makes transfers through
   * this factory update the bandwidth estimate, and passing null leaves them out of it.
   */
  private com.google.android.exoplayer2.upstream.DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
    return ((CareerPoint) getApplication())
            .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
  }

  private void updateDebugControls() {
    // The debug row is rebuilt each time and holds only the retry button, so views added there by
    // anything else are dropped.
    debugRootView.removeAllViews();
    retryButton.setVisibility(inErrorState ? View.VISIBLE : View.GONE);
    debugRootView.addView(retryButton);
    if (player == null) {
      return;
    }

    trackSelector.getCurrentMappedTrackInfo();
  }

  /**
   * License requests go through an HTTP factory without the bandwidth meter, so they don't skew
   * the video bandwidth estimate.
   */
  private com.google.android.exoplayer2.drm.DrmSessionManager buildDrmSessionManager(
          UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray) throws UnsupportedDrmException {
    HttpMediaDrmCallback drmCallback = new com.google.android.exoplayer2.drm.HttpMediaDrmCallback(licenseUrl, buildHttpDataSourceFactory(false));
    if (keyRequestPropertiesArray != null) {
      // The array is read as key/value pairs, and an odd trailing key is skipped. For length 5, i
      // takes 0 and 2, sets two properties, and ignores index 4.
      for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
        drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
      }
    }

    // FrameworkMediaDrm.newInstance throws UnsupportedDrmException when the device lacks the
    // scheme; initializePlayer catches it and shows a toast.
    return new com.google.android.exoplayer2.drm.DefaultDrmSessionManager(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null);

  }

  private com.google.android.exoplayer2.upstream.HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
    return ((CareerPoint) getApplication())
            .buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
  }

  /**
   * The source type depends on liveType alone. Both branches attach drmSessionManager, which is
   * null when no DRM extra was given.
   */
  private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
    int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
            : Util.inferContentType("." + overrideExtension);

    if (liveType.equalsIgnoreCase("stream")) {

      // HLS segments are fetched through mediaDataSourceFactory and do not use the disk cache.
      return new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(mediaDataSourceFactory)
              .setDrmSessionManager(drmSessionManager).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
    } else {

      // Each call creates a new factory, capped at 100 MB in total and 5 MB per cached file, but
      // the files go into the one sharedCache instance.
      return new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(
              new CacheDataSourceFactory(this, 100 * 1024 * 1024, 5 * 1024 * 1024), new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory())
              .setDrmSessionManager(drmSessionManager).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
    }

  }

  private void resetPlaybackPosition() {
    // Unset window index and unset time.
    resumeWindow = -1;
    resumePosition = -9223372036854775807L;
  }

  /**
   * Needs a non-null player. A negative content position is clamped to 0 so a later seek is never
   * negative.
   */
  private void saveResumePosition() {
    resumeWindow = player.getCurrentWindowIndex();
    resumePosition = Math.max(0, player.getContentPosition());
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The old player is released before setIntent, so the next initializePlayer builds a new
    // player from the new intent's extras and starts at the default position.
    releasePlayer();
    shouldAutoPlay = true;
    resetPlaybackPosition();
    setIntent(intent);
  }

  // Internal methods

  private MediaSource wrapWithImaAdsMediaSource(MediaSource mediaSource, Uri uri)
          throws Exception {
    // Load the extension source using reflection.
    Class<?> loaderClass = Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsLoader");
    // One loader is created per activity and reused until releaseImaAdsLoader. The ad overlay
    // frame goes into the player view's overlay layout so the ads UI draws above the video.
    if (imaAdsLoader == null) {
      imaAdsLoader = loaderClass.getConstructor(Context.class, Uri.class).newInstance(this, uri);
      adOverlayViewGroup = new FrameLayout(this);
      simpleExoPlayerView.getOverlayFrameLayout().addView(adOverlayViewGroup);

    }

    // Any failed lookup or construction throws; initializePlayer catches it, shows ima_not_loaded,
    // and plays the unwrapped source.
    Class<?> sourceClass =
            Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsMediaSource");

    Constructor<?> constructor =
            sourceClass
                    .getConstructor(MediaSource.class, com.google.android.exoplayer2.upstream.DataSource.Factory.class, loaderClass, ViewGroup.class);

    return (MediaSource) constructor.newInstance(
            mediaSource,
            mediaDataSourceFactory,
            imaAdsLoader,
            adOverlayViewGroup);

  }

  private void updateFloatingTextLayout(int orientation) {
    RelativeLayout.LayoutParams layoutParams = null;
    switch (orientation) {
      case Configuration.ORIENTATION_PORTRAIT:
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // In portrait the text sits a third of the way down; with height 1200 the top margin is
        // 400 px.
        layoutParams.setMargins(0, height * 1 / 3, 0, 0);
        break;

      case Configuration.ORIENTATION_LANDSCAPE:
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        break;

      default:
        // Any orientation other than portrait or landscape leaves the current layout params as
        // they are.
        return;
    }

    floatingText.setLayoutParams(layoutParams);
    floatingText.setPadding(10, 10, 10, 10);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Every orientation other than portrait takes this branch: the chat and heading are hidden and
    // the player root fills the parent.
    if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
      recyclerChat.setVisibility(View.GONE);
      llChat.setVisibility(View.GONE);
      tvHeading.setVisibility(View.GONE);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      rootView.setLayoutParams(params);
    } else {

      recyclerChat.setVisibility(View.VISIBLE);
      llChat.setVisibility(View.VISIBLE);
      tvHeading.setVisibility(View.VISIBLE);

      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

      // 250 dp converted to pixels, where adding 0.5f rounds to nearest; at density 2.75 this
      // gives 687.5 + 0.5 = 688 px.
      int pxHeight = (int) (250 * getResources().getDisplayMetrics().density + 0.5f);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pxHeight);
      rootView.setLayoutParams(params);
    }

    // Runs on both branches so the marquee follows the new orientation.
    updateFloatingTextLayout(newConfig.orientation);

  }

  private void initChat() {

    sendButton = findViewById(R.id.iv_send);
    messageInput = findViewById(R.id.et_message);
    // Sends the typed text as a new chatPojo with a 12-hour timestamp such as "03:07 PM"; empty
    // input shows a snackbar and nothing is written.
    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa");
        String strDate = simpleDateFormat.format(calendar.getTime());
        if (chatMessages.size() == 0) {
          Map<String, Object> map = new HashMap<>();
          map.put("name", AppPreferences.getInstance().getUser().getName());
          map.put("id", AppPreferences.getInstance().getUser().getId());
          map.put("date", strDate);
        }

        if (!messageInput.getText().toString().equals("")) {
          chatPojo chat = new chatPojo(CommonUtils.getUserId(), messageInput.getText().toString(), CommonUtils.getUserName(), strDate,
                  "1", AppPreferences.getInstance().getUser().getProfile_picture(), "user");
          // push() writes under a new unique child key. The message is not added to chatMessages
          // here; it arrives through onChildAdded, which Firebase also fires for this client's own
          // writes.
          getDatabaseReference(LiveAwsActivity.this).push().setValue(chat);
          messageInput.setText("");

        } else {
          AppUtils2.showSnackbar(sendButton, "Please enter your query first.");
        }

      }
    });

    // Cleared before the adapter is built, so running this again does not list the existing
    // children twice when the child listener replays them.
    chatMessages.clear();
    chatAdapter = new ChatAdapter(this, "", chatMessages);
    recyclerChat.setLayoutManager(new LinearLayoutManager(LiveAwsActivity.this, LinearLayoutManager.VERTICAL, false));
    recyclerChat.setAdapter(chatAdapter);

    mFirebaseDatabaseReference.addListenerForSingleValueEvent(
            new ValueEventListener() {

              @Override
              public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null) {
                }
              }

              @Override
              public void onCancelled(DatabaseError databaseError) {
              }
            });

    // The listener is kept in chatListener so onDestroy can detach it; Firebase first calls
    // onChildAdded for each existing child, then for each new one.
    chatListener = mFirebaseDatabaseReference.addChildEventListener(new ChildEventListener() {
      @Override
      public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        chatPojo chat = dataSnapshot.getValue(chatPojo.class);
        chat.getId();
        chatMessages.add(chat);
        chatAdapter.notifyDataSetChanged();
        // The list has just grown, so size() - 1 is at least 0 and names the newest message.
        getRecyclerChat(LiveAwsActivity.this).smoothScrollToPosition(chatMessages.size() - 1);
      }

      @Override
      public void onChildChanged(DataSnapshot dataSnapshot, String s) {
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

  // Activity lifecycle

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AppUtils.doNothing(this);

    // Start with autoplay and no saved position; the player itself is built later, in onStart or
    // onResume.
    shouldAutoPlay = true;
    resetPlaybackPosition();
    // Built once with the bandwidth meter and reused by HLS sources, the IMA wrapper and
    // buildCachedDataSourceFactory.
    mediaDataSourceFactory = buildDataSourceFactory(true);
    mainHandler = new Handler();
    if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
      CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
    }

    setContentView(R.layout.player_activity_new1);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Assumes the intent carries extras; getExtras() is dereferenced directly.
    videoLink = getIntent().getExtras().getString("video_link");
    liveType = getIntent().getExtras().getString("live");

    rootView = findViewById(R.id.root_new);
    rootViewHeight = rootView.getHeight();

    rootView.setOnClickListener(this);
    recyclerChat = findViewById(R.id.recycler_view);
    llChat = findViewById(R.id.linearLayout);
    tvHeading = findViewById(R.id.tvHeading);
    debugRootView = findViewById(R.id.controls_root_new);
    debugTextView = findViewById(R.id.debug_text_view_new);
    simpleExoPlayerView = findViewById(R.id.player_view_new);

    floatingText = findViewById(R.id.floatingText_new);
    // The name or email is padded with spaces on both sides so the marquee scrolls it in from
    // blank and out again.
    if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_username())) {
      floatingText.setText(String.format("%s%s%s", "                                                                              ", AppPreferences.getInstance().getUser().getDams_username(), "                                                                              "));
    } else {
      floatingText.setText(String.format("%s%s%s", "                                                                              ", AppPreferences.getInstance().getUser().getEmail(), "                                                                              "));
    }
    floatingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    floatingText.setSingleLine(true);
    floatingText.setMarqueeRepeatLimit(-1);
    // A marquee only runs on a selected view; with repeat limit -1 it repeats indefinitely.
    floatingText.setSelected(true);


    retryButton = findViewById(R.id.retry_button_new);
    retryButton.setOnClickListener(this);
    textOverLay = (TextView) findViewById(R.id.video_overlay_txt);
    txtDesc = (TextView) findViewById(R.id.txt_desc);
    floatingText = (TextView) findViewById(R.id.floatingText_new);
    floatingText.setText(String.format("%s%s%s", "                                                                              ", AppPreferences.getInstance().getUser().getEmail(), "                                                                              "));
    // Measures the view at its natural single-line size, with no parent limits applied.
    floatingText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    retryButton = findViewById(R.id.retry_button_new);
    retryButton.setOnClickListener(this);

    // Shows or hides the debug row together with the player controls, through onVisibilityChange.
    simpleExoPlayerView.setControllerVisibilityListener(this);
    simpleExoPlayerView.requestFocus();

    findViewById(R.id.quality).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The quality dialog opens only when trackSelector.getCurrentMappedTrackInfo() is non-null.
        if (getTrackSelector(LiveAwsActivity.this).getCurrentMappedTrackInfo() != null) {
          getTrackSelectionHelper(LiveAwsActivity.this)
                  .showSelectionDialog(LiveAwsActivity.this, "Quality", getTrackSelector(LiveAwsActivity.this).getCurrentMappedTrackInfo(), 0);
        }

      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();
    // The player's lifetime depends on Util.SDK_INT. Above 23 it is created in onStart and released in
    // onStop. Otherwise it is created in onResume and released in onPause. The two branches must
    // stay mirrored, or a player is leaked or built twice.
    if (Util.SDK_INT > 23) {
      initializePlayer();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // On API above 23 the null check also rebuilds a player here if onStart left none, for example
    // after a DRM failure, and otherwise avoids building a second one.
    if (Util.SDK_INT <= 23 || player == null) {
      initializePlayer();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (Util.SDK_INT <= 23) {
      releasePlayer();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (Util.SDK_INT > 23) {
      releasePlayer();
    }
  }

  private void onPlaybackEnded() {
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Detaching stops Firebase from calling into this destroyed activity; the player itself has
    // already been released in onPause or onStop.
    if (chatListener != null) {
      mFirebaseDatabaseReference.removeEventListener(chatListener);
    }
    releaseImaAdsLoader();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    // An empty result, as from a cancelled request, counts as a denial: the activity shows a toast
    // and finishes.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      initializePlayer();
    } else {
      showToastResId(R.string.storage_permission_denied);
      finish();
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // The activity handles each key first, and only unhandled keys go to the player view, for
    // example to its playback controls.
    return super.dispatchKeyEvent(event) || simpleExoPlayerView.dispatchKeyEvent(event);
  }

  // OnClickListener methods

  @Override
  public void onClick(View view) {
    // The retry button also sits inside debugRootView, so it has to be checked first or the branch
    // below would treat it as a track button.
    if (view == retryButton) {
      initializePlayer();
    } else if (view.getParent() == debugRootView) {
      com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
      if (mappedTrackInfo != null) {
        // Track buttons in the debug row carry their renderer index as an Integer tag.
        trackSelectionHelper.showSelectionDialog(this, ((Button) view).getText(),
                trackSelector.getCurrentMappedTrackInfo(), (Integer) view.getTag());
      }
    }


  }

  // PlayerControlView.VisibilityListener implementation

  @Override
  public void onVisibilityChange(int visibility) {
    debugRootView.setVisibility(visibility);
  }

  /**
   * Two phases: when player is null, a player, track selector and helper, DRM manager and logger
   * are built and bound to the view; then, on every call, a media source is built, optionally
   * wrapped for ads, seeked and prepared. A call with a live player reuses it and re-prepares it.
   */
  private void initializePlayer() {
    Intent intent = getIntent();
    boolean needNewPlayer = player == null;
    if (needNewPlayer) {
      boolean preferExtensionDecoders =
              intent.getBooleanExtra(PREFER_EXTENSION_DECODERS_EXTRA, false);
      // Extension renderer mode: 2 prefer, 1 on, 0 off.
      int extensionRendererMode =
              ((CareerPoint) getApplication()).useExtensionRenderers()
                      ? (preferExtensionDecoders ? 2
                      : 1)
                      : 0;

      com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
      trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(trackSelectionFactory);

      trackSelectionHelper = new TrackSelectionHelper(trackSelector, trackSelectionFactory);

      // Per-player state is reset; with lastSeenTrackGroupArray at null, the first onTracksChanged
      // checks track support again.
      drmSessionManager = null;
      lastSeenTrackGroupArray = null;
      eventLogger = new com.google.android.exoplayer2.util.EventLogger(trackSelector);
      // UUID.fromString throws IllegalArgumentException on a malformed extra; nothing here catches
      // it.
      UUID drmSchemeUuid = intent.hasExtra(DRM_SCHEME_UUID_EXTRA)
              ? UUID.fromString(intent.getStringExtra(DRM_SCHEME_UUID_EXTRA)) : null;//here start drm
      if (drmSchemeUuid != null) {
        String drmLicenseUrl = intent.getStringExtra(DRM_LICENSE_URL_EXTRA);
        String[] keyRequestPropertiesArray =
                intent.getStringArrayExtra(DRM_KEY_REQUEST_PROPERTIES_EXTRA);

        int errorStringId = R.string.error_drm_unknown;
        if (Util.SDK_INT < 18) {
          errorStringId = R.string.error_drm_not_supported;
        } else {
          try {
            drmSessionManager =
                    buildDrmSessionManager(
                            drmSchemeUuid, drmLicenseUrl, keyRequestPropertiesArray);


          } catch (UnsupportedDrmException e) {
            // 1: unsupported DRM scheme
            if (e.reason == 1) {
              errorStringId = R.string.error_drm_unsupported_scheme;
            }

          }
        }
        // Any DRM failure, including Util.SDK_INT below 18, shows a message and returns with player still
        // null. Nothing is prepared until a later initializePlayer call succeeds.
        if (drmSessionManager == null) {
          showToastResId(errorStringId);
          return;
        }
      }//here ends drm

      // The player uses the same track selector the quality dialog reads, plus the shared
      // bandwidth meter, so adaptive selection sees the same estimate.
      player =
              new SimpleExoPlayer.Builder(this, new com.google.android.exoplayer2.DefaultRenderersFactory(this).setExtensionRendererMode(extensionRendererMode))
                      .setTrackSelector(trackSelector).setBandwidthMeter(BANDWIDTH_METER).build();
      player.addListener(this);
      player.addAnalyticsListener(eventLogger);

      simpleExoPlayerView.setPlayer(player);
      ((SurfaceView) simpleExoPlayerView.getVideoSurfaceView()).setSecure(true);
      // Restores the play or pause state that releasePlayer saved, or true on a first start.
      player.setPlayWhenReady(shouldAutoPlay);
      // Stopped and dropped in releasePlayer, together with the player it reads.
      debugViewHelper = new com.google.android.exoplayer2.util.DebugTextViewHelper(player, debugTextView);
      debugViewHelper.start();
    }
    String action = intent.getAction();
    // Exactly one URI, from videoLink, and one extension, from EXTENSION_EXTRA, which is null when
    // absent; extensions[i] pairs with uris[i].
    Uri[] uris = {
            Uri.parse(videoLink)
    };
    String[] extensions;
    extensions = new String[]{intent.getStringExtra(EXTENSION_EXTRA)};

    // When Util.maybeRequestReadExternalStoragePermission returns true, setup stops before a media source is built. A granted permission
    // result calls initializePlayer again.
    if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
      return;
    }

    MediaSource[] mediaSources = new MediaSource[uris.length];
    for (int i = 0; i < mediaSources.length; i++) {
      mediaSources[i] = buildMediaSource(uris[i], extensions[i]);
    }
    // The field keeps the source most recently prepared; with one URI this is the only element.
    mediaSource =  mediaSources[0] ;

    String adTagUriString = intent.getStringExtra(AD_TAG_URI_EXTRA);
    if (adTagUriString != null) {
      Uri adTagUri = Uri.parse(adTagUriString);
      // A new ad tag releases the old loader so wrapWithImaAdsMediaSource creates a fresh one; the
      // same tag keeps the loaded one.
      if (!adTagUri.equals(loadedAdTagUri)) {
        releaseImaAdsLoader();
        loadedAdTagUri = adTagUri;
      }
      try {
        MediaSource adsMediaSource = wrapWithImaAdsMediaSource(mediaSource, Uri.parse(adTagUriString));
        mediaSource = adsMediaSource;
      } catch (Exception e) {
        showToastResId(R.string.ima_not_loaded);
      }
    } else {
      releaseImaAdsLoader();
    }
    // Seeking before prepare and passing resetPosition false keeps the saved spot. For example,
    // with window 0 and position 42000 saved, this runs seekTo(0, 42000) and then prepare(source,
    // false, false).
    boolean haveResumePosition = resumeWindow != -1;
    if (haveResumePosition) {
      player.seekTo(resumeWindow, resumePosition);
    }

    player.prepare(mediaSource, !haveResumePosition, false);
    // A non-zero value is a position in milliseconds, applied after prepare so it wins over a
    // resume position.
    int playback = initialPlaybackMode;
    if (playback != 0) {
      player.seekTo(playback);
    }

    // A successful setup leaves the error state, so the retry button is hidden.
    inErrorState = false;
    updateDebugControls();


  }

  private void releaseImaAdsLoader() {
    if (imaAdsLoader != null) {
      try {
        // A reflection failure is rethrown as IllegalStateException rather than ignored; it is
        // thrown from onDestroy or initializePlayer.
        Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsLoader").getMethod("release").invoke(imaAdsLoader);
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
      // Clearing the overlay views as well lets the next wrap add a new ad overlay frame.
      imaAdsLoader = null;
      loadedAdTagUri = null;
      simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
    }
  }

  private void releasePlayer() {
    if (player != null) {
      debugViewHelper.stop();
      debugViewHelper = null;
      // The play state and position are read before release(), because the player can't be queried
      // after it is released.
      shouldAutoPlay = player.getPlayWhenReady();
      saveResumePosition();
      player.release();
      player = null;
      // These are nulled so the next initializePlayer sees player == null and rebuilds all of them
      // together.
      trackSelector = null;
      trackSelectionHelper = null;
      eventLogger = null;
    }
  }

  /**
   * Returns a new DataSource factory for cache.
   */
  public com.google.android.exoplayer2.upstream.DataSource.Factory buildCachedDataSourceFactory() {
    // Each data source opens the shared cache, asking for 50 MB, and wraps a new upstream from
    // mediaDataSourceFactory.
    return new com.google.android.exoplayer2.upstream.DataSource.Factory() {
      @Override
      public DataSource createDataSource() {
        // A folder takes one cache, so all share this one.
        com.google.android.exoplayer2.upstream.cache.SimpleCache cache = sharedCache(LiveAwsActivity.this, 50 * 1024 * 1024);
        DataSource upstream = mediaDataSourceFactory.createDataSource();
        return new com.google.android.exoplayer2.upstream.cache.CacheDataSource(cache, upstream, 5);
      }
    };
  }

  // EventListener implementation

  @Override
  public void onLoadingChanged(boolean b) {

  }

  @Override
  public void onSeekProcessed() {

  }

  @Override
  public void onTimelineChanged(Timeline timeline, Object o, int i) {

  }

  @Override
  public void onPositionDiscontinuity(int playbackState) {
  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    // Only the ended state acts; the other states just refresh the debug controls below.
    if (playbackState == Player.STATE_READY || playbackState == Player.STATE_IDLE || playbackState == Player.STATE_BUFFERING) {


    } else if (playbackState == Player.STATE_ENDED) {
      // isVideoEnd is set only for a purchased video; onPlaybackEnded runs in both cases.
      if (isVideoPurchased) {
        isVideoEnd = true;

      }
      onPlaybackEnded();
    }
    updateDebugControls();
  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

  }

  @Override
  public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
    updateDebugControls();
    // The arrays are compared by reference, so the unsupported-track toasts show once for each new
    // set of track groups and not on every selection change.
    if (trackGroups != lastSeenTrackGroupArray) {
      com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
      if (mappedTrackInfo != null) {
        // Track type 2 is video, 1 is audio; support value 1 means unsupported tracks.
        if (mappedTrackInfo.getTypeSupport(2)
                == 1) {
          showToastResId(R.string.error_unsupported_video);
        }
        if (mappedTrackInfo.getTypeSupport(1)
                == 1) {
          showToastResId(R.string.error_unsupported_audio);
        }
      }
      lastSeenTrackGroupArray = trackGroups;
    }
  }

  @Override
  public void onShuffleModeEnabledChanged(boolean isLoading) {
    // Do nothing.
  }

  @Override
  public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
    // A message is built only for decoder initialization failures; every other error shows no
    // toast but still enters the error state.
    String errorString = null;

    // Type 1 is a renderer error.
    if (error.type == 1) {
      Exception cause = error.getRendererException();
      if (cause instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) {
        com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) cause;
        // Without codecInfo no decoder was found, and the toast says why: the decoder query
        // failed, a secure decoder was needed, or no decoder exists for the MIME type. With
        // codecInfo, the named decoder failed to start.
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
    // A live stream that fell behind the window restarts at the live edge on the same player. Any
    // other error keeps the saved position, so pressing retry resumes there.
    if (isBehindLiveWindow(error)) {
      // Re-initialize player at the live edge.
      resetPlaybackPosition();
      initializePlayer();
    } else {
      saveResumePosition();
      updateDebugControls();
      onPlaybackEnded();
    }


  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {
    // Do nothing.
  }

  /**
   * Only a type 0 error qualifies. The whole cause chain is searched, so a wrapped com.google.android.exoplayer2.source.BehindLiveWindowException
   * still matches.
   */
  private static boolean isBehindLiveWindow(com.google.android.exoplayer2.ExoPlaybackException error) {
    // Type 0 is a source error.
    if (error.type != 0) {
      return false;
    }
    // The loop follows getCause() until it returns null, so a BehindLiveWindowException is found
    // at any depth of wrapping.
    Throwable cause = error.getSourceException();
    while (cause != null) {
      if (cause instanceof com.google.android.exoplayer2.source.BehindLiveWindowException) {
        return true;
      }
      cause = cause.getCause();
    }
    return false;
  }

  /**
   * A data source factory that reads through the shared disk cache. Each instance owns a network
   * factory with its own bandwidth meter, not BANDWIDTH_METER, and a user agent built from the app
   * name.
   */
  public class CacheDataSourceFactory implements com.google.android.exoplayer2.upstream.DataSource.Factory {

    private final Context context;
    private final com.google.android.exoplayer2.upstream.DefaultDataSourceFactory defaultDatasourceFactory;
    private final long maxFileSize, maxCacheSize;

    public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
      super();
      this.context = context;
      this.maxCacheSize = maxCacheSize;
      this.maxFileSize = maxFileSize;
      String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
      DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
      defaultDatasourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this.context,
              bandwidthMeter,
              new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    @Override
    public DataSource createDataSource() {
      // maxCacheSize only takes effect if this call is the one that creates the shared cache.
      com.google.android.exoplayer2.upstream.cache.SimpleCache simpleCache = sharedCache(context, maxCacheSize);
      // Cached fragments are read from disk and missing ranges come from the network; the sink
      // splits written data at maxFileSize. With 5 MB, a 12 MB video is stored as fragments of 5,
      // 5 and 2 MB.
      return new com.google.android.exoplayer2.upstream.cache.CacheDataSource(simpleCache,
              defaultDatasourceFactory.createDataSource(), new com.google.android.exoplayer2.upstream.FileDataSource(), new com.google.android.exoplayer2.upstream.cache.CacheDataSink(simpleCache, maxFileSize),
              3 /* FLAG_BLOCK_ON_CACHE | FLAG_IGNORE_CACHE_ON_ERROR */, null);
    }
  }

}

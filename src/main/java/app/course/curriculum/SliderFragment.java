/*
 * Shows one banner page as a still image, an animated GIF or a looping video, and decides which
 * only when the page is reported visible to the user. The banner and its position come in as
 * fragment arguments and are read in onCreate. onViewCreated then binds the views and builds an
 * ExoPlayer. A delayed task started from setUserVisibleHint picks the views to show. A video
 * banner either asks the server for a link to an mp4 or m3u8 stream, or extracts a stream from a
 * YouTube watch address, and both paths end in playVideo. The player lives in a static field, so
 * every instance shares one player, and building a new one releases the previous one.
 */
package app.course.curriculum;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Model.Banner;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.zalvaNo.main.app.Utils.RoundedCornerLayout;
import com.zalvaNo.main.app.video.YoutubeExtractor.YoutubeExtractor.model.YTMedia;
import com.zalvaNo.main.app.video.YoutubeExtractor.YoutubeExtractor.model.YTSubtitles;
import com.zalvaNo.main.app.video.YoutubeExtractor.YoutubeExtractor.model.YoutubeMeta;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import com.zalvaNo.main.app.Utils.CareerPoint;
import app.common.CommonUtils;
import app.study.detail.StudyFragment;
import app.course.singlestudy.PracticeFragment;
import app.ui.util.AppUtils2;
import app.ui.util.UrlSigner;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.course.holder.cookies.CloudFrontCookies;
import app.video.youtube.extractor.ExtractionException;
import app.error.YoutubeExtractorTask;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instances are meant to come from newInstance, because onCreate reads position and banner back
 * from the argument bundle rather than from constructor state.
 */
@SuppressWarnings("ALL")
public class SliderFragment extends Fragment {

    private static final String TAG = "SliderFragment";
    public Activity activity;
    public Banner banner;
    public String youtubeBaseUrl = "https://www.youtube.com";
    /**
     * Built in setUserVisibleHint from youtubeBaseUrl and the extracted video id, then handed to
     * the extractor task.
     */
    public String watchUrl;
    public int position;
    public ImageView imageView;
    public GifImageView gifImageView;
    public RoundedCornerLayout imageContainer;
    public LinearLayout parentLayout;
    public PlayerView playerView;
    public CardView cardView;
    /**
     * Static, so it is shared by every SliderFragment alive at once; bindViews and restartPlayer
     * each release whatever player is here before storing a new one, even one created by another
     * page.
     */
    public static SimpleExoPlayer player;
    /**
     * These player parts are created in bindViews; playVideo reads dataSourceFactory and
     * extractorsFactory from here, while restartPlayer builds its own local copies instead.
     */
    public com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory dataSourceFactory;
    public com.google.android.exoplayer2.extractor.ExtractorsFactory extractorsFactory;
    public com.google.android.exoplayer2.trackselection.TrackSelector trackSelector;
    public com.google.android.exoplayer2.LoadControl loadControl;
    public com.google.android.exoplayer2.upstream.BandwidthMeter allocator;

    public static SliderFragment newInstance(int position, Banner banner) {   // creates the fragment with its position and banner as arguments
        SliderFragment fragment = new SliderFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        // putSerializable requires Banner to be Serializable; onCreate casts the value back with
        // getSerializable.
        args.putSerializable("BANNER", banner);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static entry point that just forwards to requestBannerLink on the given instance, so callers
     * outside an instance context can start the link request.
     */
    public static void fetchBannerLink(final SliderFragment sliderFragment, final Banner banner) {


        sliderFragment.requestBannerLink(banner);

    }

    /**
     * Forwards to the private playVideo on the given instance; used by both the server-link path
     * and the YouTube extraction callback.
     */
    public static void playUrlFor(SliderFragment sliderFragment, String s) {
        sliderFragment.playVideo(s);
    }

    // the last 11 characters of the first token are taken as the video id
    public static String extractVideoId(String s) {
        // Trimming first keeps leading whitespace from producing an empty first token in the split
        // below.
        s = s.trim();
        String[] arr = s.split("\\s+");
        String str = arr[0];
        // The offset comes from the first token but is applied to the whole trimmed string, so
        // later tokens stay on the result: "v/ABCDEFGHIJK rest" has a 13-character first token,
        // substring(2) gives "ABCDEFGHIJK rest". A first token shorter than 11 characters gives a
        // negative index and substring throws StringIndexOutOfBoundsException.
        s = s.substring(str.length() - 11);
        return s;
    }

    private void requestBannerLink(final Banner banner) {
        // With no network only a toast is shown and no request is sent.
        if (AppUtils2.isNetworkAvailable(activity)) {

            String token = banner.getToken();
            WebInterface serviceApi = ApiClient.createService(WebInterface.class);
            // The banner token identifies which link the server should create; the call runs
            // asynchronously and its callbacks report back later.
            Call<JsonObject> listCall = serviceApi.getcreate_linkfromNotifoication(token);
            listCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Transport or conversion failures are passed to the shared failure handler
                    // with code 0.
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Retrofit leaves the body null for non-2xx responses, so those end here
                    // silently and nothing plays.
                    if (response.body() != null) {
                        JsonObject mlistStudyResponse = response.body();
                        try {
                            // Re-parsing the Gson object through its string form lets the org.json
                            // opt getters be used, which return empty defaults for missing keys
                            // instead of throwing.
                            JSONObject jsonObject = new JSONObject(mlistStudyResponse.toString());
                            Gson parser = new com.google.gson.Gson();

                            // Compared as text: a JSON boolean true also passes, because optString
                            // turns it into "true".
                            if (jsonObject.optString("status").equals("true")) {

                                String link = jsonObject.optJSONObject("data").optString("link");
                                String pairId = jsonObject.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                                String signature = jsonObject.optJSONObject("data").optString("CloudFront-Signature");
                                String expires = jsonObject.optJSONObject("data").optString("CloudFront-Expires");
                                String contentType = jsonObject.optJSONObject("data").optString("content_type");
                                CloudFrontCookies cloudFrontCookies = new CloudFrontCookies();
                                cloudFrontCookies.setKeyPairId(pairId);
                                cloudFrontCookies.setSignature(signature);
                                cloudFrontCookies.setExpires(expires);

                                // The returned link is resolved with a key and salt derived from
                                // the banner token, the same transformation setUserVisibleHint
                                // applies to file_url.
                                String feedUrl = UrlSigner.resolveUrl(link, UrlSigner.keyFromToken(banner.getToken()), UrlSigner.saltFromToken(banner.getToken()));
                                playUrlFor(SliderFragment.this, feedUrl);
                            } else {
                                // Any other status hands the auth_code to the session helper
                                // instead of playing.
                                String authcode = jsonObject.optString("auth_code");
                                SessionUtils.handleSessionCode(activity, authcode);
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed, so the page stays without
                            // video.
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must run after onCreate, because activity is used as the context for the track selector and
     * player builder.
     */
    private void bindViews(@NonNull View view) {

        imageView = view.findViewById(R.id.imageView);
        gifImageView = view.findViewById(R.id.image_gif);
        imageContainer = view.findViewById(R.id.imag_container);
        playerView = view.findViewById(R.id.playerView);
        cardView = view.findViewById(R.id.card_view);
        parentLayout = view.findViewById(R.id.parentSliderLL);

        PlayerControlView playbackcontrolview = playerView.findViewById(R.id.exo_controller);
        loadControl = new com.google.android.exoplayer2.DefaultLoadControl();
        allocator = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        // The player measures bandwidth with the same allocator instance held in the allocator field.
        trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(activity, new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory());
        // Video Player
        releasePlayer();
        // releasePlayer just above frees the old shared player first, so only one player holds
        // decoders at a time; the new one is not attached to playerView until playVideo.
        player = new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(allocator).build();
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and reused as the context for the network checks, toasts, player
        // construction and navigation.
        activity = getActivity();
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            banner = (Banner) getArguments().getSerializable("BANNER");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable android.os.Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.home_viewpager_item, container, false);

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the shared player whatever the banner type, so it also restarts a player that
        // another page prepared.
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Tears down only when this view is currently showing the shared player; if another page
        // has taken it over, that page's player is left running.
        if (playerView != null && player != null && playerView.getPlayer() == player) {
            playerView.setPlayer(null);
            releasePlayer();
        }
        super.onDestroyView();
    }

    /**
     * Static because the field it clears is static; setting the field to null lets every later
     * null check see that no player exists.
     */
    private static void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void playVideo(String url) {
        // The player is released with the view that holds it, so a link that arrives later has
        // nothing to play on.
        if (player == null) return;
        com.google.android.exoplayer2.source.MediaSource mediaSource;
        // The check matches ".m3u8" anywhere in the URL, query string included; such URLs get an
        // HLS source and everything else a progressive one.
        if (url.contains(".m3u8")) {
            mediaSource = new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(dataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(url)));
        } else {
            mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(url)));
        }
        // Attaching the player to the view before prepare lets the first decoded frame render
        // straight into this page's surface.
        playerView.setPlayer(player);
        playerView.setKeepScreenOn(true);
        playerView.setFocusable(true);
        player.prepare(mediaSource);
        player.setVideoScalingMode(1);
        player.setPlayWhenReady(true);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        // REPEAT_MODE_ALL makes the banner video loop without end until paused or released.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        // Every callback in this listener is empty, so playback errors and state changes produce
        // no visible reaction.
        player.addListener(new com.google.android.exoplayer2.Player.EventListener() {
            @Override
            public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray groups, com.google.android.exoplayer2.trackselection.TrackSelectionArray selections) {

            }

            @Override
            public void onPositionDiscontinuity(int i) {

            }

            @Override
            public void onLoadingChanged(boolean b) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {

            }

            @Override
            public void onRepeatModeChanged(int i) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean b) {

            }

            @Override
            public void onPlayerStateChanged(boolean b, int i) {

            }
        });
    }

    /**
     * Unlike playVideo, this always builds a progressive source whatever the URL's extension, uses
     * the default load control, and leaves the fields untouched. Any exception, including a parse
     * or player error, is caught and discarded, so a failed restart leaves the page without video
     * and gives no message.
     */
    public void restartPlayer(String sliderItems) {
        try {
            DefaultBandwidthMeter newAllocator = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector newTrackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(activity, new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory());
            // Video Player
            releasePlayer();
            player = new SimpleExoPlayer.Builder(activity).setTrackSelector(newTrackSelector).setBandwidthMeter(newAllocator).build();
            Uri videoURI = Uri.parse(sliderItems);
            com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory newDataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory("exoplayer_video");
            com.google.android.exoplayer2.extractor.DefaultExtractorsFactory newExtractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
            com.google.android.exoplayer2.source.MediaSource mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(newDataSourceFactory, newExtractorsFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(videoURI));
            playerView.setPlayer(player);
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.toString();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The work is posted 500 ms later on a Handler bound to the calling thread's looper; the
        // views it touches come from bindViews.
        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
                    options.placeholder(R.mipmap.landscape_placeholder);
                    options.error(R.mipmap.landscape_placeholder);

                    // Type "2", compared ignoring case, marks a video banner; anything else is
                    // shown as an image.
                    if (banner.getBanner_type().equalsIgnoreCase("2")) {

                        playerView.setVisibility(View.VISIBLE);
                        cardView.setVisibility(View.GONE);
                        imageContainer.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);

                        String feedUrl = UrlSigner.resolveUrl(banner.getFile_url(), UrlSigner.keyFromToken(banner.getToken()), UrlSigner.saltFromToken(banner.getToken()));
                        // The resolved URL is used only to choose the path: for mp4 or m3u8 the
                        // server is asked for a fresh link, which requestBannerLink resolves again
                        // before playing.
                        if (feedUrl.contains(".mp4") || feedUrl.contains(".m3u8")) {
                            fetchBannerLink(SliderFragment.this, banner);
                        } else {
                            watchUrl = youtubeBaseUrl + "/watch?v=" + extractVideoId(feedUrl);
                            new YoutubeExtractorTask(new YoutubeExtractorTask.Listener() {

                                @Override
                                public void onExtractionComplete(List<YTMedia> mediaListDefault, List<YTMedia> mediaListHD, List<YTSubtitles> ytSubtitleList, YoutubeMeta meta) {
                                    // Both the default and HD lists must be non-empty; only then
                                    // is the first HD entry played, otherwise a toast reports that
                                    // the video cannot be played.
                                    if (mediaListDefault.isEmpty()) {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.unable_to_play_video), Toast.LENGTH_SHORT).show();
                                    } else if (mediaListHD.isEmpty()) {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.unable_to_play_video), Toast.LENGTH_SHORT).show();
                                    } else {
                                        String playerUrl = mediaListHD.get(0).getUrl();
                                        playUrlFor(SliderFragment.this, playerUrl);
                                    }
                                }

                                @Override
                                public void onExtractionFailed(ExtractionException exception) {
                                    // The failure toast uses the application context and shows the
                                    // extractor's own message.
                                    Toast.makeText(CareerPoint.getAppContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }).prepare().extract(watchUrl);
                        }
                    } else {
                        // Decided by a case-sensitive ".gif" suffix on the image link; only GIFs
                        // go to the card with the GIF view.
                        if (banner.getImage_link().endsWith(".gif")) {
                            cardView.setVisibility(View.VISIBLE);
                            imageContainer.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                            playerView.setVisibility(View.GONE);
                            banner.getImage_link();
                            // GIFs skip the disk cache, while static images below use Glide's
                            // default caching; both use the same placeholder for loading and
                            // errors.
                            com.bumptech.glide.Glide.with(CareerPoint.getAppContext())
                                    .load(banner.getImage_link())
                                    .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                                    .apply(options)
                                    .into(gifImageView);
                        } else {
                            String image = banner.getImage_link();
                            cardView.setVisibility(View.GONE);
                            imageContainer.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.VISIBLE);
                            playerView.setVisibility(View.GONE);
                            com.bumptech.glide.Glide.with(CareerPoint.getAppContext())
                                    .load(image)
                                    .apply(options)
                                    .into(imageView);

                        }
                        // The click handler is set only for image banners, so video banners never
                        // navigate. openedFromBanner is set for any non-null child_type, even one
                        // matching none of the three known values, which then does nothing else.
                        parentLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (banner.getChild_type() != null) {
                                    AppUtils2.openedFromBanner = true;
                                    if (banner.getChild_type().equalsIgnoreCase("user_study_type")) {
                                        ((BaseABNavActivity) activity).navigateToFragment(StudyFragment.newInstance("1", ""), true);

                                    } else if (banner.getChild_type().equalsIgnoreCase("go_live")) {

                                        ((BaseABNavActivity) activity).navigateToFragment(PracticeFragment.newInstance("1"), true);
                                    } else if (banner.getChild_type().equalsIgnoreCase("go_prep")) {

                                        ((BaseABNavActivity) activity).navigateToFragment(PracticeFragment.newInstanceWithType("0", "GO_PREP"), true);
                                    }
                                }
                            }
                        });
                    }
                }
            }, 500);
        } else {
            // When the page is hidden only playback is paused; the shared player keeps its
            // prepared media.
            if (player != null)
                player.setPlayWhenReady(false);
        }
    }

    /**
     * Pauses the shared player if one exists, without checking which page it belongs to.
     */
    public void pausePlayer() {
        if (player != null)
            player.setPlayWhenReady(false);
    }

    public void resumeVideoIfNeeded() {
        // Only video banners, where type equals exactly "2", resume playback; image pages leave
        // the shared player alone.
        if (banner.getBanner_type().equals("2")) {
            if (player != null)
                player.setPlayWhenReady(true);
        }
    }

}

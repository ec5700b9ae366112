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
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import core.context.ContextProvider;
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

import e.m.a.b.f0;
import e.m.a.b.g0;
import e.m.a.b.n0.r;
import e.m.a.b.r0.m_2;
import e.m.a.b.w;
import e.m.a.b.y;
import e.m.c.f_2;
import e.m.c.o_2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class SliderFragment extends Fragment {

    private static final String TAG = "SliderFragment";
    public Activity activity;
    public Banner banner;
    public String youtubeBaseUrl = "https://www.youtube.com";
    public String watchUrl;
    public int position;
    public ImageView imageView;
    public GifImageView gifImageView;
    public RoundedCornerLayout imageContainer;
    public LinearLayout parentLayout;
    public PlayerView playerView;
    public CardView cardView;
    /**
     * Static, so every SliderFragment shares one player. Each bindViews or restartPlayer call
     * replaces it for all instances, and the pause and resume paths act on whichever instance was
     * built last.
     */
    public static f0 player;
    public e.m.a.b.r0.q dataSourceFactory;
    public e.m.a.b.k0.h_2 extractorsFactory;
    public e.m.a.b.p0.i_2 trackSelector;
    public e.m.a.b.q loadControl;
    public e.m.a.b.r0.d_2 allocator;

    public static SliderFragment newInstance(int position, Banner banner) {   // creates the fragment with its position and banner as arguments
        SliderFragment fragment = new SliderFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("BANNER", banner);

        fragment.setArguments(args);
        return fragment;
    }

    public static void fetchBannerLink(final SliderFragment sliderFragment, final Banner banner) {


        sliderFragment.requestBannerLink(banner);

    }

    public static void playUrlFor(SliderFragment sliderFragment, String s) {
        sliderFragment.playVideo(s);
    }

    // the last 11 characters of the first token are taken as the video id
    public static String extractVideoId(String s) {
        s = s.trim();
        String[] arr = s.split("\\s+");
        String str = arr[0];
        s = s.substring(str.length() - 11);
        return s;
    }

    private void requestBannerLink(final Banner banner) {
        // With no network no request is made. Only a long toast is shown.
        if (AppUtils2.isNetworkAvailable(activity)) {

            String token = banner.getToken();
            WebInterface serviceApi = ApiClient.createService(WebInterface.class);
            Call<o_2> listCall = serviceApi.getcreate_linkfromNotifoication(token);
            listCall.enqueue(new Callback<o_2>() {
                @Override
                public void onFailure(Call<o_2> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<o_2> call, Response<o_2> response) {
                    // A null body, for example from an error response, is ignored without any
                    // message.
                    if (response.body() != null) {
                        o_2 mlistStudyResponse = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(mlistStudyResponse.toString());
                            f_2 parser = new f_2();

                            // status is compared as the string "true". Any other value, or a
                            // missing field, goes to session-code handling with auth_code.
                            if (jsonObject.optString("status").equals("true")) {

                                // The link from the response is resolved with the key and salt
                                // taken from the banner token before playing. It is not played as
                                // returned.
                                String link = jsonObject.optJSONObject("data").optString("link");
                                String pairId = jsonObject.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                                String signature = jsonObject.optJSONObject("data").optString("CloudFront-Signature");
                                String expires = jsonObject.optJSONObject("data").optString("CloudFront-Expires");
                                String contentType = jsonObject.optJSONObject("data").optString("content_type");
                                CloudFrontCookies cloudFrontCookies = new CloudFrontCookies();
                                cloudFrontCookies.setKeyPairId(pairId);
                                cloudFrontCookies.setSignature(signature);
                                cloudFrontCookies.setExpires(expires);

                                // A "data" object missing from a "true" response makes
                                // optJSONObject return null. The resulting NullPointerException is
                                // not caught by the JSONException handler.
                                String feedUrl = UrlSigner.resolveUrl(link, UrlSigner.keyFromToken(banner.getToken()), UrlSigner.saltFromToken(banner.getToken()));
                                playUrlFor(SliderFragment.this, feedUrl);
                            } else {
                                String authcode = jsonObject.optString("auth_code");
                                SessionUtils.handleSessionCode(activity, authcode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void bindViews(@NonNull View view) {

        imageView = view.findViewById(R.id.imageView);
        gifImageView = view.findViewById(R.id.image_gif);
        imageContainer = view.findViewById(R.id.imag_container);
        playerView = view.findViewById(R.id.playerView);
        cardView = view.findViewById(R.id.card_view);
        parentLayout = view.findViewById(R.id.parentSliderLL);

        // playbackcontrolview is looked up, but nothing in the shown code uses it.
        PlaybackControlView playbackcontrolview = playerView.findViewById(R.id.exo_controller);
        loadControl = new e.m.a.b.e_2();
        allocator = new m_2();
        // The track selector is built on the same allocator instance held in the allocator field.
        trackSelector = new e.m.a.b.p0.c_2(new e.m.a.b.p0.a_2.a_3((m_2) allocator));
        // Video Player
        player = e.m.a.b.j_2.d(activity, trackSelector, loadControl);
        dataSourceFactory = new e.m.a.b.r0.q("exoplayer_video");
        extractorsFactory = new e.m.a.b.k0.c_2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is captured once at creation. Later uses, including the click casts, rely
        // on this reference.
        activity = getLifecycleActivity();
        // Without arguments position stays 0 and banner stays null, and the visibility callback
        // then fails when it reads banner.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            banner = (Banner) getArguments().getSerializable("BANNER");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable android.os.Bundle savedInstanceState) {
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
        if (player != null) {
            player.v(true);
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
    public void onViewCreated(@NonNull final View view, @Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void playVideo(String url) {
        e.m.a.b.n0.j_2 mediaSource;
        // Any URL containing ".m3u8" anywhere gets the HLS-style source, and everything else uses
        // the extractor-based source.
        if (url.contains(".m3u8")) {
            mediaSource = new e.m.a.b.n0.v.j_2(Uri.parse(url), dataSourceFactory, null, null);
        } else {
            mediaSource = new e.m.a.b.n0.h_2(
                    Uri.parse(url), dataSourceFactory, extractorsFactory,
                    null, null);
        }
        playerView.setPlayer(player);
        playerView.setKeepScreenOn(true);
        playerView.setFocusable(true);
        com.zalvaNo.main.app.R(mediaSource);
        player.X0(1);
        player.v(true);
        // RESIZE_MODE_FILL stretches video to the view bounds and ignores the aspect ratio.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        player.b0(2);
        player.y(new y.b_2() {
            @Override
            public void C(e.m.a.b.h_2 error) {

            }

            @Override
            public void R(g0 timeline, Object manifest, int reason) {

            }

            @Override
            public void d(r groups, e.m.a.b.p0.h_2 selections) {

            }

            @Override
            public void e(int i) {

            }

            @Override
            public void m(boolean b) {

            }

            @Override
            public void c(w parameters) {

            }

            @Override
            public void y(int i) {

            }

            @Override
            public void M() {

            }

            @Override
            public void h(boolean b) {

            }

            @Override
            public void j(boolean b, int i) {

            }
        });
    }

    /**
     * Always builds a progressive source with its own allocator, track selector and factories,
     * whatever the URL type. The fields set in bindViews are left untouched.
     */
    public void restartPlayer(String sliderItems) {
        try {
            m_2 newAllocator = new m_2();
            e.m.a.b.p0.c_2 newTrackSelector = new e.m.a.b.p0.c_2(new e.m.a.b.p0.a_2.a_3(newAllocator));
            // Video Player
            player = e.m.a.b.j_2.c(activity, newTrackSelector);
            Uri videoURI = Uri.parse(sliderItems);
            e.m.a.b.r0.q newDataSourceFactory = new e.m.a.b.r0.q("exoplayer_video");
            e.m.a.b.k0.c_2 newExtractorsFactory = new e.m.a.b.k0.c_2();
            e.m.a.b.n0.h_2 mediaSource = new e.m.a.b.n0.h_2(videoURI, newDataSourceFactory, newExtractorsFactory, null, null);
            playerView.setPlayer(player);
            com.zalvaNo.main.app.R(mediaSource);
            player.v(true);
        } catch (Exception e) {
            e.toString();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Waits 500 ms before choosing what to show. The delayed block reads banner and the
            // bound views, so it assumes onViewCreated has run and a banner argument was supplied
            // by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    e.g.a.s.h_2 options = new e.g.a.s.h_2();
                    options.p0(R.mipmap.landscape_placeholder);
                    options.p(R.mipmap.landscape_placeholder);

                    // Type "2" is the video banner and is matched case-insensitively here.
                    // resumeVideoIfNeeded uses a case-sensitive equals, so the two can disagree on
                    // a value such as a differently cased "2".
                    if (banner.getBanner_type().equalsIgnoreCase("2")) {

                        playerView.setVisibility(View.VISIBLE);
                        cardView.setVisibility(View.GONE);
                        imageContainer.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);

                        String feedUrl = UrlSigner.resolveUrl(banner.getFile_url(), UrlSigner.keyFromToken(banner.getToken()), UrlSigner.saltFromToken(banner.getToken()));
                        // Direct .mp4 or .m3u8 files are not played from this URL. A fresh link is
                        // fetched from the server and resolved again with the same token-derived
                        // key and salt. Any other URL is treated as a YouTube reference.
                        if (feedUrl.contains(".mp4") || feedUrl.contains(".m3u8")) {
                            fetchBannerLink(SliderFragment.this, banner);
                        } else {
                            // The id comes from extractVideoId, so the resolved URL must end its
                            // first token with the 11-character video id.
                            watchUrl = youtubeBaseUrl + "/watch?v=" + extractVideoId(feedUrl);
                            new YoutubeExtractorTask(new YoutubeExtractorTask.Listener() {

                                @Override
                                public void onExtractionComplete(List<YTMedia> mediaListDefault, List<YTMedia> mediaListHD, List<YTSubtitles> ytSubtitleList, YoutubeMeta meta) {
                                    // Playback needs both lists non-empty, even though only the
                                    // first HD entry is used. An empty default list shows the
                                    // error toast even when HD entries exist.
                                    if (mediaListDefault.isEmpty()) {
                                        Toast.makeText(getLifecycleActivity(), getResources().getString(R.string.unable_to_play_video), Toast.LENGTH_SHORT).show();
                                    } else if (mediaListHD.isEmpty()) {
                                        Toast.makeText(getLifecycleActivity(), getResources().getString(R.string.unable_to_play_video), Toast.LENGTH_SHORT).show();
                                    } else {
                                        String playerUrl = mediaListHD.get(0).getUrl();
                                        playUrlFor(SliderFragment.this, playerUrl);
                                    }
                                }

                                @Override
                                public void onExtractionFailed(ExtractionException exception) {
                                    Toast.makeText(ContextProvider.getContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }).prepare().extract(watchUrl);
                        }
                    } else {
                        if (banner.getImage_link().endsWith(".gif")) {
                            cardView.setVisibility(View.VISIBLE);
                            imageContainer.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                            playerView.setVisibility(View.GONE);
                            banner.getImage_link();
                            e.g.a.b_2.E(ContextProvider.getContext())
                                    .D(banner.getImage_link())
                                    .a(e.g.a.s.h_2.R0(e.g.a.o.p.j_2.b))
                                    .a(options)
                                    .e1(gifImageView);
                        } else {
                            String image = banner.getImage_link();
                            cardView.setVisibility(View.GONE);
                            imageContainer.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.VISIBLE);
                            playerView.setVisibility(View.GONE);
                            e.g.a.b_2.E(ContextProvider.getContext())
                                    .D(image)
                                    .a(options)
                                    .e1(imageView);

                        }
                        // The click listener is attached only in the image and GIF branch, so
                        // video banners never navigate.
                        parentLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // openedFromBanner is set for any non-null child type, including
                                // ones that match none of the branches below.
                                if (banner.getChild_type() != null) {
                                    AppUtils2.openedFromBanner = true;
                                    // The cast assumes the host activity is a BaseABNavActivity.
                                    // Any other host throws ClassCastException on click.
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
            // Becoming invisible acts on the shared static player, so it also affects whichever
            // slide created it last.
            if (player != null)
                player.v(false);
        }
    }

    public void pausePlayer() {
        if (player != null)
            player.v(false);
    }

    public void resumeVideoIfNeeded() {
        // Acts only for video banners, and only when a player has been created.
        if (banner.getBanner_type().equals("2")) {
            if (player != null)
                player.v(true);
        }
    }

}

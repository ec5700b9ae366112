/*
 * Shows a paged feed of posts in a RecyclerView and loads it through a chain of network calls. A
 * first load goes through startLoading, which may first reload the stored user after an app update
 * (fetchUser), then fetches master hit data (fetchMasterHit), then a live-stream entry
 * (fetchLiveStream), and finally a page of posts (fetchFeeds). Later pages are requested from the
 * scroll listener, using the id of the last real post. The shared posts list mixes server posts
 * with locally built placeholder entries whose id is "00", and fetchFeeds inserts those
 * placeholders at the indexes held in positions. loadState, loading and lastItemCount together
 * stop the scroll listener from starting another page request while one is pending, and
 * refreshFeedsList puts the list on screen and caches the first page.
 */
package app.nordenix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Model.OwnerInfo;
import com.zalvaNo.main.app.Model.Tags;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterFeedsHitResponse;
import com.zalvaNo.main.app.Response.ParentResponse.PostParentResponse;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.common.CommonUtils;
import app.ui.base.BaseFragment;
import app.ui.base.BaseSearchActivity;
import app.feed.adapter.FeedsAdapter;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Casts its host to BaseABNavActivity for the toolbar, post button, filter bar and notification
 * badge; onViewCreated also accepts a BaseSearchActivity host when it looks up the refresh layout.
 */
public class FeedsFragment extends BaseFragment {

    /**
     * Own copy of the host activity, filled in onCreate from BaseFragment's field of the same
     * name, which it hides; every method here reads this field.
     */
    public Activity activity;
    public TextView errorText;
    public RecyclerView feedRecycler;
    public FeedsAdapter feedsAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Feed contents shared with the adapter: server posts plus placeholders. Paging appends to
     * this same list, so notifyDataSetChanged is enough, while a first load may replace it with a
     * new list and a new adapter.
     */
    public ArrayList<PostResponse> posts;
    /**
     * Id of the last non-placeholder post found by the scroll listener. Empty means the next load
     * is a first-page load, which changes what startLoading, fetchLiveStream, showFeedError and
     * refreshFeedsList do.
     */
    public String lastPostId;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Tag id from the stored "subtitle" JSON, sent with the master hit and feed requests; stays
     * empty when nothing is stored or the text cannot be parsed.
     */
    public String tagId = "";
    public Tags tags = null;

    public String errorUrl;
    public String errorMessage;
    /**
     * Restored from preferences in onViewCreated and replaced by fetchMasterHit; refreshFeedsList
     * needs it non-null before it shows posts or the offline cache.
     */
    public MasterFeedsHitResponse masterFeedHit;

    private Dialog dialog;

    /**
     * True while the scroll listener waits for the item count to grow past lastItemCount; it
     * starts true so that the arrival of the first page clears it.
     */
    private boolean loading = true;
    /**
     * 0 means no feed request is in flight. It is set to 1 when a scroll-triggered load starts and
     * back to 0 when a response arrives or the request fails or is skipped.
     */
    public int loadState = 0;
    public String moderatorStream;
    public String feedPreference = "All Posts";

    //Separator Position and Types
    public ArrayList<Integer> positions;
    public ArrayList<String> postTypes;
    /**
     * pageSize starts at 20, but onViewCreated sets it to 30; fetchFeeds uses it as the step by
     * which each separator position moves after an insert.
     */
    public int pageSize = 20, visibleItemCount;
    /**
     * How close to the end the scroll must get before the next page loads. fetchFeeds resets it to
     * the last page's length minus 10, so a page of 30 gives 20 and a page shorter than 10 makes
     * it negative.
     */
    private int visibleThreshold = 5;
    /**
     * lastItemCount is the item count recorded when loading was last cleared; the other two are
     * refreshed on every scroll event.
     */
    public int lastItemCount, totalItemCount, firstVisibleItem;
    /**
     * Mirrors whether startLoading turned the spinner on; cleared wherever the spinner is stopped.
     */
    public boolean refreshing;

    public String pendingValue;
    public String searchQuery;
    public String searchFilter = "?post_searching=user_post_type_review";

    public Activity hostActivity;
    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static FeedsFragment newInstance() {
        Bundle args = new Bundle();
        FeedsFragment fragment = new FeedsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseFragment's activity is copied into this class's field before any view work, since
        // every later method reads the field declared here.
        activity = super.activity;
        hostActivity = this.activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; all view setup happens in onViewCreated.
        return inflater.inflate(R.layout.fragment_feeds, container, false);
    }

    /**
     * Each time the fragment resumes, reconfigures the host's shared toolbar for this screen: no
     * drawer indicator, up button or default title, and the feeds toolbar shown with a fixed
     * title.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseABNavActivity) activity).disableDrawerIndicator();
        ((BaseABNavActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((BaseABNavActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((BaseABNavActivity) activity).feedsToolbar.setNavigationIcon(null);
        ((BaseABNavActivity) activity).feedsToolbar.setTitle("Study");
        ((BaseABNavActivity) activity).feedsToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs each time the view is created, so the list, the separator positions and lastPostId
        // all start from scratch.
        posts = new ArrayList<>();
        pageSize = 30;
        // Indexes in the combined list where placeholders go on the first page, paired by index
        // with the entries of postTypes; for example, slot 0 at index 1 takes the expert-people
        // entry.
        positions = new ArrayList<>();
        positions.add(1);
        positions.add(9);
        positions.add(17);
        positions.add(22);
        positions.add(27);
        postTypes = new ArrayList<>();
        postTypes.add("user_post_type_expert_people");
        postTypes.add("user_post_type_people");
        postTypes.add("user_post_type_banner");
        postTypes.add("user_post_type_suggested_videos");
        postTypes.add("user_post_type_suggested_courses");
        // Starts from the last saved master hit data, so refreshFeedsList can show the offline
        // cache before any request returns.
        masterFeedHit = AppPreferences.getInstance().getMasterFeedHitResponse();
        lastPostId = "";

        // Takes the refresh spinner from whichever of the two host types is present.
        if (activity instanceof BaseABNavActivity) {
            swipeRefresh = ((BaseABNavActivity) activity).swipeRefresh;
        } else if (activity instanceof BaseSearchActivity) {
            swipeRefresh = ((BaseSearchActivity) activity).swipeRefreshLayout;
        }

        // A stored "subtitle" value is parsed into Tags, and only its id is kept. Going through
        // JSONObject first makes malformed text raise JSONException, which is caught and leaves
        // tagId empty.
        if (!AppPreferences.getInstance().getString("subtitle").equals("")) {
            try {
                String jsonStringObj = AppPreferences.getInstance().getString("subtitle");
                Gson parser = new Gson();
                JSONObject json = new JSONObject(jsonStringObj);
                Tags tags = parser.fromJson(json.toString(), Tags.class);
                tagId = tags.getId();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        errorText = view.findViewById(R.id.errorTV);

        feedRecycler = view.findViewById(R.id.feedRV);

        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        feedRecycler.setLayoutManager(layoutManager);

        // Called while posts is still empty, so it either restores the cached offline feed, when
        // master hit data exists and there is no network, or sets an adapter over the empty list.
        refreshFeedsList();

        feedRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();


                // Scrolling down hides the post button and the filter bar; scrolling up shows only
                // the filter bar again.
                if (dy > 0) {
                    ((BaseABNavActivity) activity).postFab.setVisibility(View.GONE);
                    ((BaseABNavActivity) activity).filterLayout.setVisibility(View.GONE);
                } else if (dy < 0) {
                    ((BaseABNavActivity) activity).filterLayout.setVisibility(View.VISIBLE);
                }

                // Paging stays off until the list holds more than 10 items.
                if (totalItemCount > 10) {
                    // The item count growing past the recorded count means the requested page has
                    // arrived, so loading is cleared and a new request is allowed.
                    if (loading) {
                        if (totalItemCount > lastItemCount) {
                            loading = false;
                            lastItemCount = totalItemCount;
                        }
                    }
                    // Loads when the first visible index plus visibleThreshold reaches the number
                    // of items not on screen. Example: 36 items, 6 visible, first visible 25 and
                    // threshold 5 gives 30 <= 30, so a load starts.
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        // page from the id of the last real post; inserted placeholder posts have id "00"
                        for (int i = 0; i < totalItemCount; i++) {
                            // Walks backwards from the last index. The size checks keep it inside
                            // posts, and setting i to totalItemCount ends the loop at the first
                            // match. If no real post is found, lastPostId keeps its earlier value.
                            if (posts.size() > 0 && posts.size() > totalItemCount - 1 - i && !posts.get(totalItemCount - 1 - i).getId().equals("00")) {
                                lastPostId = posts.get(totalItemCount - 1 - i).getId();
                                i = totalItemCount;
                            }
                        }

                        // loadState blocks a second request while one is pending. loading is set
                        // either way, so nothing more fires until the item count grows again.
                        if (loadState == 0) {
                            loadState = 1;
                            startLoading(false);
                        }
                        loading = true;
                    }
                }
            }
        });

        // A stored "postId" opens that post's comments in PostActivity instead of loading the
        // feed.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("postId"))) {
            Intent intent = new Intent(activity, PostActivity.class);
            intent.putExtra("frag_type", "comment");
            intent.putExtra("post_id", AppPreferences.getInstance().getString("postId"));
            activity.startActivity(intent);
        } else {
            startLoading(true);
        }
    }


    /**
     * Entry point for every load. refresh true turns the spinner on for a first-page load, and
     * false leaves it off for a page load; the spinner is only touched when it is not already
     * spinning. When the stored version_code is positive but below the running app's version,
     * fetchUser runs first and calls back here with true once it has stored the current version,
     * so the check then passes. Otherwise an empty lastPostId starts the master hit chain, and a
     * set one fetches the next page directly.
     */
    public void startLoading(boolean refresh) {
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(refresh);
            refreshing = refresh;
        }
        int versionCode = AppPreferences.getInstance().getInt("version_code");
        if (versionCode > 0 && versionCode < AppUtils2.getVersionCode(activity)) {
            fetchUser();
        } else {
            if (TextUtils.isEmpty(lastPostId))
                fetchMasterHit();
            else
                fetchFeeds();
        }
    }

    /**
     * Second step of a first load, reached from fetchMasterHit or from its error path. It rebuilds
     * the head of the list and then calls fetchFeeds on any parsed response. A null body or a
     * failed call ends the chain here.
     */
    private void fetchLiveStream() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            WebInterface apiService = ApiClient.createService(WebInterface.class);
            Call<JsonObject> response = apiService.API_GET_LIVE_STREAM(AppPreferences.getInstance().getUser().getId());
            response.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (CommonUtils.getBody(response) != null) {
                        JsonElement baseResponse = response.body();
                        try {
                            JSONObject jObj = new JSONObject(baseResponse.toString());
                            // Cleared before the status check, so any parsed response, successful
                            // or not, frees the scroll listener.
                            loadState = 0;
                            if (jObj.optBoolean("status")) {

                                // On success the list restarts with a livestream placeholder that
                                // holds the hls link and the streamer's id, name and picture.
                                posts = new ArrayList<>();

                                JSONObject jsonObject = jObj.optJSONObject("data");

                                PostParentResponse liveStreamPost = new PostResponse();
                                OwnerInfo ownerInfo = new OwnerInfo();

                                liveStreamPost.setPost_type("user_post_type_livestream");
                                liveStreamPost.setHlslink(jsonObject.optString("hls"));
                                liveStreamPost.setId("00");

                                ownerInfo.setId(jsonObject.optString("id"));
                                ownerInfo.setName(jsonObject.optString("name"));
                                ownerInfo.setProfile_picture(jsonObject.optString("profile_picture"));

                                liveStreamPost.setPost_owner_info(ownerInfo);

                                posts.add((PostResponse) liveStreamPost);
                                // addLetsTalkPost below puts its entry in front, giving
                                // [lets-talk, livestream], so the first separator moves from index
                                // 1 to 2 to stay after both.
                                positions.set(0, 2);

                                addLetsTalkPost();

                            } else {
                                SessionUtils.handleSessionCode(activity, jObj.optString("auth_code"));
                                // Without a stream, only lets-talk heads the list, so the first
                                // separator goes back to index 1; on a first load the list
                                // restarts empty before it is added.
                                positions.set(0, 1);
                                if (TextUtils.isEmpty(lastPostId)) {
                                    posts = new ArrayList<>();
                                }
                                addLetsTalkPost();
                            }
                            fetchFeeds();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Puts a lets-talk placeholder for the signed-in user at index 0, but only while the list has
     * at most one entry, so calling it after posts have loaded adds nothing. With the livestream
     * entry already present (size 1), it goes in front of that entry.
     */
    public void addLetsTalkPost() {
        if (posts.size() <= 1) {
            PostParentResponse postLetsTalk = new PostResponse();
            OwnerInfo ownerInfo = new OwnerInfo();

            ownerInfo.setId(AppPreferences.getInstance().getUser().getId());
            ownerInfo.setName(AppPreferences.getInstance().getUser().getName());
            ownerInfo.setProfile_picture(AppPreferences.getInstance().getUser().getProfile_picture());

            postLetsTalk.setPost_owner_info(ownerInfo);
            postLetsTalk.setPost_type("user_post_type_lets_talk");
            postLetsTalk.setId("00");

            posts.add(0, (PostResponse) postLetsTalk);
        }

    }


    /**
     * First network step of a first load. It sends the user id and tagId, stores the returned data
     * both in masterFeedHit and in preferences, then continues with fetchLiveStream. A status
     * other than "true" goes to showFeedError with the master hit URL, whose case also calls
     * fetchLiveStream, so the chain goes on with the earlier masterFeedHit kept.
     */
    private void fetchMasterHit() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            WebInterface apiService = ApiClient.createService(WebInterface.class);
            Call<JsonObject> response = apiService.API_GET_MASTER_HIT_IS_EXPERT(CommonUtils.getUserId(), tagId);
            response.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonElement baseResponse = response.body();
                        try {
                            JSONObject jObj = new JSONObject(baseResponse.toString());
                            loadState = 0;
                            if (jObj.optString("status").equals("true")) {
                                masterFeedHit = parser.fromJson(jObj.optJSONObject("data").toString(), MasterFeedsHitResponse.class);
                                AppPreferences.getInstance().saveMasterFeedHitResponse(masterFeedHit);
                                fetchLiveStream();
                            } else {
                                showFeedError(jObj.optString("message"), "https://app.learnhub.example/index.php/api/fanwall/master_hit/content");
                                SessionUtils.handleSessionCode(activity, jObj.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the unread count for the stored user, saves it as "notification_count" and shows it
     * on the host's badge when it is above zero; a zero count leaves the badge as it was.
     */
    private void fetchNotificationCount() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            WebInterface apiService = ApiClient.createService(WebInterface.class);
            Call<JsonObject> response = apiService.API_GET_NOTIFICATION_COUNT(AppPreferences.getInstance().getUser().getId());
            response.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (CommonUtils.getBody(response) != null) {
                        JsonElement baseResponse = response.body();
                        try {
                            JSONObject jObj = new JSONObject(baseResponse.toString());

                            if (jObj.optString("status").equals("true")) {
                                JSONObject jsonObject = jObj.optJSONObject("data");

                                AppPreferences.getInstance().putInt("notification_count", Integer.parseInt(jsonObject.optString("counter")));

                                if (Integer.parseInt(jsonObject.optString("counter")) > 0) {
                                    ((BaseABNavActivity) activity).notifyText.setVisibility(View.VISIBLE);
                                    ((BaseABNavActivity) activity).notifyText.setText(jsonObject.optString("counter"));
                                }

                            } else {
                                showFeedError(jObj.optString("message"), "https://app.learnhub.example/index.php/api/notification_genrator/activity_logger/all_notification_counter");
                                SessionUtils.handleSessionCode(activity, jObj.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the server message and picks a recovery by the URL of the failed call. For the user,
     * live stream and feed URLs on a first load, it stores the message and rebuilds the list, so
     * refreshFeedsList can show the error dialog for "Something went wrong" text, and it frees
     * loadState. For the master hit URL it moves on to fetchLiveStream. Any other URL shows a
     * dialog only when the message equals the app's internet error text.
     */
    public void showFeedError(String errorMsg, String urlFrom) {
        errorUrl = urlFrom;
        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
        switch (urlFrom) {
            case "https://app.learnhub.example/index.php/api/user/Registration/get_active_user/":
            case "https://app.learnhub.example/index.php/api/fanwall/live_stream/top_video_stream":
            case "https://app.learnhub.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user":
                if (TextUtils.isEmpty(lastPostId)) {
                    errorMessage = errorMsg;
                    refreshFeedsList();
                }
                loadState = 0;
                break;
            case "https://app.learnhub.example/index.php/api/fanwall/master_hit/content":
                fetchLiveStream();
                break;
            default:
                if (errorMsg.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message)))
                    AppUtils2.showErrorDialog(urlFrom, activity, 1, 1);
                break;
        }
        // The spinner is stopped only after live stream or feed errors, and only if no request is
        // marked pending.
        if (urlFrom.equals("https://app.learnhub.example/index.php/api/fanwall/live_stream/top_video_stream") || urlFrom.equals("https://app.learnhub.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user")) {
            if (swipeRefresh.isRefreshing() && loadState == 0) {
                swipeRefresh.setRefreshing(false);
                refreshing = false;
            }
        }
    }

    /**
     * Puts posts on screen. With lastPostId empty it builds a new adapter: from the live list when
     * that holds more than one entry and master hit data exists; from the offline cache when the
     * live list is short, master hit data exists and there is no network; otherwise it shows the
     * error dialog for a stored "Something went wrong" message, or else uses whatever posts holds.
     * With lastPostId set, the page was appended to the list the adapter already holds.
     */
    public void refreshFeedsList() {
        if (TextUtils.isEmpty(lastPostId)) {
            if (posts.size() > 1 && masterFeedHit != null) {
                errorText.setVisibility(View.GONE);
                feedRecycler.setVisibility(View.VISIBLE);
                // Only first-page lists are cached, since a page load takes the notify branch
                // below.
                AppUtils2.getCache(activity).put("offline_feeds", posts);
                feedsAdapter = new FeedsAdapter(activity, posts, activity);
            } else {
                if(AppUtils2.getCache(activity).get("offline_feeds") != null && masterFeedHit != null && !AppUtils2.isNetworkAvailable(activity)){
                    errorText.setVisibility(View.GONE);
                    feedRecycler.setVisibility(View.VISIBLE);
                    // The cached list replaces posts, so later pages append to the restored
                    // entries.
                    posts = (ArrayList<PostResponse>) AppUtils2.getCache(activity).get("offline_feeds");
                    feedsAdapter = new FeedsAdapter(activity, posts, activity);
                    feedRecycler.setAdapter(feedsAdapter);
                    return;
                } else if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("Something went wrong")) {
                    // Returns without setting an adapter, leaving any earlier one on screen.
                    AppUtils2.showErrorDialog(errorUrl, activity, 1, 2);
                    return;
                } else {
                    feedsAdapter = new FeedsAdapter(activity, posts, activity);
                }
            }
            feedRecycler.setAdapter(feedsAdapter);
        } else {
            feedsAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Reloads the signed-in user by appending the user id to the active-user URL, saves the user,
     * records the running version as version_code, and restarts startLoading with the spinner on.
     * A failed status goes to showFeedError.
     */
    private void fetchUser() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            WebInterface apiService = ApiClient.createService(WebInterface.class);
            Call<JsonObject> response = apiService.API_GET_USER(CommonUtils.newBuilder("https://app.learnhub.example/index.php/api/user/Registration/get_active_user/").append(AppPreferences.getInstance().getUser().getId()).toString());
            response.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonElement baseResponse = response.body();
                        try {
                            JSONObject jObj = new JSONObject(baseResponse.toString());
                            loadState = 0;
                            if (jObj.optString("status").equals("true")) {

                                JSONObject jsonObject = jObj.getJSONObject("data");
                                AppPreferences.getInstance().saveUser(parser.fromJson(jsonObject.toString(), User.class));
                                AppPreferences.getInstance().putInt("version_code", AppUtils2.getVersionCode(activity));
                                startLoading(true);
                            } else {
                                showFeedError(jObj.optString("message"), "https://app.learnhub.example/index.php/api/user/Registration/get_active_user/");
                                SessionUtils.handleSessionCode(activity, jObj.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Placeholder entries carry only a type and the id "00", which the scroll listener skips when
     * it picks the id to page from.
     */
    public PostResponse createExpertPeoplePost() {
        PostResponse expertPeoplePost = new PostResponse();

        expertPeoplePost.setId("00");
        expertPeoplePost.setPost_type("user_post_type_expert_people");

        return expertPeoplePost;
    }

    /**
     * Placeholder of the same shape for the suggested-videos slot.
     */
    public PostResponse createSuggestedVideosPost() {
        PostResponse suggestedVideos = new PostResponse();

        suggestedVideos.setId("00");
        suggestedVideos.setPost_type("user_post_type_suggested_videos");

        return suggestedVideos;
    }

    /**
     * Placeholder of the same shape for the people slot.
     */
    public PostResponse createPeoplePost() {
        PostResponse peoplePost = new PostResponse();

        peoplePost.setId("00");
        peoplePost.setPost_type("user_post_type_people");

        return peoplePost;
    }

    /**
     * Placeholder of the same shape for the suggested-courses slot.
     */
    public PostResponse createSuggestedCoursesPost() {
        PostResponse suggestedCourses = new PostResponse();

        suggestedCourses.setId("00");
        suggestedCourses.setPost_type("user_post_type_suggested_courses");

        return suggestedCourses;
    }

    /**
     * Collects, in input order, the text names of streams whose parent id equals subStreamId; it
     * returns an empty list when none match.
     */
    private ArrayList<String> getTextNamesByParent(ArrayList<SubStreamResponse> streamResponses, String subStreamId) {
        ArrayList<String> textList = new ArrayList<>();
        for (SubStreamResponse stream :
                streamResponses) {
            if (stream.getParent_id().equals(subStreamId)) {
                textList.add(stream.getText_name());
            }
        }
        return textList;
    }

    /**
     * Placeholder of the same shape for the banner slot.
     */
    public PostResponse createBannerPost() {
        PostResponse userPostResponse = new PostResponse();

        userPostResponse.setId("00");
        userPostResponse.setPost_type("user_post_type_banner");

        return userPostResponse;
    }

    /**
     * Requests the page after lastPostId, or the first page when it is empty, appends it to posts,
     * inserts placeholders and redraws.
     */
    private void fetchFeeds() {
        // Reads the search query and the feed and moderator preferences fresh on each call; only
        // the query, lastPostId, tagId and user id go into the request.
        searchQuery = AppPreferences.getInstance().getString("searched_query");
        feedPreference = CommonUtils.isPreferenceEmpty("feedpreference") ?
                activity.getResources().getString(R.string.all_feed) :
                AppPreferences.getInstance().getString("feedpreference");
        moderatorStream = AppPreferences.getInstance().getString("moderator_selected_stream");
        if (AppUtils2.isNetworkAvailable(activity)) {
            WebInterface apiService = ApiClient.createService(WebInterface.class);
            Call<JsonObject> response = apiService.API_GET_FEEDS_FOR_USER_IS_EXPERT(CommonUtils.getUserId(),
                    lastPostId, tagId, searchQuery);
            response.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonElement baseResponse = response.body();
                        try {
                            JSONObject jObj = new JSONObject(baseResponse.toString());
                            // Cleared before the status check, so any parsed response ends the
                            // pending state.
                            loadState = 0;
                            if (jObj.optBoolean("status")) {

                                JSONArray jArray = jObj.getJSONArray("data");

                                if (jArray.length() > 0) {
                                    visibleThreshold = jArray.length() - 10;
                                    for (int i = 0; i < jArray.length(); i++) {
                                        PostResponse featuredPostResponse = parser.fromJson(jArray.getJSONObject(i).toString(), PostResponse.class);
                                        posts.add(featuredPostResponse);
                                    }
                                }

                                // Placeholders are inserted only when there is no search query, so
                                // search results are not mixed with them.
                                if (TextUtils.isEmpty(searchQuery)) {
                                    // With fewer items than pageSize, posts.size() / pageSize is
                                    // 0, so the outer loop runs once, the same as the single pass
                                    // below.
                                    if (pageSize > posts.size()) {
                                        for (int j = posts.size() / pageSize; j >= 0; j--) {
                                            // Positions are taken in order, and each insert shifts
                                            // later items, so later positions already count the
                                            // placeholders added before them. A position past the
                                            // end of the list is skipped and kept for a later
                                            // page.
                                            for (int i = 0; i < positions.size(); i++) {

                                                if (positions.get(i) < posts.size() && postTypes.size() > i) {
                                                    if (!postTypes.get(i).isEmpty()) {
                                                        switch (postTypes.get(i)) {
                                                            case "user_post_type_expert_people":
                                                                posts.add(positions.get(i), createExpertPeoplePost());
                                                                break;
                                                            case "user_post_type_people":
                                                                posts.add(positions.get(i), createPeoplePost());
                                                                break;
                                                            case "user_post_type_suggested_videos":
                                                                posts.add(positions.get(i), createSuggestedVideosPost());
                                                                break;
                                                            case "user_post_type_suggested_courses":
                                                                posts.add(positions.get(i), createSuggestedCoursesPost());
                                                                break;
                                                            case "user_post_type_banner":
                                                                posts.add(positions.get(i), createBannerPost());
                                                                break;
                                                        }

                                                        // Moves this slot one page ahead. Example: lets-talk
                                                        // plus 30 posts makes 31 items, and slot 1 gets the
                                                        // expert entry and becomes 31, while slot 9 becomes
                                                        // 39. After all five inserts there are 36 items, so
                                                        // the next page of 30 (66 items) gets its expert
                                                        // entry at index 31.
                                                        positions.set(i, positions.get(i) + pageSize);
                                                    }
                                                }

                                            }
                                        }
                                    } else {
                                        // Same insertion pass as above, run once.
                                        for (int i = 0; i < positions.size(); i++) {
                                            if (positions.get(i) < posts.size() && postTypes.size() > i) {
                                                if (!postTypes.get(i).isEmpty()) {
                                                    switch (postTypes.get(i)) {
                                                        case "user_post_type_expert_people":
                                                            posts.add(positions.get(i), createExpertPeoplePost());
                                                            break;
                                                        case "user_post_type_people":
                                                            posts.add(positions.get(i), createPeoplePost());
                                                            break;
                                                        case "user_post_type_suggested_videos":
                                                            posts.add(positions.get(i), createSuggestedVideosPost());
                                                            break;
                                                        case "user_post_type_suggested_courses":
                                                            posts.add(positions.get(i), createSuggestedCoursesPost());
                                                            break;
                                                        case "user_post_type_banner":
                                                            posts.add(positions.get(i), createBannerPost());
                                                            break;
                                                    }

                                                    positions.set(i, positions.get(i) + pageSize);
                                                }
                                            }

                                        }
                                    }
                                }

                                // A first page gets a new adapter; a later page only notifies the
                                // existing one.
                                refreshFeedsList();

                            } else {
                                showFeedError(jObj.optString("message"), "https://app.learnhub.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user");
                                SessionUtils.handleSessionCode(activity, jObj.optString("auth_code"));
                            }
                            // loadState was cleared above, so after any parsed response a running
                            // spinner stops here.
                            if (swipeRefresh.isRefreshing() && loadState == 0) {
                                swipeRefresh.setRefreshing(false);
                                refreshing = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Failures and the offline branch also clear loadState, so further scrolling
                    // can retry.
                    loadState = 0;
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            loadState = 0;
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

}

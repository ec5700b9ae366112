/*
 * Shows a paged feed of posts fetched from a backend in a RecyclerView, with pull-to-refresh
 * driven by a SwipeRefreshLayout taken from the host activity. loadFeeds sets the refresh spinner
 * and calls requestFeeds, which sends lastPostId as a paging cursor and then either replaces posts
 * (empty cursor) or appends to them before calling updateAdapter. lastPostId is the shared state
 * that decides first-page versus next-page behaviour in requestFeeds, showError and updateAdapter.
 * onRefresh resets it to empty, and the scroll listener sets it before asking for more. The host
 * activity must be a BaseABNavActivity, since onCreate casts it to read its swipeRefresh field.
 */
package app.registration;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.base.BaseFragment;
import app.adapter.FeedAdapter;
import app.ui.util.AppUtils2;
import app.ui.util.AppPreferences;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FeedsFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView feedRecycler;
    public ArrayList<PostResponse> posts;
    public FeedAdapter adapter;
    public TextView errorText;
    /**
     * As set in onScrolled, firstVisibleItem holds the layout's child count and lastVisibleItem
     * the first visible position; lastRequestedCount is the item count at which a page request was
     * last allowed.
     */
    public int firstVisibleItem, totalItemCount, lastVisibleItem, lastRequestedCount;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayoutManager layoutManager;
    public Activity activity;
    /**
     * An empty string means the first page; any other value is the id of a loaded post, sent to
     * the backend as the paging cursor.
     */
    public String lastPostId = "";
    /**
     * Starts true so the scroll listener first records the item count before it allows a page
     * request; it is set true again after each request.
     */
    private boolean loading = true;
    private int visibleThreshold = 2;
    public boolean refreshing;
    public String errorMessage;

    private void requestFeeds() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            PostMCQ.getInstance();
            // The bookmark flag is part of the URL itself; the user id, the cursor and the saved
            // "searched_query" preference are passed as separate call arguments.
            String url = "https://backend.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?bookmark_request=yes";
            Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_GET_FEEDS_FOR_USER(
                    url,
                    CommonUtils.getUserId(),
                    lastPostId,
                    AppPreferences.getInstance().getString("searched_query")
            );
            // The callbacks run after requestFeeds has returned, so they read lastPostId as it is
            // when the response arrives, not as it was when the request was sent.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonElement baseResponse = response.body();
                        JSONObject respObj = null;
                        try {
                            // The Gson body is re-serialised and parsed into an org.json
                            // JSONObject so that status, data, auth_code and message can be read;
                            // a missing data array throws JSONException, which is only printed.
                            respObj = new JSONObject(baseResponse.toString());
                            Gson parser = new Gson();
                            respObj.toString();
                            if (respObj.optBoolean("status")) {
                                AppUtils2.showErrorDialog("https://backend.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user", activity, 0, 0);
                                JSONArray jsonArray = respObj.getJSONArray("data");
                                // On the first page the list is replaced so that refreshed results
                                // do not pile onto earlier ones; on later pages each parsed post
                                // is appended to the existing list.
                                if (lastPostId.equals(""))
                                    posts = new ArrayList<>();
                                String s = " " + respObj;
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String strJson = jsonArray.getJSONObject(i).toString();
                                        PostResponse post = parser.fromJson(strJson, PostResponse.class);
                                        posts.add(post);
                                    }
                                }
                                // updateAdapter builds a new adapter on the first page but only
                                // notifies the existing one on later pages, so appended posts must
                                // go into the same list object the adapter already holds.
                                updateAdapter();
                                if (swipeRefresh.isRefreshing()) {
                                    swipeRefresh.setRefreshing(false);
                                    refreshing = false;
                                }

                            } else {
                                // A false status passes auth_code to the session handler; the
                                // error view appears only on the first page, so a failed next-page
                                // load leaves the shown list as it is.
                                SessionUtils.handleSessionCode(activity, respObj.optString("auth_code"));
                                if (lastPostId.equals("")) {
                                    showError(respObj.getString("message"), "https://backend.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (lastPostId.equals("")) {
                        showError("Something went wrong", "https://backend.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Covers network and conversion failures: the throwable's message is toasted,
                    // and the error view appears only for a first-page request.
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    if (lastPostId.equals(""))
                        showError("Something went wrong", "https://backend.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user");
                }
            });
        } else {
            // With no connection no request is made, and the toast is the only feedback.
            Toast.makeText(getActivity(), R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    public FeedsFragment2() {
    }

    public static FeedsFragment2 newInstance() {
        FeedsFragment2 fragment = new FeedsFragment2();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The cast needs the host activity to be a BaseABNavActivity; any other host throws
        // ClassCastException here.
        swipeRefresh = ((BaseABNavActivity) activity).swipeRefresh;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feeds, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and cursor are reset each time the view is created, so a recreated view reloads
        // from the first page through the loadFeeds(true) call at the end.
        posts = new ArrayList<>();
        lastPostId = "";
        errorText = (TextView) view.findViewById(R.id.errorTV);
        feedRecycler = (RecyclerView) view.findViewById(R.id.feedRV);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        feedRecycler.setLayoutManager(layoutManager);
        // Loads the next page once the list is scrolled near its end
        feedRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                firstVisibleItem = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Paging is only considered once at least 10 items exist, so a first page shorter
                // than that never triggers a next-page load.
                if (totalItemCount >= 10) {
                    if (loading) {
                        // Example: with 10 items and lastRequestedCount 0, loading turns false and
                        // lastRequestedCount becomes 10; once the request sets loading back to
                        // true, it stays true until the list grows past 10.
                        if (totalItemCount > lastRequestedCount) {
                            loading = false;
                            lastRequestedCount = totalItemCount;
                        }
                    }
                    // Example: 10 items, 5 children laid out, first visible position 3 gives 10 −
                    // 5 = 5 ≤ 3 + 2 = 5, so the next page is requested.
                    if (!loading && (totalItemCount - firstVisibleItem) <= (lastVisibleItem + visibleThreshold)) {
                        // The last post whose id is not "00" becomes the paging cursor
                        for (int i = 0; i < totalItemCount; i++) {
                            if (!posts.get(totalItemCount - 1 - i).getId().equals("00")) {
                                lastPostId = posts.get(totalItemCount - 1 - i).getId();
                                // Setting i to the total ends the backward scan at the first
                                // match, which is the match nearest the end of the list.
                                i = totalItemCount;
                            }
                        }
                        loadFeeds(false);
                        // Marks a request as pending; the check above clears it only after the
                        // item count has grown past lastRequestedCount.
                        loading = true;
                    }
                }
            }
        });
        loadFeeds(true);
    }

    @Override
    public void onRefresh() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            refreshing = true;
            swipeRefresh.setRefreshing(true);
            lastPostId = "";
            firstVisibleItem = 0;
            lastVisibleItem = 0;
            lastRequestedCount = 0;
            loadFeeds(true);
        } else {
            refreshing = false;
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * The which argument selects the endpoint case, and the feed URL is the only one handled. For
     * a first-page error it empties posts and stores the message, then updateAdapter shows the
     * empty state.
     */
    public void showError(String str, String which) {
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
            refreshing = false;
        }
        switch (which) {
            case "https://backend.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user":
                if (lastPostId.equals("")) {
                    posts = new ArrayList<>();
                    errorMessage = str;
                    updateAdapter();
                }
                break;
        }
        // Matching the message text picks the dialog variant: the internet error string gives
        // arguments 1, 1 and the literal "Something went wrong" gives 1, 2; any other message
        // shows no dialog.
        if (str.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
            AppUtils2.showErrorDialog(which, activity, 1, 1);
        }
        if (str.equals("Something went wrong")) {
            AppUtils2.showErrorDialog(which, activity, 1, 2);
        }
    }

    public void updateAdapter() {

        // On the first page with posts, the list is cached under "offline_savednotes" and a new
        // adapter is attached. With no posts, the cached list is shown only when the device is
        // offline; otherwise the error text appears. Later pages only refresh the current adapter.
        if (lastPostId.equals("")) {
            if (posts.size() > 0) {
                errorText.setVisibility(View.GONE);
                feedRecycler.setVisibility(View.VISIBLE);
                AppUtils2.getCache(activity).put("offline_savednotes", posts);
                adapter = new FeedAdapter(getContext(), posts, activity);
                feedRecycler.setAdapter(adapter);
            } else {
                if (AppUtils2.getCache(activity).get("offline_savednotes") != null && !AppUtils2.isNetworkAvailable(activity)) {
                    errorText.setVisibility(View.GONE);
                    feedRecycler.setVisibility(View.VISIBLE);
                    // The cached object is cast unchecked to the posts list type, matching what
                    // the branch above stores under the same key.
                    posts = (ArrayList<PostResponse>) AppUtils2.getCache(activity).get("offline_savednotes");
                    adapter = new FeedAdapter(activity, posts, activity);
                    feedRecycler.setAdapter(adapter);
                } else {
                    errorText.setVisibility(View.VISIBLE);
                    feedRecycler.setVisibility(View.GONE);
                    errorText.setText("You have not saved anything.");
                }
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void loadFeeds(boolean progress) {
        // swipeRefresh is fetched again from the host if it is still null, for example when this
        // runs before onCreate has set it.
        if (swipeRefresh == null) {
            swipeRefresh = ((BaseABNavActivity) getActivity()).swipeRefresh;
        }
        // A spinner that is already running is not overridden, so a pull-to-refresh keeps it
        // visible; paging calls pass false and do not start one.
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(progress);
            refreshing = progress;
        }
        requestFeeds();
    }
}

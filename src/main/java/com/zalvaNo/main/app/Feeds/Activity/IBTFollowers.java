/*
 * Shows one of three paged lists for a user: their followers, the accounts they follow, or their
 * feed posts, picked by the "AdapterType" intent extra. onCreate reads the extras, sets the title,
 * attaches an endless-scroll listener and calls loadData. loadData either shows lists already held
 * or starts a Retrofit call. Each loader parses the JSON reply, adds the items to its list and
 * calls the matching show method, which builds a new adapter for a first page or refreshes the
 * existing one for later pages. The three last*Id cursors and the loading/previousTotal pair are
 * shared between the scroll listener, the loaders and the show methods.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.FollowResponse;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.config.LocaleUtils;
import app.course.holder.LoadingDialog;
import app.adapter.FeedAdapter;
import app.adapter.PeopleAdapter;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IBTFollowers extends AppCompatActivity {

    public RecyclerView recyclerView;
    public TextView errorTextView;
    private ArrayList<PostResponse> feedArrayList;
    public FeedAdapter feedAdapter;
    private ArrayList<FollowResponse> followingArrayList;
    private ArrayList<FollowResponse> followersArrayList;
    private PeopleAdapter peopleFollowRVAdapter;
    private LinearLayoutManager layoutManager;
    public LoadingDialog progressDialog;
    /**
     * Paging cursors, one per list. An empty value means the first page: the loader starts a new
     * list and the show method builds a new adapter. A non-empty value means more items are being
     * added.
     */
    public String lastFeedId = "";
    public String lastFollowerId = "";
    public String lastFollowingId = "";
    public String sortKey;
    /**
     * 1 shows followers, 2 following and 3 the feed; 3 is kept only when the intent has no extras
     * at all. If the extras lack the key, getInt returns 0, and then no title is set and loadData
     * starts nothing.
     */
    public int adapterType = 3;
    public int type;
    public String userId;
    public ImageView backButton;
    public RelativeLayout toolbar;
    public TextView titleTextView;
    /**
     * Holds back paging until the item count grows past previousTotal, so each page is asked for
     * only once. It starts true with previousTotal 0, so the first scroll over a loaded list only
     * records its size.
     */
    private boolean loading = true;
    public int previousTotal;
    /**
     * Number of items from the end at which the next page is requested.
     */
    private int visibleThreshold = 5;
    public int firstVisibleItem, visibleCount, totalCount;
    private String errorMessage;
    public User user;

    @Override
    public void attachBaseContext(Context newBase) {
        // A stored language value of 2 selects "hi"; any other value selects "en".
        String lang = (AppPreferences.getInstance().getInt("language") == 2) ? "hi" : "en";

        // The locale wrapper is applied only above API 25; older versions attach the base context
        // unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            newBase = LocaleUtils.wrapWithLocale(newBase, lang);
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ibtfollowers);
        AppUtils.doNothing(this);

        progressDialog = new LoadingDialog(this);
        user = AppPreferences.getInstance().getUser();
        // A missing extras bundle leaves adapterType at 3 and userId null.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            adapterType = bundle.getInt("AdapterType");
            type = bundle.getInt("type");
            userId = bundle.getString("user_id");
        }
        recyclerView = (RecyclerView) findViewById(R.id.ibt_followers_RV);
        errorTextView = (TextView) findViewById(R.id.errorTV);
        toolbar = (RelativeLayout) findViewById(R.id.ibt_followers_toolbar);
        titleTextView = (TextView) toolbar.findViewById(R.id.title);
        if (adapterType == 1) {
            titleTextView.setText(getResources().getString(R.string.followers));
        } else if (adapterType == 2) {
            titleTextView.setText(getResources().getString(R.string.following));
        } else if (adapterType == 3) {
            titleTextView.setText(getResources().getString(R.string.my_activity));
        }
        backButton = (ImageView) toolbar.findViewById(R.id.ibt_toolbar_back);
        feedArrayList = new ArrayList<>();
        followingArrayList = new ArrayList<>();
        followersArrayList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(IBTFollowers.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleCount = layoutManager.getChildCount();
                totalCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // After a page request, loading stays true until the adapter reports more items
                // than before. If a page comes back empty, the count never grows and no further
                // page is requested.
                if (loading) {
                    if (totalCount > previousTotal) {
                        loading = false;
                        previousTotal = totalCount;
                    }
                }
                // Near the end of the list: remember the last id and request the next page
                if (!loading && (totalCount - visibleCount) <= (firstVisibleItem + visibleThreshold)) {
                    // The cursor is the id of the last item the adapter holds, found at index
                    // totalCount - 1 of the matching list.
                    if (adapterType == 3) {
                        lastFeedId = feedArrayList.get(totalCount - 1).getId();
                    } else {
                        if (adapterType == 2) {
                            lastFollowingId = followingArrayList.get(totalCount - 1).getId();
                        } else if (adapterType == 1) {
                            lastFollowerId = followersArrayList.get(totalCount - 1).getId();
                        }
                    }
                    // responseType 1 makes the followers and feed branches of loadData go to the
                    // network instead of reusing the lists already held.
                    loadData(false, 1);
                    loading = true;
                }
            }
        });
        // The first call passes adapterType as responseType. For followers this equals 1 and
        // forces a fetch; for the feed it is 3, so loadData may decide to show what it already
        // holds.
        loadData(true, adapterType);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // finish() after super makes sure the activity closes even when the default back handling
        // does not finish it.
        super.onBackPressed();
        finish();
    }

    private void loadUser() {
        if (AppUtils2.isNetworkAvailable(this)) {
            progressDialog.show();
            WebInterface myInterface = ApiClient.createService(WebInterface.class);
            String url = "https://app.example/index.php/api/user/Registration/get_active_user/" + userId + "?is_watcher=" + AppPreferences.getInstance().getUser().getId();
            Call<JsonObject> call = myInterface.API_GET_USER(url);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(IBTFollowers.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(IBTFollowers.this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void loadFeeds() {
        if (AppUtils2.isNetworkAvailable(this)) {
            progressDialog.show();
            WebInterface myInterface = ApiClient.createService(WebInterface.class);
            String url = "https://app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?is_watcher=" + AppPreferences.getInstance().getUser().getId();
            // The watcher id goes in the query string; the profile id and the feed cursor are
            // passed as separate arguments to the interface method.
            Call<JsonObject> call = myInterface.API_GET_FEEDS_FOR_USER_IS_WATCHER(url, userId, lastFeedId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    // The dialog is dismissed before parsing, so it closes whatever the reply
                    // holds. A null body leaves the screen as it was.
                    Gson jsonParser = new Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(apiResponse.toString());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        // Only the string "true" counts as success; any other status goes to the
                        // session handler.
                        if (jsonObject.optString("status").equals("true")) {
                            JSONArray dataArray = jsonObject.optJSONArray("data");
                            // A first page replaces the list, so a fresh load never adds to stale
                            // items. Later pages add to the same list object that was given to the
                            // adapter.
                            if (TextUtils.isEmpty(lastFeedId)) {
                                feedArrayList = new ArrayList<>();
                            }
                            if (dataArray.length() > 0) {
                                for (int i = 0; i < dataArray.length(); i++) {
                                    PostResponse response1 = jsonParser.fromJson(dataArray.optJSONObject(i).toString(), PostResponse.class);
                                    feedArrayList.add(response1);
                                }
                            }
                            showFeeds();
                        } else {    // Let the session handler react to the auth code
                            SessionUtils.handleSessionCode(IBTFollowers.this, jsonObject.optString("auth_code"));
                            if (TextUtils.isEmpty(lastFeedId)) {    // Show the error only for the first page
                                recyclerView.setVisibility(View.GONE);
                                String url = "https://app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user";
                                // This base endpoint string is the key that onLoadFailed uses to
                                // choose the show method.
                                onLoadFailed(jsonObject.optString("message"), url);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(IBTFollowers.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(IBTFollowers.this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void loadFollowers() {
        if (AppUtils2.isNetworkAvailable(this)) {
            progressDialog.show();
            WebInterface myInterface = ApiClient.createService(WebInterface.class);
            String url = "https://app.example/index.php/api/user/user_follow/followers_list?is_watcher=" + AppPreferences.getInstance().getUser().getId();
            // Same request shape as the feed call, with the followers cursor.
            Call<JsonObject> call = myInterface.API_FOLLOWERS_LIST(url, userId, lastFollowerId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    Gson jsonParser = new Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(apiResponse.toString());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true")) {
                            JSONArray dataArray = jsonObject.optJSONArray("data");
                            if (TextUtils.isEmpty(lastFollowerId)) {
                                followersArrayList = new ArrayList<>();
                            }
                            if (dataArray.length() > 0) {
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject object = dataArray.optJSONObject(i);
                                    // Entries whose "viewable_user" is null or missing are
                                    // skipped. This means the list can hold fewer items than the
                                    // page returned.
                                    if (!object.isNull("viewable_user")) {
                                        FollowResponse response1 = jsonParser.fromJson(dataArray.optJSONObject(i).toString(), FollowResponse.class);
                                        followersArrayList.add(response1);
                                    }
                                }
                            }
                            showFollowers();
                        } else {    // Let the session handler react to the auth code
                            SessionUtils.handleSessionCode(IBTFollowers.this, jsonObject.optString("auth_code"));
                            if (TextUtils.isEmpty(lastFeedId)) {
                                recyclerView.setVisibility(View.GONE);
                                String url = "https://app.example/index.php/api/user/user_follow/followers_list";
                                onLoadFailed(jsonObject.optString("message"), url);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(IBTFollowers.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(IBTFollowers.this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void checkSortKey() {
        TextUtils.isEmpty(sortKey);
    }

    /**
     * Stores the server message and sends the endpoint key to the matching show method. With an
     * empty first-page list, that method shows its "none found" text. Unknown keys do nothing.
     */
    public void onLoadFailed(String message, String url) {
        errorMessage = message;
        switch (url) {
            case "https://app.example/index.php/api/user/user_follow/followers_list":
                showFollowers();
                break;
            case "https://app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user":
                showFeeds();
                break;
            case "https://app.example/index.php/api/user/user_follow/following_list":
                showFollowing();
                break;
            default:
                break;
        }
    }

    private void loadFollowing() {
        if (AppUtils2.isNetworkAvailable(this)) {
            progressDialog.show();
            WebInterface myInterface = ApiClient.createService(WebInterface.class);
            String url = "https://app.example/index.php/api/user/user_follow/following_list?is_watcher=" + AppPreferences.getInstance().getUser().getId();
            // Uses the following-list endpoint with the following cursor. Unlike the followers
            // loader, it does not filter on "viewable_user".
            Call<JsonObject> call = myInterface.API_FOLLOWING_LIST(url, userId, lastFollowingId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    Gson jsonParser = new Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(apiResponse.toString());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true")) {
                            JSONArray dataArray = jsonObject.optJSONArray("data");
                            if (TextUtils.isEmpty(lastFollowingId)) {
                                followingArrayList = new ArrayList<>();
                            }
                            if (dataArray.length() > 0) {
                                for (int i = 0; i < dataArray.length(); i++) {
                                    FollowResponse response1 = jsonParser.fromJson(dataArray.optJSONObject(i).toString(), FollowResponse.class);
                                    followingArrayList.add(response1);
                                }
                            }
                            showFollowing();
                        } else {    // Let the session handler react to the auth code
                            SessionUtils.handleSessionCode(IBTFollowers.this, jsonObject.optString("auth_code"));
                            // On a failed status, the session handler runs first. The empty-state
                            // view is then shown only when lastFeedId is empty.
                            if (TextUtils.isEmpty(lastFeedId)) {
                                recyclerView.setVisibility(View.GONE);
                                String url = "https://app.example/index.php/api/user/user_follow/following_list";
                                onLoadFailed(jsonObject.optString("message"), url);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(IBTFollowers.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(IBTFollowers.this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * isFresh is not read here; only adapterType and responseType decide between fetching and
     * showing.
     */
    public void loadData(boolean isFresh, int responseType) {
        if (adapterType == 1) {
            // Followers are fetched when forced, or when the user's follower count is not "0" and
            // nothing is loaded yet. Otherwise the current list is shown.
            // user.getFollowers_count() is only reached when responseType is not 1.
            if (responseType == 1 || (!user.getFollowers_count().equals("0") && followersArrayList.size() == 0)) {
                loadFollowers();
            } else {
                showFollowers();
            }
        } else if (adapterType == 2) {
            // The following list is fetched on every call, with no cache check.
            loadFollowing();
        } else if (adapterType == 3) {
            // Example with responseType 3: a post count of "0", a null user or a non-empty list
            // shows the feed without a request. An empty list with posts triggers loadFeeds.
            // responseType 1 always loads.
            if (responseType != 1 && (user == null || user.getPost_count().equals("0") || feedArrayList.size() != 0)) {
                showFeeds();
            } else {
                loadFeeds();
            }
        }
    }

    /**
     * On a first page it builds a new PeopleAdapter, or shows the empty message when the list is
     * empty. On later pages it only refreshes the adapter built earlier. That adapter exists
     * because the first page always builds one before scrolling can set the cursor.
     */
    public void showFollowers() {
        if (TextUtils.isEmpty(lastFollowerId)) {
            recyclerView.invalidate();
            if (followersArrayList.size() > 0) {
                errorTextView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Without a token, drop the first entry with user id 72
                if (TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())) {
                    for (int i = 0; i < followersArrayList.size(); i++) {
                        if (followersArrayList.get(i).getUser_id().equals("72")) {
                            followersArrayList.remove(i);
                            i = followersArrayList.size();
                        }
                    }
                }
                peopleFollowRVAdapter = new PeopleAdapter(followersArrayList, IBTFollowers.this);
                recyclerView.setAdapter(peopleFollowRVAdapter);
            } else {
                errorTextView.setText(R.string.no_followers_found);
                errorTextView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            // The recycler view is made visible again here because a failed status may have hidden
            // it.
            recyclerView.setVisibility(View.VISIBLE);
            peopleFollowRVAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same first-page and later-page split as showFollowers, using the following list, its cursor
     * and its own empty message.
     */
    public void showFollowing() {
        if (TextUtils.isEmpty(lastFollowingId)) {
            recyclerView.invalidate();
            if (followingArrayList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.GONE);
                // Without a token, drop the first entry with user id 72
                if (TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())) {
                    for (int i = 0; i < followingArrayList.size(); i++) {
                        if (followingArrayList.get(i).getUser_id().equals("72")) {
                            followingArrayList.remove(i);
                            i = followingArrayList.size();
                        }
                    }
                }
                peopleFollowRVAdapter = new PeopleAdapter(followingArrayList, IBTFollowers.this);
                recyclerView.setAdapter(peopleFollowRVAdapter);
            } else {
                errorTextView.setText(R.string.no_following_found);
                errorTextView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            peopleFollowRVAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same split for feed posts, using FeedAdapter. This version does not filter any entries.
     */
    public void showFeeds() {
        if (TextUtils.isEmpty(lastFeedId)) {
            recyclerView.invalidate();
            if (feedArrayList.size() > 0) {
                errorTextView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                feedAdapter = new FeedAdapter(IBTFollowers.this, feedArrayList, IBTFollowers.this);
                recyclerView.setAdapter(feedAdapter);
            } else {
                errorTextView.setText(R.string.no_feeds_found);
                errorTextView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            feedAdapter.notifyDataSetChanged();
        }
    }

}

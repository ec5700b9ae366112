/*
 * Shows a paged feed of posts grouped under their creation date, for the review or the
 * current-affair post type chosen by the fragment's url_key argument. onViewCreated reuses any
 * groups already held in postsByDate, or else calls loadPosts. loadPosts requests the feed
 * starting after last_post_id and, when the status is true, adds each returned post to the
 * date-keyed map. The first page installs a new DayWiseAdapter over that map, while later pages
 * change the map in place and notify the adapter. A scroll listener raises page_number and calls
 * loadPosts again once a user drag reaches the last item, so last_post_id and page_number carry
 * the paging state from one call to the next.
 */
package app.nordenix;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.CommonUtils;
import app.feed.adapter.CurrentAffairAdapter;
import app.feed.adapter.DayWiseAdapter;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.BaseFragment;
import app.ui.util.AppUtils2;

import com.zalvaNo.main.app.NordeNix.Activity.NordeNix;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentAffairFragment extends BaseFragment {

    /**
     * Set by a touch drag and cleared when a page is requested, so one drag to the bottom sends at
     * most one extra request.
     */
    public boolean userScrolled = false;
    public ArrayList<PostResponse> posts = new ArrayList<>();
    /**
     * Keys are formatted dates and values are that day's posts. Insertion order is kept, so the
     * groups appear in the order their first post arrived. The map lives on the fragment instance,
     * so a recreated view shows it again without a new request.
     */
    public LinkedHashMap<String, ArrayList<PostResponse>> postsByDate = new LinkedHashMap<>();
    public int totalItemCount;
    public int visibleItemCount, pastVisibleItems;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public CurrentAffairAdapter postAdapter;
    public DayWiseAdapter groupedPostAdapter;
    public NordeNix nordeNixActivity;
    public LinearLayoutManager layoutManager;
    private String urlKeyword = "?post_searching=";
    /**
     * last_post_id is null on the first request and then holds the id of the last post parsed,
     * which acts as the cursor for the next page.
     */
    private String tag_id, last_post_id, searchedQuery;
    /**
     * page_number starts at 1 and only the scroll listener raises it. The value 1 is what makes a
     * response clear the date map and build a new adapter.
     */
    private int page_number = 1, visibleThreshold;


    /**
     * The value stored under url_key must be user_post_type_review or
     * user_post_type_current_affair, because loadPosts switches on it to choose the request.
     */
    public static CurrentAffairFragment newInstance(String tilte) {
        Bundle args = CommonUtils.bundleOf("url_key", tilte);
        CurrentAffairFragment fragment = new CurrentAffairFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void loadPosts() {
        // nordeNixActivity must already be set by onAttach, because the network check, the date
        // formatting and the toasts all use it.
        if (AppUtils2.isNetworkAvailable(nordeNixActivity)) {
            showProgressDialog();
            Call<JsonObject> call = null;
            WebInterface wi = ApiClient.createService(WebInterface.class);
            // The url_key argument picks the feed. If no case matches, call stays null and enqueue
            // throws.
            switch (getArguments().getString("url_key")) {
                case "user_post_type_review":
                    call = wi.API_GET_FEEDS_FOR_USER_POSTREVIEW(CommonUtils.getUserId(), last_post_id, tag_id, searchedQuery);
                    break;

                case "user_post_type_current_affair":
                    call = wi.API_GET_FEEDS_FOR_USER_POSTAFFAIR(CommonUtils.getUserId(), last_post_id, tag_id, searchedQuery);
                    break;
            }

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson parser = new Gson();
                    // An empty body skips everything, so nothing changes on screen apart from the
                    // dismissed dialog.
                    if (response.body() != null) {
                        JsonObject baseResponse = response.body();
                        try {
                            JSONObject personObj = new JSONObject(baseResponse.toString());
                            // optBoolean returns false when status is missing or not boolean,
                            // which sends the response to the session and message branch.
                            if (personObj.optBoolean("status")) {
                                // The old posts are cleared before the data array is read. The
                                // date map, however, is cleared only for a non-empty first page,
                                // so an empty page keeps the previous groups on screen and a later
                                // page adds its groups to them.
                                posts.clear();
                                JSONArray data = personObj.getJSONArray("data");
                                if (data.length() > 0) {
                                    if (page_number == 1) {
                                        postsByDate.clear();
                                    }
                                    visibleThreshold = data.length()-10;
                                    // group the posts by their creation date
                                    for (int i = 0; i < data.length(); i++) {
                                        if (data.get(i) != null) {
                                            // Each element is turned back into text and parsed by
                                            // Gson into a PostResponse, so the fields are mapped
                                            // by name from the JSON object.
                                            PostResponse post = parser.fromJson(data.getJSONObject(i).toString(), PostResponse.class);
                                            String key;
                                            ArrayList<PostResponse> todayPosts;
                                            // Both post types are keyed the same way, by the
                                            // formatted creation date.
                                            if (post.getPost_type() != null && post.getPost_type().equalsIgnoreCase("user_post_type_current_affair")) {
                                                // creation_time is parsed as epoch milliseconds, and
                                                // a value that is not a number throws
                                                // NumberFormatException. Example: three posts where
                                                // two share a calendar day give two keys, one list
                                                // of two posts and one list of one post.
                                                key = DateUtils.formatDateTime(nordeNixActivity, Long.parseLong(post.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
                                                if (postsByDate.containsKey(key)) {
                                                    todayPosts = postsByDate.get(key);
                                                    todayPosts.add(post);
                                                } else {
                                                    todayPosts = new ArrayList<>();
                                                    todayPosts.add(post);
                                                    postsByDate.put(key, todayPosts);
                                                }
                                            } else {
                                                key = DateUtils.formatDateTime(nordeNixActivity, Long.parseLong(post.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
                                                if (postsByDate.containsKey(key)) {
                                                    todayPosts = postsByDate.get(key);
                                                    todayPosts.add(post);
                                                } else {
                                                    todayPosts = new ArrayList<>();
                                                    todayPosts.add(post);
                                                    postsByDate.put(key, todayPosts);
                                                }
                                            }
                                            // the next page starts after the last post read
                                            last_post_id = post.getId();
                                        }
                                    }
                                    // A first page gets a new adapter; a later page updates the
                                    // one shown, so the list stays where the user scrolled it.
                                    if (page_number == 1) {
                                        // fragType is read from the host activity and passed to
                                        // the adapter along with the shared map.
                                        groupedPostAdapter = new DayWiseAdapter(nordeNixActivity, postsByDate, nordeNixActivity.fragType);
                                        recyclerView.setAdapter(groupedPostAdapter);
                                    } else {
                                        groupedPostAdapter.notifyDataSetChanged();
                                    }
                                }

                            } else {
                                // On a false status the auth_code goes to the session handler
                                // first, and then the server message is shown as a short toast.
                                SessionUtils.handleSessionCode(nordeNixActivity, personObj.optString("auth_code"));
                                showMessage(personObj.getString("message"), "https://app-backend.example/index.php/api/user/user_reward/get_user_rewards");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // The failure message is shown as it is, and page_number and last_post_id stay
                    // as they were.
                    dismissProgressDialog();
                    Toast.makeText(nordeNixActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // With no network no request is made, and only a long retry toast is shown.
            dismissProgressDialog();
            Toast.makeText(nordeNixActivity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    private void readFeedArguments() {
        Bundle bundle = getArguments();
        urlKeyword += bundle.getString("url_key");
    }

    private void initViews(View view) {
        layoutManager = new LinearLayoutManager(nordeNixActivity);
        recyclerView = view.findViewById(R.id.ibt_daily_dose_RV);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void displayPosts() {
        if (postsByDate.size() > 0) {
            groupedPostAdapter = new DayWiseAdapter(nordeNixActivity, postsByDate, nordeNixActivity.fragType);
            recyclerView.setAdapter(groupedPostAdapter);
        } else {
            loadPosts();
        }
    }

    public void showMessage(String msg, String url) {
        Toast.makeText(nordeNixActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a NordeNix activity, or this cast throws ClassCastException.
        nordeNixActivity = (NordeNix) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and initViews must run here so recyclerView
        // exists before onViewCreated uses it.
        View rootView = inflater.inflate(R.layout.ibt_fragment_daily_dose_current_affair, null);
        readFeedArguments();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Groups kept from an earlier view are bound again without a request. Only an empty map
        // triggers the first load.
        if (postsByDate.size() > 0) {
            groupedPostAdapter = new DayWiseAdapter(nordeNixActivity, postsByDate, nordeNixActivity.fragType);
            recyclerView.setAdapter(groupedPostAdapter);
        } else {
            loadPosts();
        }

        // load the next page once the user has scrolled to the end of the list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a touch drag arms paging, not a programmatic scroll.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    // pastVisibleItems holds the number of child views on screen and
                    // visibleItemCount holds the first visible position, so their sum is the
                    // position just past the last visible row.
                    pastVisibleItems = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                    if (userScrolled) {
                        // Example: 5 rows on screen, first visible position 15 and 20 items in all
                        // gives 5 + 15 == 20, so the last item is showing and the next page is
                        // requested.
                        if ((pastVisibleItems + visibleItemCount) == totalItemCount) {
                            // page_number is raised before the request, so the response takes the
                            // later-page path of notifying the current adapter.
                            page_number++;
                            userScrolled = false;
                            // the request goes on from last_post_id, the last post shown
                            loadPosts();
                        }
                    }
                }

            }
        });
    }
}

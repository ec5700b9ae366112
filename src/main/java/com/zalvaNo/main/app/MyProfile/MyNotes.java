/*
 * Shows the user's saved (bookmarked) feed posts in a paged, pull-to-refresh list that can be
 * filtered by post type. onCreate reads the filter code from the launching intent, then initViews
 * wires the views and starts the first load. Every load goes through refreshFeeds, then loadFeeds,
 * which appends the server's page to notesList and hands off to showNotes, or to handleError on
 * failure. Paging is driven by the lastPostId cursor, which is shared with the scroll listener,
 * the filter menu and pull-to-refresh. Storage-permission requests end in
 * FeedPostController.triggerDocClick once access is granted.
 */
package com.zalvaNo.main.app.MyProfile;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.common.CommonUtils;
import app.config.LocaleUtils;
import app.adapter.FeedAdapter;
import app.registration.FeedsFragment2;
import app.course.holder.FeedPostController;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;
import app.ui.util.PermissionUtils;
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

public class MyNotes extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {

    /**
     * Mirrors the swipe spinner's state and is set and cleared alongside every setRefreshing call.
     */
    public boolean refreshing;
    /**
     * Paging cursor sent with each request. An empty string means the first page, so the response
     * replaces the list instead of being appended.
     */
    public String lastPostId = "";
    public String errorMessage;
    public LinearLayoutManager layoutManager;
    public RecyclerView feedRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public FeedAdapter notesAdapter;
    public ArrayList<PostResponse> notesList;
    /**
     * Item count recorded when the last page arrived. The scroll listener only clears loading once
     * the count grows past this value.
     */
    public int previousTotal;
    public int visibleItemCount;
    public int totalItemCount;
    public int firstVisibleItem;
    public TextView errorTextView, toolbarSubtitleTextView, toolbarTitleTextView;
    public ImageView downArrow, toolbarBackButton;
    /**
     * Post-type code sent to the server: "" for all, "1" for MCQ, "4" for articles, "7" for
     * quizzes.
     */
    public String filterType = "";

    public TextView titleTextView;
    public Toolbar toolbar;
    public Activity activity;
    /**
     * True while a page request is pending, which stops the scroll listener from firing duplicate
     * requests. It starts true so nothing is prefetched before the first page has been counted.
     */
    private boolean loading = true;
    /**
     * Number of rows left below the visible ones at which the next page is requested.
     */
    private int visibleThreshold = 2;
    public RelativeLayout backLayout, titleLayout;
    /**
     * Counts denied permission rounds. It is never reset in this class, so the second denial sends
     * the user to app settings.
     */
    private int multiplePermissionCounter = 0;
    final private int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    private ArrayList<PermissionUtils.PermissionType> myPermissionConstantsArrayList;
    private int types;


    /**
     * Returns a new FeedsFragment2 on each call; the instance is not stored.
     */
    public static FeedsFragment2 createNotesHelper() {

        return new FeedsFragment2();

    }

    /**
     * Wraps the context in Hindi when the saved language preference is 2, and in English
     * otherwise. The wrapping only happens above API 25; older devices keep the base context
     * unchanged.
     */
    @Override
    public void attachBaseContext(Context base) {
        final String languageCode = AppPreferences.getInstance().getInt("language") == 2 ? "hi" : "en";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(LocaleUtils.wrapWithLocale(base, languageCode));
        } else {
            super.attachBaseContext(base);
        }
    }


    /**
     * Always stops the spinner first. For a failed feed request, the list is cleared and the
     * message stored only when the first page failed, so pages already shown survive a failed
     * next-page load. showNotes then displays the fixed "not saved" text rather than the message,
     * unless a cached list can be shown offline.
     */
    public void handleError(String message, String API) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            refreshing = false;
        }
        switch (API) {

            case "https://app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user":
                if (lastPostId.equals("")) {
                    notesList = new ArrayList<>();
                    errorMessage = message;
                    showNotes();

                }

                break;
        }
        if (message.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {

        } else if (message.equals("Something went wrong")) {

        }

    }



    /**
     * Chooses between three views. A non-empty list is cached under "offline_savednotes" and bound
     * through a new adapter. An empty list while offline shows the cached copy instead. Otherwise
     * the empty-state text is shown. For example, opening the screen offline after an earlier
     * successful load goes through loadFeeds and then handleError with an empty list, and ends up
     * showing the cached posts.
     */
    public void showNotes() {
        if (lastPostId != null) {
            if (notesList.size() > 0) {
                errorTextView.setVisibility(View.GONE);
                feedRecyclerView.setVisibility(View.VISIBLE);
                AppUtils2.getCache(activity).put("offline_savednotes", notesList);
                notesAdapter = new FeedAdapter(activity, notesList,activity);

                feedRecyclerView.setAdapter(notesAdapter);
            } else if (AppUtils2.getCache(activity).get("offline_savednotes") != null && !AppUtils2.isNetworkAvailable(activity)) {

                errorTextView.setVisibility(View.GONE);
                feedRecyclerView.setVisibility(View.VISIBLE);
                notesList = (ArrayList<PostResponse>) AppUtils2.getCache(activity).get("offline_savednotes");
                notesAdapter = new FeedAdapter(activity, notesList,activity);
                feedRecyclerView.setAdapter(notesAdapter);

            } else {
                errorTextView.setVisibility(View.VISIBLE);
                feedRecyclerView.setVisibility(View.GONE);
                errorTextView.setText(R.string.you_have_not_saved_anything);
            }

        } else {

            notesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The spinner is only changed when it is not already spinning. First-page loads pass true to
     * show it, and scroll prefetches pass false so paging happens silently.
     */
    public void refreshFeeds(boolean bookmark_request) {

        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(bookmark_request);
            refreshing = bookmark_request;
        }
        loadFeeds();

    }

    /**
     * The list is reset before the first load so that showNotes never sees a null list. The title
     * comes from the filterType set in onCreate; a code that matches no branch leaves the layout's
     * own title in place.
     */
    private void initViews() {

        notesList = new ArrayList<>();
        lastPostId = "";
        errorTextView = findViewById(R.id.errorTV);
        toolbarSubtitleTextView = findViewById(R.id.toolbarsubtitleTV);
        toolbarTitleTextView = findViewById(R.id.toolbartitleTV);
        downArrow = findViewById(R.id.downarrowIV);
        backLayout = findViewById(R.id.rl_back);
        titleTextView = findViewById(R.id.title);
        toolbarBackButton = findViewById(R.id.ibt_toolbar_back);
        feedRecyclerView = findViewById(R.id.feedRV);
        swipeRefreshLayout = findViewById(R.id.myNotes_SRL);
        titleLayout = findViewById(R.id.titleRL);

        // The layout manager is kept in a field because the scroll listener reads its counts
        // directly.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        feedRecyclerView.setLayoutManager(layoutManager);
        if (filterType.equalsIgnoreCase("")) {
            titleTextView.setText(getString(R.string.allpost));
        } else {
            if (filterType.equalsIgnoreCase("1") || filterType.equalsIgnoreCase("1")) {
                titleTextView.setText(getString(R.string.mcq));
            } else if (filterType.equalsIgnoreCase("4")) {
                titleTextView.setText(getString(R.string.articles));
            }else if (filterType.equalsIgnoreCase("7")) {
                titleTextView.setText(getString(R.string.quiz));
            }
        }

        // PREFETCH
        feedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Prefetching only starts once at least 10 items are loaded. When the loaded count
                // rises above previousTotal, the previous request is known to have arrived and
                // loading is cleared. The next page is then requested when the items not yet on
                // screen are within the first visible position plus the threshold. Example: 10
                // items, 5 visible, first visible at 4 gives 10 - 5 = 5 ≤ 4 + 2, so a request goes
                // out. If a page adds no items, the count never grows and prefetching stops.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if (totalItemCount >= 10) {

                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    if (!loading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {
                        // End has been reached
                        for (int i = 0; i < totalItemCount; i++) {

                            if (notesList.get(totalItemCount - i - 1).getId() != null) {
                                lastPostId = notesList.get(totalItemCount - i - 1).getId();
                                i = totalItemCount;
                            }
                        }
                        refreshFeeds(false);

                        loading = true;
                    }
                }
            }
        });

        // Initial load of the first page with the spinner shown. Pull-to-refresh is hooked up only
        // after this.
        refreshFeeds(true);

        swipeRefreshLayout.setOnRefreshListener(this);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });

        downArrow.setOnClickListener(this);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterMenu();
            }
        });

    }

    /**
     * Menu items carry only their titles, so onMenuItemClick has to match the clicked item against
     * these same strings.
     */
    private void showFilterMenu() {
        PopupMenu popupMenu = new PopupMenu(activity, titleLayout);
        popupMenu.getMenu().add(getString(R.string.allpost));
        popupMenu.getMenu().add(getString(R.string.articles));
        popupMenu.getMenu().add(getString(R.string.mcq));
        popupMenu.getMenu().add(getString(R.string.quiz));
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    /**
     * When online, the request carries the filter code in the query, plus the user id, the
     * lastPostId cursor and the saved search query. When offline, a toast is shown and the flow
     * goes through handleError with the internet error message.
     */
    private void loadFeeds() {
        if (AppUtils2.isNetworkAvailable(this)) {
            final PostMCQ postMCQ = PostMCQ.getInstance();
            final WebInterface apiService = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = apiService.API_GET_FEEDS_FOR_USER("https://app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user" + "?bookmark_request=yes&filter_type=" + filterType,
                    CommonUtils.getUserId(), lastPostId, AppPreferences.getInstance().getString("searched_query"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonObject apiResp = response.body();
                        try {
                            // The Gson tree is re-serialized and parsed with org.json so that
                            // status and message can be read with opt/get calls.
                            JSONObject json = new JSONObject(apiResp.toString());

                            Gson jsonParser = new com.google.gson.Gson();
                            if (json.optBoolean("status")) {
                                JSONArray jsonArray = json.getJSONArray("data");
                                // lastPostId starts as "" and is reset to "" on refresh, so the
                                // list starts afresh only for a first-page load; further pages
                                // are appended.
                                if (lastPostId.equals("")) {
                                    notesList = new ArrayList<>();
                                }
                                PostResponse notesListResponse;
                                // Each element of data is mapped to a PostResponse with Gson and
                                // appended in server order. An empty array still calls showNotes,
                                // which then shows cached posts or the empty state.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonData = jsonArray.getJSONObject(i);

                                        notesListResponse = jsonParser.fromJson(jsonData.toString(), PostResponse.class);
                                        notesList.add(notesListResponse);
                                    }
                                }
                                showNotes();
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    refreshing = false;
                                }
                            } else {

                                // A false status goes to session handling with the auth_code. An
                                // error is only shown for a first-page request, so a failed next
                                // page leaves the current list as it is.
                                SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
                                if (lastPostId.equals("")) {

                                    handleError(json.getString("message"), "https://app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user");
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; the list and the views are left
                            // unchanged.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A network failure stops the spinner and shows the throwable's message.
                    // Unlike handleError, it leaves the list untouched.
                    swipeRefreshLayout.setRefreshing(false);
                    refreshing = false;
                    Toast.makeText(MyNotes.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            handleError(getResources().getString(R.string.internet_error_message), "https://app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_notes);
        AppUtils.doNothing(this);
        // filterType has to be set before initViews, because initViews uses it for the title and
        // for the first request.
        if (getIntent().getExtras() != null)
            filterType = getIntent().getExtras().getString("filterTag");
        // activity must be assigned before initViews, which passes it to the layout manager and,
        // through showNotes, to the adapter and cache.
        activity = this;
        initViews();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.downarrowIV:
                // The down arrow reuses the title row's click handler, which opens the filter
                // menu.
                titleLayout.performClick();
                break;


        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean menuClicked = false;
        // Maps the clicked title back to its filter code and shows it in the toolbar subtitle.
        // Titles that match nothing leave the state alone and return false.
        if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.allpost))) {
            filterType = "";
            toolbarSubtitleTextView.setText(getString(R.string.allpost));
            menuClicked = true;
        } else if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.articles))) {
            filterType = "4";
            toolbarSubtitleTextView.setText(getString(R.string.articles));
            menuClicked = true;
        }  else if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.mcq))) {
            filterType = "1";
            toolbarSubtitleTextView.setText(getString(R.string.mcq));
            menuClicked = true;
        } else if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.quiz))) {
            filterType = "7";
            toolbarSubtitleTextView.setText(getString(R.string.quiz));
            menuClicked = true;
        }
            if(menuClicked) {
                // Clearing the cursor and previousTotal makes the next response replace the list
                // and restarts prefetch counting under the new filter.
                lastPostId = "";
                previousTotal = 0;
                refreshFeeds(true);
            }

        return menuClicked;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // For the storage request, the first denied result counts one refusal and stops the scan.
        // One refusal asks again with the same list; two or more open app settings. An empty
        // result array counts as granted and goes straight to the document action.
        switch (requestCode) {


            case REQUEST_CODE_PERMISSION_MULTIPLE:
                boolean permissionRefused = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionRefused = true;
                        multiplePermissionCounter++;
                        break;
                    }

                }
                if (permissionRefused) {
                    if (multiplePermissionCounter >= 2) {
                        AppUtils2.openAppSettings(activity);
                    } else {
                        PermissionUtils.checkAndRequestPermissions(activity, myPermissionConstantsArrayList, requestCode);
                    }
                } else {

                    FeedPostController.triggerDocClick();

                }


                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * When online, the cursor and the scroll counters are reset so the list reloads from the first
     * page. When offline, only the spinner is stopped and the current list stays.
     */
    @Override
    public void onRefresh() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            swipeRefreshLayout.setRefreshing(true);
            this.refreshing = true;
            lastPostId = "";
            firstVisibleItem = 0;
            previousTotal = 0;
            visibleItemCount = 0;
            refreshFeeds(true);
        } else {
            this.refreshing = false;
            swipeRefreshLayout.setRefreshing(false);
        }

    }


    /**
     * From API 23 on, the action runs only when checkAndRequestPermissions returns true; otherwise it
     * continues from onRequestPermissionsResult once access is granted.
     */
    public void requestStoragePermissions(int types) {

        this.types = types;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Kept in a field so that onRequestPermissionsResult can ask again for the same set
            // after a denial.
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(PermissionUtils.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionUtils.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);

            if (!PermissionUtils.checkAndRequestPermissions(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {

                return;

            }
        }
        FeedPostController.triggerDocClick();

    }
}

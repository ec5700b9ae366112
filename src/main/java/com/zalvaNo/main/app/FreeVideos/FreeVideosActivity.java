/*
 * Shows a free-video home screen with live, latest and other videos loaded from the network, plus
 * a search box that filters them. onCreate binds the views, sets up the toolbar SearchView and
 * calls fetchFreeVideos. That fetch and fetchSearchResults both parse a status/data JSON reply
 * into the shared videoData field and hand it to three show methods, and each method fills one
 * RecyclerView section or hides it. The static helpers only forward to instance methods of the
 * activity they are given. showSearchDialog builds a popup, points searchView at the popup's
 * search view and sends its queries through the same search path.
 */
package com.zalvaNo.main.app.FreeVideos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.common.CommonUtils;
import app.config.LocaleUtils;
import app.course.holder.LoadingDialog;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.video.model.VideoHomeResponse;
import app.video.adapter2.LiveVideoAdapter;
import app.video.adapter2.TopicAdapter;
import app.video.adapter2.VideoListAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeVideosActivity extends AppCompatActivity {

    public Activity activity;
    public RecyclerView liveVideosRecycler, otherVideosRecycler,videosRecycler;
    /**
     * Bound only in showSearchDialog, so these stay null until that method has run.
     */
    public RecyclerView liveSearchRecycler, otherSearchRecycler,videoSearchRecycler;
    public NestedScrollView parentScrollView,searchScrollView;
    public RelativeLayout noDataLayout,latestVideosLayout,liveVideosLayout,otherVideosLayout;
    public RelativeLayout noSearchResultsLayout,latestSearchLayout,liveSearchLayout,otherSearchLayout;
    /**
     * Created non-cancelable in onCreate and shown only around fetchFreeVideos; search requests
     * never show it.
     */
    public LoadingDialog loadingDialog;
    public TextView titleText;
    public ImageView backButton,toolbarIcon,cancelButton;
    /**
     * Starts as the toolbar search view; showSearchDialog reassigns it to the popup's view, so
     * later uses of this field act on that one.
     */
    public SearchView searchView;
    /**
     * Overwritten by every successful fetch, home or search, and then passed straight to the bind
     * helpers.
     */
    public VideoHomeResponse videoData;
    public RecyclerView searchResultsView;
    /**
     * Holds the popup's current query text; the popup's clear button resets it to empty.
     */
    public String searchQuery = "";




    @Override
    public void attachBaseContext(Context baseContext) {
        String language;
        // A stored value of 2 selects Hindi; every other value falls back to English.
        if(AppPreferences.getInstance().getInt("language")==2){
            language="hi";
        }else{
            language="en";
        }
        // The locale wrapper is applied only above API 25 (N_MR1); on API 25 and below the base
        // context is passed through unchanged.
        super.attachBaseContext(Build.VERSION.SDK_INT> Build.VERSION_CODES.N_MR1?LocaleUtils.wrapWithLocale(baseContext,language):baseContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_videos);
        activity = FreeVideosActivity.this;
        liveVideosRecycler = findViewById(R.id.recycler_live_video);
        otherVideosRecycler = findViewById(R.id.recycler_other);
        parentScrollView = findViewById(R.id.nested_parent_scroll);
        titleText = findViewById(R.id.title);
        searchView = findViewById(R.id.searchSV);
        backButton= findViewById(R.id.ibt_toolbar_back);
        videosRecycler = findViewById(R.id.recycler_video);
        latestVideosLayout = findViewById(R.id.rl_latest_videso);
        noDataLayout = findViewById(R.id.rl_no_data_found);
        liveVideosLayout = findViewById(R.id.rl_live);
        otherVideosLayout = findViewById(R.id.rl_other);
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);
        titleText.setText(AppPreferences.getInstance().getString("grid_title"));
        // Live videos scroll horizontally; the latest and other lists stack vertically.
        liveVideosRecycler.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
        videosRecycler.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        otherVideosRecycler.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // setupSearchView hides parentScrollView, so the home lists stay hidden until the success
        // branch of fetchFreeVideos shows them.
        setupSearchView();

        fetchFreeVideos();
    }

    /**
     * Forwards to the private fetch so listeners holding only the activity can trigger a full
     * reload.
     */
    public static void reloadFreeVideos(FreeVideosActivity activity){
        activity.fetchFreeVideos();
    }



    private void setupSearchView() {
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Restores the toolbar and home lists that opening the search and typing hid, then
                // reloads the unfiltered data, because searches overwrite the same lists.
                parentScrollView.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                FreeVideosActivity.reloadFreeVideos(FreeVideosActivity.this);
                // Returning false keeps SearchView's default close behaviour of clearing and
                // iconifying the field.
                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                searchView.setFocusable(true);
                // Title and back button are hidden while the field is expanded; onClose shows them
                // again.
                titleText.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);

            }
        });

        searchView.setQueryHint(getString(R.string.Search_here));

        // Reaches into the AppCompat SearchView's internal text field to recolor its text and hint
        // for the toolbar.
        EditText editText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        ImageView icon = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        editText.setTextColor(getResources().getColor(R.color.white));
        editText.setHintTextColor(getResources().getColor(R.color.text_A7A9AC));

                parentScrollView.setVisibility(View.GONE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView run its default submit, which uses the
                // searchable info set at the end of this method.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each non-empty change sends its own request, so typing "abc" issues three calls,
                // and whichever reply arrives last decides what the lists show; an empty query
                // only hides the lists, without reloading.
                if(!newText.equalsIgnoreCase("")){
                    parentScrollView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    FreeVideosActivity.searchVideos(FreeVideosActivity.this,newText);
                }else{
                    parentScrollView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                }

                return false;
            }
        });

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the view to this activity's searchable configuration, which the default submit
        // action relies on.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    }

   public static void searchVideos(FreeVideosActivity activity, String keyword){
        activity.fetchSearchResults(keyword);
   }

    private void fetchSearchResults(String searchQuery) {
        // When offline, it only shows a toast and leaves the current lists untouched.
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }

        Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_GET_free_Videos_search(searchQuery);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null result from CommonUtils.getBody skips every view update.
                if (CommonUtils.getBody(response) != null) {
                    JsonElement apiResponse = response.body();
                    response.toString();
                    try {
                        JSONObject apiObject = new JSONObject(apiResponse.toString());
                        // optString yields an empty string for a missing status, and a JSON
                        // boolean true reads as "true", so a string and a boolean status both pass
                        // this check.
                        if (apiObject.optString("status").equals("true")) {
                            JSONObject allCourseData = apiObject.getJSONObject("data");
                            videoData = new Gson()
                                    .fromJson(allCourseData.toString(), VideoHomeResponse.class);
                            // If any of the three lists has items, all three show methods run and
                            // each one hides its own empty section; for example 0 live, 2 latest
                            // and 0 other shows only the latest section.
                            if(videoData.getOtherVideos().size()>0||videoData.getVideos().size()>0||videoData.getLiveVideos().size()>0){
                                // Search results go into the same home sections that
                                // fetchFreeVideos fills, replacing their adapters.
                                FreeVideosActivity.bindLiveVideos(FreeVideosActivity.this, videoData);
                                FreeVideosActivity.bindVideos(FreeVideosActivity.this, videoData);
                                FreeVideosActivity.bindOtherVideos(FreeVideosActivity.this, videoData);
                            }else{
                                parentScrollView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            parentScrollView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException parseException) {
                        // A reply without a data object ends up here, and the views keep their
                        // previous state.
                        parseException.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable failureThrowable) {
                // Transport failures go to the shared handler; no loading dialog is open on this
                // path.
                CommonUtils.handleFailure(failureThrowable, activity, 0);
            }
        });
    }


    private void fetchFreeVideos() {
        // hideLoading does nothing when the dialog isn't showing, so calling it on this early
        // return has no effect beyond the check.
        if (!AppUtils2.isNetworkAvailable(activity)) {
            hideLoading();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        showLoading();

        // Requests the home lists for the id of the user stored in preferences.
        Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_GET_free_Videos(AppPreferences.getInstance().getUser().getId());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed first, so it closes on every response, even when the
                // body is null or parsing fails.
                hideLoading();
                new Gson();
                if (response.body() != null) {

                    JsonElement apiResponse = response.body();
                    response.toString();

                    try {
                        JSONObject apiObject = new JSONObject(apiResponse.toString());
                        if (apiObject.optString("status").equals("true")) {
                            // The scroll view is shown before parsing, so if getJSONObject throws
                            // below, it stays visible with the adapters it already held.
                            parentScrollView.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                            JSONObject allCourseData = apiObject.getJSONObject("data");
                            videoData = new Gson()
                                    .fromJson(allCourseData.toString(), VideoHomeResponse.class);
                            if(videoData.getOtherVideos().size()>0||videoData.getVideos().size()>0||videoData.getLiveVideos().size()>0){
                                FreeVideosActivity.bindLiveVideos(FreeVideosActivity.this, videoData);
                                FreeVideosActivity.bindVideos(FreeVideosActivity.this, videoData);
                                FreeVideosActivity.bindOtherVideos(FreeVideosActivity.this, videoData);
                            }else{
                                parentScrollView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            parentScrollView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException parseException) {
                        parseException.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable failureThrowable) {
                FreeVideosActivity.this.hideLoading();
                CommonUtils.handleFailure(failureThrowable, activity, 0);
            }
        });
    }


    /**
     * The three bind helpers only forward to the matching private show method of the given
     * activity.
     */
    public static void bindOtherVideos(FreeVideosActivity activity,VideoHomeResponse videoData){
        activity.showOtherVideos(videoData);
    }


    public static void bindLiveVideos(FreeVideosActivity activity, VideoHomeResponse videoData){
        activity.showLiveVideos(videoData);
    }

    public static void bindVideos(FreeVideosActivity activity, VideoHomeResponse videoData){
        activity.showVideos(videoData);

    }

    /**
     * Each call builds a new adapter over the list and replaces any earlier adapter on the same
     * RecyclerView.
     */
    private void showLiveVideos(VideoHomeResponse videoHomeResponse) {
        if (videoHomeResponse.getLiveVideos().size()>0){
            liveVideosLayout.setVisibility(View.VISIBLE);
            LiveVideoAdapter liveVideoAdapter = new LiveVideoAdapter(activity,videoHomeResponse.getLiveVideos());
            liveVideosRecycler.setAdapter(liveVideoAdapter);
        }else{
            liveVideosLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the popup's views bound in showSearchDialog; they are null before that method has run.
     */
    private void showLiveSearchResults(VideoHomeResponse videoHomeResponse) {
        if (videoHomeResponse.getLiveVideos().size()>0){
            liveSearchLayout.setVisibility(View.VISIBLE);
            LiveVideoAdapter liveVideoAdapter = new LiveVideoAdapter(activity,videoHomeResponse.getLiveVideos());
            liveSearchRecycler.setAdapter(liveVideoAdapter);
        }else{
            liveSearchLayout.setVisibility(View.GONE);
        }
    }

    private void showOtherVideos(VideoHomeResponse videoHomeResponse) {
        if (videoHomeResponse.getOtherVideos().size()>0){
            otherVideosLayout.setVisibility(View.VISIBLE);
            TopicAdapter topicAdapter = new TopicAdapter(activity,videoHomeResponse.getOtherVideos());
            otherVideosRecycler.setAdapter(topicAdapter);
        }else{
            otherVideosLayout.setVisibility(View.GONE);
        }
    }

    private void showOtherSearchResults(VideoHomeResponse videoHomeResponse) {
        if (videoHomeResponse.getOtherVideos().size()>0){
            otherSearchLayout.setVisibility(View.VISIBLE);
            TopicAdapter topicAdapter = new TopicAdapter(activity,videoHomeResponse.getOtherVideos());
            otherSearchRecycler.setAdapter(topicAdapter);
        }else{
            otherSearchLayout.setVisibility(View.GONE);
        }
    }

    private void showVideos(VideoHomeResponse videoHomeResponse) {
        if (videoHomeResponse.getVideos().size()>0){
            // With three or more videos the list gets a fixed height of 350dp
            if(videoHomeResponse.getVideos().size()>=3){
                // Converts 350dp to pixels with the screen density, for example density 3.0 gives
                // 1050 px; the cast drops any fraction. Fewer than three videos leave the height
                // as it is, including a 350dp value set by an earlier call.
                int pixel = (int)(350 * getResources().getDisplayMetrics().density);
                ViewGroup.LayoutParams layoutParams = videosRecycler.getLayoutParams();
                layoutParams.height = pixel;
                videosRecycler.setLayoutParams(layoutParams);
            }
            latestVideosLayout.setVisibility(View.VISIBLE);
            VideoListAdapter videoListAdapter = new VideoListAdapter(activity,videoHomeResponse.getVideos());
            videosRecycler.setAdapter(videoListAdapter);
        }else{
            latestVideosLayout.setVisibility(View.GONE);
        }
    }

    private void showVideoSearchResults(VideoHomeResponse videoHomeResponse) {
        if (videoHomeResponse.getVideos().size()>0){
            latestSearchLayout.setVisibility(View.VISIBLE);
            VideoListAdapter videoListAdapter = new VideoListAdapter(activity,videoHomeResponse.getVideos());
            videoSearchRecycler.setAdapter(videoListAdapter);
        }else{
            latestSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the search popup, binds its views to the search fields and wires its search box to
     * the same searchVideos path the toolbar uses.
     */
    private void showSearchDialog(){
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.popup_search);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background and full width let the popup layout draw its own shape
        // edge to edge.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        liveSearchRecycler = dialog.findViewById(R.id.recycler_live_video);
        videoSearchRecycler = dialog.findViewById(R.id.recycler_video);
        otherSearchRecycler = dialog.findViewById(R.id.recycler_other);
        noSearchResultsLayout = dialog.findViewById(R.id.rl_no_data_found_search);
        searchScrollView = dialog.findViewById(R.id.nested_scroll_view);
        searchScrollView = dialog.findViewById(R.id.nested_scroll_view);
        latestSearchLayout = dialog.findViewById(R.id.rl_latest_videso_search);
        liveSearchLayout = dialog.findViewById(R.id.rl_live_search);
        otherSearchLayout = dialog.findViewById(R.id.rl_other_search);
        // From here on, the searchView field refers to the popup's view, not the toolbar one set
        // up in setupSearchView.
        searchView = dialog.findViewById(R.id.sv_search);
        cancelButton = dialog.findViewById(R.id.cancel);
        TextView cancelView = dialog.findViewById(R.id.tv_cancel);
        EditText editText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        ImageView icon = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        icon.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.search));
        editText.setTextColor(getResources().getColor(R.color.black));
        editText.setHintTextColor(getResources().getColor(R.color.text_A7A9AC));

        // The results area starts hidden until a non-empty query is typed.
        searchScrollView.setVisibility(View.GONE);

        liveSearchRecycler.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
        videoSearchRecycler.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        otherSearchRecycler.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the popup and reloads the unfiltered home data.
                dialog.dismiss();
                FreeVideosActivity.reloadFreeVideos(FreeVideosActivity.this);
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchQuery = "";
                // Setting the text to empty fires the query listener's empty branch, which hides
                // the results area.
                editText.setText(searchQuery);
                searchResultsView.setVisibility(View.GONE);
            }
        });

        searchView.setActivated(true);
        searchView.setQueryHint("Type your keyword here");
        // Expanded and not iconified, the field shows open at once; clearFocus then drops the
        // focus that expanding requested.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                searchQuery = newText;
                if(!searchQuery.equalsIgnoreCase("")){
                    searchScrollView.setVisibility(View.VISIBLE);
                    noSearchResultsLayout.setVisibility(View.GONE);
                    // Results are bound through the bind helpers into the activity's home
                    // sections, not the popup's search lists.
                    FreeVideosActivity.searchVideos(FreeVideosActivity.this,searchQuery);
                }else{
                    searchScrollView.setVisibility(View.GONE);
                    noSearchResultsLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the loading dialog from outliving the activity's window while a
        // request is still pending.
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void hideLoading() {
        // The isShowing check lets this be called whether or not the dialog is open.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public void showLoading() {

        // Only null is checked here; unlike hideLoading, there is no isShowing check.
        if(loadingDialog!=null)
            loadingDialog.show();
    }
}

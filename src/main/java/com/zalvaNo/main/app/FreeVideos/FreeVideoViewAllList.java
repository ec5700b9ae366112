/*
 * Shows one category's videos in a list with a title bar, a back button and a layout that replaces
 * the list when there is nothing to show. Extras give the category, the title and an optional
 * position. A non-empty position clears three stored preferences and marks a pending scroll, so
 * the first filled list scrolls to that item. Each onResume requests the category's videos again.
 * A true status rebuilds the adapter from the parsed list, while any other status shows the empty
 * layout.
 */
package com.zalvaNo.main.app.FreeVideos;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.config.LocaleUtils;
import app.course.holder.LoadingDialog;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.video.model.VideoListResponse;
import app.video.adapter2.VideoAdapter;
import app.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeVideoViewAllList extends AppCompatActivity {
    public String mainCategory, title;
    public RecyclerView videoRecycler;
    public RelativeLayout noDataLayout;
    public ImageView backButton;
    public TextView titleView;
    public Activity activity;
    public LoadingDialog progressDialog;
    public ArrayList<Video> videos = new ArrayList<>();
    /**
     * scrollPending holds "1" while a scroll to position is still owed and is cleared after the
     * first use, so later reloads start at the top.
     */
    public String position = "", scrollPending = "";

    @Override
    public void attachBaseContext(Context newBase) {
        String locale = AppPreferences.getInstance().getInt("language") == 2 ? "hi" : "en";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            newBase = LocaleUtils.wrapWithLocale(newBase, locale);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_video_view_all_list);

        videoRecycler = findViewById(R.id.recyler_video);
        backButton = findViewById(R.id.ibt_toolbar_back);
        noDataLayout = findViewById(R.id.rl_no_data_found);
        titleView = findViewById(R.id.title);

        activity = this;
        videos = new ArrayList<>();
        progressDialog = new LoadingDialog(activity);
        progressDialog.setCancelable(false);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (getIntent().getExtras() != null) {
            mainCategory = getIntent().getExtras().getString("main_cat");
            title = getIntent().getExtras().getString("title");
            position = getIntent().getExtras().getString("pos");
        }

        // A given position means the list scrolls there once loaded
        if (position != null && !position.equalsIgnoreCase("")) {
            scrollPending = "1";
            AppPreferences.getInstance().putString("position", "");
            AppPreferences.getInstance().putString("auther_id", "");
            AppPreferences.getInstance().putString("tool_title", "");
        }
        titleView.setText(title);
        videoRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a video reloads the list and rebuilds the
        // adapter.
        loadVideos();
    }

    private void loadVideos() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgress();
            WebInterface webInterface = ApiClient.create(WebInterface.class);
            Call<JsonObject> responseCall = webInterface.API_FREE_View_More_VIDEOS(mainCategory);
            responseCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgress();
                    Gson jsonParser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        String res = response.body().toString();
                        String da = response.toString();
                        try {
                            JSONObject object = new JSONObject(res);
                            // optString yields an empty string for a missing status, which falls
                            // to the empty-state branch below.
                            if (object.optString("status").equals("true")) {
                                videos = new ArrayList<>();
                                // Visibility is switched here and again in populateList, which
                                // decides on the empty-list case.
                                noDataLayout.setVisibility(View.GONE);
                                videoRecycler.setVisibility(View.VISIBLE);
                                JSONObject data = object.getJSONObject("data");
                                Gson json = new com.google.gson.Gson();
                                VideoListResponse videoListResponse = json.fromJson(data.toString(), VideoListResponse.class);
                                videos.addAll(videoListResponse.getVideoList());
                                populateList();
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                videoRecycler.setVisibility(View.GONE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Unlike the success path, a failure leaves the current list and empty layout
                    // as they were.
                    dismissProgress();
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            dismissProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void populateList() {
        // A true status with an empty video list still ends in the empty-state layout.
        if (videos.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            videoRecycler.setVisibility(View.VISIBLE);
            // A new adapter is built on every load and receives the category and title along with
            // the list.
            VideoAdapter mAdapter = new VideoAdapter(activity, videos, mainCategory, title);
            videoRecycler.setAdapter(mAdapter);
            if (scrollPending.equalsIgnoreCase("1")) {
                scrollPending = "";
                // position must be an integer string, since parseInt throws NumberFormatException
                // otherwise; with "3" the list scrolls to the fourth item, as positions start at
                // 0.
                videoRecycler.smoothScrollToPosition(Integer.parseInt(position));
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            videoRecycler.setVisibility(View.GONE);
        }
    }

    public void dismissProgress() {
        // Checking isShowing lets the no-network and response paths dismiss without knowing
        // whether the dialog was shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }
}

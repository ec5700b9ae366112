/*
 * Shows one category's videos in a vertical list that plays them inline. In onCreate it sets up
 * the list's layout manager, reads the category, title and position extras, and fills a separate
 * local list of sample media items. Each onResume requests the category's videos from the server.
 * It keeps the request in videosCall so a newer load or onDestroy can cancel it. A successful
 * response is parsed and the list is given both to ExoPlayerRecyclerView and to a new VideoAdapter
 * that uses a Glide request manager. Playback starts once, after the first successful load, and
 * onDestroy cancels the pending request and releases the player.
 */
package com.zalvaNo.main.app.FreeVideos;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.FreeVideos.ScrollVideo.ExoPlayerRecyclerView;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.config.LocaleUtils;
import app.course.holder.LoadingDialog;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.video.model.VideoListResponse;
import app.video.adapter3.MediaObject;
import app.video.adapter3.VideoAdapter;
import app.common.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeScrollVideoActivity extends AppCompatActivity {
    public Activity activity;
    public String mainCategory,title;
    public LoadingDialog progressDialog;
    public ArrayList<Video> videos = new ArrayList<>();
    public String position="";
    public String tag="";
    private VideoAdapter mAdapter;
    private ArrayList<MediaObject> mediaObjectList = new ArrayList<>();
    /**
     * Stays true until the first successful response schedules playback; later reloads on resume
     * rebuild the adapter but do not call playVideo again.
     */
    private boolean firstTime = true;
    /**
     * The most recent request, kept so a later loadVideos call or onDestroy can cancel it before
     * it delivers.
     */
    private Call<JsonObject> videosCall;
    public ExoPlayerRecyclerView videoRecyclerView;

    @Override
    public void attachBaseContext(Context newBase) {
        // A stored language value of 2 selects Hindi; any other stored value selects English.
        String locale = AppPreferences.getInstance().getInt("language") == 2 ? "hi" : "en";
        // Only above API 25 is the context wrapped; on API 25 and below the base context is passed
        // on unchanged, so the stored language is not applied there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            newBase = LocaleUtils.wrapWithLocale(newBase, locale);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_scroll_video);
        activity = this;
        // Must follow setContentView, since the list view is looked up from the inflated layout.
        initRecyclerView();
        videos = new ArrayList<>();
        progressDialog = new LoadingDialog(activity);
        progressDialog.setCancelable(false);
        // Without extras, mainCategory and title stay null and position stays empty, and that null
        // category is what loadVideos sends.
        if (getIntent().getExtras() != null) {
            mainCategory = getIntent().getExtras().getString("main_cat");
            title = getIntent().getExtras().getString("title");
            position = getIntent().getExtras().getString("pos");
        }

        addDataSet();
    }

    // Fills the local list with sample media items, each added twice.
    private void addDataSet() {
        MediaObject firstItem = new MediaObject();
        firstItem.setId(1);
        firstItem.setUserHandle("@demo.user1");
        firstItem.setTitle("Do you think the concept of marriage will no longer exist in the future?");
        firstItem.setCoverUrl("https://media.example/thumbnail_url/6172179imageedit_3_8831061536.jpg");
        firstItem.setMediaUrl("https://www.learningcontainer.com/wp-content/uploads/2020/05/sample-mp4-file.mp4");
        MediaObject secondItem = new MediaObject();
        secondItem.setId(2);
        secondItem.setUserHandle("@demo.user2");
        secondItem.setTitle("If my future husband doesn't cook food as good as my mother should I scold him?");
        secondItem.setCoverUrl("https://media.example/thumbnail_url/4481816imageedit_9_5813308206.jpg");
        secondItem.setMediaUrl(" https://www.learningcontainer.com/wp-content/uploads/2020/05/sample-mp4-file.mp4");
        MediaObject thirdItem = new MediaObject();
        thirdItem.setId(3);
        thirdItem.setUserHandle("@demo.user3");
        thirdItem.setTitle("Give your opinion about the Ayodhya temple controversy.");
        thirdItem.setCoverUrl("https://androidwave.com/media/images/exo-player-in-recyclerview-in-android-3.png");
        thirdItem.setMediaUrl("https://androidwave.com/media/androidwave-video-3.mp4");
        MediaObject fourthItem = new MediaObject();
        fourthItem.setId(4);
        fourthItem.setUserHandle("@demo.user4");
        fourthItem.setTitle("When did kama founders find sex offensive to Indian traditions");
        fourthItem.setCoverUrl("https://androidwave.com/media/images/exo-player-in-recyclerview-in-android-4.png");
        fourthItem.setMediaUrl("https://androidwave.com/media/androidwave-video-6.mp4");
        MediaObject fifthItem = new MediaObject();
        fifthItem.setId(5);
        fifthItem.setUserHandle("@demo.user5");
        fifthItem.setTitle("When did you last cry in front of someone?");
        fifthItem.setCoverUrl("https://androidwave.com/media/images/exo-player-in-recyclerview-in-android-5.png");
        fifthItem.setMediaUrl("https://androidwave.com/media/androidwave-video-5.mp4");
        mediaObjectList.add(firstItem);
        mediaObjectList.add(secondItem);
        mediaObjectList.add(thirdItem);
        mediaObjectList.add(fourthItem);
        mediaObjectList.add(fifthItem);
        mediaObjectList.add(firstItem);
        mediaObjectList.add(secondItem);
        mediaObjectList.add(thirdItem);
        mediaObjectList.add(fourthItem);
        mediaObjectList.add(fifthItem);
    }

    private void initRecyclerView(){

        videoRecyclerView = findViewById(R.id.exoPlayerRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        videoRecyclerView.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only after creation, so returning to the screen fetches the
        // list again and replaces the adapter.
        loadVideos();

    }

    private void loadVideos() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgress();
            WebInterface webInterface = ApiClient.create(WebInterface.class);
            Call<JsonObject> responseCall = webInterface.API_FREE_View_More_VIDEOS(mainCategory);
            // Cancelling the earlier call makes its onFailure see isCanceled and return early, so
            // a stale request neither dismisses the dialog for this one nor reports an error.
            if (videosCall != null) {
                videosCall.cancel();
            }
            videosCall = responseCall;
            responseCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Dismissed before the body is checked, so an empty body, a status other than
                    // true or a JSON error leaves the previous list on screen with no message.
                    dismissProgress();
                    Gson jsonParser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        // The Gson body is turned back into text and parsed again with org.json to
                        // read the status and data fields.
                        String res = response.body().toString();
                        String da = response.toString();
                        try {
                            JSONObject object = new JSONObject(res);
                            // optString gives an empty string when status is missing, so only a
                            // status whose text is exactly "true" counts as success.
                            if (object.optString("status").equals("true")) {
                                videos = new ArrayList<>();
                                JSONObject data = object.getJSONObject("data");
                                Gson json = new com.google.gson.Gson();
                                // The data object is serialized again and mapped by Gson onto
                                // VideoListResponse, whose video list becomes the new contents.
                                VideoListResponse videoListResponse = json.fromJson(data.toString(), VideoListResponse.class);
                                videos.addAll(videoListResponse.getVideoList());

                                // The view gets the same list instance the adapter receives below,
                                // so both refer to the same items.
                                videoRecyclerView.setMediaObjects(videos,activity);

                                mAdapter = new VideoAdapter(videos,createDataSourceFactory());

                                videoRecyclerView.setAdapter(mAdapter);

                                // Start playback only after the first load
                                if (firstTime) {
                                    // Posting to the main looper runs playVideo after this
                                    // callback returns instead of inside it, once the adapter has
                                    // been set.
                                    new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            videoRecyclerView.playVideo(false);
                                        }
                                    });
                                    firstTime = false;
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A cancelled call returns here, leaving the dialog and error handling to the
                    // request that replaced it.
                    if (call.isCanceled()) {
                        return;
                    }
                    dismissProgress();
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            // Dismissing is harmless here because dismissProgress only acts on a showing dialog.
            dismissProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private RequestManager createDataSourceFactory() {
        // Default options with nothing changed, so the returned manager loads images with Glide's
        // defaults, bound to this activity's lifecycle.
        RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();

        return Glide.with(this)
                .setDefaultRequestOptions(requestOptions);
    }

    @Override
    public void onDestroy() {
        // Cancelling first keeps a response from arriving after the player is released and the
        // activity is gone.
        if (videosCall != null) {
            videosCall.cancel();
        }
        if (videoRecyclerView != null) {
            videoRecyclerView.releasePlayer();
        }
        super.onDestroy();
    }

    public void dismissProgress() {
        // The isShowing check lets callers dismiss on any path, even when showProgress was never
        // reached.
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

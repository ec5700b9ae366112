/*
 * Shows a vertical list of videos for one category taken from the launching intent. onCreate reads
 * the extras, gives the recycler view a linear layout manager, then calls loadVideos. loadVideos
 * checks connectivity and enqueues a request for that category. When the reply's "status" field is
 * the string "true", its "data" object is parsed with Gson into a video list and a new
 * VideoAdapter is attached. In any other case the list keeps whatever it showed before. Without a
 * network, a long toast asks the user to retry.
 */
package com.zalvaNo.main.app.YoutubeSCrollable;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.common.CommonUtils;
import app.youtube.list.VideoAdapter;
import app.course.holder.LoadingDialog;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.video.model.VideoListResponse;
import app.adapter.MediaAdapter;
import app.video.adapter3.MediaObject;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class YoutubeScrollableVideo extends AppCompatActivity {


    public ArrayList<Video> videos = new ArrayList<>();
    public Activity activity;
    public LoadingDialog videoDataHelper;
    public RecyclerView recyclerView;
    public VideoAdapter videoAdapter;
    public String title, mainCategory;
    private MediaAdapter mAdapter;
    private ArrayList<MediaObject> mediaObjectList = new ArrayList<>();
    private boolean firstTime = true;
    public String position = "";
    public String extraValue= "";


    /**
     * Must run after onCreate has set activity, recyclerView and mainCategory, because the request
     * and its callback use all three. mainCategory is still null when the intent carried no
     * extras.
     */
    private void loadVideos() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            retrofit2.Call<JsonObject> call = ApiClient.createService(WebInterface.class)
                    .API_FREE_View_More_VIDEOS(mainCategory);
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                // Retrofit on Android delivers this callback on the main thread, so the adapter
                // can be set on the view directly here.
                public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                    if (CommonUtils.getBody(response) != null) {
                        JsonObject apiResponse = response.body();
                        String JSONString = response.toString();

                        try {
                            //Convert that response string to JSON Object
                            JSONObject jsonObject = new JSONObject(apiResponse.toString());
                            //Means response was success
                            if (jsonObject.optString("status").equals("true")) {
                                // A new list is built on each successful reply, so the new adapter
                                // never shares a list with the previous one.
                                videos = new ArrayList<>();
                                // getJSONObject throws JSONException when "data" is absent or not
                                // an object; the catch below only prints it and leaves the screen
                                // unchanged.
                                JSONObject filteredStrResponse = jsonObject.getJSONObject("data");
                                Gson parser = new Gson();
                                VideoListResponse mTodo = parser.fromJson(filteredStrResponse.toString(), VideoListResponse.class);
                                videos.addAll(mTodo.getVideoList());

                                videoAdapter = new VideoAdapter(videos, activity);
                                recyclerView.setAdapter(videoAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                    // Transport errors and conversion errors both arrive here and are passed on
                    // with the code 0.
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_scrollable_video);

        recyclerView = findViewById(R.id.recyclerViewFeed);
        videos = new ArrayList<>();
        activity = YoutubeScrollableVideo.this;


        // Without extras, mainCategory and title stay null and position keeps its initial empty
        // string.
        if (getIntent().getExtras() != null) {
            mainCategory = getIntent().getExtras().getString("main_cat");
            title = getIntent().getExtras().getString("title");
            position = getIntent().getExtras().getString("pos");
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);


        // The request starts last, after the layout manager is in place, so the adapter set in the
        // callback can lay out at once.
        loadVideos();
    }
}

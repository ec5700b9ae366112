/*
 * Shows a paged video list for either a fixed category or a sub-category, chosen by the launching
 * intent's extras. readArguments sets the category, sort order and title, then loadVideos sends
 * the first request. createRequest builds the POST body from the current last_video_id, and
 * onSuccess either replaces or extends videoList depending on whether that id was empty. The
 * scroll listener fetches the next page near the end of the list, and onResult updates a video's
 * favourite state.
 */
package com.zalvaNo.main.app.video.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;

import app.network.endpoints.ApiRequest;
import app.callback.ResultCallback2;
import app.ui.util.AppUtils;
import app.video.adapter.VideoListAdapter;

import app.common.CommonUtils;
import com.google.gson.Gson;
import com.koushikdutta.ion.builder.Builders.Any.B;
import com.koushikdutta.ion.Ion;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IBTVideooActivity extends AppCompatActivity implements ApiRequest.ApiCallback, ResultCallback2 {

    public RecyclerView recyclerView;
    public RelativeLayout toolbarLayout;
    public ImageView ivBack;
    public TextView titleTV;
    public String subCategory, categoryId;
    public VideoListAdapter adapter;
    private TextView errorTV;
    public ApiRequest presenter;
    public LinearLayoutManager layoutManager;
    public ArrayList<Video> videoList;
    public SwipeRefreshLayout swipeRefresh;
    private int visibleItemCount;


    private int totalItemCount;
    private int firstVisibleItem;

    /**
     * Set when a next-page request is sent; cleared once the adapter's item count grows past
     * previousTotalItemCount, which then records that count.
     */
    private boolean loading;
    private int previousTotalItemCount;
    /**
     * Next page is requested once the last visible row is within this many rows of the end.
     */
    private int visibleThreshold = 5;
    /**
     * Empty means a first page or refresh, which onSuccess treats as a replace; otherwise it is
     * the id of the last listed video, and the response is appended.
     */
    private String last_video_id;
    /**
     * Both are sent as a single space unless an extra overrides them; only sortBy can be set, from
     * the "sort_by" extra.
     */
    private String sortBy = " ";
    private String favourite = " ";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.doNothing(this);
        setContentView(R.layout.activity_ibtvideoo);
        videoList = new ArrayList<>();
        initViews();
        presenter = new ApiRequest(this, this);
        // Without extras no arguments are read and nothing loads.
        if (getIntent().getExtras() != null) {
            readArguments(getIntent().getExtras());
        }
    }

    private void readArguments(Bundle bundle) {
        // Nothing loads unless "frag_type" is present. "video_category" picks a fixed category
        // with sub_cat "0"; otherwise the sub-category path leaves categoryId null, so both
        // loaders fall through to the tag-list request.
        if (bundle.containsKey("frag_type")) {
            if (bundle.containsKey("video_category")) {
                // Read as an int and kept as a string so it can be compared with "1", "2" and "3"
                // and sent in requests.
                categoryId = String.valueOf(bundle.getInt("video_category"));
                titleTV.setVisibility(View.VISIBLE);
                subCategory = "0";
                setCategoryTitle(categoryId);
            } else {
                subCategory = bundle.getString("sub_cat");
                titleTV.setVisibility(View.VISIBLE);
                titleTV.setText(bundle.getString("video_category_name"));
            }
            if (bundle.containsKey("sort_by")){
                sortBy = bundle.getString("sort_by");
            }
            loadVideos(true);
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.ibt_frag_video_all_RV);
        toolbarLayout = (RelativeLayout) findViewById(R.id.ibt_frag_vd_all_toolbar);
        ivBack = (ImageView) toolbarLayout.findViewById(R.id.ibt_toolbar_back);
        titleTV = (TextView) toolbarLayout.findViewById(R.id.title);
        errorTV = (TextView) findViewById(R.id.errorTV);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.ibt_frag_vd_all_swipe);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Paging runs only once the list holds more than 10 items.
                if (totalItemCount > 10) {
                    if (loading && (totalItemCount > previousTotalItemCount)) {
                        loading = false;
                        previousTotalItemCount = totalItemCount;
                    }
                    // Example: 20 items, 6 on screen, first visible at 10 gives 20 - 6 = 14 <= 10
                    // + 5, so the next page is fetched.
                    if (!loading && (totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold))) {
                        // The size check keeps the index totalItemCount - 1 inside videoList; with
                        // 20 items, the id of element 19 becomes last_video_id.
                        if (videoList.size() > 0 && videoList.size() > totalItemCount - 1) {
                            last_video_id = videoList.get(totalItemCount - 1).getId();
                        }

                        // Set before sending so further scroll events do not send duplicate page
                        // requests.
                        loading = true;
                        // category "3" is the favourites list
                        if ("3".equals(categoryId)) {
                            presenter.sendRequest("https://api.learning.example/index.php/api/video/Video_channel/get_favourite_video_list", "", false);
                        } else {
                            presenter.sendRequest("https://api.learning.example/index.php/api/video/Video_channel/get_videos_for_tag_list", "", false);
                        }
                    }
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied first, and loadVideos also resets last_video_id, so the
                // response replaces rather than extends the list.
                videoList.clear();
                loadVideos(false);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    /**
     * Maps category ids to fixed titles; any other id leaves the title text as it was.
     */
    private void setCategoryTitle(String categoryId) {
        if (categoryId.equals("1")) {
            titleTV.setText("Latest Videos");
        } else if (categoryId.equals("2")) {
            titleTV.setText("Trending Videos");
        } else if (categoryId.equals("3")) {
            titleTV.setText("Favourite Videos");
        }
    }

    /**
     * The flag is passed unchanged to sendRequest: the first load passes true, while refresh and
     * scroll paging pass false.
     */
    public void loadVideos(boolean flag) {
        // Resetting this makes the request ask for the first page and makes onSuccess clear the
        // list.
        last_video_id = "";
        if (!TextUtils.isEmpty(categoryId) && categoryId.equals("3")) {
            presenter.sendRequest("https://api.learning.example/index.php/api/video/Video_channel/get_favourite_video_list", "", flag);
        } else {
            presenter.sendRequest("https://api.learning.example/index.php/api/video/Video_channel/get_videos_for_tag_list", "", flag);
        }
    }
    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String url) {
        // The URL doubles as the request tag. Both builders use a 15-second timeout and pass
        // through CommonUtils.withUserId and CommonUtils.putPreferenceParam with the keys
        // "user_id" and "main_cat_id".
        switch (url) {
            case "https://api.learning.example/index.php/api/video/Video_channel/get_favourite_video_list":
                // The favourites request always sends sub_cat "0" and carries the favourite field;
                // both requests send page_segment and search_content as empty strings, and
                // last_video_id: empty for the first page, the last listed video's id for the next.
                return
                        (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.putPreferenceParam("main_cat_id",
                                CommonUtils.withUserId(
                                        Ion.with(this)
                                                .load("https://api.learning.example/index.php/api/video/Video_channel/get_favourite_video_list")
                                                .setTimeout(15000),
                                        "user_id").setBodyParameter("sub_cat", "0"),
                                "main_cat_id")
                                .setBodyParameter("last_video_id", last_video_id)
                                .setBodyParameter("sort_by", sortBy)
                                .setBodyParameter("favourite", favourite)
                                .setBodyParameter("page_segment", "")
                                .setBodyParameter("search_content", "");
            // The tag-list request sends sub_cat from subCategory and has no favourite field.
            case "https://api.learning.example/index.php/api/video/Video_channel/get_videos_for_tag_list":
                return
                        (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.putPreferenceParam("main_cat_id",
                                CommonUtils.withUserId(
                                        Ion.with(this)
                                                .load("https://api.learning.example/index.php/api/video/Video_channel/get_videos_for_tag_list")
                                                .setTimeout(15000),
                                        "user_id").setBodyParameter("sub_cat", subCategory),
                                "main_cat_id")
                                .setBodyParameter("last_video_id", last_video_id)
                                .setBodyParameter("sort_by", sortBy)
                                .setBodyParameter("page_segment", "")
                                .setBodyParameter("search_content", "");

        }
        // Any URL other than the two listed yields no builder.
        return null;
    }
    @Override
    public void onSuccess(JSONObject response, String tag, String screen) throws JSONException {
        // Stops the refresh spinner whether the response succeeds or fails.
        swipeRefresh.setRefreshing(false);
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        switch (tag) {
            case "https://api.learning.example/index.php/api/video/Video_channel/get_videos_for_tag_list":
                if (response.optBoolean("status")) {
                    errorTV.setVisibility(View.GONE);
                    // A non-empty last_video_id means a next page, so new items are appended to
                    // what is already shown.
                    if (TextUtils.isEmpty(last_video_id)) videoList.clear();
                    jsonArray = response.getJSONArray("data");
                    for (int k = 0; k < jsonArray.length(); k++) {
                        jsonObject = jsonArray.getJSONObject(k);
                        Video video = new Gson().fromJson(jsonObject.toString(), Video.class);
                        videoList.add(video);
                    }
                    // A new adapter over the same list is installed after every successful page.
                    adapter = new VideoListAdapter(this, videoList, 1,this);
                    recyclerView.setAdapter(adapter);
                } else {
                    // A false status shows the server's message through onError, and the current
                    // list stays as it is.
                    onError(response.optString("message"), tag, "");
                }
                break;
            case "https://api.learning.example/index.php/api/video/Video_channel/get_favourite_video_list":
                if (response.optBoolean("status")) {
                    errorTV.setVisibility(View.GONE);
                    jsonArray = response.getJSONArray("data");
                    if (TextUtils.isEmpty(last_video_id)) videoList.clear();
                    for (int k = 0; k < jsonArray.length(); k++) {
                        jsonObject = jsonArray.getJSONObject(k);
                        Video video = new Gson().fromJson(jsonObject.toString(), Video.class);
                        videoList.add(video);
                    }
                    adapter = new VideoListAdapter(this, videoList, 1,this);
                    recyclerView.setAdapter(adapter);
                } else {
                    onError(response.optString("message"), tag, "");
                }
                break;
        }
    }

    @Override
    public void onError(String error, String tag, String screen) {
        // Only the error text is shown; videoList and the adapter are left untouched.
        swipeRefresh.setRefreshing(false);
        errorTV.setVisibility(View.VISIBLE);
        errorTV.setText(error);
    }
    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onResult(int id, String status) {
        // The id is used as an index into videoList, and the status string is stored as that
        // video's favourite value before the whole list is redrawn.
        videoList.get(id).setIs_favourite(status);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}

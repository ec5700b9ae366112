/*
 * Shows one tag's videos in a vertical RecyclerView and loads more pages as the user scrolls. The
 * videos come first from JSON the hosting activity has cached, and from the network when nothing
 * is cached. A fresh load (empty lastVideoId) goes through loadLiveStream, which builds liveVideo
 * and then calls loadTagVideos; a continued load calls loadTagVideos directly with lastVideoId as
 * the cursor. loadTagVideos fills the shared videos list, passes it to showVideos and stores it
 * back in the activity's cache. The scroll listener, applySort and resetState all start loads
 * through fetchVideos, and pendingRequest and loading limit how often a page request is sent.
 */
package app.video.tags;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Model.Tags;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.Model.Videotable;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.video.adapter.VideoAdapter;
import app.video.banner.VideoBannerAdapter;
import app.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagVideoFragment extends BaseFragment {

    public static boolean isBusy = false,isPaused=false;

    /**
     * Replaces the first entry in liveVideos whose id equals the given video's id, then refreshes
     * the banner adapter if one exists. A null argument does nothing; an id with no match leaves
     * the list unchanged but still triggers the refresh.
     */
    public void updateVideo(Video new_video) {
        if (new_video != null) {
            for (int i = 0; i < liveVideos.size(); i++) {
                if (liveVideos.get(i).getId().equals(new_video.getId())) {
                    liveVideos.set(i, new_video);

                    // Stopping here means only the first entry with a matching id is replaced.
                    break;
                }
            }
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }

    }

    public static boolean isFirstPage =false;

    public LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    public  VideoAdapter adapter;
    public VideoBannerAdapter pagerAdapter;
    /**
     * All four are written by the scroll listener. lastLoadPosition keeps the item count at which
     * loading was last cleared, so loading is only cleared again once the list has grown past that
     * count.
     */
    public int firstVisibleItem, lastVisibleItem, firstCompletelyVisibleItem, lastLoadPosition;
    /**
     * Starts true, so the first scroll that reaches the threshold only clears it; it is set again
     * each time the listener asks for a page.
     */
    private boolean loading=true;
    /**
     * Starts at 3 but is overwritten on scroll with 20% of total_item_count, using integer
     * division, so a first page of 25 gives 5 and one of 4 gives 0.
     */
    private int visibleThreshold = 3;
    /**
     * The value 1 means a tag-videos request is outstanding. The tag-videos request sets it back
     * to 0 when it finishes, fails or cannot be sent.
     */
    public int pendingRequest = 0;
    public Tags tags;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Empty means the next load starts over: live stream first, then a new videos list and a new
     * adapter. Non-empty means the server is asked for videos after this id and they are appended.
     */
    public  String lastVideoId = "";
    public ArrayList<Video> videos = new ArrayList<>();
    /**
     * Set by applySort. pagecount only moves forward while this is "views" or "likes".
     */
    private String sort_by="";          //sort by views & likes
    public String cachedVideoJson="";
    public TextView noVideoView;
    /**
     * pagecount is sent as the page parameter. total_item_count is the size of the first page of a
     * fresh load, and the scroll listener only pages once the adapter holds at least that many
     * items.
     */
    private int pagecount = 1,total_item_count = 0;
    /**
     * Set to 1 when a video is featured or new, or when the cache holds the slider placeholder,
     * and passed to each new VideoAdapter; nothing in this class sets it back to 0.
     */
    public int hasSlider=0;
    public List<Video> liveVideos = new ArrayList<>();
    /**
     * Stays null until a live-stream response succeeds; each new VideoAdapter receives the current
     * value.
     */
    public Video liveVideo=null;

    /**
     * Pull-to-refresh is disabled for the user, but fetchVideos still shows the spinner through
     * setRefreshing.
     */
    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        noVideoView = view.findViewById(R.id.no_video);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        /* Tint color to be used for the refresh animation */
        swipeRefresh.setColorSchemeResources(R.color.blue, R.color.colorAccent,
                R.color.colorPrimaryDark);
        swipeRefresh.setEnabled(false);
    }

    /**
     * The Tags object is stored under "tag_video", the key onCreate reads back, so it must be
     * Serializable.
     */
    public static TagVideoFragment newInstance(Tags tags) {
        TagVideoFragment frag = new TagVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable("tag_video", tags);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance; a fragment created without them has no Bundle
        // to read here.
        tags = (Tags) getArguments().getSerializable("tag_video");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_fragment_view_pager, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter!=null)
        {
            // Rebinds every row on return so changes made to the list while the fragment was
            // paused are shown.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // The hosting activity must be a BaseABNavActivity. Its cached JSON for this tag is parsed
        // into a Videotable, whose message must not be null for the check below.
        cachedVideoJson=((BaseABNavActivity)activity).getVideoJsonById(tags.getId());
        Videotable videotable = new Gson().fromJson(cachedVideoJson.toString(),                         Videotable.class);
        ((BaseABNavActivity)activity).postFab.setVisibility(View.VISIBLE);
        ((BaseABNavActivity)activity).filterLayout.setVisibility(View.VISIBLE);
        // This message marks that nothing is cached for the tag, so the videos are loaded from the
        // network.
        if(videotable.message.equals("No Record Found"))
        {
            // fetchVideos runs even when offline; the load methods then show the retry toast
            // instead of sending a request.
            if (AppUtils2.isNetworkAvailable(getActivity())) {
                lastVideoId = "";
                recyclerView.setVisibility(View.VISIBLE);
                noVideoView.setVisibility(View.GONE);
            }
            fetchVideos(true);
            //load if data not exist
        }
        else
        {
            if(videotable.videos.size()==0)
            {
                //display message
                noVideoView.setText("No Videos Found");
                recyclerView.setVisibility(View.GONE);
                noVideoView.setVisibility(View.VISIBLE);
            }
            else
            {
                recyclerView.setVisibility(View.VISIBLE);
                noVideoView.setVisibility(View.GONE);
                lastVideoId = "";
                videos = new ArrayList<>();
                for(int i=0;i<videotable.videos.size();i++)
                {
                    Video vid=videotable.videos.get(i);
                    // An entry with an empty id and the description "Slider" is the placeholder
                    // that loadTagVideos puts at index 0. Finding it in the cache restores
                    // hasSlider so the adapter shows the banner row again.
                    if (TextUtils.isEmpty(vid.getId()) && vid
                            .getVideo_desc()
                            .equalsIgnoreCase("Slider")) {
                        hasSlider = 1;
                    }
                    videos.add(vid);
                }
                // lastVideoId is empty here, so showVideos builds a new adapter over the cached
                // list.
                showVideos();
            }


        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // firstVisibleItem takes the number of attached child views, and lastVisibleItem
                // takes the adapter's total item count.
                firstVisibleItem = layoutManager.getChildCount();
                lastVisibleItem = layoutManager.getItemCount();
                firstCompletelyVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastCompleteVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                // Scrolling down hides the post button and filter bar, and scrolling up shows
                // them; a zero dy leaves them as they are.
                if (dy > 0) {
                    //scrolling down hide button
                    ((BaseABNavActivity) activity).postFab.setVisibility( View.GONE);
                    ((BaseABNavActivity) activity).filterLayout.setVisibility( View.GONE);

                } else if (dy < 0) {
                    //scrolling up show button
                    ((BaseABNavActivity) activity).postFab.setVisibility( View.VISIBLE);
                    ((BaseABNavActivity) activity).filterLayout.setVisibility( View.VISIBLE);

                }

                // Paging is only considered once the adapter has at least total_item_count items;
                // for example, a first page of 10 plus the slider row gives 11, and 11 ≥ 10.
                if (lastVisibleItem >= getTotalItemCount(TagVideoFragment.this)) {
                    // Integer percentage: a total of 10 gives a threshold of 2.
                    setVisibleThreshold(TagVideoFragment.this, (20 * getTotalItemCount(TagVideoFragment.this) / 100));
                    if(isLoading(TagVideoFragment.this))
                    {
                        // Clears loading only after the item count passes the last saved position,
                        // so the same count cannot clear it twice.
                        if(lastVisibleItem > lastLoadPosition)
                        {
                            setLoading(TagVideoFragment.this,false);
                            lastLoadPosition = lastVisibleItem;
                        }
                    }
                    // Example: with 11 items, 5 children, first visible position 4 and threshold
                    // 2, 11 − 5 = 6 and 4 + 2 = 6, so 6 ≤ 6 and a page is requested.
                    if (!isLoading(TagVideoFragment.this)&&
                            (lastVisibleItem-firstVisibleItem)<=((firstCompletelyVisibleItem) + getVisibleThreshold(TagVideoFragment.this))) {
                        // End has been reached
                        if(videos.size()>0 && videos.size()>(lastVisibleItem-1)) {
                            lastVideoId = videos.get(lastVisibleItem-1).getId();
                        }
                        // Only these two sorts advance pagecount; any other sort sends the same
                        // page number each time.
                        if(getSortBy(TagVideoFragment.this).equals("views") || getSortBy(TagVideoFragment.this).equals("likes"))
                        {
                            nextPage(TagVideoFragment.this);
                        }

                        // pendingRequest stays 1 until the tag-videos request ends, so only one
                        // page request is in flight at a time.
                        if(pendingRequest==0) {
                            pendingRequest = 1;
                            fetchVideos(false);
                        }
                        // Set even when a request was already pending, so the next page waits
                        // until the count grows past lastLoadPosition.
                        setLoading(TagVideoFragment.this,true);
                    }
                }

            }
        });
    }

    // loads the live stream, then the tag's videos
    private void loadLiveStream() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            WebInterface webService = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = webService.API_GET_LIVE_STREAM(AppPreferences.getInstance().getUser().getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (CommonUtils.getBody(response) != null) {
                        JsonElement body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body.toString());
                            if(jsonObject.optBoolean("status")) {
                                AppUtils2.showErrorDialog("https://portal.example/index.php/api/user/registration/get_all_category_db" ,activity,0,0);
                            }

                            liveVideos = new ArrayList<>();
                            if (jsonObject.optString("status").equals("true")) {
                                // When status is "true", the response must carry a "data" object,
                                // because optJSONObject gives null otherwise.
                                JSONObject data = jsonObject.optJSONObject("data");
                                // The id is first set to "00" and then replaced by the server's
                                // id. The "0" values give non-null fields for data the stream
                                // response does not supply.
                                liveVideo = new Video();
                                    liveVideo.setURL( data.optString("hls"));
                                    liveVideo.setVideo_type ("live");
                                liveVideo.setId ("00");
                                liveVideo.setIs_new("0");
                                liveVideo.setFeatured("0");
                                liveVideo.setViews("0");
                                liveVideo.setCreation_time("0");

                                liveVideo.setId(data.optString("id"));
                                liveVideo.setVideo_title( data.optString("name"));
                                liveVideo.setThumbnail_url( data.optString("profile_picture"));
                            } else {
                                // A failed status goes to the session handler, and the tag videos
                                // are still requested below.
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));

                            }
                            // Runs after either status branch, but not when the body is missing,
                            // parsing throws or the call fails; in those cases the tag list is not
                            // requested.
                            loadTagVideos();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                    CommonUtils.handleFailure(throwable, activity, 0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Stops the spinner. For the tag-list request it shows the empty message on a fresh load, or
     * redraws what is already loaded. The dialog shown depends on the message text: the
     * internet-error string and "Something went wrong" pick different variants, and any other text
     * shows no dialog.
     */
    public void handleError(String error, String tag) {
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        switch (tag) {

            case "https://portal.example/index.php/api/video/Video_channel/get_videos_for_tag_list":
                if (TextUtils.isEmpty(lastVideoId)) {
                    noVideoView.setText("No Videos Found");
                    recyclerView.setVisibility(View.GONE);
                    noVideoView.setVisibility(View.VISIBLE);
                } else {
                    showVideos();
                }
                break;
        }
        if (error.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
            AppUtils2.showErrorDialog(tag, activity,1,1);
        }if (error.equals("Something went wrong")) {
            AppUtils2.showErrorDialog(tag, activity,1,2);
        }
    }

    private void loadTagVideos() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            WebInterface webService = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call;
            // Sends the user id, the tag id, the lastVideoId cursor, the sort and the page number.
            call = webService.API_GET_SINGLE_CAT_VIDEO_DATA1(CommonUtils.getUserId(), tags.getId(), lastVideoId
                    , sort_by, String.valueOf(pagecount));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull
                        Response<JsonObject> response) {
                    // Cleared before parsing, so a later scroll can request again even if parsing
                    // below throws.
                    pendingRequest = 0;

                    if (CommonUtils.getBody(response) != null) {
                        JsonElement body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body.toString());
                            JSONArray jsonArray;
                            if(jsonObject.optBoolean("status")) {
                                AppUtils2.showErrorDialog("https://portal.example/index.php/api/video/Video_channel/get_videos_for_tag_list" ,activity,0,0);
                            }
                            pendingRequest = 0;
                            // getBoolean throws when "status" is missing; the catch then skips
                            // both showVideos and the caching step. Otherwise the current list is
                            // cached for the tag after either branch.
                            if (jsonObject.getBoolean("status")) {
                                jsonArray = jsonObject.getJSONArray("data");
                                // A fresh load replaces the list and records the first page's size
                                // as total_item_count, which controls paging.
                                if (TextUtils.isEmpty(lastVideoId)) {
                                    videos = new ArrayList<Video>();
                                    setTotalItemCount(TagVideoFragment.this, jsonArray
                                            .length());
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    Video video =
                                            new Gson().fromJson(json
                                                    .toString(), Video.class);
                                    // Any video marked featured or new turns the slider on; both
                                    // fields must be non-null.
                                    if (video.getFeatured().equals("1")
                                            || video.getIs_new().equals("1")) {
                                        hasSlider = 1;
                                    }
                                    videos.add(video);

                                }

                                // The placeholder is added only on a fresh load, at index 0. It
                                // has an empty id and the description "Slider", the form that
                                // onViewCreated recognises in cached data.
                                if (hasSlider == 1 && TextUtils.isEmpty(lastVideoId)) {
                                    Video slider = new Video();
                                    slider.setVideo_desc("Slider");
                                    videos.add(0, slider);
                                }
                                showVideos();
                            } else {
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                // handleError uses the views and the activity's resources, so it
                                // runs only while the fragment is attached.
                                if (isAdded()) {
                                    handleError(jsonObject.optString("message"),
                                            "https://portal.example/index.php/api/video/Video_channel/get_videos_for_tag_list");
                                }
                            }
                            ((BaseABNavActivity)activity).cacheVideos(videos,tags.getId());
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                    pendingRequest = 0;
                    CommonUtils.handleFailure(throwable, activity, 0);
                }
            });
        } else {
            // Cleared here too, so a later scroll can try again once the network returns.
            pendingRequest = 0;
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts over under the new sort: with lastVideoId empty, fetchVideos goes through the live
     * stream, and loadTagVideos then replaces the list and the adapter.
     */
    public void applySort(String sort_by)
    {
        pagecount = 0;
        lastVideoId = "";
        this.sort_by=sort_by;
        lastLoadPosition=0;
        firstCompletelyVisibleItem = 0; firstVisibleItem = 0;

        fetchVideos(true);
    }

    /**
     * On a fresh load, builds a new adapter over videos with the current slider flag and live
     * video. Appends go into the same list object that adapter holds, so a notify is enough; the
     * adapter must already exist in that case.
     */
    public void showVideos(){
        if (TextUtils.isEmpty(lastVideoId)) {
            adapter = new VideoAdapter(videos, activity, hasSlider,liveVideo);
            recyclerView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The spinner is turned on only when swipe is true and it is not already showing. The empty or
     * non-empty cursor decides between a full reload and the next page.
     */
    public void fetchVideos(boolean swipe) {
        if (swipeRefresh != null) {
            if (!swipeRefresh.isRefreshing())
                swipeRefresh.setRefreshing(swipe);
        }
        if (TextUtils.isEmpty(lastVideoId)) {
            loadLiveStream();
        } else {
            loadTagVideos();
        }

    }

    /**
     * Like applySort, but it also clears the sort, the videos list and liveVideos before reloading
     * from the first page.
     */
    public void resetState() {
        videos = new ArrayList<>();
        liveVideos = new ArrayList<>();
        sort_by = "";
        lastVideoId = "";
        lastLoadPosition = 0;
        pagecount = 0;
        firstCompletelyVisibleItem = 0; firstVisibleItem = 0;
        fetchVideos(true);
    }


    /**
     * These static helpers read and write one fragment's private fields; each setter returns the
     * value it stored.
     */
    public static int getTotalItemCount(TagVideoFragment tagVideoFragment) {
        return tagVideoFragment.total_item_count;
    }

    public static int setTotalItemCount(TagVideoFragment tagVideoFragment, int total_item_count) {
        tagVideoFragment.total_item_count = total_item_count;
        return total_item_count;
    }

    public static int getVisibleThreshold(TagVideoFragment tagVideoFragment) {
        return tagVideoFragment.visibleThreshold;
    }

    public static int setVisibleThreshold(TagVideoFragment tagVideoFragment, int visibleThreshold) {
        tagVideoFragment.visibleThreshold = visibleThreshold;
        return visibleThreshold;
    }

    public static boolean isLoading(TagVideoFragment tagVideoFragment) {
        return tagVideoFragment.loading;
    }

    public static boolean setLoading(TagVideoFragment tagVideoFragment, boolean loading) {
        tagVideoFragment.loading = loading;
        return loading;
    }

    public static String getSortBy(TagVideoFragment tagVideoFragment) {
        return tagVideoFragment.sort_by;
    }

    /**
     * Post-increment: with pagecount 1 this returns 1 and leaves 2 for the next request.
     */
    public static int nextPage(TagVideoFragment tagVideoFragment) {
        return tagVideoFragment.pagecount++;
    }

    /**
     * Calls loadTagVideos directly, so it skips the live-stream step and does not check or set
     * pendingRequest.
     */
    public static void continueLoading(TagVideoFragment tagVideoFragment) {
        tagVideoFragment.loadTagVideos();
    }

}

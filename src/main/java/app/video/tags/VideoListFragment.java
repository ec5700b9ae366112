/*
 * Shows a banner slider above a horizontal list of videos with three tabs (latest, trending,
 * favourite), and a vertical list of subjects read from the cached master feed. initViews finds
 * the views, creates the lists and adapters, and starts the first banner and video requests. A tab
 * click sets videoCategory, sortBy and favourite, then either reuses that tab's cached list or
 * calls loadVideos. loadVideos picks the favourite or category endpoint and also reloads the
 * banners. Each network callback parses JSON into Video or Banner objects with Gson, fills
 * currentVideos, and ends in showVideos. The banner slider is advanced by a Timer, which onStop
 * cancels.
 */
package app.video.tags;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.widget.PopupMenu;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Model.Banner;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterFeedsHitResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.zalvaNo.main.app.video.Activity.IBTVideooActivity;

import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.video.adapter.SubjectAdapter;
import app.video.adapter.VideoAdapter;
import app.adapter.SuggestedVideoAdapter;
import app.adapter2.BannerPagerAdapter;
import app.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the three tab TextViews and the see-all button, and as the
 * popup-menu listener; every click is routed through onClick by view id.
 */
public class VideoListFragment extends BaseFragment implements View.OnClickListener,
        androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public ViewPager videoPager;
    public int selectedIndex;
    public NestedScrollView mainScrollView;
    /**
     * Backs the horizontal video adapter and holds whatever the selected tab shows; its contents
     * are copied in from one of the three per-tab caches below.
     */
    public ArrayList<Video> currentVideos;
    /**
     * Per-tab caches; onClick reuses the latest and trending caches whenever they are non-empty
     * instead of fetching again.
     */
    public ArrayList<Video> latestVideos;
    public ArrayList<Video> trendingVideos;
    public ArrayList<Video> favouriteVideos;
    /**
     * Also takes the value 3 for favourite (set in onClick); loadVideos fetches favourites only
     * for 3, and every other value uses the category endpoint.
     */
    public int videoCategory = 1; //1 is for latest 2 for trending
    public TextView latestTab;
    public TextView trendingTab;
    public TextView favouriteTab;
    public RecyclerView categoryRecycler;
    public RecyclerView subWiseVideosRecycler;
    public TextView sectionTitleView;
    public String sectionHeading = "Latest Videos";
    public LinearLayout categoryLayout;
    public TextView errorText;
    public TextView errorCatText;
    public int tabIndex;
    public int loadCount;
    public SubjectAdapter subjectAdapter;
    public RelativeLayout sliderLayout;
    public ViewPager sliderPager;
    public BannerPagerAdapter bannerAdapter;
    public Timer sliderTimer;
    public int pageCounter = 0;
    /**
     * Replaced with a new list by each successful banner response, then read by the slider timer
     * task and by updateDots; it stays null until the first banner response with a true status.
     */
    private ArrayList<Banner> bannereUrls;
    private LinearLayout dotsLayout;
    private ImageView[] dots;
    /**
     * When this is null or empty, onMenuItemClick skips the title matching and only delegates.
     */
    private ArrayList<StreamResponse> mainCategory;

    private VideoAdapter videoAdapter;
    /**
     * Set by handleError; an empty value makes showVideos fall back to the default "no videos
     * found" string.
     */
    private String errormessage = "";
    private int visibleThreshold = 3;
    private int isalreadyconnected = 0;
    private boolean loading = true;
    /**
     * sortBy and favourite stay null until the first tab click, so the request initViews starts
     * sends them unset.
     */
    private String sortBy;
    private String favourite;
    private String subCat = "0";
    public int scrollState;
    private SuggestedVideoAdapter suggestedVideoRVAdapter;
    private Button seeAll;

    public VideoListFragment() {
    }

    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * initViews runs here rather than in onCreate because findViewById needs the layout that
     * onCreateView has just inflated.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_fragment, container, false);
    }

    /**
     * Compares the item title with each category's text_name; on a match it shows that title as
     * the host toolbar subtitle. The cast needs the host activity to be a BaseABNavActivity, or it
     * throws ClassCastException. The return value comes from the fragment's onOptionsItemSelected.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (mainCategory != null && !mainCategory.isEmpty()) {
            for (int i = 0; i < mainCategory.size(); i++) {
                if (item.getTitle().equals(mainCategory.get(i).getText_name())) {
                    ((BaseABNavActivity) activity).toolbarSubtitleText.setVisibility(View.VISIBLE);
                    ((BaseABNavActivity) activity).toolbarSubtitleText.setText(String.format("%s", item.getTitle()));

                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public void onResume() {
        super.onResume();

    }

    /**
     * Cancels the banner timer so no page changes are posted while the fragment is stopped. A
     * cancelled Timer cannot be reused, which is why setupSlider creates a new one.
     */
    @Override
    public void onStop() {
        if (sliderTimer != null) {
            sliderTimer.cancel();
        }

        super.onStop();
    }

    /**
     * Each tab sets the sort key, the favourite flag and the category before loading, because
     * loadVideos and the request methods read those fields. Example: a second tap on Trending
     * after its list has loaded finds trendingVideos non-empty, so it copies the cache into
     * currentVideos and calls showVideos without any network call.
     */
    public void onClick(View view) {
        int goTab;
        switch (view.getId()) {
            case R.id.categoryITV: {
                videoCategory = 1;
                // The latest tab sends a single space for both sort and favourite, while trending
                // sends "views" as its sort key.
                sortBy = " ";
                favourite = " ";
                sectionHeading = "Latest Videos";
                // latestVideos is never null here, because initViews creates it before any click
                // listener is set.
                if (latestVideos.size() == 0) {
                    loadVideos(true);
                } else {

                    currentVideos.clear();
                    currentVideos.addAll(latestVideos);

                    showVideos();
                }
                highlightTab(1);
                break;
            }
            case R.id.categoryIITV: {
                sortBy = "views";
                favourite = " ";
                goTab = 2;
                videoCategory = 2;
                sectionHeading = "Trending Videos";
                if (trendingVideos.size() == 0) {
                    loadVideos(true);
                } else {

                    currentVideos.clear();
                    currentVideos.addAll(trendingVideos);

                    showVideos();
                }
                highlightTab(goTab);
                break;
            }

            // Favourites ignore favouriteVideos and always fetch again.
            case R.id.categoryIIITV: {
                sortBy = " ";
                favourite = "favourite";
                goTab = 3;
                videoCategory = 3;
                sectionHeading = "Favourite Videos";
                loadVideos(true);

                highlightTab(goTab);
                break;
            }


            // Passes the current tab state to the see-all screen. Request code 1002 matches the
            // check in onActivityResult. No break is needed because this is the last case.
            case R.id.courseCatSeeAllBtn: {
                Intent intent = new Intent(getActivity(), IBTVideooActivity.class);
                intent.putExtra("frag_type", "see_all_videos");
                intent.putExtra("video_category", videoCategory);
                intent.putExtra("sort_by", sortBy);
                intent.putExtra("favourite", favourite);

                activity.startActivityForResult(intent, 1002);
            }
        }
    }

    /**
     * Gives the selected tab (1 to 3) the rounded background and white text, and clears the
     * background and sets black_overlay text on the other two. It also updates the heading through
     * setHeading with the same number as a string. Any other value changes nothing.
     */
    private void highlightTab(int tab) {
        switch (tab) {
            case 1: {

                setHeading("1");
                latestTab.setBackground(getResources().getDrawable(R.drawable.bg_round_corners));
                trendingTab.setBackground(null);
                favouriteTab.setBackground(null);
                latestTab.
                        setTextColor(getResources().getColor(R.color.white));
                trendingTab.
                        setTextColor(getResources().getColor(R.color.black_overlay));
                favouriteTab.
                        setTextColor(getResources().getColor(R.color.black_overlay));
                break;
            }
            case 2: {

                setHeading("2");
                latestTab.setBackground(null);
                trendingTab.setBackground(getResources().getDrawable(R.drawable.bg_round_corners));
                favouriteTab.setBackground(null);
                trendingTab.
                        setTextColor(getResources().getColor(R.color.white));
                latestTab.
                        setTextColor(getResources().getColor(R.color.black_overlay));
                favouriteTab.
                        setTextColor(getResources().getColor(R.color.black_overlay));

                break;
            }

            case 3: {
                setHeading("3");
                latestTab.setBackground(null);
                trendingTab.setBackground(null);
                favouriteTab.setBackground(getResources().getDrawable(R.drawable.bg_round_corners));
                favouriteTab.
                        setTextColor(getResources().getColor(R.color.white));
                latestTab.
                        setTextColor(getResources().getColor(R.color.black_overlay));
                trendingTab.
                        setTextColor(getResources().getColor(R.color.black_overlay));

                break;
            }
        }

    }

    private void onVideoListChanged(ArrayList<Video> videoList) {
    }

    /**
     * The order matters here. The slider views are looked up before loadSliderImages starts. The
     * four lists are created before the adapters and loadVideos, because both the adapters and the
     * callbacks read them. The click listeners are set last, so no tab click can reach a list that
     * does not exist yet.
     */
    private void initViews(View view) {

        sliderLayout = view.findViewById(R.id.view_pagerRL);
        dotsLayout = view.findViewById(R.id.layoutDots);
        sliderPager = view.findViewById(R.id.ibt_frag_study_VP);

        sliderLayout.setVisibility(View.VISIBLE);
        // loadVideos below also calls loadSliderImages, so banners are requested twice on first
        // display; setupSlider cancels any existing timer before it schedules a new one.
        loadSliderImages();

        favouriteTab = view.findViewById(R.id.categoryIIITV);
        trendingTab = view.findViewById(R.id.categoryIITV);
        latestTab = view.findViewById(R.id.categoryITV);
        sectionTitleView = view.findViewById(R.id.categoryTitleTV);
        categoryRecycler = view.findViewById(R.id.categoryRV);
        subWiseVideosRecycler = view.findViewById(R.id.subWiseVideosRV);
        errorText = view.findViewById(R.id.errorTV);
        errorCatText = view.findViewById(R.id.errorCatTV);
        mainScrollView = view.findViewById(R.id.mainParent);
        seeAll = view.findViewById(R.id.courseCatSeeAllBtn);
        categoryLayout = view.findViewById(R.id.categoryLL);
        videoPager = view.findViewById(R.id.ibt_frag_videos_VP);
        currentVideos = new ArrayList<>();
        latestVideos = new ArrayList<>();
        trendingVideos = new ArrayList<>();
        favouriteVideos = new ArrayList<>();
        subWiseVideosRecycler.setLayoutManager(new LinearLayoutManager(
                activity, LinearLayoutManager.VERTICAL, false));
        categoryRecycler.setLayoutManager(new LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL, false));

        // The subject list comes from the master feed response stored in preferences, not from a
        // request made by this fragment.
        MasterFeedsHitResponse masterFeedsHitResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
        subjectAdapter = new SubjectAdapter(activity, masterFeedsHitResponse.getCourse_subject_master());
        // The adapter starts on an empty currentVideos; showVideos replaces it once data arrives.
        suggestedVideoRVAdapter = new SuggestedVideoAdapter(activity,
                currentVideos, true);
        categoryRecycler.setAdapter(suggestedVideoRVAdapter);


        subWiseVideosRecycler.setAdapter(subjectAdapter);

        loadVideos(true);

        latestTab.setOnClickListener(this);
        trendingTab.setOnClickListener(this);
        favouriteTab.setOnClickListener(this);
        seeAll.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned list replaces the cache for the active tab only. currentVideos then holds
        // a copy of that cache, not the cache object itself.
        if (requestCode == 1002) {
            if (data != null) {
                if (data.getExtras() != null) {
                    if (data.getExtras().containsKey("see_all_videos")) {
                        // The unchecked cast needs the extra to be a serializable ArrayList of
                        // Video. It must also be non-null, since copying it with new
                        // ArrayList<>(...) throws NullPointerException otherwise.
                        ArrayList<Video> videoList = (ArrayList<Video>) data.getSerializableExtra("see_all_videos");
                        if (videoCategory == 1) {
                            latestVideos = new ArrayList<>(videoList);
                            currentVideos = new ArrayList<>(latestVideos);
                            onVideoListChanged(latestVideos);
                        } else if (videoCategory == 2) {
                            trendingVideos = new ArrayList<>(videoList);
                            currentVideos = new ArrayList<>(trendingVideos);
                            onVideoListChanged(trendingVideos);
                        } else if (videoCategory == 3) {
                            favouriteVideos = new ArrayList<>(videoList);
                            currentVideos = new ArrayList<>(favouriteVideos);
                            onVideoListChanged(favouriteVideos);
                        }
                        // A new adapter is built on the new currentVideos object. showVideos is
                        // not called here, so the error text and layout visibility stay as they
                        // were.
                        suggestedVideoRVAdapter = new SuggestedVideoAdapter(activity,
                                currentVideos, true);
                        categoryRecycler.setAdapter(suggestedVideoRVAdapter);
                    }
                }
            }
        }
    }

    /**
     * Accepts the keys "1" to "3" as strings; any other value leaves the heading text unchanged.
     */
    private void setHeading(String value) {
        switch (value) {
            case "1": {
                sectionTitleView.setText("Latest Videos");
                break;
            }
            case "2": {
                sectionTitleView.setText("Trending Videos");
                break;
            }

            case "3": {
                sectionTitleView.setText("Favourite Videos");
                break;
            }
        }
    }

    /**
     * Without a network connection it only shows a toast. Otherwise it shows the progress dialog,
     * which both callbacks dismiss. The request sends the user id, the main_cat_id preference,
     * sortBy and favourite, with "0" and empty strings for the other parameters. When the body is
     * null, nothing happens beyond dismissing the dialog.
     */
    private void loadFavouriteVideos() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.createService(WebInterface.class).API_GET_FAV_VIDEOS(CommonUtils.getUserId(),
                    AppPreferences.getInstance().getString("main_cat_id"), "0", "", sortBy, favourite, "", "").
                    enqueue(new Callback<JsonObject>() {
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            // This string is not the request target. It is the key passed to
                            // handleError and the error dialogs, so it must match a case label in
                            // handleError exactly.
                            String url = "https://portal.example/index.php/api/video/Video_channel/get_favourite_video_list";
                            Gson parser = new com.google.gson.Gson();
                            if (response.body() != null) {
                                JsonElement apiResponse = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(apiResponse.toString());
                                    if (jsonObject.optBoolean("status")) {
                                        AppUtils2.showErrorDialog(url, activity, 0, 0);
                                    }
                                    isalreadyconnected = 0;

                                    mainScrollView.setVisibility(View.VISIBLE);
                                    // Both lists are cleared before the status is checked, so a
                                    // false status leaves the view empty, and handleError then
                                    // shows its message there.
                                    currentVideos.clear();
                                    favouriteVideos.clear();
                                    if (jsonObject.optBoolean("status")) {
                                        // getJSONArray throws JSONException when "data" is
                                        // missing. The catch only prints the stack trace, and the
                                        // lists have already been cleared.
                                        JSONArray dataArray = jsonObject.getJSONArray("data");
                                        // Items are added only while the favourite tab is still
                                        // selected. showVideos runs either way, showing whatever
                                        // currentVideos holds.
                                        if (videoCategory == 3) {
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                JSONObject object = dataArray.getJSONObject(i);
                                                Video video = parser.fromJson(object.toString(), Video.class);
                                                favouriteVideos.add(video);
                                            }

                                            currentVideos.addAll(favouriteVideos);
                                        }
                                        showVideos();

                                    } else {
                                        // optString returns "" for a missing key, so handleError
                                        // never receives null from here. The auth_code is passed
                                        // to the session handling.
                                        handleError(jsonObject.optString("message"), url);
                                        SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        public void onFailure(Call<JsonObject> call, Throwable throwable) {
                            dismissProgressDialog();
                            CommonUtils.handleFailure(throwable, activity, 0);
                        }
                    });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the same network check and progress dialog as loadFavouriteVideos, but reads the
     * category from the MAIN_CAT preference and sends only sortBy, which is "views" for trending.
     */
    private void loadCategoryVideos() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.createService(WebInterface.class).API_GET_SINGLE_CAT_VIDEO_DATA1(CommonUtils.getUserId(),
                    "0", "", sortBy, "", "", AppPreferences.getInstance().
                            getString("MAIN_CAT")).
                    enqueue(new Callback<JsonObject>() {
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            String url = "https://portal.example/index.php/api/video/Video_channel/get_videos_for_tag_list";

                            Gson parser = new com.google.gson.Gson();
                            if (response.body() != null) {
                                JsonElement apiResponse = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(apiResponse.toString());
                                    jsonObject.optBoolean("status");
                                    isalreadyconnected = 0;

                                    mainScrollView.setVisibility(View.VISIBLE);
                                    // Only currentVideos is cleared. The parsed items are appended
                                    // to the latest or trending cache, which onClick only reaches
                                    // through this method when that cache is empty.
                                    currentVideos.clear();

                                    if (jsonObject.optBoolean("status")) {
                                        JSONArray dataArray = jsonObject.getJSONArray("data");
                                        // videoCategory is checked when the response arrives, not
                                        // when the request was made, so the items go to whichever
                                        // tab is selected at that moment.
                                        if (videoCategory == 1) {
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                JSONObject object = dataArray.getJSONObject(i);
                                                Video video = parser.fromJson(object.toString(), Video.class);
                                                latestVideos.add(video);
                                            }

                                            currentVideos.addAll(latestVideos);
                                        }

                                        if (videoCategory == 2) {
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                JSONObject object = dataArray.getJSONObject(i);
                                                Video video = parser.fromJson(object.toString(), Video.class);
                                                trendingVideos.add(video);
                                            }

                                            currentVideos.addAll(trendingVideos);
                                        }
                                        showVideos();

                                    } else {
                                        handleError(jsonObject.optString("message"), url);
                                        SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        public void onFailure(Call<JsonObject> call, Throwable throwable) {
                            dismissProgressDialog();
                            CommonUtils.handleFailure(throwable, activity, 0);
                        }
                    });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }


    }

    // Shows the error for the video list endpoints and logs internet / generic failures
    public void handleError(String errorMessage, String urlEndPoint) {
        // Both list endpoints share this branch: the message is stored and showVideos displays it
        // in errorCatText when currentVideos is empty. Any other URL skips this branch, and the
        // message is only checked for the dialogs below.
        switch (urlEndPoint) {
            case "https://portal.example/index.php/api/video/Video_channel/get_videos_for_tag_list":
            case "https://portal.example/index.php/api/video/Video_channel/get_favourite_video_list":
                this.errormessage = errorMessage;
                showVideos();


        }

        // The internet message is matched case-insensitively against the string resource, and
        // "Something went wrong" is matched exactly. Each match opens the error dialog with a
        // different last argument (1 or 2).
        if (errorMessage.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
            AppUtils2.
                    showErrorDialog(urlEndPoint, activity, 1,
                            1);
        }
        if (errorMessage.equals("Something went wrong")) {
            AppUtils2.
                    showErrorDialog(urlEndPoint, activity, 1,
                            2);
        }

    }

    /**
     * With at least one video, it shows the list and a fresh adapter on currentVideos. With null
     * or empty, it hides the category layout and shows errorCatText with the stored error or the
     * default string. Both paths reset the scroll to the first item.
     */
    public void showVideos() {
        if (currentVideos != null && currentVideos.size() > 0) {
            categoryRecycler.setVisibility(View.VISIBLE);

            errorCatText.setVisibility(View.GONE);
            categoryLayout.setVisibility(View.VISIBLE);

            suggestedVideoRVAdapter = new SuggestedVideoAdapter(activity,
                    currentVideos, true);
            categoryRecycler.setAdapter(suggestedVideoRVAdapter);

        } else {

            categoryLayout.setVisibility(View.GONE);
            errorCatText.setVisibility(View.VISIBLE);
            errorCatText.setText(TextUtils.
                    isEmpty(errormessage) ? getString(R.string.no_videos_found) : errormessage);
        }
        categoryRecycler.scrollToPosition(0);
    }

    /**
     * Dispatches on videoCategory (3 means favourites, anything else means the category endpoint),
     * then refetches the banners. As a result, every tab load also reloads the slider and restarts
     * its timer.
     */
    public void loadVideos(boolean load) {
        if (videoCategory == 3) {
            loadFavouriteVideos();
        } else {
            loadCategoryVideos();
        }
        loadSliderImages();

    }

    /**
     * Same request as reloadSliderImages, but it shows the progress dialog and skips session
     * handling when the status is not true.
     */
    private void loadSliderImages() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.createService(WebInterface.class).API_STUDY_SLIDER_IMAGES(
                    AppPreferences.getInstance().getUser().getId(), "2"
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();

                    Gson parser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        JsonElement apiResponse = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(apiResponse.toString());

                            // optString turns a JSON boolean true into "true", so both a boolean
                            // and the string "true" pass this check.
                            if (jsonObject.optString("status").equals("true")) {
                                JSONArray dataArray = jsonObject.optJSONArray("data");
                                // bannereUrls is replaced before the emptiness check. With empty
                                // data it is an empty list while any earlier timer may still run,
                                // and the size check in the timer task prevents a modulo by zero.
                                bannereUrls = new ArrayList<>();
                                if (dataArray == null || dataArray.length() <= 0) {
                                    sliderLayout.setVisibility(View.GONE);
                                } else {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject jsObj = dataArray.optJSONObject(i);
                                        Banner banner = parser.fromJson(jsObj.toString(), Banner.class);
                                        bannereUrls.add(banner);
                                    }
                                    // The parsed banners are also stored in the app cache under
                                    // "slider" before the pager is rebuilt.
                                    AppUtils2.getCache(activity).put("slider", bannereUrls);
                                    setupSlider();
                                }
                            } else {
                                sliderLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Fetches the same banners without a progress dialog. When the status is not true, it hides
     * the slider and passes the auth_code to the session handling.
     */
    private void reloadSliderImages(boolean slient) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            ApiClient.createService(WebInterface.class).API_STUDY_SLIDER_IMAGES(
                    AppPreferences.getInstance().getUser().getId(), "2"
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    String url = "https://portal.example/index.php/api/slider/get_slider";
                    Gson parser = new com.google.gson.Gson();
                    // Checks the body through CommonUtils.getBody, but parses response.body()
                    // directly.
                    if (CommonUtils.getBody(response) != null) {
                        JsonElement apiResponse = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(apiResponse.toString());
                            if (jsonObject.optBoolean("status")) {
                                AppUtils2.showErrorDialog(url, activity, 0, 0);
                            }
                            if (jsonObject.optString("status").equals("true")) {
                                JSONArray dataArray = jsonObject.optJSONArray("data");
                                bannereUrls = new ArrayList<>();
                                if (dataArray == null || dataArray.length() <= 0) {
                                    sliderLayout.setVisibility(View.GONE);
                                } else {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject jsObj = dataArray.optJSONObject(i);
                                        Banner banner = parser.fromJson(jsObj.toString(), Banner.class);
                                        bannereUrls.add(banner);
                                    }
                                    AppUtils2.getCache(activity).put("slider", bannereUrls);
                                    setupSlider();
                                }
                            } else {
                                sliderLayout.setVisibility(View.GONE);
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * updateDots runs first because it sizes the dots from the bannereUrls the caller has just
     * set. The pager adapter is then rebuilt and the slider shown.
     */
    private void setupSlider() {
        updateDots(0);
        //Create Pager Adapter for banners
        bannerAdapter = new BannerPagerAdapter(activity,
                bannereUrls, true);
        sliderPager.setAdapter(bannerAdapter);
        sliderPager.addOnPageChangeListener(pageChangeListener);

        sliderLayout.setVisibility(View.VISIBLE);

        // Advances the slider to the next banner every five seconds
        TimerTask updateSliderPager = new TimerTask() {
            public void run() {
                // TimerTask runs on the Timer's own thread, so the page change is posted to the
                // pager to run on the UI thread.
                sliderPager.post(() -> {
                    if (bannereUrls.size() > 0) {
                        // Wraps around at the end. Example: with 3 banners on page 2, (2 + 1) % 3
                        // = 0, which returns to the first banner.
                        sliderPager.setCurrentItem((sliderPager.getCurrentItem() + 1) % bannereUrls.size());
                    }
                });
            }
        };
        // Any running timer is cancelled so only one task advances the pager. A new Timer is then
        // created, because a cancelled one accepts no new tasks.
        if (sliderTimer != null) {
            sliderTimer.cancel();
        } else {
            sliderTimer = new Timer();
        }
        sliderTimer = new Timer();
        // The first advance comes 5000 ms after setup, and then one every 5000 ms.
        sliderTimer.schedule(updateSliderPager, 5000, 5000);
    }

    /**
     * Only page selection matters here: it redraws the dot row with the new position selected.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int value) {

        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
        }
    };

    /**
     * Rebuilds the dot row from scratch on every call. With zero or one banner, no dots are shown.
     * Otherwise it adds one unselected dot per banner and marks currentPage, so currentPage must
     * be below bannereUrls.size(). Example: 4 banners and page 2 give four dots, with the third
     * one selected.
     */
    private void updateDots(int currentPage) {
        dotsLayout.removeAllViews();
        if (bannereUrls.size() <= 1) return;
        dots = new ImageView[bannereUrls.size()];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(activity);
            dots[i].setImageResource(R.drawable.nonselecteditem_dot);
            dots[i].setPadding(5, 5, 5, 0);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0) dots[currentPage].setImageResource(R.drawable.selecteditem_dot);
    }


}

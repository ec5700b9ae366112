/*
 * Shows a study screen made of three parts: a banner slider that advances on its own and has dot
 * indicators, a list of courses for the selected category, and, when the type is "1", a fixed
 * banner image with HTML text. onCreate reads the "type" and "ids" arguments to derive
 * firstCategoryId. onViewCreated calls initCategory to choose cat_id and streamResponse from the
 * cached categories, wires the toolbar category popup and calls loadData, which sends the slider
 * request and the course request in parallel. Choosing a category in the popup, pulling to refresh
 * and returning from preferences each drop the cached "slider" and "study" entries and reload. The
 * network callbacks refill bannereUrls and studyList and rebuild their adapters, while a Timer
 * started in setupSlider turns the pages until onStop cancels it.
 */
package app.study.detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.widget.PopupMenu;

import app.ui.util.AppUtils2;
import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.Model.Banner;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterFeedsHitResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Response.crack_n_banner_list;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.adapter2.BannerPagerAdapter;
import app.adapter2.ChapterAdapter;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.network.ApiClient;
import app.network.SessionUtils;

import app.common.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own popup-menu listener, so picking a category in the toolbar popup lands in
 * onMenuItemClick below.
 */
public class StudyFragment extends BaseFragment implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    /**
     * Course rows shown by ChapterAdapter. The list is created in bindViews, then cleared and
     * refilled by both course-request callbacks.
     */
    private ArrayList<Course> studyList;
    /**
     * Replaced by a new list on each successful slider response. SliderTask and updateDots both
     * read its size to decide how far to page and how many dots to draw.
     */
    private ArrayList<Banner> bannereUrls;

    private ViewPager ibt_frag_study_VP;

    private RelativeLayout view_pagerRL;

    private LinearLayout dotsLayout;
    private ImageView[] dots;
    /**
     * At most one slider timer runs at a time: setupSlider cancels the old one before scheduling a
     * new one, and onStop cancels it.
     */
    private Timer timer;
    /**
     * The page SliderTask moves to next. It is incremented on each forward step and reset to 0
     * when the slider wraps to the first page.
     */
    private int pageIndex = 0;
    public RelativeLayout textContainer;
    public WebView webView;
    public ImageView staticImage;
    /**
     * Set when "my preferences" is chosen in the popup, so that onResume rebuilds the categories
     * when the user returns from ChooseCoursesActivity.
     */
    private boolean is_preferences = false;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView studyRecyclerView;
    private ChapterAdapter adapter;
    public MasterFeedsHitResponse masterFeeds;
    public crack_n_banner_list crackBannerList;
    public ArrayList<SubStreamResponse> subStreams;
    private String title="";
    public String type="";
    /**
     * The first comma-separated entry of ids (type "0") or of the master feed's go_crack_earns
     * (type "1"), sent with cat_id in the course request. For ids "12,7" it is "12".
     */
    public String firstCategoryId="";
    public String ids="";

    private ArrayList<StreamResponse> mainCategory;
    private StreamResponse streamResponse;
    /**
     * Id of the active category, sent as a parameter of the course request. It is set by
     * initCategory and onMenuItemClick, and reset to "" in onResume before the categories are
     * rebuilt.
     */
    private String cat_id;
    /**
     * Cached map whose key order defines the order of mainCategory, and therefore the order of the
     * popup items.
     */
    private LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> SelectedPrefs;
    public String displayTitle;


    /**
     * Only page selection matters here: each selected page redraws the dot indicator so that the
     * matching dot is highlighted.
     */
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            updateDots(i);
        }
        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Runs on the Timer's background thread, so it posts to the UI thread before touching the
     * ViewPager. With 3 banners the current item goes 0→1→2, and at 2 it wraps back to 0 and
     * pageIndex resets.
     */
    public class SliderTask extends TimerTask {

        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ibt_frag_study_VP.getCurrentItem() < bannereUrls.size() - 1) {
                        pageIndex++;
                        ibt_frag_study_VP.setCurrentItem(pageIndex);
                    } else if (ibt_frag_study_VP.getCurrentItem() == bannereUrls.size() - 1) {
                        ibt_frag_study_VP.setCurrentItem(0);
                        pageIndex = 0;
                    }
                }
            });

        }

    }

    /**
     * Rebuilds every dot from scratch on each call. With 0 or 1 banners the layout stays empty, so
     * a single banner shows no indicator; otherwise dot currentPage gets the selected drawable.
     */
    private void updateDots(int currentPage) {
        dotsLayout.removeAllViews();
        if(bannereUrls.size()>1)
        {
        dots = new ImageView[bannereUrls.size()];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(activity);
            dots[i].setImageResource(R.drawable.nonselecteditem_dot);
            dots[i].setPadding(5,5,5,0);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0) {
            dots[currentPage].setImageResource(R.drawable.selecteditem_dot);
        }}
    }

    /**
     * Fills mainCategory from the keys of the cached "category" map, in its insertion order, and
     * picks the active category id. The order of choice is: the stored subtitle matched by name,
     * else the cached "exam_pref_title", else the first category. A missing cached map leaves
     * mainCategory empty.
     */
    private void initCategory() {
        SelectedPrefs = (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) AppUtils2.getCache(activity).get("category");
        if (SelectedPrefs != null)
        for (StreamResponse key : SelectedPrefs.keySet()) {
            mainCategory.add(key);
        }
        // The cached exam_pref_title sets cat_id first, then a name match against the stored
        // subtitle overrides it. streamResponse takes the matched entry only if the cache held
        // none. mainCategory is appended to and never cleared here, so a caller must clear it
        // before calling this again, as onResume does.
        if(!AppPreferences.getInstance().getString("subtitle").isEmpty()){
            streamResponse= (StreamResponse) AppUtils2.getCache(activity).get("exam_pref_title");
            if(streamResponse!=null)
            {
                cat_id=streamResponse.getId();
            }
            for (int i = 0; i < mainCategory.size(); i++) {
                if (AppPreferences.getInstance().getString("subtitle").equals(mainCategory.get(i).getText_name())) {
                    cat_id = mainCategory.get(i).getId();
                    if (streamResponse == null) streamResponse = mainCategory.get(i);
                    break;
                }
            }
        }
        else if (!mainCategory.isEmpty()) {
            cat_id = mainCategory.get(0).getId();
            streamResponse=mainCategory.get(0);
        }
        // This final step writes the toolbar subtitle and the stored "subtitle" so that the next
        // call matches the same category. When streamResponse came from the cached
        // exam_pref_title, its id replaces any id found by the name match.
        if(streamResponse!=null)
        {
            ((BaseABNavActivity)activity).toolbarSubtitleText.setText(streamResponse.getText_name());
            AppPreferences.getInstance().putString("subtitle",String.format("%s",streamResponse.getText_name()));
            cat_id=streamResponse.getId();
        }
        else if (!mainCategory.isEmpty())
        {
            ((BaseABNavActivity)activity).toolbarSubtitleText.setText(mainCategory.get(0).getText_name());
            AppPreferences.getInstance().putString("subtitle",String.format("%s",mainCategory.get(0).getText_name()));
            cat_id=mainCategory.get(0).getId();
        }

    }

    //adapter code set in UI
    private void setupSlider() {
        // Draws the dots for page 0 before the adapter is attached, so the indicator matches the
        // first page shown.
        updateDots(0);
        BannerPagerAdapter sliderAdapter = new BannerPagerAdapter(activity, bannereUrls,true);
        ibt_frag_study_VP.setAdapter(sliderAdapter);
        ibt_frag_study_VP.addOnPageChangeListener(viewPagerPageChangeListener);
        view_pagerRL.setVisibility(View.VISIBLE);
        // Cancelling the previous timer keeps repeated slider loads from stacking several
        // SliderTasks, each of which would advance the pager.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first advance comes 2.5 s after scheduling and each later one every 5 s, at a fixed
        // rate.
        timer.scheduleAtFixedRate(new SliderTask(), 2500, 5000);
    }


    private void refreshStudyAdapter() {
        // Builds a new adapter over the shared studyList on each call, instead of notifying the
        // existing one.
        adapter = new ChapterAdapter(activity, studyList);
        studyRecyclerView.setAdapter(adapter);
    }

    private void bindViews(View rootView) {
        studyRecyclerView = rootView.findViewById(R.id.frag_studyRV);
        swipeRefreshLayout = rootView.findViewById(R.id.frag_studySRL);
        ibt_frag_study_VP = rootView.findViewById(R.id.ibt_frag_study_VP);
        view_pagerRL = rootView.findViewById(R.id.view_pagerRL);
        dotsLayout = rootView.findViewById(R.id.layoutDots);
        textContainer = rootView.findViewById(R.id.text_container);
        webView = rootView.findViewById(R.id.webView);
        staticImage = rootView.findViewById(R.id.static_image);
        // studyList is created here, before any request is sent, so the callbacks always find a
        // list to clear and fill.
        studyRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        studyList = new ArrayList<>();
    }

    /**
     * onCreate reads both arguments back. Type "0" expects ids as a comma-separated list, and type
     * "1" takes its category id from the stored master feeds.
     */
    public static StudyFragment newInstance(String type,String ids) {
        Bundle bundle = new Bundle();
        StudyFragment fragment = new StudyFragment();
        bundle.putString("type",type);
        bundle.putString("ids",ids);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used for pull-to-refresh and only stops the swipe spinner. If status is "true" and data is
     * not empty, the list is replaced, cached as "study" along with the current streamResponse,
     * and the adapter is rebuilt. If status is "true" and data is empty, the list is only cleared.
     * For any other status, auth_code goes to SessionUtils, the cache entry is dropped, an empty
     * list is shown and the server message is toasted. A null body or unparsable JSON leaves
     * everything as it was.
     */
    private void fetchCategories() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            ApiClient.createService(WebInterface.class).API_GET_ALL_CATEGORY_DATA1(CommonUtils.getUserId(),cat_id,firstCategoryId).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson gson = new com.google.gson.Gson();
                    swipeRefreshLayout.setRefreshing(false);

                    if (response.body() != null) {
                        JsonElement mResponse = response.body();
                        mResponse.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(mResponse.toString());
                            if (jsonObject.optString("status").equals("true")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                studyList.clear();
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Course studyResponse = gson.fromJson((jsonArray.get(i)).toString(), Course.class);
                                        studyList.add(studyResponse);
                                    }

                                    AppUtils2.getCache(activity).put("study", studyList);
                                    // Caches the category that was active when the response
                                    // arrived, next to the course list it belongs to.
                                    AppUtils2.getCache(activity).put("study_title",streamResponse);
                                    refreshStudyAdapter();
                                }
                            } else {
                                SessionUtils.handleSessionCode(activity,jsonObject.optString("auth_code"));
                                AppUtils2.getCache(activity).remove("study");
                                studyList.clear();
                                refreshStudyAdapter();
                                // The endpoint string passed here selects the matching branch in
                                // showErrorToast, so it has to equal that case label exactly.
                                showErrorToast(jsonObject.optString("message"), "https://application.studyportal.example/index.php/api/courses/course/get_all_category_data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the response the same way as fetchCategories, but shows a progress dialog that
     * either callback dismisses before doing anything else. It also stops the swipe spinner on a
     * response.
     */
    private void refreshCategories(boolean isRefresh) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.createService(WebInterface.class).API_GET_ALL_CATEGORY_DATA1(CommonUtils.getUserId(),cat_id,firstCategoryId).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson gson = new com.google.gson.Gson();
                    swipeRefreshLayout.setRefreshing(false);

                    if (response.body() != null) {
                        JsonElement mResponse = response.body();
                        mResponse.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(mResponse.toString());
                            if (jsonObject.optString("status").equals("true")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                studyList.clear();
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Course studyResponse = gson.fromJson((jsonArray.get(i)).toString(), Course.class);
                                        studyList.add(studyResponse);
                                    }
                                    AppUtils2.getCache(activity).put("study", studyList);
                                    AppUtils2.getCache(activity).put("study_title",streamResponse);
                                    refreshStudyAdapter();
                                }
                            } else {
                                SessionUtils.handleSessionCode(activity,jsonObject.optString("auth_code"));

                                AppUtils2.getCache(activity).remove("study");
                                studyList.clear();
                                refreshStudyAdapter();
                                showErrorToast(jsonObject.optString("message"), "https://application.studyportal.example/index.php/api/courses/course/get_all_category_data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    //loads the slider banners from the server and caches them
    private void fetchSliderImages() {

        // The user id and "1" are sent as request parameters. A "true" status with banners
        // replaces bannereUrls, caches it as "slider" and starts the slider. Empty data or any
        // other status hides the slider container instead.
        if (AppUtils2.isNetworkAvailable(activity)) {
            PostMCQ.getInstance();
            ApiClient.createService(WebInterface.class).API_STUDY_SLIDER_IMAGES(AppPreferences.getInstance().getUser().getId(),"1").enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson gson = new com.google.gson.Gson();
                    swipeRefreshLayout.setRefreshing(false);
                    if (response.body() != null) {
                        JsonElement mResponse = response.body();
                        mResponse.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(mResponse.toString());
                            if (jsonObject.optString("status").equals("true")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                bannereUrls = new ArrayList<>();
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Banner banner=(gson.fromJson( jsonArray.optJSONObject(i).toString(),
                                                Banner.class));
                                        bannereUrls.add(banner);
                                    }
                                    AppUtils2.getCache(activity).put("slider", bannereUrls);
                                    setupSlider();
                                } else {
                                    view_pagerRL.setVisibility(View.GONE);
                                }
                            } else {
                                SessionUtils.handleSessionCode(activity,jsonObject.optString("auth_code"));

                                view_pagerRL.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The slider request is always sent. isRefresh picks the course request that shows a progress
     * dialog (true) or the one that only uses the swipe spinner (false). Both requests run in
     * parallel with separate callbacks, so neither waits for the other.
     */
    private void loadData(boolean isRefresh) {
        fetchSliderImages();
        if (isRefresh) {
            refreshCategories(true);
        } else
        fetchCategories();
    }


    /**
     * Turns on JavaScript and hardware layering for the embedded text view. The HTML is
     * base64-encoded so that characters such as '#' or '%' in the markup are not read as URL
     * syntax by WebView.loadData; the MIME type declares UTF-8 for the decoded bytes.
     */
    public void loadHtmlContent(String htmlText) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        String base64;
        base64 = Base64.encodeToString(htmlText.getBytes(), Base64.DEFAULT);
        webView.loadData(base64, "text/html; charset=UTF-8", "base64");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept in a field because the network callbacks and SliderTask use it
        // after this method returns.
        activity = getActivity();
        mainCategory=new ArrayList<>();
        type=getArguments().getString("type");
        ids=getArguments().getString("ids");
        // Only types "0" and "1" set firstCategoryId; any other value leaves it "". For ids
        // "5,9,11" the result is "5".
        if(type.equalsIgnoreCase("0")) {
            firstCategoryId=ids.split(",")[0];
        }
        else if(type.equalsIgnoreCase("1"))
        {
            masterFeeds=AppPreferences.getInstance().getMasterFeedHitResponse();
            firstCategoryId=masterFeeds.getGo_crack_earns().split(",")[0];
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView;
        rootView = inflater.inflate(R.layout.ibt_fragment_study, container, false);
        // mainCategory is created anew with each view, so the list built for an earlier view is
        // dropped and initCategory in onViewCreated refills it.
        mainCategory=new ArrayList<>();
        subStreams=new ArrayList<>();
        bindViews(rootView);
        // Type "1" shows the image and text of the first crack_n_banner_list entry, with the text
        // wrapped in a paragraph tag and rendered through loadHtmlContent. Other types hide both
        // views.
        if(type.equalsIgnoreCase("1")) {
            textContainer.setVisibility(View.VISIBLE);
            staticImage.setVisibility(View.VISIBLE);
            final BaseRequestOptions<RequestOptions> requestOptions = new com.bumptech.glide.request.RequestOptions();
            requestOptions.placeholder(R.mipmap.landscape_placeholder);
            requestOptions.error(R.mipmap.landscape_placeholder);

            if (masterFeeds.getCrack_n_banner_list() != null) {
                Glide.with(activity).load(masterFeeds.getCrack_n_banner_list().get(0).getImageLink()).apply(requestOptions).into(staticImage);
                loadHtmlContent("<p>" + masterFeeds.getCrack_n_banner_list().get(0).getText() + "</p>");
            }
        }
        else
        {
            textContainer.setVisibility(View.GONE);
            staticImage.setVisibility(View.GONE);
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Restores the shared toolbar's blue background when the fragment goes away, since the
        // toolbar belongs to the host activity.
        super.onDestroy();
        ((BaseABNavActivity) activity).feedsToolbar.setBackgroundColor(
                getResources().getColor(R.color.blue));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Popup items are the category names plus "my preferences", matched here by title text. A
        // match resets cat_id and streamResponse, drops the cached slider and courses, reloads
        // with the dialog, and stores the choice as exam_pref_title and Main_cat_id_for_noti so
        // that initCategory picks it up later. The loop keeps going after a match, so each
        // category with the same name triggers its own reload.
        if (!(item.getTitle().equals(getResources().getString(R.string.my_preferences)))) {
            if (!mainCategory.isEmpty()) {
                for (int i = 0; i < mainCategory.size();i++) {
                    if (item.getTitle().equals(mainCategory.get(i).getText_name())) {
                        cat_id = mainCategory.get(i).getId();
                        streamResponse=mainCategory.get(i);
                        AppUtils2.getCache(activity).remove("slider");
                        AppUtils2.getCache(activity).remove("study");
                        loadData(true);
                        ((BaseABNavActivity) activity).toolbarSubtitleText.setVisibility(View.VISIBLE);
                        ((BaseABNavActivity) activity).toolbarSubtitleText.setText(String.format("%s",item.getTitle()));
                        AppUtils2.getCache(activity).put("exam_pref_title",streamResponse);
                        AppPreferences.getInstance().putString("Main_cat_id_for_noti",streamResponse.getId());

                    }
                }
            }
        } else {
            // Only raises the flag and opens ChooseCoursesActivity; the categories are rebuilt in
            // onResume when the user comes back.
            is_preferences = true;
            startActivity(new Intent(activity, ChooseCoursesActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onResume() {
        super.onResume();
        ((BaseABNavActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((BaseABNavActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((BaseABNavActivity) activity).feedsToolbar.setNavigationIcon(null);
        ((BaseABNavActivity) activity).feedsToolbar.setTitle("Study");
        ((BaseABNavActivity) activity).feedsToolbar.setVisibility(View.VISIBLE);
        // Either this fragment's flag or the stored "is_pref" flag triggers a full reset. Both
        // flags are cleared and cat_id and streamResponse are emptied so that initCategory chooses
        // again from scratch. mainCategory is cleared first because initCategory appends, then the
        // cached entries are removed and data reloads with the dialog.
        if (is_preferences||AppPreferences.getInstance().getBoolean("is_pref"))
        {
            AppPreferences.getInstance().putBoolean("is_pref",false);
            cat_id="";
            streamResponse=null;
            is_preferences=false;

            if(mainCategory.size()>0)
            {
                mainCategory.clear();
            }
                AppUtils2.getCache(activity).remove("study_title");
                AppUtils2.getCache(activity).remove("slider");
                AppUtils2.getCache(activity).remove("study");
                AppUtils2.getCache(activity).remove("daily_dose_title");
                AppUtils2.getCache(activity).remove("daily_dose_home");

                initCategory();
                loadData(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops SliderTask from posting page changes while the fragment is stopped; the next
        // slider load in setupSlider schedules a new timer.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseABNavActivity)activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((BaseABNavActivity) activity).feedsToolbar.setTitle("Study");
        ((BaseABNavActivity)activity).titleLayout.setVisibility(View.INVISIBLE);
        ((BaseABNavActivity) activity).feedsToolbar.setVisibility(View.VISIBLE);
        // Everything after this depends on the categories found: with an empty mainCategory there
        // is no popup handler, no initial load and no refresh listener.
        initCategory();
        if (!mainCategory.isEmpty()) {
            ((BaseABNavActivity)activity).downArrow.setVisibility(View.VISIBLE);
            ((BaseABNavActivity) activity).toolbarSubtitleText.setVisibility(View.VISIBLE);
            if (AppPreferences.getInstance().getString("subtitle").isEmpty()) {
                ((BaseABNavActivity) activity).toolbarSubtitleText.setText(mainCategory.get(0).getText_name());
            }
            else {
                ((BaseABNavActivity) activity).toolbarSubtitleText.setText(AppPreferences.getInstance().getString("subtitle"));
            }

            ((BaseABNavActivity)activity).titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {

                    // The menu is rebuilt on every click, so it always lists the current
                    // mainCategory in order, followed by the preferences entry.
                    PopupMenu queueMenuHelper = new androidx.appcompat.widget.PopupMenu(activity, ((BaseABNavActivity) activity).toolbarSubtitleText, 3);
                    for (int i = 0; i < mainCategory.size(); i++) {
                        String catName = mainCategory.get(i).getText_name();
                        queueMenuHelper.getMenu().add(catName);
                    }
                    queueMenuHelper.getMenu().add(getResources().getString(R.string.my_preferences));
                    queueMenuHelper.setOnMenuItemClickListener(StudyFragment.this);
                    queueMenuHelper.show();
                }
            });
            // The first load on view creation uses the course request that shows the progress
            // dialog.
            loadData(true);

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh drops the cached slider and courses and then reloads through
                    // the spinner-only path.
                    AppUtils2.getCache(activity).remove("slider");
                    AppUtils2.getCache(activity).remove("study");
                    loadData(false);
                }
            });
        }
    }

    /**
     * Both known endpoint strings show the same short toast with the server message, and any other
     * url shows nothing, so the caller's string must match a case label exactly.
     */
    public void showErrorToast(String message, String url) {
        switch (url) {
            case "https://application.studyportal.example/index.php/api/slider/get_slider":
                //show toast on failure slider
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
            case "https://application.studyportal.example/index.php/api/courses/course/get_all_category_data":
                //show toast on failure study
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}

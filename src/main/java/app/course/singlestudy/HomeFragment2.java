/*
 * Builds and runs a home screen fragment with a banner slider, two advertisement slots, a menu
 * grid, suggested courses and tests, a current-affairs slider, a feed list and a popup shown once
 * or daily. onViewCreated binds the views, routes any pending notification target, prepares the
 * feed slot tables and calls loadMasterHit. That response saves and binds the home data, then
 * chains loadHomeMeta and loadFeeds. Fields such as posts, postPositions, homeMenus and the banner
 * lists are shared by these network callbacks and by the click listeners set in onViewCreated. Two
 * Timer tasks move the pagers on the UI thread, and onDestroyView cancels the banner timer.
 */
package app.course.singlestudy;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Common.NotificationDescription;
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.CurrentAfandGK.Activity.CurrentAFandGK;
import com.zalvaNo.main.app.CurrentAffair.CurrentAffairsActivity;
import com.zalvaNo.main.app.CustomViews.WebViewActivityViaURL;
import com.zalvaNo.main.app.Download.DownloadActivity;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.FreeVideos.FreeVideoViewAllList;
import com.zalvaNo.main.app.FreeVideos.FreeVideosActivity;
import com.zalvaNo.main.app.Home.Activity.MoreExamActivity;
import com.zalvaNo.main.app.Home.Activity.ScholarshipTestActivity;
import com.zalvaNo.main.app.Home.Activity.SuggestedTestViewAllActivity;
import com.zalvaNo.main.app.Home.Activity.ZoomIMageActivty;
import com.zalvaNo.main.app.Home.Activity.ZoomIMageWithDescriptionActivty;
import com.zalvaNo.main.app.Home.QuizActivity;
import com.zalvaNo.main.app.Model.OwnerInfo;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.MyProfile.MyNotesList;
import com.zalvaNo.main.app.NewPractice.Activity.PracticeActivity;
import com.zalvaNo.main.app.Practice.Modal.newhome.Banner;
import com.zalvaNo.main.app.Practice.Modal.newhome.HomeData;
import com.zalvaNo.main.app.Practice.Modal.newhome.HomeMenu;
import com.zalvaNo.main.app.Practice.Modal.newhome.SuggestedCourse;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterFeedsHitResponse;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.subjects;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.zalvaNo.main.app.video.Activity.LiveStreamingYoutube;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.zolad.zoominimageview.ZoomInImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.courses.adapter.HomeMenuAdapter;
import app.courses.adapter.SingleStudyAdapter4;
import app.adapter.BannerPagerAdapter2;
import app.adapter.CurrentAffairPagerAdapter;
import app.adapter.FeedAdapter2;
import app.registration.FeedsFragment;
import app.course.holder.cookies.CloudFrontCookies;
import app.news.Post;
import app.study.detail.CoursesFragment;
import app.course.adapter2.ScholarshipTestsAdapter;
import app.course.adapter2.StreamAdapter;
import app.course.adapter2.SubjectAdapter;
import app.course.adapter2.SuggestedTestAdapter;
import app.testseries.model.Course2;
import app.testseries.model.TestSeries;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.FixedDurationScroller;
import app.ui.util.PermissionUtils;
import app.ui.util.UrlSigner;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.common.CommonUtils;

/**
 * The host activity is cast to BaseABNavActivity and to FeedsActivity in many places, so those
 * paths only run when the host is an instance of both.
 */
public class HomeFragment2 extends BaseFragment
{

    private static final int HANDLE_PERM = 1;
    /**
     * Static, so it is shared by every instance. onResume reloads the home data when it equals
     * "click", ignoring case, and clears it first, so each time it is set it triggers one reload.
     */
    public static String pendingAction = "";
    public ImageView advertisementImage;
    public LinearLayout dotsLayout;
    public RelativeLayout suggestedTestContainer;
    public TextView currentViewAll;
    public RecyclerView replaceGridRecycler;
    public ViewPager studyViewPager;
    public HomeData homeData;
    public MasterFeedsHitResponse masterFeedsResponse;
    public MasterRegistrationResponse masterRegistrationResponse;
    public DotsIndicator dotsIndicator;
    public CircleImageView profilePicture;
    public FeedAdapter2 feedAdapter;
    public StreamAdapter categoryAdapter;
    /**
     * Holds videos loaded from a notification. The whole list goes to the player screen together
     * with the chosen item, and each load appends to it rather than replacing it.
     */
    public ArrayList<Video> videoList;
    public ImageView[] newDots;
    public Activity activity;
    public ImageView advertisementImage1;
    public LinearLayout currentDotsLayout;
    public RelativeLayout examContainer;
    public TextView scholarshipViewAll;
    public RecyclerView subjectRecycler;
    public ViewPager currentViewPager;
    public ArrayList<Post> currentAffairs;
    public ImageView[] currentDots;
    public ImageView profilePicText;
    public RelativeLayout suggestedContainer;
    public TextView moreExamButton;
    public RecyclerView feedRecycler;
    public ImageView placeholderImage;
    public RelativeLayout scholarshipContainer;
    public TextView suggestedViewAll;
    public RecyclerView recommendedRecycler;
    public ArrayList<subjects> subjectList;
    public ImageView newsImage;
    public RelativeLayout newsGkContainer;
    public TextView doubtViewAll;
    public RecyclerView suggestedTestRecycler;
    public ArrayList<StreamResponse> streamList;
    public RelativeLayout banner1Layout;
    public RecyclerView scholarshipRecycler;
    /**
     * Indexes into posts where placeholder items are inserted. Entry j pairs with entry j of
     * postTypes, and each insertion adds pageSize to its entry so that the next page places the
     * same type further down.
     */
    public ArrayList<Integer> postPositions;
    public RelativeLayout banner2Layout;
    public RecyclerView examRecycler;
    public RelativeLayout noDataLayout;
    public ArrayList<People> peopleList;
    public RelativeLayout askDoubtLayout;
    /**
     * Placeholder type for each slot in postPositions, matched by index. loadFeeds reads these
     * strings as the switch keys that choose which create*Post method fills the slot.
     */
    public ArrayList<String> postTypes;
    public RelativeLayout viewMoreDoubtLayout;
    public ArrayList<People> otherPeopleList;
    public RelativeLayout bannerLayout;
    /**
     * Read from preferences on each feed load. For the all-feed preference it is appended as the
     * only-feed query value.
     */
    public String moderatorStream;
    private ViewPager mPager;
    private ArrayList<PermissionUtils.PermissionType> myPermissionConstantsArrayList;
    private ScaleGestureDetector scaleGestureDetector;
    private int tabPosition;
    private GridView gridview;
    /**
     * Sent with both the master request and the feed request. This class only reads it.
     */
    public String feedFilter = "";
    /**
     * Carries the file URL into fetchVideoLink, which reads this field instead of taking a
     * parameter, so it must be set before that call.
     */
    public String pendingVideoUrl = "";
    public String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public Boolean isEnabled = true;
    public int spanCount;
    private float mScaleFactor = 1.f;
    private boolean readPermission = false, writePermission = false;
    public int itemCount, columnCount, rowCount;
    public ArrayList<HomeMenu> homeMenus = new ArrayList<>();
    public int requestCount = 0;
    private boolean loading = true;
    public long animationDuration = 500;
    /**
     * Starts as "All" but loadFeeds overwrites it every time from the "feedpreference" preference,
     * falling back to the all_feed string when that preference is empty.
     */
    public String feedPreference = "All";
    public int feedOffset = 0;
    public int feedType = 0;
    private int visibleThreshold = 5;
    private boolean isNewInstance = true;
    /**
     * Counts callbacks for the multiple-permission request that had at least one denial. Below 2
     * the request is repeated; at 2 or more the app settings screen opens instead.
     */
    private int multiplePermissionCounter = 0;
    /**
     * Request code that onRequestPermissionsResult handles itself. Any other code is passed on to
     * the superclass.
     */
    private final int REQUEST_CODE_PERMISSION_MULTIPLE = 133;
    /**
     * Step added to each slot position after an insertion, and also the size threshold that picks
     * the insertion branch in loadFeeds. setupFeedsList changes it from 20 to 30.
     */
    public int pageSize = 20;
    public ArrayList<SuggestedCourse> suggestedCourses = new ArrayList<>();
    /**
     * Page counter for the timer tasks. Both BannerTimerTask and CurrentAffairTimerTask read and
     * write this single field.
     */
    public int bannerIndex = 0;
    /**
     * Kept so that setupBannerSlider can cancel the previous timer before starting a new one, and
     * so that onDestroyView can stop it.
     */
    private Timer bannerTimer;
    /**
     * Full banner list from the home data. It is replaced only when the server sends a non-empty
     * list, so an empty list keeps the previous banners.
     */
    private List<Banner> bannereUrls = new ArrayList<>();
    private ArrayList<String> mFragmentTitleList = new ArrayList<>();
    /**
     * Entries whose child type is "banner", shown in the sliding pager. Their count also sets the
     * number of dots and the wrap point of the banner timer.
     */
    private ArrayList<Banner> newbannereUrls = new ArrayList<>();
    /**
     * Every banner entry that is not of type "banner". Only the first two fill the two
     * advertisement slots, and the slot click listeners read indexes 0 and 1.
     */
    private ArrayList<Banner> advertisementbannereUrls = new ArrayList<>();
    public String subjectName = "";
    public String examName = "";
    public String courseName = "";
    public String tabType = "";
    public String tabName = "";
    public ArrayList<Course2> suggestedTests = new ArrayList<>();
    public ArrayList<TestSeries> scholarshipTests = new ArrayList<>();
    public ArrayList<PostResponse> posts = new ArrayList<>();

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them;
     * newInstance is the factory.
     */
    public HomeFragment2()
    {
    }

    /**
     * Attaches an empty Bundle so getArguments is non-null in onCreate. tab_position then reads as
     * 0, tab_type falls back to "" and tabName stays null.
     */
    public static HomeFragment2 newInstance()
    {
        HomeFragment2 fragment = new HomeFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests both storage permissions with request code 1 unless the platform says a rationale
     * should be shown for both. Because that request code is not 133, the result goes to the
     * superclass handler.
     */
    private void ensureStoragePermissions()
    {
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {

            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, 1);

        }

    }

    /**
     * @param mGridView pass GridView object
     */
    private void setGridViewHeight(GridView mGridView)
    {
        // Sizes the grid to whole rows by measuring only the first item and multiplying its
        // height. Without an adapter the layout is left unchanged.
        final ListAdapter listAdapter = mGridView.getAdapter();
        int totalHeight;
        if (listAdapter == null)
        {
            return;
        }
        int items_row = listAdapter.getCount();
        int rows = 0;
        View listItem = listAdapter.getView(0, null, mGridView);
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();
        // Five or more items give count/5 + 1 rows. For example, 7 items give 2 rows, so height =
        // 2 × item height; 10 items give 3 rows; 4 items leave rows at 0, so one item height is
        // used.
        if (items_row >= 5)
            rows = (items_row / 5 + 1);
        if (rows > 0)
            totalHeight = totalHeight * rows;
        ViewGroup.LayoutParams params = mGridView.getLayoutParams();
        params.height = totalHeight;
        mGridView.setLayoutParams(params);
    }

    /**
     * Uses reflection to replace ViewPager's private mScroller with a FixedDurationScroller, so
     * the banner page changes animate with that scroller's timing. Any reflection failure is
     * printed and the pager keeps its default scroller.
     */
    private void setBannerScroller()
    {
        try
        {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(studyViewPager.getContext());
            mScroller.set(studyViewPager, scroller);
        } catch (Exception e)
        {
            System.out.print(e);
        }
    }

    /**
     * Same reflection swap as setBannerScroller, applied to the current-affairs pager.
     */
    private void setCurrentScroller()
    {
        try
        {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(currentViewPager.getContext());
            mScroller.set(currentViewPager, scroller);
        } catch (Exception e)
        {
            System.out.print(e);
        }
    }

    /**
     * Asks the server for the latest Android version code and shows the update dialog when the
     * installed code is lower. With no network it only shows a retry toast.
     */
    private void checkAppVersion()
    {
        if (AppUtils2.isNetworkAvailable(activity))
        {
            WebInterface mAPIService = ApiClient.createService(WebInterface.class);
            mAPIService.API_GET_APP_VERSION().enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {

                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, final Response<JsonObject> response)
                {

                    if (CommonUtils.getBody(response) != null)
                    {
                        JsonObject response2 = response.body();
                        JSONObject obj = null;
                        try
                        {
                            obj = new JSONObject(response2.toString());
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        if (obj.optString("status").equals("true"))
                        {
                            JSONObject dataObj = obj.optJSONObject("data");
                            // An empty "android" value becomes "0", so no update prompt appears.
                            // For example, server 45 and installed 44 gives 44 < 45 and the dialog
                            // is shown; server 44 gives nothing.
                            int apkVersion = Integer.parseInt(TextUtils.isEmpty(dataObj.optString("android")) ? "0" : dataObj.optString("android"));
                            int versionCode = AppUtils2.getVersionCode(activity);
                            if (versionCode < apkVersion)
                            {
                                AppUtils2.showUpdateDialog(activity);
                            }
                        } else
                        {
                            // A status other than "true" shows the server message and passes
                            // auth_code to the session handler.
                            showToast(obj.optString("message"), "https://backend.example/index.php/api/version/version/get_version");
                            SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));
                        }
                    }
                }
            });
        } else
        {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Fills the two advertisement slots from the first two non-banner entries, and any further
     * entries are ignored. A slot with an empty image link is hidden.
     */
    private void bindAdvertisementBanners()
    {
        // With three ads, slots 1 and 2 show entries 0 and 1. With one ad, slot 2 is hidden. With
        // none, both slots are hidden.
        if (advertisementbannereUrls.size() >= 2)
        {
            if (!advertisementbannereUrls.get(0).getImageLink().equalsIgnoreCase(""))
            {
                banner1Layout.setVisibility(View.VISIBLE);
                Glide.with(activity).load(advertisementbannereUrls.get(0).getImageLink()).apply(CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder).error(R.mipmap.landscape_placeholder)).into(advertisementImage);
            } else
            {
                banner1Layout.setVisibility(View.GONE);
            }
            if (!advertisementbannereUrls.get(1).getImageLink().equalsIgnoreCase(""))
            {
                banner2Layout.setVisibility(View.VISIBLE);
                Glide.with(activity).load(advertisementbannereUrls.get(1).getImageLink()).apply(CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder).error(R.mipmap.landscape_placeholder)).into(advertisementImage1);
            } else
            {
                banner2Layout.setVisibility(View.GONE);
            }
        } else if (advertisementbannereUrls.size() == 1)
        {
            if (!advertisementbannereUrls.get(0).getImageLink().equalsIgnoreCase(""))
            {
                banner1Layout.setVisibility(View.VISIBLE);
                banner2Layout.setVisibility(View.GONE);
                Glide.with(activity).load(advertisementbannereUrls.get(0).getImageLink()).apply(CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder).error(R.mipmap.landscape_placeholder)).into(advertisementImage);
            } else
            {
                banner1Layout.setVisibility(View.GONE);
                banner2Layout.setVisibility(View.GONE);
            }
        } else
        {
            banner1Layout.setVisibility(View.GONE);
            banner2Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the dot row from scratch on each call, one dot per banner, and marks the one at
     * position. With one banner or none the row stays empty.
     */
    private void updateBannerDots(final int position)
    {

        dotsLayout.removeAllViews();

        if (newbannereUrls.size() > 1)
        {

            newDots = new ImageView[newbannereUrls.size()];

            for (int i = 0; i < newDots.length; i++)
            {
                newDots[i] = new ImageView(activity);
                newDots[i].setImageResource(R.drawable.nonselecteditem_dot);
                newDots[i].setPadding(5, 5, 5, 0);
                dotsLayout.addView(newDots[i]);
            }

            if (newDots.length > 0)
            {
                // position must be below the banner count. Callers pass 0 or the pager's selected
                // page.
                newDots[position].setImageResource(R.drawable.selecteditem_dot);
            }

        }
    }

    /**
     * Same rebuild as updateBannerDots, sized by currentAffairs, which must already be loaded.
     */
    private void updateCurrentDots(final int position)
    {

        currentDotsLayout.removeAllViews();

        if (currentAffairs.size() > 1)
        {

            currentDots = new ImageView[currentAffairs.size()];

            for (int i = 0; i < currentDots.length; i++)
            {
                currentDots[i] = new ImageView(activity);
                currentDots[i].setImageResource(R.drawable.nonselecteditem_dot);
                currentDots[i].setPadding(5, 5, 5, 0);
                currentDotsLayout.addView(currentDots[i]);
            }

            if (currentDots.length > 0)
            {
                currentDots[position].setImageResource(R.drawable.selecteditem_dot);
            }

        }
    }

    private void addCurrentAffairPageListener()
    {
        studyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }

            @Override
            public void onPageSelected(int i)
            {
                updateCurrentDots(i);

            }
        });
    }

    private void addBannerPageListener()
    {
        studyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }

            @Override
            public void onPageSelected(int i)
            {

            }
        });
    }

    /**
     * Sets up the current-affairs pager from currentAffairs, or hides it when the list is null or
     * empty.
     */
    private void setupCurrentAffairSlider()
    {
        if (currentAffairs != null && currentAffairs.size() != 0)
        {
            if (currentAffairs.size() > 1)
            {
                currentViewPager.setPadding(0, 0, 0, 0);
            } else
            {
                currentViewPager.setPadding(0, 0, 0, 0);
            }


            // 20 px gap between pages. The dots start at the first item before the adapter is set.
            currentViewPager.setPageMargin(20);

            updateCurrentDots(0);

            CurrentAffairPagerAdapter currentAffairPagerAdapter = new CurrentAffairPagerAdapter(activity, currentAffairs, true);
            currentViewPager.setAdapter(currentAffairPagerAdapter);
            // viewPagerPageChangeListener1 keeps the current-affair dots in step with the selected
            // page.
            currentViewPager.addOnPageChangeListener(viewPagerPageChangeListener1);
            // The first automatic switch comes after 10 s and later ones every 12 s. Change these
            // two values to change the timing.
            Timer timer = new Timer();
            //change timer duration to change banner switch time duration
            timer.scheduleAtFixedRate(new CurrentAffairTimerTask(), 10000, 12000);
            setCurrentScroller();
            addCurrentAffairPageListener();
        } else
        {
            currentViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the banner pager when there is at least one slider banner, and otherwise hides both
     * the pager and its container.
     */
    private void setupBannerSlider()
    {
        if (newbannereUrls != null && newbannereUrls.size() != 0)
        {
            bannerLayout.setVisibility(View.VISIBLE);
            studyViewPager.setVisibility(View.VISIBLE);

            // With clipToPadding off, the side padding lets neighbouring banners show at the
            // edges. Several banners get 40 px on each side, and a single banner gets 20 px.
            studyViewPager.setClipToPadding(false);
            if (newbannereUrls.size() > 1)
            {
                studyViewPager.setPadding(40, 10, 40, 0);
            } else
            {
                studyViewPager.setPadding(20, 10, 20, 0);
            }
            studyViewPager.setPageMargin(20);
            updateBannerDots(0);
            BannerPagerAdapter2 bannerPagerAdapter = new BannerPagerAdapter2(activity, newbannereUrls, true);
            // The adapter holds newbannereUrls, the same list that sizes the dots and bounds
            // BannerTimerTask.
            studyViewPager.setAdapter(bannerPagerAdapter);
            studyViewPager.addOnPageChangeListener(viewPagerPageChangeListener);
            // The previous banner timer is cancelled before a new one is started.
            if (bannerTimer != null)
            {
                bannerTimer.cancel();
            }
            bannerTimer = new Timer();
            //change timer duration to change banner switch time duration
            bannerTimer.scheduleAtFixedRate(new BannerTimerTask(), 10000, 12000);
            // The scroller is swapped after the adapter and timer are set. The first timed switch
            // is 10 s away, so it already uses the fixed-duration scroller.
            setBannerScroller();
            addBannerPageListener();
        } else
        {
            studyViewPager.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Prepares the feed list state before any feed loads. It resets posts, sets pageSize to 30 and
     * fills the paired slot tables used by loadFeeds.
     */
    private void setupFeedsList(View view1)
    {
        posts = new ArrayList<>();
        pageSize = 30;

        postPositions = new ArrayList<>();

        // Paired with postTypes by index. Slot 1 gets an expert item, 17 people, 22 suggested
        // videos and 27 suggested courses, and the other slots get banners.
        postPositions.add(1);
        postPositions.add(4);
        postPositions.add(8);
        postPositions.add(12);
        postPositions.add(16);
        postPositions.add(17);
        postPositions.add(20);
        postPositions.add(22);
        postPositions.add(24);
        postPositions.add(27);
        postPositions.add(28);

        postTypes = new ArrayList<>();
        postTypes.add("user_post_type_expert_people");
        postTypes.add("user_post_type_banner");
        postTypes.add("user_post_type_banner");
        postTypes.add("user_post_type_banner");
        postTypes.add("user_post_type_banner");
        postTypes.add("user_post_type_people");
        postTypes.add("user_post_type_banner");
        postTypes.add("user_post_type_suggested_videos");
        postTypes.add("user_post_type_banner");
        postTypes.add("user_post_type_suggested_courses");
        postTypes.add("user_post_type_banner");

        // Cached feed master response. setupFeedAdapter only binds the list when this is non-null.
        masterFeedsResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
        ((BaseABNavActivity) activity).downArrow.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        feedRecycler.setLayoutManager(layoutManager);
        AppConstants.feedOpened = "true";

        //Get post id from Notification to open Post/Comment Detail
        if (!CommonUtils.isPreferenceEmpty("postId"))
        {
            // A stored postId from a notification opens that post's comment screen. The key is not
            // cleared here.
            Intent idIntent = new Intent(activity, PostActivity.class);
            idIntent.putExtra("frag_type", "comment");
            idIntent.putExtra("post_id", AppPreferences.getInstance().getString("postId"));
            activity.startActivity(idIntent);
        } else
        {
            // When not a new instance, the list returns to the position saved in the activity's
            // counter.
            if (!isNewInstance)
            {
                feedRecycler.scrollToPosition(((BaseABNavActivity) activity).counter);
            }
        }
    }

    /**
     * Loads current affairs for the user into currentAffairs and then builds the slider. A status
     * other than "true" goes to the session handler.
     */
    private void loadCurrentAffairs()
    {
        if (AppUtils2.isNetworkAvailable(activity))
        {
            showProgressDialog();
            PostMCQ postData = PostMCQ.getInstance();
            WebInterface mAPIService = ApiClient.createService(WebInterface.class);
            mAPIService.API_GET_CurrentAffair(AppPreferences.getInstance().getUser().getId(), "", "", "").enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, final Response<JsonObject> response)
                {
                    dismissProgressDialog();

                    if (response.body() != null)
                    {
                        JsonObject response2 = response.body();
                        JSONObject obj = null;
                        try
                        {
                            obj = new JSONObject(response2.toString());
                            Gson gson = new Gson();
                            obj.toString();
                            if (obj.optString("status").equals("true"))
                            {

                                currentAffairs = new ArrayList<>();

                                // At most five items are kept. A data array of 8 yields its first
                                // 5, and an array of 3 yields all 3.
                                JSONArray array = obj.getJSONArray("data");
                                //if response is more than 5 count
                                if (array.length() > 5)
                                {
                                    for (int i = 0; i < 5; i++)
                                    {
                                        Post temp1 = gson.fromJson(array.get(i).toString(), Post.class);
                                        currentAffairs.add(temp1);
                                    }
                                }
                                //if response is less than 5 count
                                else
                                {
                                    for (int i = 0; i < array.length(); i++)
                                    {
                                        Post temp1 = gson.fromJson(array.get(i).toString(), Post.class);
                                        currentAffairs.add(temp1);
                                    }
                                }

                                // The slider is rebuilt after each successful load because the
                                // list is replaced.
                                setupCurrentAffairSlider();
                            } else
                            {
                                SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else
        {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Binds the suggested-course list and the home menu grid. Any exception thrown inside, such as
     * from a missing data object, is caught and ignored, so views keep whatever visibility was set
     * before it.
     */
    private void bindSuggestedCoursesAndMenu(HomeData homeData)
    {
        suggestedCourses = new ArrayList<>();
        //set Grid objects and its listener
        try
        {
            // Suggested courses that are null or empty hide both the exam and suggested
            // containers. The full list is copied to suggestedCourses for the more-exams screen.
            if (homeData.getData().getSuggestedCourse() != null)
            {
                examContainer.setVisibility(View.VISIBLE);
                suggestedContainer.setVisibility(View.VISIBLE);
                if (homeData.getData().getSuggestedCourse().size() > 0)
                {
                    examContainer.setVisibility(View.VISIBLE);
                    suggestedContainer.setVisibility(View.VISIBLE);
                    suggestedCourses.addAll(homeData.getData().getSuggestedCourse());
                    SingleStudyAdapter4 adapter = new SingleStudyAdapter4(activity, homeData.getData().getSuggestedCourse());
                    examRecycler.setAdapter(adapter);
                } else
                {
                    examContainer.setVisibility(View.GONE);
                    suggestedContainer.setVisibility(View.GONE);
                }
            } else
            {
                examContainer.setVisibility(View.GONE);
                suggestedContainer.setVisibility(View.GONE);
            }

            // The menu is shown in replaceGridRecycler as four columns. homeMenus is rebuilt from
            // the server list so the grid click listener indexes the same items.
            if (homeData.getData().getHomeMenu().size() > 0)
            {
                replaceGridRecycler.setVisibility(View.VISIBLE);
                homeMenus = new ArrayList<>();
                for (int k = 0; k < homeData.getData().getHomeMenu().size(); k++)
                {
                    homeMenus.add(homeData.getData().getHomeMenu().get(k));
                }
                if (homeMenus.size() > 0)
                {
                    replaceGridRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
                    HomeMenuAdapter gridAdapter = new HomeMenuAdapter(activity, homeMenus);
                    replaceGridRecycler.setAdapter(gridAdapter);
                } else
                {
                    gridview.setVisibility(View.GONE);
                }
            } else
            {
                homeMenus = new ArrayList<>();
                gridview.setVisibility(View.GONE);
                replaceGridRecycler.setVisibility(View.GONE);
            }

        } catch (Exception ex)
        {

        }
    }

    /**
     * Binds suggested tests as a vertical list and scholarship tests as a horizontal list. Each
     * section is hidden when its list is null or empty, and exceptions are ignored.
     */
    private void bindSuggestedTests(HomeData homeData)
    {
        suggestedTests = new ArrayList<>();
        scholarshipTests = new ArrayList<>();

        try
        {
            if (homeData.getData().getSuggestedTests() != null)
            {
                suggestedTestContainer.setVisibility(View.VISIBLE);
                if (homeData.getData().getSuggestedTests().size() > 0)
                {
                    suggestedTestContainer.setVisibility(View.VISIBLE);
                    // Copied into fields that are reset at the top, so repeated binds do not
                    // accumulate.
                    suggestedTests.addAll(homeData.getData().getSuggestedTests());
                    suggestedTestRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    SuggestedTestAdapter testAdapter = new SuggestedTestAdapter(activity, suggestedTests);
                    suggestedTestRecycler.setAdapter(testAdapter);
                } else
                {
                    suggestedTestContainer.setVisibility(View.GONE);
                }
            } else
            {
                suggestedTestContainer.setVisibility(View.GONE);
            }
            if (homeData.getData().getScholarshipTest() != null)
            {
                scholarshipContainer.setVisibility(View.VISIBLE);
                if (homeData.getData().getScholarshipTest().size() > 0)
                {
                    scholarshipContainer.setVisibility(View.VISIBLE);
                    scholarshipTests.addAll(homeData.getData().getScholarshipTest());
                    scholarshipRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                    ScholarshipTestsAdapter scholarshipTestsAdapter = new ScholarshipTestsAdapter(activity, scholarshipTests);
                    scholarshipRecycler.setAdapter(scholarshipTestsAdapter);
                } else
                {
                    scholarshipContainer.setVisibility(View.GONE);
                }
            } else
            {
                scholarshipContainer.setVisibility(View.GONE);
            }

        } catch (Exception ex)
        {

        }
    }

    /**
     * Loads the feed for the stored preference and filter, then inserts placeholder items at the
     * slot positions and binds the adapter. The filter id is stored first even when there is no
     * network.
     */
    private void loadFeeds(boolean load, String filter)
    {
        AppPreferences.getInstance().putString("Feeds_filter_id", filter);

        if (AppUtils2.isNetworkAvailable(activity))
        {
            requestCount++;
            String priority = String.valueOf(requestCount);
            // An empty "feedpreference" falls back to the all_feed string. The preference is
            // matched ignoring case against the resource strings for all, expert, mentor and
            // following.
            feedPreference = TextUtils.isEmpty(AppPreferences.getInstance().getString("feedpreference")) ? activity.getResources().getString(R.string.all_feed) : AppPreferences.getInstance().getString("feedpreference");
            moderatorStream = AppPreferences.getInstance().getString("moderator_selected_stream");
            String fan_wall = "";
            // All adds the only-feed parameter with the moderator stream. Expert, mentor and
            // following add their own flag and set feedType to 1, 2 or 3. Any other value uses the
            // bare endpoint.
            if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.all_feed)))
            {
                String BASE_URL_GET_FEEDS_FOR_USER = "https://backend.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user";
                fan_wall = BASE_URL_GET_FEEDS_FOR_USER + "?get_only_feed=" + moderatorStream;
            } else if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.expert_post)))
            {
                feedType = 1;
                String BASE_URL_GET_FEEDS_FOR_USER = "https://backend.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user";
                fan_wall = BASE_URL_GET_FEEDS_FOR_USER + "?get_expert_post=1";
            } else if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.mentor_post)))
            {
                feedType = 2;
                String BASE_URL_GET_FEEDS_FOR_USER = "https://backend.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user";
                fan_wall = BASE_URL_GET_FEEDS_FOR_USER + "?get_mentor_post=1";

            } else if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.my_following)))
            {
                feedType = 3;
                String BASE_URL_GET_FEEDS_FOR_USER = "https://backend.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user";
                fan_wall = BASE_URL_GET_FEEDS_FOR_USER + "?get_follower_post=1&web_view=1";
            } else
            {
                String BASE_URL_GET_FEEDS_FOR_USER = "https://backend.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user";
                fan_wall = BASE_URL_GET_FEEDS_FOR_USER;
            }
            WebInterface mAPIService = ApiClient.createService(WebInterface.class);
            mAPIService.API_GET_FEEDS_FOR_USER(fan_wall, CommonUtils.getUserId(), "", feedFilter, filter, "").enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                //onResponse handels Response Result
                public void onResponse(Call<JsonObject> call, final Response<JsonObject> response)
                {
                    Gson gson = new Gson();

                    if (response.body() != null)
                    {
                        JsonObject response2 = response.body();
                        response2.toString();
                        JSONObject obj = null;
                        try
                        {
                            obj = new JSONObject(response2.toString());
                            if (obj.optBoolean("status"))
                            {
                                AppUtils2.showErrorDialog(null, activity, 0, 0);
                            }
                            // A true status clears the no-data layout and shows the list. A false
                            // status takes the else branch, which clears posts.
                            feedOffset = 0;
                            if (obj.optBoolean("status"))
                            {
                                JSONArray array = obj.optJSONArray("data");
                                noDataLayout.setVisibility(View.GONE);
                                feedRecycler.setVisibility(View.VISIBLE);
                                if (array.length() > 0)
                                {
                                    visibleThreshold = array.length() - 10;

                                    // At most two entries of data are parsed and appended to
                                    // posts, after the lets-talk item that loadMasterHit may have
                                    // added.
                                    for (int index = 0; index < 2 && index < array.length(); index++)
                                    {
                                        PostResponse temp = gson.fromJson((array.optJSONObject(index)).toString(), PostResponse.class);
                                        posts.add(temp);
                                    }
                                }
                                // With pageSize 30, posts holding [letsTalk, p1, p2] has size 3,
                                // so this branch runs. Slot 1 < 3 inserts an expert item at index
                                // 1, which gives size 4 and moves the slot to 31. Slot 4 < 4
                                // fails, so the result is [letsTalk, expert, p1, p2].
                                if (pageSize > posts.size())
                                {
                                    // posts.size() is below pageSize here, so the integer division
                                    // is always 0 and the outer loop runs once.
                                    int mPostInitialPointer = posts.size() / pageSize;
                                    for (int i = mPostInitialPointer; i >= 0; i--)
                                    {
                                        for (int j = 0; j < postPositions.size(); j++)
                                        {
                                            // A slot is filled only when its index is below the
                                            // current size. Each insertion grows the list, so
                                            // later slots are checked against the larger size.
                                            if (postPositions.get(j) < posts.size())
                                            {
                                                if (postTypes.size() > j)
                                                {
                                                    if (!postTypes.get(j).isEmpty())
                                                    {
                                                        // There is no case for "user_post_type_people", so
                                                        // that slot inserts nothing, yet its position still
                                                        // advances below.
                                                        switch (postTypes.get(j))
                                                        {
                                                            case "user_post_type_banner":
                                                                posts.add(postPositions.get(j), createBannerPost());
                                                                break;

                                                            case "user_post_type_suggested_videos":
                                                                posts.add(postPositions.get(j), createSuggestedVideosPost());
                                                                break;

                                                            case "user_post_type_expert_people":
                                                                posts.add(postPositions.get(j), createExpertPost());
                                                                break;

                                                            case "user_post_type_suggested_courses":
                                                                posts.add(postPositions.get(j), createSuggestedCoursesPost());
                                                                break;
                                                        }
                                                        // The slot moves one page down whether or not an
                                                        // item was inserted, so a later page places that
                                                        // type pageSize items further on.
                                                        postPositions.set(j, postPositions.get(j) + pageSize);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else
                                {
                                    // Same slot pass without the outer loop, used when posts
                                    // already holds pageSize or more items.
                                    for (int j = 0; j < postPositions.size(); j++)
                                    {
                                        if (postPositions.get(j) < posts.size())
                                        {
                                            if (postTypes.size() > j)
                                            {
                                                if (!postTypes.get(j).isEmpty())
                                                {
                                                    switch (postTypes.get(j))
                                                    {
                                                        case "user_post_type_banner":
                                                            posts.add(postPositions.get(j), createBannerPost());
                                                            break;

                                                        case "user_post_type_suggested_videos":
                                                            posts.add(postPositions.get(j), createSuggestedVideosPost());
                                                            break;

                                                        case "user_post_type_expert_people":
                                                            posts.add(postPositions.get(j), createExpertPost());
                                                            break;

                                                        case "user_post_type_suggested_courses":
                                                            posts.add(postPositions.get(j), createSuggestedCoursesPost());
                                                            break;
                                                    }
                                                    postPositions.set(j, postPositions.get(j) + pageSize);
                                                }
                                            }
                                        }
                                    }
                                }

                                setupFeedAdapter();
                            } else
                            {
                                // On a false status the list is emptied and the no-data view shown
                                // before the session handler runs.
                                posts = new ArrayList<>();
                                noDataLayout.setVisibility(View.VISIBLE);
                                feedRecycler.setVisibility(View.GONE);
                                SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } else
        {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Fetches the home master data, binds it, then starts the home meta and feed requests. The
     * progress dialog is dismissed when a response arrives.
     */
    private void loadMasterHit()
    {
        if (AppUtils2.isNetworkAvailable(activity))
        {
            showProgressDialog();
            WebInterface mAPIService = ApiClient.createService(WebInterface.class);
            mAPIService.API_GET_MASTER_HIT(CommonUtils.getUserId(), feedFilter).enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    CommonUtils.handleFailure(t, activity, 0);

                }

                @Override
                public void onResponse(Call<JsonObject> call, final Response<JsonObject> response)
                {
                    dismissProgressDialog();
                    Gson gson = new Gson();

                    if (response.body() != null)
                    {
                        JsonObject response2 = response.body();
                        JSONObject obj = null;
                        try
                        {
                            obj = new JSONObject(response2.toString());
                            obj.toString();
                            // Requires status to be both boolean true and the string "true". Any
                            // other status goes to the session handler.
                            if (obj.optBoolean("status"))
                            {
                                if (obj.optString("status").equals("true"))
                                {
                                    Gson parser = new Gson();
                                    // The data is saved to preferences before bindHomeData,
                                    // because the popup checks in bindHomeData read the stored
                                    // copy rather than this object.
                                    homeData = parser.fromJson(obj.toString(), HomeData.class);
                                    AppPreferences.getInstance().saveNewHomeData(homeData);
                                    bindHomeData(homeData);
                                    // Starts a separate request whose response only fills the
                                    // suggested and scholarship test sections.
                                    loadHomeMeta();
                                    //Reset pointer to first post
                                    postPositions.set(0, 1);
                                    // Only the first slot is reset to index 1. The others keep any
                                    // offset added by earlier loads. The list is rebuilt with the
                                    // lets-talk item before the feed request.
                                    posts = new ArrayList<>();
                                    addLetsTalkPost();
                                    loadFeeds(false, "");
                                } else
                                {
                                    SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));

                                }
                            } else
                            {
                                SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } else
        {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Fetches home meta for the user and binds only its suggested and scholarship tests. A status
     * that is not true is ignored, and session handling runs only when the boolean and string
     * checks disagree.
     */
    private void loadHomeMeta()
    {
        if (AppUtils2.isNetworkAvailable(activity))
        {
            showProgressDialog();
            WebInterface mAPIService = ApiClient.createService(WebInterface.class);
            mAPIService.HOME_META(AppPreferences.getInstance().getUser().getId()).enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, final Response<JsonObject> response)
                {
                    dismissProgressDialog();
                    Gson gson = new Gson();
                    if (response.body() != null)
                    {
                        JsonObject response2 = response.body();
                        JSONObject obj = null;
                        try
                        {
                            obj = new JSONObject(response2.toString());
                            obj.toString();
                            if (obj.optBoolean("status"))
                            {
                                if (obj.optString("status").equals("true"))
                                {
                                    Gson parser = new Gson();
                                    // Local copy that shadows the homeData field, so the field
                                    // keeps the master response.
                                    HomeData homeData = parser.fromJson(obj.toString(), HomeData.class);
                                    bindSuggestedTests(homeData);
                                } else
                                {
                                    SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));

                                }
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } else
        {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Applies home data to the screen: the news/GK toggle, the split between slider banners and
     * ads, the menu and suggested courses, and on the first bind of an app run the popup.
     */
    private void bindHomeData(HomeData homeData)
    {

        // "0" hides the news/GK card, and any other value shows it.
        if (homeData.getData().getIs_news_gk_enable().equalsIgnoreCase("0"))
        {
            newsGkContainer.setVisibility(View.GONE);
        } else
        {
            newsGkContainer.setVisibility(View.VISIBLE);
        }
        if (homeData.getData().getBannerList() != null)
        {
            if (homeData.getData().getBannerList() != null && homeData.getData().getBannerList().size() > 0)
            {
                bannereUrls = homeData.getData().getBannerList();
            }
        }
        // Both split lists are rebuilt on each bind. Entries whose child type is "banner",
        // ignoring case, go to the slider, and all others go to the ad slots.
        newbannereUrls = new ArrayList<>();
        advertisementbannereUrls = new ArrayList<>();
        if (bannereUrls != null && bannereUrls.size() > 0)
        {
            bannerLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < bannereUrls.size(); i++)
            {
                if (bannereUrls.get(i).getChildType().equalsIgnoreCase("banner"))
                {
                    newbannereUrls.add(bannereUrls.get(i));
                } else
                {
                    advertisementbannereUrls.add(bannereUrls.get(i));
                }
            }
            setupBannerSlider();

        } else
        {
            bannerLayout.setVisibility(View.GONE);
        }

        // Ads are bound even when there are no banners, so both slots are hidden in that case.
        bindAdvertisementBanners();
        bindSuggestedCoursesAndMenu(homeData);
        BaseABNavActivity myContextWrapper = (BaseABNavActivity) activity;
        if (BaseABNavActivity.isAppRunning)
        {
            // The static flag is cleared before the checks, so the popup logic runs at most once
            // until it is set true again.
            BaseABNavActivity.isAppRunning = false;
            // The chain is read from the stored home data. The media URL is read only after the
            // null checks to its left.
            if (AppPreferences.getInstance().getHomeData() != null && AppPreferences.getInstance().getHomeData().getData().getPopUp() != null && AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails() != null && !AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getMediaUrl().equalsIgnoreCase(""))
            {
                if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails() != null && !AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getMediaUrl().equalsIgnoreCase(""))
                {
                    // Display mode 1 shows the popup on every run that reaches here. Mode 0 shows
                    // it at most once per day. Other modes show nothing.
                    if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getDisplayMode() == 1)
                    {
                        // one time popup dialog will shows
                        showPopupDialog();
                    } else if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getDisplayMode() == 0)
                    {
                        // daily popup dialog will shows
                        String date_time = null;
                        // The stored value is a day-granular string, so two runs on the same day
                        // compare equal.
                        date_time = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

                        // A pending login flag forces one showing and is cleared, without updating
                        // the stored day.
                        if (AppPreferences.getInstance().getBoolean("IS_BANNER_SHOW_from_login"))
                        {
                            AppPreferences.getInstance().putBoolean("IS_BANNER_SHOW_from_login", false);
                            showPopupDialog();
                        } else
                        {
                            // When the stored day differs from today, today's string is saved
                            // before the popup is shown, so a later run on the same day skips it.
                            if (!date_time.equalsIgnoreCase(AppPreferences.getInstance().getString("save_time")))
                            {
                                AppPreferences.getInstance().putString("save_time", date_time);
                                showPopupDialog();
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Shows a full-screen, non-cancellable popup for the stored media URL, either a YouTube player
     * or an image, and routes taps by the popup's redirect type.
     */
    private void showPopupDialog()
    {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps are ignored, so only the two click areas below close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dailog_on_exit);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.text_80111111)));
        dialog.show();
        ImageView cancel_iv = dialog.findViewById(R.id.ic_cancel);
        ImageView iv_imageContainer = dialog.findViewById(R.id.imag_container);

        RelativeLayout rl_popup = dialog.findViewById(R.id.rl_popup);
        RelativeLayout rl_cancel = dialog.findViewById(R.id.rl_cancel);
        YouTubePlayerView youtubeplayerview = dialog.findViewById(R.id.youtube_player_view);
        // A URL that yields a YouTube id gets the player view. Otherwise a URL containing a listed
        // image extension is loaded as an image.
        if (AppUtils2.getYoutubeId(AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getMediaUrl()) != null)
        {
            //youtube
            youtubeplayerview.setVisibility(View.VISIBLE);
            iv_imageContainer.setVisibility(View.GONE);
            YouTubePlayerView youTubePlayerView = youtubeplayerview;
            // The player is added as a lifecycle observer so it follows the fragment's lifecycle.
            // The video loads from second 0 once the player reports ready.
            getLifecycle().addObserver(youTubePlayerView);
            youTubePlayerView.addYouTubePlayerListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener()
            {
                @Override
                public void onReady(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer player)
                {
                    player.loadVideo(AppUtils2.getYoutubeId(AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getMediaUrl()), 0.0f);
                    setupFullscreenListener(youtubeplayerview);
                }
            });
        } else if (CommonUtils.popupUrlContains(".png") || CommonUtils.popupUrlContains(".jpg") || CommonUtils.popupUrlContains(".jpeg") || CommonUtils.popupUrlContains(".jfif") || CommonUtils.popupUrlContains(".svg") || CommonUtils.popupUrlContains(".webp") || CommonUtils.popupUrlContains(".gif") || CommonUtils.popupUrlContains(".pjpeg") || CommonUtils.popupUrlContains(".PNG"))
        {
            youtubeplayerview.setVisibility(View.GONE);
            iv_imageContainer.setVisibility(View.VISIBLE);
            // Integer.MIN_VALUE is Glide's original-size value, so the image is decoded at full
            // size in ARGB_8888.
            Glide.with(activity).load(AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getMediaUrl()).apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(Integer.MIN_VALUE)).into(iv_imageContainer);
        }

        rl_popup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Redirect "3" opens the course screen, "1" zooms an image URL, "4" opens a web
                // view with the redirect id, "5" opens current affairs and GK, and "6" switches to
                // the Courses tab. Anything else zooms an image URL.
                if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getRedirectType().equalsIgnoreCase("3"))
                {
                    AppPreferences.getInstance().putString("id", AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getRedirectId());
                    // Taps within 1000 ms of the last recorded click are ignored. For example,
                    // last 5000 ms and now 5600 ms gives 600 < 1000, so it returns. The id
                    // preference is written before this check.
                    if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000)
                    {
                        return;
                    }
                    AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                    Intent intent = new Intent(activity, CourseActivity.class);
                    intent.putExtra("frag_type", "single_study");
                    intent.putExtra("content_type", "course");
                    intent.putExtra("course_id", AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getRedirectId());
                    activity.startActivity(intent);
                } else if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getRedirectType().equalsIgnoreCase("1"))
                {
                    if (CommonUtils.popupUrlContains(".png") || CommonUtils.popupUrlContains(".jpg") || CommonUtils.popupUrlContains(".jpeg") || CommonUtils.popupUrlContains(".jfif") || CommonUtils.popupUrlContains(".svg") || CommonUtils.popupUrlContains(".webp") || CommonUtils.popupUrlContains(".gif") || CommonUtils.popupUrlContains(".pjpeg") || CommonUtils.popupUrlContains(".PNG"))
                    {
                        Intent intent = new Intent(activity, ZoomIMageActivty.class);
                        intent.putExtra("img", AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getMediaUrl());
                        startActivity(intent);
                    }

                } else if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getRedirectType().equalsIgnoreCase("4"))
                {
                    Intent intent = new Intent(activity, WebViewActivityViaURL.class);
                    intent.putExtra("image", AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getRedirectId());
                    startActivity(intent);
                } else if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getRedirectType().equalsIgnoreCase("5"))
                {
                    Intent intent = new Intent(activity, CurrentAFandGK.class);
                    startActivity(intent);
                } else if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getRedirectType().equalsIgnoreCase("6"))
                {
                    // Type "6" applies the same 1000 ms check, then selects the Courses bottom tab
                    // and pushes CoursesFragment for the redirect id.
                    AppPreferences.getInstance().putString("id", AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getRedirectId());
                    if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000)
                    {
                        return;
                    }
                    ((BaseABNavActivity) activity).selectBottomTab("Courses");
                    ((BaseABNavActivity) activity).navigateToFragment(CoursesFragment.newInstance(AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getRedirectId(), ""), true);
                } else
                {


                    if (CommonUtils.popupUrlContains(".png") || CommonUtils.popupUrlContains(".jpg") || CommonUtils.popupUrlContains(".jpeg") || CommonUtils.popupUrlContains(".jfif") || CommonUtils.popupUrlContains(".svg") || CommonUtils.popupUrlContains(".webp") || CommonUtils.popupUrlContains(".gif") || CommonUtils.popupUrlContains(".pjpeg") || CommonUtils.popupUrlContains(".PNG"))
                    {
                        Intent intent = new Intent(activity, ZoomIMageActivty.class);
                        intent.putExtra("img", AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getMediaUrl());
                        startActivity(intent);
                    }


                }
                // The player is released before dismissal on every path that reaches here,
                // including redirect types with no action.
                if (youtubeplayerview != null)
                {
                    youtubeplayerview.release();
                }
                dialog.dismiss();
            }
        });

        rl_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (youtubeplayerview != null)
                {
                    youtubeplayerview.release();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Keeps the activity orientation in step with the player: portrait-sensor on exit and
     * landscape-sensor on entry. In each case portrait is requested first.
     */
    private void setupFullscreenListener(YouTubePlayerView youTubePlayerView)
    {
        youTubePlayerView.addFullScreenListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener()
        {
            @Override
            public void onYouTubePlayerExitFullScreen()
            {

                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                youTubePlayerView.exitFullScreen();
            }

            @Override
            public void onYouTubePlayerEnterFullScreen()
            {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                youTubePlayerView.enterFullScreen();
            }
        });
    }

    /**
     * Picks how to play a video from its type and live flags: it opens the live player screen,
     * plays a file URL directly, or fetches a signed link first. A null live flag returns without
     * action.
     */
    private void openVideoPlayer(Video videos)
    {

        // Type "4" needs live status "1" or "2" to open the player, and "0" shows a not-started
        // toast. Types "1" and "2" open the player directly with the whole videoList.
        if (videos.getVideo_type().equals("4"))
        {
            if (videos.getLive_status() == null)
            {
                return;
            }
            if (videos.getLive_status().equals("0"))
            {
                Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
            } else if (videos.getLive_status().equals("1") || videos.getLive_status().equals("2"))
            {
                Intent intent = new Intent(activity, LiveStreamingYoutube.class);
                intent.putExtra("video_list", videoList);
                intent.putExtra("data", videos);
                intent.putExtra("type", "video");
                activity.startActivity(intent);
            }
        } else if (videos.getVideo_type().equals("1") || videos.getVideo_type().equals("2"))
        {
            Intent intent = new Intent(activity, LiveStreamingYoutube.class);
            intent.putExtra("video_list", videoList);
            intent.putExtra("data", videos);
            intent.putExtra("type", "video");
            activity.startActivity(intent);
        } else if (videos.getVideo_type().equals("5"))
        {
            if (videos.getIs_live() == null)
            {
                return;
            }
            // For type "5", a live stream with a non-YouTube file URL fetches a signed link. A
            // YouTube URL shows the invalid-url toast instead.
            if (videos.getIs_live().equals("1"))
            {
                String videoUrl = videos.getFile_url();
                if (AppUtils2.getYoutubeId(videoUrl) == null)
                {
                    // The field is set before fetchVideoLink because that method sends
                    // pendingVideoUrl, not the video object, in its request.
                    pendingVideoUrl = videos.getFile_url();
                    fetchVideoLink(videos);
                    pendingVideoUrl = videos.getFile_url();
                } else
                {
                    Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                }
            } else
            {
                Toast.makeText(activity, "Live Streaming not yet started", Toast.LENGTH_SHORT).show();
            }
        } else if (videos.getVideo_type().equals("0"))
        {

            // Type "0" with is_vod "0" plays the file URL as a stream. Any other is_vod value
            // fetches a signed link first.
            if (videos.getIs_vod().equals("0"))
            {
                String videoUrl = videos.getFile_url();
                AppUtils2.playVideo(activity, videoUrl, "stream");
            } else
            {
                pendingVideoUrl = videos.getFile_url();
                fetchVideoLink(videos);
                pendingVideoUrl = videos.getFile_url();
            }


        }
    }

    /**
     * Requests a playable link for pendingVideoUrl, signs it with a key and IV derived from the
     * video's token and starts playback. A status other than "true" goes to the session handler.
     */
    private void fetchVideoLink(Video videos)
    {
        if (AppUtils2.isNetworkAvailable(activity))
        {

            WebInterface mAPIService = ApiClient.createService(WebInterface.class);
            mAPIService.getcreate_linkfromNotifoication(pendingVideoUrl).enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, final Response<JsonObject> response)
                {

                    if (response.body() != null)
                    {
                        JsonObject response2 = response.body();
                        JSONObject obj = null;
                        try
                        {
                            obj = new JSONObject(response2.toString());
                            Gson gson = new Gson();
                            if (obj.optString("status").equals("true"))
                            {
                                // The link, key pair id, signature, expiry and content type all
                                // come from the data object of the response.
                                String url = obj.optJSONObject("data").optString("link");
                                String keyPairId = obj.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                                String signature = obj.optJSONObject("data").optString("CloudFront-Signature");
                                String expired = obj.optJSONObject("data").optString("CloudFront-Expires");
                                String contentType = obj.optJSONObject("data").optString("content_type");

                                // Filled from the response but not passed to playVideo
                                // below.
                                CloudFrontCookies cloudFrontCookies = new CloudFrontCookies();
                                cloudFrontCookies.setKeyPairId(keyPairId);
                                cloudFrontCookies.setSignature(signature);
                                cloudFrontCookies.setExpires(expired);
                                // UrlSigner derives both the key and the IV from the same video
                                // token, so a video without a token cannot be signed this way.
                                String signedUrl = UrlSigner.sign(url, UrlSigner.getKey(videos.getToken()), UrlSigner.getIv(videos.getToken()));

                                AppUtils2.playVideo(activity, signedUrl, videos, "stream");

                            } else
                            {
                                SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else
        {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads videos for the notification target that FeedsActivity holds and plays the first entry
     * of videoList.
     */
    private void loadNotificationVideos()
    {
        if (AppUtils2.isNetworkAvailable(activity))
        {
            WebInterface mAPIService = ApiClient.createService(WebInterface.class);
            // Course, segment, subject, topic, tile id and tile type all come from the host
            // FeedsActivity, with "3" as a fixed argument.
            mAPIService.getDataFirstfromNotifoication(CommonUtils.getUserId(), ((FeedsActivity) activity).courseId, "3", ((FeedsActivity) activity).segmentId, ((FeedsActivity) activity).subjectId, ((FeedsActivity) activity).topicId, ((FeedsActivity) activity).tileId, ((FeedsActivity) activity).tileType).enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, final Response<JsonObject> response)
                {

                    if (response.body() != null)
                    {
                        JsonObject response2 = response.body();
                        JSONObject obj = null;
                        try
                        {
                            obj = new JSONObject(response2.toString());
                            Gson gson = new Gson();

                            obj.toString();
                            if (obj.optString("status").equals("true"))
                            {
                                Gson parser = new Gson();
                                JSONObject jsonObject = obj.getJSONObject("data");


                                // New items are appended to any existing list, and playback starts
                                // from the list's first entry.
                                if (videoList == null)
                                {
                                    videoList = new ArrayList<>();
                                }

                                for (int i = 0; i < jsonObject.optJSONArray("list").length(); i++)
                                {

                                    Video temp = parser.fromJson(jsonObject.optJSONArray("list").get(i).toString(), Video.class);
                                    videoList.add(temp);
                                }


                                if (videoList.size() != 0)
                                {
                                    openVideoPlayer(videoList.get(0));
                                }

                            } else
                            {
                                SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else
        {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the first YouTube video id found among the whitespace-separated tokens of the input,
     * or null when no token matches.
     */
    public static String extractYoutubeId(String youtubeurl)
    {
        String[] splitData = youtubeurl.trim().split("\\s+");
        String url = splitData[0];
        // The lookbehind matches only the prefix patterns, so the id
        // runs up to '#', '&', '?' or a newline.
        Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|\u200c\u200b%2Fvideos%2F|embed%2\u200c\u200bF|youtu.be%2F|%2Fv%2\u200c\u200bF)[^#\\&\\?\\n]*", Pattern.MULTILINE);
        // Tokens are tried in order. For "see watch?v=abc123&t=5 now", "see" fails and the second
        // token yields "abc123" because the match stops at '&'.
        for (int i = 0; i < splitData.length; i++)
        {
            Matcher matcher = pattern.matcher(splitData[i]);
            if (matcher.find())
            {
                return matcher.group();
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The activity is captured once here, and the network callbacks and listeners use this
        // reference.
        activity = getActivity();
        peopleList = new ArrayList<>();
        otherPeopleList = new ArrayList<>();

        if (getArguments() != null)
        {
            // Arguments are optional. A missing tab_type becomes "", while tabName may stay null.
            tabPosition = getArguments().getInt("tab_position");
            tabType = getArguments().getString("tab_type") != null ? getArguments().getString("tab_type") : "";
            tabName = getArguments().getString("tabName");
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_new_homefragment, container, false);
    }

    /**
     * Handles the multiple-permission request. The first callback with a denial asks again, and
     * from the second one on the app settings screen opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_CODE_PERMISSION_MULTIPLE:
                boolean showPermissionSetting = false;
                // The loop stops at the first denied result, so the counter rises at most once per
                // callback.
                for (int i = 0; i < grantResults.length; i++)
                {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    {
                        showPermissionSetting = true;
                        multiplePermissionCounter++;
                        break;
                    }
                }
                if (showPermissionSetting)
                {
                    if (multiplePermissionCounter < 2)
                    {
                        // Reuses myPermissionConstantsArrayList, which requestStoragePermissions
                        // fills before the first request.
                        PermissionUtils.checkAndRequestPermissions(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                    } else
                    {
                        AppUtils2.openAppSettings(activity);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Puts the lets-talk item, built from the stored user's id, name and picture, at index 0 when
     * posts holds at most one item.
     */
    private void addLetsTalkPost()
    {
        if (posts.size() <= 1)
        {
            PostResponse letsTalkFeed = new PostResponse();
            OwnerInfo owner = new OwnerInfo();
            owner.setId(AppPreferences.getInstance().getUser().getId());
            owner.setName(AppPreferences.getInstance().getUser().getName());
            owner.setProfile_picture(AppPreferences.getInstance().getUser().getProfile_picture());
            String url = AppPreferences.getInstance().getUser().getProfile_picture();
            letsTalkFeed.setPost_owner_info(owner);
            letsTalkFeed.setPost_type("user_post_type_lets_talk");
            // The id "00" is the same one the other placeholder items use, marking items that are
            // not server posts.
            letsTalkFeed.setId("00");
            posts.add(0, letsTalkFeed);
        }
    }

    /**
     * Resets the host toolbar for the home screen and disables swipe refresh on each resume.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Cleared here and set true by the home click handlers before they leave the screen.
        AppUtils2.openedFromHome = false;

        ((BaseABNavActivity) activity).titleText.setText(activity.getResources().getString(R.string.home));
        ((BaseABNavActivity) activity).errorLayout.setVisibility(View.GONE);
        ((BaseABNavActivity) activity).upperPanelMain.setVisibility(View.GONE);
        ((BaseABNavActivity) activity).notificationLayout.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).dotsIcon.setVisibility(View.GONE);
        ((BaseABNavActivity) activity).swipeRefresh.setEnabled(false);

        if (pendingAction.equalsIgnoreCase("click"))
        {
            pendingAction = "";
            loadMasterHit();
        }

    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * Stops the banner timer with the view so its task no longer drives the pager, and clears the
     * field so a later setup starts fresh.
     */
    @Override
    public void onDestroyView()
    {
        if (bannerTimer != null)
        {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Binds every view and fills the stream and subject lists from the stored registration
     * response. It then handles pending notification and deep-link targets, starts the home load
     * and attaches the click listeners.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        gridview = (GridView) view.findViewById(R.id.grid_view);
        bannerLayout = (RelativeLayout) view.findViewById(R.id.view_pagerRL);
        studyViewPager = (ViewPager) view.findViewById(R.id.ibt_frag_study_VP);
        currentViewPager = (ViewPager) view.findViewById(R.id.sliderViewPager_current);
        dotsLayout = (LinearLayout) view.findViewById(R.id.layoutDots);
        suggestedContainer = (RelativeLayout) view.findViewById(R.id.rl_suggested);
        examContainer = (RelativeLayout) view.findViewById(R.id.rl_exma);
        suggestedTestContainer = (RelativeLayout) view.findViewById(R.id.rl_test_sgst_container);
        replaceGridRecycler = (RecyclerView) view.findViewById(R.id.recycler_replace_grid);
        currentDotsLayout = (LinearLayout) view.findViewById(R.id.layoutDots_current);
        dotsIndicator = (DotsIndicator) view.findViewById(R.id.dots_indicator);
        scholarshipViewAll = (TextView) view.findViewById(R.id.tv_schlr_view_all);
        suggestedViewAll = (TextView) view.findViewById(R.id.tv_sgst_view_all);
        moreExamButton = (TextView) view.findViewById(R.id.tv_more_exam);
        currentViewAll = (TextView) view.findViewById(R.id.tv_current_view_all);
        examRecycler = (RecyclerView) view.findViewById(R.id.exam);
        scholarshipContainer = (RelativeLayout) view.findViewById(R.id.rl_scholar);
        feedRecycler = (RecyclerView) view.findViewById(R.id.recyler_feed);
        advertisementImage = (ImageView) view.findViewById(R.id.iv_advertisement);
        banner2Layout = (RelativeLayout) view.findViewById(R.id.rlv5);
        banner1Layout = (RelativeLayout) view.findViewById(R.id.rlv4);
        advertisementImage1 = (ImageView) view.findViewById(R.id.iv_advertisement1);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_no_data_found);
        doubtViewAll = (TextView) view.findViewById(R.id.tv_doubt_view_all);
        profilePicture = (CircleImageView) view.findViewById(R.id.profilepicIV);
        profilePicText = (ImageView) view.findViewById(R.id.profilepicIVText);
        subjectRecycler = view.findViewById(R.id.recycler_subject);
        askDoubtLayout = view.findViewById(R.id.rl_ask_doubt);
        viewMoreDoubtLayout = view.findViewById(R.id.rl_view_more_doubt);
        suggestedTestRecycler = view.findViewById(R.id.recycler_sugst_test);
        scholarshipRecycler = view.findViewById(R.id.recycler_scholr_ship);
        recommendedRecycler = view.findViewById(R.id.recycler_rcmded);
        // The stream list is shown horizontally only when a stored registration response exists.
        recommendedRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Clears any feed filter left from an earlier session before the first load.
        AppPreferences.getInstance().putString("Feeds_filter_id", "");

        // Any exception in this block, including a failed cast of the host, ends the remaining
        // steps in it silently. The click listeners below are still attached.
        try
        {
            if (AppPreferences.getInstance().getMasterRegistrationHitResponse() != null)
            {
                streamList = new ArrayList<>();
                streamList.addAll(AppPreferences.getInstance().getMasterRegistrationHitResponse().getMain_category());
                categoryAdapter = new StreamAdapter(getActivity(), streamList);
                recommendedRecycler.setAdapter(categoryAdapter);
            }

            newsGkContainer = (RelativeLayout) view.findViewById(R.id.cv_news);
            gridview.setVerticalScrollBarEnabled(false);

            // "All" is always the first subject, and stored subjects follow it when present.
            subjectList = new ArrayList<>();
            subjects sample = new subjects();
            sample.setText("All");
            subjectList.add(sample);
            // Without a stored registration response only the "All" subject is listed.
            if (AppPreferences.getInstance().getMasterRegistrationHitResponse() != null && AppPreferences.getInstance().getMasterRegistrationHitResponse().getSubjects() != null)
            {
                if (AppPreferences.getInstance().getMasterRegistrationHitResponse().getSubjects().size() > 0)
                {
                    subjectList.addAll(AppPreferences.getInstance().getMasterRegistrationHitResponse().getSubjects());
                }
            }

            //Redirect from the notification Click
            if (((FeedsActivity) activity).notificationCode == 90001)
            {
                // Code 90001 routes by message target: course_section opens the course,
                // youtube_link, open and url open the description screen, and image opens the
                // zoomable image. Each matched route resets the code and target so it runs once.
                if (((FeedsActivity) activity).messageTarget.equalsIgnoreCase("course_section"))
                {
                    Intent mIntent = new Intent(activity, CourseActivity.class);
                    mIntent.putExtra("title", ((FeedsActivity) activity).title);
                    mIntent.putExtra("frag_type", "single_study");
                    mIntent.putExtra("content_type", "course");
                    mIntent.putExtra("course_id", ((FeedsActivity) activity).courseId);
                    activity.startActivity(mIntent);
                    ((FeedsActivity) activity).notificationCode = 0;
                    ((FeedsActivity) activity).messageTarget = "";
                } else if (((FeedsActivity) activity).messageTarget.equalsIgnoreCase("youtube_link"))
                {
                    Intent intent = new Intent(activity, NotificationDescription.class);
                    intent.putExtra("text", ((FeedsActivity) activity).description);
                    intent.putExtra("title", ((FeedsActivity) activity).title);
                    intent.putExtra("noti_type", ((FeedsActivity) activity).messageTarget);
                    intent.putExtra("url", ((FeedsActivity) activity).imageUrl);
                    intent.putExtra("youtube_image", ((FeedsActivity) activity).url);
                    intent.putExtra("timing", "");
                    activity.startActivity(intent);
                    ((FeedsActivity) activity).notificationCode = 0;
                    ((FeedsActivity) activity).messageTarget = "";
                } else if (((FeedsActivity) activity).messageTarget.equalsIgnoreCase("image"))
                {
                    Intent intent = new Intent(activity, ZoomIMageWithDescriptionActivty.class);
                    intent.putExtra("img", ((FeedsActivity) activity).imageUrl);
                    intent.putExtra("des", ((FeedsActivity) activity).description);
                    activity.startActivity(intent);
                    ((FeedsActivity) activity).notificationCode = 0;
                    ((FeedsActivity) activity).messageTarget = "";
                } else if (((FeedsActivity) activity).messageTarget.equalsIgnoreCase("open") || ((FeedsActivity) activity).messageTarget.equalsIgnoreCase("url"))
                {
                    Intent intent = new Intent(activity, NotificationDescription.class);
                    intent.putExtra("text", ((FeedsActivity) activity).description);
                    intent.putExtra("title", ((FeedsActivity) activity).title);
                    intent.putExtra("noti_type", ((FeedsActivity) activity).messageTarget);
                    intent.putExtra("url", ((FeedsActivity) activity).imageUrl);
                    intent.putExtra("timing", "");
                    activity.startActivity(intent);
                    ((FeedsActivity) activity).notificationCode = 0;
                    ((FeedsActivity) activity).messageTarget = "";
                }
            }
            // Code 90002 loads and plays notification videos. The code is cleared right away,
            // while the request is still running.
            if (((FeedsActivity) activity).notificationCode == 90002)
            {
                loadNotificationVideos();
                ((FeedsActivity) activity).notificationCode = 0;
            }

            // A stored current-affair id opens that item's screen. The key is not cleared here.
            if (AppPreferences.getInstance().getString("currentAffairId") != null && !AppPreferences.getInstance().getString("currentAffairId").equalsIgnoreCase(""))
            {
                Intent s = new Intent(activity, CurrentAffairsActivity.class);
                s.putExtra("current_id", AppPreferences.getInstance().getString("currentAffairId"));
                startActivity(s);
            }


            if (AppPreferences.getInstance().getString("auther_id") != null && !AppPreferences.getInstance().getString("auther_id").equalsIgnoreCase(""))
            {
                Intent j = new Intent(activity, FreeVideoViewAllList.class);
                j.putExtra("pos", AppPreferences.getInstance().getString("position"));
                j.putExtra("main_cat", AppPreferences.getInstance().getString("auther_id"));
                j.putExtra("title", AppPreferences.getInstance().getString("tool_title"));
                startActivity(j);
            }


            // Must run before loadMasterHit, because the master response writes postPositions and
            // reads pageSize, both of which setupFeedsList creates.
            setupFeedsList(getView());
            loadMasterHit();
            subjectRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            SubjectAdapter subjectAdapter = new SubjectAdapter(activity, subjectList, this);
            subjectRecycler.setAdapter(subjectAdapter);
        } catch (Exception ex)
        {

        }
        currentViewAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent allCurrentAffairs = new Intent(activity, CurrentAffairsActivity.class);
                allCurrentAffairs.putExtra("date", "");
                startActivity(allCurrentAffairs);
            }
        });
        scholarshipViewAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent scholarshipTestActivity = new Intent(activity, ScholarshipTestActivity.class);
                startActivity(scholarshipTestActivity);
            }
        });
        suggestedViewAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent suggestedTestActivity = new Intent(activity, SuggestedTestViewAllActivity.class);
                startActivity(suggestedTestActivity);
            }
        });

        moreExamButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent moreExamActivity = new Intent(activity, MoreExamActivity.class);
                // Passes the suggestedCourses copy made in bindSuggestedCoursesAndMenu, which is
                // empty until home data is bound.
                moreExamActivity.putExtra("data", suggestedCourses);
                startActivity(moreExamActivity);
            }
        });

        // The first ad slot always reads index 0. Its banner type chooses the action with the same
        // codes as the popup redirect, and the course link is used as the id or URL.
        banner1Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                if (advertisementbannereUrls != null && advertisementbannereUrls.get(0).getBannerType() != null)
                {
                    AppUtils2.openedFromHome = true;
                    if (advertisementbannereUrls.get(0).getBannerType().equalsIgnoreCase("3"))
                    {
                        AppPreferences.getInstance().putString("id", advertisementbannereUrls.get(0).getCourseLink());
                        // Same 1000 ms double-tap guard as the popup. The id preference is stored
                        // before the check.
                        if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000)
                        {
                            return;
                        }
                        AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("title", advertisementbannereUrls.get(0).getBannerTitle());
                        intent.putExtra("frag_type", "single_study");
                        intent.putExtra("content_type", "course");
                        intent.putExtra("course_id", advertisementbannereUrls.get(0).getCourseLink());
                        activity.startActivity(intent);
                    } else if (advertisementbannereUrls.get(0).getBannerType().equalsIgnoreCase("1"))
                    {

                        Intent intent = new Intent(activity, ZoomIMageActivty.class);
                        intent.putExtra("img", advertisementbannereUrls.get(0).getImageLink());
                        activity.startActivity(intent);
                    } else if (advertisementbannereUrls.get(0).getBannerType().equalsIgnoreCase("4"))
                    {

                        Intent intent = new Intent(activity, WebViewActivityViaURL.class);
                        intent.putExtra("image", advertisementbannereUrls.get(0).getCourseLink());
                        activity.startActivity(intent);
                    } else if (advertisementbannereUrls.get(0).getBannerType().equalsIgnoreCase("5"))
                    {
                        Intent intent = new Intent(activity, CurrentAFandGK.class);
                        activity.startActivity(intent);
                    } else if (advertisementbannereUrls.get(0).getBannerType().equalsIgnoreCase("6"))
                    {
                        AppPreferences.getInstance().putString("id", advertisementbannereUrls.get(0).getCourseLink());
                        if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000)
                        {
                            return;
                        }
                        ((BaseABNavActivity) activity).selectBottomTab("Courses");


                        ((BaseABNavActivity) activity).navigateToFragment(CoursesFragment.newInstance(advertisementbannereUrls.get(0).getCourseLink(), ""), true);
                    } else
                    {
                        Intent intent = new Intent(activity, ZoomIMageActivty.class);
                        intent.putExtra("img", advertisementbannereUrls.get(0).getImageLink());
                        activity.startActivity(intent);
                    }
                }
            }
        });

        // Mirrors the first slot's handler for index 1, which only exists when at least two ads
        // were bound.
        banner2Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (advertisementbannereUrls != null && advertisementbannereUrls.get(1).getBannerType() != null)
                {
                    AppUtils2.openedFromHome = true;
                    if (advertisementbannereUrls.get(1).getBannerType().equalsIgnoreCase("3"))
                    {
                        AppPreferences.getInstance().putString("id", advertisementbannereUrls.get(1).getCourseLink());
                        if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000)
                        {
                            return;
                        }
                        AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("title", advertisementbannereUrls.get(1).getBannerTitle());
                        intent.putExtra("frag_type", "single_study");
                        intent.putExtra("content_type", "course");
                        intent.putExtra("course_id", advertisementbannereUrls.get(1).getCourseLink());
                        activity.startActivity(intent);
                    } else if (advertisementbannereUrls.get(1).getBannerType().equalsIgnoreCase("1"))
                    {

                        Intent intent = new Intent(activity, ZoomIMageActivty.class);
                        intent.putExtra("img", advertisementbannereUrls.get(1).getImageLink());
                        activity.startActivity(intent);
                    } else if (advertisementbannereUrls.get(1).getBannerType().equalsIgnoreCase("4"))
                    {

                        Intent intent = new Intent(activity, WebViewActivityViaURL.class);
                        intent.putExtra("image", advertisementbannereUrls.get(1).getCourseLink());
                        activity.startActivity(intent);
                    } else if (advertisementbannereUrls.get(1).getBannerType().equalsIgnoreCase("5"))
                    {
                        Intent intent = new Intent(activity, CurrentAFandGK.class);
                        activity.startActivity(intent);
                    } else if (advertisementbannereUrls.get(1).getBannerType().equalsIgnoreCase("6"))
                    {
                        AppPreferences.getInstance().putString("id", advertisementbannereUrls.get(1).getCourseLink());
                        if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000)
                        {
                            return;
                        }
                        ((BaseABNavActivity) activity).selectBottomTab("Courses");

                        ((BaseABNavActivity) activity).navigateToFragment(CoursesFragment.newInstance(advertisementbannereUrls.get(1).getCourseLink(), ""), true);
                    } else
                    {
                        Intent intent = new Intent(activity, ZoomIMageActivty.class);
                        intent.putExtra("img", advertisementbannereUrls.get(1).getImageLink());
                        activity.startActivity(intent);
                    }
                }
            }
        });


        // The ask-doubt card opens the feed in "fromHome" mode. The view-all and view-more links
        // open the plain feed, and all three select the study tab first.
        askDoubtLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppUtils2.openedFromHome = true;
                ((BaseABNavActivity) activity).selectBottomTab("study");
                ((BaseABNavActivity) activity).navigateToFragment(FeedsFragment.newInstanceWithType("fromHome"), true);
            }
        });

        doubtViewAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppUtils2.openedFromHome = true;
                ((BaseABNavActivity) activity).selectBottomTab("study");

                ((BaseABNavActivity) activity).navigateToFragment(FeedsFragment.newInstance(), true);
            }
        });
        viewMoreDoubtLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppUtils2.openedFromHome = true;
                ((BaseABNavActivity) activity).selectBottomTab("study");
                ((BaseABNavActivity) activity).navigateToFragment(FeedsFragment.newInstance(), true);
            }
        });

        newsGkContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent n = new Intent(activity, CurrentAffairsActivity.class);

                startActivity(n);
            }
        });

        // Menu items route by child type, ignoring case, to the courses tab, saved notes, quizzes,
        // current affairs and GK, feeds, videos, practice or downloads. Unknown types show a
        // coming-soon toast.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id)
            {
                AppUtils2.openedFromHome = true;


                // position indexes homeMenus, the same list the menu adapter shows, so the two
                // must stay in the same order.
                if (homeMenus.get(position).getChildType().equalsIgnoreCase("courses"))
                {
                    AppPreferences.getInstance().putString("grid_title", homeMenus.get(position).getName());
                    ((BaseABNavActivity) activity).selectBottomTab("Courses");


                    ((BaseABNavActivity) activity).navigateToFragment(CoursesFragment.newInstance(homeMenus.get(position).getTypeMasterIds(),
                            homeMenus.get(position).getName()), true);
                } else if (homeMenus.get(position).getChildType().equalsIgnoreCase("saved"))
                {
                    AppPreferences.getInstance().putString("grid_title", homeMenus.get(position).getName());
                    Intent myNotes = new Intent(activity, MyNotesList.class);
                    startActivity(myNotes);
                } else if (homeMenus.get(position).getChildType().equalsIgnoreCase("quizzes"))
                {
                    AppPreferences.getInstance().putString("grid_title", homeMenus.get(position).getName());
                    Intent myNotes = new Intent(activity, QuizActivity.class);
                    startActivity(myNotes);
                } else if (homeMenus.get(position).getChildType().equalsIgnoreCase("gk_ca"))
                {
                    AppPreferences.getInstance().putString("grid_title", homeMenus.get(position).getName());
                    Intent myNotes = new Intent(activity, CurrentAFandGK.class);
                    startActivity(myNotes);
                } else if (homeMenus.get(position).getChildType().equalsIgnoreCase("feeds"))
                {
                    ((BaseABNavActivity) activity).selectBottomTab("study");
                    // The feeds item clears the stored filter so the feed opens unfiltered.
                    AppPreferences.getInstance().putString("Feeds_filter_id", "");
                    ((BaseABNavActivity) activity).navigateToFragment(FeedsFragment.newInstance(), true);
                } else if (homeMenus.get(position).getChildType().equalsIgnoreCase("videos"))
                {
                    AppPreferences.getInstance().putString("grid_title", homeMenus.get(position).getName());
                    Intent myNotes = new Intent(activity, FreeVideosActivity.class);
                    startActivity(myNotes);
                } else if (homeMenus.get(position).getChildType().equalsIgnoreCase("practice"))
                {
                    AppPreferences.getInstance().putString("grid_title", homeMenus.get(position).getName());
                    Intent myNotes = new Intent(activity, PracticeActivity.class);
                    startActivity(myNotes);
                } else if(homeMenus.get(position).getChildType().equalsIgnoreCase("Downloads")){

                    AppPreferences.getInstance().putString("grid_title", homeMenus.get(position).getName());
                    Intent downloadIntent = new Intent(activity, DownloadActivity.class);
                    startActivity(downloadIntent);

                }else
                {
                    Toast.makeText(activity, "Coming Soon", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Shows the image URL in a zoomable view inside a white, full-width dialog.
     */
    public void showZoomImageDialog(ImageView imageView, String imageUrl)
    {
        final Dialog imageDialog = new Dialog(activity);
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageDialog.setCancelable(false);
        // On Android, setCanceledOnTouchOutside(true) also makes the dialog cancelable again, so
        // both back presses and outside taps close it.
        imageDialog.setCanceledOnTouchOutside(true);
        imageDialog.setContentView(R.layout.image_popup);
        imageDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        imageDialog.show();
        ZoomInImageView iv_img = (ZoomInImageView) imageDialog.findViewById(R.id.iv_img);

        Glide.with(activity).load(imageUrl).apply(CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder).error(R.mipmap.landscape_placeholder)).into(iv_img);
        // The attacher adds pinch zoom to the image view once the dialog content is set.
        com.zolad.zoominimageview.ZoomInImageViewAttacher mAttacher;
        mAttacher = new com.zolad.zoominimageview.ZoomInImageViewAttacher();
        mAttacher.attachImageView(iv_img);
        mAttacher.setZoomable(true);
    }

    /**
     * Placeholder posts have only id "00" and a post type. loadFeeds inserts them at slot
     * positions, and the type string is what sets them apart.
     */
    public PostResponse createBannerPost()
    {
        PostResponse banner = new PostResponse();
        banner.setId("00");
        banner.setPost_type("user_post_type_banner");
        return banner;
    }

    public PostResponse createExpertPost()
    {
        PostResponse expert = new PostResponse();
        expert.setId("00");
        expert.setPost_type("user_post_type_expert_people");
        return expert;
    }

    /**
     * Builds the people placeholder. The slot switch in loadFeeds has no case for this type.
     */
    public PostResponse createPeoplePost()
    {
        PostResponse people = new PostResponse();
        people.setId("00");
        people.setPost_type("user_post_type_people");
        return people;
    }

    public PostResponse createSuggestedVideosPost()
    {
        PostResponse suggestedVideos = new PostResponse();
        suggestedVideos.setId("00");
        suggestedVideos.setPost_type("user_post_type_suggested_videos");
        return suggestedVideos;
    }

    public PostResponse createSuggestedCoursesPost()
    {
        PostResponse suggestedCourses = new PostResponse();
        suggestedCourses.setId("00");
        suggestedCourses.setPost_type("user_post_type_suggested_courses");
        return suggestedCourses;
    }

    /**
     * Stores the filter id and reloads the feed with it.
     */
    public void filterFeedsById(String filterId)
    {
        AppPreferences.getInstance().putString("Feeds_filter_id", filterId);
        loadFeeds(false, filterId);
    }

    /**
     * Binds posts to a new FeedAdapter2 and caches them under "offline_feeds". This needs more
     * than one post, since the lets-talk item alone is not enough, and a non-null cached feed
     * master response.
     */
    public void setupFeedAdapter()
    {
        loadProfilePicture();
        if (posts.size() > 1 && masterFeedsResponse != null)
        {
            feedRecycler.setVisibility(View.VISIBLE);
            AppUtils2.getCache(activity).put("offline_feeds", posts);
            feedAdapter = new FeedAdapter2(activity, posts, activity);
            feedRecycler.setAdapter(feedAdapter);
        }
    }

    /**
     * Shows the stored user's picture when a URL exists, with the default picture if the load
     * fails. Otherwise it shows a text avatar built from the user's name and id, and if none can
     * be built it shows the default picture.
     */
    public void loadProfilePicture()
    {
        TextUtils.isEmpty(AppPreferences.getInstance().getString("profile_picture"));
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getProfile_picture()))
        {
            profilePicture.setVisibility(View.VISIBLE);
            profilePicText.setVisibility(View.GONE);
            com.koushikdutta.ion.Ion.with(activity)
                    .load(AppPreferences.getInstance().getUser().getProfile_picture())
                    .asBitmap()
                    .setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>()
                    {
                        @Override
                        public void onCompleted(Exception ex, Bitmap result)
                        {
                            if (result != null)
                            {
                                profilePicture.setImageBitmap(result);
                            } else
                                profilePicture.setImageResource(R.mipmap.default_pic);
                        }
                    });
        } else
        {

            com.amulyakhare.textdrawable.TextDrawable avatarDrawable = AppUtils2.createAvatar(CommonUtils.getUserName(), activity, AppPreferences.getInstance().getUser().getId());
            if (avatarDrawable != null)
            {
                profilePicture.setVisibility(View.GONE);
                profilePicText.setVisibility(View.VISIBLE);
                profilePicText.setImageDrawable(avatarDrawable);
            } else
            {
                profilePicture.setVisibility(View.VISIBLE);
                profilePicText.setVisibility(View.GONE);
                profilePicture.setImageResource(R.mipmap.default_pic);
            }
        }
    }

    /**
     * Each missing storage permission calls ensureStoragePermissions, so with both missing the
     * request is made twice. Each granted permission sets its own flag.
     */
    private void checkStoragePermissions()
    {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ensureStoragePermissions();
        } else
        {
            writePermission = true;
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ensureStoragePermissions();
        } else
        {
            readPermission = true;
        }
    }

    /**
     * Both branches send the same request with code 133. Only the first fills
     * myPermissionConstantsArrayList, which the retry in onRequestPermissionsResult passes on.
     */
    private void requestStoragePermissions()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(PermissionUtils.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionUtils.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_MULTIPLE);
        } else
        {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_MULTIPLE);
        }
    }

    /**
     * Runs on the Timer thread and posts each step to the UI thread, since ViewPager must be
     * changed there.
     */
    public class BannerTimerTask extends TimerTask
    {

        @Override
        public void run()
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {

                    // The bound uses newbannereUrls, the same "banner" entries the pager holds.
                    if (studyViewPager.getCurrentItem() < newbannereUrls.size() - 1)
                    {
                        // The next page comes from bannerIndex, not from the pager's current item.
                        // With 3 banners, pages 0 and 1 advance and page 2 wraps to 0 with the
                        // counter reset.
                        studyViewPager.setCurrentItem(++bannerIndex);
                    } else if (studyViewPager.getCurrentItem() == newbannereUrls.size() - 1)
                    {
                        studyViewPager.setCurrentItem(0);
                        bannerIndex = 0;
                    }
                }
            });
        }
    }

    /**
     * Cycles the current-affairs pager with the same wrap rule, bounded by the currentAffairs
     * count.
     */
    public class CurrentAffairTimerTask extends TimerTask
    {

        @Override
        public void run()
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {

                    if (currentViewPager.getCurrentItem() < currentAffairs.size() - 1)
                    {
                        currentViewPager.setCurrentItem(++bannerIndex);
                    } else if (currentViewPager.getCurrentItem() == currentAffairs.size() - 1)
                    {
                        currentViewPager.setCurrentItem(0);
                        bannerIndex = 0;
                    }
                }
            });
        }
    }

    /**
     * Listener for the current-affairs pager that redraws its dots on each selected page.
     */
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener1 = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            updateCurrentDots(position);

        }
    };

    /**
     * Listener for the banner pager that redraws the banner dots on each selected page.
     */
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            updateBannerDots(position);

        }
    };

}

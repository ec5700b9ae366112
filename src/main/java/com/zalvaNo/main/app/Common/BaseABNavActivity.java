/*
 * Base activity for the main screen: it builds the drawer, the toolbar with its search view, the
 * bottom tab bar and a single fragment container, and it owns the dialogs for phone-number OTP
 * verification and the exit pop-up. onCreate binds the views and routes most taps to this class's
 * onClick. It then starts the network fetches for registration categories, notification count and
 * tags, and commits the first fragment. Tab and menu navigation runs through selectMenuItem, which
 * resets the toolbar widgets, chooses a fragment from a label string, highlights a tab through
 * selectBottomTab and commits a replace; handleBackNavigation undoes this. Shared state sits in
 * AppPreferences keys such as "subtitle", "feedpreference", "searched_query" and
 * "notification_count", which several methods write and read. Subclasses supply setupFragments and
 * getHomeFragment, and onCreate calls them in that order.
 */
package com.zalvaNo.main.app.Common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Courses.Fragment.CourseInvoice;
import com.zalvaNo.main.app.Courses.Fragment.CourseInvoiceRecent;
import com.zalvaNo.main.app.Courses.Fragment.CourseInvoiceRecentBookself;
import com.zalvaNo.main.app.CurrentAfandGK.Activity.CurrentAFandGK;
import com.zalvaNo.main.app.CustomViews.WebViewActivityViaURL;
import com.zalvaNo.main.app.Doubts.Fragement.DoubtsFragment;
import com.zalvaNo.main.app.Feeds.Activity.IBTPostIntro;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Home.Activity.ZoomIMageActivty;
import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.Login.Activity.LoginCatActivity;
import com.zalvaNo.main.app.Login.Activity.SplashScreen;
import com.zalvaNo.main.app.Model.Banner;
import com.zalvaNo.main.app.Model.Course_Data;
import com.zalvaNo.main.app.Model.Tags;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.Model.Videotable;
import com.zalvaNo.main.app.MyProfile.MyNotesList;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterFeedsHitResponse;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.subjects;
import com.zalvaNo.main.app.Subscription.SubscriptionActivity;
import com.zalvaNo.main.app.Utils.CareerPoint;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.zalvaNo.main.app.Utils.OfflineData.OnClearFromRecentService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.rilixtech.CountryCodePicker;

import de.hdodenhof.circleimageview.CircleImageView;

import app.common.CommonUtils;
import app.config.LocaleUtils;
import app.ui.base.AppConstants;
import app.course.singlestudy.CourseDetailFragment;
import app.study.detail.CoursesFragment;
import app.course.curriculum.CourseListFragment;
import app.nordenix.NordeNixHomeFragment;
import app.video.tags.VideoListFragment;
import app.course.holder.LoadingDialog;
import app.adapter.CourseListAdapter;
import app.registration.AppSettingsFragment;
import app.registration.CommonFragment;
import app.registration.HelpSupportFragment;
import app.registration.FeedsFragment;
import app.registration.NewPostFragment;
import app.registration.RewardsFragment;
import app.registration.RegistrationFragment;
import app.course.singlestudy.HomeFragment;
import app.course.singlestudy.SearchResultFragment;
import app.study.detail.StudyDetailFragment;
import app.study.detail.StudyFragment;
import app.study.detail.StudyVideosFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.ui.util.PermissionUtils;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseABNavActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher
{
    /**
     * Static flag. onCreate sets it to TRUE and nothing in this class sets it back, so other code
     * can read it to learn that this screen has been created at least once in the process.
     */
    public static Boolean isAppRunning = Boolean.FALSE;
    public Button actionButton;
    public ImageView navigatorIcon;
    public LinearLayout menuLayout;
    public ListView navListView;
    public RelativeLayout navigatorIconLayout;
    public TextView titleText;
    public SearchView searchView;
    public Toolbar feedsToolbar;
    public DrawerLayout drawerLayout;
    /**
     * Not guaranteed to be the fragment on screen. Some handlers re-read it from the container
     * first (handleBackNavigation, onRefresh, applyPendingQuery, the search listeners), while
     * selectMenuItem assigns a new, not yet committed instance to it and onActivityResult uses
     * whatever value it holds.
     */
    public Fragment currentFragment;
    public RecyclerView subjectRecycler;
    public SwipeRefreshLayout swipeRefresh;
    public ViewPager studyViewPager;
    public User currentUser;
    public MasterFeedsHitResponse masterFeedsResponse;
    public MasterRegistrationResponse masterRegistrationResponse;
    public FloatingActionButton postFab;
    public NavigationView navView;
    public CircleImageView filterCircle;
    /**
     * Created in onCreate and shared by every network call in this class through showLoading and
     * dismissLoading; onDestroy dismisses it if it is still showing.
     */
    public LoadingDialog loadingDialog;
    public CourseListAdapter examAdapter;
    /**
     * The same AppPreferences singleton as AppPreferences.getInstance(), kept in a field once
     * onCreate has run; the language dialog reads and writes "app_lang" and "language" through it.
     */
    public AppPreferences prefs;
    public BottomSheetDialog videoBottomSheet;
    public ArrayList<subjects> subjectList;
    public ImageView[] dotImages;
    public Button secondaryButton;
    public ImageView toolbarNotificationIcon;
    public LinearLayout filterLayout;
    public RelativeLayout notificationLayout;
    public TextView notifyText;
    public CircleImageView profilePicImage;
    public BottomSheetDialog otpDialog;
    /**
     * Rebuilt from AppUtils2.getTagList() in onCreate, after fetchMasterHit succeeds and in
     * selectStream; loadTags copies it and hands the copy to onTagsLoaded.
     */
    public ArrayList<Tags> tagList;
    private ArrayList<Banner> bannereUrls;
    public Button tryAgainButton;
    public ImageView telegramIcon;
    public LinearLayout feedUpperPanel;
    public RelativeLayout headerLayout;
    public TextView nameText;
    public BottomSheetDialog optionsBottomSheet;
    private String countryCode;
    public ImageView facebookIcon;
    public LinearLayout upperPanelMain;
    public RelativeLayout callLayout;
    public TextView emailText;
    public ArrayList<String> categoryNames;
    private LinearLayout doubtsLL;
    public ImageView youtubeIcon;
    public LinearLayout videosLayout;
    public RelativeLayout sideLayout;
    public TextView versionText;
    public ImageView instaIcon;
    public LinearLayout practiceLayout;
    public RelativeLayout subscriptionLayout;
    public TextView privacyPolicyText;
    /**
     * Assigned in onCreate and reassigned in handleBackNavigation and the search close listener;
     * applyPendingQuery, onRefresh, onResume and showErrorView look up the container fragment
     * through it, so they rely on onCreate having run.
     */
    private FragmentManager fragmentManager;
    public ImageView linkedinIcon;
    public LinearLayout saveNotesLayout;
    public RelativeLayout shareLayout;
    public TextView toolbarTitleText;
    public ImageView profileImage;
    public LinearLayout myCourseLayout;
    public RelativeLayout rateUsLayout;
    public TextView upperShowcaseTitle;
    public int counter;
    public ImageView profileImageText;
    public LinearLayout myNotesLayout;
    public RelativeLayout homeLayout;
    public TextView lowerShowcaseTitle;
    /**
     * Argument that applyPendingQuery forwards to the visible fragment's retry method when the
     * try-again button is tapped; a null or empty value makes the retry do nothing.
     */
    public String pendingQuery;
    public ImageView downArrow;
    public LinearLayout mmeMoneyLayout;
    public RelativeLayout saveNoteLayout;
    public TextView toolbarSubtitleText;
    /**
     * Copy of the "feedpreference" preference, refreshed each time the toolbar subtitle is rebuilt
     * from the "subtitle" preference.
     */
    public String feedPreference;
    public ImageView logoutIcon;
    public LinearLayout layoutDots;
    public RelativeLayout courseLayout;
    public TextView upperDescText;
    public ImageView upperShowcaseImage;
    public LinearLayout followLayout;
    public RelativeLayout languageLayout;
    public TextView lowerDescText;
    public ImageView lowerShowcaseImage;
    public LinearLayout statusLayout;
    public RelativeLayout passwordLayout;
    public TextView streamText;
    /**
     * The six single-digit boxes and the hidden field belong to the OTP dialog; showOtpDialog
     * binds them and they stay null until then, so setPinListeners, onFocusChange, onKey and
     * onTextChanged only work once that dialog exists.
     */
    private EditText mPinFifththDigitEditText;
    private EditText mPinFirstDigitEditText;
    private EditText mPinForthDigitEditText;
    private EditText mPinHiddenEditText;
    private EditText mPinSecondDigitEditText;
    private EditText mPinSixthDigitEditText;
    private EditText mPinThirdDigitEditText;
    /**
     * Number typed into the mobile-number sheet; sendMobileOtp and verifyMobileOtp both send it,
     * so it must be set before either is called.
     */
    private String mobileNumber;
    /**
     * Built by requestStoragePermissions and reused unchanged when onRequestPermissionsResult asks
     * again after a denial.
     */
    private ArrayList<PermissionUtils.PermissionType> myPermissionConstantsArrayList;
    public ImageView notificationIcon;
    public LinearLayout errorLayout;
    public RelativeLayout logoutLayout;
    public TextView allFeedText;
    public ImageView refreshIcon;
    public LinearLayout feedsLayout;
    public RelativeLayout profileLayout;
    public TextView expertText;
    public ImageView postFabIcon;
    public LinearLayout dailyGyanLayout;
    public RelativeLayout titleLayout;
    public TextView yourFeedText;
    private LinearLayout profileLL;
    public ImageView bannerImage;
    public LinearLayout coursesLayout;
    public RelativeLayout showcaseLayout;
    public TextView selectPrefText;
    public ImageView profilePicText;
    public LinearLayout contentLayout;
    public RelativeLayout upperLayout;
    public TextView profileNameText;
    private TextView resendotpTV;
    public ImageView alphabetTextIcon;
    public RelativeLayout lowerLayout;
    public TextView statusText;
    /**
     * Last category matched by selectSavedStream; it stays null until a match is found, and then
     * its name is shown in streamText.
     */
    private StreamResponse stream;
    public ImageView alphabetIcon;
    public RelativeLayout imageLayout;
    public TextView damsIdText;
    /**
     * onCreate builds this toggle twice, and the second one, tied to feedsToolbar, is the one
     * disableDrawerIndicator acts on.
     */
    private ActionBarDrawerToggle toggle;
    private Toolbar toolbar_home;
    /**
     * Countdown label of the OTP dialog; it is bound in showOtpDialog and updated by the resend
     * timer.
     */
    private TextView tvTimer;
    public ImageView dotsIcon;
    public RelativeLayout viewPagerLayout;
    public TextView countText;
    public ImageView profileHeaderImage;
    public RelativeLayout examSelectionLayout;
    public TextView viewAllText;
    private TextView verifyTextTV;
    public android.widget.FrameLayout fragmentContainer;
    /**
     * Code read from the "data.otp" field of a successful send response; it is overwritten on
     * every send, including a resend.
     */
    public String otpCode = "";
    /**
     * startResendTimer creates a new timer each time and stores it here.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Whole seconds left on the resend countdown, updated on every tick.
     */
    public long timerSeconds = 0L;
    /**
     * Counts permission rounds that ended with at least one denial; it is never reset while this
     * activity exists, so it decides when to stop re-asking.
     */
    private int multiplePermissionCounter = 0;
    /**
     * Request code shared by requestStoragePermissions and onRequestPermissionsResult so that the
     * result can be recognised.
     */
    private final int REQUEST_CODE_PERMISSION_MULTIPLE = 133;
    /**
     * Empty for a first send, which opens the OTP dialog when the server answers; "resend" for a
     * send made from inside the open dialog, so no second dialog is stacked on top.
     */
    public String otpAction = "";
    /**
     * Time in epoch milliseconds of the last back press that showed the "press again" snackbar; a
     * second press within 3000 ms of it closes the task.
     */
    public long lastBackPressTime = 0L;
    public boolean isDataLoaded = false;
    /**
     * In-memory copy of the video lists per tag; cacheVideos writes it through to the
     * "offline_videotag_data" cache entry and getVideoJsonById reads it.
     */
    public ArrayList<Videotable> offlineVideoTags = new ArrayList<>();
    /**
     * Shared by showFeedBottomSheet and showPostOptions; bottomSheetClickListener dismisses
     * whatever sheet this field holds, so it must hold the sheet that is showing.
     */
    public BottomSheetDialog bottomSheetDialog = null;
    /**
     * Tag parsed from the JSON string stored under the "subtitle" preference; its text is the
     * first part of the toolbar subtitle.
     */
    public Tags subtitleTags = null;
    public ArrayList<Course_Data> courseList = new ArrayList<>();
    public int pageIndex = 0;
    public boolean isSearching = false;
    public boolean spareFlag;
    public LinearLayout bottomBar;

    /**
     * Maps each row of the post sheet to the post type number passed to
     * AppUtils2.openPostWithType: 4 for post a query and upload image, 1 for MCQ, 5 for info, 3
     * for exam experience and 2 for videos. Whichever row is tapped, the sheet held in
     * bottomSheetDialog is dismissed afterwards.
     */
    public View.OnClickListener bottomSheetClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.bs_post_a_query_LL)
            {
                AppUtils2.openPostWithType(BaseABNavActivity.this, null, "post_frag", 4);
            }
            // Starts a second chain independent of the check above. A tap on the post-a-query row
            // matches none of the ids in this chain, so each tap still opens exactly one post
            // screen.
            if (id == R.id.bs_upload_image_LL)
            {
                AppUtils2.openPostWithType(BaseABNavActivity.this, null, "post_frag", 4);
            }
            else if (id == R.id.bs_share_mcq_LL)
            {
                AppUtils2.openPostWithType(BaseABNavActivity.this, null, "post_frag", 1);
            }
            else if (id == R.id.bs_share_info_LL)
            {
                AppUtils2.openPostWithType(BaseABNavActivity.this, null, "post_frag", 5);
            }
            else if (id == R.id.bs_share_exam_exp_LL)
            {
                AppUtils2.openPostWithType(BaseABNavActivity.this, null, "post_frag", 3);
            }
            else if (id == R.id.bs_upload_videos_LL)
            {
                AppUtils2.openPostWithType(BaseABNavActivity.this, null, "post_frag", 2);
            }
            // Runs for every row, so the sheet closes even when the id matched no branch.
            bottomSheetDialog.dismiss();
        }
    };

    /**
     * Runtime permission requests exist only from API 23 (M) on; on older systems the install-time
     * grant applies and nothing is asked. onStart calls this on every start, and the answer comes
     * back in onRequestPermissionsResult under code 133.
     */
    private void requestStoragePermissions()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(PermissionUtils.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionUtils.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
            PermissionUtils.checkAndRequestPermissions(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
        }
    }

    /**
     * Links the player's fullscreen state to the screen orientation: entering fullscreen allows
     * either landscape side through the sensor, and leaving it returns to sensor portrait. After
     * the orientation request, the player view is told to switch its own layout.
     */
    private void setupYouTubeFullscreen(final YouTubePlayerView playerView)
    {
        playerView.addFullScreenListener(new YouTubePlayerFullScreenListener()
        {
            @Override
            public void onYouTubePlayerExitFullScreen()
            {
                // The fixed portrait request is issued first, then replaced at once by the
                // sensor-driven mode on the next line.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                playerView.exitFullScreen();
            }

            @Override
            public void onYouTubePlayerEnterFullScreen()
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                playerView.enterFullScreen();
            }
        });
    }

    /**
     * Looks up the feed header and profile widgets. It also sets the tap handler of
     * feedUpperPanel, which onCreate binds just before calling this method; if that order were
     * swapped, the call on feedUpperPanel would hit null.
     */
    private void bindViews()
    {
        imageLayout = findViewById(R.id.imageRL);
        allFeedText = findViewById(R.id.tv_all_feed);
        expertText = findViewById(R.id.tv_expert);
        yourFeedText = findViewById(R.id.tv_your_feed);
        profilePicImage = findViewById(R.id.profilepicIV);
        profilePicText = findViewById(R.id.profilepicIVText);
        alphabetTextIcon = findViewById(R.id.iv_check_alphabat_text);
        alphabetIcon = findViewById(R.id.iv_check_alphabat);
        studyViewPager = findViewById(R.id.ibt_frag_study_VP);
        layoutDots = findViewById(R.id.layoutDots);
        saveNotesLayout = findViewById(R.id.savenotesLL);
        myCourseLayout = findViewById(R.id.myCourse_cv);
        myNotesLayout = findViewById(R.id.myNotes_cv);
        viewPagerLayout = findViewById(R.id.view_pagerRL);
        mmeMoneyLayout = findViewById(R.id.profile_mme_money_cv);
        // A tap on the feed's top panel opens the post options sheet, or the mobile-number sheet
        // when the user has no number.
        feedUpperPanel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPostOptions();
            }
        });
    }

    /**
     * Decides what a back press on the home screen does from the pop-up in the cached home data.
     * An active pop-up (isActive 1 with an image) is shown on every call. An inactive one
     * (isActive 0 with an image) is shown right after login or when the stored "save_time" day
     * differs from today. In every other case a back press within 3000 ms of the previous one
     * closes the task; otherwise the press time is recorded and the snackbar is shown.
     */
    private void showExitAppOrBanner()
    {
        if (AppPreferences.getInstance().getHomeData() != null)
        {
            if (AppPreferences.getInstance().getHomeData().getData().getPopUp() != null)
            {
                // Active pop-up: the dialog is shown and the method returns, so the exit timer is
                // not started.
                if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail() != null
                        && !AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getImageUrl().equalsIgnoreCase("")
                        && AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getIsActive().intValue() == 1)
                {
                    showPopUpDialog();
                    return;
                }
                // Stops here without exiting or showing a snackbar when there is no detail, no
                // image, or isActive is neither 1 nor 0 (for example 2).
                if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail() == null
                        || AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getImageUrl().equalsIgnoreCase("")
                        || AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getIsActive().intValue() != 0)
                {
                    return;
                }
                // Today's date as a day/month/year string; it matches the format
                // handleBackNavigation stores under "save_time", so the two can be compared.
                String todayDate = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
                // The login flag is a one-shot: it is cleared before the pop-up is shown, so the
                // next back press goes on to the date check.
                if (AppPreferences.getInstance().getBoolean("IS_EXIT_BANNER_SHOW_from_login"))
                {
                    AppPreferences.getInstance().putBoolean("IS_EXIT_BANNER_SHOW_from_login", false);
                    showPopUpDialog();
                    return;
                }
                // A stored day that differs from today, or no stored day at all, shows the pop-up;
                // this method does not write "save_time" itself.
                if (!todayDate.equalsIgnoreCase(AppPreferences.getInstance().getString("save_time")))
                {
                    showPopUpDialog();
                    return;
                }
                // Double-press window: with the previous press at t = 10000 ms, a press at 12500
                // exits (13000 > 12500), while a press at 13500 falls through and becomes the new
                // reference press.
                if (lastBackPressTime + 3000L > System.currentTimeMillis())
                {
                    finishAffinity();
                    // The service intent is a static set on SplashScreen; onCreate fills it when
                    // starting OnClearFromRecentService, so stopping it here ends that service
                    // along with the task.
                    Intent serviceIntent = SplashScreen.clearServiceIntent;
                    if (serviceIntent == null)
                    {
                        return;
                    }
                    stopService(serviceIntent);
                    return;
                }
            }
            else if (lastBackPressTime + 3000L > System.currentTimeMillis())
            {
                finishAffinity();
                Intent serviceIntent = SplashScreen.clearServiceIntent;
                if (serviceIntent == null)
                {
                    return;
                }
                stopService(serviceIntent);
                return;
            }
        }
        else if (lastBackPressTime + 3000L > System.currentTimeMillis())
        {
            finishAffinity();
            Intent serviceIntent = SplashScreen.clearServiceIntent;
            if (serviceIntent == null)
            {
                return;
            }
            stopService(serviceIntent);
            return;
        }
        // Reached when no exit happened: the next press within 3000 ms of this moment will exit.
        lastBackPressTime = System.currentTimeMillis();
        AppUtils2.showSnackbar(drawerLayout, getString(R.string.press_again_to_exit));
    }

    /**
     * Asks the server for the store version code and compares it with the installed one. The
     * installed code is saved under "version_code" on every successful answer, and the update
     * dialog is shown only when the installed code is lower. Without a network it shows a toast
     * and makes no request.
     */
    private void checkAppVersion()
    {
        if (AppUtils2.isNetworkAvailable(this))
        {
            ApiClient.createService(WebInterface.class).API_GET_APP_VERSION().enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    Toast.makeText(BaseABNavActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    // The body is parsed a second time into org.json so that the fields can be
                    // read with optString, which returns an empty string rather than throwing when
                    // a key is missing.
                    if (CommonUtils.getBody(response) != null)
                    {
                        JsonElement body = response.body();
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(body.toString());
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true"))
                        {
                            // The store version arrives as a string under "data.android". For
                            // example, "42" against an installed code of 41 opens the update
                            // dialog, while "41" does not.
                            int storeVersion = Integer.parseInt(jsonObject.optJSONObject("data").optString("android"));
                            AppPreferences.getInstance().putInt("version_code", AppUtils2.getVersionCode(BaseABNavActivity.this));
                            if (AppUtils2.getVersionCode(BaseABNavActivity.this) < storeVersion)
                            {
                                AppUtils2.showUpdateDialog(BaseABNavActivity.this);
                            }
                        }
                        else
                        {
                            // A non-true status shows the server message, and the auth code is
                            // then passed to SessionUtils, which decides whether the session has
                            // ended.
                            handleApiError(jsonObject.optString("message"),
                                    "https://api.learning-portal.example/index.php/api/version/version/get_version");
                            SessionUtils.handleSessionCode(BaseABNavActivity.this, jsonObject.optString("auth_code"));
                        }
                    }
                }
            });
        }
        else
        {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the fan-wall master data for the logged-in user and saves it through AppPreferences.
     * On success it rebuilds tagList from AppUtils2.getTagList(). loadTags calls this only when
     * tagList is empty and no master response is saved yet.
     */
    private void fetchMasterHit()
    {
        if (AppUtils2.isNetworkAvailable(this))
        {
            // The request needs the saved user's id, so a user must already be stored in
            // preferences.
            ApiClient.createService(WebInterface.class).API_GET_MASTER_HIT(AppPreferences.getInstance().getUser().getId())
                    .enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    Toast.makeText(BaseABNavActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    Gson gson = new Gson();
                    if (response.body() != null)
                    {
                        JsonElement body = response.body();
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(body.toString());
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true"))
                        {
                            // Only the "data" object is mapped to MasterFeedsHitResponse; the
                            // status and message around it are read from jsonObject.
                            MasterFeedsHitResponse feedsResponse = CommonUtils.parseField(jsonObject, "data",
                                    gson, MasterFeedsHitResponse.class);
                            AppPreferences.getInstance().saveMasterFeedHitResponse(feedsResponse);
                            // A new list replaces the old one, so tags from an earlier load are
                            // not duplicated.
                            tagList = new ArrayList<>();
                            tagList.addAll(AppUtils2.getTagList());
                        }
                        else
                        {
                            handleApiError(jsonObject.optString("message"),
                                    "https://api.learning-portal.example/index.php/api/fanwall/master_hit/content");
                            SessionUtils.handleSessionCode(BaseABNavActivity.this, jsonObject.optString("auth_code"));
                        }
                    }
                }
            });
        }
        else
        {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the registration categories (streams) with the loading dialog shown; both callbacks
     * dismiss it. A response with at least one main category is saved and then matched to the
     * user's stream by selectSavedStream. onCreate calls this, and handleApiError calls it again
     * on a "Something went wrong" reply.
     */
    private void fetchMasterRegistration()
    {
        if (AppUtils2.isNetworkAvailable(this))
        {
            // Shown before the request is enqueued; each exit path below, including the offline
            // branch, dismisses it.
            showLoading();
            ApiClient.createService(WebInterface.class).API_GET_MASTER_REGISTRATION_HIT().enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    dismissLoading();
                    Toast.makeText(BaseABNavActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    dismissLoading();
                    new Gson();
                    if (response.body() != null)
                    {
                        JsonElement body = response.body();
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(body.toString());
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true"))
                        {
                            masterRegistrationResponse = CommonUtils.parseField(jsonObject, "data",
                                    new Gson(), MasterRegistrationResponse.class);
                            MasterRegistrationResponse registrationResponse = masterRegistrationResponse;
                            // An empty or missing category list counts as a failure even when the
                            // status is true, because selectSavedStream and the stream menu
                            // iterate this list.
                            if (registrationResponse != null && registrationResponse.getMain_category().size() > 0)
                            {
                                AppPreferences.getInstance().saveMasterRegistrationHitResponse(masterRegistrationResponse);
                                // Runs after the response is stored in the field, because
                                // selectSavedStream reads masterRegistrationResponse rather than a
                                // parameter.
                                selectSavedStream();
                            }
                            else
                            {
                                // The endpoint address passed here is the one handleApiError
                                // compares against, which gives this call its retry rule.
                                handleApiError(jsonObject.optString("message"),
                                        "https://api.learning-portal.example/index.php/api/user/registration/get_all_category_db");
                            }
                        }
                        else
                        {
                            // A non-true status goes to session handling only; no toast is shown
                            // on this path.
                            SessionUtils.handleSessionCode(BaseABNavActivity.this, jsonObject.optString("auth_code"));
                        }
                    }
                }
            });
        }
        else
        {
            dismissLoading();
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the unread notification count, stores it under "notification_count" and shows the
     * badge when it is above zero. onResume and the study detail back path read that preference to
     * redraw the badge later.
     */
    private void fetchNotificationCount()
    {
        if (AppUtils2.isNetworkAvailable(this))
        {
            ApiClient.createService(WebInterface.class).API_GET_NOTIFICATION_COUNT(AppPreferences.getInstance().getUser().getId())
                    .enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    Toast.makeText(BaseABNavActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    if (CommonUtils.getBody(response) != null)
                    {
                        JsonElement body = response.body();
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(body.toString());
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true"))
                        {
                            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                            // The counter arrives as a string, for example "3"; it is stored as an
                            // int so that other screens can compare it with zero.
                            AppPreferences.getInstance().putInt("notification_count", Integer.parseInt(jsonObjectData.optString("counter")));
                            // A count of 0 leaves the badge as it is here; onResume hides it on
                            // the next resume, when the stored count is 0.
                            if (Integer.parseInt(jsonObjectData.optString("counter")) > 0)
                            {
                                notifyText.setVisibility(View.VISIBLE);
                                notifyText.setText(jsonObjectData.optString("counter"));
                            }
                        }
                        else
                        {
                            SessionUtils.handleSessionCode(BaseABNavActivity.this, jsonObject.optString("auth_code"));
                        }
                    }
                }
            });
        }
        else
        {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends mobileNumber to the server to get an OTP. On success it copies the country code and
     * number into AppConstants, where verifyMobileOtp later reads them to update the user, and
     * keeps the returned code. The activity parameter is used for the network check, toasts and
     * the dialog's context.
     */
    private void sendMobileOtp(final Activity activity)
    {
        if (AppUtils2.isNetworkAvailable(activity))
        {
            showLoading();
            // mobileNumber and countryCode must already be set from the mobile-number sheet before
            // this request is sent.
            ApiClient.createService(WebInterface.class).API_UPDATE_MOBILE_NUMBER_new(mobileNumber)
                    .enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    dismissLoading();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    dismissLoading();
                    new Gson();
                    if (response.body() != null)
                    {
                        JsonElement body = response.body();
                        try
                        {
                            JSONObject jsonObject = new JSONObject(body.toString());
                            if (jsonObject.optString("status").equals("true"))
                            {
                                AppPreferences.getInstance().getUser();
                                // These statics carry the pending number to verifyMobileOtp; they
                                // change only on a successful send, so a failed resend keeps the
                                // previous values.
                                AppConstants.countryCode = countryCode;
                                AppConstants.mobileNumber = mobileNumber;
                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                // getJSONObject and getString throw JSONException when "data" or
                                // "otp" is missing; the catch below then prints it, and no dialog
                                // opens.
                                otpCode = jsonObjectData.getString("otp");
                                // A first send (empty otpAction) opens the OTP dialog, while a
                                // resend leaves the open dialog in place and only refreshes
                                // otpCode.
                                if (!otpAction.equalsIgnoreCase("resend"))
                                {
                                    showOtpDialog(activity, otpCode);
                                }
                            }
                            else
                            {
                                // On a failed send the server message is shown and the auth code
                                // is checked, so an ended session is handled by SessionUtils.
                                Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        else
        {
            dismissLoading();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Null-safe focus helper. The view is made focusable in both touch and non-touch modes first,
     * because requestFocus does nothing on a view that cannot take focus.
     */
    public static void focusEditText(EditText editText)
    {
        if (editText == null)
        {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Wires the OTP boxes so that all typing goes into the hidden field. The hidden field's text
     * watcher (this class's onTextChanged) copies digits into the visible boxes, and focus on any
     * visible box is sent back to the hidden field. It must run after showOtpDialog has bound the
     * fields, or the first call here fails on null.
     */
    private void setPinListeners()
    {
        // Registers this class's TextWatcher methods, so every edit of the hidden field reaches
        // onTextChanged.
        mPinHiddenEditText.addTextChangedListener(this);
        // Focus on a visible box is sent back to the hidden field by onFocusChange, so the user
        // can never type into a box directly.
        mPinFirstDigitEditText.setOnFocusChangeListener(this);
        mPinSecondDigitEditText.setOnFocusChangeListener(this);
        mPinThirdDigitEditText.setOnFocusChangeListener(this);
        mPinForthDigitEditText.setOnFocusChangeListener(this);
        mPinFifththDigitEditText.setOnFocusChangeListener(this);
        mPinSixthDigitEditText.setOnFocusChangeListener(this);
        // All seven fields share one key listener, but onKey acts only on events from the hidden
        // field and returns false for the rest.
        mPinFirstDigitEditText.setOnKeyListener(this);
        mPinSecondDigitEditText.setOnKeyListener(this);
        mPinThirdDigitEditText.setOnKeyListener(this);
        mPinForthDigitEditText.setOnKeyListener(this);
        mPinFifththDigitEditText.setOnKeyListener(this);
        mPinSixthDigitEditText.setOnKeyListener(this);
        mPinHiddenEditText.setOnKeyListener(this);
    }

    /**
     * Shows the server message as a toast. For the category endpoint, a "Something went wrong"
     * message also starts fetchMasterRegistration again, so that error is retried rather than only
     * reported.
     */
    private void handleApiError(String message, String url)
    {
        // The endpoint address is used as the key that selects the retry rule.
        if (url.equals("https://api.learning-portal.example/index.php/api/user/registration/get_all_category_db"))
        {
            if (message.equalsIgnoreCase("Something went wrong"))
            {
                fetchMasterRegistration();
            }
            else
            {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the 15-second resend countdown, ticking every second. The resend link stays invisible
     * until onFinish, so a new code cannot be requested during the countdown.
     */
    private void startResendTimer()
    {
        // INVISIBLE rather than GONE keeps the link's space, so the dialog layout does not shift
        // when the link appears again.
        resendotpTV.setVisibility(View.INVISIBLE);
        (countDownTimer = new CountDownTimer(15000L, 1000L)
        {
            @Override
            public void onFinish()
            {
                resendotpTV.setVisibility(View.VISIBLE);
                tvTimer.setText("");
            }

            @Override
            public void onTick(long millisUntilFinished)
            {
                // Remaining milliseconds are cut down to whole seconds: 12000 shows "00:12", and
                // 5000 shows "00:5" because the value is not zero-padded.
                timerSeconds = millisUntilFinished / 1000L;
                tvTimer.setText(CommonUtils.newBuilder("00:").append(timerSeconds).toString());
            }
        }).start();
    }

    /**
     * Fills the overlay for one step of the feature tour; index 1 to 4 fill the lower panel, 5 and
     * 6 show the upper panel with the bottom bar image below, and 7 closes the tour. Any other
     * index only makes the overlay visible with whatever content it already has.
     */
    private void showShowcase(int index)
    {
        showcaseLayout.setVisibility(View.VISIBLE);
        switch (index)
        {
            case 1:
                lowerShowcaseImage.setImageResource(R.mipmap.feeds_showcase);
                lowerShowcaseTitle.setText(getString(R.string.community_feeds));
                lowerDescText.setText(getString(R.string.feeds_descr));
                break;

            case 2:
                lowerShowcaseImage.setImageResource(R.mipmap.daily_dose_showcase);
                lowerShowcaseTitle.setText(getString(R.string.nordeNix));
                lowerDescText.setText(getString(R.string.nordenix_descr));
                break;

            case 3:
                lowerShowcaseImage.setImageResource(R.mipmap.study_showcase);
                lowerShowcaseTitle.setText(getString(R.string.study));
                lowerDescText.setText(getString(R.string.study_descr));
                break;

            case 4:
                lowerShowcaseImage.setImageResource(R.mipmap.exam_prep_showcase);
                lowerShowcaseTitle.setText(getString(R.string.examprep));
                lowerDescText.setText(getString(R.string.examprep_descr));
                break;

            // Steps 5 and 6 hide the lower title and description; no other step in this method
            // makes them visible again.
            case 5:
                upperLayout.setVisibility(View.VISIBLE);
                lowerShowcaseTitle.setVisibility(View.GONE);
                lowerDescText.setVisibility(View.GONE);
                upperShowcaseImage.setImageResource(R.mipmap.post_showcase);
                upperShowcaseTitle.setText(getString(R.string.create_posts));
                lowerShowcaseImage.setImageResource(R.mipmap.bottom_bar_showcase);
                upperDescText.setText(getString(R.string.createpost_descr));
                break;

            case 6:
                upperLayout.setVisibility(View.VISIBLE);
                lowerShowcaseTitle.setVisibility(View.GONE);
                lowerDescText.setVisibility(View.GONE);
                upperShowcaseImage.setImageResource(R.mipmap.all_showcase);
                lowerShowcaseImage.setImageResource(R.mipmap.bottom_bar_showcase);
                upperShowcaseTitle.setText(getString(R.string.askexam_selectfeeds));
                upperDescText.setText(getString(R.string.askexam_descr));
                break;

            // Closing step: the overlay is hidden and "is_showcase" is set to false so that the
            // tour is recorded as finished.
            case 7:
                showcaseLayout.setVisibility(View.GONE);
                AppPreferences.getInstance().putBoolean("is_showcase", false);
                break;
        }
    }

    /**
     * Builds the full-screen exit pop-up from the cached home data. It plays a YouTube video when
     * AppUtils2.getYoutubeId finds an id in the pop-up's image URL, or loads an image with Glide
     * when CommonUtils.endsWithSuffix accepts one of the listed extensions. Tapping the content
     * runs the configured action, and tapping cancel closes the whole task. Callers must first
     * check that the pop-up detail and its image URL exist, because this method dereferences them
     * without checks.
     */
    private void showPopUpDialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor an outside tap closes it, so the only ways out are the content
        // tap and the cancel area.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dailog_on_exit);
        // The window is stretched to match the screen and given a translucent colour, so the app
        // shows dimmed behind the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.text_80111111)));
        dialog.show();

        ImageView icon = dialog.findViewById(R.id.ic_cancel);
        final ImageView img = dialog.findViewById(R.id.imag_container);
        final RelativeLayout rlPopup = dialog.findViewById(R.id.rl_popup);
        RelativeLayout rlCancel = dialog.findViewById(R.id.rl_cancel);
        final YouTubePlayerView playerView = dialog.findViewById(R.id.youtube_player_view);

        // A non-null id means the URL refers to a YouTube video; the player is shown in place of
        // the image.
        if (AppUtils2.getYoutubeId(AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getImageUrl()) != null)
        {
            playerView.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            // The player view follows the activity lifecycle, so playback pauses and releases with
            // the activity.
            getLifecycle().addObserver(playerView);
            playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener()
            {
                @Override
                public void onReady(YouTubePlayer youTubePlayer)
                {
                    youTubePlayer.loadVideo(AppUtils2.getYoutubeId(AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getImageUrl()), 0.0F);
                    setupYouTubeFullscreen(playerView);
                }
            });
        }
        else if (CommonUtils.endsWithSuffix(".png") ||
                CommonUtils.endsWithSuffix(".jpg") ||
                CommonUtils.endsWithSuffix(".jpeg") ||
                CommonUtils.endsWithSuffix(".jfif") ||
                CommonUtils.endsWithSuffix(".svg") ||
                CommonUtils.endsWithSuffix(".webp") ||
                CommonUtils.endsWithSuffix(".gif") ||
                CommonUtils.endsWithSuffix(".pjpeg") ||
                CommonUtils.endsWithSuffix(".PNG"))
        {
            // No YouTube id and an accepted image extension: the player is hidden and Glide loads
            // the image. If neither case matches, both views keep their layout defaults.
            playerView.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            // Integer.MIN_VALUE is Glide's original-size value, so the image is not scaled down to
            // the view; ARGB_8888 keeps full colour depth.
            Glide.with(this).load(AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getImageUrl())
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(Integer.MIN_VALUE)).into(img);
        }

        // Runs the pop-up's action type: "3" opens the course screen, "1" zooms the image, "4"
        // opens the web view, "5" opens current affairs and "6" opens the courses tab. Any other
        // value falls back to zooming when the image extension check passes. A null action type
        // does nothing, and the dialog stays open.
        rlPopup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getActionType() != null)
                {
                    Intent intent;
                    // Action type "3" is handled in the outer else branch; every other value is
                    // handled inside this branch.
                    if (!AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getActionType().equalsIgnoreCase("3"))
                    {
                        if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getActionType().equalsIgnoreCase("1"))
                        {
                            if (CommonUtils.endsWithSuffix(".png") ||
                                    CommonUtils.endsWithSuffix(".jpg") ||
                                    CommonUtils.endsWithSuffix(".jpeg") ||
                                    CommonUtils.endsWithSuffix(".jfif") ||
                                    CommonUtils.endsWithSuffix(".svg") ||
                                    CommonUtils.endsWithSuffix(".webp") ||
                                    CommonUtils.endsWithSuffix(".gif") ||
                                    CommonUtils.endsWithSuffix(".pjpeg") ||
                                    CommonUtils.endsWithSuffix(".PNG"))
                            {
                                intent = new Intent(BaseABNavActivity.this, ZoomIMageActivty.class);
                                intent.putExtra("img", AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getImageUrl());
                                startActivity(intent);
                            }
                        }
                        else if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getActionType().equalsIgnoreCase("4"))
                        {
                            // Type "4" passes the action value to the web view under the "image"
                            // extra.
                            intent = new Intent(BaseABNavActivity.this, WebViewActivityViaURL.class);
                            intent.putExtra("image", AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getActionValue());
                            startActivity(intent);
                        }
                        else if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getActionType().equalsIgnoreCase("5"))
                        {
                            intent = new Intent(BaseABNavActivity.this, CurrentAFandGK.class);
                            startActivity(intent);
                        }
                        else if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getActionType().equalsIgnoreCase("6"))
                        {
                            // Type "6" stores the action value under "id" before the
                            // click-interval check, so the value is saved even when the tap is
                            // then ignored.
                            AppPreferences.getInstance().putString("id", AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getActionValue());
                            // A tap within 1000 ms of the last recorded click returns early and
                            // leaves the dialog open; this branch does not update lastClickTime.
                            if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000L)
                            {
                                return;
                            }
                            // Highlights the Courses tab, then commits a CoursesFragment for the
                            // course id with a back-stack entry.
                            selectBottomTab("Courses");
                            navigateToFragment(CoursesFragment.newInstance(AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getActionValue(), ""), true);
                        }
                        else if (CommonUtils.endsWithSuffix(".png") ||
                                CommonUtils.endsWithSuffix(".jpg") ||
                                CommonUtils.endsWithSuffix(".jpeg") ||
                                CommonUtils.endsWithSuffix(".jfif") ||
                                CommonUtils.endsWithSuffix(".svg") ||
                                CommonUtils.endsWithSuffix(".webp") ||
                                CommonUtils.endsWithSuffix(".gif") ||
                                CommonUtils.endsWithSuffix(".pjpeg") ||
                                CommonUtils.endsWithSuffix(".PNG"))
                        {
                            // Fallback for action types with no branch of their own: zoom the
                            // image, if the extension check passes.
                            intent = new Intent(BaseABNavActivity.this, ZoomIMageActivty.class);
                            intent.putExtra("img", AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getImageUrl());
                            startActivity(intent);
                        }
                    }
                    else
                    {
                        // Type "3": the action value is stored under "id" and also sent as
                        // "course_id" to CourseActivity, which opens in single_study mode.
                        AppPreferences.getInstance().putString("id", AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getActionValue());
                        if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000L)
                        {
                            return;
                        }
                        // Only this branch records the click time, which blocks a second course
                        // launch from a fast double tap.
                        AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                        intent = new Intent(BaseABNavActivity.this, CourseActivity.class);
                        intent.putExtra("frag_type", "single_study");
                        intent.putExtra("content_type", "course");
                        intent.putExtra("course_id", AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getActionValue());
                        startActivity(intent);
                    }
                    // The player is released before dismissing, so video playback does not go on
                    // after the dialog is gone.
                    if (playerView != null)
                    {
                        playerView.release();
                    }
                    dialog.dismiss();
                }
            }
        });

        // The cancel area closes the whole task and stops the clear-from-recents service, in the
        // same way as a quick second back press.
        rlCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (playerView != null)
                {
                    playerView.release();
                }
                // finishAffinity finishes this activity and every activity below it in the same
                // task.
                finishAffinity();
                Intent serviceIntent = SplashScreen.clearServiceIntent;
                if (serviceIntent != null)
                {
                    stopService(serviceIntent);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Handler for the post buttons. On the NordeNix screen the tap is passed to that fragment's
     * handleBack instead. Otherwise a user with no mobile number gets the number-entry sheet,
     * which leads into the OTP flow, and a user with a number gets the post-type sheet; the
     * upload-image row is not wired here.
     */
    private void showFeedBottomSheet()
    {
        Fragment fragment = currentFragment;
        // On the NordeNix home the post buttons act as that screen's back action and open no
        // sheet.
        if (fragment instanceof NordeNixHomeFragment)
        {
            ((NordeNixHomeFragment) fragment).handleBack();
        }
        else
        {
            bottomSheetDialog = new BottomSheetDialog(this, R.style.videosheetDialogTheme);
            // A number that is empty or only spaces counts as missing, so the user must verify a
            // number before posting.
            if (TextUtils.isEmpty(AppPreferences.getInstance().getUser().getMobile()) || TextUtils.isEmpty(AppPreferences.getInstance().getUser().getMobile().trim()))
            {
                bottomSheetDialog.setContentView(R.layout.dialog_change_mobile_number);
                final EditText mobileEditText = bottomSheetDialog.findViewById(R.id.mobileET);
                Button verifyBtn = bottomSheetDialog.findViewById(R.id.verifyBtn);
                Button cancelBtn = bottomSheetDialog.findViewById(R.id.cancelBtn);
                final CountryCodePicker countryCodePicker = bottomSheetDialog.findViewById(R.id.ccp);
                verifyBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (!TextUtils.isEmpty(mobileEditText.getText()))
                        {
                            // Only the length is checked, not the characters: 9 characters are
                            // rejected, while anything from 10 to 13 characters is sent.
                            if ((mobileEditText.getText().toString().length() < 10) || (mobileEditText.getText().toString().length() > 13))
                            {
                                Toast.makeText(BaseABNavActivity.this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The country code and number are saved to fields before sending,
                            // because sendMobileOtp and the later verification read them from
                            // those fields.
                            countryCode = countryCodePicker.getSelectedCountryCode();
                            mobileNumber = mobileEditText.getText().toString();
                            otpAction = "";
                            // otpAction was cleared just above, so a successful send opens the OTP
                            // dialog; this sheet is dismissed right after the request is enqueued.
                            sendMobileOtp(BaseABNavActivity.this);
                            bottomSheetDialog.dismiss();
                        }
                        else
                        {
                            Toast.makeText(BaseABNavActivity.this, getResources().getString(R.string.mobileverification_verificationmessage), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        bottomSheetDialog.dismiss();
                    }
                });
                bottomSheetDialog.show();
            }
            else
            {
                // The post-type sheet reuses bottomSheetClickListener, which dismisses this same
                // sheet after routing the tap.
                bottomSheetDialog.setContentView(R.layout.feed_bottom_sheet);
                LinearLayout postAQLL = bottomSheetDialog.findViewById(R.id.bs_post_a_query_LL);
                LinearLayout shareMcqLL = bottomSheetDialog.findViewById(R.id.bs_share_mcq_LL);
                LinearLayout shareInfoLL = bottomSheetDialog.findViewById(R.id.bs_share_info_LL);
                LinearLayout shareExpLL = bottomSheetDialog.findViewById(R.id.bs_share_exam_exp_LL);
                LinearLayout uploadVideosLL = bottomSheetDialog.findViewById(R.id.bs_upload_videos_LL);
                postAQLL.setOnClickListener(bottomSheetClickListener);
                shareMcqLL.setOnClickListener(bottomSheetClickListener);
                shareInfoLL.setOnClickListener(bottomSheetClickListener);
                shareExpLL.setOnClickListener(bottomSheetClickListener);
                uploadVideosLL.setOnClickListener(bottomSheetClickListener);
                bottomSheetDialog.show();
                // Until "first_post" is true, the intro screen opens on top of the sheet each time
                // the sheet is shown.
                if (!AppPreferences.getInstance().getBoolean("first_post"))
                {
                    startActivity(new Intent(getApplicationContext(), IBTPostIntro.class));
                }
            }
        }
    }

    /**
     * Sends the entered code together with mobileNumber. On success it marks the phone as
     * verified, writes the number and country code saved in AppConstants by sendMobileOtp into the
     * stored user (both the cache and preferences), and closes the OTP dialog. On failure the
     * server message is shown and the dialog stays open for another try.
     */
    private void verifyMobileOtp(String pinCode, final BottomSheetDialog dialog)
    {
        if (AppUtils2.isNetworkAvailable(this))
        {
            showLoading();
            ApiClient.createService(WebInterface.class).API_UPDATE_MOBILE_NUMBER_otp(mobileNumber, pinCode)
                    .enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    dismissLoading();
                    Toast.makeText(BaseABNavActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    dismissLoading();
                    new Gson();
                    if (response.body() != null)
                    {
                        JsonElement body = response.body();
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(body.toString());
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true"))
                        {
                            // On success handleApiError is used only to show the server's message;
                            // this endpoint has no retry rule.
                            handleApiError(jsonObject.optString("message"),
                                    "https://api.learning-portal.example/index.php/api/user/User_mobile_change/update_mobile_number");
                            AppPreferences.getInstance().putBoolean("is_phone_verified", true);
                            User user = AppPreferences.getInstance().getUser();
                            // The values come from AppConstants, so they reflect the last
                            // successful send, not the text currently in the sheet.
                            user.setMobile(AppConstants.mobileNumber);
                            user.setC_code(AppConstants.countryCode);
                            // The user is written both to the AppUtils2 cache and to preferences,
                            // so readers of either source see the new number.
                            AppUtils2.getCache(BaseABNavActivity.this).put("user", user);
                            AppPreferences.getInstance().saveUser(user);
                            dialog.dismiss();
                        }
                        else
                        {
                            handleApiError(jsonObject.optString("message"),
                                    "https://api.learning-portal.example/index.php/api/user/User_mobile_change/update_mobile_number");
                        }
                    }
                }
            });
        }
        else
        {
            dismissLoading();
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the cached videos of one tag as JSON. It looks in the in-memory list first. Only
     * when that list is empty, and a network is available, it loads the persisted cache into
     * memory and searches there. Without a match it returns a Videotable whose message is "No
     * Record Found".
     */
    public String getVideoJsonById(String tagId)
    {
        ArrayList<Videotable> videoTags = offlineVideoTags;
        // A non-empty in-memory list is the only source searched, so a tag missing from memory is
        // not looked up in the persisted cache.
        if (videoTags != null && videoTags.size() > 0)
        {
            for (Videotable video : offlineVideoTags)
            {
                if (video.id.equals(tagId))
                {
                    return new Gson().toJson(video);
                }
            }
        }
        else if (AppUtils2.isNetworkAvailable(this))
        {
            // The persisted cache is read only when memory is empty and the device is online;
            // offline with an empty memory list, the result is the not-found record.
            ArrayList<Videotable> cachedTags = (ArrayList<Videotable>) AppUtils2.getCache(this).get("offline_videotag_data");
            // A cache hit replaces the in-memory list, so later lookups and cacheVideos work on
            // the loaded data.
            offlineVideoTags = cachedTags != null ? cachedTags : offlineVideoTags;
            if (cachedTags != null)
            {
                for (Videotable video : cachedTags)
                {
                    if (video.id.equals(tagId))
                    {
                        return new Gson().toJson(video);
                    }
                }
            }
        }
        // The not-found record keeps the same JSON shape as a real entry, so callers can parse
        // either result the same way and read its message.
        Videotable video = new Videotable();
        video.message = "No Record Found";
        return new Gson().toJson(video);
    }

    /**
     * Supplies the subclass's home fragment; onCreate calls it right after setupFragments and
     * stores the result in currentFragment.
     */
    public abstract Fragment getHomeFragment();

    /**
     * Yes/No confirmation whose Yes button logs the user out through AppUtils2.logout; both drawer
     * and menu logout go through it.
     */
    public void showConfirmDialog(Activity activity, String title, String message)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(title).setMessage(message).setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                AppUtils2.logout(BaseABNavActivity.this);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();

        // The title view exists only after show(), so its id is looked up in the platform package
        // and it is centred afterwards.
        int alertTitle = activity.getResources().getIdentifier("alertTitle", "id", "android");
        ((TextView) alert.findViewById(alertTitle)).setGravity(Gravity.CENTER);
        ((TextView) alert.findViewById(alertTitle)).setGravity(Gravity.CENTER);
    }

    /**
     * Hands the current tags to the onTagsLoaded hook. It passes a copy of tagList, or an empty
     * list when there are none yet. When tags are missing and no master feed response is saved, it
     * starts fetchMasterHit. categoryNames is refreshed on every call.
     */
    public void loadTags()
    {
        ArrayList<Tags> tagMenuTags = new ArrayList<>();
        ArrayList<Tags> tags = tagList;
        // A copy is passed, so a subclass that changes the list it receives does not change
        // tagList.
        if (tags != null && tags.size() > 0)
        {
            tagMenuTags.addAll(tagList);
        }
        else if (AppPreferences.getInstance().getMasterFeedHitResponse() == null)
        {
            fetchMasterHit();
        }
        // Computed on every call, whether or not tags were found.
        categoryNames = AppUtils2.getCategoryNames(this);
        // This hook runs at once, even when a fetch has just started, so the list it gets can be
        // empty.
        onTagsLoaded(tagMenuTags);
    }

    /**
     * Required by TextWatcher; every reaction to text changes happens in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
    }

    /**
     * Runs before onCreate, so the chosen locale applies to everything inflated afterwards: a
     * "language" value of 2 gives Hindi, and any other value, including unset, gives English.
     */
    @Override
    public void attachBaseContext(Context newBase)
    {
        String language = AppPreferences.getInstance().getInt("language") == 2 ? "hi" : "en";
        // The wrapped context is used only above API 25 (N_MR1); older versions get the base
        // context unchanged, and onCreate's setLocale call then sets the language.
        super.attachBaseContext(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ? LocaleUtils.wrapWithLocale(newBase, language) : newBase);
    }

    /**
     * Hides the hamburger indicator of the toggle built last in onCreate, so a subclass screen can
     * show its own navigation icon.
     */
    public void disableDrawerIndicator()
    {
        toggle.setDrawerIndicatorEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    /**
     * Safe to call from any callback: it does nothing when the dialog is missing or not showing.
     */
    public void dismissLoading()
    {
        Dialog dialog = loadingDialog;
        if (dialog != null && dialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    /**
     * The keyboard is closed through the view's window token, so any view in the same window
     * works.
     */
    public void hideKeyboard(EditText view)
    {
        if (view == null)
        {
            return;
        }
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hook that runs when the refresh icon is tapped, before the feed reload; subclasses override
     * it.
     */
    public void onFeedsRefresh()
    {
    }

    // A second back press within three seconds on a top level screen closes the app.
    public void handleBackNavigation()
    {
        // The container is read again, because currentFragment may hold a fragment that was never
        // committed or has since been popped.
        currentFragment = (fragmentManager = getSupportFragmentManager()).findFragmentById(R.id.fragment_container);
        // An open search takes priority: the back press only closes the search, clears
        // "searched_query", reloads the list unfiltered and does not pop the back stack.
        if (!searchView.isIconified())
        {
            titleLayout.setVisibility(View.VISIBLE);
            if (currentFragment instanceof NordeNixHomeFragment)
            {
                postFab.setVisibility(View.GONE);
            }
            upperPanelMain.setVisibility(View.GONE);
            postFabIcon.setVisibility(View.GONE);
            filterLayout.setVisibility(View.VISIBLE);
            searchView.setIconified(true);
            searchView.onActionViewCollapsed();
            AppPreferences.getInstance().putString("searched_query", "");
            // Source 1 tells applySearchQuery that this is a clear rather than a submit; for the
            // All Courses list this turns pagination off.
            applySearchQuery(currentFragment, 1);
            if (currentFragment instanceof SearchResultFragment)
            {
                // From a search result screen, the back press then simulates a tap on the Courses
                // tab, so onClick routes to selectMenuItem("Courses").
                practiceLayout.performClick();
            }
        }
        else
        {
            Fragment fragment = currentFragment;
            // Detail screens skip ahead to the else-if below and end with a normal back-stack pop.
            if (!(fragment instanceof CourseDetailFragment) && !(fragment instanceof VideoListFragment)
                    && !(fragment instanceof StudyDetailFragment) && !(fragment instanceof StudyVideosFragment))
            {
                // These secondary screens go back to the home tab: selectMenuItem commits a new
                // home fragment, and no pop happens.
                if (fragment instanceof app.nordenix.FeedsFragment || fragment instanceof CourseListFragment || fragment instanceof HelpSupportFragment
                        || fragment instanceof RewardsFragment)
                {
                    toolbarTitleText.setText(getString(R.string.app_name));
                    selectBottomTab("Specialities");
                    selectMenuItem("Specialities");
                    return;
                }
                // Any fragment not in this top-level set finishes the activity, except the
                // NordeNix home, which uses the double-press exit.
                if (!(fragment instanceof FeedsFragment) && !(fragment instanceof CoursesFragment)
                        && !(fragment instanceof StudyFragment) && !(fragment instanceof RegistrationFragment)
                        && !(fragment instanceof HomeFragment))
                {
                    if (!(fragment instanceof NordeNixHomeFragment))
                    {
                        finish();
                        return;
                    }
                    // Same 3000 ms window as in showExitAppOrBanner: a second press in time exits,
                    // otherwise the press is recorded and the snackbar is shown.
                    if (lastBackPressTime + 3000L > System.currentTimeMillis())
                    {
                        finishAffinity();
                        Intent serviceIntent = SplashScreen.clearServiceIntent;
                        if (serviceIntent == null)
                        {
                            return;
                        }
                        stopService(serviceIntent);
                        return;
                    }
                    lastBackPressTime = System.currentTimeMillis();
                    AppUtils2.showSnackbar(drawerLayout, getString(R.string.press_again_to_exit));
                    return;
                }
                // On a top-level screen, when AppUtils2.navigatingAway is false, the exit pop-up
                // and double-press logic runs; when it is true, the home tab is highlighted and
                // the back stack pops instead.
                if (!AppUtils2.navigatingAway)
                {
                    if (AppPreferences.getInstance().getHomeData() != null)
                    {
                        if (AppPreferences.getInstance().getHomeData().getData().getPopUp() != null)
                        {
                            // An active pop-up with an image is shown on every back press, and the
                            // exit timer does not start.
                            if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail() != null
                                    && !AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getImageUrl().equalsIgnoreCase("")
                                    && AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getIsActive().intValue() == 1)
                            {
                                showPopUpDialog();
                                return;
                            }
                            // No detail, no image, or an isActive value other than 0: only the
                            // double-press rule applies. A slow press falls through and is
                            // recorded at the bottom of this block.
                            if (AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail() == null
                                    || AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getImageUrl().equalsIgnoreCase("")
                                    || AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getIsActive().intValue() != 0)
                            {
                                if (lastBackPressTime + 3000L > System.currentTimeMillis())
                                {
                                    finishAffinity();
                                    Intent serviceIntent = SplashScreen.clearServiceIntent;
                                    if (serviceIntent == null)
                                    {
                                        return;
                                    }
                                    stopService(serviceIntent);
                                    return;
                                }
                            }
                            else
                            {
                                // Today as a day/month/year string, compared with "save_time" so
                                // that an inactive pop-up appears at most once per day.
                                String todayDate = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
                                if (AppPreferences.getInstance().getBoolean("IS_EXIT_BANNER_SHOW_from_login"))
                                {
                                    AppPreferences.getInstance().putBoolean("IS_EXIT_BANNER_SHOW_from_login", false);
                                    showPopUpDialog();
                                    return;
                                }
                                if (!todayDate.equalsIgnoreCase(AppPreferences.getInstance().getString("save_time")))
                                {
                                    // The date is stored before showing, so later back presses
                                    // that day skip the pop-up and reach the double-press exit.
                                    AppPreferences.getInstance().putString("save_time", todayDate);
                                    showPopUpDialog();
                                    return;
                                }
                                if (lastBackPressTime + 3000L > System.currentTimeMillis())
                                {
                                    finishAffinity();
                                    Intent serviceIntent = SplashScreen.clearServiceIntent;
                                    if (serviceIntent == null)
                                    {
                                        return;
                                    }
                                    stopService(serviceIntent);
                                    return;
                                }
                            }
                        }
                        else if (lastBackPressTime + 3000L > System.currentTimeMillis())
                        {
                            finishAffinity();
                            Intent serviceIntent = SplashScreen.clearServiceIntent;
                            if (serviceIntent == null)
                            {
                                return;
                            }
                            stopService(serviceIntent);
                            return;
                        }
                    }
                    else if (lastBackPressTime + 3000L > System.currentTimeMillis())
                    {
                        finishAffinity();
                        Intent serviceIntent = SplashScreen.clearServiceIntent;
                        if (serviceIntent == null)
                        {
                            return;
                        }
                        stopService(serviceIntent);
                        return;
                    }
                    // Reached when nothing above returned: this press starts the 3000 ms window,
                    // and the snackbar prompts for a second press.
                    lastBackPressTime = System.currentTimeMillis();
                    AppUtils2.showSnackbar(drawerLayout, getString(R.string.press_again_to_exit));
                    return;
                }
                // With navigatingAway set, the home tab is highlighted and the fall-through pop
                // below leaves the top-level screen.
                selectBottomTab("Specialities");
            }
            else if (fragment instanceof VideoListFragment || fragment instanceof StudyDetailFragment)
            {
                // Going back from the video list or study detail: the drawer indicator is turned
                // off and the toolbar labels are hidden, then rebuilt below for the screen
                // underneath.
                disableDrawerIndicator();
                if (toolbarSubtitleText.getVisibility() == View.VISIBLE)
                {
                    toolbarSubtitleText.setVisibility(View.GONE);
                }
                if (toolbarTitleText.getVisibility() == View.VISIBLE)
                {
                    toolbarTitleText.setVisibility(View.GONE);
                }
                // currentFragment is still the video list here, because the pop happens only at
                // the end of this method; the subtitle is restored from the saved tag and
                // preference.
                if (currentFragment instanceof VideoListFragment)
                {
                    if (!CommonUtils.isPreferenceEmpty("subtitle"))
                    {
                        try
                        {
                            String subTitle = AppPreferences.getInstance().getString("subtitle");
                            feedPreference = AppPreferences.getInstance().getString("feedpreference");
                            subtitleTags = new Gson().fromJson(new JSONObject(subTitle).toString(), Tags.class);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        if (subtitleTags != null && !TextUtils.isEmpty(feedPreference))
                        {
                            // Worked example: a saved tag with text "Biology" and feed preference
                            // "All Feed" gives "Biology / All Feed"; with no preference, only
                            // "Biology" is shown.
                            toolbarSubtitleText.setText(String.format("%s / %s", subtitleTags.getText(), feedPreference));
                        }
                        else
                        {
                            Tags tags = subtitleTags;
                            if (tags != null)
                            {
                                toolbarSubtitleText.setText(String.format("%s", tags.getText()));
                            }
                        }
                        toolbarSubtitleText.setVisibility(View.VISIBLE);
                    }
                    else if (!CommonUtils.isPreferenceEmpty("feedpreference"))
                    {
                        toolbarSubtitleText.setVisibility(View.VISIBLE);
                        toolbarSubtitleText.setText(String.format("%s", AppPreferences.getInstance().getString("feedpreference")));
                    }
                    // "tag_video" records whether the video list was opened from a tag; it chooses
                    // between highlighting the home tab and the Saved Notes tab.
                    if (AppPreferences.getInstance().getBoolean("tag_video"))
                    {
                        searchView.setVisibility(View.GONE);
                        filterLayout.setVisibility(View.VISIBLE);
                        selectBottomTab("Specialities");
                    }
                    else
                    {
                        searchView.setVisibility(View.GONE);
                        filterLayout.setVisibility(View.VISIBLE);
                        selectBottomTab("Saved Notes");
                    }
                }
                // Leaving study detail brings back the notification bell, with its badge drawn
                // from the stored "notification_count".
                if (currentFragment instanceof StudyDetailFragment)
                {
                    searchView.setVisibility(View.GONE);
                    notificationIcon.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    viewAllText.setVisibility(View.GONE);
                    if (AppPreferences.getInstance().getInt("notification_count") > 0)
                    {
                        notifyText.setVisibility(View.VISIBLE);
                        notifyText.setText(String.valueOf(AppPreferences.getInstance().getInt("notification_count")));
                    }
                    else
                    {
                        notifyText.setVisibility(View.GONE);
                    }
                    filterLayout.setVisibility(View.VISIBLE);
                }
            }
            // Pops the fragment back stack, or finishes the activity when the stack is empty; the
            // open-search path above does not reach this line.
            super.onBackPressed();
        }
    }

    /**
     * Builds a new OTP sheet on every call and points the pin fields at its views. The verify
     * button sends the hidden field's trimmed text to verifyMobileOtp, and the resend link clears
     * all boxes and sends again. Listener wiring and the first countdown come last, after the
     * views exist. Any exception during setup is caught and printed, which can leave the sheet
     * partly wired.
     */
    @SuppressLint("SetTextI18n")
    public void showOtpDialog(Activity activity, String otp)
    {
        try
        {
            (otpDialog = new BottomSheetDialog(activity, R.style.videosheetDialogThemenew)).setContentView(R.layout.new_otp_dailog);
            // The enter and exit animations are set on the sheet's window, which exists once the
            // content view is set.
            otpDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimationnew;
            tvTimer = otpDialog.findViewById(R.id.tv_timer);
            TextView text1 = otpDialog.findViewById(R.id.text1);
            TextView text2 = otpDialog.findViewById(R.id.text2);
            TextView change_no_tv = otpDialog.findViewById(R.id.tv_change_no);
            TextView tv_entr_digt = otpDialog.findViewById(R.id.tv_entr_digt);
            TextView tv_didnt_rcv = otpDialog.findViewById(R.id.tv_didnt_rcv);
            otpDialog.setCanceledOnTouchOutside(false);
            // These fields are overwritten on every call, so the listeners and watchers always act
            // on the views of the latest sheet.
            mPinFirstDigitEditText = otpDialog.findViewById(R.id.OPT1ET);
            mPinSecondDigitEditText = otpDialog.findViewById(R.id.OPT2ET);
            mPinThirdDigitEditText = otpDialog.findViewById(R.id.OPT3ET);
            mPinForthDigitEditText = otpDialog.findViewById(R.id.OPT4ET);
            mPinFifththDigitEditText = otpDialog.findViewById(R.id.OPT5ET);
            mPinSixthDigitEditText = otpDialog.findViewById(R.id.OPT6ET);
            TextView mob_no_tv = otpDialog.findViewById(R.id.mob_no);
            resendotpTV = otpDialog.findViewById(R.id.resendotpTV);
            mPinHiddenEditText = otpDialog.findViewById(R.id.pin_hidden_edittext);
            TextView text1_tv = otpDialog.findViewById(R.id.text1);
            // The number line and the change-number link are hidden, so the sheet has no visible
            // way back to the number entry.
            mob_no_tv.setVisibility(View.GONE);
            change_no_tv.setVisibility(View.GONE);
            Button verify_btn = otpDialog.findViewById(R.id.verifyBtn);
            change_no_tv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    otpDialog.dismiss();
                }
            });
            // Shown only if it is not already showing; the click handlers below are attached after
            // show, which is allowed because the views already exist.
            Dialog dialog = otpDialog;
            if (dialog != null && !dialog.isShowing())
            {
                otpDialog.show();
            }
            verify_btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The hidden field is the single source of the code; the six boxes only
                    // display it.
                    String code = mPinHiddenEditText.getText().toString().trim();
                    if (!code.equalsIgnoreCase(""))
                    {
                        verifyMobileOtp(code, otpDialog);
                    }
                    else
                    {
                        Toast.makeText(BaseABNavActivity.this, "Please Insert OTP", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            resendotpTV.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Setting "resend" before sending stops sendMobileOtp from opening a second
                    // dialog when it succeeds.
                    otpAction = "resend";
                    startResendTimer();
                    mPinFirstDigitEditText.setText("");
                    mPinSecondDigitEditText.setText("");
                    mPinThirdDigitEditText.setText("");
                    mPinForthDigitEditText.setText("");
                    mPinFifththDigitEditText.setText("");
                    mPinSixthDigitEditText.setText("");
                    mPinHiddenEditText.setText("");
                    // Resends to the same mobileNumber; the new code replaces otpCode when the
                    // reply arrives.
                    sendMobileOtp(BaseABNavActivity.this);
                }
            });
            // Must come after the fields above are bound, because the listeners are attached to
            // these exact views.
            setPinListeners();
            startResendTimer();
        }
        catch (Exception eAll)
        {
            eAll.printStackTrace();
        }
    }

    /**
     * Fills the shared error panel and shows it when state is 1; any other state hides it with
     * GONE. Type 1 is the no-internet message. Type 2 picks a feed message from whether a search
     * query is saved and from FeedsFragment.errorMessage. Other types leave the panel content
     * unchanged.
     */
    public void showErrorView(int state, int type)
    {
        int visibility = View.GONE;
        // Type 1 also hides the select-preferences link, which only makes sense for empty-feed
        // results.
        if (type == 1)
        {
            ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.no_internet);
            ((TextView) findViewById(R.id.errorMessageTV)).setText(getResources().getString(R.string.internet_error_message));
            ((TextView) findViewById(R.id.select_pref)).setVisibility(View.GONE);
        }
        else if (type == 2)
        {
            // With a saved search query, the no-result search message wins over any feed error,
            // and the select-preferences link is shown.
            if (!CommonUtils.isPreferenceEmpty("searched_query"))
            {
                ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.drawable.search_icon);
                ((TextView) findViewById(R.id.errorMessageTV)).setText(getResources().getString(R.string.searched_query_error));
                ((TextView) findViewById(R.id.select_pref)).setVisibility(View.VISIBLE);
            }
            else if (!((FeedsFragment) fragmentManager.findFragmentById(R.id.fragment_container)).errorMessage.equals("No Feeds found."))
            {
                if (((FeedsFragment) fragmentManager.findFragmentById(R.id.fragment_container)).errorMessage.equals(getString(R.string.expertFollowingerror)))
                {
                    ((TextView) findViewById(R.id.errorMessageTV)).setText(getString(R.string.expertFollowingerror));
                    ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.user_add);
                }
                else
                {
                    ((TextView) findViewById(R.id.errorMessageTV)).setText(getResources().getString(R.string.exception_api_error_message));
                    ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.something_went_wrong);
                }
            }
            else
            {
                ((TextView) findViewById(R.id.errorMessageTV)).setText("No Feeds found.\n if you do not select Preferences so Please Select");
                ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.something_went_wrong);
                ((TextView) findViewById(R.id.select_pref)).setVisibility(View.VISIBLE);
            }
        }
        // The top post panel is disabled while the error panel shows (state 1) and enabled again
        // for any other state.
        feedUpperPanel.setEnabled(state != 1);
        // Example: state 1 gives VISIBLE, and state 0 gives GONE.
        errorLayout.setVisibility(state == 1 ? View.VISIBLE : visibility);
    }

    /**
     * Replaces the container content and pushes a back-stack entry named after the fragment's full
     * class name; the addToBackStack flag is not read. Pull-to-refresh is on only for the two feed
     * fragment types, and otherwise it is turned off with any spinner stopped.
     */
    public void navigateToFragment(Fragment fragment, boolean addToBackStack)
    {
        // Using the class name as the entry name lets a pop by name target the most recent entry
        // of that screen type.
        String backStateName = fragment.getClass().getName();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(backStateName).commit();
        // Refresh is turned off for non-feed screens, because onRefresh returns early for them and
        // would leave the spinner running.
        if (!(fragment instanceof FeedsFragment) && !(fragment instanceof app.nordenix.FeedsFragment))
        {
            swipeRefresh.setEnabled(false);
            swipeRefresh.setRefreshing(false);
        }
        else
        {
            swipeRefresh.setEnabled(true);
        }
    }

    /**
     * Retry target of the try-again button: it sends pendingQuery to whichever retry method the
     * visible fragment type offers. Fragment types not listed here ignore the retry.
     */
    public void applyPendingQuery()
    {
        if (!TextUtils.isEmpty(pendingQuery))
        {
            // The container is read live, so the retry goes to the fragment actually on screen.
            Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
            currentFragment = fragment;
            if (fragment instanceof NewPostFragment)
            {
                ((NewPostFragment) fragment).routeByUrl(pendingQuery);
            }
            else if (fragment instanceof CommonFragment)
            {
                ((CommonFragment) fragment).dispatchApiRetry(pendingQuery);
            }
            else if (fragment instanceof FeedsFragment)
            {
                ((FeedsFragment) fragment).retryRequest(pendingQuery);
            }
            else if (fragment instanceof CourseListFragment)
            {
                ((CourseListFragment) fragment).retryRequest(pendingQuery);
            }
            else if (fragment instanceof CourseInvoice)
            {
                ((CourseInvoice) fragment).retryApiCall(pendingQuery);
            }
            else if (fragment instanceof CourseInvoiceRecent)
            {
                ((CourseInvoiceRecent) fragment).retryApiCall(pendingQuery);
            }
            else if (fragment instanceof CourseInvoiceRecentBookself)
            {
                ((CourseInvoiceRecentBookself) fragment).retryApiCall(pendingQuery);
            }
        }
    }

    /**
     * Stores one tag's video list in memory and writes the whole list through to the persisted
     * cache. Every existing entry with the tag id gets the new videos and the message "Data
     * Updated". A new entry is appended only when none matched.
     */
    public void cacheVideos(ArrayList<Video> videoArrayList, String tagId)
    {
        boolean found = false;
        // The loop does not stop at the first match, so duplicate entries for one tag are all
        // updated.
        for (Videotable video : offlineVideoTags)
        {
            if (video.id.equals(tagId))
            {
                video.videos = videoArrayList;
                video.message = "Data Updated";
                found = true;
            }
        }
        // A new entry's message records whether the list was empty, for example "No Data Found"
        // for zero videos and "Data Inserted" otherwise.
        if (!found)
        {
            Videotable video = new Videotable();
            video.id = tagId;
            video.message = (videoArrayList.size() == 0) ? "No Data Found" : "Data Inserted";
            video.videos = videoArrayList;
            offlineVideoTags.add(video);
        }
        // The whole list is written back under the key getVideoJsonById reads, so the two stay in
        // step.
        AppUtils2.getCache(this).put("offline_videotag_data", offlineVideoTags);
    }

    /**
     * First resets all seven bottom tabs to their inactive icon and text colour, then highlights
     * the one whose label matches. The casts depend on each tab's child order: tabs with an
     * indicator have it at child 0, the icon at 1 and the label at 2, and the other tabs have the
     * icon at 0 and the label at 1. Changing the order in the layout breaks these casts.
     */
    public void selectBottomTab(String tabType)
    {
        ((RelativeLayout) feedsLayout.getChildAt(0)).setVisibility(View.INVISIBLE);
        ((ImageView) feedsLayout.getChildAt(1)).setImageResource(R.drawable.home);
        ((TextView) feedsLayout.getChildAt(2)).setTextColor(getResources().getColor(R.color.bottom_panel_text));
        ((ImageView) videosLayout.getChildAt(0)).setImageResource(R.mipmap.go_live_default);
        ((TextView) videosLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.bottom_panel_text));
        ((RelativeLayout) practiceLayout.getChildAt(0)).setVisibility(View.INVISIBLE);
        ((ImageView) practiceLayout.getChildAt(1)).setImageResource(R.drawable.courses_default_new);
        ((TextView) practiceLayout.getChildAt(2)).setTextColor(getResources().getColor(R.color.bottom_panel_text));
        ((RelativeLayout) profileLL.getChildAt(0)).setVisibility(View.INVISIBLE);
        ((ImageView) profileLL.getChildAt(1)).setImageResource(R.drawable.test_default);
        ((TextView) profileLL.getChildAt(2)).setTextColor(getResources().getColor(R.color.bottom_panel_text));
        ((ImageView) dailyGyanLayout.getChildAt(0)).setImageResource(R.mipmap.bottom_daily_gyan_default);
        ((TextView) dailyGyanLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.bottom_panel_text));
        ((ImageView) doubtsLL.getChildAt(0)).setImageResource(R.mipmap.doubt_defult);
        ((TextView) doubtsLL.getChildAt(1)).setTextColor(getResources().getColor(R.color.bottom_panel_text));
        ((RelativeLayout) coursesLayout.getChildAt(0)).setVisibility(View.INVISIBLE);
        ((ImageView) coursesLayout.getChildAt(1)).setImageResource(R.drawable.feed_default);
        ((TextView) coursesLayout.getChildAt(2)).setTextColor(getResources().getColor(R.color.bottom_panel_text));

        // The labels match the tags onCreate puts on the tab views; an unknown label, such as "App
        // Settings", leaves every tab inactive.
        switch (tabType)
        {
            case "Videos":
                ((ImageView) videosLayout.getChildAt(0)).setImageResource(R.mipmap.go_live_active);
                ((TextView) videosLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.text_blue));
                break;
            // "All Courses" shares the Courses tab, so the course list screen highlights the same
            // tab.
            case "Courses":
            case "All Courses":
                ((RelativeLayout) practiceLayout.getChildAt(0)).setVisibility(View.VISIBLE);
                ((ImageView) practiceLayout.getChildAt(1)).setImageResource(R.drawable.course_active);
                ((TextView) practiceLayout.getChildAt(2)).setTextColor(getResources().getColor(R.color.text_blue));
                break;
            case "Specialities":
                ((RelativeLayout) feedsLayout.getChildAt(0)).setVisibility(View.VISIBLE);
                ((ImageView) feedsLayout.getChildAt(1)).setImageResource(R.drawable.home_active_new);
                ((TextView) feedsLayout.getChildAt(2)).setTextColor(getResources().getColor(R.color.text_blue));
                break;
            case "study":
                ((RelativeLayout) coursesLayout.getChildAt(0)).setVisibility(View.VISIBLE);
                ((ImageView) coursesLayout.getChildAt(1)).setImageResource(R.drawable.feeds_active);
                ((TextView) coursesLayout.getChildAt(2)).setTextColor(getResources().getColor(R.color.text_blue));
                break;
            case "Saved Notes":
                ((ImageView) dailyGyanLayout.getChildAt(0)).setImageResource(R.mipmap.bottom_daily_gyan_active);
                ((TextView) dailyGyanLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.text_blue));
                break;
            case "PROFILE":
                ((RelativeLayout) profileLL.getChildAt(0)).setVisibility(View.VISIBLE);
                ((ImageView) profileLL.getChildAt(1)).setImageResource(R.drawable.tests_active);
                ((TextView) profileLL.getChildAt(2)).setTextColor(getResources().getColor(R.color.text_blue));
                break;
            case "Doubts":
                ((ImageView) doubtsLL.getChildAt(0)).setImageResource(R.mipmap.doubt_active);
                ((TextView) doubtsLL.getChildAt(1)).setTextColor(getResources().getColor(R.color.text_blue));
                break;
        }
    }

    /**
     * Makes a category the active stream: its id is saved under "moderator_selected_stream",
     * tagList is rebuilt, and loadTags hands the tags to the subclass.
     */
    public void selectStream(StreamResponse mainCategory)
    {
        // Saved before the tags are rebuilt, so code that reads this preference while rebuilding
        // sees the new stream.
        AppPreferences.getInstance().putString("moderator_selected_stream", mainCategory.getId());
        tagList = new ArrayList<>();
        tagList.addAll(AppUtils2.getTagList());
        loadTags();
    }

    /**
     * After the framework handles the result, it is forwarded only to the help-support or video
     * list fragment, judged by the currentFragment field rather than by a fresh container lookup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = currentFragment;
        if (fragment instanceof HelpSupportFragment || fragment instanceof VideoListFragment)
        {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * All back presses go through handleBackNavigation, which decides on its own whether to call
     * the framework's back handling.
     */
    @Override
    public void onBackPressed()
    {
        handleBackNavigation();
    }

    /**
     * Central click handler for the drawer, toolbar and tab views registered with this class.
     * Cases that build an intent break out to the single startActivity call at the end, and cases
     * that act directly return first. Ids without a case, such as the showcase overlay, fall to
     * the default branch and do nothing.
     */
    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch (v.getId())
        {
            case R.id.app_privacy_pol:
                drawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(this, CourseActivity.class);
                intent.putExtra("frag_type", "privacy_policy");
                intent.putExtra("https://www.learning-portal.example/?page_id=2658", "https://www.learning-portal.example/?page_id=2658");
                break;

            // All seven bottom tabs share one route: the tab's tag string, set in onCreate, is the
            // label that selectMenuItem switches on.
            case R.id.coursesLL:
            case R.id.doubtsLL:
            case R.id.feedsLL:
            case R.id.practiceLL:
            case R.id.profileLL:
            case R.id.savenotesLL:
            case R.id.videosLL:
                String tag = (String) v.getTag();
                selectMenuItem(tag);
                return;

            // The toolbar dots and the drawer's rate entry both open the single-item rate popup,
            // anchored to the dots icon.
            case R.id.dots:
            case R.id.rl_rate_us:
                drawerLayout.closeDrawer(GravityCompat.START);
                showRateUsMenu(dotsIcon);
                return;

            case R.id.imageIV:
                intent = new Intent(this, PostActivity.class);
                intent.putExtra("frag_type", "notification");
                break;

            case R.id.iv_fb:
                drawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://m.facebook.com/learningportal/"));
                break;

            case R.id.iv_insta:
                drawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.instagram.com/learningportal/"));
                break;

            case R.id.iv_linkdln:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.linkedin.com/company/learningportal/"));
                break;

            case R.id.iv_telegram:
                drawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://t.me/LearningPortal"));
                break;

            case R.id.iv_youtube:
                drawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://youtube.com/c/LearningPortalChannel"));
                break;

            case R.id.ll_notificattion:
                intent = new Intent(this, PostActivity.class);
                intent.putExtra("frag_type", "notification");
                break;

            case R.id.profile_exam_selection_RL:
                drawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(this, ChooseCoursesActivity.class);
                break;

            // ACTION_DIAL opens the dialer with the number filled in and places no call itself, so
            // no call permission is needed.
            case R.id.rl_call:
                drawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:18001234567"));
                break;

            case R.id.rl_course:
                drawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(this, CourseActivity.class);
                intent.putExtra("frag_type", "My Courses");
                break;

            // The drawer header and the profile row both open the signed-in user's profile, using
            // the user loaded in onCreate and refreshed in onResume.
            case R.id.rl_header:
            case R.id.rl_profile:
                drawerLayout.closeDrawer(GravityCompat.START);
                AppUtils2.openProfile(this, currentUser.getId(), true);
                return;

            // The home row is tinted with the side-menu colour, then selectMenuItem shows the home
            // fragment.
            case R.id.rl_home:
                drawerLayout.closeDrawer(GravityCompat.START);
                homeLayout.setBackgroundColor(getResources().getColor(R.color.side_menu_color));
                selectMenuItem("Specialities");
                return;

            // Language picker: radio item 0 is English and 1 is Hindi, and the item preselected
            // follows "app_lang". OK applies the choice and restarts the app from SplashScreen,
            // and Cancel only closes the dialog.
            case R.id.rl_lang:
            {
                drawerLayout.closeDrawer(GravityCompat.START);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle(R.string.change_language);
                String[] languages = getResources().getStringArray(R.array.dialog_choose_language_array);
                // A one-element array holds the choice, because the anonymous listeners below can
                // only capture effectively final locals, yet the choice must change when a radio
                // item is tapped.
                final int[] selected = {prefs.getString("app_lang").equals("en") ? 0 : 1};
                builder.setSingleChoiceItems(languages, selected[0], new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        selected[0] = which;
                    }
                }).setPositiveButton(R.string.OK, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // The preferences change only when the choice differs: choosing Hindi
                        // while "app_lang" is "en" writes "hi" and language 2, and the reverse
                        // writes "en" and language 1.
                        if (selected[0] == 1)
                        {
                            if (prefs.getString("app_lang").equals("en"))
                            {
                                prefs.putString("app_lang", "hi");
                                prefs.putInt("language", 2);
                            }
                        }
                        else if (prefs.getString("app_lang").equals("hi"))
                        {
                            prefs.putString("app_lang", "en");
                            prefs.putInt("language", 1);
                        }
                        // Applies the saved language at once, before the restart.
                        AppUtils2.setLocale(AppPreferences.getInstance().getStringOrDefault("app_lang", AppPreferences.getInstance().getStringOrDefault("app_lang", "")), BaseABNavActivity.this);
                        // The restart goes through the splash screen with a "Change_language"
                        // flag, so the screens are created again under the new locale.
                        Intent splashIntent = new Intent(BaseABNavActivity.this, SplashScreen.class);
                        splashIntent.putExtra("Change_language", true);
                        startActivity(splashIntent);
                        // finishAffinity closes every activity of this task, so none remains in
                        // the old language.
                        finishAffinity();
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
                drawerLayout.closeDrawer(GravityCompat.START);
                return;
            }

            case R.id.rl_logout:
                drawerLayout.closeDrawer(GravityCompat.START);
                showConfirmDialog(this, getString(R.string.logout_title), getString(R.string.logout_confirmation_message));
                return;

            case R.id.rl_navigatericon:
                drawerLayout.openDrawer(GravityCompat.START);
                return;

            case R.id.rl_pwd:
                drawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(this, LoginCatActivity.class);
                intent.putExtra("frag_type", "forgetpassword");
                intent.putExtra("reset_pass", true);
                break;

            case R.id.rl_save_note:
                drawerLayout.closeDrawer(GravityCompat.START);
                AppPreferences.getInstance().putString("grid_title", "My Notes");
                intent = new Intent(this, MyNotesList.class);
                break;

            // The share text goes into a chooser, so the user picks the target app every time.
            case R.id.rl_share:
            {
                drawerLayout.closeDrawer(GravityCompat.START);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Insert Subject here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=YOUR_APP_ID");
                intent = Intent.createChooser(shareIntent, "Share via");
                break;
            }

            case R.id.rl_subscrrb_plan:
                drawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(this, SubscriptionActivity.class);
                break;

            // Unknown ids return here, which keeps startActivity below from receiving an unset
            // intent.
            default:
                return;
        }
        // Reached only from cases that built an intent and used break.
        startActivity(intent);
    }

    /**
     * Sets up the whole screen, in an order some later steps depend on: locale before inflation,
     * feedUpperPanel before bindViews, setupSearchView before any use of searchView, and
     * setupFragments before getHomeFragment. It then starts the category, tag and notification
     * fetches and commits the first fragment. Finally it builds the toolbar subtitle from the
     * saved tag and feed preference.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.doNothing(this);
        // Marks the process as having a running main screen; nothing in this class sets it back.
        isAppRunning = Boolean.TRUE;
        // Clears the stored notification category id each time this screen is created.
        AppPreferences.getInstance().putString("Main_cat_id_for_noti", "");
        int language = AppPreferences.getInstance().getInt("language");
        AppPreferences.getInstance().putInt("version_code", AppUtils2.getVersionCode(this));
        // A "language" value of 1 or 2 sets the locale, falling back to the default code when
        // "app_lang" is unset; any other value leaves the locale as attachBaseContext set it.
        if (language == 1)
        {
            AppUtils2.setLocale(AppPreferences.getInstance().getStringOrDefault("app_lang", "en"), this);
        }
        else if (language == 2)
        {
            AppUtils2.setLocale(AppPreferences.getInstance().getStringOrDefault("app_lang", "hi"), this);
        }
        // Inflated after setLocale, so all resources in the layout use the chosen language.
        setContentView(R.layout.activity_main);
        loadingDialog = new LoadingDialog(this);
        titleText = findViewById(R.id.title);
        navView = findViewById(R.id.nav_view);
        sideLayout = findViewById(R.id.rl_side_layout);
        toolbar_home = findViewById(R.id.toolbar_home);
        dotsIcon = findViewById(R.id.dots);
        drawerLayout = findViewById(R.id.drawer_layout);
        homeLayout = findViewById(R.id.rl_home);
        saveNoteLayout = findViewById(R.id.rl_save_note);
        shareLayout = findViewById(R.id.rl_share);
        rateUsLayout = findViewById(R.id.rl_rate_us);
        subjectRecycler = findViewById(R.id.recycler_subject);
        callLayout = findViewById(R.id.rl_call);
        subscriptionLayout = findViewById(R.id.rl_subscrrb_plan);
        facebookIcon = findViewById(R.id.iv_fb);
        linkedinIcon = findViewById(R.id.iv_linkdln);
        youtubeIcon = findViewById(R.id.iv_youtube);
        telegramIcon = findViewById(R.id.iv_telegram);
        instaIcon = findViewById(R.id.iv_insta);
        versionText = findViewById(R.id.app_version_tv);
        privacyPolicyText = findViewById(R.id.app_privacy_pol);
        // Shows the version name with a "Version v" prefix, for example "Version v3.2" for a
        // version name of "3.2".
        versionText.setText(CommonUtils.newBuilder("Version v").append(AppUtils2.getAppVersionName(this)).toString());
        telegramIcon.setOnClickListener(this);
        facebookIcon.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        linkedinIcon.setOnClickListener(this);
        youtubeIcon.setOnClickListener(this);
        instaIcon.setOnClickListener(this);
        courseLayout = findViewById(R.id.rl_course);
        languageLayout = findViewById(R.id.rl_lang);
        examSelectionLayout = findViewById(R.id.profile_exam_selection_RL);
        passwordLayout = findViewById(R.id.rl_pwd);
        logoutLayout = findViewById(R.id.rl_logout);
        profileLayout = findViewById(R.id.rl_profile);
        headerLayout = findViewById(R.id.rl_header);
        nameText = findViewById(R.id.name);
        emailText = findViewById(R.id.gmail);
        nameText.setText(AppPreferences.getInstance().getUser().getName());
        // The drawer subtitle shows the mobile number, or the email when no number is stored.
        if (AppPreferences.getInstance().getUser().getMobile() != null && !AppPreferences.getInstance().getUser().getMobile().equalsIgnoreCase(""))
        {
            emailText.setText(AppPreferences.getInstance().getUser().getMobile());
        }
        else
        {
            emailText.setText(AppPreferences.getInstance().getUser().getEmail());
        }
        notificationLayout = findViewById(R.id.ll_notificattion);
        navigatorIcon = findViewById(R.id.navigatericon);
        navigatorIconLayout = findViewById(R.id.rl_navigatericon);
        notifyText = findViewById(R.id.notifyTV);
        toolbarNotificationIcon = findViewById(R.id.toolbar_notification1);
        // Reads the container before any commit, so on a fresh start this holds whatever the
        // container already has; the fragment manager is kept for later lookups.
        currentFragment = (fragmentManager = getSupportFragmentManager()).findFragmentById(R.id.fragment_container);
        prefs = AppPreferences.getInstance();
        drawerLayout.closeDrawer(GravityCompat.START);
        // LOCK_MODE_LOCKED_CLOSED stops edge swipes, while openDrawer calls from the navigator
        // icon still open the drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        (toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar_home, R.string.open, R.string.close)).setDrawerIndicatorEnabled(false);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigatorIconLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        saveNoteLayout.setOnClickListener(this);
        courseLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        examSelectionLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        dotsIcon.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        subscriptionLayout.setOnClickListener(this);
        // Applies the app's status bar style after the content view exists.
        AppUtils2.applyStatusBarStyle(this);
        navigatorIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener()
        {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {
            }

            @Override
            public void onDrawerStateChanged(int newState)
            {
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                AppUtils2.resetDrawerState(BaseABNavActivity.this);
            }

            @Override
            public void onDrawerOpened(View drawerView)
            {
            }
        });
        // The feeds toolbar becomes the action bar, and its up indicator is set to the menu icon.
        setSupportActionBar(feedsToolbar = findViewById(R.id.feeds_toolbar));
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.menu);
        // The clear-from-recents service starts only if no intent is stored yet, so recreating
        // this screen does not start it twice; the exit paths stop it through the same static
        // intent.
        if (SplashScreen.clearServiceIntent == null)
        {
            startService(SplashScreen.clearServiceIntent = new Intent(CareerPoint.getAppContext(), OnClearFromRecentService.class));
        }
        // Kept for the profile and stream lookups that run after this point, including
        // selectSavedStream when the category fetch returns.
        currentUser = AppPreferences.getInstance().getUser();
        (drawerLayout = findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        (toggle = new ActionBarDrawerToggle(this, drawerLayout, feedsToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)).setDrawerIndicatorEnabled(false);
        // This second toggle replaces the first as the drawer's main listener, and
        // disableDrawerIndicator acts on it.
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener()
        {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {
            }

            @Override
            public void onDrawerStateChanged(int newState)
            {
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                AppUtils2.resetDrawerState(BaseABNavActivity.this);
            }

            @Override
            public void onDrawerOpened(View drawerView)
            {
            }
        });
        errorLayout = findViewById(R.id.errorLL);
        tryAgainButton = findViewById(R.id.tryAgainBtn);
        selectPrefText = findViewById(R.id.select_pref);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        postFab = findViewById(R.id.postFAB);
        feedUpperPanel = findViewById(R.id.upperPanelFeed);
        upperPanelMain = findViewById(R.id.upperPanelFeed_main);
        postFabIcon = findViewById(R.id.postFABIV);
        filterCircle = findViewById(R.id.filter_circle);
        filterLayout = findViewById(R.id.RL1);
        // Must run after feedUpperPanel is bound on the lines above, because bindViews sets that
        // view's click handler.
        bindViews();
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.swip_refresh_color1, R.color.colorAccent, R.color.colorPrimaryDark);
        notifyText = findViewById(R.id.notifyTV);
        profileNameText = findViewById(R.id.profileName);
        damsIdText = findViewById(R.id.damsidTV);
        doubtsLL = findViewById(R.id.doubtsLL);
        showcaseLayout = findViewById(R.id.showcaseLL);
        upperLayout = findViewById(R.id.upperRLL);
        lowerLayout = findViewById(R.id.lowerRLL);
        lowerShowcaseTitle = findViewById(R.id.titleShowcaseLowerTV);
        upperShowcaseTitle = findViewById(R.id.titleShowcaseUpperTV);
        lowerDescText = findViewById(R.id.descriptionShowcaseLowerTV);
        upperDescText = findViewById(R.id.descriptionShowcaseUpperTV);
        lowerShowcaseImage = findViewById(R.id.imageViewLower);
        upperShowcaseImage = findViewById(R.id.imageViewUpper);
        toolbarTitleText = findViewById(R.id.toolbartitleTV);
        toolbarSubtitleText = findViewById(R.id.toolbarsubtitleTV);
        titleLayout = findViewById(R.id.titleRL);
        downArrow = findViewById(R.id.downarrowIV);
        logoutIcon = findViewById(R.id.logoutIV);
        profileLL = findViewById(R.id.profileLL);
        viewAllText = findViewById(R.id.textviewall);
        // The search view is created and wired here; the lines below that hide it depend on this
        // call.
        setupSearchView();
        notificationIcon = findViewById(R.id.imageIV);
        bottomBar = findViewById(R.id.bottomBarLL);
        feedsLayout = findViewById(R.id.feedsLL);
        practiceLayout = findViewById(R.id.practiceLL);
        dailyGyanLayout = findViewById(R.id.savenotesLL);
        videosLayout = findViewById(R.id.videosLL);
        coursesLayout = findViewById(R.id.coursesLL);
        profileImage = findViewById(R.id.profileImage);
        profileImageText = findViewById(R.id.profileImageText);
        navListView = findViewById(R.id.navLV);
        // These labels are the exact strings selectMenuItem switches on; renaming one breaks its
        // route.
        navListView.setAdapter(new ArrayAdapter<>(this, R.layout.nav_list_item, new String[]{"App Settings", "Feedback", "Reward Points", "My Scorecard", "Terms And Condition"}));
        navListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                drawerLayout.closeDrawer(GravityCompat.START);
                selectMenuItem((String) parent.getItemAtPosition(position));
            }
        });
        refreshIcon = findViewById(R.id.refreshIV);
        profileHeaderImage = findViewById(R.id.profileheader);
        Glide.with(this).load(AppPreferences.getInstance().getUser().getProfile_picture())
                .apply(CommonUtils.placeholderOptions(R.mipmap.thumbnail_placeholder_circle)
                        .error(R.mipmap.thumbnail_placeholder_circle)).into(profileImage);
        notificationIcon.setOnClickListener(this);
        feedsLayout.setOnClickListener(this);
        dailyGyanLayout.setOnClickListener(this);
        coursesLayout.setOnClickListener(this);
        videosLayout.setOnClickListener(this);
        practiceLayout.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        profileLL.setOnClickListener(this);
        doubtsLL.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        profileHeaderImage.setOnClickListener(this);
        showcaseLayout.setOnClickListener(this);
        // Tab tags are the labels onClick passes to selectMenuItem: the feeds tab opens home
        // ("Specialities"), the courses tab opens the feed list ("study") and the practice tab
        // opens courses ("Courses").
        feedsLayout.setTag("Specialities");
        dailyGyanLayout.setTag("Saved Notes");
        videosLayout.setTag("Videos");
        coursesLayout.setTag("study");
        practiceLayout.setTag("Courses");
        profileLL.setTag("PROFILE");
        doubtsLL.setTag("Doubts");
        refreshIcon.setVisibility(View.GONE);
        downArrow.setVisibility(View.GONE);
        fragmentManager = getSupportFragmentManager();
        fragmentContainer = findViewById(R.id.fragment_container);
        // Replaces the this-listener set a few lines above, so a header tap opens the profile here
        // rather than going through onClick.
        profileHeaderImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppUtils2.openProfile(BaseABNavActivity.this, currentUser.getId(), true);
            }
        });
        // Also replaces the earlier this-listener: the hook runs first, then a visible
        // FeedsFragment reloads everything.
        refreshIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onFeedsRefresh();
                currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
                Fragment fragment = currentFragment;
                if (fragment instanceof FeedsFragment)
                {
                    ((FeedsFragment) fragment).reloadAll();
                }
            }
        });
        // Subclass setup runs before getHomeFragment, so the home fragment can rely on what
        // setupFragments prepared.
        setupFragments();
        currentFragment = getHomeFragment();
        searchView.setVisibility(View.GONE);
        filterLayout.setVisibility(View.VISIBLE);
        downArrow.setVisibility(View.VISIBLE);
        toolbarSubtitleText.setVisibility(View.VISIBLE);
        postFabIcon.setVisibility(View.GONE);
        postFab.setVisibility(View.GONE);
        upperPanelMain.setVisibility(View.GONE);
        selectBottomTab("Specialities");
        titleText.setText(getResources().getString(R.string.home));
        toolbarSubtitleText.setText(getResources().getString(R.string.home));
        // Asynchronous: categories arrive later, and selectSavedStream runs when they do.
        fetchMasterRegistration();
        // The fragment committed below is this new HomeFragment, which replaces the value
        // getHomeFragment returned.
        currentFragment = HomeFragment.newInstance();
        postFab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showFeedBottomSheet();
            }
        });
        postFabIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showFeedBottomSheet();
            }
        });
        downArrow.setVisibility(View.GONE);
        Fragment fragment = currentFragment;
        if (fragment != null)
        {
            FragmentTransaction fragmentTransaction;
            // A home fragment gets the home tab highlight and a back-stack entry named "feeds";
            // any other fragment is committed without a back-stack entry.
            if (fragment instanceof HomeFragment)
            {
                ((RelativeLayout) feedsLayout.getChildAt(0)).setVisibility(View.VISIBLE);
                ((ImageView) feedsLayout.getChildAt(1)).setImageResource(R.drawable.home_active);
                ((TextView) feedsLayout.getChildAt(2)).setTextColor(getResources().getColor(R.color.colorPrimary));
                downArrow.setVisibility(View.VISIBLE);
                fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment).addToBackStack("feeds");
            }
            else
            {
                downArrow.setVisibility(View.GONE);
                fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment);
            }
            fragmentTransaction.commit();
        }
        // The "subtitle" preference holds a tag as JSON, parsed into Tags. With tag text "Biology"
        // and preference "All Feed", the subtitle reads "Biology / All Feed"; with no preference,
        // the all-feed string fills the second part.
        if (!CommonUtils.isPreferenceEmpty("subtitle"))
        {
            try
            {
                String subTitle = AppPreferences.getInstance().getString("subtitle");
                feedPreference = AppPreferences.getInstance().getString("feedpreference");
                subtitleTags = new Gson().fromJson(new JSONObject(subTitle).toString(), Tags.class);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // A JSON parse failure leaves subtitleTags as it was, so the subtitle may keep earlier
            // text.
            if (subtitleTags != null && !TextUtils.isEmpty(feedPreference))
            {
                toolbarSubtitleText.setText(String.format("%s / %s", subtitleTags.getText(), feedPreference));
                toolbarSubtitleText.setVisibility(View.VISIBLE);
            }
            else
            {
                Tags tags = subtitleTags;
                if (tags != null)
                {
                    toolbarSubtitleText.setText(String.format("%s / %s", tags.getText(), getString(R.string.all_feed)));
                }
            }
        }
        else
        {
            if (!CommonUtils.isPreferenceEmpty("feedpreference"))
            {
                toolbarSubtitleText.setVisibility(View.VISIBLE);
                toolbarSubtitleText.setText(String.format("%s", AppPreferences.getInstance().getString("feedpreference")));
            }
            else
            {
                // With neither a subtitle nor a feed preference saved, the all-feed label is
                // stored as the default preference, so later screens find a value.
                AppPreferences.getInstance().putString("feedpreference", getString(R.string.all_feed));
                toolbarSubtitleText.setVisibility(View.VISIBLE);
                toolbarSubtitleText.setText(getString(R.string.all_feed));
            }
        }
        // Tags are loaded from the saved master data at once; loadTags starts fetchMasterHit when
        // none are found.
        tagList = new ArrayList<>();
        tagList.addAll(AppUtils2.getTagList());
        loadTags();
        tryAgainButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Try again retries through the visible fragment using pendingQuery.
                applyPendingQuery();
            }
        });
        selectPrefText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(BaseABNavActivity.this, ChooseCoursesActivity.class);
                startActivity(intent);
            }
        });
        // The badge is drawn when the count request returns.
        fetchNotificationCount();
    }

    /**
     * A dialog still showing when its activity is destroyed leaks its window, so it is dismissed
     * here.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    /**
     * Whichever digit box gets focus, focus moves to the hidden field and the keyboard opens for
     * it, so every keystroke lands in one field. Losing focus does nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        switch (v.getId())
        {
            case R.id.OPT1ET:
                if (hasFocus)
                {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.OPT2ET:
                if (hasFocus)
                {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.OPT3ET:
                if (hasFocus)
                {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.OPT4ET:
                if (hasFocus)
                {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.OPT5ET:
                if (hasFocus)
                {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.OPT6ET:
                if (hasFocus)
                {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;
        }
    }

    /**
     * Handles backspace in the hidden field by clearing the box for its last digit. The key
     * listener runs before the field deletes the character, so the current length still points at
     * the digit being removed; a length of 4 clears the fourth box. Returning false lets the field
     * perform the deletion.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // Events from the visible boxes are ignored and passed on, because their focus is
            // always moved to the hidden field.
            if (v.getId() != R.id.pin_hidden_edittext)
            {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DEL)
            {
                if (mPinHiddenEditText.getText().length() == 6)
                {
                    mPinSixthDigitEditText.setText("");
                }
                else if (mPinHiddenEditText.getText().length() == 5)
                {
                    mPinFifththDigitEditText.setText("");
                }
                else if (mPinHiddenEditText.getText().length() == 4)
                {
                    mPinForthDigitEditText.setText("");
                }
                else if (mPinHiddenEditText.getText().length() == 3)
                {
                    mPinThirdDigitEditText.setText("");
                }
                else if (mPinHiddenEditText.getText().length() == 2)
                {
                    mPinSecondDigitEditText.setText("");
                }
                else if (mPinHiddenEditText.getText().length() == 1)
                {
                    mPinFirstDigitEditText.setText("");
                }
            }
        }
        // Always false, so the key event also reaches the field's own handling.
        return false;
    }

    /**
     * Handles the storage permission answer: any denial counts as one failed round. After one
     * failed round the permissions are requested again; from the second failed round on,
     * AppUtils2's denied dialog is shown instead. Other request codes go to the framework.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE)
        {
            boolean hasPermission = true;
            // The loop stops at the first denial, so a round adds at most one to the counter,
            // however many permissions were refused.
            for (int i = 0; i < grantResults.length; i++)
            {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                {
                    multiplePermissionCounter++;
                    hasPermission = false;
                    break;
                }
            }
            if (!hasPermission)
            {
                // Example: first refusal sets the counter to 1 and asks again; second refusal sets
                // it to 2 and shows the dialog.
                if (multiplePermissionCounter >= 2)
                {
                    AppUtils2.showPermissionDeniedDialog(this);
                    return;
                }
                // Asks again with the same list built by requestStoragePermissions.
                PermissionUtils.checkAndRequestPermissions(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
            }
            return;
        }
        // Codes other than 133 belong to the framework or to fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Refreshes the state that may have changed on other screens: it reloads the user, redraws the
     * badge from the stored count, refreshes the first feed row if the profile picture changed,
     * and restores the filter bar on the All Courses list.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        User user = AppPreferences.getInstance().getUser();
        currentUser = user;
        // The name is title-cased on the user object returned by getUser; this call does not save
        // it back.
        user.setName(AppUtils2.toTitleCase(user.getName()));
        // The badge follows the stored count, so a count of 0 hides it here even though
        // fetchNotificationCount never hides it.
        if (AppPreferences.getInstance().getInt("notification_count") > 0)
        {
            notifyText.setVisibility(View.VISIBLE);
            notifyText.setText(String.valueOf(AppPreferences.getInstance().getInt("notification_count")));
        }
        else
        {
            notifyText.setVisibility(View.GONE);
        }
        // "is_profile_pic" is a one-shot flag: the first feed row, which shows the user's picture,
        // is redrawn once and the flag is cleared.
        if (fragmentManager.findFragmentById(R.id.fragment_container) instanceof FeedsFragment && AppPreferences.getInstance().getBoolean("is_profile_pic"))
        {
            ((FeedsFragment) fragmentManager.findFragmentById(R.id.fragment_container)).feedAdapter.notifyItemChanged(0);
            AppPreferences.getInstance().putBoolean("is_profile_pic", false);
        }
        // On the All Courses list the filter bar is shown and the search view hidden.
        if (fragmentManager.findFragmentById(R.id.fragment_container) instanceof CourseListFragment
                && ((CourseListFragment) fragmentManager.findFragmentById(R.id.fragment_container)).fragType.equals("All Courses"))
        {
            filterLayout.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
        }
    }

    /**
     * Storage permissions are checked on every start, so a permission revoked while the app was in
     * the background is asked for again.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        requestStoragePermissions();
    }

    // Mirrors the hidden pin field into the six single digit boxes.
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // For a field length n from 1 to 6, the nth character goes into box n and boxes n+1 to 6
        // are cleared. Deleting from four digits to three therefore empties box 4. A length above
        // 6 changes nothing.
        if (s.length() == 0)
        {
            mPinFirstDigitEditText.setText("");
        }
        else if (s.length() == 1)
        {
            // setDigitAt receives the text and a zero-based index, which is one less than the box
            // number.
            CommonUtils.setDigitAt(s, 0, new StringBuilder(), "", mPinFirstDigitEditText);
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        }
        else if (s.length() == 2)
        {
            CommonUtils.setDigitAt(s, 1, new StringBuilder(), "", mPinSecondDigitEditText);
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        }
        else if (s.length() == 3)
        {
            CommonUtils.setDigitAt(s, 2, new StringBuilder(), "", mPinThirdDigitEditText);
            mPinForthDigitEditText.setText("");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        }
        else if (s.length() == 4)
        {
            CommonUtils.setDigitAt(s, 3, new StringBuilder(), "", mPinForthDigitEditText);
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        }
        else if (s.length() == 5)
        {
            CommonUtils.setDigitAt(s, 4, new StringBuilder(), "", mPinFifththDigitEditText);
            mPinSixthDigitEditText.setText("");
        }
        else if (s.length() == 6)
        {
            // The sixth digit completes the code, so the keyboard is closed; any view in the
            // dialog's window works for that.
            CommonUtils.setDigitAt(s, 5, new StringBuilder(), "", mPinSixthDigitEditText);
            hideKeyboard(mPinForthDigitEditText);
        }
    }

    /**
     * Pull-to-refresh only reloads the two feed fragment types. Online, the fragment's paging
     * state is reset and a full reload starts with the spinner on. Offline, the fragment's refresh
     * flag is cleared and the spinner is stopped. Other fragments return before anything changes,
     * which is safe because refresh is disabled for them.
     */
    @Override
    public void onRefresh()
    {
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        currentFragment = fragment;
        if (fragment instanceof FeedsFragment)
        {
            // The spinner is turned on here, and the fragment is expected to turn it off when its
            // reload ends.
            if (AppUtils2.isNetworkAvailable(this))
            {
                swipeRefresh.setRefreshing(true);
                FeedsFragment feedsFragment = (FeedsFragment) currentFragment;
                feedsFragment.isRefreshing = true;
                // Paging counters are reset, so the reload starts again from the first page.
                feedsFragment.lastPostId = "";
                feedsFragment.firstVisibleItem = 0;
                feedsFragment.lastLoadedCount = 0;
                feedsFragment.visibleItemCount = 0;
                feedsFragment.reloadFeeds(true);
                return;
            }
            ((FeedsFragment) currentFragment).isRefreshing = false;
        }
        else
        {
            // Only the app.nordenix.FeedsFragment is handled past this point; any other type
            // returns with the spinner unchanged.
            if (!(fragment instanceof app.nordenix.FeedsFragment))
            {
                return;
            }
            if (AppUtils2.isNetworkAvailable(this))
            {
                swipeRefresh.setRefreshing(true);
                app.nordenix.FeedsFragment userFeedsFragment = (app.nordenix.FeedsFragment) currentFragment;
                userFeedsFragment.refreshing = true;
                userFeedsFragment.lastPostId = "";
                userFeedsFragment.firstVisibleItem = 0;
                userFeedsFragment.lastItemCount = 0;
                userFeedsFragment.visibleItemCount = 0;
                userFeedsFragment.startLoading(true);
                return;
            }
            ((app.nordenix.FeedsFragment) currentFragment).refreshing = false;
        }
        // Reached only offline: the spinner started by the swipe is stopped.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Navigates to a screen named by a label from the tabs, the drawer list or other callers.
     * First it hides most toolbar widgets and closes any open search. Then each case shows its own
     * widgets, sets currentFragment and picks a title. Labels that keep a non-empty title also
     * highlight their tab, and whatever currentFragment then holds is committed with a back-stack
     * entry. Pull-to-refresh is finally enabled only for the two feed types.
     */
    @SuppressLint("RestrictedApi")
    public void selectMenuItem(String menuItem)
    {
        // Starts from a clean toolbar, so each case only needs to switch on what its screen uses.
        feedsToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        refreshIcon.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        postFab.setVisibility(View.GONE);
        postFabIcon.setVisibility(View.GONE);
        postFab.setImageResource(R.mipmap.writeicon);
        filterLayout.setVisibility(View.GONE);
        upperPanelMain.setVisibility(View.GONE);
        toolbarSubtitleText.setVisibility(View.GONE);
        downArrow.setVisibility(View.GONE);
        toolbarTitleText.setVisibility(View.GONE);
        // An open search is collapsed and "searched_query" cleared, so the next screen does not
        // start filtered.
        if (!searchView.isIconified())
        {
            titleLayout.setVisibility(View.VISIBLE);
            menuItem.equalsIgnoreCase("Videos");
            refreshIcon.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.VISIBLE);
            searchView.setIconified(true);
            searchView.onActionViewCollapsed();
            AppPreferences.getInstance().putString("searched_query", "");
        }
        // The default "Courses" stays for cases that never change title, such as "Videos" and
        // "Courses", so they still highlight their tab.
        String title = "Courses";
        Intent intent;
        switch (menuItem)
        {
            // Logout clears the saved subtitle tag before asking for confirmation, so the tag is
            // gone even if the user answers No.
            case "Logout":
                filterLayout.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("subtitle")))
                {
                    AppPreferences.getInstance().putString("subtitle", "");
                    toolbarSubtitleText.setVisibility(View.GONE);
                }
                showConfirmDialog(this, getString(R.string.logout_title), getString(R.string.logout_confirmation_message));
                title = "";
                break;

            // "Videos" clears "came_from_Explore" and navigatingAway before creating the video
            // list.
            case "Videos":
                filterLayout.setVisibility(View.VISIBLE);
                toolbarSubtitleText.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                downArrow.setVisibility(View.VISIBLE);
                AppPreferences.getInstance().putString("came_from_Explore", "");
                AppUtils2.navigatingAway = false;
                currentFragment = VideoListFragment.newInstance();
                break;

            // The Courses tab is highlighted here, and again below through the default title.
            case "Courses":
            case "All Courses":
                filterLayout.setVisibility(View.VISIBLE);
                toolbarSubtitleText.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                downArrow.setVisibility(View.VISIBLE);
                selectBottomTab("Courses");
                AppUtils2.navigatingAway = false;
                currentFragment = CoursesFragment.newInstance("", "");
                break;

            case "Rate Us":
                filterLayout.setVisibility(View.VISIBLE);
                AppUtils2.rateApp(this);
                title = "";
                break;

            // Home: the post buttons stay hidden and a new HomeFragment is created. The subtitle
            // is rebuilt from the saved tag and feed preference, and title is emptied so that no
            // second tab highlight runs.
            case "Specialities":
                filterLayout.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                postFabIcon.setVisibility(View.GONE);
                postFab.setVisibility(View.GONE);
                upperPanelMain.setVisibility(View.GONE);
                selectBottomTab("Specialities");
                toolbarSubtitleText.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
                currentFragment = HomeFragment.newInstance();
                toolbarSubtitleText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.home));
                // Example: tag text "Biology" with preference "Exam" shows "Biology / Exam"; with
                // no preference, only "Biology" is shown.
                if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("subtitle")))
                {
                    try
                    {
                        String subTitle = AppPreferences.getInstance().getString("subtitle");
                        feedPreference = AppPreferences.getInstance().getString("feedpreference");
                        new JSONObject(subTitle).toString();
                        subtitleTags = new Gson().fromJson(new JSONObject(subTitle).toString(), Tags.class);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    if (subtitleTags != null && !TextUtils.isEmpty(feedPreference))
                    {
                        toolbarSubtitleText.setText(String.format("%s / %s", subtitleTags.getText(), feedPreference));
                    }
                    else
                    {
                        Tags tags = subtitleTags;
                        if (tags != null)
                        {
                            toolbarSubtitleText.setText(String.format("%s", tags.getText()));
                        }
                    }
                    toolbarSubtitleText.setVisibility(View.VISIBLE);
                    title = "";
                    break;
                }
                if (!CommonUtils.isPreferenceEmpty("feedpreference"))
                {
                    toolbarSubtitleText.setVisibility(View.VISIBLE);
                    toolbarSubtitleText.setText(String.format("%s", AppPreferences.getInstance().getString("feedpreference")));
                }
                title = "";
                break;

            case "Privacy Policy":
                filterLayout.setVisibility(View.VISIBLE);
                AppUtils2.openUrl(this, "https://www.learning-portal.example/?page_id=2658");
                title = "";
                break;

            // Settings and Feedback hide the filter bar, because those screens have nothing to
            // filter.
            case "App Settings":
                filterLayout.setVisibility(View.GONE);
                title = getString(R.string.appSettings);
                currentFragment = AppSettingsFragment.newInstance();
                break;

            case "Feedback":
                title = getString(R.string.feedback);
                filterLayout.setVisibility(View.GONE);
                currentFragment = HelpSupportFragment.newInstance();
                break;

            case "Reward Points":
                title = getString(R.string.rewardsCoin);
                currentFragment = RewardsFragment.newInstance();
                break;

            // The feed list: the post buttons and the top panel are shown. If a FeedsFragment is
            // already current it is scrolled to the top rather than recreated; the subtitle is
            // then rebuilt as on the home screen.
            case "study":
            {
                filterLayout.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                postFab.setVisibility(View.VISIBLE);
                postFabIcon.setVisibility(View.VISIBLE);
                upperPanelMain.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.feeds));
                title = getString(R.string.app_name);
                // currentFragment is checked before it is reassigned, so a second tap on the tab
                // reuses the existing list.
                Fragment fragment = currentFragment;
                if (fragment != null && fragment instanceof FeedsFragment)
                {
                    ((FeedsFragment) fragment).feedRecyclerView.scrollToPosition(0);
                }
                else
                {
                    currentFragment = FeedsFragment.newInstance();
                }
                // A saved subtitle tag breaks out of the case right after the subtitle is set; the
                // feed-preference-only subtitle below runs only without a tag.
                if (!CommonUtils.isPreferenceEmpty("subtitle"))
                {
                    try
                    {
                        String subTitle = AppPreferences.getInstance().getString("subtitle");
                        feedPreference = AppPreferences.getInstance().getString("feedpreference");
                        new JSONObject(subTitle).toString();
                        subtitleTags = new Gson().fromJson(new JSONObject(subTitle).toString(), Tags.class);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    if (subtitleTags != null && !TextUtils.isEmpty(feedPreference))
                    {
                        toolbarSubtitleText.setText(String.format("%s / %s", subtitleTags.getText(), feedPreference));
                    }
                    else
                    {
                        Tags tags = subtitleTags;
                        if (tags != null)
                        {
                            toolbarSubtitleText.setText(String.format("%s", tags.getText()));
                        }
                    }
                    toolbarSubtitleText.setVisibility(View.VISIBLE);
                    break;
                }
                if (!CommonUtils.isPreferenceEmpty("feedpreference"))
                {
                    toolbarSubtitleText.setVisibility(View.VISIBLE);
                    toolbarSubtitleText.setText(String.format("%s", AppPreferences.getInstance().getString("feedpreference")));
                }
                break;
            }

            // Saved Notes shows the NordeNix home and highlights its tab directly, then empties
            // title so that the highlight is not repeated below.
            case "Saved Notes":
                filterLayout.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                selectBottomTab("Saved Notes");
                currentFragment = NordeNixHomeFragment.newInstance();
                title = "";
                break;

            // The PROFILE label opens the registration fragment in PROFILE mode under the title
            // "Study".
            case "PROFILE":
                filterLayout.setVisibility(View.VISIBLE);
                currentFragment = RegistrationFragment.newInstance("PROFILE");
                title = "Study";
                break;

            // These entries start CourseActivity in the matching mode and empty the title, so no
            // tab changes.
            case "My Courses":
                intent = new Intent(this, CourseActivity.class);
                intent.putExtra("frag_type", "My Courses");
                startActivity(intent);
                title = "";
                break;

            case "My Scorecard":
                intent = new Intent(this, CourseActivity.class);
                intent.putExtra("frag_type", "My Scorecard");
                startActivity(intent);
                title = "";
                break;

            case "Terms And Condition":
                filterLayout.setVisibility(View.VISIBLE);
                AppUtils2.openUrl(this, "http://www.medical-portal.example/terms_and_conditions.php");
                title = "";
                break;

            case "Doubts":
                filterLayout.setVisibility(View.VISIBLE);
                title = getString(R.string.doubts);
                currentFragment = DoubtsFragment.newInstance();
                break;

            // Unknown labels only reset the toolbar and re-commit whatever currentFragment holds.
            default:
                title = "";
                break;
        }
        // A non-empty title highlights the tab for this label and sets the toolbar title; the
        // title view itself was hidden at the top of this method.
        if (title != "")
        {
            selectBottomTab(menuItem);
            toolbarTitleText.setText(title);
        }
        // Commits the fragment chosen above with a back-stack entry, so the back button returns to
        // the previous screen.
        Fragment fragment = currentFragment;
        if (fragment != null)
        {
            if (fragment instanceof FeedsFragment)
            {
                // When feeds are cached offline, the fragment is told through
                // setNewInstance(false) before it is attached.
                if ((ArrayList) AppUtils2.getCache(this).get("offline_feeds") != null)
                {
                    ((FeedsFragment) currentFragment).setNewInstance(false);
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment).addToBackStack("Feeds").commit();
                downArrow.setVisibility(View.VISIBLE);
            }
            else
            {
                // The down arrow appears only on the feed and video list screens.
                if (fragment instanceof VideoListFragment)
                {
                    downArrow.setVisibility(View.VISIBLE);
                }
                else
                {
                    downArrow.setVisibility(View.GONE);
                }
                // Named by class: the profile's sub-screens pop back to "RegistrationFragment".
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment).addToBackStack(currentFragment.getClass().getSimpleName()).commit();
            }
        }
        Fragment shownFragment = currentFragment;
        // Refresh is turned off for non-feed screens, because onRefresh ignores them.
        if (!(shownFragment instanceof FeedsFragment) && !(shownFragment instanceof app.nordenix.FeedsFragment))
        {
            swipeRefresh.setEnabled(false);
            swipeRefresh.setRefreshing(false);
        }
        else
        {
            swipeRefresh.setEnabled(true);
        }
    }

    /**
     * Wires the toolbar search. Opening it hides the toolbar chrome. Submitting stores the query,
     * under "course_searched_query" on the course list and "searched_query" elsewhere, then
     * reloads with source 0. Closing clears the same key and reloads with source 1.
     */
    public void setupSearchView()
    {
        (searchView = findViewById(R.id.searchSV)).setOnCloseListener(new SearchView.OnCloseListener()
        {
            @SuppressLint("RestrictedApi")
            @Override
            public boolean onClose()
            {
                // The container is read again, so the reload goes to the screen actually showing.
                fragmentManager = getSupportFragmentManager();
                currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
                titleLayout.setVisibility(View.VISIBLE);
                if (currentFragment instanceof NordeNixHomeFragment)
                {
                    postFab.setVisibility(View.VISIBLE);
                }
                postFabIcon.setVisibility(View.GONE);
                filterLayout.setVisibility(View.VISIBLE);
                // The course list keeps its own query key, so clearing the course search leaves
                // the feed query untouched and the other way round.
                if (currentFragment instanceof CourseListFragment)
                {
                    AppPreferences.getInstance().putString("course_searched_query", "");
                }
                else
                {
                    AppPreferences.getInstance().putString("searched_query", "");
                }
                // Source 1 marks a clear: the All Courses list turns pagination off while it
                // reloads unfiltered.
                applySearchQuery(currentFragment, 1);
                // Returning false lets the SearchView collapse itself as usual.
                return false;
            }
        });
        // Opening the search hides the title, filter and post controls, so the expanded field can
        // use the toolbar width.
        searchView.setOnSearchClickListener(new View.OnClickListener()
        {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v)
            {
                searchView.setFocusable(true);
                refreshIcon.setVisibility(View.GONE);
                postFab.setVisibility(View.GONE);
                postFabIcon.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                filterCircle.setVisibility(View.GONE);
            }
        });
        // The AppCompat search plate draws an underline background; making it transparent removes
        // that line.
        searchView.findViewById(R.id.search_plate).setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        searchView.setQueryHint("Search here");
        // Queries are applied only on submit; typing alone does nothing, because onQueryTextChange
        // returns false without acting.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // The visible fragment decides which preference key holds the query.
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (currentFragment instanceof CourseListFragment)
                {
                    AppPreferences.getInstance().putString("course_searched_query", query);
                }
                else
                {
                    AppPreferences.getInstance().putString("searched_query", query);
                }
                // Source 0 marks a submit, so the All Courses list pages through the filtered
                // results.
                applySearchQuery(currentFragment, 0);
                AppUtils2.hideKeyboard(BaseABNavActivity.this);
                // Returning false leaves the SearchView's default submit handling in place after
                // this listener runs.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                return false;
            }
        });
        // Registers this activity's searchable configuration with the view.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    }

    /**
     * Opens the post options from the feed's top panel. It mirrors showFeedBottomSheet, except
     * that it wires the upload-image row as well, skips the NordeNix check and the intro screen,
     * and shows the sheet once at the end for either layout.
     */
    public void showPostOptions()
    {
        bottomSheetDialog = new BottomSheetDialog(this, R.style.videosheetDialogTheme);
        // A missing or blank mobile number routes the user to number entry and the OTP flow before
        // any post type is offered.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getUser().getMobile()) || TextUtils.isEmpty(AppPreferences.getInstance().getUser().getMobile().trim()))
        {
            bottomSheetDialog.setContentView(R.layout.dialog_change_mobile_number);
            final EditText mobileEditText = bottomSheetDialog.findViewById(R.id.mobileET);
            Button verifyBtn = bottomSheetDialog.findViewById(R.id.verifyBtn);
            Button cancelBtn = bottomSheetDialog.findViewById(R.id.cancelBtn);
            final CountryCodePicker countryCodePicker = bottomSheetDialog.findViewById(R.id.ccp);
            verifyBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (!TextUtils.isEmpty(mobileEditText.getText()))
                    {
                        if ((mobileEditText.getText().toString().length() < 10) || (mobileEditText.getText().toString().length() > 13))
                        {
                            Toast.makeText(BaseABNavActivity.this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        countryCode = countryCodePicker.getSelectedCountryCode();
                        mobileNumber = mobileEditText.getText().toString();
                        otpAction = "";
                        sendMobileOtp(BaseABNavActivity.this);
                        bottomSheetDialog.dismiss();
                    }
                    else
                    {
                        Toast.makeText(BaseABNavActivity.this, getResources().getString(R.string.mobileverification_verificationmessage), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    bottomSheetDialog.dismiss();
                }
            });
        }
        else
        {
            // The post sheet here also has the upload-image row, which the shared listener maps to
            // post type 4.
            bottomSheetDialog.setContentView(R.layout.feed_bottom_sheet);
            LinearLayout postAQLL = bottomSheetDialog.findViewById(R.id.bs_post_a_query_LL);
            LinearLayout shareMcqLL = bottomSheetDialog.findViewById(R.id.bs_share_mcq_LL);
            LinearLayout uploadImageLL = bottomSheetDialog.findViewById(R.id.bs_upload_image_LL);
            LinearLayout shareInfoLL = bottomSheetDialog.findViewById(R.id.bs_share_info_LL);
            LinearLayout shareExpLL = bottomSheetDialog.findViewById(R.id.bs_share_exam_exp_LL);
            LinearLayout uploadVideosLL = bottomSheetDialog.findViewById(R.id.bs_upload_videos_LL);
            postAQLL.setOnClickListener(bottomSheetClickListener);
            shareMcqLL.setOnClickListener(bottomSheetClickListener);
            shareInfoLL.setOnClickListener(bottomSheetClickListener);
            shareExpLL.setOnClickListener(bottomSheetClickListener);
            uploadVideosLL.setOnClickListener(bottomSheetClickListener);
            uploadImageLL.setOnClickListener(bottomSheetClickListener);
        }
        // One show call serves both layouts chosen above.
        bottomSheetDialog.show();
    }

    /**
     * Lists every main category name in a popup anchored to the given view; picking one shows the
     * name, makes the matching category the active stream, clears the subtitle tag and reloads
     * home. It requires masterRegistrationResponse, which is set only after
     * fetchMasterRegistration succeeds.
     */
    public void showPopMenuForStream(View btnStream)
    {
        PopupMenu popup = new PopupMenu(this, btnStream);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                streamText.setText(item.getTitle().toString());
                // Matching is by display name, so two categories with the same name are both
                // selected in list order, and the last one ends up as the saved stream.
                for (StreamResponse response : masterRegistrationResponse.getMain_category())
                {
                    if (response.getText_name().equals(item.getTitle().toString()))
                    {
                        selectStream(response);
                        AppPreferences.getInstance().putString("subtitle", "");
                        selectMenuItem("Specialities");
                    }
                }
                return false;
            }
        });
        // Menu items are added in the server's category order, and their titles are exactly the
        // names matched above.
        for (StreamResponse response : masterRegistrationResponse.getMain_category())
        {
            popup.getMenu().add(response.getText_name());
        }
        popup.show();
    }

    /**
     * Finds the saved stream among the loaded categories and activates it. Each category matching
     * either the saved id or the user's registered master id is passed to selectStream, so with
     * several matches the last one wins. The matched name is then shown in streamText.
     */
    public void selectSavedStream()
    {
        String lastStreamId = AppPreferences.getInstance().getString("moderator_selected_stream");
        for (int i = 0; i < masterRegistrationResponse.getMain_category().size(); i++)
        {
            // && binds tighter than ||, so a category matches either when the saved id and the
            // user's master id are both non-empty and the master id equals it, or when the saved
            // id equals it. Example: saved "3", master "5", categories 3 and 5: both match, and
            // stream ends as 5.
            if (!TextUtils.isEmpty(lastStreamId) && !TextUtils.isEmpty(currentUser.getUser_registration_info().getMaster_id())
                    && currentUser.getUser_registration_info().getMaster_id().equals(masterRegistrationResponse.getMain_category().get(i).getId())
                    || lastStreamId.equals(masterRegistrationResponse.getMain_category().get(i).getId()))
            {
                selectStream(stream = masterRegistrationResponse.getMain_category().get(i));
            }
        }
        // With no match, stream keeps its earlier value, and the label updates only if there is
        // one.
        StreamResponse selectedStream = stream;
        if (selectedStream != null)
        {
            streamText.setText(selectedStream.getText_name());
        }
    }

    /**
     * Single-entry popup from the toolbar dots; picking its only item opens the app rating flow.
     */
    public void showRateUsMenu(ImageView anchor)
    {
        PopupMenu popup = new PopupMenu(this, anchor, 112);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                AppUtils2.rateApp(BaseABNavActivity.this);
                return true;
            }
        });
        popup.getMenu().add(getResources().getString(R.string.rate_us));
        popup.show();
    }

    /**
     * Hook for subclasses; loadTags calls it with a copy of the current tags, which can be empty.
     */
    public void onTagsLoaded(ArrayList<Tags> tags)
    {
    }

    /**
     * Does nothing when the dialog has not been created yet, so it is safe to call before onCreate
     * has finished.
     */
    public void showLoading()
    {
        LoadingDialog dialog = loadingDialog;
        if (dialog != null)
        {
            dialog.show();
        }
    }

    /**
     * Subclass setup that onCreate calls after the views are bound and before getHomeFragment.
     */
    public abstract void setupFragments();

    /**
     * Opens the soft keyboard for a view that has just taken focus; null is ignored.
     */
    public void showKeyboard(EditText view)
    {
        if (view == null)
        {
            return;
        }
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    /**
     * Reloads the visible list after a search change. Source 0 means a submitted query, and any
     * other value means a cleared one. Both feed types reset their paging state and reload from
     * the first page. The course list reloads only in "All Courses" mode, with pagination on for a
     * submit and off for a clear. The video list and all other fragments are left as they are.
     */
    public void applySearchQuery(Fragment fragment, int source)
    {
        // The paging counters go back to zero, so the reload is not stitched onto the previous
        // results.
        if (fragment instanceof FeedsFragment)
        {
            FeedsFragment feedsFragment = (FeedsFragment) fragment;
            feedsFragment.isRefreshing = true;
            feedsFragment.lastPostId = "";
            feedsFragment.firstVisibleItem = 0;
            feedsFragment.lastLoadedCount = 0;
            feedsFragment.visibleItemCount = 0;
            feedsFragment.reloadFeeds(true);
        }
        // The second feed type has its own field names but follows the same reset-then-reload
        // steps.
        if (fragment instanceof app.nordenix.FeedsFragment)
        {
            app.nordenix.FeedsFragment userFeedsFragment = (app.nordenix.FeedsFragment) fragment;
            userFeedsFragment.refreshing = true;
            userFeedsFragment.lastPostId = "";
            userFeedsFragment.firstVisibleItem = 0;
            userFeedsFragment.lastItemCount = 0;
            userFeedsFragment.visibleItemCount = 0;
            userFeedsFragment.startLoading(true);
        }
        else if (!(fragment instanceof VideoListFragment))
        {
            if (fragment instanceof CourseListFragment)
            {
                CourseListFragment courseListFragment = (CourseListFragment) fragment;
                // Course lists in any other mode ignore search changes.
                if (courseListFragment.fragType.equals("All Courses"))
                {
                    // Example: submitting a query (0) sets paginationEnabled to true, and closing
                    // the search (1) sets it to false before loadData(true).
                    if (source == 0)
                    {
                        courseListFragment.paginationEnabled = true;
                    }
                    else
                    {
                        courseListFragment.paginationEnabled = false;
                    }
                    courseListFragment.lastCourseId = "";
                    courseListFragment.firstVisibleItem = 0;
                    courseListFragment.previousTotalItemCount = 0;
                    courseListFragment.visibleItemCount = 0;
                    courseListFragment.loadData(true);
                    return;
                }
            }
        }
    }

    /**
     * Turns off the toolbar's up arrow and turns on the title text of the support action bar.
     */
    public void configureActionBar()
    {
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
}

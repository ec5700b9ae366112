/*
 * Runs the home screen of a study app. When its view is created, it reads cached master data and
 * sends the master request, then the dashboard request. From the responses it fills a banner
 * pager, a featured video card, a featured quiz card, up to two last-session video rows and a menu
 * grid. Two request paths coexist: Retrofit calls enqueued directly (master data, notification
 * videos, video links) and ApiRequest calls, whose URL picks both the request built in
 * createRequest and the branch that handles it in onSuccess. Shared fields such as
 * currentVideoUrl, currentVideoToken, pendingVideoIndex, fromVideoList, firstPlayPending,
 * rewardType and mainCategoryId carry state from click handlers to those callbacks, so each must
 * be set before the request that reads it is sent. The selected main category, held in
 * preferences, the cache and the static selectedMainCategoryId, decides which banners show and
 * which dashboard data is requested.
 */
package app.course.singlestudy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.CustomViews.QuizWebView;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.FreeVideos.FreeVideosActivity;
import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.Model.Banner;
import com.zalvaNo.main.app.Model.Courses.Cards;
import com.zalvaNo.main.app.Model.Courses.quiz.QuizModel;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.Practice.Modal.home.FeatureQuiz;
import com.zalvaNo.main.app.Practice.Modal.home.FeatureVideo;
import com.zalvaNo.main.app.Practice.Modal.home.HomePojo;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterFeedsHitResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.zalvaNo.main.app.video.Activity.LiveStreamingYoutube;
import com.zalvaNo.main.app.video.Activity.YouTubeCustomized;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;

import app.common.CommonUtils;

import app.adapter.BannerPagerAdapter;
import app.courses.adapter.CardGridAdapter;
import app.nordenix.NordeNixHomeFragment;
import app.course.holder.cookies.CloudFrontCookies;
import app.course.curriculum.SliderFragment;
import app.study.detail.StudyFragment;
import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.FixedDurationScroller;
import app.ui.util.UrlSigner;
import app.network.endpoints.ApiRequest;
import app.network.ApiClient;
import app.network.SessionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity is cast both to BaseABNavActivity and to FeedsActivity throughout, so this
 * fragment only works inside an activity that is both. It serves as its own ApiRequest callback
 * and as the click listener of the category popup menu.
 */
public class HomeFragment extends Fragment implements ApiRequest.ApiCallback, PopupMenu.OnMenuItemClickListener {
  private static final String TAG = "HomeFragment";
  /**
   * Rebuilt on every dot refresh, with one indicator per banner of whichever list was drawn last.
   * Nothing else keeps a reference to the old views.
   */
  public ImageView[] dotViews;
  public ArrayList<Cards> menuCards;
  public TextView quizText;
  public RelativeLayout viewPagerLayout;
  /**
   * Keyed by main category, each key holding its sub-category list, and read from the app cache
   * entry "category". Only the keys are used here, copied into mainCategory in map order.
   */
  public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> categoryMap;
  public ViewPager bannerPager;
  /**
   * Set to true once the user picks a category from the toolbar popup. From then on,
   * fetchDashboard redraws the headline from currentCategoryName before each dashboard request.
   */
  public Boolean categoryChosen = false;
  public LinearLayout dotsLayout;
  public RelativeLayout lastSessionLayout;
  /**
   * Read by createRequest for the reward endpoint: "video" sends type 2, "test" sends type 1, and
   * any other value makes createRequest return null.
   */
  public String rewardType;
  public int selectedIndex;
  /**
   * Sent as main_id with the dashboard request. It is overwritten by loadCategories,
   * onMenuItemClick and onViewCreated, so its value at request time depends on which of these ran
   * last.
   */
  public String mainCategoryId;
  public ArrayList<SubStreamResponse> subCategories;
  public boolean refreshing;
  public TextView videoText;
  public StreamResponse selectedCategory;
  public String selectedCategoryName = "All";
  public Button actionButton;
  /**
   * Holds "1" when the featured quiz state is "1" and "0" otherwise. It is set in the dashboard
   * branch of onSuccess and forwarded as the result_view extra when the quiz screen opens.
   */
  public String quizResultView = "0";
  /**
   * Second argument of the master request. Only its initial empty value is assigned in this class.
   */
  public String masterHitParam = "";
  public GridView menuGrid;
  /**
   * Static, so it outlives this fragment instance and is shared with any other instance. Banner
   * filtering keeps only banners whose main stream id matches it, ignoring case.
   */
  public static String selectedMainCategoryId;
  public String playbackUrl;
  public RoundedImageView videoImage;
  public TextView examNameText;
  /**
   * The file URL whose playable link is being requested. Both the Retrofit video-link call and the
   * ApiRequest built in createRequest read it, so it must be assigned before either request is
   * sent.
   */
  public String currentVideoUrl = "";
  public MasterFeedsHitResponse masterFeedsResponse;
  public TextView userNameText;
  public CardView featureVideoCard, quizCard;
  public TextView videoHeading;
  public TextView percentage2Text;
  public FragmentManager childFragmentManager;
  public Activity activity;
  public SwipeRefreshLayout swipeRefresh;
  /**
   * Set to "0" by the first last-session play button; no code in this class reads it back.
   */
  public String pendingType;
  /**
   * Index into videos of the last-session entry being played. The video-link branch of onSuccess
   * reads it when fromVideoList is true to store the tile id and pass the Video to the player.
   */
  public int pendingVideoIndex;
  /**
   * True when playback was started from a last-session row, so the link response plays with the
   * Video object. False when the featured video started it, so only the URL is passed.
   */
  public boolean fromVideoList = false;
  /**
   * Set by the last-session play buttons and cleared after one link response uses it. While it is
   * true the signing token comes from currentVideoToken; otherwise it comes from featureVideo.
   */
  public boolean firstPlayPending = false;
  public ImageView playVideoButton;
  public ImageView playButton;
  public TextView videoSubHeading;
  public TextView percentage1Text;
  public RoundedImageView lastSessionImage1;
  public TextView viewAllText;
  public ImageView playVideo2Button;
  public View midView;
  public RelativeLayout firstVideoLayout;
  public RelativeLayout secondVideoLayout;
  public RoundedImageView lastSessionImage2;
  public RelativeLayout aboveHeadingLayout;
  public TextView videoSubHeading2;
  public TextView quizText2;
  public String unusedText = "";
  public TextView video2Text;
  public boolean unusedFlag = false;
  /**
   * Static token of the last-session video whose link was requested. The video-link branch of
   * onSuccess reads it to sign the returned URL when firstPlayPending is set.
   */
  public static String currentVideoToken;
  public TextView minuteCountText;
  public TextView videoHeading2;
  public ProgressBar secondVideoProgress;
  public ProgressBar videoProgress;
  public TextView adText;
  /**
   * Featured video and quiz from the latest dashboard response. They stay null until that response
   * arrives, and the play and quiz buttons read them.
   */
  public FeatureVideo featureVideo;
  public FeatureQuiz featureQuiz;
  /**
   * Last-session videos from the dashboard response. It starts as an empty list in onViewCreated,
   * and the two play buttons read indices 0 and 1 from it.
   */
  private ArrayList<Video> videos;
  private ArrayList<StreamResponse> mainCategory;
  /**
   * bannereUrls holds every banner from the master response. newbannereUrls holds the subset for
   * the selected main category and is the list the pager and dots actually show.
   */
  private ArrayList<Banner> bannereUrls, newbannereUrls = new ArrayList<>();
  /**
   * Static category name used as the coloured prefix of the headline. It is shared across
   * instances and copied from the toolbar subtitle or the chosen menu item.
   */
  public static String currentCategoryName, lastTitle = "", lastSubtitle = "";
  /**
   * Videos returned for a notification. New entries are appended without clearing the list, and
   * the list is passed whole to the live-stream screen as "video_list".
   */
  public ArrayList<Video> videoList;
  private ArrayList<Fragment> mFragmentList = new ArrayList<>();
  /**
   * Index of the banner page last selected, kept in step by the page-change listener below.
   */
  public int currentPage = 0;
  /**
   * Shared by both pager setups. Each page selection records the position and redraws the dots
   * from newbannereUrls, so the dots follow the filtered list even when the unfiltered adapter is
   * showing.
   */
  private ViewPager.OnPageChangeListener viewPagerPageChangeListener =
          new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
              currentPage = position;
              updateMVideoDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
          };
  /**
   * Auto-slide position used by BannerSlideTask. It advances independently of swipes and is reset
   * to 0 when the last page is reached.
   */
  public int bannerAutoIndex = 0;

  /**
   * Clears the dot row and, only when there are two or more banners, adds one unselected dot per
   * banner and then highlights the dot at pos. For example, with 3 banners and pos 1, three dots
   * are added and the middle one is marked. pos must be below bannereUrls.size().
   */
  private void updateBannerDots(int pos) {
    dotsLayout.removeAllViews();
    if (bannereUrls.size() > 1) {
      dotViews = new ImageView[bannereUrls.size()];

      for (int i = 0; i < dotViews.length; i++) {
        dotViews[i] = new ImageView(activity);
        dotViews[i].setImageResource(R.drawable.nonselecteditem_dot);
        dotViews[i].setPadding(5, 5, 5, 0);
        dotsLayout.addView(dotViews[i]);
      }
      if (dotViews.length > 0) dotViews[pos].setImageResource(R.drawable.selecteditem_dot);
    }
  }

  /**
   * Same dot rebuild as updateBannerDots but sized by newbannereUrls, the filtered list. With zero
   * or one filtered banner the row is left empty. pos must be a valid index into that list.
   */
  private void updateMVideoDots(int pos) {
    dotsLayout.removeAllViews();
    if (newbannereUrls.size() > 1) {
      dotViews = new ImageView[newbannereUrls.size()];

      for (int i = 0; i < dotViews.length; i++) {
        dotViews[i] = new ImageView(activity);
        dotViews[i].setImageResource(R.drawable.nonselecteditem_dot);
        dotViews[i].setPadding(5, 5, 5, 0);
        dotsLayout.addView(dotViews[i]);
      }
      if (dotViews.length > 0) dotViews[pos].setImageResource(R.drawable.selecteditem_dot);
    }
  }

  /**
   * Appends a SliderFragment for the filtered banner at pos to mFragmentList. pos must be a valid
   * index into newbannereUrls.
   */
  private void addBannerFragment(int pos) {
    mFragmentList.add(SliderFragment.newInstance(pos, newbannereUrls.get(pos)));
  }

  // swaps the pager's scroller for a custom one via reflection
  private void replaceViewPagerScroller() {
    try {
      Class<?> viewpager = ViewPager.class;
      // Reads ViewPager's private scroller field by name, so this depends on that field existing
      // in the ViewPager version on the classpath.
      Field scroller = viewpager.getDeclaredField("mScroller");
      scroller.setAccessible(true);
      FixedDurationScroller scrollerB = new FixedDurationScroller(bannerPager.getContext());
      scroller.set(bannerPager, scrollerB);
    } catch (Exception ex) {
      // If the field lookup or assignment fails, the exception is printed and the pager keeps its
      // default scroller; no error reaches the caller.
      System.out.print(ex);
    }
  }

  // load the category map from the local storage
  private void loadCategories() {
    // Rebuilt on every call, so repeated calls from onResume and fetchMasterHit do not pile up
    // duplicate categories.
    mainCategory = new ArrayList<>();
    // Returns early when the "category" entry is missing or empty, because index 0 is read below
    // whenever no id was found.
    categoryMap = (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) AppUtils2.getCache(activity).get("category");
    if (categoryMap == null || categoryMap.isEmpty()) return;
    if (categoryMap.keySet() != null) {
      for (StreamResponse stream : categoryMap.keySet()) {
        mainCategory.add(stream);
      }
    }
    // A stored subtitle means a category was chosen before. The cached "exam_pref_title" entry is
    // tried first, then the subtitle is matched by name against the loaded categories.
    if(!AppPreferences.getInstance().getString("subtitle").isEmpty()) {
      selectedCategory = (StreamResponse) AppUtils2.getCache(activity).get("exam_pref_title");
      if(selectedCategory!=null) {
        mainCategoryId = selectedCategory.getId();
        AppPreferences.getInstance().putString("Main_cat_id_for_noti", mainCategoryId);
        selectedMainCategoryId = selectedCategory.getId();
      }
      // A name match replaces mainCategoryId with the matched category's id, but selectedCategory
      // only takes the matched entry when the cache gave none. For example, if the cached title is
      // category A and the subtitle names B, the ids first become A's and are then set to B's,
      // while selectedCategory stays A.
      for(int i=0;i<mainCategory.size();i++) {
        if(AppPreferences.getInstance().getString("subtitle").equals(mainCategory.get(i).getText_name())) {
          mainCategoryId = mainCategory.get(i).getId();
          AppPreferences.getInstance().putString("Main_cat_id_for_noti", mainCategoryId);
          selectedMainCategoryId = mainCategory.get(i).getId();
          if (selectedCategory == null) selectedCategory = mainCategory.get(i);
          break;
        }
      }
    }
    else{
      // With no stored subtitle the first category in map order is the default.
      selectedCategory = mainCategory.get(0);
    }
    // mainCategoryId is a field that keeps its value between calls, so this fallback to index 0
    // runs only while no id has been set by any earlier path.
    if(TextUtils.isEmpty(mainCategoryId)){
      mainCategoryId = mainCategory.get(0).getId();
      AppPreferences.getInstance().putString("Main_cat_id_for_noti", mainCategoryId);
      selectedMainCategoryId = mainCategory.get(0).getId();
      selectedCategory = mainCategory.get(0);
    }
    // Whichever category was settled on is written to the toolbar subtitle, the headline, the
    // stored subtitle and all three id holders, so they agree after this call.
    if (this.selectedCategory != null) {
      ((BaseABNavActivity) activity).toolbarSubtitleText.setText(selectedCategory.getText_name());
      // currentCategoryName is read back from the toolbar view rather than from selectedCategory,
      // so it is whatever text the view holds after setText.
      currentCategoryName = ((BaseABNavActivity) activity).toolbarSubtitleText.getText().toString();
      SpannableString spannableString = new SpannableString(currentCategoryName +" में आपकी सफलता, अब LearnHub का लक्ष्य है| Lets Crack Exams!!!");
      ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.home_color));
      // Colours only the leading category name. For a name of length 3 the span covers characters
      // 0 to 3 and the fixed sentence after it keeps the default colour.
      spannableString.setSpan(foregroundColorSpan, 0, currentCategoryName.length(), 0);
      examNameText.setText(spannableString);
      // Storing the name makes later calls take the subtitle branch above and match this category
      // by name.
      AppPreferences.getInstance().putString("subtitle", String.format("%s", selectedCategory.getText_name()));
      mainCategoryId = selectedCategory.getId();
      AppPreferences.getInstance().putString("Main_cat_id_for_noti", mainCategoryId);
      selectedMainCategoryId = selectedCategory.getId();
    } else {
      ((BaseABNavActivity) activity).toolbarSubtitleText.setText(mainCategory.get(0).getText_name());
      currentCategoryName = ((BaseABNavActivity) activity).toolbarSubtitleText.getText().toString();
      SpannableString spannableString = new SpannableString(currentCategoryName +" में आपकी सफलता, अब LearnHub का लक्ष्य है| Lets Crack Exams!!!");
      ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.home_color));
      spannableString.setSpan(foregroundColorSpan, 0, currentCategoryName.length(), 0);
      examNameText.setText(spannableString);
      AppPreferences.getInstance().putString("subtitle", String.format("%s", mainCategory.get(0).getText_name()));
      mainCategoryId = mainCategory.get(0).getId();
      AppPreferences.getInstance().putString("Main_cat_id_for_noti", mainCategoryId);
      selectedMainCategoryId = mainCategory.get(0).getId();
    }
  }

  // get the dashboard api hit
  private void fetchDashboard() {
    // After a popup choice the headline is rebuilt from currentCategoryName, which onMenuItemClick
    // set to the chosen title.
    if (categoryChosen) {
      SpannableString spannableString = new SpannableString(currentCategoryName +" में आपकी सफलता, अब LearnHub का लक्ष्य है| Lets Crack Exams!!!");
      ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.home_color));
      spannableString.setSpan(foregroundColorSpan, 0, currentCategoryName.length(), 0);
      examNameText.setText(spannableString);
    }
    // Sent through ApiRequest. createRequest builds the body with user_id and main_id, and the
    // dashboard case of onSuccess handles the reply, so mainCategoryId must be current before this
    // call.
    new ApiRequest(this, getContext()).sendRequest("https://app.learnhub.example/index.php/api/fanwall/master_hit/get_dashboard_data", "", true);
  }

  /**
   * Dispatches on video_type: "4" uses live_status, "5" uses is_live, "1" and "2" open the
   * live-stream screen directly, and "0" uses is_vod. Any other type does nothing.
   */
  private void openVideo(Video video) {
    if (video.getVideo_type().equals("4")) {
      if (video.getLive_status() == null) {
        if ("0".equals(video.getLive_status())) {
          Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
        }
      } else if (video.getLive_status().equals("1")
              || video.getLive_status().equals("2")) {
        // A live_status of "1" or "2" opens the live-stream screen with the full videoList, the
        // chosen video and type "video"; other non-null statuses do nothing.
        Intent intent = new Intent(activity, LiveStreamingYoutube.class);
        intent.putExtra("video_list", videoList);
        intent.putExtra("data", video);
        intent.putExtra("type", "video");
        activity.startActivity(intent);
      }
    } else if (video.getVideo_type().equals("5")) {
      // A type "5" video without an is_live value is skipped silently.
      if (video.getIs_live() == null) {
        return;
      }
      if (video.getIs_live().equals("1")) {
        // A link is requested only when getYoutubeId returns null for the file URL. A non-null id
        // shows an invalid-URL toast instead.
        if (AppUtils2.getYoutubeId(video.getFile_url()) == null) {
          // fetchVideoLink reads currentVideoUrl when it builds its call, so this assignment must
          // come before it; the assignment after the call writes the same value again.
          currentVideoUrl = video.getFile_url();
          fetchVideoLink(video);
          currentVideoUrl = video.getFile_url();
        } else {
          Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
        }
      } else Toast.makeText(activity, "Live Streaming not yet started", Toast.LENGTH_SHORT).show();
    } else if (video.getVideo_type().equals("1")
            || (video.getVideo_type().equals("2"))
            || video.getVideo_type().equals("2")) {
      // Types "1" and "2" open the live-stream screen with the same extras as the live case above.
      Intent intent = new Intent(activity, LiveStreamingYoutube.class);
      intent.putExtra("video_list", videoList);
      intent.putExtra("data", video);
      intent.putExtra("type", "video");
      activity.startActivity(intent);
    } else {
      if (video.getVideo_type().equals("0")) {
        // is_vod "0" plays the file URL as a stream without requesting a link; any other is_vod
        // value goes through fetchVideoLink first.
        if (video.getIs_vod().equals("0")) {
          AppUtils2.playVideo(activity, video.getFile_url(), "stream");
        } else {
          currentVideoUrl = video.getFile_url();
          fetchVideoLink(video);
          currentVideoUrl = video.getFile_url();
        }
      }
    }
  }

  // initialise the banner pager
  private void setupBannerPager() {
    // Uses the unfiltered bannereUrls. An empty or missing list hides both the pager and its
    // container.
    if (bannereUrls == null || bannereUrls.size() == 0) {
      bannerPager.setVisibility(View.GONE);
      viewPagerLayout.setVisibility(View.GONE);
    } else{
      bannerPager.setVisibility(View.VISIBLE);
      bannerPager.setClipToPadding(false);
      // A single banner gets 20px side padding and several banners get 40px. With
      // setClipToPadding(false) this lets the neighbouring pages peek in at the edges.
      if (bannereUrls.size() == 1)
        bannerPager.setPadding(20, 10, 20, 0);
      else bannerPager.setPadding(40, 10, 40, 0);
      bannerPager.setPageMargin(20);
      // Dots are drawn for the full list here. The shared page listener redraws them from
      // newbannereUrls on the first swipe.
      updateBannerDots(0);

      BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(activity, bannereUrls, true);
      bannerPager.setAdapter(bannerPagerAdapter);
      bannerPager.addOnPageChangeListener(viewPagerPageChangeListener);
      // timer to auto-advance the banner pager every few seconds
      Timer timer = new Timer();
      // Starts auto-sliding 4000 ms after setup and then every 6000 ms. Each call creates a new
      // Timer that is not cancelled here, so every call adds another sliding task.
      timer.scheduleAtFixedRate(new BannerSlideTask(), 4000, 6000);
      // The custom scroller is installed after the adapter is set, so it applies to the automatic
      // and manual page changes that follow.
      replaceViewPagerScroller();
      addPageChangeListener();
    }
  }
/**
 * Shows only the banners of the selected main category. It uses childFragmentManager, which
 * onCreate sets, so it must not run before onCreate. It makes the container visible again, which a
 * previous empty result may have hidden.
 */
private void setupFilteredBannerPager() {
  if(newbannereUrls == null || newbannereUrls.size() ==0) {
    bannerPager.setVisibility(View.GONE);
    viewPagerLayout.setVisibility(View.GONE);
  }
  else{
    viewPagerLayout.setVisibility(View.VISIBLE);
    bannerPager.setVisibility(View.VISIBLE);
    bannerPager.setClipToPadding(false);
    // A single filtered banner gets 20px side padding and several get 30px.
    if (newbannereUrls.size() == 1)
      bannerPager.setPadding(20, 10, 20, 0);
    else bannerPager.setPadding(30, 10, 30, 0);
    bannerPager.setPageMargin(20);
    updateMVideoDots(0);
    // This adapter comes from app.course.adapter, not the BannerPagerAdapter imported above. It
    // takes the child fragment manager and the filtered list.
    app.course.adapter.BannerPagerAdapter bannerPagerAdapter = new app.course.adapter.BannerPagerAdapter(childFragmentManager,activity, newbannereUrls);
    // ViewPager raises any limit below 1 to 1, so one page on each side is still kept alive.
    bannerPager.setOffscreenPageLimit(0);
    bannerPager.setAdapter(bannerPagerAdapter);
    // Each call adds the same listener object again. Because it only stores the position and
    // redraws the dots, repeated registrations repeat that same work on every page change.
    bannerPager.addOnPageChangeListener(viewPagerPageChangeListener);
  }
}

  // initialise and instantiate the fragment
  public static HomeFragment newInstance() {
    HomeFragment fragment = new HomeFragment();
    return fragment;
  }

  // api interface for hitting get video link
  private void fetchVideoLink(Video video) {
    // Does nothing beyond a long toast when no network is available. Otherwise the request runs
    // asynchronously and this method returns at once.
    if (AppUtils2.isNetworkAvailable(activity)) {
      WebInterface webInterface = ApiClient.createService(WebInterface.class);
      // The request carries currentVideoUrl as it stands at this moment, not the URL of the video
      // argument.
      Call call = webInterface.getcreate_linkfromNotifoication(currentVideoUrl);
      call.enqueue(
              new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                  JSONObject object;
                  // A null body is ignored without any message to the user.
                  if (response.body() != null) {
                    StringBuilder stringBuilder = new StringBuilder(response.body().toString());
                    try {
                      object = new JSONObject(stringBuilder.toString());
                      Gson gson = new Gson();
                      // Success is the string "true". Any other status value, including a missing
                      // one, goes to the session-code handler.
                      if (object.optString("status").equals("true")) {
                        String url, key_pair_id, signature, expires;
                        JSONObject data = object.optJSONObject("data");
                        url = data.optString("link");
                        key_pair_id = data.optString("CloudFront-Key-Pair-Id");
                        signature = data.optString("CloudFront-Signature");
                        expires = data.optString("CloudFront-Expires");
                        String content_type = data.optString("content_type");
                        CloudFrontCookies mediaCookies = new CloudFrontCookies();
                        mediaCookies.setKeyPairId(key_pair_id);
                        mediaCookies.setSignature(signature);
                        mediaCookies.setExpires(expires);
                        // Signing uses the token of the Video passed in, together with the link
                        // returned by the server, and the result is played with that Video
                        // attached.
                        String path = video.getToken();
                        String resourcePath = url;
                        String keyPairId = UrlSigner.getKeyPairId(path);
                        String privateKey = UrlSigner.getSignature(path);
                        String signedUrl =
                                UrlSigner.signUrl(resourcePath, keyPairId, privateKey);
                        AppUtils2.playVideo(activity, signedUrl, video, "stream");
                      } else {
                        // The server's auth_code is handed to SessionUtils, which decides how to
                        // react to the session state.
                        SessionUtils.handleSessionCode(activity, object.optString("auth_code"));
                      }
                    } catch (JSONException e) {
                      e.printStackTrace();
                    }
                  }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                  // Transport failures such as timeouts are passed to the shared CommonUtils
                  // handler with code 0.
                  CommonUtils.handleFailure(t, activity, 0);
                }
              });
    } else {
      Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * TimerTask run by the Timer from setupBannerPager. It reads bannereUrls, so it depends on that
   * list staying non-empty while the timer runs.
   */
  public class BannerSlideTask extends TimerTask {
    @Override
    public void run() {
      // Timer callbacks run on a background thread, and ViewPager may only be changed on the UI
      // thread, so the page change is posted there.
      activity.runOnUiThread(
              new Runnable() {
                @Override
                public void run() {

                  // With 3 banners, items 0 and 1 advance to bannerAutoIndex 1 and 2, and item 2
                  // wraps to 0. The next page comes from bannerAutoIndex rather than the current
                  // item, so after a manual swipe the two can differ.
                  if (bannerPager.getCurrentItem() < bannereUrls.size() - 1) {
                    bannerAutoIndex++;
                    bannerPager.setCurrentItem(bannerAutoIndex);
                  } else if (bannerPager.getCurrentItem() == bannereUrls.size() - 1) {
                    bannerPager.setCurrentItem(0);
                    bannerAutoIndex = 0;
                  }
                }
              });
    }
  }

  /**
   * Sets the grid height to cover all rows so it can sit inside a scrolling parent. It measures
   * only the first item and uses its height for every row.
   */
  private void adjustGridHeight(GridView gv) {
    ListAdapter adapter = gv.getAdapter();
    if (adapter == null) return;
    int itemCount = adapter.getCount();
    int itemHeight = 0;
    int allItemsHeight = 0;

    // Fewer than 4 items fit in one row, so the height of one item is used.
    if (itemCount < 4) {
      View listItem = adapter.getView(0, null, gv);
      listItem.measure(0, 0);
      itemHeight = listItem.getMeasuredHeight();
      allItemsHeight = itemHeight;
    } else {
      View listItem = adapter.getView(0, null, gv);
      listItem.measure(0, 0);
      itemHeight = listItem.getMeasuredHeight();
      // Rows are estimated as (int)(count / 4 + 1). With 8 items that gives 2.0 + 1 = 3 rows; with
      // 5 items it gives (int)2.25 = 2 rows.
      allItemsHeight = itemHeight * ((int) ((itemCount / 4f) + 1f));
    }
    ViewGroup.LayoutParams params = gv.getLayoutParams();
    params.height = allItemsHeight;
    gv.setLayoutParams(params);
  }

  /**
   * Adds a page listener whose three callbacks have empty bodies.
   */
  private void addPageChangeListener() {
    bannerPager.addOnPageChangeListener(
            new ViewPager.OnPageChangeListener() {
              @Override
              public void onPageScrolled(
                      int position, float positionOffset, int positionOffsetPixels) {}

              @Override
              public void onPageSelected(int position) {}

              @Override
              public void onPageScrollStateChanged(int state) {}
            });
  }

  /**
   * The dialog cannot be closed by touching outside it. Only the continue button dismisses it.
   */
  private void showShareGiftPopup() {
    final Dialog dialog = new Dialog(activity);
    dialog.setContentView(R.layout.share_gift_popup);
    dialog.setCanceledOnTouchOutside(false);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    Window window = dialog.getWindow();
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    dialog.show();
    // The button is looked up after show(), once the content view is in place.
    Button continueBtn = dialog.findViewById(R.id.bt_start);
    continueBtn.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                dialog.dismiss();
              }
            });
  }

  /**
   * Unlike the share-gift dialog, this one closes on an outside touch and wires no buttons.
   */
  private void showReferPopup() {
    final Dialog dialog = new Dialog(activity);
    dialog.setContentView(R.layout.refer_popup);
    dialog.setCanceledOnTouchOutside(true);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    Window window = dialog.getWindow();
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    dialog.show();
  }

  /**
   * Loads the videos a notification points to, using the course, tile, topic, subject and file ids
   * held by the FeedsActivity host, and opens the first one.
   */
  private void fetchNotificationVideos() {
    if (AppUtils2.isNetworkAvailable(activity)) {
      WebInterface webInterface = ApiClient.createService(WebInterface.class);
      Call call =
              webInterface.getDataFirstfromNotifoication(
                      CommonUtils.getUserId(),
                      ((FeedsActivity) activity).courseId,
                      "3",
                      ((FeedsActivity) activity).tileType,
                      ((FeedsActivity) activity).tileId,
                      ((FeedsActivity) activity).topicId,
                      ((FeedsActivity) activity).subjectId,
                      ((FeedsActivity) activity).fileId);
      call.enqueue(
              new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                  JSONObject object;
                  if (response.body() != null) {
                    StringBuilder stringBuilder = new StringBuilder(response.body().toString());
                    try {
                      object = new JSONObject(stringBuilder.toString());
                      Gson parser = new Gson();

                      if (object.optString("status").equals("true")) {
                        Video video;

                        JSONObject data = object.getJSONObject("data");
                        // videoList is created only when missing and is never cleared here, so
                        // each call appends to what earlier calls left behind.
                        if (videoList == null) {
                          videoList = new ArrayList<>();
                        }
                        // Each entry of data.list is converted to a Video with Gson. A missing
                        // "list" array would make optJSONArray return null.
                        for (int i = 0; i < data.optJSONArray("list").length(); i++) {
                          video =
                                  parser.fromJson(
                                          data.optJSONArray("list").get(i).toString(), Video.class);
                          videoList.add(video);
                        }

                        // Plays the entry at index 0, which is the first one ever appended to
                        // videoList, not necessarily one from this response.
                        if (videoList.size() != 0) {
                          openVideo(videoList.get(0));
                        }
                      } else {
                        SessionUtils.handleSessionCode(activity, object.optString("auth_code"));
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
   * Fetches the master data. On success it stores it, filters banners, reloads categories and then
   * asks for the dashboard.
   */
  private void fetchMasterHit() {
    if (AppUtils2.isNetworkAvailable(activity)) {
      WebInterface webApiService = ApiClient.createService(WebInterface.class);
      Call call = webApiService.API_GET_MASTER_HIT(CommonUtils.getUserId(), masterHitParam);
      call.enqueue(
              new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                  Gson parser = new Gson();
                  JSONObject object;
                  if (response.body() != null) {
                    StringBuilder stringBuilder = new StringBuilder(response.body().toString());
                    try {
                      object = new JSONObject(stringBuilder.toString());
                      if (object.optBoolean("status")) {
                        AppUtils2.showErrorDialog("https://app.learnhub.example/index.php/api/user/registration/get_all_category_db", activity, 0, 0);
                      }

                      // Success is checked on the string "true", separately from the boolean check
                      // above.
                      if (object.optString("status").equals("true")) {
                        masterFeedsResponse =
                                parser.fromJson(
                                        object.optJSONObject("data").toString(),
                                        MasterFeedsHitResponse.class);
                        // The parsed data object is stored as MasterFeedsHitResponse, and the
                        // whole response is stored again as HomeData, so both caches are refreshed
                        // together.
                        AppPreferences.getInstance()
                                .saveMasterFeedHitResponse(masterFeedsResponse);
                        AppPreferences.getInstance().saveNewHomeData(parser.fromJson(stringBuilder.toString(), com.zalvaNo.main.app.Practice.Modal.newhome.HomeData.class));
                        // An empty or missing banner list keeps the previous bannereUrls rather
                        // than clearing it.
                        if (masterFeedsResponse != null
                                && masterFeedsResponse.getBanner_list() != null
                                && masterFeedsResponse.getBanner_list().size() > 0) {
                          bannereUrls = masterFeedsResponse.getBanner_list();
                        }
                        newbannereUrls = new ArrayList<>();
                        if (bannereUrls != null) {
                          for (int j = 0; j < bannereUrls.size(); j++) {
                            // Filtering uses the static selectedMainCategoryId as it stands before
                            // loadCategories runs on the next lines. getMainStreamId must be
                            // non-null for every banner.
                            if (bannereUrls.get(j).getMainStreamId().equalsIgnoreCase(selectedMainCategoryId)) {
                              newbannereUrls.add(bannereUrls.get(j));
                            }
                          }
                        }
                        // The order matters: loadCategories sets mainCategoryId, and
                        // fetchDashboard sends it as main_id, so reversing these two would request
                        // the dashboard for the old category.
                        setupFilteredBannerPager();
                        loadCategories();
                        fetchDashboard();
                      } else {
                        SessionUtils.handleSessionCode(activity, object.optString("auth_code"));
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

  // builds the request for each api url
  @Override
  public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String requestUrl) {
    // Builds the body for each ApiRequest URL used in this class. A URL with no case returns null.
    switch (requestUrl) {
      case "https://app.learnhub.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
        return (com.koushikdutta.ion.builder.Builders.Any.B)
                com.koushikdutta.ion.Ion.with(activity)
                        .load("https://app.learnhub.example/index.php/api/fanwall/fan_wall/on_request_create_video_link")
                        .setBodyParameter("name", currentVideoUrl);

      case "https://app.learnhub.example/index.php/api/user/user_reward/welcome_study_reward":
        // The same reward URL serves both buttons; rewardType, set just before sendRequest, picks
        // the type parameter.
        if (rewardType.equalsIgnoreCase("video")) {
          com.koushikdutta.ion.builder.Builders.Any.U params =
                  CommonUtils.withUserId(
                                  com.koushikdutta.ion.Ion.with(activity)
                                          .load("https://app.learnhub.example/index.php/api/user/user_reward/welcome_study_reward"),
                                  "user_id");
          return (com.koushikdutta.ion.builder.Builders.Any.B) params.setBodyParameter("type", "2");
        } else if (rewardType.equalsIgnoreCase("test")) {
          com.koushikdutta.ion.builder.Builders.Any.U params =
                  CommonUtils.withUserId(
                                  com.koushikdutta.ion.Ion.with(activity)
                                          .load("https://app.learnhub.example/index.php/api/user/user_reward/welcome_study_reward"),
                                  "user_id");
          return (com.koushikdutta.ion.builder.Builders.Any.B) params.setBodyParameter("type", "1");
        }
        // A rewardType other than "video" or "test" returns no request for the reward URL.
        return null;

      // Uses a 12000 ms timeout and the featured quiz id, so it needs a dashboard response with a
      // quiz to have arrived first.
      case "https://app.learnhub.example/index.php/api/courses/test_series/get_test_series_with_id":
        return (com.koushikdutta.ion.builder.Builders.Any.B)
                CommonUtils.withUserId(
                                com.koushikdutta.ion.Ion.with(activity)
                                                .load("https://app.learnhub.example/index.php/api/courses/test_series/get_test_series_with_id")
                                                .setTimeout(12000),
                                "user_id")
                        .setBodyParameter("test_series_id", featureQuiz.getId());
      // main_id comes from mainCategoryId, read when the request is built rather than when
      // fetchDashboard was called.
      case "https://app.learnhub.example/index.php/api/fanwall/master_hit/get_dashboard_data":
        return (com.koushikdutta.ion.builder.Builders.Any.B)
                CommonUtils.withUserId(
                                com.koushikdutta.ion.Ion.with(activity)
                                        .load("https://app.learnhub.example/index.php/api/fanwall/master_hit/get_dashboard_data"),
                                "user_id")
                        .setBodyParameter("main_id", mainCategoryId);
    }
    return null;
  }


  @Override
  public void onSuccess(JSONObject object, String requestUrl, String operationKey)
          throws JSONException {
    // Dispatches on the same URL strings as createRequest.
    Gson parser = new Gson();
    switch (requestUrl) {
      case "https://app.learnhub.example/index.php/api/fanwall/master_hit/get_dashboard_data":
        // getBoolean throws if status is missing, and the exception leaves through the throws
        // clause.
        if (object.getBoolean("status")) {
          HomePojo homePojo =
                  new Gson().fromJson(object.toString(), HomePojo.class);
          AppPreferences.getInstance().saveHomeData(homePojo);
          // Replaces videos with the server's last sessions. The last-session play buttons index
          // into this list.
          videos = homePojo.getData().getLast_sessions();
          featureVideo = homePojo.getData().getFeatureVideo();
          featureQuiz = homePojo.getData().getFeatureQuiz();
          AppPreferences.getInstance().putString("came_from_Explore", "");
          // The feature play button is disabled in onViewCreated and enabled only here, so it
          // cannot be pressed before featureVideo is loaded.
          playButton.setEnabled(true);
          // The featured card needs a non-null video with a file URL; otherwise it is hidden.
          if (featureVideo == null || featureVideo.getFileUrl() == null) {
            featureVideoCard.setVisibility(View.GONE);
          } else {
            featureVideoCard.setVisibility(View.VISIBLE);
            videoText.setText(featureVideo.getMessage());
            video2Text.setText(featureVideo.getSub_message());
            // A null thumbnail leaves the image unchanged. An empty one loads the local profile
            // placeholder, and any other value is downloaded as a bitmap with placeholder and
            // error images.
            if (featureVideo.getThumbnailUrl() != null) {
              if (featureVideo.getThumbnailUrl().equalsIgnoreCase("")
                      || featureVideo.getThumbnailUrl() == null) {
                com.bumptech.glide.Glide.with(this).load(R.mipmap.user_profile).into(videoImage);
              } else {
                ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) com.koushikdutta.ion.Ion.with(this)
                        .load(featureVideo.getThumbnailUrl()).withBitmap().error(R.mipmap.profile))
                        .placeholder(R.mipmap.profile))
                        .asBitmap()
                        .setCallback(
                                new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                                  @Override
                                  public void onCompleted(Exception error, Bitmap bitmap) {
                                    // Whatever bitmap the callback delivers is set, including the
                                    // case where an error was reported.
                                    videoImage.setImageBitmap(bitmap);
                                  }
                                });
              }
            }
          }

          // The quiz card is hidden when the quiz or its id is missing, and the action button then
          // has no quiz to request.
          if (featureQuiz == null || featureQuiz.getId() == null) {
            quizCard.setVisibility(View.GONE);
          } else {
            quizText.setText(featureQuiz.getMessage());
            quizText2.setText(featureQuiz.getSub_message());
            // State "1" switches the button to view-results and stores "1" for the quiz screen.
            // Any other state offers to start the quiz.
            if (featureQuiz.getState().equals("1")) {
              quizResultView = "1";
              actionButton.setText(activity.getResources().getString(R.string.view_results));
            } else {
              quizResultView = "0";
              actionButton.setText(activity.getResources().getString(R.string.start_quiz));
            }

            quizCard.setVisibility(View.VISIBLE);
            // Question count and minutes are appended to fixed uppercase suffixes.
            adText.setText(featureQuiz.getTotalQuestions() + " QUESTION");
            minuteCountText.setText(featureQuiz.getTimeInMins() + " MINUTES");
          }
          // The last-session section is shown whenever the list has entries; the row layouts below
          // depend on the exact count.
          if (videos.size() != 0) {
            lastSessionLayout.setVisibility(View.VISIBLE);
          } else {
            lastSessionLayout.setVisibility(View.GONE);
          }
          // Exactly two entries fill both rows and the divider between them.
          if (videos.size() == 2) {
            aboveHeadingLayout.setVisibility(View.VISIBLE);
            firstVideoLayout.setVisibility(View.VISIBLE);
            secondVideoLayout.setVisibility(View.VISIBLE);
            midView.setVisibility(View.VISIBLE);
            if (videos.get(0).getThumbnail_url() != null) {
              if (videos.get(0).getThumbnail_url().equalsIgnoreCase("")
                      || videos.get(0).getThumbnail_url() == null) {
                com.bumptech.glide.Glide.with(this).load(R.mipmap.user_profile).into(lastSessionImage1);
              } else {
                ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) com.koushikdutta.ion.Ion.with(this)
                        .load(videos.get(0).getThumbnail_url()).withBitmap().error(R.mipmap.profile))
                        .placeholder(R.mipmap.profile))
                        .asBitmap()
                        .setCallback(
                                new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                                  @Override
                                  public void onCompleted(Exception error, Bitmap bitmap) {
                                    lastSessionImage1.setImageBitmap(bitmap);
                                  }
                                });
              }
            }
            videoHeading.setText(videos.get(0).getTitle());
            // For remaining_time "30" and playtime "120", percentageRemaining(30, 120) returns 75,
            // so the label shows "75%". Integer.valueOf throws NumberFormatException on
            // non-numeric strings.
            percentage1Text.setText(
                    percentageRemaining(
                            Integer.valueOf(videos.get(0).getRemaining_time()),
                            Integer.valueOf(videos.get(0).getPlaytime()))
                            + "%");
            // The progress bar gets the same value as the label, for example 75.
            videoProgress.setProgress(
                    percentageRemaining(
                            Integer.valueOf(videos.get(0).getRemaining_time()),
                            Integer.valueOf(videos.get(0).getPlaytime())));
            videoSubHeading.setText(videos.get(0).getDescription());
            if (videos.get(1).getThumbnail_url() != null) {
              if (videos.get(1).getThumbnail_url().equalsIgnoreCase("")
                      || videos.get(1).getThumbnail_url() == null) {
                com.bumptech.glide.Glide.with(this).load(R.mipmap.user_profile).into(lastSessionImage2);
              } else {
                ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) com.koushikdutta.ion.Ion.with(this)
                        .load(videos.get(1).getThumbnail_url()).withBitmap().error(R.mipmap.profile))
                        .placeholder(R.mipmap.profile))
                        .asBitmap()
                        .setCallback(
                                new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                                  @Override
                                  public void onCompleted(Exception error, Bitmap bitmap) {
                                    lastSessionImage2.setImageBitmap(bitmap);
                                  }
                                });
              }
            }
            videoHeading2.setText(videos.get(1).getTitle());
            percentage2Text.setText(
                    percentageRemaining(
                            Integer.valueOf(videos.get(1).getRemaining_time()),
                            Integer.valueOf(videos.get(1).getPlaytime()))
                            + "%");
            secondVideoProgress.setProgress(
                    percentageRemaining(
                            Integer.valueOf(videos.get(1).getRemaining_time()),
                            Integer.valueOf(videos.get(1).getPlaytime())));
            videoSubHeading2.setText(videos.get(1).getDescription());
          } else if (videos.size() == 1) {
            firstVideoLayout.setVisibility(View.VISIBLE);
            aboveHeadingLayout.setVisibility(View.VISIBLE);
            secondVideoLayout.setVisibility(View.GONE);
            midView.setVisibility(View.GONE);
            if (videos.get(0).getThumbnail_url() != null) {
              if (videos.get(0).getThumbnail_url().equalsIgnoreCase("")
                      || videos.get(0).getThumbnail_url() == null) {
                com.bumptech.glide.Glide.with(this).load(R.mipmap.user_profile).into(lastSessionImage1);
              } else {
                ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) com.koushikdutta.ion.Ion.with(this)
                        .load(videos.get(0).getThumbnail_url()).withBitmap().error(R.mipmap.profile))
                        .placeholder(R.mipmap.profile))
                        .asBitmap()
                        .setCallback(
                                new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                                  @Override
                                  public void onCompleted(Exception error, Bitmap bitmap) {
                                    lastSessionImage1.setImageBitmap(bitmap);
                                  }
                                });
              }
            }
            videoHeading.setText(videos.get(0).getTitle());
            percentage1Text.setText(
                    percentageRemaining(
                            Integer.valueOf(videos.get(0).getRemaining_time()),
                            Integer.valueOf(videos.get(0).getPlaytime()))
                            + "%");
            videoProgress.setProgress(
                    percentageRemaining(
                            Integer.valueOf(videos.get(0).getRemaining_time()),
                            Integer.valueOf(videos.get(0).getPlaytime())));
            videoSubHeading.setText(videos.get(0).getDescription());
          } else {
            // Any size other than 1 or 2 hides both rows, the divider and the heading above them.
            firstVideoLayout.setVisibility(View.GONE);
            secondVideoLayout.setVisibility(View.GONE);
            midView.setVisibility(View.GONE);
            aboveHeadingLayout.setVisibility(View.GONE);
          }
          // Only menu entries whose menu_for equals "1", ignoring case, go into the grid. If none
          // qualify, the grid is hidden even though the server sent entries.
          if (homePojo.getData().getMenuMaster().size() > 0) {
            menuGrid.setVisibility(View.VISIBLE);
            menuCards = new ArrayList<>();
            for (int i = 0; i < homePojo.getData().getMenuMaster().size(); i++) {
              if (homePojo.getData().getMenuMaster().get(i).getMenu_for().equalsIgnoreCase("1")) {
                menuCards.add(homePojo.getData().getMenuMaster().get(i));
              }
            }
            if (menuCards.size() > 0) {
              CardGridAdapter menuGridAdapter = new CardGridAdapter(getContext(), menuCards);
              menuGrid.setAdapter(menuGridAdapter);
              menuGrid.setVerticalScrollBarEnabled(false);
              // Called after setAdapter because adjustGridHeight reads the adapter from the grid.
              adjustGridHeight(menuGrid);
            }
            else{
              menuGrid.setVisibility(View.GONE);
            }
          } else {
            // menuCards is reset to an empty list so grid clicks never read stale cards.
            menuCards = new ArrayList<>();
            menuGrid.setVisibility(View.GONE);
          }
          // Falls back to the host's refresh layout if onCreate has not stored it yet.
          if(swipeRefresh == null) {
            swipeRefresh = ((BaseABNavActivity) getActivity()).swipeRefresh;
          }
          // This is where a pull-to-refresh or refreshData(true) spinner is stopped, after the
          // dashboard has been applied.
          if(swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
            refreshing = false;
          }
        }
        break;

      // Handles video-link replies for both the featured video and the last-session rows;
      // firstPlayPending and fromVideoList tell the two apart.
      case "https://app.learnhub.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
        try {
          String source = activity.getLocalClassName();
          if (object.optString("status").equals("true")) {
            JSONObject data = object.optJSONObject("data");
            String url = data.optString("link");
            String key_pair_id = data.optString("CloudFront-Key-Pair-Id");
            String signature = data.optString("CloudFront-Signature");
            String expires = data.optString("CloudFront-Expires");
            CloudFrontCookies mediaCookies = new CloudFrontCookies();
            mediaCookies.setKeyPairId(key_pair_id);
            mediaCookies.setSignature(signature);
            mediaCookies.setExpires(expires);
            String signedUrl = "";
            // A last-session play signs with currentVideoToken and clears the flag, so the next
            // reply with the flag unset signs with the featured video's token.
            if (firstPlayPending) {
              String path = currentVideoToken;
              String resourcePath = url;
              String keyPairId = UrlSigner.getKeyPairId(path);
              String privateKey = UrlSigner.getSignature(path);
              signedUrl = UrlSigner.signUrl(resourcePath, keyPairId, privateKey);
              firstPlayPending = false;
            } else {
              String path = featureVideo.getToken();
              String resourcePath = url;
              String keyPairId = UrlSigner.getKeyPairId(path);
              String privateKey = UrlSigner.getSignature(path);
              signedUrl = UrlSigner.signUrl(resourcePath, keyPairId, privateKey);
            }

            playbackUrl = signedUrl;
            if (fromVideoList) {
              // Stores the topic master id of the played entry under "tile_id" before playback;
              // pendingVideoIndex must still point into videos.
              AppPreferences.getInstance().putString("tile_id",videos.get( pendingVideoIndex).getTopic_master_id());
              AppUtils2.playVideo(
                      activity, playbackUrl, videos.get(pendingVideoIndex), "stream");
            } else {
              // Featured-video playback passes only the signed URL to the player, with no Video
              // object.
              AppUtils2.playVideo(activity, playbackUrl, "stream");
            }

          } else {
            // getString throws when message is missing. The catch below prints it, and onError
            // itself does nothing.
            String message = object.getString("message");
            onError(message, requestUrl, "");
          }

        } catch (Exception e) {
          e.printStackTrace();
        }

        break;

      case "https://app.learnhub.example/index.php/api/courses/test_series/get_test_series_with_id":
        if (object.optString("status").equals("true")) {
          QuizModel quiz = parser
                  .fromJson(object.getJSONObject( "data").toString(),
                          QuizModel.class);
          Intent intent = new Intent(activity, QuizWebView.class);
          // Opens the quiz screen with the quiz id, a false status, the result-view flag and the
          // stored language preference.
          intent.putExtra("quiz_status", quiz.getBasic_info().getId());
          intent.putExtra("status", false);
          intent.putExtra("result_view", quizResultView);
          int lang = AppPreferences.getInstance().getInt("language");
          intent.putExtra("id", lang);
          // Sets a shared static flag in AppConstants before starting the quiz screen.
          AppConstants.pendingQuizFlag = "true";
          activity.startActivity(intent);
        } else {
          String message = object.optString("message");
          onError(message, requestUrl, "");
        }
        break;

      case "https://app.learnhub.example/index.php/api/user/user_reward/welcome_study_reward":
        // A successful reward reply has an empty handling block, and other statuses are ignored
        // too.
        if (object.optString("status").equals("true")) {
        }
        break;
    }
  }

  /**
   * Empty, so failures passed here, including those forwarded from onSuccess, show nothing to the
   * user.
   */
  @Override
  public void onError(String message, String requestUrl, String key) {}

  /**
   * Starts the spinner unless one is already running, re-filters banners for the current category,
   * and requests the dashboard. The spinner is stopped by the dashboard success branch, so a
   * failed request leaves it running.
   */
  public void refreshData(boolean refreshing) {
    if(swipeRefresh == null) {
      swipeRefresh = ((BaseABNavActivity) getActivity()).swipeRefresh;
    }
    if(!swipeRefresh.isRefreshing()) {
      swipeRefresh.setRefreshing(refreshing);
      this.refreshing = refreshing;
    }
    // Rebuilds the filtered list from the cached bannereUrls without calling the master endpoint
    // again; when bannereUrls is null the pager is left as it was.
    if(bannereUrls != null) {
      newbannereUrls = new ArrayList<>();
      for (int j = 0; j < bannereUrls.size(); j++) {
        if (bannereUrls.get(j).getMainStreamId().equalsIgnoreCase(selectedMainCategoryId)) {
          newbannereUrls.add(bannereUrls.get(j));
        }
      }
      setupFilteredBannerPager();
    }

    fetchDashboard();
  }

  // calculates the percentage of the video already watched
  public int percentageRemaining(int finished, int all) {
    // Only widens the int to a float; the string round trip does not change the value.
    float remaining = Long.parseLong(String.valueOf(all));
    float precentage = (Long.parseLong(String.valueOf(finished)) / remaining) * 100;
    return (int) (100 - precentage);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    // Stores the host's refresh layout early so refreshData and onSuccess can use it before the
    // view exists.
    swipeRefresh = ((BaseABNavActivity) activity).swipeRefresh;
    // Kept for the filtered banner adapter, whose pages are child fragments of this one.
    childFragmentManager = getChildFragmentManager();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_home, container, false);
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Every item except the preferences entry is treated as a category name and matched against
    // mainCategory by title.
    if (!item.getTitle().equals(getResources().getString(R.string.my_preferences))) {
      if (!mainCategory.isEmpty()) {
        for (int i = 0; i < mainCategory.size(); i++) {
          // The loop does not stop on a match, so two categories with the same name would each run
          // the block below and each trigger a refresh.
          if (item.getTitle().equals(mainCategory.get(i).getText_name())) {
            ((BaseABNavActivity) activity)
                    .toolbarSubtitleText.setText(item.getTitle().toString());
            ((BaseABNavActivity) activity).toolbarSubtitleText.setVisibility(View.VISIBLE);
            ((BaseABNavActivity) activity)
                    .toolbarSubtitleText.setText(String.format("%s", item.getTitle()));
            // subCategories is created in onViewCreated, so this relies on the view having been
            // created first.
            if (!subCategories.isEmpty()) subCategories.clear();
            mainCategoryId = mainCategory.get(i).getId();
            AppPreferences.getInstance().putString("Main_cat_id_for_noti", mainCategoryId);
            selectedMainCategoryId = mainCategory.get(i).getId();
            selectedCategory = mainCategory.get(i);
            // Caching the chosen category makes loadCategories pick it up as selectedCategory on
            // the next resume.
            AppUtils2.getCache(activity).put("exam_pref_title", selectedCategory);
            StreamResponse streamResponse = (StreamResponse) AppUtils2.getCache(activity).get("exam_pref_title");
            AppPreferences.getInstance().putString("Main_cat_id_for_noti",streamResponse.getId());
            selectedCategoryName = item.getTitle().toString();
            // From now on fetchDashboard rewrites the headline from currentCategoryName.
            categoryChosen = true;
            currentCategoryName = item.getTitle().toString();
            // Shows the spinner, refilters banners with the new selectedMainCategoryId, and
            // reloads the dashboard for the new mainCategoryId.
            refreshData(true);
          }
        }
      }
    } else {
      // The preferences entry opens the course chooser instead of changing the category here.
      Intent intent = new Intent(activity, ChooseCoursesActivity.class);
      startActivity(intent);
    }
    // The result comes from the fragment's options-item handling, not from anything decided above.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops playback in the shared banner player while the fragment is paused, if one exists;
    // nothing here resumes it.
    if (SliderFragment.player != null) SliderFragment.player.setPlayWhenReady(false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Clears the flag set by grid and view-all clicks, which marks that the user navigated away
    // from this screen.
    AppUtils2.navigatingAway = false;
    ((BaseABNavActivity) activity).bottomBar.setVisibility(View.VISIBLE);
    // Runs after onViewCreated on every return to this screen, so the stored subtitle and cached
    // selection override the index-0 defaults set there.
    loadCategories();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ((BaseABNavActivity) activity).titleLayout.setVisibility(View.VISIBLE);
    // Cached master data fills bannereUrls before any network reply, so the refresh and master
    // paths have banners to filter.
    masterFeedsResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
    if (masterFeedsResponse != null) {
      if (masterFeedsResponse.getBanner_list() != null
              && masterFeedsResponse.getBanner_list().size() > 0) {
        bannereUrls = masterFeedsResponse.getBanner_list();
      }
    }
    // Fresh empty lists guard the play buttons and the popup against null before the responses
    // arrive.
    videos = new ArrayList<>();
    mainCategory = new ArrayList<>();
    subCategories = new ArrayList<>();
    activity = getActivity();
    bannerPager = view.findViewById(R.id.ibt_frag_study_VP);
    examNameText = view.findViewById(R.id.exam_name);
    aboveHeadingLayout = view.findViewById(R.id.rl_above_heading);
    playVideo2Button = view.findViewById(R.id.bt_play_video2);
    secondVideoLayout = view.findViewById(R.id.secondvideo);
    featureVideoCard = view.findViewById(R.id.rl3);
    lastSessionLayout = view.findViewById(R.id.rl_last_session);
    quizCard = view.findViewById(R.id.quizcard);
    viewAllText = view.findViewById(R.id.tv_view_all);
    midView = view.findViewById(R.id.midview);
    firstVideoLayout = view.findViewById(R.id.video_first);
    percentage2Text = view.findViewById(R.id.percentage2);
    secondVideoProgress = view.findViewById(R.id.progressBar2);
    videoHeading2 = view.findViewById(R.id.tv_video_heading2);
    videoHeading = view.findViewById(R.id.tv_video_heading);
    videoSubHeading2 = view.findViewById(R.id.tv_video_sub_heading2);
    videoProgress = view.findViewById(R.id.progressBar1);
    videoSubHeading = view.findViewById(R.id.tv_video_sub_heading);
    adText = view.findViewById(R.id.advertismentText);
    userNameText = view.findViewById(R.id.username);
    viewAllText = view.findViewById(R.id.tv_view_all);
    minuteCountText = view.findViewById(R.id.tv_minute_count);
    actionButton = view.findViewById(R.id.actionbtn);
    playButton = view.findViewById(R.id.playbutton);
    dotsLayout = view.findViewById(R.id.layoutDots);
    viewPagerLayout = view.findViewById(R.id.view_pagerRL);
    menuGrid = view.findViewById(R.id.grid_view);
    videoText = view.findViewById(R.id.video_text);
    quizText = view.findViewById(R.id.quiz_text);
    video2Text = view.findViewById(R.id.video2_text);
    quizText2 = view.findViewById(R.id.quiz_text2);
    videoImage = view.findViewById(R.id.videoimage);
    playVideoButton = view.findViewById(R.id.bt_play_video);
    lastSessionImage1 = view.findViewById(R.id.lastsessionimage1);
    lastSessionImage2 = view.findViewById(R.id.lastsessionimage2);
    percentage1Text = view.findViewById(R.id.percentage);

    // make the status bar and toolbar white
    ((BaseABNavActivity) activity).feedsToolbar.setBackgroundColor(getResources().getColor(R.color.white));
    ((BaseABNavActivity) activity).toolbarSubtitleText.setTextColor(getResources().getColor(R.color.black));
    ((BaseABNavActivity) activity).getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.white));
    ((BaseABNavActivity) activity).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    // open the screen requested by a notification
    if (((FeedsActivity) activity).notificationCode == 90001) {
      Intent intent = new Intent(activity, PostActivity.class);
      intent.putExtra("frag_type", "notification");
      activity.startActivity(intent);
      ((FeedsActivity) activity).notificationCode = 0;
    }
    if (((FeedsActivity) activity).notificationCode == 90002) {
      fetchNotificationVideos();
      ((FeedsActivity) activity).notificationCode = 0;
    }
    // Always requested here. When no category map is cached, mainCategory stays empty, so the two
    // calls below also run and three master requests are sent.
    fetchMasterHit();

    menuGrid.setVerticalScrollBarEnabled(false);

    categoryMap = (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) AppUtils2.getCache(activity).get("category");

    if (categoryMap == null) {
      fetchMasterHit();
    } else {
      // Category keys are copied in map order; index 0 becomes the default category below.
      for (StreamResponse stream : categoryMap.keySet()) {
        mainCategory.add(stream);
      }
    }

    if (CommonUtils.getLoggedInUser() != null) {
      // Greets the user by the name stored in preferences, once CommonUtils reports a logged-in
      // user.
      userNameText.setText("प्रिय " + AppPreferences.getInstance().getUser().getName() + "!");
    }

    // Default ids come from the first category; onResume's loadCategories then replaces them with
    // the stored choice.
    if (mainCategory.size() > 0) {
      mainCategoryId = mainCategory.get(0).getId();
      AppPreferences.getInstance().putString("Main_cat_id_for_noti", mainCategoryId);
      selectedMainCategoryId = mainCategory.get(0).getId();
      ((BaseABNavActivity) activity).downArrow.setVisibility(View.VISIBLE);
      ((BaseABNavActivity) activity).toolbarSubtitleText.setVisibility(View.VISIBLE);
      ((BaseABNavActivity) activity).toolbarTitleText.setVisibility(View.GONE);
      ((BaseABNavActivity) activity).swipeRefresh.setEnabled(true);
      // The toolbar shows the stored subtitle when there is one, but the headline below always
      // uses the first category's name until loadCategories rewrites it.
      if (AppPreferences.getInstance().getString("subtitle").isEmpty())
        ((BaseABNavActivity) activity).toolbarSubtitleText.setText(mainCategory.get(0).getText_name());
      else ((BaseABNavActivity) activity).toolbarSubtitleText.setText(AppPreferences.getInstance().getString("subtitle"));

      SpannableString spannableString = new SpannableString(mainCategory.get(0).getText_name() +" में आपकी सफलता, अब LearnHub का लक्ष्य है| Lets Crack Exams!!!");
      ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
              ContextCompat.getColor(activity, R.color.home_color));
      // Colours just the category name at the start of the headline, for example characters 0 to 3
      // for a three-letter name.
      spannableString.setSpan(foregroundColorSpan, 0, mainCategory.get(0).getText_name().length(), 0);
      examNameText.setText(spannableString);
      ((BaseABNavActivity) activity).titleLayout.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // Builds the popup on every click from the current mainCategory, one item per
                  // category plus a final preferences item, all handled by onMenuItemClick.
                  PopupMenu popup = new PopupMenu(activity, ((BaseABNavActivity) activity).toolbarSubtitleText, Gravity.LEFT);
                  for (int i = 0; i < mainCategory.size(); i++) {
                    popup.getMenu().add(mainCategory.get(i).getText_name());
                  }
                  popup.getMenu().add(getResources().getString(R.string.my_preferences));
                  popup.setOnMenuItemClickListener(HomeFragment.this);
                  popup.show();
                }
              });
    } else {
      fetchMasterHit();
    }
    // This empty listener is replaced further down when viewAllText gets its real click handler.
    viewAllText.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {}
            });

    menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks navigation away before any branch runs; onResume clears it again.
                AppUtils2.navigatingAway = true;
                // Each card's child_type picks a destination. daily_dose, user_study_type, go_live
                // and videos form one else-if chain. go_prep and book_self are tested separately,
                // but no card can match more than one since the values differ.
                if (menuCards.get(position).getChild_type().equalsIgnoreCase("daily_dose")) {
                  BaseFragment fragment = new NordeNixHomeFragment();
                  BaseABNavActivity navigator = (BaseABNavActivity) activity;
                  navigator.navigateToFragment(fragment, true);
                }
                else if (menuCards.get(position).getChild_type().equalsIgnoreCase("user_study_type")) {
                  BaseFragment fragment = StudyFragment.newInstance("0"
                          ,menuCards.get(position).getType_master_ids());
                  BaseABNavActivity navigator = (BaseABNavActivity) activity;
                  navigator.navigateToFragment(fragment, true);
                }
                else if (menuCards.get(position).getChild_type().equalsIgnoreCase("go_live")) {
                  // The go_live tab screen also switches the bottom bar to the Videos tab; go_prep
                  // and book_self switch it to Courses.
                  BaseFragment fragment = PracticeFragment.newInstanceWithTab("1", position,menuCards.get(position).getName());
                  BaseABNavActivity navigator = (BaseABNavActivity) activity;
                  navigator.navigateToFragment(fragment, true);
                  navigator.selectBottomTab("Videos");
                }
                else if (menuCards.get(position).getChild_type().equalsIgnoreCase("videos")) {
                  // The free-videos screen reads its title from the "grid_title" preference set
                  // just before it starts.
                  AppPreferences.getInstance().putString("grid_title", menuCards.get(position).getName());
                  activity.startActivity(new Intent(activity, FreeVideosActivity.class));
                }
                if (menuCards.get(position).getChild_type().equalsIgnoreCase("go_prep")) {
                  BaseFragment fragment = PracticeFragment.newInstanceWithTabType("0", position,"GO_PREP",menuCards.get(position).getName());
                  BaseABNavActivity navigator = (BaseABNavActivity) activity;
                  navigator.navigateToFragment(fragment, true);
                  navigator.selectBottomTab("Courses");
                }
                if (menuCards.get(position).getChild_type().equalsIgnoreCase("book_self")) {
                  BaseFragment fragment = PracticeFragment.newInstanceWithTab("2", position,menuCards.get(position).getName());
                  BaseABNavActivity navigator = (BaseABNavActivity) activity;
                  navigator.navigateToFragment(fragment, true);
                  navigator.selectBottomTab("Courses");
                }
              }
            }
    );
    playVideo2Button.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // Marks a second-row play: the link reply signs with currentVideoToken and plays
                // videos[1] with its Video object. Unlike the first row, there is no network check
                // before the request.
                pendingVideoIndex = 1;
                fromVideoList = true;
                firstPlayPending = true;
                // Requires at least two entries in videos; the button is only visible when the
                // dashboard returned exactly two.
                if (AppUtils2.getYoutubeId(videos.get(1).getFile_url()) == null) {
                  currentVideoUrl = videos.get(1).getFile_url();
                  // The token must be set before sending, because the link reply reads
                  // currentVideoToken to sign the URL.
                  currentVideoToken = videos.get(1).getToken();
                  new ApiRequest(HomeFragment.this, activity)
                          .sendRequest("https://app.learnhub.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                  currentVideoUrl = videos.get(1).getFile_url();
                } else {
                  Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                }
              }
            });
    playVideoButton.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                pendingVideoIndex = 0;
                pendingType = "0";
                firstPlayPending = true;
                fromVideoList = true;
                // Without a network, the first-row button shows the no-network screen instead of
                // sending the request.
                if (AppUtils2.isNetworkAvailable(activity)) {
                  if (AppUtils2.getYoutubeId(videos.get(0).getFile_url()) == null) {
                    currentVideoUrl = videos.get(0).getFile_url();
                    currentVideoToken = videos.get(0).getToken();
                    new ApiRequest(HomeFragment.this, activity)
                            .sendRequest("https://app.learnhub.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                    currentVideoUrl = videos.get(0).getFile_url();
                  } else {
                    Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT)
                            .show();
                  }
                } else {
                  AppUtils2.showNoNetwork(activity);
                }
              }
            });
    // video play feature button
    playButton.setEnabled(false);
    // Sends the reward request with type "test" on every click, even clicks that the one-second
    // check then stops before the quiz request.
    actionButton.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                rewardType = "test";
                ApiRequest request = new ApiRequest(HomeFragment.this, getContext());
                request.sendRequest("https://app.learnhub.example/index.php/api/user/user_reward/welcome_study_reward", "", true);
                rewardType = "test";
                // ignore rapid repeated clicks
                if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                  return;
                }
                // The last click time is a static in AppConstants, so other screens that use it
                // share the same one-second window.
                AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                // Only a feature quiz with an id sends the quiz request built from featureQuiz.
                if (featureQuiz.getId() == null) {
                } else {
                  // The test-series request body reads featureQuiz's id, and its reply opens the
                  // quiz screen.
                  request.sendRequest("https://app.learnhub.example/index.php/api/courses/test_series/get_test_series_with_id", "", true);
                }
              }
            });
    // Replaces the earlier empty listener and opens the full last-session list built from the
    // current videos.
    viewAllText.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                AppUtils2.navigatingAway = true;
                Fragment fragment = LastVideosFragment.newInstance(videos);
                BaseABNavActivity activity = (BaseABNavActivity) HomeFragment.this.activity;
                activity.navigateToFragment(fragment, true);
              }
            });
    // The reward request with type "video" is sent first, and then the featured video opens by its
    // type.
    playButton.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                rewardType = "video";
                ApiRequest apiRequest = new ApiRequest(HomeFragment.this, activity);
                apiRequest.sendRequest("https://app.learnhub.example/index.php/api/user/user_reward/welcome_study_reward", "", true);
                // Type "1" is signed locally with the video's token, and the YouTube id taken from
                // the signed URL is passed to the custom YouTube player, with no link request.
                if (featureVideo.getVideoType().equalsIgnoreCase("1")) {
                  String signedUrl = "";

                  currentVideoUrl = featureVideo.getFileUrl();
                  String path = featureVideo.getToken();
                  String resourcePath = currentVideoUrl;
                  String keyPairId = UrlSigner.getKeyPairId(path);
                  String privateKey = UrlSigner.getSignature(path);
                  signedUrl = UrlSigner.signUrl(resourcePath, keyPairId, privateKey);

                  Intent intent = new Intent(activity, YouTubeCustomized.class);
                  intent.putExtra("video_id", AppUtils2.getYoutubeId(signedUrl));
                  activity.startActivity(intent);
                } else {
                  // Clearing fromVideoList makes the link reply play the URL without a Video
                  // object; firstPlayPending is expected to be false from an earlier reply.
                  fromVideoList = false;
                  if (AppUtils2.getYoutubeId(featureVideo.getFileUrl()) == null) {
                    currentVideoUrl = featureVideo.getFileUrl();
                    // Reuses the same ApiRequest object that sent the reward request, now for the
                    // video-link URL, whose body carries currentVideoUrl.
                    apiRequest.sendRequest("https://app.learnhub.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                    currentVideoUrl = featureVideo.getFileUrl();
                  } else {
                    Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                  }
                }
              }
            });
    AppPreferences.getInstance().getString("refer_coupan_code");
    // The referral popup shows once per success marker, which is cleared right after so the next
    // view creation skips it.
    if (AppPreferences.getInstance().getString("refer_coupan_code").equalsIgnoreCase("refer_success")) {
      showReferPopup();
      AppPreferences.getInstance().putString("refer_coupan_code", "");
    }
    // An invitedBy value of "1" shows the share-gift popup once, then the value is set to "0" so
    // it is not shown again.
    if (AppPreferences.getInstance().getString("invitedBy").equalsIgnoreCase("1")) {
      showShareGiftPopup();
      AppPreferences.getInstance().putString("invitedBy", "0");
    }

  }

}

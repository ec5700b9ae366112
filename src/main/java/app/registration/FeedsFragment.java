/*
 * Shows a paged list of feed posts inside a host navigation activity, fetching pages from the
 * server according to the chosen feed type, subject filter and search text. reloadFeeds is the
 * entry point: it either refreshes the stored user first, when the stored version code is older
 * than the installed one, or calls fetchFeeds, whose callback fills posts, splices placeholder
 * cards at the slots held in insertPositions and hands the list to showFeeds. The scroll listener
 * pages forward by taking the last real post id as lastPostId and reloading without the refresh
 * spinner, while pendingRequests and loading keep the scroll path to one page load at a time.
 * Server error replies go through handleError, which records retryUrl for retryRequest. Banner
 * paging, the toolbar avatar, storage permissions and the filter dialogs are handled alongside.
 */
package app.registration;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.Model.Banner;
import com.zalvaNo.main.app.Model.HomeSubjectAdapter;
import com.zalvaNo.main.app.Model.OwnerInfo;
import com.zalvaNo.main.app.Model.Tags;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterFeedsHitResponse;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Response.Registration.subjects;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapter.FeedAdapter;
import app.adapter2.BannerPagerAdapter;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.ui.base.BaseSearchActivity;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.FixedDurationScroller;
import app.ui.util.PermissionUtils;
import app.common.CommonUtils;

/**
 * Every view and toolbar access casts the host activity to BaseABNavActivity, so the fragment must
 * be attached to that activity; only the swipeRefresh lookup also accepts a BaseSearchActivity
 * host. The fragment is the click listener of the feed-type popup and the callback target of the
 * subject and chapter filter dialogs.
 */
public class FeedsFragment extends BaseFragment implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener, SubjectFilterDialog.SubjectFilterListener, ChapterFilterFragment.ChapterFilterListener {

    private static final String TAG = "FeedsFragment";
    /**
     * Static, so the value outlives a single instance. onCreate sets it from the "type" argument,
     * and a "fromHome" value is consumed once by showFeeds or loadOfflineFeeds, which clear it
     * before opening the host's post options.
     */
    public static String openSource = "";
    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult; results with other codes go to the superclass.
     */
    private final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    public Activity activity;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    public androidx.fragment.app.DialogFragment alertDialogFragment;
    public TextView errorText;
    public RecyclerView feedRecyclerView;
    public ArrayList<subjects> subjectList;
    /**
     * Sent as-is with feed and master-hit requests; it starts empty and no method here assigns it.
     */
    public String filterKey = "";
    public LinearLayoutManager layoutManager;
    /**
     * Attached to the banner pager in setupBanner so that each page selection redraws the dot row
     * with that page's dot highlighted.
     */
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int pos) {
            updateBannerIndicator(pos);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };
    public Activity parentActivity;
    public Tags tags = null;
    /**
     * Zero means no scroll-triggered page load is waiting. The scroll listener sets it to 1 before
     * calling reloadFeeds(false), and feed responses, network failures, the offline paths and
     * handleError put it back to 0.
     */
    public int pendingRequests = 0;
    /**
     * Set to 1, 2 or 3 when the expert, mentor or following feed URL is chosen; handleError swaps
     * the no-feeds message for these codes. The branches for other feed types leave the earlier
     * value in place.
     */
    public int feedTypeCode = 0;
    /**
     * Label of the chosen feed type. It is written to the "feedpreference" preference and read
     * back from there by fetchFeeds and loadFeedPage, which compare it with the feed-type string
     * resources.
     */
    public String feedPreference = "All";
    /**
     * Also the stride of the placeholder slots: once a slot is used, its position moves on by
     * pageSize. setupViews changes it to 30 before any load.
     */
    public int pageSize = 20;
    public String pageToken = "";
    public boolean isRefreshing;
    public int visibleItemCount;
    public int totalItemCount;
    public int firstVisibleItem;
    public int lastLoadedCount;
    public String errorMessage;
    public String retryUrl;
    public MasterFeedsHitResponse masterFeedsHit;
    public MasterRegistrationResponse masterRegistration;
    public ArrayList<PostResponse> posts;
    public FeedAdapter feedAdapter;
    /**
     * Absolute indexes in posts where placeholder cards are inserted. It is read in parallel with
     * postTypes, so entry i of one pairs with entry i of the other.
     */
    public ArrayList<Integer> insertPositions;
    /**
     * Placeholder card type for each slot in insertPositions; an empty string would make the
     * splice skip that slot.
     */
    public ArrayList<String> postTypes;
    /**
     * Paging cursor sent with each feed request. Empty means a first page: fetchFeeds then
     * replaces posts and showFeeds builds a new adapter, while a non-empty value appends to posts
     * and only notifies the adapter.
     */
    public String lastPostId;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Scroll-path latch, true while the list has not grown since the last load was triggered. The
     * scroll listener clears it when the item count rises past lastLoadedCount and sets it again
     * when it triggers a load.
     */
    private boolean loading = true;
    /**
     * Extra look-ahead for the load trigger in the scroll listener. It starts at 5 and is reset to
     * the returned page length minus 10 after each non-empty page, so 30 posts give 20 and 4 posts
     * give -6.
     */
    private int visibleThreshold = 5;
    /**
     * When false, setupViews scrolls to the host's saved counter position instead of loading; it
     * is set through setNewInstance.
     */
    private boolean isNewInstance = true;
    public String searchQuery;
    /**
     * Counts permission result rounds with at least one denial; at 2 the denied dialog is shown
     * instead of asking again.
     */
    private int multiplePermissionCounter = 0;
    /**
     * Filled by requestStoragePermissions and reused for the repeat request in
     * onRequestPermissionsResult.
     */
    private ArrayList<PermissionUtils.PermissionType> myPermissionConstantsArrayList;
    public ViewPager bannerPager;
    public LinearLayout dotContainer;
    public ImageView[] bannerDots;
    private ArrayList<Banner> bannereUrls;
    private com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    /**
     * Page index the auto-scroll task moves to next; reset to 0 when the task wraps around.
     */
    public int bannerIndex = 0;
    public String extraFilter, selectedStream, categoryName;
    /**
     * Last filter id received from the subject filter dialog.
     */
    public String searchText = "";

    /**
     * Builds a fragment whose "type" argument onCreate copies into the static openSource.
     */
    public static Fragment newInstanceWithType(String type) {
        Fragment fragment = new FeedsFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a fragment without arguments, so onCreate leaves openSource at whatever an earlier
     * instance stored.
     */
    public static FeedsFragment newInstance() {
        return new FeedsFragment();
    }

    /**
     * Captures the host activity once; activity and parentActivity hold the same reference and the
     * rest of the code reads activity. The view does not exist yet, so all view setup waits for
     * onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        parentActivity = activity;

        if (getArguments() != null) {
            openSource = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feeds, container, false);
    }

    /**
     * Hides the filter circle, shows the upper panel and fills the host's horizontal subject strip
     * before setupViews wires the feed list and starts the first load; loadProfilePicture then
     * fills the toolbar avatar.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseABNavActivity) activity).filterCircle.setVisibility(View.GONE);
        ((BaseABNavActivity) activity).upperPanelMain.setVisibility(View.VISIBLE);

        // The strip starts with an "All" entry whose id is empty, followed by the subjects of the
        // cached registration response, so that response must already be stored when this view is
        // created.
        subjectList = new ArrayList<>();
        subjects sub_temp = new subjects();
        sub_temp.setText("All");
        sub_temp.setId("");
        subjectList.add(sub_temp);
        subjectList.addAll(AppPreferences.getInstance().getMasterRegistrationHitResponse().getSubjects());

        ((BaseABNavActivity) activity).subjectRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        HomeSubjectAdapter subjectAdapter = new HomeSubjectAdapter(activity, subjectList, FeedsFragment.this);
        ((BaseABNavActivity) activity).subjectRecycler.setAdapter(subjectAdapter);

        setupViews(getView());
        loadProfilePicture();

        ((BaseABNavActivity) activity).spareFlag = false;
    }

    /**
     * Shows the posts that showFeeds last cached under "offline_feeds". showFeeds calls this only
     * when that entry exists and the current list has fewer than two items; posts then points at
     * the cached list, so later pages append to it.
     */
    private void loadOfflineFeeds() {
        posts = (ArrayList<PostResponse>) AppUtils2.getCache(activity).get("offline_feeds");

        feedAdapter = new FeedAdapter(activity, posts, activity);
        feedRecyclerView.setAdapter(feedAdapter);

        // The "fromHome" request is handled once: the static field is cleared before the post
        // options open, so a later load does not open them again.
        if (FeedsFragment.openSource.equals("fromHome")) {
            FeedsFragment.openSource = "";
            ((BaseABNavActivity) activity).showPostOptions();
        }
    }

    /**
     * Rebuilds the dot row from scratch for the given page. With 3 banners and position 2, three
     * unselected dots are added and the third is switched to the selected drawable; with a single
     * banner the row stays empty.
     */
    private void updateBannerIndicator(int position) {
        // Clearing first keeps repeated page selections from stacking extra dots.
        dotContainer.removeAllViews();

        if (bannereUrls.size() > 1) {//only if banner number is more than 1, then we will show banner dots.
            bannerDots = new ImageView[bannereUrls.size()];

            for (int i = 0; i < bannerDots.length; i++) {
                bannerDots[i] = new ImageView(activity);
                bannerDots[i].setImageResource(R.drawable.nonselecteditem_dot);
                bannerDots[i].setPadding(5, 5, 5, 0);
                dotContainer.addView(bannerDots[i]);
            }

            // position must be below the banner count, or the array index throws.
            if (bannerDots.length > 0) {
                bannerDots[position].setImageResource(R.drawable.selecteditem_dot);
            }
        }
    }

    /**
     * Replaces the ViewPager's private mScroller field with a FixedDurationScroller through
     * reflection, so page changes animate with that scroller instead of the default one.
     */
    private void setBannerScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            FixedDurationScroller scroller = new FixedDurationScroller(bannerPager.getContext());
            mScroller.set(bannerPager, scroller);
        } catch (Exception e) {
            // If the field is missing or cannot be set, the error is printed and the pager keeps
            // its default scroller.
            System.out.print(e);
        }
    }

    /**
     * Returns the text names of the streams whose parent id equals parentId, in list order, or an
     * empty list when none match. Each stream's parent id must be non-null, since equals is called
     * on it.
     */
    private ArrayList<String> getChildNames(ArrayList<SubStreamResponse> list, String parentId) {
        ArrayList<String> groups = new ArrayList<>();

        for (SubStreamResponse stream : list) {
            if (stream.getParent_id().equals(parentId)) {
                groups.add(stream.getText_name());
            }
        }

        return groups;
    }

    /**
     * Shows the stored feed preference as the toolbar subtitle, or the first entry of the
     * feed-type array when nothing is stored.
     */
    private void updateFeedTypeLabel() {
        if (!AppPreferences.getInstance().getString("feedpreference").isEmpty()) {
            ((BaseABNavActivity) activity).toolbarSubtitleText.setText(AppPreferences.getInstance().getString("feedpreference"));
        } else {
            ((BaseABNavActivity) activity).toolbarSubtitleText.setText(getResources().getStringArray(R.array.feedTypeArray)[0].toString());
        }

    }

    /**
     * Shows the banner pager when bannereUrls has entries and hides it otherwise; bannereUrls must
     * be non-null when this runs.
     */
    private void setupBanner() {
        if (bannereUrls.size() != 0) {
            // show banner
            bannerPager.setVisibility(View.VISIBLE);
            // With clipToPadding off, the 80 side padding leaves room for the neighbouring pages
            // to show at the edges, and the page margin puts 20 between pages.
            bannerPager.setClipToPadding(false);
            bannerPager.setPageMargin(20);
            bannerPager.setPadding(80, 10, 80, 0);
            updateBannerIndicator(0);//to show the first banner dot selected, when banner shows up the first time.

            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(activity, bannereUrls, true);
            bannerPager.setAdapter(bannerPagerAdapter);
            bannerPager.addOnPageChangeListener(viewPagerPageChangeListener);

            //auto scroll viewpager
            Timer bannerTimer = new Timer();
            // The first auto-scroll runs 4000 ms after setup and then every 6000 ms on the timer's
            // own thread; each call to setupBanner starts another Timer.
            bannerTimer.scheduleAtFixedRate(new BannerAutoScrollTask(), 4000, 6000);

            // The fixed-duration scroller is installed after the adapter is set, and
            // addBannerPageListener adds a second listener after the dot listener.
            setBannerScroller();
            addBannerPageListener();
        } else {
            bannerPager.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the list state, sets up the placeholder slot table, wires the three feed tabs and the
     * feed-type popup, takes the refresh view from the host, attaches the paging scroll listener
     * and finally opens a pending post, restores the scroll position or loads the first page.
     */
    private void setupViews(View rootview) {

        posts = new ArrayList<>();
        // Overrides the field default of 20, so every placeholder slot advances by 30 once it is
        // used.
        pageSize = 30;
        insertPositions = new ArrayList<>();

        // positions in the list where placeholder cards are inserted
        insertPositions.add(1);
        insertPositions.add(4);
        insertPositions.add(8);
        insertPositions.add(12);
        insertPositions.add(16);
        insertPositions.add(17);
        insertPositions.add(20);
        insertPositions.add(22);
        insertPositions.add(24);
        insertPositions.add(27);
        insertPositions.add(28);
        CommonUtils.setTextColor(activity, R.color.colorPrimary, ((BaseABNavActivity) activity).allFeedText);
        CommonUtils.setTextColor(activity, R.color.text_A7A9AC, ((BaseABNavActivity) activity).expertText);
        CommonUtils.setTextColor(activity, R.color.text_A7A9AC, ((BaseABNavActivity) activity).yourFeedText);
        updateFeedTypeLabel();
        // placeholder card type for each insert position
        postTypes = new ArrayList<>();
        // Index i here pairs with insertPositions[i]: slot 1 takes the expert people card, 17 the
        // people card, 22 suggested videos, 27 suggested courses, and 4, 8, 12, 16, 20, 24 and 28
        // a banner card.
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
        // showFeeds shows a first page only when this cached response is non-null.
        masterFeedsHit = AppPreferences.getInstance().getMasterFeedHitResponse();

        ((BaseABNavActivity) activity).downArrow.setVisibility(View.VISIBLE);
        // Each view creation resets the stored preference to "All Posts", matching the All tab
        // highlighted above.
        feedPreference = "All Posts";
        ((BaseABNavActivity) activity).feedUpperPanel.setEnabled(true);
        AppPreferences.getInstance().putString("feedpreference", feedPreference);

        ((BaseABNavActivity) activity).allFeedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CommonUtils.setTextColor(activity, R.color.colorPrimary, ((BaseABNavActivity) activity).allFeedText);
                CommonUtils.setTextColor(activity, R.color.text_A7A9AC, ((BaseABNavActivity) activity).expertText);
                CommonUtils.setTextColor(activity, R.color.text_A7A9AC, ((BaseABNavActivity) activity).yourFeedText);
                ((BaseABNavActivity) activity).feedUpperPanel.setEnabled(true);
                feedPreference = "All Posts";
                AppPreferences.getInstance().putString("feedpreference", feedPreference);
                // An empty lastPostId marks the next load as a first page, and zeroing
                // lastLoadedCount lets the scroll trigger work again once the new list grows.
                isRefreshing = true;
                lastPostId = "";
                firstVisibleItem = 0;
                lastLoadedCount = 0;
                visibleItemCount = 0;
                reloadFeeds(true);
            }
        });

        ((BaseABNavActivity) activity).expertText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CommonUtils.setTextColor(activity, R.color.text_A7A9AC, ((BaseABNavActivity) activity).allFeedText);
                CommonUtils.setTextColor(activity, R.color.colorPrimary, ((BaseABNavActivity) activity).expertText);
                CommonUtils.setTextColor(activity, R.color.text_A7A9AC, ((BaseABNavActivity) activity).yourFeedText);
                ((BaseABNavActivity) activity).feedUpperPanel.setEnabled(true);
                feedPreference = "Expert Posts";
                AppPreferences.getInstance().putString("feedpreference", feedPreference);
                isRefreshing = true;
                lastPostId = "";
                firstVisibleItem = 0;
                lastLoadedCount = 0;
                visibleItemCount = 0;
                reloadFeeds(true);
            }
        });

        ((BaseABNavActivity) activity).yourFeedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CommonUtils.setTextColor(activity, R.color.text_A7A9AC, ((BaseABNavActivity) activity).allFeedText);
                CommonUtils.setTextColor(activity, R.color.text_A7A9AC, ((BaseABNavActivity) activity).expertText);
                CommonUtils.setTextColor(activity, R.color.colorPrimary, ((BaseABNavActivity) activity).yourFeedText);
                ((BaseABNavActivity) activity).feedUpperPanel.setEnabled(true);
                feedPreference = "Your Feed";
                AppPreferences.getInstance().putString("feedpreference", feedPreference);
                isRefreshing = true;
                lastPostId = "";
                firstVisibleItem = 0;
                lastLoadedCount = 0;
                visibleItemCount = 0;
                reloadFeeds(true);
            }
        });

        ((BaseABNavActivity) activity).titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                androidx.appcompat.widget.PopupMenu pm = new androidx.appcompat.widget.PopupMenu(activity, ((BaseABNavActivity) activity).toolbarSubtitleText, 3);
                for (String title : getResources().getStringArray(R.array.feedTypeArray)) {
                    pm.getMenu().add(title);
                }
                pm.setOnMenuItemClickListener(FeedsFragment.this);
                pm.show();
            }
        });


        lastPostId = "";
        // Only these two host types supply a refresh view, and every load path calls setRefreshing
        // on it.
        if (activity instanceof BaseABNavActivity) {
            swipeRefresh = ((BaseABNavActivity) activity).swipeRefresh;
        } else if (activity instanceof BaseSearchActivity) {
            swipeRefresh = ((BaseSearchActivity) activity).swipeRefreshLayout;
        }

        errorText = rootview.findViewById(R.id.errorTV);
        feedRecyclerView = rootview.findViewById(R.id.feedRV);
        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        feedRecyclerView.setLayoutManager(layoutManager);
        // Raised here and lowered again by onResume.
        AppConstants.feedsVisible = "true";


        // Drives the floating post button and the infinite scroll; the paging counts are read from
        // the layout manager on each scroll event.
        feedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The post button hides while the user drags the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                    ((BaseABNavActivity) activity).postFab.setVisibility(View.GONE);
                    ((BaseABNavActivity) activity).postFabIcon.setVisibility(View.GONE);
                }
                // The post button returns once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    ((BaseABNavActivity) activity).postFab.setVisibility(View.VISIBLE);
                    ((BaseABNavActivity) activity).postFabIcon.setVisibility(View.VISIBLE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Scrolling up, a negative dy, brings back the post button and the filter layout.
                if (dy < 0) {
                    ((BaseABNavActivity) activity).postFab.setVisibility(View.VISIBLE);
                    ((BaseABNavActivity) activity).postFabIcon.setVisibility(View.VISIBLE);
                    ((BaseABNavActivity) activity).filterLayout.setVisibility(View.VISIBLE);
                }

                // Paging only starts once the adapter holds more than 10 items.
                if (totalItemCount > 10) {
                    // With lastLoadedCount 0 and 41 items, the flag clears and 41 is recorded;
                    // after the next trigger sets it again, it stays set until the list holds more
                    // than 41 items.
                    if (loading) {
                        if (totalItemCount > lastLoadedCount) {
                            loading = false;
                            lastLoadedCount = totalItemCount;
                        }
                    }

                    // Fires when the items below the viewport number no more than the first
                    // visible position plus visibleThreshold. With 41 items, 6 visible and a
                    // threshold of 5, 41 - 6 = 35, so it fires once the first visible position
                    // reaches 30.
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        // the last real post (placeholders have id "00") gives the paging key
                        for (int i = 0; i < totalItemCount; i++) {
                            if (posts.size() > 0) {
                                // The index counts back from the adapter's last position and is
                                // used only where posts is long enough to hold it.
                                if (posts.size() > ((totalItemCount - 1) - i)) {
                                    if (posts.get((totalItemCount - 1) - i).getId().equals("00")) {
                                        continue;
                                    } else {
                                        lastPostId = posts.get((totalItemCount - 1) - i).getId();
                                        break;
                                    }
                                }
                            }
                        }

                        // pendingRequests acts as a one-request gate. It is cleared in the
                        // response handler and in handleError, so scrolling cannot queue several
                        // page loads at once; a failed or unsent load also reopens loading.
                        // Set even when no request is sent, so the next scroll event re-checks
                        // growth before loading again.
                        loading = true;
                        if (pendingRequests == 0) {
                            pendingRequests = 1;
                            reloadFeeds(false);
                        }
                    }
                }
            }
        });

        // A stored "postId" preference opens that post's comment screen instead of loading the
        // feed.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("postId"))) {
            Intent comment = new Intent(activity, PostActivity.class);
            comment.putExtra("frag_type", "comment");
            comment.putExtra("post_id",AppPreferences.getInstance().getString("postId"));
            activity.startActivity(comment);
        } else {
            // A reused fragment scrolls to the host's counter position and keeps its list, while a
            // new one loads the first page; onResume then calls reloadFeeds as well.
            if ((!isNewInstance)) {
                feedRecyclerView.scrollToPosition(((BaseABNavActivity) activity).counter);
            } else {
                reloadFeeds(true);
            }
        }

    }
    /**
     * Timer task that moves the banner pager one page forward and wraps to the first page after
     * the last.
     */
    public class BannerAutoScrollTask extends TimerTask {

        public void run() {
            // The timer calls run on its own thread, so the pager is moved on the UI thread.
            activity.runOnUiThread(new Runnable() {

                public void run() {
                    // With 3 banners, items 0 and 1 step forward through bannerIndex; at item 2
                    // the pager returns to 0 and bannerIndex is reset to match.
                    if (bannerPager.getCurrentItem() < bannereUrls.size() - 1) {
                        bannerPager.setCurrentItem(++bannerIndex);
                    } else if (bannerPager.getCurrentItem() == bannereUrls.size() - 1) {
                        bannerPager.setCurrentItem(0);
                        bannerIndex = 0;
                    }
                }
            });
        }
    }

    /**
     * Adds a page listener whose callbacks are empty; the dot updates come from
     * viewPagerPageChangeListener.
     */
    private void addBannerPageListener() {
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Loads a feed page with a URL chosen from the stored preference much as fetchFeeds does, but
     * without the watcher branch or the search override, and always appends to posts. The response
     * is spliced with placeholders and shown in the same way.
     */
    private void loadFeedPage() {
        if (AppUtils2.isNetworkAvailable(activity)) {

            searchQuery = AppPreferences.getInstance().getString("searched_query");

            // A missing preference falls back to the all-feed label, which selects the
            // stream-scoped URL below.
            if (CommonUtils.isPreferenceEmpty("feedpreference")) {
                feedPreference = activity.getResources().getString(R.string.all_feed);
            } else {
                feedPreference = AppPreferences.getInstance().getString("feedpreference");
            }
            selectedStream = AppPreferences.getInstance().getString("moderator_selected_stream");

            String url = "https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user";
            // The all-feed URL carries the moderator-selected stream id as its query value;
            // expert, mentor and following use fixed flags, and any other label uses the plain
            // endpoint.
            if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.all_feed))) {

                url = CommonUtils.newBuilder("https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?get_only_feed=")
                        .append(selectedStream)
                        .toString();
            } else if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.expert_post))) {
                feedTypeCode = 1;
                url = "https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?get_expert_post=1";

            } else if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.mentor_post))) {
                feedTypeCode = 2;
                url = "https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?get_mentor_post=1";
            } else if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.my_following))) {
                feedTypeCode = 3;
                url = "https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?get_follower_post=1";
            } else {
                url = "https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user";
            }

            // The request carries the user id, the lastPostId cursor, filterKey and the search
            // text read above.
            Call<com.google.gson.JsonObject> apiResponseCall = ApiClient.createService(WebInterface.class).API_GET_FEEDS_FOR_USER(url,
                    CommonUtils.getUserId(),
                    lastPostId,
                    filterKey,
                    searchQuery);

            apiResponseCall.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onFailure(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Response<com.google.gson.JsonObject> response) {
                    com.google.gson.Gson parser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        com.google.gson.JsonElement baseResponse = response.body();

                        try {
                            JSONObject obj = new JSONObject(baseResponse.toString());
                            if (obj.optBoolean("status")) {
                                AppUtils2.showErrorDialog(null, activity, 0, 0);
                            }

                            // Any parsed reply, success or not, reopens the one-request gate
                            // before the data is handled.
                            pendingRequests = 0;

                            if (obj.optBoolean("status")) {
                                JSONArray dataArray = obj.optJSONArray("data");

                                // A non-empty page resets the look-ahead; 30 posts give a
                                // threshold of 20.
                                if (dataArray.length() > 0) {
                                    visibleThreshold = dataArray.length() - 10;

                                    for (int i = 0; i < dataArray.length(); i++) {
                                        posts.add(parser.fromJson(dataArray.optJSONObject(i).toString(), PostResponse.class));
                                    }
                                }

                                // Placeholders are spliced in only when there is no search text,
                                // so search results hold server posts alone.
                                if (TextUtils.isEmpty(searchQuery)) {
                                    if (pageSize > posts.size()) {
                                        // This branch is taken only while posts holds fewer than
                                        // pageSize items, so posts.size() / pageSize is 0 and the
                                        // outer loop makes a single pass.
                                        for (int j = posts.size() / pageSize; j >= 0; j--) {
                                            for (int i = 0; i < insertPositions.size(); i++) {
                                                // Slots are tested against the growing list, so an
                                                // insert can bring the next slot into range. With 10
                                                // posts, slots 1, 4, 8 and 12 are filled as the list
                                                // grows to 14, and slot 16 is then out of range and
                                                // waits.
                                                if (insertPositions.get(i) < posts.size()) {
                                                    if (postTypes.size() > i) {
                                                        if (!postTypes.get(i).isEmpty()) {
                                                            switch (postTypes.get(i)) {
                                                                case "user_post_type_expert_people":
                                                                    posts.add(insertPositions.get(i), createExpertPeoplePost());
                                                                    break;
                                                                case "user_post_type_people":
                                                                    posts.add(insertPositions.get(i), createPeoplePost());
                                                                    break;
                                                                case "user_post_type_suggested_courses":
                                                                    posts.add(insertPositions.get(i), createSuggestedCoursesPost());
                                                                    break;
                                                                case "user_post_type_suggested_videos":
                                                                    posts.add(insertPositions.get(i), createSuggestedVideosPost());
                                                                    break;
                                                                case "user_post_type_banner":
                                                                    posts.add(insertPositions.get(i), createBannerPost());
                                                                    break;
                                                            }

                                                            // A used slot moves one page further on, so slot 1
                                                            // becomes 31 and waits for the next page.
                                                            insertPositions.set(i, insertPositions.get(i) + pageSize);
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    } else {
                                        // With 30 or more posts all 11 slots fit in one pass: 30
                                        // posts plus 11 placeholders give 41 items, and the slots
                                        // move on to 31 through 58.
                                        for (int i = 0; i < insertPositions.size(); i++) {

                                            if (insertPositions.get(i) < posts.size()) {
                                                if (postTypes.size() > i) {
                                                    if (!postTypes.get(i).isEmpty()) {
                                                        switch (postTypes.get(i)) {
                                                            case "user_post_type_expert_people":
                                                                posts.add(insertPositions.get(i), createExpertPeoplePost());
                                                                break;
                                                            case "user_post_type_people":
                                                                posts.add(insertPositions.get(i), createPeoplePost());
                                                                break;
                                                            case "user_post_type_suggested_courses":
                                                                posts.add(insertPositions.get(i), createSuggestedCoursesPost());
                                                                break;
                                                            case "user_post_type_suggested_videos":
                                                                posts.add(insertPositions.get(i), createSuggestedVideosPost());
                                                                break;
                                                            case "user_post_type_banner":
                                                                posts.add(insertPositions.get(i), createBannerPost());
                                                                break;
                                                        }
                                                        insertPositions.set(i, insertPositions.get(i) + pageSize);
                                                    }
                                                }

                                            }
                                        }

                                    }
                                }

                                // Shows the spliced list; for a later page only the adapter is
                                // notified.
                                showFeeds();

                            } else {
                                // A false status hands the auth code to the session handler before
                                // the message goes to handleError as a feed error.
                                SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));
                                handleError(obj.optString("message"), "https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user");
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

    /**
     * Main feed loader, reached from reloadFeeds, retryRequest, reloadAll and the live-stream and
     * master-hit callbacks. It picks the endpoint from the stored preference and search text,
     * sends lastPostId as the cursor, then splices placeholders and calls showFeeds. The
     * network-failure, empty-body and offline paths clear pendingRequests and loading and stop the
     * spinner.
     */
    private void fetchFeeds(boolean isRefreshing) {

        if (AppUtils2.isNetworkAvailable(activity)) {

            searchQuery = AppPreferences.getInstance().getString("searched_query");

            if (CommonUtils.isPreferenceEmpty("feedpreference")) {
                feedPreference = activity.getResources().getString(R.string.all_feed);
            } else {
                feedPreference = AppPreferences.getInstance().getString("feedpreference");
            }
            selectedStream = AppPreferences.getInstance().getString("moderator_selected_stream");

            Call<com.google.gson.JsonObject> apiResponseCall = null;
            // The "Your Feed" label is matched literally and uses the watcher endpoint with the
            // current user's id appended; this request sends only the user id and the cursor, with
            // no filter or search.
            if (feedPreference.equalsIgnoreCase("Your Feed")) {
                String url = CommonUtils.newBuilder("https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?is_watcher=")
                        .append(AppPreferences.getInstance().getUser().getId()).toString();
                apiResponseCall = ApiClient.createService(WebInterface.class).API_GET_FEEDS_FOR_USER_IS_WATCHER(url,
                        CommonUtils.getUserId(),
                        lastPostId);

            } else {
                String url = "https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user";
                // Search text forces the stream-scoped all-feed URL whatever feed type is chosen.
                if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.all_feed)) || !TextUtils.isEmpty(searchQuery)) {
                    url = CommonUtils.newBuilder("https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?get_only_feed=")
                            .append(selectedStream).
                                    toString();
                } else if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.expert_post))) {
                    feedTypeCode = 1;
                    url = "https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?get_expert_post=1";

                } else if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.mentor_post))) {
                    feedTypeCode = 2;
                    url = "https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?get_mentor_post=1";
                } else if (feedPreference.equalsIgnoreCase(activity.getResources().getString(R.string.my_following))) {
                    feedTypeCode = 3;
                    url = "https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?get_follower_post=1&web_view=1";
                }


                // Non-watcher requests also send the subject filter id stored by applyFilter.
                apiResponseCall = ApiClient.createService(WebInterface.class).API_GET_FEEDS_FOR_USER(url,
                        CommonUtils.getUserId(),
                        lastPostId, filterKey, AppPreferences.getInstance().getString("Feeds_filter_id"),
                        searchQuery);
            }


            apiResponseCall.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onFailure(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                    // A network failure reopens both paging guards and stops the spinner, so the
                    // user can scroll or pull again.
                    pendingRequests = 0;
                    loading = false;
                    swipeRefresh.setRefreshing(false);
                    // The field is reached through FeedsFragment.this because the method parameter
                    // of the same name shadows it.
                    FeedsFragment.this.isRefreshing = false;
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Response<com.google.gson.JsonObject> response) {
                    com.google.gson.Gson parser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        com.google.gson.JsonElement baseResponse = response.body();
                        baseResponse.toString();

                        try {
                            JSONObject obj = new JSONObject(baseResponse.toString());
                            if (obj.optBoolean("status")) {
                                AppUtils2.showErrorDialog(null, activity, 0, 0);
                            }

                            // Cleared before the data is read, so the spinner check at the end of
                            // this block sees no load waiting.
                            pendingRequests = 0;

                            if (obj.optBoolean("status")) {
                                JSONArray dataArray = obj.optJSONArray("data");

                                if (dataArray.length() > 0) {
                                    // On a non-empty response, the first page (empty lastPostId)
                                    // replaces posts, and its placeholder slots start again at
                                    // their offsets in a page; a later page is appended, as
                                    // loadFeedPage does. An empty data array leaves posts as it was.
                                    if (TextUtils.isEmpty(lastPostId)) {
                                        posts = new ArrayList<>();
                                        // A slot that had moved to 31 or 61 returns to 1, so a
                                        // fresh first page gets its placeholders at the same
                                        // places as before.
                                        for (int i = 0; i < insertPositions.size(); i++) insertPositions.set(i, insertPositions.get(i) % pageSize);
                                    }
                                    visibleThreshold = dataArray.length() - 10;

                                    for (int i = 0; i < dataArray.length(); i++) {
                                        posts.add(parser.fromJson(dataArray.optJSONObject(i).toString(), PostResponse.class));
                                    }
                                }

                                if (TextUtils.isEmpty(searchQuery)) {
                                    if (pageSize > posts.size()) {
                                        // Same single-pass splice as in loadFeedPage: posts is
                                        // below pageSize here, so the outer loop runs once.
                                        for (int j = posts.size() / pageSize; j >= 0; j--) {
                                            for (int i = 0; i < insertPositions.size(); i++) {
                                                if (insertPositions.get(i) < posts.size()) {
                                                    if (postTypes.size() > i) {
                                                        if (!postTypes.get(i).isEmpty()) {
                                                            switch (postTypes.get(i)) {
                                                                case "user_post_type_expert_people":
                                                                    posts.add(insertPositions.get(i), createExpertPeoplePost());
                                                                    break;
                                                                case "user_post_type_people":
                                                                    posts.add(insertPositions.get(i), createPeoplePost());
                                                                    break;
                                                                case "user_post_type_suggested_courses":
                                                                    posts.add(insertPositions.get(i), createSuggestedCoursesPost());
                                                                    break;
                                                                case "user_post_type_suggested_videos":
                                                                    posts.add(insertPositions.get(i), createSuggestedVideosPost());
                                                                    break;
                                                                case "user_post_type_banner":
                                                                    posts.add(insertPositions.get(i), createBannerPost());
                                                                    break;
                                                            }
                                                            insertPositions.set(i, insertPositions.get(i) + pageSize);
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < insertPositions.size(); i++) {

                                            if (insertPositions.get(i) < posts.size()) {
                                                if (postTypes.size() > i) {
                                                    if (!postTypes.get(i).isEmpty()) {
                                                        switch (postTypes.get(i)) {
                                                            case "user_post_type_expert_people":
                                                                posts.add(insertPositions.get(i), createExpertPeoplePost());
                                                                break;
                                                            case "user_post_type_people":
                                                                posts.add(insertPositions.get(i), createPeoplePost());
                                                                break;
                                                            case "user_post_type_suggested_courses":
                                                                posts.add(insertPositions.get(i), createSuggestedCoursesPost());
                                                                break;
                                                            case "user_post_type_suggested_videos":
                                                                posts.add(insertPositions.get(i), createSuggestedVideosPost());
                                                                break;
                                                            case "user_post_type_banner":
                                                                posts.add(insertPositions.get(i), createBannerPost());
                                                                break;
                                                        }
                                                        insertPositions.set(i, insertPositions.get(i) + pageSize);
                                                    }
                                                }

                                            }
                                        }

                                    }
                                }

                                showFeeds();

                            } else {
                                SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));
                                handleError(obj.optString("message"), "https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user");
                            }

                            // The spinner stops only when it is showing and no load is waiting; a
                            // JSON parse error skips this step.
                            if (swipeRefresh.isRefreshing() && pendingRequests == 0) {
                                swipeRefresh.setRefreshing(false);
                                FeedsFragment.this.isRefreshing = false;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A reply with no body is treated like a network failure.
                        pendingRequests = 0;
                        loading = false;
                        swipeRefresh.setRefreshing(false);
                        FeedsFragment.this.isRefreshing = false;
                    }
                }
            });

        } else {
            // Offline, the guards are reset at once and a toast asks for a connection.
            pendingRequests = 0;
            loading = false;
            swipeRefresh.setRefreshing(false);
            this.isRefreshing = false;
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Entry point for every refresh and page load. The spinner is set only when it is not already
     * showing, so a scroll-triggered call with false never hides a running refresh.
     */
    public void reloadFeeds(boolean isRefreshing) {
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(isRefreshing);
            this.isRefreshing = isRefreshing;
        }

        // a stored version older than the installed one means the user data has to be reloaded first
        int versionCode = AppPreferences.getInstance().getInt("version_code");
        // A stored code of 41 with 42 installed refreshes the user first; a stored 0 or an equal
        // code goes straight to the feed. fetchActiveUser stores the installed code and calls
        // reloadFeeds again, which then takes the feed path.
        if (versionCode > 0 && versionCode < AppUtils2.getVersionCode(activity)) {
            fetchActiveUser();
        } else {
            // Which page loads is decided by lastPostId, which callers set before calling here.
            fetchFeeds(false);
        }
    }

    /**
     * Asks for read and write storage permissions on API 23 and above, where they are granted at
     * run time; the answer arrives in onRequestPermissionsResult.
     */
    public void requestStoragePermissions() {
        // for Marshmallow and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();

            myPermissionConstantsArrayList.add(PermissionUtils.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionUtils.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);

            PermissionUtils.checkAndRequestPermissions(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
        }
    }

    /**
     * Opens the subject filter dialog with "notAlertDialog" set, under the tag "dialog". An
     * existing dialog with that tag is removed in the same transaction, and the transaction goes
     * on the back stack so Back closes the dialog.
     */
    public void showNotAlertDialog() {

        alertDialogFragment = new SubjectFilterDialog();
        Bundle args = new Bundle();
        args.putBoolean("notAlertDialog", true);
        alertDialogFragment.setArguments(args);

        fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }

        fragmentTransaction.addToBackStack(null);

        alertDialogFragment.show(fragmentTransaction, "dialog");
        // The target fragment lets the dialog report back through onSubjectsSelected.
        alertDialogFragment.setTargetFragment(FeedsFragment.this, 0);

    }

    /**
     * Placeholder for the banner slots 4, 8, 12, 16, 20, 24 and 28. The id "00" marks every
     * placeholder, and the scroll listener skips such ids when picking the paging cursor.
     */
    public PostResponse createBannerPost() {
        PostResponse post = new PostResponse();
        post.setId("00");
        post.setPost_type("user_post_type_banner");
        return post;
    }

    /**
     * Puts a card for the current user at the top, built from the stored user's id, name and
     * picture.
     */
    public void addLetsTalkPost() {
        // Added only while posts holds at most one item. After the live-stream card the list has
        // one item, so this card goes to index 0 and the live-stream card moves to index 1.
        if (posts.size() <= 1) {
            PostResponse post = new PostResponse();
            OwnerInfo ownerInfo = new OwnerInfo();
            ownerInfo.setId(AppPreferences.getInstance().getUser().getId());
            ownerInfo.setName(AppPreferences.getInstance().getUser().getName());
            ownerInfo.setProfile_picture(AppPreferences.getInstance().getUser().getProfile_picture());
            AppPreferences.getInstance().getUser().getProfile_picture();
            post.setPost_owner_info(ownerInfo);
            post.setPost_type("user_post_type_lets_talk");
            post.setId("00");
            posts.add(0, post);
        }
    }

    /**
     * Placeholder for slot 1, the first in the table.
     */
    public PostResponse createExpertPeoplePost() {
        PostResponse post = new PostResponse();
        post.setId("00");
        post.setPost_type("user_post_type_expert_people");
        return post;

    }

    /**
     * Placeholder for slot 17.
     */
    public PostResponse createPeoplePost() {
        PostResponse post = new PostResponse();
        post.setId("00");
        post.setPost_type("user_post_type_people");
        return post;
    }

    /**
     * Placeholder for slot 27.
     */
    public PostResponse createSuggestedCoursesPost() {
        PostResponse post = new PostResponse();
        post.setId("00");
        post.setPost_type("user_post_type_suggested_courses");
        return post;
    }

    /**
     * Placeholder for slot 22.
     */
    public PostResponse createSuggestedVideosPost() {
        PostResponse post = new PostResponse();
        post.setId("00");
        post.setPost_type("user_post_type_suggested_videos");
        return post;
    }

    /**
     * Puts posts on screen. A first page, with an empty lastPostId, builds a new adapter or falls
     * back to the cache or an error dialog; a later page only notifies the existing adapter, since
     * its items were appended to the list already handed over.
     */
    public void showFeeds() {

        if (TextUtils.isEmpty(lastPostId)) {
            // More than one item and a cached master response are needed to show and cache this
            // list; otherwise the cached feed is tried.
            if (posts.size() > 1 && masterFeedsHit != null) {
                errorText.setVisibility(View.GONE);
                feedRecyclerView.setVisibility(View.VISIBLE);
                // The shown list is cached so that loadOfflineFeeds can bring it back when a later
                // first page comes back with fewer than two items.
                AppUtils2.getCache(activity).put("offline_feeds", posts);
                feedAdapter = new FeedAdapter(activity, posts, activity);
                feedRecyclerView.setAdapter(feedAdapter);
                if (FeedsFragment.openSource.equals("fromHome")) {
                    FeedsFragment.openSource = "";
                    ((BaseABNavActivity) activity).showPostOptions();
                }
            } else if (AppUtils2.getCache(activity).get("offline_feeds") != null && masterFeedsHit != null) {
                errorText.setVisibility(View.GONE);
                feedRecyclerView.setVisibility(View.VISIBLE);
                loadOfflineFeeds();
            }
            else if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("Something went wrong") || !TextUtils.isEmpty(errorMessage) && errorMessage.contains("No Feeds found.") || !TextUtils.isEmpty(searchQuery)) {
                AppUtils2.showErrorDialog(retryUrl, activity, 1, 2);
            } else {
                // Otherwise the adapter is built on whatever posts holds, even an empty list.
                feedAdapter = new FeedAdapter(activity, posts, activity);
                feedRecyclerView.setAdapter(feedAdapter);
                if (FeedsFragment.openSource.equals("fromHome")) {
                    FeedsFragment.openSource = "";
                    ((BaseABNavActivity) activity).showPostOptions();
                }
            }

        } else {
            // Needs the adapter built for the first page; the newly appended items appear after
            // this call.
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called before the view is built to choose, in setupViews, between restoring the scroll
     * position and loading.
     */
    public void setNewInstance(boolean newInstance) {
        isNewInstance = newInstance;
    }


    /**
     * Handles a feed-type choice from the title popup. Any title other than the preferences entry
     * is matched against the feed-type array; a match updates the subtitle, stores the preference
     * and reloads from the first page. The preferences entry opens the course chooser instead.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (!item.getTitle().equals(getResources().getString(R.string.my_preferences))) {
            for (int i = 0; i < getResources().getStringArray(R.array.feedTypeArray).length; i++) {
                if (item.getTitle().equals(getResources().getStringArray(R.array.feedTypeArray)[i])) {
                    ((BaseABNavActivity) activity).toolbarSubtitleText.setVisibility(View.VISIBLE);
                    ((BaseABNavActivity) activity).toolbarSubtitleText.setText(String.format("%s", item.getTitle()));
                    item.getTitle().toString();
                    feedPreference = item.getTitle().toString();
                    AppPreferences.getInstance().putString("feedpreference", feedPreference);
                    isRefreshing = true;
                    lastPostId = "";
                    firstVisibleItem = 0;
                    lastLoadedCount = 0;
                    visibleItemCount = 0;
                    reloadFeeds(true);
                }
            }
        } else {
            startActivity(new Intent(activity, ChooseCoursesActivity.class));
        }
        // The return value comes from the fragment's options handler, not from the branch taken.
        return super.onOptionsItemSelected(item);
    }

    /**
     * For the storage request code, one denied permission is enough to count a denial and ask
     * again; the loop stops at the first denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            boolean denied = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    multiplePermissionCounter++;
                    denied = true;
                    break;
                }
            }
            if (denied) {
                // The first denial makes the counter 1 and repeats the request; a second makes it
                // 2 and shows the denied dialog instead. A round with every permission granted
                // does nothing further.
                if (multiplePermissionCounter >= 2) {
                    AppUtils2.showPermissionDeniedDialog(activity);
                    return;
                }
                PermissionUtils.checkAndRequestPermissions(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reconfigures the host toolbar for the feed screen each time the fragment resumes, then
     * reloads with the refresh spinner.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseABNavActivity) activity).configureActionBar();
        ((BaseABNavActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((BaseABNavActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((BaseABNavActivity) activity).feedsToolbar.setNavigationIcon(null);
        ((BaseABNavActivity) activity).feedsToolbar.setTitle("Study");
        ((BaseABNavActivity) activity).feedsToolbar.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).titleLayout.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).filterCircle.setVisibility(View.GONE);
        ((BaseABNavActivity) activity).upperPanelMain.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        ((BaseABNavActivity) activity).toolbarTitleText.setText(activity.getResources().getString(R.string.feeds));
        ((BaseABNavActivity) activity).showcaseLayout.setVisibility(View.GONE);
        ((BaseABNavActivity) activity).feedUpperPanel.setVisibility(View.VISIBLE);
        // Lowers the flag that setupViews raised.
        if (AppConstants.feedsVisible.equals("true")) {
            AppConstants.feedsVisible = "false";
        }
        reloadFeeds(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onSubjectsSelected(String filterId) {
        // The selected id is kept in searchText and applied as the feed filter, which reloads the
        // feed from its first page.
        searchText = filterId;
        applyFilter(filterId);
    }

    @Override
    public void select(String subjectId) {
    }

    /**
     * Starts a feed load and a user refresh side by side; the user refresh reloads the feed once
     * more when it succeeds.
     */
    public void reloadAll() {
        fetchFeeds(false);
        fetchActiveUser();
    }

    /**
     * Reruns the request that matches retryUrl as stored by handleError; an address not listed
     * here does nothing.
     */
    public void retryRequest(String retryUrl) {
        switch (retryUrl) {
            case "https://api.learnportal.example/index.php/api/user/Registration/get_active_user/":
                fetchActiveUser();
                break;
            case "https://api.learnportal.example/index.php/api/fanwall/live_stream/top_video_stream":
                fetchLiveStream();
                break;
            case "https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user":
                // The page that loads is chosen by the current lastPostId.
                fetchFeeds(true);
                break;
            case "https://api.learnportal.example/index.php/api/fanwall/master_hit/content":
                fetchMasterHit();
                break;
        }
    }

    /**
     * Fetches the top live stream for the user and builds the head of a new list from it, then
     * calls fetchFeeds to load the posts after it.
     */
    private void fetchLiveStream() {
        if (AppUtils2.isNetworkAvailable(activity)) {

            Call<com.google.gson.JsonObject> apiResponseCall = ApiClient.createService(WebInterface.class).API_GET_LIVE_STREAM(AppPreferences.getInstance().getUser().getId());

            apiResponseCall.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onFailure(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Response<com.google.gson.JsonObject> response) {
                    if (CommonUtils.getBody(response) != null) {
                        com.google.gson.JsonElement base = response.body();

                        try {
                            JSONObject obj = new JSONObject(base.toString());
                            if (obj.optBoolean("status")) {
                                AppUtils2.showErrorDialog("https://api.learnportal.example/index.php/api/user/registration/get_all_category_db", activity, 0, 0);
                            }

                            if (obj.optBoolean("status")) {
                                PostResponse liveStreamDetails;

                                // On success the list restarts with one live-stream card holding
                                // the stream's "hls" value and its owner's id, name and picture.
                                posts = new ArrayList<>();
                                JSONObject jsonObject = obj.optJSONObject("data");

                                liveStreamDetails = new PostResponse();
                                OwnerInfo ownerInfo = new OwnerInfo();
                                liveStreamDetails.setPost_type("user_post_type_livestream");
                                liveStreamDetails.setHlslink(jsonObject.optString("hls"));
                                liveStreamDetails.setId("00");
                                ownerInfo.setId(jsonObject.optString("id"));
                                ownerInfo.setName(jsonObject.optString("name"));
                                ownerInfo.setProfile_picture(jsonObject.optString("profile_picture"));
                                liveStreamDetails.setPost_owner_info(ownerInfo);
                                posts.add(liveStreamDetails);
                                // Two cards lead the list once addLetsTalkPost runs, so the first
                                // placeholder slot moves to index 2.
                                insertPositions.set(0, 2);


                                addLetsTalkPost();
                            } else {
                                SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));
                                // Without a stream only the let's-talk card leads, so the first
                                // slot goes back to index 1; the list is cleared only on a first
                                // page.
                                insertPositions.set(0, 1);
                                if (TextUtils.isEmpty(lastPostId)) {
                                    posts = new ArrayList<>();
                                }
                                addLetsTalkPost();
                            }

                            // Runs after either branch, but not after a JSON parse error.
                            fetchFeeds(false);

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

    /**
     * Fetches the master feed response, stores it in preferences for showFeeds and setupViews,
     * resets the head of the list and then loads the feed.
     */
    private void fetchMasterHit() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            Call<com.google.gson.JsonObject> apiResponseCall = ApiClient.createService(WebInterface.class).API_GET_MASTER_HIT(CommonUtils.getUserId(),
                    filterKey);

            apiResponseCall.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onFailure(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Response<com.google.gson.JsonObject> response) {
                    com.google.gson.Gson parser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        com.google.gson.JsonElement base = response.body();

                        try {
                            JSONObject obj = new JSONObject(base.toString());
                            obj.toString();
                            if (obj.optBoolean("status")) {
                                AppUtils2.showErrorDialog("https://api.learnportal.example/index.php/api/user/registration/get_all_category_db", activity, 0, 0);
                            }

                            // optString turns a boolean true into "true", so this matches the same
                            // status that optBoolean reads elsewhere.
                            if (obj.optString("status").equals("true")) {
                                JSONObject dataObject = obj.optJSONObject("data");

                                masterFeedsHit = parser.fromJson(dataObject.toString(), MasterFeedsHitResponse.class);
                                AppPreferences.getInstance().saveMasterFeedHitResponse(masterFeedsHit);

                                insertPositions.set(0, 1);
                                if (TextUtils.isEmpty(lastPostId)) {
                                    posts = new ArrayList<>();
                                }
                                addLetsTalkPost();
                                fetchFeeds(false);
                            } else {

                                // Failures are reported under the feed address, so handleError
                                // takes its feed branch rather than its master-hit branch.
                                handleError(obj.optString("message"),
                                        "https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user");
                                SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));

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

    /**
     * Fetches the registration master data and stores it in preferences, with a progress dialog
     * shown until the call ends either way.
     */
    private void fetchMasterRegistration() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            Call<com.google.gson.JsonObject> apiResponseCall = ApiClient.createService(WebInterface.class).API_GET_MASTER_REGISTRATION_HIT();

            apiResponseCall.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onFailure(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Response<com.google.gson.JsonObject> response) {
                    dismissProgressDialog();
                    com.google.gson.Gson parser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        com.google.gson.JsonElement base = response.body();
                        try {
                            JSONObject obj = new JSONObject(base.toString());
                            if (obj.optBoolean("status")) {
                                AppUtils2.showErrorDialog("https://api.learnportal.example/index.php/api/user/registration/get_all_category_db", activity, 0, 0);
                            }

                            // getJSONObject throws when "data" is missing, and the catch below
                            // only prints the error.
                            masterRegistration = new com.google.gson.Gson().fromJson(obj.getJSONObject("data").toString(), MasterRegistrationResponse.class);

                            if (masterRegistration != null) {
                                AppPreferences.getInstance().saveMasterRegistrationHitResponse(masterRegistration);
                            } else {
                                handleError(obj.getString("message"),
                                        "https://api.learnportal.example/index.php/api/user/registration/get_all_category_db");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the unread notification count, stores it in preferences and shows it on the host's
     * badge when it is above zero.
     */
    private void fetchNotificationCount() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            Call<com.google.gson.JsonObject> apiResponseCall = ApiClient.createService(WebInterface.class).API_GET_NOTIFICATION_COUNT(AppPreferences.getInstance().getUser().getId());

            apiResponseCall.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onFailure(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Response<com.google.gson.JsonObject> response) {
                    if (CommonUtils.getBody(response) != null) {
                        com.google.gson.JsonElement base = response.body();

                        try {
                            JSONObject obj = new JSONObject(base.toString());
                            if (obj.optBoolean("status")) {
                                AppUtils2.showErrorDialog("https://api.learnportal.example/index.php/api/user/registration/get_all_category_db", activity, 0, 0);
                            }

                            if (obj.optString("status").equals("true")) {
                                JSONObject jsonObject = obj.optJSONObject("data");
                                // The counter is parsed with Integer.parseInt, so the server must
                                // send a decimal integer string.
                                AppPreferences.getInstance().putInt("notification_count",
                                        Integer.parseInt(jsonObject.optString("counter")));
                                if (Integer.parseInt(jsonObject.optString("counter")) > 0) {
                                    ((BaseABNavActivity) activity).notifyText.setVisibility(View.VISIBLE);
                                    ((BaseABNavActivity) activity).notifyText.setText(jsonObject.optString("counter"));
                                }
                            } else {
                                SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));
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

    /**
     * Fetches the current user's record by id, stores it with the installed version code and
     * reloads the feed; reloadFeeds inserts this step when the stored version is older.
     */
    private void fetchActiveUser() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            String url = CommonUtils.newBuilder("https://api.learnportal.example/index.php/api/user/Registration/get_active_user/")
                    .append(AppPreferences.getInstance().getUser().getId())
                    .toString();

            Call<com.google.gson.JsonObject> apiResponseCall = ApiClient.createService(WebInterface.class).API_GET_USER(url);
            apiResponseCall.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onFailure(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                    pendingRequests = 0;
                    loading = false;
                    swipeRefresh.setRefreshing(false);
                    FeedsFragment.this.isRefreshing = false;
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Response<com.google.gson.JsonObject> response) {
                    com.google.gson.Gson parser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        com.google.gson.JsonElement base = response.body();
                        try {
                            JSONObject obj = new JSONObject(base.toString());

                            if (obj.optBoolean("status")) {
                                AppUtils2.showErrorDialog("https://api.learnportal.example/index.php/api/user/registration/get_all_category_db", activity, 0, 0);
                            }

                            if (obj.optString("status").equals("true")) {
                                JSONObject jsonObject = obj.getJSONObject("data");
                                AppPreferences.getInstance().saveUser(parser.fromJson(jsonObject.toString(), User.class));
                                // Storing the installed code makes the next reloadFeeds skip this
                                // refresh and load the feed.
                                AppPreferences.getInstance().putInt("version_code", AppUtils2.getVersionCode(activity));

                                reloadFeeds(true);
                            } else {
                                handleError(obj.optString("message"),
                                        "https://api.learnportal.example/index.php/api/user/Registration/get_active_user/");
                                SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } else {
            pendingRequests = 0;
            loading = false;
            swipeRefresh.setRefreshing(false);
            this.isRefreshing = false;
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When the stored user has a picture address, loads it as a bitmap into the toolbar avatar,
     * falling back to the default image; otherwise shows a letter avatar made from the name and
     * id, or the default image when no avatar can be made.
     */
    public void loadProfilePicture() {
        TextUtils.isEmpty(AppPreferences.getInstance().getString("profile_picture"));
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getProfile_picture())) {
            ((BaseABNavActivity) activity).profilePicImage.setVisibility(View.VISIBLE);
            ((BaseABNavActivity) activity).profilePicText.setVisibility(View.GONE);
            com.koushikdutta.ion.Ion.with(activity).load(AppPreferences.getInstance().getUser().getProfile_picture()).asBitmap()
                    .setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap loadedImage) {
                    // The view is read from the host when the load completes, not when it starts.
                    CircleImageView imageView = ((BaseABNavActivity) activity).profilePicImage;
                    if (loadedImage != null) {
                        imageView.setImageBitmap(loadedImage);
                    } else {
                        imageView.setImageResource(R.mipmap.default_pic);
                    }
                }
            });
        } else {
            com.amulyakhare.textdrawable.TextDrawable avatarDrawable = AppUtils2.createAvatar(CommonUtils.getUserName(), activity, AppPreferences.getInstance().getUser().getId());

            if (avatarDrawable != null) {
                ((BaseABNavActivity) activity).profilePicImage.setVisibility(View.GONE);

                ((BaseABNavActivity) activity).profilePicText.setVisibility(View.VISIBLE);
                ((BaseABNavActivity) activity).profilePicText.setImageDrawable(avatarDrawable);
            } else {
                ((BaseABNavActivity) activity).profilePicImage.setVisibility(View.VISIBLE);

                ((BaseABNavActivity) activity).profilePicText.setVisibility(View.GONE);
                ((BaseABNavActivity) activity).profilePicImage.setImageResource(R.mipmap.default_pic);
            }
        }
    }

    /**
     * Records retryUrl for retryRequest and reacts by request kind. Feed, live-stream and
     * active-user errors show a retry dialog or the error state on a first page and clear
     * pendingRequests; a master-hit error stops the spinner and moves on to the live stream; any
     * other address shows a dialog only for the internet or something-went-wrong messages.
     */
    public void handleError(String error, String retryUrl) {
        this.retryUrl = retryUrl;

        switch (retryUrl) {

            case "https://api.learnportal.example/index.php/api/user/Registration/get_active_user/":
            case "https://api.learnportal.example/index.php/api/fanwall/live_stream/top_video_stream":
            case "https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user":
                // On a first page, search text takes priority and shows the retry dialog.
                if (!TextUtils.isEmpty(searchQuery) && TextUtils.isEmpty(lastPostId)) {
                    AppUtils2.showErrorDialog(retryUrl, activity, 1, 2);
                } else if (error.equals("No Feeds found.") && TextUtils.isEmpty(lastPostId)) {
                    // "No Feeds found." with feedTypeCode 1, the expert feed, is replaced by the
                    // expert-following message before it is stored.
                    if (feedTypeCode == 1 || feedTypeCode == 2 || feedTypeCode == 3) {
                        error = activity.getString(R.string.expertFollowingerror);
                    }

                    errorMessage = error;
                    AppUtils2.showErrorDialog(retryUrl, activity, 1, 2);

                } else {
                    // Other first-page errors are stored in errorMessage, and showFeeds decides
                    // between the cache, the dialog and an empty list; later pages keep what is
                    // shown.
                    if (TextUtils.isEmpty(lastPostId)) {
                        errorMessage = error;
                        showFeeds();
                    }
                }
                // Reopens the one-request gate for all three addresses above.
                pendingRequests = 0;
                break;

            case "https://api.learnportal.example/index.php/api/fanwall/master_hit/content":
                swipeRefresh.setRefreshing(false);
                isRefreshing = false;
                fetchLiveStream();
                break;
            default:
                if (error.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
                    AppUtils2.showErrorDialog(retryUrl, activity, 1, 1);
                } else if (error.contains(activity.getResources().getString(R.string.something_went_wrong))) {
                    AppUtils2.showErrorDialog(retryUrl, activity, 1, 2);
                }
        }

        // For the live-stream and feed addresses the gate is already 0 here, so a showing spinner
        // is always stopped.
        if (retryUrl.equals("https://api.learnportal.example/index.php/api/fanwall/live_stream/top_video_stream")
                || retryUrl.equals("https://api.learnportal.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user")) {
            if (swipeRefresh.isRefreshing() && pendingRequests == 0) {
                swipeRefresh.setRefreshing(false);
                isRefreshing = false;
            }
        }
    }

    /**
     * Stores the filter id that fetchFeeds sends from "Feeds_filter_id" and reloads from the first
     * page with the spinner.
     */
    public void applyFilter(String s) {
        AppPreferences.getInstance().putString("Feeds_filter_id", s);
        lastPostId = "";
        firstVisibleItem = 0;
        lastLoadedCount = 0;
        visibleItemCount = 0;
        reloadFeeds(true);
    }

}

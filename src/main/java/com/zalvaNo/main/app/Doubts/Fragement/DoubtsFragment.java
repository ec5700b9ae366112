/*
 * Runs a doubts screen that fetches two server payloads: plans with experts and counters, and a
 * feed of doubt posts. onViewCreated sets up the toolbar category menu, tabs and refresh handler,
 * then picks expert or asker mode, which chooses the feed query parameter. onResume,
 * pull-to-refresh and the solved/unsolved buttons clear the shared lists and reload. The plans
 * response decides whether the doubts panel or the plan list shows and fills the counters. The
 * feed response fills postList and rebuilds the feed adapter over it.
 */
package com.zalvaNo.main.app.Doubts.Fragement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Doubts.Model.DoubtPlans;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.common.CommonUtils;
import app.doubts.DoubtPlanAdapter;
import app.adapter.FeedAdapter;
import app.adapter.PeopleAdapter2;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.util.AppPreferences;
import app.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoubtsFragment extends BaseFragment implements PopupMenu.OnMenuItemClickListener {
    @BindView(R.id.doubtExpertRV)
    public RecyclerView doubtExpertRV;
    @BindView(R.id.subscrbeRV)
    public RecyclerView subscrbeRV;
    /**
     * The field name differs from the view id; the binding class pairs them by
     * R.id.doubtQuestionRV, so a rename must keep that pairing.
     */
    @BindView(R.id.doubtQuestionRV)
    public RecyclerView profile_feedsRL;
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.doubtsLL)
    public RelativeLayout doubtsLL;
    @BindView(R.id.expertLL)
    public RelativeLayout expertLL;
    @BindView(R.id.solvedDoubtsTV)
    public TextView solvedDoubtsTV;
    @BindView(R.id.unsolvedDoubtsTV)
    public TextView unsolvedDoubtsTV;
    @BindView(R.id.totalDoubtsTV)
    public TextView totalDoubtsTV;
    @BindView(R.id.swipeToRefresh)
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds the ask-doubt LinearLayout even though its name ends in TV; updateTabVisibility hides
     * it in expert mode.
     */
    @BindView(R.id.askDoubtsLL)
    public LinearLayout askDoubtsTV;
    public PeopleAdapter2 doubtExpertAdapter;
    public DoubtPlanAdapter plansAdapter;
    public FeedAdapter feedsAdapter;
    /**
     * Shared by loadFeeds, which appends to it, and setupFeedsList, which hands this same list to
     * FeedAdapter. Callers clear it before each load so results don't pile up.
     */
    public  ArrayList<PostResponse> postList;
    @BindView(R.id.view_all_BT)
    public TextView viewAllBT;
    /**
     * Filled from experts_list on each plans response. The expert adapter and the view-all intent
     * each get a copy of it.
     */
    private List<People> doubtExpertsDataList;
    private List<DoubtPlans> doubtPlansDataList;
    public String headerTitle;
    /**
     * Read from is_subscribed_plan; 0 swaps the doubts panel and tabs for the plan list while the
     * first tab is selected.
     */
    private int isAnyPlanSubscribed;
    private ArrayList<StreamResponse> mainCategory;
    public ArrayList<SubStreamResponse> subCategoryList;
    /**
     * Used for the toolbar subtitle only when headerTitle is also non-empty.
     */
    public String categoryTitle = "";

    public String doubtStatusFilter = "1";     // 1 for solved/active, 2 for unsolved/inactive doubts
    public boolean isMyDoubtsMode = false;
    /**
     * Empty until updateTabVisibility runs. loadFeeds appends it followed by the digit 1, giving
     * for example "?get_my_doubts=1".
     */
    public String doubtQueryParam = "";
    /**
     * Needs the ButterKnife-bound views, so it runs from onViewCreated. It replaces the empty
     * category lists set in onCreateView with the stored registration data.
     */
    private void initViews(View rootView) {

        mainCategory = AppPreferences.getInstance().getMasterRegistrationHitResponse().getMain_category();
        subCategoryList = AppPreferences.getInstance().getMasterRegistrationHitResponse().getMain_sub_category();
        // init toolbar title
        if(!mainCategory.isEmpty()) {
            ((BaseABNavActivity) activity).downArrow.setVisibility(View.VISIBLE);
            ((BaseABNavActivity) activity).toolbarSubtitleText.setVisibility(View.VISIBLE);
            // Falls back to the first main category's name; that entry exists because the list was
            // just checked non-empty.
            if(!TextUtils.isEmpty(headerTitle) && !AppUtils.isBlank(categoryTitle)){
                ((BaseABNavActivity) activity).toolbarSubtitleText.setText(categoryTitle);
            } else {
                ((BaseABNavActivity) activity).toolbarSubtitleText.setText(mainCategory.get(0).getText_name());
            }
            ((BaseABNavActivity) activity).titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu is rebuilt on every tap, anchored to the subtitle, with one item
                    // per main category in list order.
                    PopupMenu popup = new PopupMenu(activity, ((BaseABNavActivity) activity).toolbarSubtitleText, Gravity.LEFT);

                    for(int i = 0; i < mainCategory.size(); i++){
                        popup.getMenu().add(mainCategory.get(i).getText_name());
                    }
                    popup.setOnMenuItemClickListener(DoubtsFragment.this); //to implement on click event on items of menu
                    popup.show();
                }
            });
        }

        // The lists are created here, and onResume clears them. This works because onViewCreated
        // always runs before onResume.
        this.postList = new ArrayList<>();
        doubtPlansDataList = new ArrayList<>();
        doubtExpertsDataList = new ArrayList<>();
        // Experts scroll sideways and plans vertically; the feed list gets its layout manager in
        // setupFeedsList.
        doubtExpertRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        subscrbeRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // The tab order matters: position 0 is tested here and in the plans response, and position
        // 1 means the plan list.
        tabLayout.addTab(tabLayout.newTab().setText("My Doubts"));
        tabLayout.addTab(tabLayout.newTab().setText("View Subscription"));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    subscrbeRV.setVisibility(View.GONE);
                    doubtsLL.setVisibility(View.VISIBLE);
                } else if (tab.getPosition() == 1) {
                    subscrbeRV.setVisibility(View.VISIBLE);
                    doubtsLL.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both loaders append, so all three lists are emptied and the adapters told before
                // reloading.
                doubtExpertsDataList.clear();
                doubtPlansDataList.clear();
                postList.clear();
                if (plansAdapter != null) plansAdapter.notifyDataSetChanged();
                if (feedsAdapter != null) feedsAdapter.notifyDataSetChanged();
                loadDoubtPlans();
                loadFeeds();
                // Stops the swipe spinner at once rather than when the calls finish; the progress
                // dialog covers the wait.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Only the exact stored string "1" selects expert mode. A missing key falls back to "0", so
     * "0", "" or "yes" all give asker mode.
     */
    private void updateTabVisibility() {
        String isDoubtExpert = AppPreferences.getInstance().getStringOrDefault("is_doubt_expert", "0");
        if (isDoubtExpert != null && !TextUtils.isEmpty(isDoubtExpert) && isDoubtExpert.equals("1")) {
            // User IS a doubt expert — hide tabs, ask button and experts list, load doubts asked to the expert
            isMyDoubtsMode = false;
            tabLayout.setVisibility(View.GONE);
            askDoubtsTV.setVisibility(View.GONE);
            expertLL.setVisibility(View.GONE);
            // Expert mode asks for doubts sent to the expert; asker mode asks for the user's own
            // doubts.
            doubtQueryParam = "?get_doubt_for_expert=";
        } else {
            // User is NOT a doubt expert — show tabs (My Doubts / View Subscription)
            isMyDoubtsMode = true;
            tabLayout.setVisibility(View.VISIBLE);
            askDoubtsTV.setVisibility(View.VISIBLE);
            expertLL.setVisibility(View.VISIBLE);
            doubtQueryParam = "?get_my_doubts=";
        }
    }




    /**
     * Takes no arguments; headerTitle and categoryTitle are public fields a caller can set before
     * the fragment is shown.
     */
    public static DoubtsFragment newInstance() {
        DoubtsFragment fragment = new DoubtsFragment();
        return fragment;
    }

    @OnClick(R.id.askDoubtsLL)
    public void askDoubts() {
        // The meaning of the "post_frag" tag and the code 6 lies in AppUtils2.openPostWithType (PostActivity with that frag_type and post type).
        AppUtils2.openPostWithType(activity,null,"post_frag",6);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, then binds the annotated fields and click
        // methods to this view.
        View rootView = inflater.inflate(R.layout.fragment_doubt, container, false);
        ButterKnife.bind(this, rootView);
        activity = getActivity();
        // Placeholders only; initViews replaces both lists from preferences.
        this.mainCategory = new ArrayList<>();
        this.subCategoryList = new ArrayList<>();
        return rootView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }




    /**
     * Reloads on every return to the screen. The two calls run concurrently, and each shows and
     * dismisses the progress dialog on its own.
     */
    @Override
    public void onResume() {
        super.onResume();
        doubtExpertsDataList.clear();
        doubtPlansDataList.clear();
        postList.clear();
        if (plansAdapter != null) plansAdapter.notifyDataSetChanged();
        if (feedsAdapter != null) feedsAdapter.notifyDataSetChanged();
        loadFeeds();
        loadDoubtPlans();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // updateTabVisibility runs after initViews, so its visibility choices win. It also sets
        // doubtQueryParam before onResume's loadFeeds needs it.
        updateTabVisibility();

    }

    /**
     * Without a network it only shows a toast. Otherwise it posts the user id and, on success,
     * sets the counters, the panel visibility, the expert list and the plan list, in that order.
     */
    private void loadDoubtPlans() {
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        } else {
            showProgressDialog();
            WebInterface apiClient = ApiClient.createService(WebInterface.class);

            Call<JsonObject> call = apiClient.API_DOUBTS_PLAN_POST(AppPreferences.getInstance().getUser().getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject jsonResponse = response.body();
                        try {
                            JSONObject json = new JSONObject(jsonResponse.toString());
                            if (json.optBoolean("status")) {
                                 AppUtils2.showErrorDialog(null, activity, 0, 0);
                            }
                            // optString turns a boolean true into the string "true", so this
                            // branch takes both a boolean true and a string "true".
                            if (json.optString("status").equals("true")) {
                                JSONObject data = json.getJSONObject("data");
                                JSONArray expert_list = data.getJSONArray("experts_list");

                                // getInt and getString throw JSONException when a key is missing;
                                // the catch below then skips everything after that point.
                                isAnyPlanSubscribed = data.getInt("is_subscribed_plan");
                                String total_solved_doubt = data.getString("total_solved_doubt");
                                String total_unsolved_doubt = data.getString("total_unsolved_doubt");

                                // Acts only while the first tab is selected. An unsubscribed user
                                // sees the plan list alone, while a subscribed user sees the
                                // doubts panel with counters.
                                if (tabLayout.getSelectedTabPosition() == 0) {
                                    if (isAnyPlanSubscribed == 0) {
                                        tabLayout.setVisibility(View.GONE);
                                        subscrbeRV.setVisibility(View.VISIBLE);
                                        doubtsLL.setVisibility(View.GONE);
                                    } else {
                                        tabLayout.setVisibility(View.VISIBLE);
                                        subscrbeRV.setVisibility(View.GONE);
                                        doubtsLL.setVisibility(View.VISIBLE);

                                        String solved = activity.getResources().getString(R.string.solved) + " ( " + total_solved_doubt + " )";
                                        String unsolved =  activity.getResources().getString(R.string.unsolved) + " ( " + total_unsolved_doubt + " )";
                                        // Counts arrive as strings. For example, "5" and "3" give
                                        // "Solved ( 5 )", "Unsolved ( 3 )" and "8 Doubts", where
                                        // the labels come from string resources.
                                        int total_solved_doubt_int = Integer.parseInt(total_solved_doubt);
                                        int total_unsolved_doubt_int = Integer.parseInt(total_unsolved_doubt);
                                        int total_doubt_int =  total_solved_doubt_int + total_unsolved_doubt_int;
                                        String total_doubt = String.valueOf(total_doubt_int) + " Doubts";

                                        solvedDoubtsTV.setText(solved);
                                        unsolvedDoubtsTV.setText(unsolved);
                                        totalDoubtsTV.setText(total_doubt);


                                        // Each plans response resets the highlight to the solved
                                        // button.
                                        solvedDoubtsTV.setBackgroundResource(R.drawable.bg_selected_doubt);
                                        unsolvedDoubtsTV.setBackgroundResource(R.drawable.bg_unselected_doubt);

                                    }
                                }

                                String result = json.toString();

                                // Experts are appended to the shared list, and the adapter
                                // receives a fresh copy. With an empty array the section keeps
                                // whatever visibility it had.
                                if (expert_list != null && expert_list.length() > 0) {
                                    for (int i = 0; i < expert_list.length(); i++) {
                                        People people = new Gson().fromJson(expert_list.get(i).toString(), People.class);
                                        doubtExpertsDataList.add(people);
                                    }
                                    expertLL.setVisibility(View.VISIBLE);
                                    doubtExpertAdapter = new PeopleAdapter2(new ArrayList<>(doubtExpertsDataList), activity, "people_list_feed", "doubt_experts",0);
                                    doubtExpertRV.setAdapter(doubtExpertAdapter);

                                }
                                // Update tab visibility based on doubt-expert status
                                updateTabVisibility();
                                // In asker mode updateTabVisibility has just made the tabs
                                // visible, so an unsubscribed user on the first tab gets them
                                // hidden again here.
                                if (isAnyPlanSubscribed == 0 && tabLayout.getSelectedTabPosition() == 0) {
                                    tabLayout.setVisibility(View.GONE);
                                }

                                JSONArray plans = data.getJSONArray("plans");
                                if (plans != null && plans.length() > 0) {
                                    for (int i = 0; i < plans.length(); i++) {
                                        DoubtPlans post = new Gson().fromJson(plans.get(i).toString(), DoubtPlans.class);
                                        doubtPlansDataList.add(post);
                                    }
                                    // The adapter holds the live list, so the clears and
                                    // notifications in onResume and on refresh reach it.
                                    plansAdapter = new DoubtPlanAdapter(activity, doubtPlansDataList);
                                    subscrbeRV.setAdapter(plansAdapter);
                                    ViewCompat.setNestedScrollingEnabled(subscrbeRV, false);
                                }

                            } else {
                                // A non-true status shows the server message and passes auth_code
                                // to the session handler.
                                showToast2(json.optString("message"), "https://api.example/index.php/api/doubt_plan/get_plans");
                                SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the feed URL from the mode and status filter, then replaces nothing itself: it only
     * appends results to postList, so callers must clear it first.
     */
    private void loadFeeds() {
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        } else {
            showProgressDialog();
            String str = "https://api.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user";
            // In asker mode with the solved filter this ends in
            // "?get_my_doubts=1&get_doubt_on_status=1".
            str = str + doubtQueryParam + 1;
            str = str + "&get_doubt_on_status=" + doubtStatusFilter;
            WebInterface apiClient = ApiClient.createService(WebInterface.class);

            Call<JsonObject> call = apiClient.API_GET_FEEDS_FOR_USER(str, AppPreferences.getInstance().getUser().getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject jsonResponse = response.body();
                        String ss= response.body().toString();
                        try {
                            JSONObject json = new JSONObject(jsonResponse.toString());
                            if (json.optBoolean("status")) {
                                 AppUtils2.showErrorDialog(null, activity, 0, 0);
                            }
                            if (json.optString("status").equals("true")) {
                                JSONArray posts = json.getJSONArray("data");
                                // Parsed posts are appended, and setupFeedsList runs even on an
                                // empty array so the list gets hidden.
                                if (posts.length() > 0) {
                                    for (int i = 0; i < posts.length(); i++) {
                                        PostResponse post = gson.fromJson(posts.getJSONObject(i).toString(), PostResponse.class);
                                        postList.add(post);
                                    }
                                }
                                setupFeedsList();
                            } else {
                                showToast2(json.optString("message"), "https://api.example/index.php/api/doubt_plan/get_plans");
                                SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows only the message text as a short toast.
     */
    public void showToast2(String str, String url) {
        Toast.makeText(activity,  str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Highlights solved, clears the feed and reloads it with status "1"; plans and counters are
     * left as they are.
     */
    @OnClick(R.id.solvedDoubtsTV)
    public void solvedDoubt() {
        solvedDoubtsTV.setBackgroundResource(R.drawable.bg_selected_doubt);
        unsolvedDoubtsTV.setBackgroundResource(R.drawable.bg_unselected_doubt);
        postList.clear();
        doubtStatusFilter = "1";
        loadFeeds();
    }


    /**
     * Builds a new FeedAdapter and layout manager on each call over the same postList. An empty
     * list hides the view instead.
     */
    public void setupFeedsList() {
        profile_feedsRL.setNestedScrollingEnabled(false);

        if (postList.size() > 0) {
            int max = postList.size();
            profile_feedsRL.setVisibility(View.VISIBLE);
            feedsAdapter = new FeedAdapter(activity, postList,activity);
            profile_feedsRL.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            profile_feedsRL.setAdapter(feedsAdapter);
        } else {
            profile_feedsRL.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of solvedDoubt using status "2".
     */
    @OnClick(R.id.unsolvedDoubtsTV)
    public void unsolvedDoubt() {
        solvedDoubtsTV.setBackgroundResource(R.drawable.bg_unselected_doubt);
        unsolvedDoubtsTV.setBackgroundResource(R.drawable.bg_selected_doubt);
        postList.clear();
        doubtStatusFilter = "2";
        loadFeeds();
    }

    /**
     * Sends a copy of the current experts to PostActivity under the "list_doubt_expert_view_all"
     * fragment type.
     */
    @OnClick(R.id.view_all_BT)
     public void viewAllExpertList(){
         Intent intent = new Intent(activity, PostActivity.class);
         intent.putExtra("frag_type", "list_doubt_expert_view_all");
         ArrayList<People> data = new ArrayList<>(doubtExpertsDataList);
         intent.putExtra("people_list_common",data);
         activity.startActivity(intent);
     }

}

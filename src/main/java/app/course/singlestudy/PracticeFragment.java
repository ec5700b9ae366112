/*
 * Builds the practice screen: a ViewPager of IbtPracticeChildFragment tabs, one per course type
 * listed in a comma-separated master list chosen by the "type" argument, plus a toolbar category
 * picker and paged course search. onCreate reads the arguments, and onCreateView styles the host
 * BaseABNavActivity toolbar and calls setupViews to build the tabs and adapter. onViewCreated then
 * loads the cached categories and wires the picker popup. On each page, category or preference
 * change, the current child's loadData gets selectedCatId and that tab's course id. The selection
 * is shared through the "sub_title1" preference and the "exam_pref_title" cache entry.
 */
package app.course.singlestudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.courses.adapter.TabPagerAdapter;
import app.common.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PracticeFragment extends BaseFragment implements PopupMenu.OnMenuItemClickListener {
    /**
     * Static, so every instance shares it: onCreate writes it and onCreateView restores it from
     * mType, leaving it at the value of whichever instance last created its view.
     */
    public static String type = "";
    /**
     * Per-instance copy of the "type" argument. setupViews branches on "0", "1" or "2", and any
     * other value gives no tabs.
     */
    private String mType = "";
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    /**
     * Cached main categories mapped to their sub streams, read from the "category" cache entry;
     * the map's insertion order fixes the picker order.
     */
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> catMap;
    public StreamResponse selectedCat;
    /**
     * subStreams holds every cached sub stream; subCategory is rebuilt from it with only those
     * whose parent is the picked category.
     */
    public ArrayList<SubStreamResponse> subStreams,subCategory;
    public TabLayout tabLayout;
    public Activity mActivity;
    public String selectedCatId;
    /**
     * courseType is the full course type list from the master feed; allChildCourses keeps the
     * matched ones, and index i there is tab i.
     */
    public ArrayList<People> courseType,allChildCourses;
    public LinkedHashMap<String, ArrayList<Video>> videoHashMap;
    /**
     * Paging cursor for search: the id of the last result shown. It is sent with the next request
     * for the same query and reset to "" when the query changes.
     */
    private String last_course_id = "";
    private ArrayList<StreamResponse> mainCategory;
    /**
     * mFragmentTitleList and mFragmentList are parallel: addTabFragment appends to both, so entry
     * i of each belongs to tab i.
     */
    private ArrayList<String> mFragmentTitleList = new ArrayList<>();
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Set when the user picks the preferences item, so onResume reloads the categories after
     * returning from ChooseCoursesActivity.
     */
    public boolean prefChanged = false;
    private String searchContent;
    private String title = "";
    public String prepMaster = "";

    public String liveMaster = "";
    public String bookshelf = "";
    /**
     * Read from "tab_position"; Bundle.getInt gives 0 when the argument is absent, as with
     * newInstance and newInstanceWithType.
     */
    private int tabPosition;

    /**
     * tabType, tabName and tabPosition are passed unchanged to every child tab.
     */
    public String tabType = "";
    public String tabName = "";

    public static PracticeFragment newInstance(String types) {
        Bundle args = new Bundle();
        PracticeFragment fragment = new PracticeFragment();
        args.putString("type", types);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like newInstance, plus a tab position and name handed to each child tab; tab_type is left
     * out, so onCreate sets tabType to "".
     */
    public static PracticeFragment newInstanceWithTab(String types,int tab,String tabName) {
        Bundle args = new Bundle();
        PracticeFragment fragment = new PracticeFragment();
        args.putString("type", types);
        args.putInt("tab_position",tab);
        args.putString("tabName",tabName);

        fragment.setArguments(args);
        return fragment;
    }

    public static PracticeFragment newInstanceWithTabType(String types,int tab,String tabType,String tabName) {
        Bundle args = new Bundle();
        PracticeFragment fragment = new PracticeFragment();
        args.putString("type", types);
        args.putInt("tab_position",tab);
        args.putString("tab_type",tabType);
        args.putString("tabName",tabName);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets no tab_position or tabName, so tabPosition reads 0 and tabName is null.
     */
    public static PracticeFragment newInstanceWithType(String types,String tabType) {
          Bundle args = new Bundle();
        PracticeFragment fragment = new PracticeFragment();
        args.putString("type", types);
        args.putString("tab_type",tabType);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments were set by one of the factories; with no arguments, getArguments
        // returns null and this line throws.
        type = getArguments().getString("type");
        mType = type;
        tabPosition = getArguments().getInt("tab_position");
          // tab_type defaults to "" when absent, while tabName may stay null.
          tabType =getArguments().getString("tab_type") != null ? getArguments().getString("tab_type") : "";
        tabName = getArguments().getString("tabName");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibt_fragment_practice, null);
        // The host must be a BaseABNavActivity, because this method and the rest of the class cast
        // mActivity to it.
        mActivity = getActivity();

        ((BaseABNavActivity) mActivity).feedsToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        ((BaseABNavActivity) mActivity).toolbarSubtitleText.setTextColor(getResources().getColor(R.color.black));
        ((BaseABNavActivity) mActivity).titleLayout.setVisibility(View.VISIBLE);
        mainCategory = new ArrayList<>();
        subStreams = new ArrayList<>();
        courseType = new ArrayList<>();
        // Restores the static type from this instance's own value, since another instance may have
        // changed it.
        type = mType;
        setupViews(view);
        return view;
    }

    /**
     * search courses.
     */
    private void searchCourses() {
        // Offline, only a toast is shown and last_course_id is left as it was.
        if (AppUtils2.isNetworkAvailable(mActivity)) {
            showProgressDialog();
            final PostMCQ postMCQ = PostMCQ.getInstance();
            WebInterface api = ApiClient.createService(WebInterface.class);
            // Sends the user id, the query in searchContent and last_course_id as the paging
            // cursor.
            Call call = api.API_SEARCH_COURSE_EXAM(CommonUtils.getUserId(), searchContent, last_course_id);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();

                    CommonUtils.handleFailure(t, mActivity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();

                        try {
                            JSONObject obj = new JSONObject(apiResponse.toString());
                            Gson gson = new Gson();
                            String responces = obj.toString();
                            if (obj.optString("status").equals("true")) {
                                JSONArray jsonArray = obj.optJSONArray("data");
                                // A "true" status with a missing or empty data array shows the
                                // server message instead of a result screen.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    Courselist cur;
                                    ArrayList<Courselist> courseLists = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        cur = gson.fromJson(jsonArray.get(i).toString(),
                                                Courselist.class);
                                        courseLists.add(cur);
                                    }
                                    // Records the last result's id as the next cursor: with result
                                    // ids 10, 11 and 12 it becomes "12", and repeating the same
                                    // query sends "12".
                                    last_course_id = courseLists.get(courseLists.size() - 1).getId();
                                    // Replaces the whole fragment_container with the results and
                                    // adds the step to the back stack, so Back returns to this
                                    // screen.
                                    FragmentManager fm = ((BaseABNavActivity) mActivity).getSupportFragmentManager();
                                    fm.beginTransaction()
                                            .replace(R.id.fragment_container,
                                                    SearchResultFragment.newInstance(courseLists))
                                            .addToBackStack("course_searched_query")
                                            .commit();
                                } else
                                    showMessage(obj.getString("message"),
                                            "https://backend.example/index.php/api/courses/Course/search_course_exam");

                            } else {
                                // The auth code goes to the session handler before the server
                                // message is toasted; getString throws if message is absent, and
                                // the catch absorbs that.
                                SessionUtils.handleSessionCode(mActivity, obj.optString("auth_code"));
                                showMessage(obj.getString("message"),
                                        "https://backend.example/index.php/api/courses/Course/search_course_exam");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });

        } else {

            Toast.makeText(mActivity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets up the tabs and the pager for the selected type.
     *
     * @param view the inflated fragment layout
     */
    private void setupViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout_practice);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_videos_parent);
        allChildCourses = new ArrayList<>();
        subCategory = new ArrayList<>();
        // The tab strip stays hidden, though it is still linked to the pager below.
        tabLayout.setVisibility(View.GONE);
        ((BaseABNavActivity) mActivity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((BaseABNavActivity) mActivity).feedsToolbar.setTitle("Practice");
        ((BaseABNavActivity) mActivity).feedsToolbar.setVisibility(View.VISIBLE);
        // If the master feed has no course type list, courseType stays the empty list from
        // onCreateView and no tabs are built.
        if (AppPreferences.getInstance().getMasterFeedHitResponse().getCourse_type_master() != null) {

            courseType = AppPreferences.getInstance().getMasterFeedHitResponse().getCourse_type_master();
        }

        // the type picks which comma-separated master list decides the course tabs
        if (mType.equalsIgnoreCase("1")) {
            liveMaster = AppPreferences.getInstance().getMasterFeedHitResponse().getGo_live_master();
            // The outer loop runs over courseType and the inner one over the split ids, so tab
            // order follows courseType, not the master list. With courseType ids 7, 3 and 5 and
            // the list "3,7", the tabs are 7 then 3. An id listed twice adds that course twice.
            String[] ss = liveMaster.split(",");
            int counter = 0;
            for (int i = 0; i < courseType.size(); i++) {
                for (int j = 0; j < ss.length; j++) {
                    if (ss[j].equalsIgnoreCase(courseType.get(i).getId())) {
                        allChildCourses.add(courseType.get(i));
                        // Called after the add, so counter equals allChildCourses.size() - 1 and
                        // addTabFragment can read that course's name.
                        addTabFragment(counter);
                        counter++;
                    }
                }
            }
        } else if (mType.equalsIgnoreCase("0")) {
            // Same matching as the branch above, against the getGo_prep_master list.
            prepMaster = AppPreferences.getInstance().getMasterFeedHitResponse().getGo_prep_master();
            String[] ss = prepMaster.split(",");
            int length = ss.length;
            int counter = 0;
            for (int i = 0; i < courseType.size(); i++) {
                for (int j = 0; j < ss.length; j++) {
                    if (ss[j].equalsIgnoreCase(courseType.get(i).getId())) {
                        allChildCourses.add(courseType.get(i));
                        addTabFragment(counter);
                        counter++;
                    }
                }
            }

        } else if (mType.equalsIgnoreCase("2")) {
            // Same matching again, against the getBookself list.
            bookshelf = AppPreferences.getInstance().getMasterFeedHitResponse().getBookself();
            String[] dd = bookshelf.split(",");
            int counter = 0;
            for (int i = 0; i < courseType.size(); i++) {
                for (int j = 0; j < dd.length; j++) {
                    String xx = String.valueOf(dd);
                    if (dd[j].equalsIgnoreCase(courseType.get(i).getId())) {
                        String yy = String.valueOf(courseType.get(i).getId());
                        allChildCourses.add(courseType.get(i));
                        String zz = String.valueOf(allChildCourses);
                        addTabFragment(counter);
                        counter++;
                    }
                }
            }

        }
        viewPager.setCurrentItem(0);
        // The page count comes from allChildCourses, which has one entry per fragment in
        // mFragmentList.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), mActivity, mFragmentList, mFragmentTitleList, allChildCourses.size());
        viewPager.setAdapter(pagerAdapter);
        // Without matched courses there is no page, so the first load is skipped.
        if (!allChildCourses.isEmpty()) {
        // The cast holds because addTabFragment adds only IbtPracticeChildFragment pages. On the
        // first view selectedCatId is still unset here, since loadCategories runs later in
        // onViewCreated.
        IbtPracticeChildFragment tabFragment = (IbtPracticeChildFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        // Loads the first tab at once, because the page-change listener fires only on later page
        // changes.
        tabFragment.loadData(selectedCatId, allChildCourses.get(viewPager.getCurrentItem()).getId(), true, mActivity, mType);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                viewPager.setCurrentItem(position);
                if (pagerAdapter.getItem(position) instanceof IbtPracticeChildFragment) {
                    if (viewPager.getCurrentItem() == position) {
                        String s = selectedCatId;
                        String s1 = allChildCourses.get(position).getId();
                        IbtPracticeChildFragment tabFragment = (IbtPracticeChildFragment) pagerAdapter.getItem(position);
                        // Later page selections pass false, where the first load in setupViews
                        // passes true.
                        tabFragment.loadData(selectedCatId, allChildCourses.get(position).getId(), false, mActivity, mType);
                    }

                }
            }

        });

        tabLayout.setupWithViewPager(viewPager);
        // Selecting a tab moves the pager, which fires onPageSelected and so loads that tab's
        // data.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Creates the child for tab counter with the shared tab arguments and titles it with
     * allChildCourses.get(counter), so the caller must add that course first.
     */
    private void addTabFragment(int counter) {
        String pp=String.valueOf(counter);
        mFragmentList.add(IbtPracticeChildFragment.newInstance(counter, tabPosition, tabType, tabName));
        mFragmentTitleList.add(allChildCourses.get(counter).getName());

    }

    private void addCustomTab(People people) {
        View v = getLayoutInflater().inflate(R.layout.ibt_custom_tab_layout, null);
        TextView textView = (TextView) v.findViewById(R.id.ibt_custom_tab_TV);
        textView.setText(people.getName());
        tabLayout.addTab(tabLayout.newTab().setCustomView(v));

    }

    /**
     * load categories.
     */
    private void loadCategories() {
        // Unchecked cast of the cached map; with no "category" entry, catMap is null and the whole
        // method does nothing.
        catMap = (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>)
                AppUtils2.getCache(mActivity).get("category");
        if (catMap != null) {
            // Appends to mainCategory and subStreams in the map's insertion order; onResume clears
            // mainCategory before calling this again.
            for (StreamResponse c : catMap.keySet()) {
                mainCategory.add(c);
                subStreams.addAll(catMap.get(c));
            }
            // An empty "sub_title1" preference means nothing has been chosen yet, so the first
            // category is taken.
            if (AppPreferences.getInstance().getString("sub_title1").isEmpty()) {
                selectedCat = mainCategory.get(0);

            } else {
                // Otherwise the cached selection from "exam_pref_title" is used, and the loop
                // below looks up the category whose name equals the saved title; the first match
                // wins.
                selectedCat = (StreamResponse)
                        AppUtils2.getCache(mActivity).get("exam_pref_title");
                if (selectedCat != null)
                    selectedCatId = selectedCat.getId();

                for (int j1 = 0; j1 < mainCategory.size(); j1++) {
                    if (AppPreferences.getInstance().getString("sub_title1").equals(mainCategory.get(j1).getText_name())) {
                        selectedCatId = mainCategory.get(j1).getId();
                        break;
                    }

                }

            }

            // If neither step produced an id, the first category becomes the selection.
            if (TextUtils.isEmpty(selectedCatId)) {
                selectedCatId = mainCategory.get(0).getId();
                selectedCat = mainCategory.get(0);
            }

            // When a selection object exists, its id wins: cached id "4" and a name match with id
            // "9" end with selectedCatId "4". Its name is saved to "sub_title1" for the next load.
            if (selectedCat != null) {
                ((BaseABNavActivity) mActivity).toolbarSubtitleText.setText(selectedCat.getText_name());
                AppPreferences.getInstance().putString("sub_title1", String.format("%s", selectedCat.getText_name()));
                selectedCatId = selectedCat.getId();

            } else {
                ((BaseABNavActivity) mActivity).toolbarSubtitleText.setText(mainCategory.get(0).getText_name());
                AppPreferences.getInstance().putString("sub_title1", String.format("%s", mainCategory.get(0).getText_name()));
                selectedCatId = mainCategory.get(0).getId();
            }


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseABNavActivity) mActivity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((BaseABNavActivity) mActivity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((BaseABNavActivity) mActivity).feedsToolbar.setNavigationIcon(null);
        ((BaseABNavActivity) mActivity).feedsToolbar.setTitle("Study");
        ((BaseABNavActivity) mActivity).feedsToolbar.setVisibility(View.VISIBLE);
        // Reloads when this screen opened the preferences or another screen set "is_pref"; the
        // flag is cleared so the reload happens once.
        if (prefChanged || AppPreferences.getInstance().getBoolean("is_pref")) {
            AppPreferences.getInstance().putBoolean("is_pref", false);
            // Clearing the selection and the cached "exam_pref_title" makes loadCategories fall
            // back to the saved title or to the first category.
            selectedCatId = "";
            selectedCat = null;
            prefChanged = false;
            if (mainCategory.size() > 0)
                mainCategory.clear();
            AppUtils2.getCache(mActivity).remove("exam_pref_title");
            loadCategories();
            // Reloads the current tab with the new category.
            if (!allChildCourses.isEmpty()) {
            IbtPracticeChildFragment tabFragment = (IbtPracticeChildFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            tabFragment.loadData(selectedCatId, allChildCourses.get(viewPager.getCurrentItem()).getId(), false, mActivity, mType);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Categories load here, after the pager exists, so the later loads in onResume and
        // onMenuItemClick carry the chosen category id.
        loadCategories();
        if (!mainCategory.isEmpty()) {
            ((BaseABNavActivity) mActivity).downArrow.setVisibility(View.VISIBLE);
            ((BaseABNavActivity) mActivity).toolbarSubtitleText.setVisibility(View.VISIBLE);
            // Shows the first category name until a title has been saved, and the saved one after
            // that.
            if (AppPreferences.getInstance().getString("sub_title1").isEmpty())
                ((BaseABNavActivity) mActivity).toolbarSubtitleText.setText(
                        mainCategory.get(0).getText_name());
            else
                ((BaseABNavActivity) mActivity).toolbarSubtitleText.setText(
                        AppPreferences.getInstance().getString("sub_title1"));
            ((BaseABNavActivity) mActivity).titleLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(mActivity,
                            ((BaseABNavActivity) mActivity).toolbarSubtitleText,
                            3);

                    // Items are titled by category name, with the preferences item last;
                    // onMenuItemClick tells them apart only by title text.
                    for (int i = 0; i < mainCategory.size(); i++) {
                        popupMenu.getMenu().add(mainCategory.get(i).getText_name());
                    }
                    popupMenu.getMenu().add(getResources().getString(R.string.my_preferences));
                    popupMenu.setOnMenuItemClickListener(PracticeFragment.this);
                    popupMenu.show();

                }
            });
        }

        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any title other than the preferences string is treated as a category.
        if (!item.getTitle().equals(getResources().getString(R.string.my_preferences))) {
            if (!mainCategory.isEmpty()) {
                for (int i = 0; i < mainCategory.size(); i++) {
                    // Matches by name; if two categories share a name, each match runs this block
                    // and the last one becomes the selection.
                    if (item.getTitle().equals(mainCategory.get(i).getText_name())) {
                        ((BaseABNavActivity) mActivity).toolbarSubtitleText.setText(item.getTitle().toString());
                        if (!subCategory.isEmpty()) {
                            subCategory.clear();
                        }
                        // subCategory is rebuilt with the sub streams whose parent_id equals the
                        // picked category's id.
                        for (SubStreamResponse c : subStreams) {
                            if (c.getParent_id().equals(mainCategory.get(i).getId()))
                                subCategory.add(c);
                        }
                        selectedCatId = mainCategory.get(i).getId();
                        selectedCat = mainCategory.get(i);
                        if (!allChildCourses.isEmpty()) {
                        IbtPracticeChildFragment tabFragment = (IbtPracticeChildFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                        tabFragment.loadData(selectedCatId, allChildCourses.get(viewPager.getCurrentItem()).getId(), false, mActivity, mType);
                        }
                        // Caches the selection under the key loadCategories reads, and stores its
                        // id under "Main_cat_id_for_noti".
                        AppUtils2.getCache(mActivity).put("exam_pref_title",
                                selectedCat);
                        AppPreferences.getInstance().putString("Main_cat_id_for_noti",selectedCat.getId());
                    }
                }
            }
        } else {
            // Marks the change so onResume reloads the categories once the preferences screen
            // returns.
            prefChanged = true;
            startActivity(new Intent(mActivity, ChooseCoursesActivity.class));
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * The url argument is not used; only the message is toasted.
     */
    public void showMessage(String message, String url) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    public void searchCourse(String searchedQuery) {
        // A different query restarts paging from "", while repeating the query asks for the page
        // after last_course_id. For example, searching "math" twice sends "" and then the last id
        // of the first page.
        if (!TextUtils.equals(searchedQuery, searchContent))
            last_course_id = "";
        searchContent = searchedQuery;
        searchCourses();
    }

}

/*
 * Shows test-series content for a master tile: a row of category chips led by a synthetic "All"
 * entry, and a vertical list below it filled from the landing-page API. onViewCreated builds the
 * chip row from the stored master registration response and then loads category "-1". The response
 * handler treats "-1" as all categories and renders every returned entry with LandingAdapter. Any
 * other category id shows only the courses of the first returned entry, through CourseAdapter.
 * refreshLandingPage reloads the list and onCategorySelected rebuilds the chip row; each load
 * switches between the data and no-data layouts.
 */
package app.testseries;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Model.Course_Data;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.adapter2.CourseAdapter;
import app.adapter2.LandingAdapter;
import app.adapter2.StreamSelectAdapter;
import app.common.CommonUtils;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestSeriesFragment extends BaseFragment {
    public RelativeLayout noDataLayout;
    public RelativeLayout dataLayout;
    public Activity activity;

    /**
     * Set to "test" in onViewCreated and passed to both list adapters.
     */
    public String listType;
    private ArrayList<Course_Data> coursesDataArrayList;
    public ArrayList<?> items = new ArrayList<>();
    public String masterId = "";
    public String tileName = "";

    /**
     * Replaced with a new list on every successful response, never appended to.
     */
    private ArrayList<Course_Data> coursesDataArrayList2;
    /**
     * Requests landing data for the stored user and the given categoryId. Offline, only a toast
     * appears and both layouts keep their current visibility.
     */
    private void loadLandingPage(String categoryId) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface apiService = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call;
            call = apiService.API_GET_LANDING_PAGE_DATA(AppPreferences.getInstance().getUser().getId(), "22", categoryId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The dialog closes on every response. A null body then leaves the layouts
                    // untouched.
                    dismissProgressDialog();
                    Gson jsonParser = new Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        String body = response.toString();
                        try {
                            JSONObject jObj = new JSONObject(apiResponse.toString());
                            RecyclerView.Adapter adapter;
                            // status must be the string "true". Any other value, including a
                            // missing one, shows the no-data layout and passes auth_code to
                            // session handling.
                            if (jObj.optString("status").equals("true")) {
                                JSONArray jsonArray = jObj.getJSONArray("data");
                                dataLayout.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                LinearLayoutManager sublayoutManager = new LinearLayoutManager(activity,
                                        LinearLayoutManager.VERTICAL, false);
                                // A new vertical layout manager is set on every successful
                                // response, before the adapter is chosen.
                                examRecycler.setLayoutManager(sublayoutManager);
                                // "-1" is the all-categories request made on first load, and each
                                // element of data becomes one row of the LandingAdapter.
                                if (categoryId.equalsIgnoreCase("-1")) {
                                    coursesDataArrayList2 = new ArrayList<>();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        Course_Data coursesData = jsonParser.fromJson(jsonArray.get(j).toString(), Course_Data.class);
                                        coursesDataArrayList2.add(coursesData);
                                    }
                                    // An empty data array switches back to the no-data layout,
                                    // overriding the visibility set just above.
                                    if (coursesDataArrayList2.size() > 0) {
                                        dataLayout.setVisibility(View.VISIBLE);
                                        noDataLayout.setVisibility(View.GONE);
                                        adapter = new LandingAdapter(activity,
                                                coursesDataArrayList2, TestSeriesFragment.this, listType);
                                        examRecycler.setAdapter(adapter);
                                    } else {
                                        dataLayout.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    coursesDataArrayList2 = new ArrayList<>();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        Course_Data coursesData = jsonParser.fromJson(jsonArray.get(j).toString(), Course_Data.class);
                                        coursesDataArrayList2.add(coursesData);
                                    }
                                    // Only the first entry's courses are shown. For example, data
                                    // [{courses: []}, {courses: [c1]}] gives the no-data layout,
                                    // while [{courses: [c1, c2]}] lists two courses.
                                    if (coursesDataArrayList2.size() > 0
                                            && coursesDataArrayList2.get(0).getCourses().size() > 0) {
                                        dataLayout.setVisibility(View.VISIBLE);
                                        noDataLayout.setVisibility(View.GONE);
                                        adapter = new CourseAdapter(activity, listType, coursesDataArrayList2.get(0).getCourses());
                                        examRecycler.setAdapter(adapter);
                                    } else {
                                        dataLayout.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                dismissProgressDialog();
                                dataLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                String authCode = (jObj.optString("auth_code"));
                                SessionUtils.handleSessionCode(activity, authCode);
                            }
                        } catch (JSONException e) {
                            // A body that cannot be parsed is only logged, after any layout
                            // changes already made.
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            Activity context = activity;
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public ArrayList<StreamResponse> categories;
    public String firstLoadMode = "";
    public RecyclerView courseRecycler;
    public CourseAdapter courseAdapter;
    public RecyclerView examRecycler;
    public int selectedIndex;
    public ArrayList<Courselist> courseLists;
    public static TextView titleView;
    public ArrayList<Video> videos;
    public StreamSelectAdapter streamSelectAdapter;
    public static TestSeriesFragment newInstance() {
        TestSeriesFragment fragment = new TestSeriesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Both values are read from the arguments bundle, so the fragment must be created with
        // one; a missing key gives null. onViewCreated saves master_id to preferences and shows
        // tile_name as the title.
        masterId = getArguments().getString("master_id");
        tileName = getArguments().getString("tile_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_test, container, false);
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume and rewrites the host toolbar: the test-series title, the upper
        // panel and dots hidden, the notification area shown and a transparent home background.
        // Because resume follows onViewCreated, this title replaces tileName. The host must be a
        // BaseABNavActivity or these casts throw ClassCastException.
        super.onResume();
        ((BaseABNavActivity) activity).titleText.setText(activity.getResources().getString(R.string.test_series));
        ((BaseABNavActivity) activity).upperPanelMain.setVisibility(View.GONE);
        ((BaseABNavActivity) activity).homeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        ((BaseABNavActivity) activity).notificationLayout.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).dotsIcon.setVisibility(View.GONE);
    }


    /**
     * Finds the chip whose id matches categoryId, ignoring case, then rebuilds the chip adapter
     * with that index and scrolls to it. For example, with chips All, id 5 and id 7, selecting "7"
     * gives selectedIndex 2. With no match, selectedIndex keeps its previous value (0 at first);
     * with duplicate ids, the last match wins.
     */
    private void selectCategory(String categoryId) {
        for (int i = 0; i < categories.size(); i++) {
            if (categoryId.equalsIgnoreCase(categories.get(i).getId()))
                selectedIndex = i;
        }
        // A new chip adapter and layout manager are created on each selection instead of updating
        // the existing ones.
        app.course.adapter3.CourseAdapter adapter = new app.course.adapter3.CourseAdapter(activity, categories, this, selectedIndex, categoryId);
        LinearLayoutManager hh = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        courseRecycler.setLayoutManager(hh);
        courseRecycler.setAdapter(adapter);
        courseRecycler.scrollToPosition(selectedIndex);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        courseRecycler = (RecyclerView) view.findViewById(R.id.recycler_coursee);
        examRecycler = (RecyclerView) view.findViewById(R.id.recycler_exam);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_no_data_found);
        dataLayout = (RelativeLayout) view.findViewById(R.id.rl_data);
        // Any exception from setting the title, such as a host that is not a BaseABNavActivity, is
        // ignored here.
        try {
            ((BaseABNavActivity) activity).titleText.setText(tileName);
        } catch (Exception ignored) {
        }

        listType = "test";
        categories = new ArrayList<>();
        items = new ArrayList<>();
        AppPreferences.getInstance().putString("master_id", masterId);
        // The synthetic "All" chip has only its text set and sits at index 0, ahead of the stored
        // main categories.
        StreamResponse streamResponse = new StreamResponse();
        streamResponse.setText("All");
        categories.add(streamResponse);
        categories.addAll(AppPreferences.getInstance().getMasterRegistrationHitResponse().getMain_category());
        // "came_first" tells the chip adapter to mark the first chip, "All", as selected on first
        // display.
        firstLoadMode = "came_first";
        app.course.adapter3.CourseAdapter categoryAdapter = new app.course.adapter3.CourseAdapter(activity, categories, "came_first", this);
        LinearLayoutManager hh = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        courseRecycler.setLayoutManager(hh);
        courseRecycler.setAdapter(categoryAdapter);
        // The first load requests every category with "-1", matching the All chip the adapter
        // shows as selected.
        loadLandingPage("-1");


    }

    /**
     * Public hook that reloads the lower list for a main category id; "-1" again means all
     * categories.
     */
    public void refreshLandingPage(String mainCategoryId) {
        loadLandingPage(mainCategoryId);
    }

    /**
     * Public hook that only rebuilds the chip row around the given id; it does not reload the
     * list, which refreshLandingPage does.
     */
    public void onCategorySelected(String mainCategoryId) {
        selectCategory(mainCategoryId);
    }


}

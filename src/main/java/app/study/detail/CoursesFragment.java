/*
 * Builds the courses screen: a horizontal strip of streams, a horizontal strip of live courses and
 * a vertical list of course data from the landing endpoint. newInstance stores a master id and a
 * tile name, and onCreate reads them back. onViewCreated finds the views, builds the stream list
 * from two fixed entries plus the saved main categories, and starts the live request. If the
 * master id matches a stream id, that stream's courses are loaded and the stream is selected;
 * otherwise the strip is built in "came_first" mode and the landing page is loaded with "-1". Both
 * requests switch the data, no-data and live layouts according to the reply's status and contents.
 */
package app.study.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Model.Course_Data;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.adapter2.CourseAdapter;
import app.adapter2.CourseListAdapter;
import app.adapter2.LandingAdapter;
import app.adapter2.StreamSelectAdapter;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoursesFragment extends BaseFragment {

    /**
     * loadLandingPage switches dataLayout and noDataLayout in pairs, with one shown and the other
     * hidden, while loadLiveCourses shows or hides liveSection.
     */
    public RelativeLayout noDataLayout, dataLayout, liveSection;
    /**
     * These hold the views of this instance.
     */
    public RecyclerView examList, liveList;

    /**
     * Horizontal stream strip, filled either by setupStreams or by the came_first branch of
     * onViewCreated.
     */
    public RecyclerView courseList;
    public Activity activity;
    /**
     * Static, so one value is shared by every instance of the fragment.
     */
    public static TextView headerText;
    public CourseAdapter courseAdapter;
    public StreamSelectAdapter streamAdapter;
    /**
     * masterId and tileName come from the arguments in onCreate. sourceTag becomes "came_first"
     * only when masterId matches no stream.
     */
    public String masterId = "", tileName = "", sourceTag = "";
    /**
     * Index of the stream whose id equals the master id. setupStreams keeps the last match and
     * leaves the previous value when nothing matches.
     */
    public int selectedIndex;
    /**
     * Set to "course" in onViewCreated and passed to both CourseAdapter and LandingAdapter.
     */
    public String type;
    public ArrayList<Courselist> liveCourses;
    public ArrayList<StreamResponse> streams;

    private ArrayList<Course_Data> coursesDataArrayList;
    private ArrayList<Course_Data> coursesDataArrayList2;

    public ArrayList<Video> videos;
    /**
     * Set true in onViewCreated when masterId equals some stream id, ignoring case; it decides
     * which load path runs.
     */
    public Boolean masterMatched = false;
    public ArrayList<?> items = new ArrayList<>();

    public static CoursesFragment newInstance(String masterId, String tileName) {
        CoursesFragment fragment = new CoursesFragment();
        Bundle args = new Bundle();
        args.putString("master_id", masterId);
        args.putString("tile_name", tileName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows a progress dialog and enqueues the request for this user and master id. With no
     * network, only a toast is shown and the layouts keep their current state.
     */
    private void loadLandingPage(String masterId) {
        if ((AppUtils2.isNetworkAvailable(activity))) {
            showProgressDialog();

            WebInterface movieApi = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = movieApi.API_GET_LANDING_PAGE_DATA(AppPreferences.getInstance().getUser().getId(), "23", masterId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson jsonParser = new Gson();
                    if (response.body() != null) {
                        JsonObject testVersionResponses = response.body();

                        response.toString();
                        try {
                            JSONObject ob = new JSONObject(testVersionResponses.toString());
                            // The status is compared as a string, so both a JSON true and the text
                            // "true" pass. Anything else shows the no-data layout and sends the
                            // auth code to SessionUtils.
                            if (ob.optString("status").equals("true")) {

                                dataLayout.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);

                                // getJSONArray throws JSONException when data is missing or is not
                                // an array. The catch below only logs it, leaving data visible as
                                // just set.
                                JSONArray arr = ob.getJSONArray("data");

                                // A fresh vertical layout manager is set on every successful
                                // reply.
                                LinearLayoutManager courseManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                                examList.setLayoutManager(courseManager);

                                // A specific stream lists the courses of its first entry; "0" and "-1" use the landing list
                                if (!masterId.equalsIgnoreCase("0") && !masterId.equalsIgnoreCase("-1")) {
                                    // Every data element is parsed, though only element 0 is
                                    // shown. An empty array, or an element 0 with an empty course
                                    // list, switches to the no-data layout.
                                    coursesDataArrayList2 = new ArrayList<>();
                                    for (int i = 0; i < arr.length(); i++) {
                                        Course_Data course_data = jsonParser.fromJson(arr.get(i).toString(), Course_Data.class);
                                        coursesDataArrayList2.add(course_data);
                                    }

                                    if (coursesDataArrayList2.size() > 0 && coursesDataArrayList2.get(0).getCourses().size() > 0) {
                                        CourseAdapter courseAdapter = new CourseAdapter(activity, type, coursesDataArrayList2.get(0).getCourses());
                                        examList.setAdapter(courseAdapter);
                                    } else {
                                        dataLayout.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    // For "0" and "-1", the whole parsed list goes to
                                    // LandingAdapter, which also receives this fragment.
                                    coursesDataArrayList2 = new ArrayList<>();
                                    for (int i = 0; i < arr.length(); i++) {
                                        Course_Data course_data = jsonParser.fromJson(arr.get(i).toString(), Course_Data.class);
                                        coursesDataArrayList2.add(course_data);
                                    }

                                    if (coursesDataArrayList2.size() > 0) {
                                        LandingAdapter landingAdapter = new LandingAdapter(activity, coursesDataArrayList2, CoursesFragment.this, type);
                                        examList.setAdapter(landingAdapter);
                                    } else {
                                        dataLayout.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }

                                }


                            } else {
                                dismissProgressDialog();
                                dataLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                SessionUtils.handleSessionCode(activity, ob.optString("auth_code"));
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
     * Loads the user's live courses into the horizontal liveList without a progress dialog.
     * liveSection is shown when the status is true, then hidden again if the list turns out empty
     * or the status is not true.
     */
    private void loadLiveCourses() {

        if ((AppUtils2.isNetworkAvailable(activity))) {


            WebInterface movieApi = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = movieApi.API_GET_Live_Course(AppPreferences.getInstance().getUser().getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override

                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    Gson jsonParser = new Gson();
                    if (response.body() != null) {
                        JsonObject testVersionResponses = response.body();

                        response.toString();
                        try {
                            JSONObject ob = new JSONObject(testVersionResponses.toString());
                            if (ob.optString("status").equals("true")) {

                                liveSection.setVisibility(View.VISIBLE);

                                JSONArray arr = ob.getJSONArray("data");
                                // Replaced, not appended to, on each successful reply.
                                liveCourses = new ArrayList<>();
                                for (int i = 0; i < arr.length(); i++) {
                                    Courselist courselist = jsonParser.fromJson(arr.get(i).toString(), Courselist.class);
                                    liveCourses.add(courselist);
                                }


                                if (liveCourses.size() > 0) {
                                    // The layout manager and adapter are set only when there is at
                                    // least one live course.
                                    LinearLayoutManager courseManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                                    liveList.setLayoutManager(courseManager);

                                    CourseListAdapter streamSelectAdapter = new CourseListAdapter(activity, liveCourses);
                                    liveList.setAdapter(streamSelectAdapter);
                                } else {
                                    liveSection.setVisibility(View.GONE);
                                }


                            } else {
                                liveSection.setVisibility(View.GONE);
                                SessionUtils.handleSessionCode(activity, ob.optString("auth_code"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failure leaves liveSection as it was.
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });


        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears is_selected on every stream and records the index of the stream whose id equals
     * masterId. For example, with the two fixed entries first, followed by categories with ids "7"
     * and "9", masterId "9" gives selectedIndex 3. A new StreamSelectAdapter receives that index
     * and id.
     */
    public void setupStreams(String masterId) {

        for (int i = 0; i < streams.size(); i++) {
            streams.get(i).setIs_selected(false);
            if (masterId.equalsIgnoreCase(streams.get(i).getId())) {
                selectedIndex = i;
            }
        }

        StreamSelectAdapter streamSelectAdapter = new StreamSelectAdapter(activity, streams, CoursesFragment.this, selectedIndex, masterId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        // Scrolling is requested before the manager is attached, and the first layout applies it,
        // so the strip opens with the selected stream at its start edge.
        layoutManager.scrollToPositionWithOffset(selectedIndex, 0);
        courseList.setLayoutManager(layoutManager);
        courseList.setAdapter(streamSelectAdapter);

    }

    /**
     * Reads the arguments once per instance; they must have been set, as newInstance does.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        masterId = getArguments().getString("master_id");
        tileName = getArguments().getString("tile_name");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_study, container, false);
    }

    /**
     * Runs on each resume, so the host title and panel visibility are set again whenever the
     * fragment returns to the foreground. The host must be a BaseABNavActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseABNavActivity) activity).titleText.setText(activity.getResources().getString(R.string.courses));

        (((BaseABNavActivity) activity)).upperPanelMain.setVisibility(View.GONE);
        (((BaseABNavActivity) activity)).homeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        (((BaseABNavActivity) activity)).notificationLayout.setVisibility(View.VISIBLE);
        (((BaseABNavActivity) activity)).dotsIcon.setVisibility(View.GONE);
    }


    /**
     * All views are looked up before any request starts, because both request callbacks write to
     * them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        courseList = (RecyclerView) view.findViewById(R.id.recycler_coursee);
        examList = (RecyclerView) view.findViewById(R.id.recycler_exam);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_no_data_found);
        dataLayout = (RelativeLayout) view.findViewById(R.id.rl_data);
        liveSection = (RelativeLayout) view.findViewById(R.id.rl_live);
        // If the host is not a BaseABNavActivity or has no title view, the exception is swallowed
        // and setup continues.
        try {
            (((BaseABNavActivity) activity)).titleText.setText(tileName);
        } catch (Exception e) {

        }

        liveList = (RecyclerView) view.findViewById(R.id.recyclerlive_video);
        streams = new ArrayList<>();
        items = new ArrayList<>();
        type = "course";


        // The current masterId is saved to preferences under "master_id" before anything loads.
        AppPreferences.getInstance().putString("master_id", masterId);

        // The two fixed streams always come first, at positions 0 and 1, ahead of the categories
        // from the saved registration response.
        StreamResponse firstResponse = new StreamResponse("-1 ", "All Courses");
        StreamResponse secondResponse = new StreamResponse("0", "Free Courses");
        streams.add(firstResponse);
        streams.add(secondResponse);


        streams.addAll(AppPreferences.getInstance().getMasterRegistrationHitResponse().getMain_category());
        // Live courses load regardless of which stream path is taken below.
        loadLiveCourses();

        // Looks for a stream whose id equals masterId, ignoring case, and stops at the first
        // match.
        for (int i = 0; i < streams.size(); i++) {
            if (masterId.equalsIgnoreCase(streams.get(i).getId())) {
                masterMatched = true;
                break;
            }
        }
        // A match loads that stream's courses and highlights it. Otherwise the strip is shown with
        // no selection index and the full landing list is loaded with "-1".
        if (masterMatched) {
            loadCourses(masterId);
            selectStream(masterId);
        } else {
            sourceTag = "came_first";
            StreamSelectAdapter streamSelectAdapter = new StreamSelectAdapter(activity, streams, "came_first", CoursesFragment.this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            courseList.setLayoutManager(layoutManager);
            courseList.setAdapter(streamSelectAdapter);
            loadLandingPage("-1");
        }


    }

    /**
     * Public entry point that reloads the course list for a master id through loadLandingPage.
     */
    public void loadCourses(String masterId) {

        loadLandingPage(masterId);

    }

    /**
     * Public entry point that rebuilds the stream strip with masterId selected.
     */
    public void selectStream(String masterId) {

        setupStreams(masterId);

    }

}

/*
 * Shows one of several server-backed lists in a single RecyclerView, chosen by the fragType
 * argument: landing-page sections, a category's courses, the user's courses, a course's FAQs, test
 * series the user has taken, or course search results. loadData picks one fetch method, which
 * enqueues a Retrofit call, parses the JSON reply with org.json and Gson into one of the list
 * fields, and then calls a static on*Loaded hook that runs the matching show method to set an
 * adapter or reveal errorTV. A reply whose status is not "true" goes through handleError, which
 * stores the message and url, redraws the matching view for most endpoints and may open an error
 * dialog. A scroll listener pages search results by sending the id of the last loaded course as a
 * cursor, and loadCount and loading keep it to one page request at a time.
 */
package app.course.curriculum;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.Model.Courses.CourseCategory;
import com.zalvaNo.main.app.Model.Courses.CoursesData;
import com.zalvaNo.main.app.Model.Courses.FAQ;
import com.zalvaNo.main.app.Model.Courses.quiz.ResultTestSeries;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.ui.base.BaseFragment;
import app.course.adapter.CourseAdapter;
import app.course.adapter.LandingAdapter;
import app.course.adapter.SecondaryAdapter;
import app.courses.adapter.CourseAdapter3;
import app.network.ApiClient;
import app.network.SessionUtils;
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

/**
 * The list fields are replaced by fetch callbacks and read by the show methods, so a show method
 * draws whatever the latest parsed reply of its kind left in the field.
 */
public class CourseListFragment extends BaseFragment {

    /**
     * message and url hold the last error passed to handleError, and message stays until another
     * error replaces it. lastCourseId is the search paging cursor: when empty, the search list is
     * rebuilt and gets a new adapter; otherwise it is sent to the server and the results are
     * appended.
     */
    public String message, url,lastCourseId;
    /**
     * When non-empty, showTestSeries only refreshes the existing secondaryAdapter instead of
     * building one, so an adapter must already be set.
     */
    public String testSeriesQuery;
    public LandingAdapter landingAdapter;
    /**
     * Zero allows the next paginated request, and one blocks it until the request completes.
     */
    public int loadCount;

    private TextView errorTV;


    private RecyclerView commonListRV;

    /**
     * Filled only by the category factories; fetchAllCategories reads its id, so it is required
     * for "seeall_course_list".
     */
    public CourseCategory courseCategory;
    public String pendingFilter;
    public CourseAdapter searchAdapter;
    public SecondaryAdapter secondaryAdapter;
    /**
     * Filled only by newInstanceWithCourse; fetchFaqs reads its id, so the "faq" type needs it.
     */
    public Course course;


    /**
     * With no arguments this stays empty, matches no branch in loadData, and nothing is fetched
     * unless paginationEnabled is true.
     */
    public String fragType = "";

    public ArrayList<Courselist> myCourses;
    public ArrayList<Course> allCourses;
    public ArrayList<ResultTestSeries> testSeries;
    public ArrayList<FAQ> faqs;

    /**
     * Accumulates search pages: it is rebuilt for the first page and appended to afterwards, and
     * the scroll listener reads its last element to get the next cursor.
     */
    public ArrayList<Course> searchCourses;
    public CourseAdapter3 courseListAdapter;
    public ArrayList<CoursesData> landingData;
    public Activity activity;

    private String searchContent;
    /**
     * When true, loadData runs searchCourses whatever fragType is, the query comes from the stored
     * preference, and the scroll listener requests further pages.
     */
    public boolean paginationEnabled = false;

    public LinearLayoutManager layoutManager;
    /**
     * Counts from layoutManager, refreshed on every scroll event before the paging checks.
     */
    public int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * Item count recorded when a page arrived; loading is cleared only once the count grows past
     * it, so the same page cannot trigger twice.
     */
    public int previousTotalItemCount = 0;
    /**
     * Number of items left below the visible window that triggers the next page. Example: 20
     * items, 8 visible, first visible at 8 gives 20 - 8 = 12 <= 8 + 5 = 13, so a page is
     * requested.
     */
    private int visibleThreshold = 5;
    /**
     * Starts true so nothing is requested until the first load has grown the list past
     * previousTotalItemCount.
     */
    private boolean loading = true;


    /**
     * searchContent is the query searchCourses sends, unless paginationEnabled replaces it with
     * the stored query.
     */
    public static CourseListFragment newInstanceWithSearch(String fragType, CourseCategory courseCategory, String searchContent) {
        Bundle args = new Bundle();
        CourseListFragment fragment = new CourseListFragment();
        args.putSerializable("category", courseCategory);
        args.putString("frag_type", fragType);
        args.putString("search_content", searchContent);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Leaves "Courses" unset, so course is null in onCreate; suits only types that do not read
     * course.
     */
    public static CourseListFragment newInstanceWithCategory(String fragType, CourseCategory courseCategory) {
        Bundle args = new Bundle();
        CourseListFragment fragment = new CourseListFragment();
        args.putSerializable("category", courseCategory);
        args.putString("frag_type", fragType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves "category" unset, so courseCategory is null; suits the "faq" type, which reads
     * course.
     */
    public static CourseListFragment newInstanceWithCourse(String fragType, Course course) {
        Bundle args = new Bundle();
        CourseListFragment fragment = new CourseListFragment();
        args.putSerializable("Courses", course);
        args.putString("frag_type", fragType);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Loads the courses of courseCategory, so courseCategory must be set. Results are drawn
     * through the same renderer as My Courses, which shows allCourses for this type.
     */
    private void fetchAllCategories() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            WebInterface apiInterface = ApiClient.createService(WebInterface.class);
            // Dereferences courseCategory, so the fragment must have been created with a category.
            Call<JsonObject> call = apiInterface.API_GET_ALL_CATEGORY_DATA(CommonUtils.getUserId(), courseCategory.getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject resource = response.body();
                        resource.toString();
                        String status = "";
                        try {
                            JSONObject jsonObject = new JSONObject(resource.toString());
                            // Cleared as soon as the body parses, whatever the status, so a false
                            // status still allows the next request.
                            loadCount = 0;
                            status = jsonObject.optString("status");
                            // optString returns "" when "status" is missing, so such a reply takes
                            // the error branch.
                            if (status.equals("true")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = data.getJSONArray("course_list");
                                // A fresh list replaces the old one; on a false status allCourses
                                // keeps its earlier contents, which start empty from onCreate.
                                allCourses = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each array element is written back to text and parsed by
                                    // Gson into the model class.
                                    Course course = parser.fromJson(jsonArray.get(i).toString(), Course.class);
                                    allCourses.add(course);
                                }
                            } else {
                                // The session code is handled before handleError stores the
                                // message and draws the list; onMyCoursesLoaded below then draws
                                // it again with the same message.
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                handleError(jsonObject.optString("message"), "https://lms.example/index.php/api/courses/course/get_all_category_data");
                            }
                            // Runs on both branches, so an empty or failed reply still switches
                            // the view to errorTV. A JSONException skips this call and leaves the
                            // view as it was.
                            onMyCoursesLoaded(CourseListFragment.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Transport failures do not go through handleError, so message and the view
                    // are left unchanged.
                    CommonUtils.handleFailure(t, activity,0);
                }
            });
        } else {
            // When offline, no request is made and no callback runs, so the view keeps its current
            // state.
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists start empty so the show methods can call size() even when a reply with a false
        // status never replaces them.
        faqs = new ArrayList<>();
        allCourses = new ArrayList<>();
        myCourses = new ArrayList<>();
        searchCourses = new ArrayList<>();
        landingData = new ArrayList<>();
        testSeries = new ArrayList<>();
        if (getArguments() != null) {
            // Keys a factory did not set come back null here.
            fragType = getArguments().getString("frag_type");
            courseCategory = (CourseCategory) getArguments().getSerializable("category");
            course = (Course) getArguments().getSerializable("Courses");

            if (getArguments().containsKey("search_content")) {
                searchContent = getArguments().getString("search_content");
            }

        }
        // Kept for network checks, toasts, adapters and resources in the callbacks.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // The layout manager is set before the first load so the adapter set in the callback has a
        // layout, and the scroll listener below reads counts from this same instance.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        commonListRV.setLayoutManager(layoutManager);
        loadData(true);

        // Requests the next page of search results when the list nears its end
        commonListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Lists shorter than 10 items never page.
                if (totalItemCount >= 10) {
                    if (loading) {
                        // Example: the first page brings 10 items while previousTotalItemCount is
                        // 0, so loading clears and 10 is recorded; no new page can clear it again
                        // until the count passes 10.
                        if (totalItemCount > previousTotalItemCount) {
                            loading = false;
                            previousTotalItemCount = totalItemCount;
                        }
                    }
                    // True when the items below the visible window are no more than first visible
                    // position plus visibleThreshold, i.e. the user is near the end.
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        // Only the first pass runs, at i = 0, so lastCourseId becomes the id of
                        // the element at totalItemCount - 1. This reads searchCourses by the
                        // adapter's item count, so it assumes the shown list is searchCourses.
                        for (int i = 0; i < totalItemCount; i++) {
                            if (paginationEnabled) {
                                lastCourseId = searchCourses.get(totalItemCount - i - 1).getId();
                            }
                            break;
                        }

                        // loadCount acts as a one-shot latch. It is set to 1 here and reset to 0
                        // when a fetch callback receives a response body or the search completes
                        // without one, so at most one paginated request is outstanding at a time.
                        if (loadCount == 0 && paginationEnabled) {
                            // Retrofit delivers callbacks on the main thread by default, so
                            // setting loadCount after enqueueing is still done before any callback
                            // can reset it.
                            loadData(false);
                            loadCount = 1;
                        }
                        // Set back to true so the next page waits until this one has grown the
                        // list.
                        loading = true;
                    }
                }
            }
        });
    }

    private void fetchFaqs() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            WebInterface apiInterface = ApiClient.createService(WebInterface.class);
            // Dereferences course, so this type needs a fragment made with newInstanceWithCourse.
            Call<JsonObject> call = apiInterface.API_GET_FAQ_DATA(CommonUtils.getUserId(), course.getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject resource = response.body();
                        String status = "";
                        try {
                            JSONObject jsonObject = new JSONObject(resource.toString());

                            status = jsonObject.optString("status");
                            if (status.equals("true")) {
                                // FAQ rows are a top-level "data" array, unlike category and
                                // my-course rows, which sit under data.course_list.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                faqs = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    FAQ faq = parser.fromJson(jsonArray.get(i).toString(), FAQ.class);
                                    faqs.add(faq);
                                }
                            } else {
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                handleError(jsonObject.optString("message"), "https://lms.example/index.php/api/courses/Course/get_faq");
                            }
                            // Redraws on both branches; this callback does not touch loadCount.
                            onFaqLoaded(CourseListFragment.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity,0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void fetchLandingData() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            WebInterface apiInterface = ApiClient.createService(WebInterface.class);
            // Takes the user id from AppPreferences rather than CommonUtils, so a stored user must
            // exist.
            Call<JsonObject> call = apiInterface.API_GET_LANDING_PAGE_DATA(AppPreferences.getInstance().getUser().getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject resource = response.body();
                        response.toString();
                        String status = "";
                        try {
                            JSONObject jsonObject = new JSONObject(resource.toString());

                            status = jsonObject.optString("status");
                            if (status.equals("true")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                landingData = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CoursesData coursesData = parser.fromJson(jsonArray.get(i).toString(), CoursesData.class);
                                    landingData.add(coursesData);
                                }
                            } else {
                                // Here handleError runs before the session code is handled, the
                                // reverse of the category and FAQ fetches.
                                handleError(jsonObject.optString("message"), "https://lms.example/index.php/api/courses/course/get_landing_page_data");
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                            }
                            // showLandingData draws the sections or, with an empty list, the
                            // stored message.
                            onLandingLoaded(CourseListFragment.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity,0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void fetchMyCourses() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            WebInterface apiInterface = ApiClient.createService(WebInterface.class);
            // Also keyed by the user stored in AppPreferences.
            Call<JsonObject> call = apiInterface.API_GET_MY_COURSE_DATA(AppPreferences.getInstance().getUser().getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject resource = response.body();
                        String status = "";
                        try {
                            JSONObject jsonObject = new JSONObject(resource.toString());
                            jsonObject.toString();

                            status = jsonObject.optString("status");
                            // Cleared once the body parses, whatever the status.
                            loadCount = 0;
                            if (status.equals("true")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Missing "data" or "course_list" throws JSONException, which
                                // skips onMyCoursesLoaded below.
                                JSONArray jsonArray = data.getJSONArray("course_list");

                                myCourses = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Courselist courselist = parser.fromJson(jsonArray.get(i).toString(), Courselist.class);
                                    myCourses.add(courselist);
                                }
                            } else {
                                handleError(jsonObject.optString("message"), "https://lms.example/index.php/api/courses/my_courses/get_list_of_my_courses");
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                            }
                            onMyCoursesLoaded(CourseListFragment.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity,0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void fetchTestSeries() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            WebInterface apiInterface = ApiClient.createService(WebInterface.class);
            // Also keyed by the user stored in AppPreferences.
            Call<JsonObject> call = apiInterface.API_GET_USER_GIVEN_TESTSERIES(AppPreferences.getInstance().getUser().getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject resource = response.body();
                        String status = "";
                        try {
                            JSONObject jsonObject = new JSONObject(resource.toString());
                            loadCount = 0;
                            status = jsonObject.optString("status");
                            if (status.equals("true")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                testSeries = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // getJSONObject throws if an element is not an object; the
                                    // catch below then skips the redraw.
                                    ResultTestSeries resultTestSeries = parser.fromJson(jsonArray.getJSONObject(i).toString(), ResultTestSeries.class);
                                    testSeries.add(resultTestSeries);
                                }
                            } else {
                                handleError(jsonObject.optString("message"), "https://lms.example/index.php/api/courses/Test_series/get_user_given_test_series");
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                            }
                            onTestSeriesLoaded(CourseListFragment.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity,0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void searchCourses() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            WebInterface apiInterface = ApiClient.createService(WebInterface.class);
            // While paging, the query is taken from the stored "course_searched_query" preference
            // so every page uses the same query.
            if (paginationEnabled) searchContent = AppPreferences.getInstance().getString("course_searched_query");
            // lastCourseId is the cursor: null or empty for the first page, the last loaded course
            // id for later ones.
            Call<JsonObject> call = apiInterface.API_SEARCH_COURSE(CommonUtils.getUserId(), searchContent, lastCourseId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject resource = response.body();
                        String status = "";
                        try {
                            JSONObject jsonObject = new JSONObject(resource.toString());
                            // Releases the one-request latch set by the scroll listener.
                            loadCount = 0;
                            status = jsonObject.optString("status");
                            if (status.equals("true")) {
                                // optJSONArray returns null when "data" is missing or not an
                                // array; the loop guard then adds nothing and the view is still
                                // redrawn.
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                // Example: with an empty cursor the old results are dropped and
                                // the list is rebuilt; with a cursor the 10 loaded results stay
                                // and the new page is added after them.
                                if (TextUtils.isEmpty(lastCourseId)) {
                                    searchCourses = new ArrayList<>();
                                }
                                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                    Course course = parser.fromJson(jsonArray.get(i).toString(), Course.class);
                                    searchCourses.add(course);
                                }
                            } else {
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                // handleError draws nothing for the search key, so onSearchLoaded
                                // below does the drawing.
                                handleError(jsonObject.optString("message"), "https://lms.example/index.php/api/courses/Course/search_course");
                            }
                            onSearchLoaded(CourseListFragment.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else {
                        // An empty body also releases the latch, so scrolling can request the page
                        // again.
                        loadCount = 0;
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Released on failure as well, so a later scroll can retry the page.
                    loadCount = 0;
                    CommonUtils.handleFailure(t, activity,0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows myCourses (allCourses for "seeall_course_list") when it has rows. Otherwise it shows the last stored message, and when that
     * message contains the server's "Course not found." text, the localized resource is shown in
     * its place.
     */
    private void showCourseList() {
        if ((fragType.equals("seeall_course_list") ? allCourses : myCourses).size() > 0) {
            // The my-courses list uses the three-argument constructor; the see-all list uses the
            // two-argument one.
            courseListAdapter = fragType.equals("seeall_course_list") ? new CourseAdapter3(activity, allCourses) : new CourseAdapter3(activity, myCourses, true);
            commonListRV.setAdapter(courseListAdapter);
            errorTV.setVisibility(View.GONE);
            commonListRV.setVisibility(View.VISIBLE);
        } else {
            if (message != null && message.contains("Course not found.")) {
                errorTV.setText(activity.getResources().getString(R.string.course_not_found));
            } else if (message != null && message.contains("Something went wrong")) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            } else {
                errorTV.setText(message);
            }
            errorTV.setVisibility(View.VISIBLE);
            commonListRV.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the FAQs with a SecondaryAdapter given fragType, or shows message in errorTV; a
     * "Something went wrong" message also opens an error dialog.
     */
    private void showFaqs() {
        if (faqs.size() > 0) {
            secondaryAdapter = new SecondaryAdapter(activity, fragType, faqs);
            commonListRV.setAdapter(secondaryAdapter);
            errorTV.setVisibility(View.GONE);
            commonListRV.setVisibility(View.VISIBLE);
        } else {
            errorTV.setText(message);
            errorTV.setVisibility(View.VISIBLE);
            commonListRV.setVisibility(View.GONE);
            if (message != null && message.contains("Something went wrong")) {
                if (fragType.equals("All Courses")) {
                    // The generic-failure dialog is called with 1, 2, while handleError uses 1, 1
                    // for the internet error message.
                    AppUtils2.showErrorDialog(null, activity,1, 2);
                } else {
                    AppUtils2.showErrorDialog(null, activity,1, 2);
                }
            }
        }
    }

    /**
     * Draws the landing sections; LandingAdapter is also given this fragment, and the empty case
     * follows the same rules as showFaqs.
     */
    private void showLandingData() {
        if (landingData.size() > 0) {
            landingAdapter = new LandingAdapter(activity, landingData, this);
            commonListRV.setAdapter(landingAdapter);
            errorTV.setVisibility(View.GONE);
            commonListRV.setVisibility(View.VISIBLE);
        } else {
            errorTV.setText(message);
            errorTV.setVisibility(View.VISIBLE);
            commonListRV.setVisibility(View.GONE);
            if (message != null && message.contains("Something went wrong")) {
                if (fragType.equals("All Courses")) {
                    AppUtils2.showErrorDialog(null, activity,1, 2);
                } else {
                    AppUtils2.showErrorDialog(null, activity,1, 2);
                }
            }
        }
    }

    /**
     * Builds a new adapter only for the first page; later pages only refresh the adapter already
     * set.
     */
    private void showSearchResults() {
        if (TextUtils.isEmpty(lastCourseId)) {
            if (searchCourses.size() > 0) {
                courseListAdapter = new CourseAdapter3(activity, searchCourses);
                commonListRV.setAdapter(courseListAdapter);
                errorTV.setVisibility(View.GONE);
                commonListRV.setVisibility(View.VISIBLE);
            } else {
                errorTV.setText(message);
                errorTV.setVisibility(View.VISIBLE);
                commonListRV.setVisibility(View.GONE);
                if (message != null && message.contains("Something went wrong")) {
                    if (fragType.equals("All Courses")) {
                        AppUtils2.showErrorDialog(null, activity,1, 2);
                    } else {
                        AppUtils2.showErrorDialog(null, activity,1, 2);
                    }
                }
            }
        } else {
            // Later pages are appended to the same searchCourses object the first page's adapter
            // was built with, and this asks that adapter to redraw; it needs a first page to have
            // set courseListAdapter.
            courseListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds an adapter only when testSeriesQuery is empty; otherwise it refreshes the adapter
     * already set.
     */
    private void showTestSeries() {
        if (TextUtils.isEmpty(testSeriesQuery)) {
            if (testSeries.size() > 0) {
                secondaryAdapter = new SecondaryAdapter(activity, testSeries);
                commonListRV.setAdapter(secondaryAdapter);
                errorTV.setVisibility(View.GONE);
                commonListRV.setVisibility(View.VISIBLE);
            } else {
                errorTV.setText(message);
                errorTV.setVisibility(View.VISIBLE);
                commonListRV.setVisibility(View.GONE);
                if (message != null && message.contains("Something went wrong")) {
                    if (fragType.equals("All Courses")) {
                        AppUtils2.showErrorDialog(null, activity,1, 2);
                    } else {
                        AppUtils2.showErrorDialog(null, activity,1, 2);
                    }
                }
            }
        } else {
            secondaryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static hooks the fetch callbacks call with this fragment; each runs one private show method
     * on the instance passed in.
     */
    public static void onMyCoursesLoaded(CourseListFragment courseListFragment) {
        courseListFragment.showCourseList();
    }

    public static void onFaqLoaded(CourseListFragment courseListFragment) {
        courseListFragment.showFaqs();
    }

    public static void onLandingLoaded(CourseListFragment courseListFragment) {
        courseListFragment.showLandingData();
    }

    public static void onSearchLoaded(CourseListFragment courseListFragment) {
        courseListFragment.showSearchResults();
    }

    public static void onTestSeriesLoaded(CourseListFragment courseListFragment) {
        courseListFragment.showTestSeries();
    }

    /**
     * Pagination takes precedence over fragType; a fragType that matches no branch fetches
     * nothing.
     */
    public void loadData(boolean isFirstRun) {
        if (paginationEnabled) {
            searchCourses();
        } else {
            if (fragType.equals("All Courses")) {
                fetchLandingData();
            } else if (fragType.equals("seeall_course_list")) {
                fetchAllCategories();
            } else if (fragType.equals("My Courses")) {
                fetchMyCourses();
            } else if (fragType.equals("faq")) {
                fetchFaqs();
            } else if (fragType.equals("My Scorecard")) {
                fetchTestSeries();
            } else if (fragType.equals("Practice")) {
                // "Practice" reuses the search request with searchContent from the arguments and
                // no cursor until one is set.
                searchCourses();
            }
        }
    }

    private void bindViews(View view) {
        commonListRV = view.findViewById(R.id.courseListRV);
        errorTV = view.findViewById(R.id.errorTV);
    }


    /**
     * Stores message and url, draws the view tied to url, and opens the 1, 1 error dialog when the
     * message equals the localized internet error text, ignoring case. Messages from the fetchers
     * come from optString, so they are "" rather than null when missing.
     */
    public void handleError(String message, String url) {
        this.message = message;
        this.url = url;
        switch (url) {
            case "https://lms.example/index.php/api/courses/course/get_all_category_data":
                // With a false status allCourses keeps its contents, so this shows the message
                // only if the list is empty.
                showCourseList();

                break;
            case "https://lms.example/index.php/api/courses/Course/get_faq":
                showFaqs();

                break;
            case "https://lms.example/index.php/api/courses/course/get_landing_page_data":
                showLandingData();

                break;
            // Nothing is drawn for search; the caller's onSearchLoaded handles it.
            case "https://lms.example/index.php/api/courses/Course/search_course":

                break;
            case "https://lms.example/index.php/api/courses/my_courses/get_list_of_my_courses":
                // Shares showCourseList with the category key; fragType decides which list it
                // reads.
                showCourseList();

                break;
            case "https://lms.example/index.php/api/courses/Test_series/get_user_given_test_series":
                showTestSeries();
                break;

        }

        // Runs after the view update, so the dialog appears over the already drawn view.
        if (message.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
            if (fragType.equals("All Courses")) {
                AppUtils2.showErrorDialog(null, activity,1, 1);
            } else {
                AppUtils2.showErrorDialog(null, activity,1, 1);
            }
        }
    }

    /**
     * Re-issues the fetch tied to url; a url that matches no case does nothing.
     */
    public void retryRequest(String url) {
        switch (url) {
            case "https://lms.example/index.php/api/user/registration/update_dams_id_user":
                fetchTestSeries();
                break;
            case "https://lms.example/index.php/api/courses/course/get_all_category_data":
                fetchAllCategories();
                break;
            case "https://lms.example/index.php/api/courses/Course/get_faq":
                fetchFaqs();
                break;
            case "https://lms.example/index.php/api/courses/course/get_landing_page_data":
                fetchLandingData();
                break;
            case "https://lms.example/index.php/api/courses/Course/search_course":
                // Reuses the current lastCourseId, so a retried page keeps its cursor.
                searchCourses();
                break;
            case "https://lms.example/index.php/api/courses/my_courses/get_list_of_my_courses":
                fetchMyCourses();
                break;

        }
    }

}

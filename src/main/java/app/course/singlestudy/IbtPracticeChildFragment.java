/*
 * Shows one course's practice content as a horizontal category strip above a vertical course list.
 * When the view is created, it reads the parent PracticeFragment's selected category and the
 * course at this fragment's argument position, and loadData passes them to a Retrofit landing-page
 * request. A response with status "true" is parsed with Gson into coursesDataArrayList2, and that
 * one list backs both adapters. Picking a category, either directly through onCourseData or
 * through selectCategory, swaps the vertical adapter for a one-item list. onResume separately
 * reconciles a stored purchase flag with a shared buy button.
 */
package app.course.singlestudy;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Courses.Fragment.CourseInvoiceRecentBookself;
import com.zalvaNo.main.app.Model.Course_Data;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.ui.base.BaseFragment;
import app.courses.listener.CourseDataListener;
import app.courses.adapter.CategoryAdapter;
import app.courses.adapter.PracticeAdapter;
import app.courses.adapter.CourseAdapter2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.common.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

    public class IbtPracticeChildFragment extends BaseFragment implements CourseDataListener {

        private static final String TAG = "IBTPracticeChildFragmen";
        /**
         * Holds only the single course chosen in onCourseData and is rebuilt on every selection.
         */
        private ArrayList<Course_Data> coursesDataArrayList;
        public RecyclerView verticalRecyclerView;
        public RecyclerView horizontalRecyclerView;
        public RelativeLayout parentLayout;
        private PracticeAdapter adapter1;
        public CategoryAdapter categoryAdapter;
        /**
         * Index into the parent's allChildCourses taken from the arguments; it is 0 when the key
         * is absent, because Bundle.getInt defaults to 0.
         */
        private int position;
        private String type = "";
        /**
         * onViewCreated calls loadData only while this is false, and a successful response sets it
         * to false again.
         */
        public boolean dataLoaded;
        public Activity activity;
        private StreamResponse streamResponse;
        /**
         * Full result of the last successful landing-page response, shared by both adapters; it is
         * null until the first response is parsed.
         */
        private ArrayList<Course_Data> coursesDataArrayList2;
        public String categoryId;
        public String courseId;
        public CardView cardView;
        private int tabPosition;
        private String tabType = "";
        private String tabName = "";
        public View rootView;


        public IbtPracticeChildFragment() {
        }

        /**
         * Keys must match those written by the newInstance overloads. tab_type falls back to "" so
         * the adapters get a non-null type, but tabName stays null when a one- or two-argument
         * overload built the fragment.
         */
        private void initArguments() {
            if (getArguments() != null) {
                position = getArguments().getInt("position");
                tabPosition = getArguments().getInt("tab_position");
                tabType = getArguments().getString("tab_type") != null ? getArguments().getString("tab_type") : "";
                tabName = getArguments().getString("tabName");
            }
        }

        /**
         * parentId stays null until onCourseData assigns the selected category id, and
         * setupAdapter passes whatever value it holds at that moment.
         */
        public String sectionId,parentId;

        /**
         * The layout managers take activity as their context, so onCreateView assigns activity
         * before calling this.
         */
        private void bindViews(View v) {
            horizontalRecyclerView = v.findViewById(R.id.fragment_practice_child_RV1);
            verticalRecyclerView = v.findViewById(R.id.fragment_practice_child_RV2);
            cardView = v.findViewById(R.id.fragment_practice_child_CV);
            parentLayout = v.findViewById(R.id.mainParentLL);

            horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            verticalRecyclerView.setLayoutManager(new LinearLayoutManager(activity));



        }

        /**
         * Each overload stores only the keys it receives; any int left out reads back as 0 in
         * initArguments.
         */
        public static IbtPracticeChildFragment newInstance(int position) {
            Bundle args = new Bundle();
            args.putInt("position", position);
            IbtPracticeChildFragment fragment = new IbtPracticeChildFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public static IbtPracticeChildFragment newInstance(int position, int tabPosition) {
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putInt("tab_position", tabPosition);
            IbtPracticeChildFragment fragment = new IbtPracticeChildFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public static IbtPracticeChildFragment newInstance(int position, int tabPosition, String tabType, String tabName) {
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putInt("tab_position", tabPosition);
            args.putString("tab_type", tabType);
            args.putString("tabName", tabName);
            IbtPracticeChildFragment fragment = new IbtPracticeChildFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflating with a null parent means the container's layout params are not applied to
            // the root view.
            rootView = inflater.inflate(R.layout.ibt_fragment_practice_child, null);
            // The host is cast to BaseABNavActivity here and in onCourseData, so hosting this
            // fragment in any other activity throws ClassCastException.
            activity = getActivity();
            ((BaseABNavActivity) activity).feedsToolbar.setBackgroundColor(getResources().getColor(R.color.white));
            ((BaseABNavActivity) activity).toolbarSubtitleText.setTextColor(getResources().getColor(R.color.black));
            ((BaseABNavActivity) activity).titleLayout.setVisibility(View.VISIBLE);

            // Arguments are read before the views are bound; onViewCreated later depends on
            // position being set.
            initArguments();
            bindViews(rootView);

            return rootView;
        }

        @Override
        public void onResume() {

            String s = String.valueOf(AppPreferences.getInstance().getBoolean("IS_PAYMENT_DONE_BOOKSELF"));
            // After a shelf purchase reported "successForBookself" with the payment flag set, the
            // shared buy button shows "Purchased" and both markers are cleared so the next resume
            // does not repeat it; in every other case the stored success string and the payment
            // flag are reset.
            if (CourseInvoiceRecentBookself.bookselfStatus.equalsIgnoreCase("successForBookself")) {
                if (AppPreferences.getInstance().getBoolean("IS_PAYMENT_DONE_BOOKSELF")) {
                    // buyNowButton is a static field on CourseAdapter2 and must already be
                    // assigned when this branch runs.
                    CourseAdapter2.buyNowButton.setText("Purchased");
                    // reset flag for next time
                    CourseInvoiceRecentBookself.bookselfStatus="";
                    AppPreferences.getInstance().putBoolean("IS_PAYMENT_DONE_BOOKSELF", false);
                }
            } else {
                AppPreferences.getInstance().putString("SUCCESS_FOR_BOOKSELF", "");
                if (AppPreferences.getInstance().getBoolean("IS_PAYMENT_DONE_BOOKSELF")) {


                    AppPreferences.getInstance().putBoolean("IS_PAYMENT_DONE_BOOKSELF", false);
                }
            }


            super.onResume();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The parent fragment must be a PracticeFragment, and its selectedCatId and
            // allChildCourses must be filled before this view is created.
            PracticeFragment parentFragment = (PracticeFragment) getParentFragment();
            type = PracticeFragment.type;
            categoryId = ((PracticeFragment) getParentFragment()).selectedCatId;
            // position comes from the arguments and indexes the parent's allChildCourses, so it
            // must be a valid index into that list when this view is created, or get throws.
            courseId = ((PracticeFragment) getParentFragment()).allChildCourses.get(position).getId();
            // isBack is false here, so the first load shows no progress dialog.
            if (!dataLoaded)
                loadData(categoryId,courseId, false, activity, type);
        }

        /**
         * Does nothing without a network connection. isBack pairs the dialog: it is shown only
         * when the flag is set and dismissed only then, in both callbacks.
         */
        private void fetchLandingPageData(boolean isBack) {
            if (AppUtils2.isNetworkAvailable(activity)) {
                // the progress dialog is only handled here when the flag is set
                if (isBack) showProgressDialog();
                PostMCQ.getInstance();
                WebInterface apiInterface = ApiClient.createService(WebInterface.class);
                // Sends the courseId and categoryId fields, which loadData sets just before this
                // call.
                Call<JsonObject> call = apiInterface.API_GET_LANDING_PAGE_DATA_EXAM(CommonUtils.getUserId(),courseId,categoryId);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (isBack) dismissProgressDialog();
                        // A null body, as Retrofit gives for a non-2xx reply, is ignored without
                        // any message.
                        if (response.body() != null) {
                            JsonElement baseResponse = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(baseResponse.toString());
                                Gson jsonParser = new Gson();
                                String myJson = jsonObject.toString();
                                // optString turns a JSON boolean into text, so both
                                // {"status":true} and {"status":"true"} take the success branch.
                                if (jsonObject.optString("status").equals("true")) {

                                    // If "data" is missing, getJSONArray throws; the catch below
                                    // logs the error and leaves the lists unchanged.
                                    JSONArray courseArray = jsonObject.getJSONArray("data");
                                    coursesDataArrayList2 = new ArrayList<>();
                                    dataLoaded = false;
                                    for (int i = 0; i < courseArray.length(); i++) {
                                        // Each array element is re-serialised and mapped by Gson
                                        // onto Course_Data.
                                        Course_Data course_data = jsonParser.fromJson(courseArray.get(i).toString(), Course_Data.class);
                                        coursesDataArrayList2.add(course_data);
                                    }
                                    setupAdapter();
                                } else {
                                    // The auth_code is handed to the session handler, and the
                                    // field is reset to an empty list; the adapters are not
                                    // rebuilt on this path.
                                    SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                    coursesDataArrayList2 = new ArrayList<>();
                                    coursesDataArrayList2.clear();
                                    // getString throws if "message" is absent, which the
                                    // JSONException catch absorbs.
                                    showError(jsonObject.getString("message"), "https://learning.example/index.php/api/courses/course/get_landing_page_data_exam");

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (isBack) dismissProgressDialog();
                        CommonUtils.handleFailure(t, activity, 0);
                    }
                });
            }
        }

        /**
         * Only the exact text "No Exam Found." produces a toast; any other message is shown
         * nowhere.
         */
        public void showError(String text, String url) {

            String error = text;
            if ("No Exam Found.".equals(error)) {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Sends the user id with the fixed value "1". The response body is not read, and the
         * callbacks only dismiss the dialog or report the failure. When offline, a retry toast is
         * shown instead.
         */
        private void fetchSliderImages() {
            if (AppUtils2.isNetworkAvailable(activity)) {
                showProgressDialog();
                PostMCQ.getInstance();
                WebInterface apiInterface = ApiClient.createService(WebInterface.class);
                Call<JsonObject> call = apiInterface.API_STUDY_SLIDER_IMAGES(AppPreferences.getInstance().getUser().getId(), "1");
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        dismissProgressDialog();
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

        public void onQueryChanged(String query) {
        }

        /**
         * The vertical list gets the full response list, and then the category strip is built over
         * the same list.
         */
        private void setupAdapter() {

            adapter1 = new PracticeAdapter(activity, coursesDataArrayList2, categoryId, parentId, this, tabType);

            verticalRecyclerView.setAdapter(adapter1);

            setupCategoryRecycler(categoryId);
        }

        /**
         * This ends by notifying adapter1, so setupAdapter must have run first; otherwise adapter1
         * is null.
         */
        public void setupCategoryRecycler(String category_id) {
            categoryId = category_id;
            categoryAdapter = new CategoryAdapter(activity, coursesDataArrayList2, this, tabPosition, tabName);
            horizontalRecyclerView.setVisibility(View.VISIBLE);
            horizontalRecyclerView.setAdapter(categoryAdapter);
            adapter1.notifyDataSetChanged();
        }

        /**
         * Compares each course's category_info id to the decimal text of the argument; for
         * example, 12 matches an id of "12". Every match calls onCourseData, so when several
         * courses share the id, the last one ends up shown. A null list does nothing.
         */
        public void selectCategory(int position) {
            if (coursesDataArrayList2 != null) {
                for (int i = 0; i < coursesDataArrayList2.size(); i++) {

                    if (coursesDataArrayList2.get(i).getCategory_info().getId().equalsIgnoreCase(String.valueOf(position))) {
                        onCourseData(coursesDataArrayList2.get(i).getCategory_info().getId(), coursesDataArrayList2.get(i).getCategory_info().getParent_id(), coursesDataArrayList2.get(i));
                    }
                }
            }
        }

        @Override
        public void onCourseData(String id, String parent_id, Course_Data course_data) {

            parentId = id;
            // A visible notice in the host toolbar is hidden once a course is picked.
            if (((BaseABNavActivity) activity).notifyText.getVisibility() == View.VISIBLE) {
                ((BaseABNavActivity) activity).notifyText.setVisibility(View.GONE);

            }
            if (((BaseABNavActivity) activity).filterLayout.getVisibility() == View.VISIBLE) {
                ((BaseABNavActivity) activity).filterLayout.setVisibility(View.VISIBLE);

            }
            // show only the selected course in the vertical list
            coursesDataArrayList = new ArrayList<>();
            coursesDataArrayList.add(course_data);
            adapter1 = new PracticeAdapter(activity, coursesDataArrayList, categoryId, parentId, this, tabType);
            verticalRecyclerView.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();

        }

        /**
         * The fetch reads the fields rather than parameters, so they are stored first; the
         * activity argument also replaces the field captured in onCreateView.
         */
        public void loadData(String category_id, String courseId, boolean isBack, Activity activity, String type) {
            this.activity = activity;
            this.categoryId = category_id;
            this.courseId = courseId;
            this.type = type;
            fetchLandingPageData(isBack);
        }

    }

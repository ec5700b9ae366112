/*
 * Shows the detail page for one course. Title and course id come from the fragment arguments. On
 * every resume the content lists are cleared and the course's basic data is requested. The reply
 * is parsed with Gson into a course model. Its basic section fills the title, image, price and
 * validity views. Its purchase flag sets the buy bar, a shared lock flag and a stored preference.
 * Its "tiles" array is split by type into video, test, concept and practice lists for a
 * RecyclerView adapter. The buy button either enrolls in a free course through a second request or
 * opens an invoice screen with the model.
 */
package app.course.singlestudy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.common.CommonUtils;
import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.courses.adapter.CourseDetailAdapter;
import app.courses.listener.CourseDataListener;
import app.course.holder.LoadingDialog;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Course_Data;
import com.zalvaNo.main.app.Model.Courses.Basic;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.zalvaNo.main.app.Model.FileMeta;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the buy button and as the course data listener handed to the
 * adapter.
 */
public class CourseDetailFragment extends BaseFragment implements View.OnClickListener, CourseDataListener {

    public RecyclerView navList;
    public TextView priceText;
    public TextView titleText;
    public TextView mrpText;
    public TextView validityText;
    public TextView descriptionText;
    public Button buyNowButton;
    public ImageView courseImage;
    /**
     * Read from the "course_id" argument and sent as the only parameter of the basic-data request.
     */
    public String courseId;
    /**
     * These four lists are filled from the response tiles by type and passed to each adapter by
     * reference. onResume clears videos, quizzes and concepts, while practices is cleared inside
     * the response handler.
     */
    public ArrayList<Video> videos;
    public ArrayList<Quiz_Basic_Info> quizzes;
    public ArrayList<FileMeta> concepts;
    public ArrayList<PostResponse> practices;
    public CourseDetailAdapter navAdapter;
    public RelativeLayout buyLayout;
    public String title = "";
    public FileMeta currentFile;
    public String unitId = "";     public String chapterId = "";     public String topicId = "";     public String subTopicId = "";
    public LoadingDialog progressHelper;
    /**
     * Stays null until the first successful basic-data response assigns it; enrollFreeCourse and
     * onClick read it later.
     */
    public SinglestudyModel course;

    public CourseDetailFragment(){
        // Required empty public constructor
    }

    /**
     * Stores the title and the unit, chapter, topic and sub-topic ids under argument keys. Passing
     * them through setArguments lets the framework restore them when it recreates the fragment
     * through the empty constructor.
     */
    public static CourseDetailFragment newTopicInstance(String unitId, String chapterId, String topicId, String subTopicId, String title) {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("unit_id", unitId);
        bundle.putString("chapter_id", chapterId);
        bundle.putString("topic_id", topicId);
        bundle.putString("sub_topic_id", subTopicId);

        CourseDetailFragment fragment = new CourseDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the variant that readArguments reads back, keyed by "title" and "course_id".
     */
    public static Fragment  newInstance(String title, String courseId) {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("course_id", courseId);

        CourseDetailFragment fragment = new CourseDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_course_detail, container, false);

        // The lists are created before arguments are read and views bound, so both onResume and
        // the response handler find non-null lists after this point.
        videos = new ArrayList<>();
        quizzes = new ArrayList<>();
        concepts = new ArrayList<>();
        practices = new ArrayList<>();

        readArguments();
        bindViews(rootView);

        // Attached only after bindViews has found the button in the inflated layout.
        buyNowButton.setOnClickListener(this);

        return rootView;
    }

    /**
     * Runs each time the fragment returns to the foreground, so the course is fetched again every
     * time. Clearing first stops tiles from an earlier load from being added a second time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videos == null) {
            videos = new ArrayList<>();
        }else {
            videos.clear();
        }

        if (quizzes == null) {
            quizzes = new ArrayList<>();
        }else {
            quizzes.clear();
        }

        if (concepts == null) {
            concepts = new ArrayList<>();
        }else {
            concepts.clear();
        }
        loadCourseDetails();
    }

    /**
     * With no network only a toast is shown and nothing is requested. Otherwise a progress dialog
     * is shown, and both callbacks dismiss it before doing anything else.
     */
    private void loadCourseDetails()
    {

        if(AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            PostMCQ.getInstance();
            ApiClient.createService(WebInterface.class).API_GET_BASIC_COURSE( courseId).enqueue(new Callback<JsonObject>() {

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    // Retrofit gives a null body for unsuccessful HTTP responses, so in that case
                    // only the dialog is dismissed.
                    if (response.body() != null) {

                        JsonElement baseResponse = response.body();

                        try {

                            // The Gson tree is serialized and parsed again as an org.json object,
                            // so the opt* lookups below can read status, data and tiles without
                            // throwing on missing keys.
                            JSONObject object = new JSONObject(baseResponse.toString());
                            Gson parser = new Gson();

                            String ss = object.toString();
                            // Status is compared as text. A missing key gives an empty string and
                            // falls through to the error branch.
                            if (object.optString("status").equals("true")) {

                                // The "data" value is read twice: here as a whole into the model,
                                // and again below as a JSONObject to walk the tiles.
                                course = parser.fromJson(object.optString("data"), SinglestudyModel.class);
                                showBasicInfo(course.getBasic());

                                // An MRP of exactly "0" changes the button label. onClick compares
                                // against that same label to choose free enrollment over the
                                // invoice screen.
                                if (course.getBasic().getMrp().equals("0")){
                                    buyNowButton.setText(getString(R.string.add_my_courses));
                                }

                                // An is_purchased of "0" sets the shared lock flag to "1", shows
                                // the buy bar and stores "single_study" as false. Any other value
                                // does the opposite for all three.
                                if (course.getIs_purchased().equals("0")) {
                                    AppConstants.courseLockFlag = "1";
                                    buyLayout.setVisibility(View.VISIBLE);
                                    AppPreferences preferences = AppPreferences.getInstance();
                                    preferences.putBoolean("single_study", false);
                                }else{
                                    AppConstants.courseLockFlag = "0";
                                    buyLayout.setVisibility(View.GONE);
                                    AppPreferences preferences = AppPreferences.getInstance();
                                    preferences.putBoolean("single_study", true);
                                }

                                // Throws JSONException when data is missing or not an object. The
                                // catch below then only prints the trace, and the basic info
                                // already shown stays on screen.
                                JSONObject jsonObject = object.getJSONObject("data");

                                if (videos == null) {
                                    videos = new ArrayList<>();
                                }
                                if (quizzes == null) {
                                    quizzes = new ArrayList<>();
                                }
                                if (concepts == null) {
                                    concepts = new ArrayList<>();
                                }
                                if (practices == null) {
                                    practices = new ArrayList<>();
                                }
                                if (practices != null) {
                                    practices.clear();
                                }

                                // optJSONArray returns null when "tiles" is missing, so the loop
                                // then adds no tiles.
                                for (int i = 0; jsonObject.optJSONArray("tiles") != null && i < jsonObject.optJSONArray("tiles").length(); i++) {

                                    // Each tile is one JSON object with a type, a count and a
                                    // "list" array of entries.
                                    JSONObject jsonObject1 = jsonObject.optJSONArray("tiles").getJSONObject(i);

                                    // A tile with count 0, or with no count at all (optInt then
                                    // returns 0), is skipped before its list is read.
                                    if (jsonObject1.optInt("count") == 0){
                                        continue;
                                    }

                                    // The type is matched without regard to case against video,
                                    // test, concept and practice; any other type adds nothing.
                                    // Each entry is serialized back to text and parsed with Gson
                                    // into that list's model class.
                                    if (jsonObject1.optString("type").equalsIgnoreCase("video")){

                                        // A tile with a non-zero count is expected to carry a
                                        // "list" array, because optJSONArray returns null when the
                                        // key is missing.
                                        for (int j = 0; j < jsonObject1.optJSONArray("list").length(); j++) {

                                            Video video = parser.fromJson(jsonObject1.optJSONArray("list").get(j).toString(), Video.class);
                                            videos.add(video);
                                        }
                                    } else if (jsonObject1.optString("type").equalsIgnoreCase("test")){

                                        for (int j = 0; j < jsonObject1.optJSONArray("list").length(); j++) {
                                            Quiz_Basic_Info quiz = parser.fromJson(jsonObject1.optJSONArray("list").get(j).toString(), Quiz_Basic_Info.class);
                                            quizzes.add(quiz);
                                        }

                                    } else if (jsonObject1.optString("type").equalsIgnoreCase("concept")){
                                        for (int j = 0; j < jsonObject1.optJSONArray("list").length(); j++) {

                                            FileMeta concept = parser.fromJson(jsonObject1.optJSONArray("list").get(j).toString(), FileMeta.class);
                                            concepts.add(concept);

                                        }
                                    } else if (jsonObject1.optString("type").equalsIgnoreCase("practice")){
                                        for (int j = 0; j < jsonObject1.optJSONArray("list").length(); j++) {

                                            PostResponse practice = parser.fromJson(jsonObject1.optJSONArray("list").get(j).toString(), PostResponse.class);
                                            practices.add(practice);

                                        }
                                    }

                                    // This block runs once for every tile that is not skipped.
                                    // Each pass installs a fresh adapter over the same four lists,
                                    // so the last one shows every list in full. If all tiles are
                                    // skipped, no adapter is set.
                                    navList.setLayoutManager(new LinearLayoutManager(activity));
                                    navAdapter = new CourseDetailAdapter(getActivity(), course, videos, quizzes, concepts, practices, CourseDetailFragment.this) {
                                    };
                                    navList.setNestedScrollingEnabled(false);
                                    navList.setAdapter(navAdapter);
                                }


                            } else {
                                // When status is not "true", the auth_code goes to the session
                                // handler and the server message is shown. getString throws if
                                // "message" is missing, which lands in the catch.
                                SessionUtils.handleSessionCode(activity, object.optString("auth_code"));
                                showMessage(object.getString("message"), "https://app.learnhub.example/index.php/api/courses/exam/get_basic_data");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            });

        }
        else{
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the user id and the value stored under the "id" preference. On a "true" status the
     * model is marked purchased and the buy bar hidden. The lock flag and the "single_study"
     * preference are left unchanged here.
     */
    private void enrollFreeCourse() {
        if(AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.createService(WebInterface.class).API_MAKE_FREE_COURSE_TRANSACTION(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id")).enqueue(new Callback<JsonObject>() {

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson parser = new Gson();
                    if (response.body() != null) {

                        JsonElement baseResponse = response.body();

                        String ss = baseResponse.toString();
                        try {

                            JSONObject object = new JSONObject(baseResponse.toString());

                            if (object.optString("status").equals("true")) {
                                // Updating the model keeps later reads of is_purchased in step
                                // with the enrollment until the next reload replaces it.
                                course.setIs_purchased("1");
                                buyLayout.setVisibility(View.GONE);

                            } else {
                                SessionUtils.handleSessionCode(activity, object.optString("auth_code"));
                                showMessage(object.getString("message"), "https://app.learnhub.example/index.php/api/courses/Course/free_course_transaction" );
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            });

        }
        else{
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads only "title" and "course_id". Without arguments, title keeps "" and courseId stays
     * null.
     */
    private void readArguments() {
        if (getArguments()!=null){
            title = getArguments().getString("title");
            courseId = getArguments().getString("course_id");
        }
    }

    /**
     * The adapter reports course events here, and this fragment ignores them.
     */
    @Override
    public void onCourseData(String event, String courseId, Course_Data course) {
    }

    /**
     * Shows only the message, as a short toast.
     */
    public void showMessage(String message, String url){
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Chooses one of four price layouts by comparing the selling price and MRP strings as text.
     * Both "0" shows the free label. Equal values, ignoring case, show only the MRP. A non-zero
     * selling price that differs shows it next to a struck-through MRP. Otherwise (selling price
     * "0", MRP not "0") only the MRP is shown. For example, selling price "499" and MRP "999" give
     * the third layout.
     */
    private void showBasicInfo(Basic basic) {
        // Html.fromHtml renders any markup in the title instead of showing the tags.
        titleText.setText(Html.fromHtml(basic.getTitle()));
        if (basic.getDesc_header_image() != null){
            Glide.with(getActivity()).load(basic.getImage_icon()).into(courseImage);
        }

        if (basic.getCourse_sp().equals("0") && basic.getMrp().equals("0")){
            priceText.setText(getResources().getString(R.string.free));
            // The free layout formats validity without the word "Days". In every branch, a true
            // result from applyValidityText makes the validity view INVISIBLE, which keeps its
            // space in the layout; false shows it.
            if (CommonUtils.applyValidityText("%s %s", new Object[]{"Duration", basic.getValidity()}, validityText, basic, "0 Days")) {
                validityText.setVisibility(View.INVISIBLE);
            } else {
                validityText.setVisibility(View.VISIBLE);
            }
            mrpText.setVisibility(View.GONE);
        }else if (basic.getCourse_sp().equalsIgnoreCase(basic.getMrp())){
            mrpText.setVisibility(View.GONE);
            if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", basic.getValidity(), "Days"}, validityText, basic, "0 Days")) {
                validityText.setVisibility(View.INVISIBLE);
            } else {
                validityText.setVisibility(View.VISIBLE);
            }
            priceText.setText(getResources().getString(R.string.rs_new) + " " + basic.getMrp());
        } else if (!basic.getCourse_sp().equals("0")){
            priceText.setText(getResources().getString(R.string.rs_new) + " " + basic.getCourse_sp());
            // With MRP "999" this formats "MRP " + " " + the rupee string + " 999 /-".
            // BufferType.SPANNABLE makes getText return a Spannable, which the cast below relies
            // on.
            mrpText.setText(String.format("%s %s %s %s", "MRP ", getResources().getString(R.string.rs_new), basic.getMrp(), "/-"), TextView.BufferType.SPANNABLE );
            StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            Spannable spannable = (Spannable) mrpText.getText();
            mrpText.setVisibility(View.VISIBLE);
            String temp = new String(basic.getMrp());
            CommonUtils.applySpan(temp, 8, spannable, STRIKE_THROUGH_SPAN, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", basic.getValidity(), "Days"}, validityText, basic, "0 Days")) {
                validityText.setVisibility(View.INVISIBLE);
            } else {
                validityText.setVisibility(View.VISIBLE);
            }
        }else {
            mrpText.setVisibility(View.GONE);
            if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", basic.getValidity(), "Days"}, validityText, basic, "0 Days")) {
                validityText.setVisibility(View.INVISIBLE);
            } else {
                validityText.setVisibility(View.VISIBLE);
            }
            priceText.setText(getResources().getString(R.string.rs_new) + " " + basic.getMrp());
        }
    }

    /**
     * Must run before the buy listener is attached and before any response handler touches these
     * views.
     */
    private void bindViews(View rootView) {
        navList = rootView.findViewById(R.id.navRV);
        priceText = rootView.findViewById(R.id.priceTV);
        titleText = rootView.findViewById(R.id.title);
        mrpText = rootView.findViewById(R.id.mrpCutTV);
        validityText = rootView.findViewById(R.id.validityTextTV);
        buyLayout = rootView.findViewById(R.id.buttonLow);
        descriptionText = rootView.findViewById(R.id.description);
        buyNowButton = rootView.findViewById(R.id.buyNowBtn);
        courseImage = rootView.findViewById(R.id.image);
    }

    /**
     * The host is cast to CourseActivity, so this fragment needs a CourseActivity host. The title
     * was set by readArguments during onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((CourseActivity) activity).setToolbarTitle(title);
    }

    /**
     * The button label chosen in the response handler decides the action. The free label enrolls
     * the user directly. Any other label opens a new CourseActivity with frag_type
     * "course_invoice" and the whole model as the "single_study" extra.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.buyNowBtn:

                if (buyNowButton.getText().equals(getString(R.string.add_my_courses))){
                    enrollFreeCourse();
                }else {

                    // A course whose tiles are null or empty has nothing to buy, so the click is
                    // ignored.
                    if (course.getTiles() == null || course.getTiles().size() == 0){
                        return;
                    }

                    Intent intent = new Intent(activity, CourseActivity.class);
                    intent.putExtra("frag_type", "course_invoice");
                    intent.putExtra("single_study", course);
                    startActivity(intent);
                }
                break;
        }
    }
}

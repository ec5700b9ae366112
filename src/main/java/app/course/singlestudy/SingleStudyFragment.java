/*
 * Shows one study course: its title, image, price, validity and topic list, plus a buy bar whose
 * state depends on whether the user owns the course. newInstance stores the topic list, ids and
 * title as arguments, and onCreate reads them back before any view exists. onViewCreated binds the
 * views, builds the topic adapter, sets the toolbar title and requests the course's basic data;
 * the reply fills studyModel and the price block, and shows or hides the buy bar. The buy button
 * either posts a free-course transaction or opens the invoice screen with studyModel. Purchase
 * state is kept in AppConstants.courseLockFlag and the "single_study" preference.
 */
package app.course.singlestudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courses.Basic;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.Practice.Modal.TopicData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.base.BaseFragment;
import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.courses.adapter.StudyExpandableAdapter;
import app.adapter.CourseListAdapter;
import app.common.CommonUtils;

public class SingleStudyFragment extends BaseFragment implements View.OnClickListener {

    public RelativeLayout parentLayout;
    public ListView navListView;
    public TextView priceText;
    public TextView titleText;
    public ImageView courseImage;
    public TextView mrpText;
    public TextView validityText;
    public RelativeLayout lowButtonLayout;
    public Button buyNowButton;

    public String unitId;
    public String chapterId;
    public String secondaryText;
    public String optionalText;

    /**
     * Starts empty so setupAdapter gets a list even when the fragment has no arguments; onCreate
     * replaces it with the list passed to newInstance.
     */
    public ArrayList<TopicData> topicDataList = new ArrayList<>();
    public List<TopicData> topicList;
    public Activity activity;
    /**
     * Stays null until loadCourseDetails gets a reply whose status is "true"; onClick checks for
     * null before using it.
     */
    public SinglestudyModel studyModel;
    public TextView titleExamPrepText;
    public String title ;

    public CourseListAdapter topicAdapter;
    public StudyExpandableAdapter prepAdapter;

    /**
     * The bundle keys written here must match the ones onCreate reads, or those fields stay at
     * their defaults.
     */
    public static SingleStudyFragment newInstance(ArrayList<TopicData> topicDataList, String unitId, String chapterId, String title) {

        SingleStudyFragment fragment = new SingleStudyFragment();

        Bundle args = new Bundle();
        args.putSerializable("topic_data", topicDataList);
        args.putString("title", title);
        args.putString("unit_id", unitId);
        args.putString("chapter_id", chapterId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before anything touches them, and bindViews also builds the adapter,
        // which needs the unitId, chapterId and topicDataList that onCreate has already set.
        bindViews(view);


        // title is set in onCreate, which runs before onViewCreated. activity must be a
        // CourseActivity or this cast throws.
        if (!TextUtils.isEmpty(title))
        {
            ( (CourseActivity)activity).setToolbarTitle(title);
        }
        // The request is asynchronous, so the click listener is attached before any course data
        // arrives; onClick allows for this by checking studyModel.
        loadCourseDetails();
        buyNowButton.setOnClickListener(this);

    }



    /**
     * Without a network it only shows a toast. Otherwise it enqueues the request, and the callback
     * fills studyModel, the price block and the buy bar.
     */
    private void loadCourseDetails() {
        String url = "https://app.example/index.php/api/courses/exam/get_basic_data";
        if (AppUtils2.isNetworkAvailable(activity))
        {
            PostMCQ.getInstance();
            // The request sends the user id and the stored "id" preference, not this fragment's
            // unitId or chapterId.
            Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_GET_BASIC_COURSE(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id"));
            call.enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable throwable)
                {
                    CommonUtils.handleFailure(throwable, SingleStudyFragment.this.activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    // Retrofit gives a null body for non-2xx replies, so those replies change
                    // nothing on screen.
                    if (response.body() != null)
                    {
                        JsonElement apiResponse = response.body();
                        try {
                            // The Gson tree is reparsed as org.json so optString can be used; it
                            // yields "" for a missing key, so a reply with no status goes to the
                            // else branch.
                            JSONObject jsonObject = new JSONObject(apiResponse.toString());
                            Gson gson = new Gson();
                            jsonObject.toString();
                            if (jsonObject.optString("status").equals("true"))
                            {
                                SingleStudyFragment.this.studyModel = gson.fromJson(jsonObject.optString("data"), SinglestudyModel.class);
                                SingleStudyFragment.bindCourse(SingleStudyFragment.this,SingleStudyFragment.this.studyModel.getBasic());
                                // An MRP of exactly "0" relabels the button, and onClick uses that
                                // label to choose the free-course path instead of the invoice.
                                if (SingleStudyFragment.this.studyModel.getBasic().getMrp().equals("0"))
                                {
                                    SingleStudyFragment fragment = SingleStudyFragment.this;
                                    fragment.buyNowButton.setText(fragment.activity.getString(R.string.add_my_courses));
                                }
                                // Only "0" counts as not purchased; then the course is locked and
                                // the buy bar is shown. Any other value, such as "1", unlocks the
                                // course and hides the bar.
                                if (SingleStudyFragment.this.studyModel.getIs_purchased().equals("0"))
                                {
                                    AppConstants.courseLockFlag = "1";
                                    lowButtonLayout.setVisibility(View.VISIBLE);
                                    AppPreferences.getInstance().putBoolean("single_study",false);
                                }
                                else
                                {
                                    AppConstants.courseLockFlag = "0";
                                    lowButtonLayout.setVisibility(View.GONE);
                                    AppPreferences.getInstance().putBoolean("single_study",true);
                                }
                            }
                            else
                            {
                                // getString throws when "message" is missing; the catch below then
                                // only prints the stack trace, after the session code has been
                                // handled.
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                showError(jsonObject.getString("message"), url);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        else
        {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts a free-course transaction for the same user and stored "id" that loadCourseDetails
     * uses. A progress dialog is shown first and dismissed in both callbacks. On a "true" status,
     * studyModel is marked purchased and the buy bar is hidden.
     */
    private void purchaseFreeCourse()
    {
        String url = "https://app.example/index.php/api/courses/Course/free_course_transaction";
        if (AppUtils2.isNetworkAvailable(activity))
        {
            showProgressDialog();
            Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_MAKE_FREE_COURSE_TRANSACTION(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id"));
            call.enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable throwable)
                {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(throwable, SingleStudyFragment.this.activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    dismissProgressDialog();
                    new Gson();
                    if (response.body() != null)
                    {
                        JsonElement apiResponse = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(apiResponse.toString());
                            if (jsonObject.optString("status").equals("true")) {
                                // studyModel is only marked purchased and the bar hidden;
                                // courseLockFlag and the "single_study" preference are not changed
                                // here.
                                SingleStudyFragment.this.studyModel.setIs_purchased("1");
                                lowButtonLayout.setVisibility(View.GONE);
                            }
                            else  {
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                showError(jsonObject.getString("message"), url);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        else
        {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }



    public void showError(String msg, String url)
    {

    }

    /**
     * Static entry point used by the network callback to fill the course views through the
     * instance method.
     */
    public static void bindCourse(SingleStudyFragment  fragment,Basic basic ){
        fragment.showCourseInfo(basic);

    }

    /**
     * Price display rules, in order: sale price and MRP both "0" means free. Sale price equal to
     * MRP means a single price. A non-zero sale price means the sale price plus a struck-out MRP.
     * Anything else shows the MRP alone. An applyValidityText result of true hides the validity
     * text but keeps its space (INVISIBLE).
     */
    private void showCourseInfo(Basic basic) {
        // A reply that comes after the user has left the screen binds nothing.
        if (!isAdded()) return;
        titleText.setText(Html.fromHtml(basic.getTitle()));
        if (basic.getDesc_header_image() != null)
        {
            Glide.with(getActivity()).load(basic.getImage_icon()).into(courseImage);
        }
        // Example: a sale price of "0" and an MRP of "0" show the free label, with a duration line
        // that has no "Days" word.
        if (basic.getCourse_sp().equals("0") && basic.getMrp().equals("0"))
        {
            priceText.setText(getResources().getString(R.string.free));
            if (CommonUtils.applyValidityText("%s %s", new Object[]{"Duration", basic.getValidity()}, validityText, basic, "0 Days"))
            {
                validityText.setVisibility(View.INVISIBLE);
            }
            else
            {
                validityText.setVisibility(View.VISIBLE);
            }
            mrpText.setVisibility(View.GONE);
        } else if (basic.getCourse_sp().equalsIgnoreCase(basic.getMrp())) {
            mrpText.setVisibility(View.GONE);
            if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", basic.getValidity(), "Days"}, validityText, basic, "0 Days"))
            {
                validityText.setVisibility(View.INVISIBLE);
            }
            else
            {
                validityText.setVisibility(View.VISIBLE);
            }
            priceText.setText(getResources().getString(R.string.rs_new) + " " + basic.getMrp());
        } else if (!basic.getCourse_sp().equals("0"))
        {
            priceText.setText(getResources().getString(R.string.rs_new) + " " + basic.getCourse_sp());
            mrpText.setText(String.format("%s %s", getResources().getString(R.string.rs_new), basic.getMrp()), TextView.BufferType.SPANNABLE);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // The cast works because the text was set just above with BufferType.SPANNABLE, so
            // getText returns a Spannable.
            Spannable spannable = (Spannable) mrpText.getText();
            mrpText.setVisibility(View.VISIBLE);
            // strike out the MRP
            CommonUtils.applySpan(new String(basic.getMrp()), 2, spannable, strikethroughSpan, 2, 33);
            if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", basic.getValidity(), "Days"}, validityText, basic, "0 Days"))
            {
                validityText.setVisibility(View.INVISIBLE);
            }
            else
            {
                validityText.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            mrpText.setVisibility(View.GONE);
            if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", basic.getValidity(), "Days"}, validityText, basic, "0 Days"))
            {
                validityText.setVisibility(View.INVISIBLE);
            }
            else
            {
                validityText.setVisibility(View.VISIBLE);
            }
            priceText.setText(getResources().getString(R.string.rs_new) + " " + basic.getMrp());
        }
    }

    /**
     * Looks up every view by id from the fragment layout, then builds the topic adapter, which
     * needs navListView already found.
     */
    private void bindViews(View view) {
        titleExamPrepText = (TextView) view.findViewById(R.id.titleExamPrep);
        parentLayout = (RelativeLayout) view.findViewById(R.id.parentLL);
        navListView = (ListView) view.findViewById(R.id.navLV);
        priceText = (TextView) view.findViewById(R.id.priceTV);
        titleText = (TextView) view.findViewById(R.id.title);
        courseImage = (ImageView) view.findViewById(R.id.image);
        mrpText = (TextView) view.findViewById(R.id.mrpCutTV);
        validityText = (TextView) view.findViewById(R.id.validityTextTV);
        lowButtonLayout = (RelativeLayout)  view.findViewById(R.id.buttonLow);
        buyNowButton = (Button) view.findViewById(R.id.buyNowBtn);
        setupAdapter();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buyNowBtn) {
            // The label is compared with the same string resource that loadCourseDetails sets when
            // the MRP is "0".
            if (buyNowButton.getText().equals(getString(R.string.add_my_courses))) {
                purchaseFreeCourse();
                return;
            }
            // Without the course data or its tiles there is nothing to invoice, so the click does nothing.
            if (studyModel == null || studyModel.getTiles() == null || studyModel.getTiles().size() == 0)
            {
                return;
            }
            // Opens CourseActivity on its invoice screen, selected by the "frag_type" extra, and
            // passes the whole course model under the "single_study" key.
            Intent intent = new Intent(activity, CourseActivity.class);
            intent.putExtra("frag_type", "course_invoice");
            intent.putExtra("single_study", studyModel);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The activity is cached here because the network callbacks, toasts and the adapter use it
        // after this method returns.
        this.activity = getActivity();
        if (getArguments() != null)
        {
            this.title = getArguments().getString("title");
            this.unitId = getArguments().getString("unit_id");
            this.chapterId = getArguments().getString("chapter_id");
            // The raw cast gives an unchecked conversion; it holds whatever list newInstance
            // stored under "topic_data".
            this.topicDataList = (ArrayList) getArguments().getSerializable("topic_data");
        }
    }

    public void setupAdapter() {
        // The anonymous subclass gives onSubtopicClicked an empty body, so subtopic clicks in this
        // list do nothing.
        CourseListAdapter topicNavAdapter = new CourseListAdapter(activity, unitId, chapterId, topicDataList, true) {
            @Override
            public void onSubtopicClicked(String chapterId, int position) {
            }
        };
        this.topicAdapter = topicNavAdapter;
        navListView.setAdapter(topicNavAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_multi_exam_prep_layer1, viewGroup, false);
    }

    @Override
    public void onResume()
    {
        // The "is_payment_done" flag is used once: the bar is hidden, "single_study" is set to
        // true, and the flag is cleared so later resumes do not repeat this.
        if(AppPreferences.getInstance().getBoolean("is_payment_done"))
        {
            lowButtonLayout.setVisibility(View.GONE);
            AppPreferences.getInstance().putBoolean("single_study",true);
            AppPreferences.getInstance().putBoolean("is_payment_done",false);
        }

        super.onResume();
    }

}

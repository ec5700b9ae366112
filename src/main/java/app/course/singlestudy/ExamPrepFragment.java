/*
 * Shows a course's exam-preparation screen inside CourseActivity: a price, offer and validity
 * block with a buy or enroll button above a vertical list of exam-prep entries. Arguments from
 * newInstance supply the list entry, content type, title, a prefetched course model and an
 * optional exam-prep item, and onViewCreated binds these first. loadCourseBasic then refetches the
 * course basics over Retrofit and rebinds them, and loadMasterData hands the list request to
 * ApiRequest, where createRequest builds it and onSuccess binds the reply. When onViewCreated or a
 * course-basic response binds the course, the purchase state is copied into a global lock flag and
 * a boolean preference. A countdown timer shows the remaining offer time and is cancelled on
 * rebinding and when the view is destroyed.
 */
package app.course.singlestudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courses.Basic;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.Lists;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.Practice.Modal.TopicData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.adapter.CourseListAdapter;
import app.common.CommonUtils;
import app.courses.adapter.ConceptListAdapter;
import app.courses.adapter.ExamPrepAdapter;
import app.courses.adapter.StudyExpandableAdapter;
import app.course.holder.LoadingDialog;
import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.endpoints.ApiRequest;
import app.network.ApiClient;
import app.network.SessionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the buy button and as the ApiRequest callback for the
 * master-data request. The host activity is cast to CourseActivity in several places, so it must
 * be that class.
 */
public class ExamPrepFragment extends BaseFragment implements View.OnClickListener, ApiRequest.ApiCallback {
   public RelativeLayout parentLayout;

    public RecyclerView examPrepRecycler;

    public ListView navList;

    /**
     * Latest list data, from a master-data reply or from loadTestData, bound through
     * showExamPrepItem.
     */
    public ExamPrepItem examPrepData;

    public TextView titleView;

    /**
     * List entry from the "list" argument. Its title and id feed the toolbar title, the heading
     * and the request body, and onViewCreated reads its title without a null check, so the
     * argument must be present.
     */
    public Lists courseList;

    /**
     * From the "content_type" argument. It is passed as the extra of the master-data request,
     * compared with "test" in createRequest, and compared with "test" plus the stored tile_id in
     * initViews.
     */
    public String contentType;
    public TextView priceText,mrpText,validityText;
    public Button buyNowButton;




    public ExamPrepAdapter gridAdapter;
    public ConceptListAdapter listAdapter;

    public Activity activity;
    public RelativeLayout offerLayout,buyLayout;
    public TextView offerPriceText,timerText,titleText;
    /**
     * At most one timer runs, because startOfferCountdown cancels the previous one before it
     * creates the next.
     */
    public CountDownTimer countDownTimer;
    public LoadingDialog loadingDialog;
    public ExpandableListView expandableList;

    public StudyExpandableAdapter expandableAdapter;

    public ExamPrepItem examPrepItem;

    public List<TopicData> topics;

    public CourseListAdapter dataRepository;

    public String pageTitle;

    public String subtitle;

    public ImageView courseImage;





    /**
     * Both fields start from the same "single_study" argument, and each successful course-basic
     * reply replaces both with separate parses of the same data. The buy button, the enroll reply
     * and the list adapters read singlestudyModel. Each adapter receives the instance that is
     * current when the adapter is built.
     */
    private SinglestudyModel singlestudyModel,singleStudy;

    private int cprStatus=0;

    @Override
    public void onClick(View v) {
        // Only the buy button is registered with this listener, so only its id is handled.
        switch (v.getId()) {
            case R.id.buyNowBtn:
                // The button text acts as the mode: it is set to add_my_courses only when the MRP
                // is "0". A free course is enrolled directly. A paid course opens the invoice
                // screen only when the model has at least one tile; with no tiles the click does
                // nothing.
                if (buyNowButton.getText().equals(getString(R.string.add_my_courses)))
                {
                    enrollFreeCourse();
                }
                else {
                    if (singlestudyModel.getTiles() != null &&
                            singlestudyModel.getTiles().size() != 0) {
                        // The extras carry the screen type for CourseActivity and the current
                        // course model under the same key this fragment reads.
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("frag_type", "course_invoice");
                        intent.putExtra("single_study", singlestudyModel);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle enrolledinstance) {
        super.onCreate(enrolledinstance);
        // Cached here for use in the network callbacks and casts, which run after onCreate.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_exam_prep_layer1, container,false);
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            courseList = (Lists) getArguments().getSerializable("list");
            contentType = getArguments().getString("content_type");
            // The argument title is only a fallback, used when the list entry has no title of its
            // own.
            pageTitle = (courseList.getTitle() != null) ? courseList.getTitle() : getArguments().getString("title");
            examPrepItem = (ExamPrepItem) getArguments().getSerializable("examprep");
            singlestudyModel = (SinglestudyModel) getArguments().getSerializable("single_study");
            singleStudy = (SinglestudyModel) getArguments().getSerializable("single_study");

        }


        // Arguments must be read before this call, because initViews may show the prefetched item
        // and starts loadMasterData, which uses courseList and contentType.
        initViews(view);

        // The reply arrives asynchronously, so the argument model bound below is shown first and
        // is then overwritten by fresh server data.
        loadCourseBasic();
        buyNowButton.setOnClickListener(this);

        if (singlestudyModel!=null) {
            bindCourseBasic(singlestudyModel.getBasic());
            // The test is an exact string match, so an MRP of "0" switches the button to
            // enrolling, while a value such as "0.00" does not.
            if (singlestudyModel.getBasic().getMrp().equals("0")){
                buyNowButton.setText(activity.getResources().getString(R.string.add_my_courses));
            }
            // AppConstants.courseLockFlag and the "single_study" preference store opposite
            // values. The flag is "1" when the course is not purchased, while the preference is
            // true when it is purchased. Readers elsewhere depend on this convention.
            if (singlestudyModel.getIs_purchased().equals("0")) {
                AppConstants.courseLockFlag = "1";
                buyLayout.setVisibility(View.VISIBLE);
                AppPreferences.getInstance().putBoolean("single_study", false);

            } else {
                AppConstants.courseLockFlag = "0";
                buyLayout.setVisibility(View.GONE);
                AppPreferences.getInstance().putBoolean("single_study", true);
            }
        }


        // An empty or null title leaves the toolbar title as the host set it.
        if (!TextUtils.isEmpty(pageTitle)){
            ((CourseActivity)activity).setToolbarTitle(pageTitle);
        }



    }

    private void initViews(View view) {
        titleView=(TextView)view.findViewById(R.id.titleExamPrep);
        parentLayout=(RelativeLayout)view.findViewById(R.id.parentLL);
        examPrepRecycler=(RecyclerView)view.findViewById(R.id.examPrepLayerRV);
        navList=(ListView)view.findViewById(R.id.navLV);
        titleText=(TextView)view.findViewById(R.id.title);
        courseImage=(ImageView)view.findViewById(R.id.image);
        priceText=(TextView)view.findViewById(R.id.priceTV);
        offerLayout=(RelativeLayout)view.findViewById(R.id.rl_offer_time);
        mrpText=(TextView)view.findViewById(R.id.mrpCutTV);
        validityText=(TextView)view.findViewById(R.id.validityTextTV);
        buyLayout=(RelativeLayout)view.findViewById(R.id.buttonLow);
        buyNowButton=(Button)view.findViewById(R.id.buyNowBtn);
        offerPriceText=(TextView)view.findViewById(R.id.tv_price_offr);
        timerText=(TextView)view.findViewById(R.id.tv_time_counter);
        // The layout manager is set before any adapter is attached, either by showPrepList here or
        // later by showExamPrepItem.
        examPrepRecycler.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));


        // The prefetched item is shown only when the host reports isThirdTest and contentType
        // equals "test" followed by the stored tile_id. For example, tile_id "7" needs contentType
        // "test7". Because loadMasterData runs in every case, its reply later replaces this
        // adapter with the grid adapter.
        if (examPrepItem!=null){
            if (((CourseActivity)activity).isThirdTest){
                if (contentType.equals("test"+ AppPreferences.getInstance().getString("tile_id"))) {
                    showPrepList(examPrepItem);

                }
            }
        }

        loadMasterData();
    }

    /**
     * Packs the arguments read in onViewCreated. revertedApi is stored as "content_type", and
     * studyModel may be null, in which case the price block waits for the course-basic reply.
     */
    public static ExamPrepFragment newInstance(ExamPrepItem examPrepItem, Lists testList, String revertedApi, String title, SinglestudyModel studyModel) {
        ExamPrepFragment frag = new ExamPrepFragment();
        Bundle args = new Bundle();
        args.putSerializable("examprep", examPrepItem);
        args.putSerializable("single_study",studyModel);
        args.putSerializable("list", testList);
        args.putString("title", title);
        args.putString("content_type",revertedApi);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Attaches the expandable adapter, resizes the list to fit its contents whenever a group is
     * clicked, and collapses the previously open group when another one opens.
     */
    private void setupExpandableList(HashMap<String, List<String>> data) {

        expandableList.setAdapter(expandableAdapter);



        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list carry out its default expand or collapse after the
                // height has been set for the new state.
                measureExpandableHeight(parent, groupPosition);
                return false;
            }
        });

        // Keeps only one group expanded at a time
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            int previousGroup = -1;

            @Override

            public void onGroupExpand(int groupPosition) {


                if (groupPosition != previousGroup)

                    expandableList.collapseGroup(previousGroup);

                // Remembers the group that just opened, so the next expand of a different group
                // can close it.
                previousGroup = groupPosition;

            }
        });

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override

            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Returning false keeps the list's default child-click behaviour.
                return false;

            }
        });



    }



    /**
     * Computes the list's height for the state it will reach after the clicked group toggles: the
     * sum of all group rows, plus the child rows of every group that will be open, plus dividers.
     * For example, 3 groups of 50 px with divider 2, where the clicked group is closed and has 2
     * children of 40 px, gives 150 + 80 + 4 = 234.
     */
    private void measureExpandableHeight(ExpandableListView parent, int group) {

        ExpandableListAdapter adapter = parent.getExpandableListAdapter();

        int firstMeasuredHeight = 0;


        // Rows are measured at the list's exact width. The height spec 0 means UNSPECIFIED, so
        // each row reports its natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        for (int groupCount = 0; groupCount < adapter.getGroupCount(); groupCount++) {

            View groupItem = adapter.getGroupView(groupCount, false, null, parent);

            groupItem.measure(widthSpec, 0);

            int groupHeight = groupItem.getMeasuredHeight();

            firstMeasuredHeight += groupHeight;



            // Count children of groups that will be expanded after this click
            if ((parent.isGroupExpanded(groupCount) && groupCount != group) || (!parent.isGroupExpanded(groupCount)) && groupCount == group) {



                for (int childCount = 0; childCount < adapter.getChildrenCount(groupCount); childCount++) {

                    View childItem = adapter.getChildView(groupCount, childCount, false, null, parent);

                    childItem.measure(widthSpec, 0);

                    firstMeasuredHeight += childItem.getMeasuredHeight();

                }

            }

        }



        ViewGroup.LayoutParams params = parent.getLayoutParams();
        // Dividers are counted only between group rows (group count minus one). With no groups
        // this term is negative, and the fallback below catches it.
        int height = firstMeasuredHeight + (parent.getDividerHeight() * (adapter.getGroupCount() - 1));

        // A total under 10 px, for example from an empty adapter, is replaced by a fixed 200 px.
        if (height < 10)
             height = 200;
        params.height = height;

        parent.setLayoutParams(params);

        parent.requestLayout();

    }

    /**
     * Chooses one of four layouts from the sale price and MRP strings. Both "0" means free. Equal
     * values, compared ignoring case, show a single price. A nonzero sale price that differs from
     * the MRP shows the offer, the struck-through MRP and the timer box. A zero sale price with a
     * nonzero MRP shows the MRP alone.
     */
    private void bindCourseBasic(Basic courseBasic) {
        // A reply that comes after the user has left the screen binds nothing.
        if (!isAdded()) return;
        // The course title is rendered as HTML, so markup in it is formatted rather than shown as
        // text.
        titleText.setText(Html.fromHtml(courseBasic.getTitle()));
        if (!courseBasic.getCourse_sp().equals("0") ||!courseBasic.getMrp().equals("0")) {
            if (courseBasic.getCourse_sp().equalsIgnoreCase(courseBasic.getMrp())) {
                mrpText.setVisibility(View.GONE);
                offerLayout.setVisibility(View.GONE);
                String udata = "Validity: "+courseBasic.getValidity()+" Days";  // "underline text"
                SpannableString content = new SpannableString(udata);
                content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
                validityText.setText(content);
                // The test is on the raw validity value, while the label appends " Days".
                // INVISIBLE still keeps the view's space in the layout.
                if (courseBasic.getValidity().equals("0 Days"))
                    validityText.setVisibility(View.INVISIBLE);
                else
                    validityText.setVisibility(View.VISIBLE);
                priceText.setText(getResources().getString(R.string.rs_new)+" "+courseBasic.getMrp());
            } else if (!courseBasic.getCourse_sp().equals("0")) {
                offerLayout.setVisibility(View.VISIBLE);
                // The offer badge shows the MRP followed by "off".
                offerPriceText.setText(getResources().getString(R.string.rs)+". "+
                        courseBasic.getMrp()+"off");
                priceText.setText(getResources().getString(R.string.rs_new)+" "+courseBasic.getCourse_sp());
                // SPANNABLE buffer type makes getText return a Spannable, which the cast below
                // depends on.
                mrpText.setText(String.format("%s %s", getResources().getString(R.string.rs_new),
                        courseBasic.getMrp()), TextView.BufferType.SPANNABLE);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                Spannable spannable = (Spannable) mrpText.getText();
                mrpText.setVisibility(View.VISIBLE);
                String localeSp = new String(courseBasic.getMrp());
                // The span begins at offset 2, which takes the text before the MRP to be two
                // characters, and runs for the MRP's length. For example, an MRP of "999" is
                // struck from 2 to 5.
                spannable.setSpan(strikethroughSpan, 2, localeSp.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String udata = "Validity: "+courseBasic.getValidity()+" Days";
                SpannableString content = new SpannableString(udata);
                content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
                validityText.setText(content);
                if (courseBasic.getValidity().equals("0 Days"))
                    validityText.setVisibility(View.INVISIBLE);
                else
                    validityText.setVisibility(View.VISIBLE);

            } else {
                mrpText.setVisibility(View.GONE);
                offerLayout.setVisibility(View.GONE);
                String udata = "Validity: "+courseBasic.getValidity()+" Days";  // "underline text"
                SpannableString content = new SpannableString(udata);
                content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
                validityText.setText(content);
                if (courseBasic.getValidity().equals("0 Days"))
                    validityText.setVisibility(View.INVISIBLE);
                else
                    validityText.setVisibility(View.VISIBLE);
                priceText.setText(getResources().getString(R.string.rs_new)+
                        " "+courseBasic.getMrp());
            }
        } else {
            // Free case: the price reads as the free label, and the offer box and MRP are hidden.
            priceText.setText(getResources().getString(R.string.free));
            offerLayout.setVisibility(View.GONE);
            String udata = "Validity: "+courseBasic.getValidity()+" Days";  // "underline text"
            SpannableString content = new SpannableString(udata);
            content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
            validityText.setText(content);
            if (courseBasic.getValidity().equals("0 Days"))
                validityText.setVisibility(View.INVISIBLE);
            else
                validityText.setVisibility(View.VISIBLE);
            mrpText.setVisibility(View.GONE);
        }
        // Runs in every branch, so the timer also ticks for free and single-price courses, whose
        // offer box is hidden.
        startOfferCountdown(courseBasic);
    }

    /**
     * Parses the remaining offer time as a long, so a non-numeric value throws
     * NumberFormatException. For example, 90 becomes 5,400,000 ms, and the first tick reads about
     * "01:30:00 Left, Hurry up".
     */
    private void startOfferCountdown(Basic courseBasic) {
        // A new bind replaces the countdown of the last one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Remaining offer time is given in minutes
        countDownTimer = new CountDownTimer(Long.parseLong(courseBasic.getRemaining_offer_time())*
                60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Hours are total hours and are not wrapped at a day, so 30 hours shows as
                // "30:..". Minutes and seconds are the remainders within the hour and the minute.
                timerText.setText(String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + " Left, Hurry up");

            }

            @Override
            public void onFinish() {
                // Ends on all zeros, without the "Left" suffix.
                timerText.setText("00:00:00");
            }
        }.start();
    }


    /**
     * This runs from onViewCreated and again from every onResume, so the first display sends two
     * requests. Both responses rebind the price views and restart the timer.
     */
    private void loadCourseBasic() {

        // Without a network only a toast is shown and the current bindings stay as they are.
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            PostMCQ.getInstance();

            // The user id and the stored "id" preference select the course whose basics are
            // returned.
            Call<JsonObject> call = ApiClient.createService(WebInterface.class)
                    .API_GET_BASIC_COURSE(CommonUtils.getUserId(),
                            AppPreferences.getInstance().getString("id"));


            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t,activity,0);

                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // The dialog is dismissed before the body is checked. A null body, for example
                    // from an error status, changes nothing else.
                    dismissProgressDialog();
                    if (response.body() != null) {
                        JsonObject dashboardResponse = response.body();

                        try {
                            // The Gson object is reparsed into org.json so optString can be used.
                            // Status must read as the text "true".
                            JSONObject jsonObject = new JSONObject(dashboardResponse.toString());
                            Gson jsonParser = new Gson();
                            String responseStatus = jsonObject.optString("status");

                            String json = jsonObject.toString();

                            if (responseStatus.equals("true")) {

                                // Two separate parses give two distinct objects with equal
                                // content.
                                singleStudy = jsonParser.fromJson(jsonObject.optString("data"), SinglestudyModel.class);
                                singlestudyModel=jsonParser.fromJson(jsonObject.optString("data"),SinglestudyModel.class);

                                // A missing "data" value makes optString return an empty string,
                                // which Gson parses to null, so nothing is bound.
                                if (singleStudy!=null){
                                    bindCourseBasic(singleStudy.getBasic());

                                    if (singleStudy.getBasic().getMrp().equals("0")){
                                        buyNowButton.setText(activity.getResources().getString(R.string.add_my_courses));
                                    }
                                    // Same purchase mirroring as in onViewCreated, applied to the
                                    // fresh server data.
                                    if (singleStudy.getIs_purchased().equals("0")) {
                                        AppConstants.courseLockFlag = "1";
                                        buyLayout.setVisibility(View.VISIBLE);

                                        AppPreferences.getInstance().putBoolean("single_study", false);


                                    } else {
                                        AppConstants.courseLockFlag = "0";
                                        buyLayout.setVisibility(View.GONE);
                                        AppPreferences.getInstance().putBoolean("single_study", true);
                                    }
                                }




                            } else {
                                // A false status goes to the session handler. getString throws
                                // when "message" is absent, and the catch below only logs it.
                                String auth_code = jsonObject.optString("auth_code");
                                SessionUtils.handleSessionCodeWithMessage(activity, auth_code,
                                        jsonObject.getString("message"));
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
     * Asks the server to record a free transaction for the current user and course. On success it
     * marks the local model purchased and hides the buy bar. The lock flag and preference are left
     * unchanged until the next course-basic reply.
     */
    private void enrollFreeCourse() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();

            Call<JsonObject> call = ApiClient.createService(WebInterface.class)
                    .API_MAKE_FREE_COURSE_TRANSACTION(CommonUtils.getUserId(),
                            AppPreferences.getInstance().getString("id"));

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t,activity,0);

                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson jsonParser = new Gson();


                    if (response.body() != null) {
                        JsonObject skillsLoadResponse = response.body();
                        String json = skillsLoadResponse.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(skillsLoadResponse.toString());
                            String responseStatus = jsonObject.optString("status");

                            if (responseStatus.equals("true")) {
                                // Button checks and adapters created after this point read the
                                // model as purchased.
                                singlestudyModel.setIs_purchased("1");
                                buyLayout.setVisibility(View.GONE);

                            } else {
                                String auth_code = jsonObject.optString("auth_code");
                                SessionUtils.handleSessionCodeWithMessage(activity, auth_code,
                                        jsonObject.getString("message"));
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
     * Fetches layer "2" test data for the current list entry and binds it through
     * showExamPrepItem. It uses its own LoadingDialog, which is hidden rather than dismissed.
     */
    private void loadTestData() {


        if (AppUtils2.isNetworkAvailable(activity)) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            PostMCQ.getInstance();

            Call<JsonObject> call = ApiClient.createService(WebInterface.class)
                    .API_GET_TEST_DATA_FIRST(CommonUtils.getUserId(),
                            AppPreferences.getInstance().getString("id"),
                            "2", courseList.getId()
                    );

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loadingDialog.hide();
                    CommonUtils.handleFailure(t,activity,0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    loadingDialog.hide();
                    if (response.body() != null) {
                        JsonObject dashboardResponse = response.body();

                        try {
                            JSONObject jsonObject = new JSONObject(dashboardResponse.toString());
                            Gson jsonParser = new Gson();
                            String responseStatus = jsonObject.optString("status");

                            String json = jsonObject.toString();

                            if (responseStatus.equals("true")) {

                                examPrepData = jsonParser.fromJson(jsonObject.optString("data"), ExamPrepItem.class);

                                showExamPrepItem(examPrepData);

                            } else {
                                String auth_code = jsonObject.optString("auth_code");
                                SessionUtils.handleSessionCodeWithMessage(activity, auth_code,
                                        jsonObject.getString("message"));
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
     * Reveals the list area if it is hidden, switching from the nav list to the recycler. The
     * heading is always the list entry's title. A new grid adapter replaces whatever adapter was
     * attached before.
     */
    public void showExamPrepItem(ExamPrepItem examPrepItem) {

        if (parentLayout.getVisibility()==View.GONE){
            parentLayout.setVisibility(View.VISIBLE);
            examPrepRecycler.setVisibility(View.VISIBLE);
            navList.setVisibility(View.GONE);
        }

        titleView.setText(courseList.getTitle());

        gridAdapter = new ExamPrepAdapter(activity, examPrepItem,this,singlestudyModel);
        examPrepRecycler.setAdapter(gridAdapter);
    }

    /**
     * The concept check reads the host activity's contentType, not this fragment's field.
     */
    private void showPrepList(ExamPrepItem prepItem){
        if (parentLayout.getVisibility()==View.GONE){
            parentLayout.setVisibility(View.VISIBLE);
            examPrepRecycler.setVisibility(View.VISIBLE);
            navList.setVisibility(View.GONE);
        }
        ((CourseActivity)activity).setToolbarTitle(pageTitle);
        // For "concept" content the course title is used. Otherwise the title is the first list
        // entry's title; an empty list leaves the title as it is.
        if(((CourseActivity)activity).contentType.equals("concept")){
            titleView.setText(courseList.getTitle());
        }else if (prepItem.getList()!=null && !prepItem.getList().isEmpty()) {
            Lists entity = prepItem.getList().get(0);
            titleView.setText(entity.getTitle());
        }

        // The current singlestudyModel is handed to the adapter, which keeps the instance it
        // receives here.
        listAdapter = new ConceptListAdapter(activity,prepItem,this,singlestudyModel);
        examPrepRecycler.setAdapter(listAdapter);
    }

    public void onTopicsLoaded(List<TopicData> data) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the fragment resumes, including on return from the invoice screen,
        // so price and purchase state follow the server.
        loadCourseBasic();
    }

    /** The countdown writes into this view; onResume starts it again with the next view. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The endpoint string doubles as the api type that createRequest and onSuccess switch on, and
     * contentType travels as the extra.
     */
    private void loadMasterData() {
        new ApiRequest(this, getContext()).sendRequest("https://api.example/index.php/api/courses/exam/get_master_data", contentType, true);
    }

    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String apiType) {
        switch (apiType) {
            case "https://api.example/index.php/api/courses/exam/get_master_data":
                com.koushikdutta.ion.builder.Builders.Any.U request;
                String id;
                String idKey;
                if (contentType.equalsIgnoreCase("test")) {
                    request = CommonUtils.putPreferenceParam("id",
                            CommonUtils.withUserId(com.koushikdutta.ion.Ion.with(activity)
                                    .load("https://api.example/index.php/api/courses/exam/get_master_data"), "user_id"), "id")
                            .setBodyParameter("layer", "2");
                    id = courseList.getId();
                    idKey = "main_id";
                } else {
                    request = CommonUtils.putPreferenceParam("id",
                            CommonUtils.withUserId(com.koushikdutta.ion.Ion.with(activity)
                                    .load("https://api.example/index.php/api/courses/exam/get_master_data"), "user_id"), "id")
                            .setBodyParameter("layer", "2");
                    id = courseList.getId();
                    idKey = "subject_id";
                }
                // Adds three more body fields filled from stored preferences, then returns the
                // finished builder. An api type not listed here yields null.
                return (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.putPreferenceParam("revert_api",
                        CommonUtils.putPreferenceParam("tile_id",
                                CommonUtils.putPreferenceParam("tile_type",
                                        request.setBodyParameter(idKey, id), "type"), "tile_id"),
                        "revert_api");
            default:
                return null;
        }
    }


    public void onApiProgress(String apiType, String message) {

    }

    @Override
    public void onSuccess(JSONObject jsonObject, String apiType, String extra1) throws JSONException {
        Gson jsonParser=new Gson();
        String s="ExamPrepLayer1:"+"apitype:"+"Layer1:"+apiType+":jsonobject:"+jsonObject;
        switch (apiType) {
            case "https://api.example/index.php/api/courses/exam/get_master_data":
                if (jsonObject.optString("status").equals("true")) {
                    String json=jsonObject.toString();
                    examPrepData = jsonParser.fromJson(jsonObject.optString("data"), ExamPrepItem.class);
                    showExamPrepItem(examPrepData);

                } else {
                    String auth_code = jsonObject.optString("auth_code");
                    SessionUtils.handleSessionCodeWithMessage(activity, auth_code, jsonObject.optString("message"));
                }
                break;

        }

    }

    @Override
    public void onError(String apiName, String message, String extra1) {

    }



}

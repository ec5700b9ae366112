/*
 * Shows the details screen for one course and lets the user open, buy or enrol in it.
 * onViewCreated reads the title and course id from the arguments, binds the views and calls
 * loadCourseDetails. The Retrofit reply fills the header, sets the lock flag and the stored
 * "single_study" flag, and builds one tab per tile. The buy button then either enrols in a free
 * course or opens the invoice screen. singleStudyModel is the shared state: it is null until a
 * successful reply, then read by onClick, enrollFreeCourse, onSuccess and checkFirstTileType.
 */
package app.course.singlestudy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Courses.Basic;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.android.material.tabs.TabLayout;

import app.common.CommonUtils;
import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.courses.adapter.SingleStudyAdapter;
import app.courses.adapter.SingleStudyAdapter2;
import app.courses.adapter.StudyPagerAdapter;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.endpoints.ApiRequest;
import app.network.ApiClient;
import app.network.SessionUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives result and type-selection callbacks from the two study adapters, clicks on the buy
 * button, and ApiRequest callbacks that build and handle Ion requests.
 */
public class SingleStudyFragment4 extends BaseFragment implements
        SingleStudyAdapter.ResultListener,
        SingleStudyAdapter2.OnTypeSelectedListener,
        View.OnClickListener, ApiRequest.ApiCallback {
    public static String lastRequestTag;
    /**
     * Static, so the last tab chosen in any instance stays here after the fragment is gone; only
     * the tab-selection listener writes it.
     */
    public static int lastTabPosition = 0;
    public boolean isFirstLoad = false;
    /**
     * Null until loadCourseDetails gets a reply whose status is "true"; onClick checks for null
     * before it reads the tiles.
     */
    public SinglestudyModel singleStudyModel;
    public LinearLayoutManager layoutManager;
    public SingleStudyAdapter courseListAdapter;
    public SingleStudyAdapter2 examPrepAdapter;
    public ExamPrepItem examPrepItem;
    public Courselist courseList;
    /**
     * Read from the "course_id" argument in onViewCreated and sent with the basic-course request.
     */
    public String courseId;
    /**
     * Host activity, set in onViewCreated; the network callbacks use it for toasts, resources and
     * starting screens.
     */
    public Activity activity;
    public WebView webView;
    public TextView titleText, subtitleText, validityText, priceText, mrpText;
    public ImageView bannerImage, iconImage, advertisementImage;
    public Button buyNowButton;
    public String title;
    public RelativeLayout purchaseLayout;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    private GridView gridview;

    /**
     * The first value is stored under "title", which becomes the toolbar title, and the second
     * under "course_id"; onViewCreated reads both keys back.
     */
    public static SingleStudyFragment4 newInstance(String entityType, String id) {
        SingleStudyFragment4 newFragment = new SingleStudyFragment4();
        Bundle bundle = new Bundle();
        bundle.putString("title", entityType);
        bundle.putString("course_id", id);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Reuses the coupon dialog layout, changing its hint and heading so it asks for a roll number.
     * When cancellable is true, touching outside does not close it, and releasing the back key
     * also calls the activity's onBackPressed.
     */
    private void showRollNoDialog(boolean cancellable, String courseId) {
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = factory.inflate(R.layout.dialog_coupon, null, false);
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        if (cancellable) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent event) {
                    // Checking ACTION_UP makes one press call onBackPressed once, not on both the
                    // down and the up event.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        activity.onBackPressed();
                    }
                    // Returning false leaves the key event unhandled, so the dialog's own back-key
                    // handling still runs after onBackPressed.
                    return false;
                }
            });
        }
        dialog.show();
        final EditText edt = dialogView.findViewById(R.id.writeCouponET);

        final Button submit = dialogView.findViewById(R.id.btn_submit);
        final Button cancel = dialogView.findViewById(R.id.btn_cancel);
        edt.setPadding(10, 0, 0, 30);
        // Same view as edt, found again by the same id.
        EditText writeCouponET = dialogView.findViewById(R.id.writeCouponET);
        TextView profileName = dialogView.findViewById(R.id.profileName);
        writeCouponET.setHint(getString(R.string.enter_roll_no));
        profileName.setText(getString(R.string.update_roll_no_));
        submit.setTag(R.id.questions, dialog);
        submit.setTag(R.id.optionsAns, dialogView);
        cancel.setTag(dialog);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input keeps the dialog open and shows a toast. Any other input, even
                // spaces alone since it is not trimmed, closes the dialog and is sent by
                // sendRollNo.
                if (!TextUtils.isEmpty(edt.getText().toString())) {
                    dialog.dismiss();
                    sendRollNo(courseId, edt.getText().toString());
                } else {
                    AppUtils2.showToast(getActivity(), "Enter roll no.", Toast.LENGTH_LONG);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Adds one tab per tile, in list order, labelled with the tile name. Existing tabs are not
     * cleared first, so each call appends. The pager adapter gets the tab count so that pages and
     * tabs match.
     */
    private void setupTabs(SinglestudyModel item) {
        for (int i = 0; i < item.getTiles().size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(item.getTiles().get(i).getTile_name()));
        }
        final StudyPagerAdapter adapter = new StudyPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), item);
        viewPager.setAdapter(adapter);
        // Always opens on the first page; lastTabPosition is not used here.
        viewPager.setCurrentItem(0);
    }

    /**
     * Gives the grid a fixed height based on the first item's measured height. The variable rows
     * holds the adapter's item count, not a row count.
     */
    private void setGridHeight(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();

        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;

        int rows = gridViewAdapter.getCount() ;
        int itemHeight = 0;


        View listItem = gridViewAdapter.getView(0, null, gridView);
        // Passing 0 for both measure specs means UNSPECIFIED, so the item reports its natural size
        // with no constraint from the grid.
        listItem.measure(0, 0);
        itemHeight=listItem.getMeasuredHeight();

        // Fewer than five items take one item's height. Otherwise the height is itemHeight times
        // (1 + count / 5) using integer division. For example, 12 items give 1 + 2 = 3 heights,
        // and 10 items also give 3.
        if (rows < 5) {
            totalHeight += listItem.getMeasuredHeight();
        } else {
            totalHeight = itemHeight * (1 + rows / 5);
        }


        // The computed height replaces the current layout height, and setLayoutParams asks the
        // grid to lay out again.
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);

    }


    /**
     * Static wrapper around the private bindBasicInfo; the course-details callback calls it with
     * this fragment.
     */
    public static void applyBasicInfo(SingleStudyFragment4 fragment, Basic basic) {
        fragment.bindBasicInfo(basic);
    }

    /**
     * Static wrapper around setupTabs, called from the course-details callback once tiles are
     * known.
     */
    public static void applyTabs(SingleStudyFragment4 fragment, SinglestudyModel model) {
        fragment.setupTabs(model);
    }

    /**
     * Static wrapper that forwards to sendRollNo with the same course id and roll number.
     */
    public static void submitRollNo(SingleStudyFragment4 fragment, String courseId, String roll) {
        fragment.sendRollNo(courseId, roll);
    }

    private void bindBasicInfo(Basic basic) {
        // A reply that comes after the user has left the screen binds nothing.
        if (!isAdded()) return;
        basic.getDescription();
        Spanned spannedDescription = Html.fromHtml(basic.getDescription());
        String strHtmlDescription = String.valueOf(spannedDescription);
        // The raw description, wrapped in a paragraph tag, is what reaches the WebView, so its
        // HTML is rendered as sent.
        strHtmlDescription = "<p>" + basic.getDescription() + "</p>";
        loadHtmlDescription(strHtmlDescription);
        // The title may contain HTML, so it is parsed into styled text rather than shown as
        // markup.
        titleText.setText(Html.fromHtml(basic.getTitle()));
        // Each image is loaded by Glide only when its URL is non-null; otherwise the view keeps
        // whatever the layout gave it.
        if (basic.getAdvertisement_image() != null) {
            com.bumptech.glide.Glide.with(getActivity()).load(basic.getAdvertisement_image()).into(advertisementImage);
        }
        if (basic.getDesc_header_image() != null) {
            com.bumptech.glide.Glide.with(getActivity()).load(basic.getDesc_header_image()).into(bannerImage);
        }
        if (basic.getImage_icon() != null) {
            com.bumptech.glide.Glide.with(getActivity()).load(basic.getImage_icon()).into(iconImage);
        }

        // Four price cases follow, all decided by string comparison. If both the selling price and
        // the MRP are "0", the free label is shown and the MRP is hidden. Only this case formats
        // validity without the trailing "Days".
        if (basic.getCourse_sp().equals("0") && basic.getMrp().equals("0")) {
            priceText.setText(getResources().getString(R.string.free));
            // In every case, a true result from CommonUtils.applyValidityText makes the validity
            // text INVISIBLE, which keeps its space in the layout; a false result makes it
            // VISIBLE.
            if (CommonUtils.applyValidityText("%s %s", new Object[]{"Duration", basic.getValidity()}, validityText, basic, "0 Days")) {
                validityText.setVisibility(View.INVISIBLE);
            } else {
                validityText.setVisibility(View.VISIBLE);
            }
            mrpText.setVisibility(View.GONE);
        } else if (basic.getCourse_sp().equalsIgnoreCase(basic.getMrp())) {
            mrpText.setVisibility(View.GONE);
            if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", basic.getValidity(), "Days"}, validityText, basic, "0 Days")) {
                validityText.setVisibility(View.INVISIBLE);
            } else {
                validityText.setVisibility(View.VISIBLE);
            }
            priceText.setText(getResources().getString(R.string.rs_new) + " " + basic.getMrp());
        } else if (!basic.getCourse_sp().equals("0")) {
            priceText.setText(getResources().getString(R.string.rs_new) + " " + basic.getCourse_sp());
            // BufferType.SPANNABLE is what makes the cast of getText to Spannable two lines below
            // valid.
            mrpText.setText(String.format("%s %s %s %s", "MRP ", getResources().getString(R.string.rs_new), basic.getMrp(), "/-"), TextView.BufferType.SPANNABLE);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            Spannable spannableString = (Spannable) mrpText.getText();
            mrpText.setVisibility(View.VISIBLE);
            String mrp = new String(basic.getMrp());
            // The strike-through span is applied to the MRP text by CommonUtils.applySpan on the
            // spannable stored in mrpText.
            CommonUtils.applySpan(mrp, 8, spannableString, strikethroughSpan, 8, 33);
            if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", basic.getValidity(), "Days"}, validityText, basic, "0 Days")) {
                validityText.setVisibility(View.INVISIBLE);
            } else {
                validityText.setVisibility(View.VISIBLE);
            }
        } else {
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
     * With no network it only shows a toast and sends nothing. Otherwise it shows a progress
     * dialog and requests the basic course data for the current user and courseId. The reply's
     * "data" is parsed into singleStudyModel and then bound to the views and tabs.
     */
    private void loadCourseDetails() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            PostMCQ.getInstance();
            WebInterface apiService = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = apiService.API_GET_BASIC_COURSE(CommonUtils.getUserId(), courseId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    // Retrofit gives a null body for a non-success HTTP code, so then only the
                    // progress dialog is closed and nothing is shown.
                    if (response.body() != null) {
                        JsonElement jsonResponse = response.body();
                        try {
                            // The Gson tree is turned into an org.json object so optString can be
                            // used. optString gives "true" for both a boolean true and the string
                            // "true".
                            JSONObject jsonObject = new JSONObject(jsonResponse.toString());
                            Gson jsonParser = new com.google.gson.Gson();
                            String value = jsonObject.toString();
                            if (jsonObject.optString("status").equals("true")) {
                                singleStudyModel = jsonParser.fromJson(jsonObject.optString("data"), SinglestudyModel.class);
                                if (singleStudyModel != null) {
                                    applyBasicInfo(SingleStudyFragment4.this, singleStudyModel.getBasic());
                                    // An MRP of "0" changes the button text to the
                                    // add-to-my-courses string. onClick compares against that same
                                    // string to route the click to enrollFreeCourse.
                                    if (singleStudyModel.getBasic().getMrp().equals("0")) {
                                        buyNowButton.setText(activity.getResources().getString(R.string.add_my_courses));
                                    }
                                    // AppConstants.courseLockFlag is set to the inverse of
                                    // is_purchased: "1" when the course is not bought, "0" when it
                                    // is.
                                    if (singleStudyModel.getIs_purchased().equals("0")) {
                                        AppConstants.courseLockFlag = "1";
                                        purchaseLayout.setVisibility(View.VISIBLE);
                                        // The stored "single_study" flag is false for an unbought
                                        // course and true for a bought one; onResume can later set
                                        // it to true after a payment.
                                        AppPreferences.getInstance().putBoolean("single_study", false);
                                    } else {
                                        AppConstants.courseLockFlag = "0";
                                        purchaseLayout.setVisibility(View.GONE);
                                        AppPreferences.getInstance().putBoolean("single_study", true);
                                    }
                                }
                                // The isAdded check keeps setupTabs from using the child fragment
                                // manager after the fragment has been detached.
                                if (singleStudyModel.getTiles().size() > 0 && isAdded()) {
                                    applyTabs(SingleStudyFragment4.this, singleStudyModel);
                                }
                            } else {
                                // On a non-true status, the session code is handled before
                                // handleError. If "message" is absent, getString throws and the
                                // catch below only logs it.
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                handleError(jsonObject.getString("message"), "https://portal.learnhub.example/index.php/api/courses/exam/get_basic_data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    // Transport failures such as timeouts or no connection are handed to
                    // CommonUtils.handleFailure.
                    CommonUtils.handleFailure(t, activity,  0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a free-course transaction for the current user. On success it hides the purchase bar
     * and marks the model as purchased.
     */
    private void enrollFreeCourse() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface apiService = ApiClient.createService(WebInterface.class);
            // The course id is read from the "id" preference, not from the courseId argument of
            // this fragment.
            Call<JsonObject> call = apiService.API_MAKE_FREE_COURSE_TRANSACTION(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson jsonParser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        JsonElement jsonResponse = response.body();
                        String jsonResp = jsonResponse.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResponse.toString());
                            if (jsonObject.optString("status").equals("true")) {
                                // Only the in-memory model is marked purchased; the stored
                                // "single_study" flag and AppConstants.courseLockFlag are left as
                                // they were.
                                singleStudyModel.setIs_purchased("1");
                                purchaseLayout.setVisibility(View.GONE);
                            } else {
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                handleError(jsonObject.getString("message"), "https://portal.learnhub.example/index.php/api/courses/Course/free_course_transaction");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity,  0);
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the roll number for the given course, using the id of the user stored in
     * AppPreferences. On success it shows the server's message as a toast; on failure it goes
     * through the session and error handling.
     */
    private void sendRollNo(String courseId, String roll) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface apiService = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = apiService.API_SEND_ROLL_NO_POST(AppPreferences.getInstance().getUser().getId(), roll, courseId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    if (response.body() != null) {
                        JsonElement jsonResponse = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResponse.toString());
                            Gson jsonParser = new com.google.gson.Gson();
                            String value = jsonObject.toString();
                            if (jsonObject.optString("status").equals("true")) {
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                handleError(jsonObject.getString("message"), "https://portal.learnhub.example/index.php/api/courses/exam/get_test_data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity,  0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResult(String json) {

    }

    /**
     * The button's current text decides the action. The add-to-my-courses text enrols in the free
     * course. Any other text opens the invoice screen, but only when the model is loaded and has
     * at least one tile; otherwise the click does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buyNowBtn) {
            if (buyNowButton.getText().equals(getString(R.string.add_my_courses))) {
                enrollFreeCourse();
            } else if (singleStudyModel != null && singleStudyModel.getTiles() != null && singleStudyModel.getTiles().size() != 0) {
                Intent intent = new Intent(activity, CourseActivity.class);
                intent.putExtra("frag_type", "course_invoice");
                // The whole model is passed in the intent, so SinglestudyModel must be
                // Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("single_study", singleStudyModel);
                startActivity(intent);
            }
        }
    }

    /**
     * Only the master-data URL gives a builder; any other URL returns null. The body is built from
     * the inside out: the user id first, then "id", a fixed "layer" of "1", then the
     * "tile_type"/"type", "tile_id" and "revert_api" values, each added by
     * CommonUtils.putPreferenceParam.
     */
    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String requestUrl) {
        switch (requestUrl) {
            case "https://portal.learnhub.example/index.php/api/courses/exam/get_master_data":
                return (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.putPreferenceParam("revert_api",
                        CommonUtils.putPreferenceParam("tile_id",
                        CommonUtils.putPreferenceParam("tile_type",
                        CommonUtils.putPreferenceParam("id",
                        CommonUtils.withUserId(com.koushikdutta.ion.Ion.with(activity)
                        .load("https://portal.learnhub.example/index.php/api/courses/exam/get_master_data"), "user_id"), "id")
                        .setBodyParameter("layer", "1"), "type"), "tile_id"), "revert_api");
            default:
                return null;
        }
    }

    /**
     * Handles only the master-data reply. On status "true" it parses "data" into examPrepItem and
     * opens CourseActivity with the "NewSingleStudy" fragment type. The title and type come from
     * the "tiles_name" and "tile_type" preferences.
     */
    @Override
    public void onSuccess(JSONObject response, String requestUrl, String tag) throws JSONException {
        Gson jsonParser = new com.google.gson.Gson();
        String resp = ":SingleStudy:" + requestUrl + ":jsonobject:" + response;
        switch (requestUrl) {
            case "https://portal.learnhub.example/index.php/api/courses/exam/get_master_data":
                if (response.optString("status").equals("true")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        String value = jsonObject.toString();
                        String values = jsonObject.toString();
                        if (jsonObject.optString("status").equals("true")) {
                            examPrepItem = jsonParser.fromJson(jsonObject.optString("data"), ExamPrepItem.class);
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("single_study", singleStudyModel);
                            intent.putExtra("examprep", examPrepItem);
                            intent.putExtra("title", AppPreferences.getInstance().getString("tiles_name"));
                            intent.putExtra("type", AppPreferences.getInstance().getString("tile_type"));
                            intent.putExtra("frag_type", "NewSingleStudy");
                            activity.startActivity(intent);
                        } else {
                            handleError(jsonObject.getString("message"), "https://portal.learnhub.example/index.php/api/courses/exam/get_practice");
                            SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-true status at the top level goes to the session handler together with
                    // the server's message.
                    SessionUtils.handleSessionCodeWithMessage(activity, response.optString("auth_code"),
                            response.optString("message"));
                }
                break;
        }
    }

    @Override
    public void onError(String errorMessage, String requestUrl, String tag) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_flow_single_study, container, false);
        return view;
    }

    /**
     * Consumes the "is_payment_done" flag: it hides the purchase bar, stores "single_study" as
     * true, then clears the flag so this runs once per payment. purchaseLayout is already bound
     * because onViewCreated runs before onResume.
     */
    @Override
    public void onResume() {
        if (AppPreferences.getInstance().getBoolean("is_payment_done")) {
            purchaseLayout.setVisibility(View.GONE);
            AppPreferences.getInstance().putBoolean("single_study", true);
            AppPreferences.getInstance().putBoolean("is_payment_done", false);
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View rootView, Bundle state) {
        super.onViewCreated(rootView, state);
        activity = getActivity();
        if (getArguments() != null) {
            title = getArguments().getString("title");
            courseId = getArguments().getString("course_id");
        }
        // When a title is present, the host must be a CourseActivity, or this cast throws
        // ClassCastException.
        if (!TextUtils.isEmpty(title)) {
            ((CourseActivity) activity).setToolbarTitle(title);
        }
        gridview=rootView.findViewById(R.id.grid_view);
        titleText = rootView.findViewById(R.id.title);
        bannerImage = rootView.findViewById(R.id.bannerimage);
        iconImage = rootView.findViewById(R.id.image);
        advertisementImage = rootView.findViewById(R.id.advertisement);
        purchaseLayout = rootView.findViewById(R.id.buttonLow);
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabs);
        activity = getActivity();
        priceText = rootView.findViewById(R.id.priceTV);
        webView = rootView.findViewById(R.id.webView);
        mrpText = rootView.findViewById(R.id.mrpCutTV);
        validityText = rootView.findViewById(R.id.validityTextTV);
        buyNowButton = rootView.findViewById(R.id.buyNowBtn);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // Cleared so that no value left by an earlier course stays stored until this course's
        // reply sets it again.
        AppPreferences.getInstance().remove("single_study");

        // Every view lookup must happen before this call, because the reply writes to those
        // fields.
        loadCourseDetails();
        // Keeps one page on each side of the current one alive, so nearby tile pages are not
        // rebuilt on each swipe.
        viewPager.setOffscreenPageLimit(1);
        // The page listener moves the tab indicator on swipes, and the tab listener below moves
        // the pager on taps, so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                lastTabPosition = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        buyNowButton.setOnClickListener(this);
    }

    //Error Message
    public void handleError(String errorMessage, String requestUrl) {
        switch (requestUrl) {
            case "https://portal.learnhub.example/index.php/api/courses/course/get_single_course_info_raw":
                break;
        }

        // The message is compared with the internet error string while ignoring case, and a match
        // shows the error dialog with codes 1, 1. A message containing "Something went wrong"
        // shows it with 1, 2. Other messages show nothing.
        if (errorMessage.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
            AppUtils2.showErrorDialog(requestUrl, activity, 1, 1);
        }

        if (errorMessage.contains("Something went wrong")) {
            AppUtils2.showErrorDialog(requestUrl, activity, 1, 2);
        }
    }

    public void checkFirstTileType() {
        if (singleStudyModel.getTiles() != null && singleStudyModel.getTiles().size() != 0) {
            if (!singleStudyModel.getTiles().get(0).getType().equalsIgnoreCase("Test") &&
                    !singleStudyModel.getTiles().get(0).getType().equalsIgnoreCase("Video") &&
                    !singleStudyModel.getTiles().get(0).getType().equalsIgnoreCase("Practice") &&
                    !singleStudyModel.getTiles().get(0).getType().equalsIgnoreCase("Concept")) {
                if (singleStudyModel.getTiles().get(0).getType().equalsIgnoreCase("Book")) {

                }
            }
        }
    }

    /**
     * Enables JavaScript and UTF-8 text, then loads the HTML as base64. Base64 keeps characters
     * such as '#' and '%' from being read as URL syntax by loadData.
     */
    public void loadHtmlDescription(String strHtmlDescription) {
        // Lets the window draw the system bar backgrounds itself.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        byte[] bytes;
        // getBytes uses the platform default charset, which is UTF-8 on Android and matches the
        // charset declared to loadData.
        bytes = strHtmlDescription.getBytes();
        strHtmlDescription = Base64.encodeToString(bytes, Base64.DEFAULT);
        this.webView.loadData(strHtmlDescription, "text/html; charset=UTF-8", "base64");
    }
}

/*
 * Shows one course's detail screen: when the view is created it reads the title, course id and
 * content type from its arguments, adds two fixed tabs and asks the server for the course's basic
 * data through Retrofit. The reply is parsed with Gson into a SinglestudyModel, which then drives
 * the header images, the price, offer and validity texts, the buy bar, an offer countdown and the
 * ViewPager adapter. The buy button either enrolls a free course or opens an invoice screen with
 * that model. A second request path, through the ApiRequest callback, builds an Ion request in
 * createRequest and turns its reply in onSuccess into a new CourseActivity. Purchase state is
 * shared with other screens through the AppPreferences keys "single_study" and "is_payment_done"
 * and the static AppConstants.courseLockFlag.
 */
package app.course.singlestudy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Courses.Basic;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.courses.adapter.SingleStudyAdapter;
import app.courses.adapter.SingleStudyAdapter2;
import app.courses.adapter.SingleStudyPagerAdapter;
import app.courses.adapter.StudyPagerAdapter;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.endpoints.ApiRequest;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.common.CommonUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that implements the adapter, click and API callbacks; onResult and onError have empty
 * bodies, so those events change nothing here.
 */
public class SingleStudyFragment3 extends BaseFragment implements  SingleStudyAdapter.ResultListener,
        SingleStudyAdapter2.OnTypeSelectedListener, View.OnClickListener,ApiRequest.ApiCallback {

    private GridView gridView;
    public LinearLayoutManager layoutManager;
    /**
     * At most one countdown runs: startOfferTimer cancels the old one before making a new one, and
     * onDestroyView cancels it.
     */
    public CountDownTimer offerTimer;
    public SingleStudyAdapter courseApiHelper;
    public static String pendingTitle;
    public static int pendingCount;
    public SingleStudyAdapter2 examPrepApiHelper;
    public boolean hasLoaded = false;
    public Courselist courseList;
    /**
     * Null until the first successful basic-data reply; onClick checks for null before using it,
     * and the free-enrollment reply writes the purchase flag back into it.
     */
    public SinglestudyModel singleStudyModel;
    public TextView offerPriceText;
    public Button buyNowButton;
    public RelativeLayout offerLayout, buyLayout;
    public WebView descriptionWebView;
    public TextView priceText, offerTimerText;
    public TextView mrpText, validityText;
    public ExamPrepItem examPrepItem;
    public Activity activity;
    /**
     * contentType starts as "" so the equalsIgnoreCase test in onViewCreated works even when the
     * fragment has no arguments.
     */
    public String courseTitle, contentType = "";
    public String courseId;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView advertisementImage;
    public ImageView bannerImage;
    public TextView titleText, descriptionText;
    public ImageView courseIcon;

    public SingleStudyFragment3() {
        // Required empty public constructor
    }


    /**
     * The three argument keys written here are the ones onViewCreated reads back; a null content
     * type is read back as "".
     */
    public static SingleStudyFragment3 newInstance(String param1, String param2,String contentType) {
        SingleStudyFragment3 fragment = new SingleStudyFragment3();
        Bundle args = new Bundle();

        args.putString("title", param1);
        args.putString("course_id", param2);
        args.putString("content_type", contentType);
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Despite the layout name, the dialog is relabelled for a roll number: a non-empty entry
     * dismisses it and is sent with sendRollNumber, and an empty one shows a toast and keeps it
     * open. When z is true, touching outside does not close it, and releasing Back calls the
     * activity's onBackPressed; the listener returns false, so the key is not consumed and the
     * dialog still runs its own Back handling.
     */
    private void showCouponDialog(boolean z, String courseId) {
        View inflate = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_coupon, null, false);
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        if (z) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                        return false;
                    }
                    SingleStudyFragment3.this.activity.onBackPressed();
                    return false;
                }
            });
        }
        dialog.show();
        final EditText editText = (EditText) inflate.findViewById(R.id.writeCouponET);
        Button button = (Button) inflate.findViewById(R.id.btn_submit);
        Button button2 = (Button) inflate.findViewById(R.id.btn_cancel);

        editText.setPadding(10, 0, 0, 30);
        // Same view as editText, found again by the same id; the hint is set on it.
        EditText editText2 = (EditText) inflate.findViewById(R.id.writeCouponET);
        TextView textView = (TextView) inflate.findViewById(R.id.profileName);
        editText2.setHint(getString(R.string.enter_roll_no));
        textView.setText(getString(R.string.update_roll_no_));
        button.setTag(R.id.questions, dialog);
        button.setTag(R.id.optionsAns, inflate);
        button2.setTag(dialog);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    dialog.dismiss();
                    SingleStudyFragment3.this.sendRollNumber(courseId, editText.getText().toString());
                    return;
                }
                AppUtils2.showToast(getActivity(), "Enter roll no.", 1);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_new_flow_practicce_course, container, false);
    }

    @Override
    public void onResume() {
        // Consumed once: the flag is cleared right away, so later resumes do not hide the bar
        // again until something sets it anew. buyLayout is safe to use here because onViewCreated
        // runs before onResume.
        if (AppPreferences.getInstance().getBoolean("is_payment_done")) {
            buyLayout.setVisibility(View.GONE);
            AppPreferences.getInstance().putBoolean("single_study", true);
            AppPreferences.getInstance().putBoolean("is_payment_done", false);
        }
        super.onResume();
    }

    /** The countdown writes into this view; the next view's course details start it again. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No timer exists yet if no course reply has arrived before the view goes away.
        if (offerTimer != null) {
            offerTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        if (getArguments() != null) {
            courseTitle = getArguments().getString("title");
            // Falls back to the stored "id" preference only when the arguments have no course_id.
            courseId = getArguments().getString("course_id", AppPreferences.getInstance().getString("id"));
            contentType = getArguments().getString("content_type", "");
        }

        // The cast needs the host activity to be CourseActivity; the title is replaced later by
        // the server's title if that one is non-empty.
        if (!TextUtils.isEmpty(courseTitle))
            ((CourseActivity) activity).setToolbarTitle(courseTitle);

        gridView = (GridView) view.findViewById(R.id.grid_view);
        titleText = view.findViewById(com.zalvaNo.main.app.R.id.title);
        bannerImage = view.findViewById(R.id.bannerimage);
        courseIcon = view.findViewById(com.zalvaNo.main.app.R.id.image);

        advertisementImage = view.findViewById(R.id.advertisement);
        buyLayout = view.findViewById(R.id.buttonLow);

        offerLayout = view.findViewById(R.id.rl_offer_time);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        activity = getActivity();

        priceText = (TextView) view.findViewById(R.id.priceTV);
        descriptionWebView = (WebView) view.findViewById(R.id.webView);
        mrpText = (TextView) view.findViewById(R.id.mrpCutTV);
        validityText = (TextView) view.findViewById(R.id.validityTextTV);
        buyNowButton = (Button) view.findViewById(R.id.buyNowBtn);
        offerTimerText = (TextView) view.findViewById(R.id.tv_time_counter);
        offerPriceText = (TextView) view.findViewById(R.id.tv_price_offr);


        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        // The key is removed before the request so that, until the reply writes true or false from
        // is_purchased, no stale value from another course remains.
        AppPreferences.getInstance().remove("single_study");
        // The call is asynchronous and Retrofit delivers its callback on the main thread, so the
        // tabs below are added before the reply is handled and the adapter it builds sees a tab
        // count of two.
        fetchCourseDetails();
        AppPreferences.getInstance().putString("CONTENT_TYPE_NEW",contentType);

        // Either branch adds exactly two tabs; only the labels differ for test content.
        if(contentType.equalsIgnoreCase("test")) {
            tabLayout.addTab(tabLayout.newTab().setText("Test Details"));
            tabLayout.addTab(tabLayout.newTab().setText("Test Plan"));
        }else{
            tabLayout.addTab(tabLayout.newTab().setText("Course Details"));
            tabLayout.addTab(tabLayout.newTab().setText("Course Plan"));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Two-way link: swiping the pager moves the tab indicator, and selecting a tab moves the
        // pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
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

        buyNowButton.setOnClickListener(this);
    }


    /**
     * One tab is added per tile, and the adapter gets the total tab count, including tabs already
     * present; two fixed tabs plus three tiles give a count of five.
     */
    private void populateTabs(SinglestudyModel data) {
        for (int i = 0; i < data.getTiles().size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(data.getTiles().get(i).getTile_name()));
        }
        StudyPagerAdapter adapter = new StudyPagerAdapter(getActivity().getSupportFragmentManager(), tabLayout.getTabCount(), data);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Sizes the grid so it shows all rows without scrolling inside its parent, taking five columns
     * and rows as tall as the first item.
     */
    private void resizeGridView(GridView gridView){
        ListAdapter gridViewAdapter = gridView.getAdapter();

        if (gridViewAdapter == null)
            return;

        int totalItemsTotal = gridViewAdapter.getCount();
        View viewItem = gridViewAdapter.getView(0, null, gridView);

        // measure(0, 0) uses UNSPECIFIED for both sides, so the item reports its natural height.
        viewItem.measure(0, 0);

        int rowsCount = -1;
        int totalItemsHeight = viewItem.getMeasuredHeight();


        // Under five items the height stays one row; otherwise rows are count / 5 + 1, so 12 items
        // give 3 rows and 10 items also give 3.
        if (totalItemsTotal >= 5) {
            rowsCount = (totalItemsTotal / 5 +1);
            totalItemsHeight = totalItemsHeight * rowsCount;
        }

        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        layoutParams.height = totalItemsHeight;
        gridView.setLayoutParams(layoutParams);
    }

    private void startOfferTimer(SinglestudyModel mData) {
        if (offerTimer != null) {
            offerTimer.cancel();
        }
        // The remaining offer time must be a whole number of minutes; "90" gives 5,400,000 ms.
        // Long.parseLong throws NumberFormatException for any other text, and the caller catches
        // only JSONException.
        offerTimer = new CountDownTimer(Long.parseLong(mData.getBasic().getRemaining_offer_time()) * 60000, 1000) {
            @Override
            public void onFinish() {
                offerTimerText.setText("00:00:00");
            }

            @Override
            public void onTick(long millisUntilFinished) {

                // Hours, then minutes and seconds within the hour; 5,399,000 ms gives 1 h, 89 − 60
                // = 29 min and 5399 − 89·60 = 59 s, shown as "01:29:59 Left, Hurry up".
                offerTimerText.setText(String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + " Left, Hurry up");
            }
        }.start();
    }


    /**
     * Loads the course's basic data for the current user and courseId and applies it to the
     * screen; without a network it only shows a toast and no progress dialog.
     */
    private void fetchCourseDetails() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            PostMCQ.getInstance();
            WebInterface userServiceApi = ApiClient.createService(WebInterface.class);
            Call<JsonObject> queryCall = userServiceApi.API_GET_BASIC_COURSE( CommonUtils.getUserId(), courseId);

            queryCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    // A null body, for example from a non-2xx reply, is ignored with no message.
                    if (response.body() != null) {
                        JsonElement listResponse = response.body();
                        try {
                            JSONObject responseBody = new JSONObject(listResponse.toString());
                            Gson gson = new Gson();
                            responseBody.toString();
                            if (responseBody.optString("status").equals("true")) {
                                String dataObj = responseBody.optString("data");
                                singleStudyModel = gson.fromJson(dataObj, SinglestudyModel.class);
                                if (!TextUtils.isEmpty(singleStudyModel.getBasic().getTitle()))
                                    ((CourseActivity) activity).setToolbarTitle(singleStudyModel.getBasic().getTitle());
                                if (singleStudyModel != null) {
                                    bindBasicInfo(singleStudyModel.getBasic());
                                    // The "add to my courses" label is the signal onClick uses to
                                    // choose free enrollment over the invoice screen.
                                    if (singleStudyModel.getBasic().getMrp().equals("0")) {
                                        buyNowButton.setText(activity.getResources().getString(R.string.add_my_courses));
                                    }
                                    // Any is_purchased value other than "0" counts as purchased
                                    // and unlocks the course.
                                    if (singleStudyModel.getIs_purchased().equals("0")) {
                                        AppConstants.courseLockFlag = "1";
                                        buyLayout.setVisibility(View.VISIBLE);
                                        AppPreferences.getInstance().putBoolean("single_study", false);
                                    } else {
                                        AppConstants.courseLockFlag = "0";
                                        buyLayout.setVisibility(View.GONE);
                                        AppPreferences.getInstance().putBoolean("single_study", true);
                                    }
                                }

                                // The timer and the tabs are for the screen shown; after the user has left it, none.
                                if (!isAdded()) return;
                                startOfferTimer(singleStudyModel);
                                // The adapter is created with the tab count at this moment, which
                                // is the two tabs from onViewCreated.
                                final SingleStudyPagerAdapter adapter = new SingleStudyPagerAdapter(getActivity().getSupportFragmentManager(), tabLayout.getTabCount(), singleStudyModel);
                                viewPager.setAdapter(adapter);
                            } else {
                                // Session codes are handled first, then the message decides which
                                // error dialog, if any, handleApiError shows.
                                SessionUtils.handleSessionCode(activity, responseBody.optString("auth_code"));
                                handleApiError(responseBody.getString("message"), "https://portal.example/index.php/api/courses/exam/get_basic_data");
                            }
                        } catch (JSONException exception) {
                            // A malformed reply is only logged; the progress dialog is already
                            // dismissed and the screen keeps what it showed before.
                            exception.printStackTrace();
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
     * Enrolls the user in a free course, sending the stored "id" preference as the course id; that
     * matches courseId only when no course_id argument was given.
     */
    private void enrollFreeCourse() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface service = ApiClient.createService(WebInterface.class);
            Call<JsonObject> queryCall = service.API_MAKE_FREE_COURSE_TRANSACTION(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id"));
            queryCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonElement listResponse = response.body();
                        listResponse.toString();
                        try {
                            JSONObject responseBody = new JSONObject(listResponse.toString());
                            if (responseBody.optString("status").equals("true")) {
                                // Success changes only the in-memory model and hides the buy bar.
                                singleStudyModel.setIs_purchased("1");
                                buyLayout.setVisibility(View.GONE);
                            } else {
                                SessionUtils.handleSessionCode(activity, responseBody.optString("auth_code"));
                                handleApiError(responseBody.getString("message"), "https://portal.example/index.php/api/courses/Course/free_course_transaction");
                            }

                        } catch (JSONException exception) {
                            exception.printStackTrace();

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
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Posts the stored user's id, the roll number and the given id, which showCouponDialog passes
     * as the course id.
     */
    private void sendRollNumber(final String campaignId, String rollNumber) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            Call<JsonObject> API_SEND_ROLL_NO_POST = webInterface.API_SEND_ROLL_NO_POST( AppPreferences.getInstance().getUser().getId(), rollNumber, campaignId);
            API_SEND_ROLL_NO_POST.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> apiResponse) {
                    dismissProgressDialog();
                    if (apiResponse.body() != null) {
                        JsonElement body = apiResponse.body();

                        try {
                            JSONObject json = new JSONObject(body.toString());
                            Gson gson = new Gson();
                            json.toString();
                            if (json.optString("status").equals("true")) {
                                // On success the server's own message is shown as a toast.
                                Toast.makeText(activity, json.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
                                // The endpoint string is only a key handed to handleApiError,
                                // which passes it to the error dialog.
                                handleApiError(json.getString("message"), "https://portal.example/index.php/api/courses/exam/get_test_data");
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

    private void bindBasicInfo(Basic mData) {
        // A reply that comes after the user has left the screen binds nothing.
        if (!isAdded()) return;
        String desc = String.valueOf(Html.fromHtml(mData.getDescription()));
        // The raw description is wrapped in a paragraph and rendered as HTML in the WebView.
        loadDescriptionHtml("<p>"+ String.valueOf(mData.getDescription())+"</p>");
        titleText.setText(Html.fromHtml(mData.getTitle()));
        // Each image loads only when the server sent a URL for it, so a missing one leaves the
        // view as the layout set it.
        if (mData.getAdvertisement_image() != null)
            Glide.with(getActivity()).load(mData.getAdvertisement_image()).into(advertisementImage);
        if (mData.getDesc_header_image() != null)
            Glide.with(getActivity()).load(mData.getDesc_header_image()).into(bannerImage);
        if (mData.getImage_icon() != null)
            Glide.with(getActivity()).load(mData.getImage_icon()).into(courseIcon);

        // This free case must come first: with both prices "0" the next test, price equals MRP,
        // would also match.
        if (mData.getCourse_sp().equals("0") && mData.getMrp().equals("0")) {
            priceText.setText(getResources().getString(R.string.free));
            offerLayout.setVisibility(View.GONE);
            String content = new String("Validity: " + mData.getValidity() + " Days");
            SpannableString spanString = new SpannableString(content);
            spanString.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            validityText.setText(spanString);

            // The text shown appends " Days", but the view is hidden only when the validity value
            // itself is "0 Days"; INVISIBLE keeps its space in the layout.
            if (mData.getValidity().equals("0 Days")) {
                validityText.setVisibility(View.INVISIBLE);
            } else {
                validityText.setVisibility(View.VISIBLE);
            }
            mrpText.setVisibility(View.GONE);
        } else if (mData.getCourse_sp().equalsIgnoreCase(mData.getMrp())) {
            mrpText.setVisibility(View.GONE);
            offerLayout.setVisibility(View.GONE);
            String content = new String("Validity: " + mData.getValidity() + " Days");
            SpannableString spanString = new SpannableString(content);
            spanString.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            validityText.setText(spanString);

            if (mData.getValidity().equals("0 Days")) {
                validityText.setVisibility(View.INVISIBLE);
            } else {
                validityText.setVisibility(View.VISIBLE);
            }
            priceText.setText(getResources().getString(R.string.rs_new) + " " + mData.getMrp());
        } else if (mData.getCourse_sp().equals("0")) {
            mrpText.setVisibility(View.GONE);
            offerLayout.setVisibility(View.GONE);
            String content = new String("Validity: " + mData.getValidity() + " Days");
            SpannableString spanString = new SpannableString(content);
            spanString.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            validityText.setText(spanString);

            if (mData.getValidity().equals("0 Days")) {
                validityText.setVisibility(View.INVISIBLE);
            } else {
                validityText.setVisibility(View.VISIBLE);
            }
            priceText.setText(getResources().getString(R.string.rs_new) + " " + mData.getMrp());
        } else {
            offerLayout.setVisibility(View.VISIBLE);
            offerPriceText.setText(getResources().getString(R.string.rs) + ". " + mData.getMrp() + " Off");
            priceText.setText(getResources().getString(R.string.rs_new) + " " + mData.getCourse_sp());
            mrpText.setText(String.format("%s %s", getResources().getString(R.string.rs_new), mData.getMrp()), TextView.BufferType.SPANNABLE);
            Spannable spannable = (Spannable) mrpText.getText();
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            mrpText.setVisibility(View.VISIBLE);
            // Start index 2 skips the currency string and the space, so the strike covers exactly
            // the MRP digits only if that string is one character long.
            spannable.setSpan(strikethroughSpan, 2, new String(mData.getMrp()).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String content = new String("Validity: " + mData.getValidity() + " Days");
            SpannableString spanString = new SpannableString(content);
            spanString.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            validityText.setText(spanString);

            if (mData.getValidity().equals("0 Days")) {
                validityText.setVisibility(View.INVISIBLE);
            } else {
                validityText.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onResult(String json) {

    }

    /**
     * Only the master-data endpoint is known here; any other URL gets null. Each nested
     * putPreferenceParam adds one body parameter taken from stored preferences to the builder the
     * inner call returns, starting from the user id; "layer" is fixed at "1".
     */
    @Override
    public Builders.Any.B createRequest(String url) {

        switch (url) {
            case "https://portal.example/index.php/api/courses/exam/get_master_data":
                // Body parameters: user_id, id, layer, type, tile_id, revert_api
                Builders.Any.B builder2 = (Builders.Any.B) CommonUtils.putPreferenceParam("revert_api",
                        CommonUtils.putPreferenceParam("tile_id",
                        CommonUtils.putPreferenceParam("tile_type",
                        CommonUtils.putPreferenceParam("id",
                        CommonUtils.withUserId(Ion.with(activity).load("https://portal.example/index.php/api/courses/exam/get_master_data"), "user_id"), "id")
                        .setBodyParameter("layer", "1"), "type"), "tile_id"), "revert_api");
                return builder2;
            default:
                return null;
        }
    }

    @Override
    public void onError(String response, String url, String jsonObject) {

    }

    /**
     * JavaScript is enabled for the description and a WebViewClient is set, so links open inside
     * the WebView rather than in a browser.
     */
    public void loadDescriptionHtml(String html) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        WebSettings settings = descriptionWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setPluginState(WebSettings.PluginState.ON);
        descriptionWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
            }
        });
        // Base64 encoding keeps characters such as '#' and '%' in the HTML from being read as URL
        // syntax by loadData.
        String encodeToString = Base64.encodeToString(html.getBytes(), Base64.DEFAULT);
        descriptionWebView.loadData(encodeToString, "text/html; charset=UTF-8", "base64");
    }

    /**
     * Handles the Ion reply from createRequest: on success it parses the data into an ExamPrepItem
     * and opens a new CourseActivity carrying that item, the current course model and the stored
     * tile name and type.
     */
    @Override
    public void onSuccess(JSONObject json, String url, String jsonObject) throws JSONException {
        Gson gson = new Gson();

        final String logKey = ":SingleStudy:" + url + ":jsonobject:" + json;
        switch (url) {
            case "https://portal.example/index.php/api/courses/exam/get_master_data":
                // The status is checked on the reply and again on a copy of it; a false outer
                // status goes to the session handler together with the server's message.
                if (json.optString("status").equals("true")) {
                    try {
                        JSONObject responseBody = new JSONObject(json.toString());
                        responseBody.toString();
                        responseBody.toString();
                        if (responseBody.optString("status").equals("true")) {
                            examPrepItem = gson.fromJson(responseBody.optString("data"), ExamPrepItem.class);
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("single_study", singleStudyModel);
                            intent.putExtra("examprep", examPrepItem);
                            intent.putExtra("title", AppPreferences.getInstance().getString("tiles_name"));
                            intent.putExtra("type", AppPreferences.getInstance().getString("tile_type"));
                            intent.putExtra("frag_type", "NewSingleStudy");
                            activity.startActivity(intent);
                        } else {
                            // On an inner failure the error dialog is shown before the session
                            // code is handled, the reverse of the order in the other callbacks.
                            handleApiError(responseBody.getString("message"), "https://portal.example/index.php/api/courses/exam/get_practice");
                            SessionUtils.handleSessionCode(activity, responseBody.optString("auth_code"));
                        }

                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                } else {
                    SessionUtils.handleSessionCodeWithMessage(activity, json.optString("auth_code"), json.optString("message"));
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buyNowBtn:
                // The label set in fetchCourseDetails for an MRP of "0" selects free enrollment.
                if (buyNowButton.getText().equals(getString(R.string.add_my_courses))) {
                    enrollFreeCourse();
                } else {
                    // The invoice opens only when the course has loaded with at least one tile;
                    // otherwise the tap does nothing.
                    if (singleStudyModel != null && singleStudyModel.getTiles() != null && singleStudyModel.getTiles().size() != 0) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("frag_type", "course_invoice");
                        intent.putExtra("single_study", singleStudyModel);
                        startActivity(intent);
                    }
                }
                break;
        }

    }

    /**
     * Both switch branches show the same dialog for the internet-error message; the "Something
     * went wrong" check runs afterwards on its own, so one message can trigger both dialogs. A
     * null message throws, because equalsIgnoreCase is called on it.
     */
    public void handleApiError(String message, String url) {
        switch (url) {
            case "https://portal.example/index.php/api/courses/course/get_single_course_info_raw":
                if (message.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
                    AppUtils2.showErrorDialog(url, activity, 1, 1);
                }
                break;
            default:
                if (message.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
                    AppUtils2.showErrorDialog(url, activity, 1, 1);
                }
        }
        if (message.contains("Something went wrong")) {
            AppUtils2.showErrorDialog(url, activity, 1, 2);
        }
    }


    public void validateFirstTile() {
        if (singleStudyModel.getTiles() != null && singleStudyModel.getTiles().size() != 0) {
            if (singleStudyModel.getTiles().get(0).getType().equalsIgnoreCase("Test")
                    || singleStudyModel.getTiles().get(0).getType().equalsIgnoreCase("Video")
                    || singleStudyModel.getTiles().get(0).getType().equalsIgnoreCase("Practice")
                    || singleStudyModel.getTiles().get(0).getType().equalsIgnoreCase("Concept")) {

            } else if (singleStudyModel.getTiles().get(0).getType().equalsIgnoreCase("Book")) {

            }
        }
    }
}

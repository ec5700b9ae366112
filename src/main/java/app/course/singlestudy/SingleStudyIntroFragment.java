/*
 * Shows the intro screen of one study course from a serialized model passed in the fragment
 * arguments. newInstance stores the model, onCreate reads it back, and onViewCreated binds the
 * views, fills price and validity, then applies purchase state, which in turn fills the title,
 * counts, image and HTML description. The buy button either enrolls the user in a free course
 * through a Retrofit call or opens the invoice screen. State is shared with other screens through
 * the AppPreferences flags "single_study" and "is_payment_done" and through
 * AppConstants.courseLockFlag.
 */
package app.course.singlestudy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courses.Basic;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.common.CommonUtils;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.builder.Builders.Any.BF;
import com.koushikdutta.ion.Ion;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must be a CourseActivity, because applyPurchaseState casts it to set the
 * toolbar title; onClick handles only the buy button.
 */
public class SingleStudyIntroFragment extends BaseFragment implements View.OnClickListener {

        /**
         * Filled in onCreate from the arguments; if no arguments were set it stays null and
         * onViewCreated fails on getBasic.
         */
        public SinglestudyModel studyModel;
    public View rootView;
    public View headerView;
    public View dividerView;
    public View footerView;
    public TextView videosCountText, testCountText, upperTitleText, priceText;
    public ImageView courseImage;
    public LinearLayout coursePanel, introLayout;
    public WebView descriptionWebView;
    public TextView titleText, mrpText, validityText;
    public TextView subtitleText;
    public ImageView courseIcon;
    public Button buyNowButton;
    public RelativeLayout bottomButtonLayout;

    /**
     * The bundle key "singlestudyModel" must match the key onCreate reads, or the model comes back
     * null.
     */
    public static SingleStudyIntroFragment newInstance(SinglestudyModel courseBaseModel ) {
        SingleStudyIntroFragment tabFragment = new SingleStudyIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable( "singlestudyModel", courseBaseModel);
        tabFragment.setArguments(bundle);

        return tabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view id looked up in onViewCreated must exist in this layout, or findViewById
        // returns null and the later calls throw.
        return  inflater.inflate(R.layout.fragment_multiple_study_intro,container,false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored on the BaseFragment field so later callbacks, including the network callbacks,
        // can reach the activity.
        activity = getActivity();
        if (getArguments() != null) {
            studyModel =  (SinglestudyModel) getArguments().getSerializable("singlestudyModel");
        }


    }

    /**
     * The "is_payment_done" flag is one-shot: when set, the buy bar is hidden, "single_study" is
     * marked true and the flag is reset to false, so a later resume does not repeat this.
     * bottomButtonLayout is already set here, because onViewCreated runs before onResume.
     */
    @Override
    public void onResume() {
        //After purchasing a single study we need to hide buy and enroll button
        if(AppPreferences.getInstance().getBoolean("is_payment_done")){
            bottomButtonLayout.setVisibility(View.GONE);
            AppPreferences.getInstance().putBoolean("single_study", true);
            AppPreferences.getInstance().putBoolean("is_payment_done", false);
        }
        super.onResume();
    }

    /**
     * initialize views.
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)  {
        super.onViewCreated(view, savedInstanceState);


        /**
         * after opening the single study screen we need to clear the single study flag
         */
        AppPreferences.getInstance().remove("single_study");

        videosCountText = (TextView) view.findViewById(R.id.videosCount);
        testCountText = (TextView) view.findViewById(R.id.testCount);
        upperTitleText = (TextView) view.findViewById(R.id.upperTitle);
        courseImage = (ImageView) view.findViewById(R.id.courseImageIcon);
        coursePanel = (LinearLayout) view.findViewById(R.id.coursePanelLL);
        introLayout = (LinearLayout) view.findViewById(R.id.introLL);
        descriptionWebView = (WebView) view.findViewById(R.id.webView);
        titleText = (TextView) view.findViewById(R.id.title);
        courseIcon = (ImageView) view.findViewById(R.id.image);
        priceText = (TextView) view.findViewById(R.id.priceTV);
        mrpText = (TextView) view.findViewById(R.id.mrpCutTV);
        validityText = (TextView) view.findViewById(R.id.validityTextTV);
        buyNowButton = (Button) view.findViewById(R.id.buyNowBtn);
        bottomButtonLayout = (RelativeLayout) view.findViewById(R.id.buttonLow);

        buyNowButton.setOnClickListener(this);
        // Price binding runs before applyPurchaseState, which may then replace the button label
        // for courses whose MRP is "0".
        bindCourseBasic(studyModel.getBasic());

        // Writes "single_study" again straight after the removal above, so the preference ends up
        // true or false depending on purchase state.
        applyPurchaseState(studyModel);

    }

    private void applyPurchaseState(SinglestudyModel singleStudyModel) {
        ((CourseActivity) activity).setToolbarTitle(singleStudyModel.getBasic().getTitle());

        // This label is the only signal onClick uses to choose free enrollment, so changing the
        // string or this test changes which action the button takes.
        if (singleStudyModel.getBasic().getMrp().equals("0")) {
            buyNowButton.setText(getString(R.string.add_my_courses));
        }
        // An is_purchased value of "0" locks the course and shows the buy bar; any other value,
        // such as "1", unlocks it and hides the bar.
        if (singleStudyModel.getIs_purchased().equals("0")) {
            AppConstants.courseLockFlag = "1";
            bottomButtonLayout.setVisibility(View.VISIBLE);
            AppPreferences.getInstance().putBoolean("single_study", false);
        } else {
            AppConstants.courseLockFlag = "0";
            bottomButtonLayout.setVisibility(View.GONE);
            AppPreferences.getInstance().putBoolean("single_study", true);
        }
        // Passes the field rather than the parameter; in the current call path both are the same
        // object.
        populateCourseInfo(studyModel);
    }


    private void bindCourseBasic(Basic courseBasic) {
        // Html.fromHtml renders any markup in the title instead of showing raw tags.
        titleText.setText(Html.fromHtml(courseBasic.getTitle()));

        if (courseBasic.getDesc_header_image() != null) {
            Glide.with(getActivity()).load(courseBasic.getImage_icon()).into(courseIcon);
        }

        // Four cases: sale price and MRP both "0" shows free; equal prices show the MRP alone; a
        // different non-zero sale price shows it with a struck-through MRP; otherwise (sale "0",
        // MRP non-zero) the MRP is shown.
        if (courseBasic.getCourse_sp().equals("0") && courseBasic.getMrp().equals("0")) {
            priceText.setText(getResources().getString(R.string.free));

            // When applyValidityText returns true the validity line is hidden with INVISIBLE,
            // which keeps its space in the layout; false shows it. The free case leaves "Days" out
            // of the format.
            if (CommonUtils.applyValidityText("%s %s", new Object[]{"Duration", courseBasic.getValidity()},
                    validityText, courseBasic, "0 Days")) {
                validityText.setVisibility(View.INVISIBLE);
            } else {
                validityText.setVisibility(View.VISIBLE);
            }
            mrpText.setVisibility(View.GONE);
        } else {
            // Compared without regard to case. For example, sale "499" and MRP "499" show the
            // currency string followed by 499 and no MRP line.
            if (courseBasic.getCourse_sp().equalsIgnoreCase(courseBasic.getMrp())) {
                mrpText.setVisibility(View.GONE);

                if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", courseBasic.getValidity(), "Days"},
                        validityText, courseBasic, "0 Days")) {
                    validityText.setVisibility(View.INVISIBLE);
                } else {
                    validityText.setVisibility(View.VISIBLE);
                }
                priceText.setText(getResources().getString(R.string.rs_new) + " " + courseBasic.getMrp());
            } else if (!courseBasic.getCourse_sp().equals("0")) {
                priceText.setText(getResources().getString(R.string.rs_new) + " " + courseBasic.getCourse_sp());
                mrpText.setText((String.format("%s %s %s %s", "MRP ", getResources().getString(R.string.rs_new), courseBasic.getMrp(), "/-")), TextView.BufferType.SPANNABLE);
                StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                // The cast holds only because the text was set with BufferType.SPANNABLE just
                // above.
                Spannable spannable = (Spannable) mrpText.getText();
                mrpText.setVisibility(View.VISIBLE);

                // The strike-through span is added through CommonUtils onto the same spannable
                // that mrpText displays, so the change appears without setting the text again.
                CommonUtils.applySpan(
                        new String(courseBasic.getMrp()), 8, spannable, STRIKE_THROUGH_SPAN,
                        8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", courseBasic.getValidity(), "Days"},
                        validityText, courseBasic, "0 Days")) {
                    validityText.setVisibility(View.INVISIBLE);
                } else {
                    validityText.setVisibility(View.VISIBLE);
                }

            } else {
                // Reached when the sale price is "0" but the MRP is not, for example "0" and
                // "499", which shows 499 as the price.
                mrpText.setVisibility(View.GONE);

                if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", courseBasic.getValidity(), "Days"},
                        validityText, courseBasic, "0 Days")) {
                    validityText.setVisibility(View.INVISIBLE);
                } else {
                    validityText.setVisibility(View.VISIBLE);
                }

                priceText.setText(getResources().getString(R.string.rs_new) + " " + courseBasic.getMrp());
            }
        }
    }

    /**
     * Both tests run independently: text equal to the internet error string (ignoring case) opens
     * dialog type 1,1, and text containing "Something went wrong" opens type 1,2. Any other text
     * shows nothing.
     */
    public void handleRequestError(String errorText, String url) {

        switch (url) {
            case "https://app.courses.example/index.php/api/courses/course/get_single_course_info_raw":
                break;

        }

        if (errorText.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
            AppUtils2.showErrorDialog(url, activity, 1, 1);
        }
        if (errorText.contains("Something went wrong")) {
            AppUtils2.showErrorDialog(url, activity, 1, 2);
        }
    }

  public  void populateCourseInfo(SinglestudyModel singleStudyObject) {

        // The intro and panel layouts are hidden every time this runs.
        introLayout.setVisibility(View.GONE);
        coursePanel.setVisibility(View.GONE);
        upperTitleText.setText(singleStudyObject.getBasic().getTitle());

        // Left and right texts from the model fill the two count labels as given.
        videosCountText.setText(singleStudyObject.getBasic().getL_text());
        testCountText.setText(singleStudyObject.getBasic().getR_text());

        // A null or empty icon URL sets the placeholder directly. Otherwise Ion loads the bitmap
        // with the same placeholder used for loading and for errors.
        if (!TextUtils.isEmpty(singleStudyObject.getBasic().getImage_icon())) {
            ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) Ion
                    .with(activity)
                    .load(singleStudyObject.getBasic().getImage_icon())
                    .withBitmap()
                    .placeholder(R.mipmap.thumbnail_placeholder))
                    .error(R.mipmap.thumbnail_placeholder))
                    .asBitmap().setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception ex, Bitmap bitmap) {
                            // Falls back to the placeholder when the load reports an exception or
                            // returns no bitmap.
                            if (ex == null && bitmap != null) {
                                // Request succeeded, use bitmap
                                courseImage.setImageBitmap(bitmap);
                            } else {
                                // Request errored, use fallback drawable
                                courseImage.setImageResource(R.mipmap.thumbnail_placeholder);
                            }
                        }
                    });
        } else {
            courseImage.setImageResource(R.mipmap.thumbnail_placeholder);
        }

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Settings are applied before the content is loaded so they take effect for this page.
        WebSettings webSettings = descriptionWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        descriptionWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Setting a WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an external browser.
        descriptionWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        // The description is loaded as HTML text with a null base URL and UTF-8 encoding, not
        // fetched from a server.
        descriptionWebView.loadDataWithBaseURL(null, singleStudyObject.getBasic().getDescription(), "text/html", "UTF-8", null);

    }



    /****making buyNowButton enroll for free Courses*******/

    private void enrollFreeCourse() {
        // Offline, no request is made: the progress dialog is dismissed and a retry toast is
        // shown.
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            final WebInterface webInterface = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call;
            String userID = CommonUtils.getUserId();
            // The course id comes from the "id" preference, not from studyModel, so it must be
            // stored before this runs.
            String course_id = AppPreferences.getInstance().getString("id");
            call = webInterface.API_MAKE_FREE_COURSE_TRANSACTION(userID, course_id);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The progress dialog is dismissed first on both the response and the failure
                    // path.
                    dismissProgressDialog();
                    new com.google.gson.Gson();
                    // A null body, as on an HTTP error, leaves the screen unchanged and shows
                    // nothing.
                    if (response.body() != null) {
                        JsonElement baseResponse1 = response.body();
                        baseResponse1.toString();
                        try {
                            // The body is reparsed as org.json to read fields; status "true" hides
                            // the buy bar. Any other status passes auth_code to SessionUtils, then
                            // the message to handleRequestError. A missing message makes getString
                            // throw, which is only printed.
                            JSONObject jsonObject = new JSONObject(baseResponse1.toString());
                            if (jsonObject.optString("status").equals("true")) {
                                bottomButtonLayout.setVisibility(View.GONE);
                            } else {
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                handleRequestError(jsonObject.getString("message"), "https://app.courses.example/index.php/api/courses/Course/free_course_transaction");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    // Transport failures such as timeouts are handed to CommonUtils.handleFailure.
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });

        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buyNowBtn:
                // The label set in applyPurchaseState picks the action. Paid courses open the
                // invoice screen with the model attached only when tiles are non-null and
                // non-empty; otherwise the click does nothing.
                if (buyNowButton.getText().equals(getString(R.string.add_my_courses))) {
                    enrollFreeCourse();
                } else {
                    if (studyModel.getTiles() != null && studyModel.getTiles().size() != 0) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("frag_type", "course_invoice");
                        intent.putExtra("single_study", studyModel);
                        startActivity(intent);
                    }
                }

                break;
        }

    }
}

/*
 * Shows a course invoice screen inside CourseActivity, prices the course from the passed study
 * model, and lets the user pick a state and city, apply a coupon and redeem reward coins before
 * paying through Razorpay checkout, a Paytm path, or a free-course call. The string field
 * payableAmount is the running total shared by every step: bindCourseDetails seeds it, the coupon
 * and coin handlers rewrite it together with the grand-total label, and every payment call sends
 * it. A paid purchase runs initiatePayment (stores a pre-transaction id in AppPreferences), then
 * the gateway (whose success stores a post-transaction id), then completeCoursePayment, which
 * opens My Courses and finishes the activity. If the stored user has no mobile number, Proceed
 * first runs a phone OTP flow in bottom-sheet dialogs.
 */
package com.zalvaNo.main.app.Courses.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courses.SingleCourseData;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.MyRewardPoints;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.rilixtech.CountryCodePicker;

import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import e.i.a.a.model.City;
import e.i.a.a.model.SelectionListener;
import e.i.a.a.model.State;
import app.course.adapter.CityAdapter;
import app.course.adapter.SearchAdapter;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.common.CommonUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own listener for everything: View.OnClickListener for the invoice buttons
 * and the coupon dialog buttons, SelectionListener for the state and city adapters,
 * PaymentResultListener for Razorpay, and the focus, key and text listeners that drive the six-box
 * OTP entry from one hidden field.
 */
public class CourseInvoiceRecent extends BaseFragment implements
        View.OnClickListener,
        SelectionListener,
        PaymentResultListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    private static final String TAG = "CourseInvoice";
    public static Dialog sharedDialog;
    /**
     * Static, so these references are shared by every instance; onStateSelected and onCitySelected
     * cancel whichever dialog was last created here.
     */
    public static Dialog statesDialog, citiesDialog;

    public String orderId, billingNote, fromScreen;

    public Activity activity;
    public View contentView;

    public SingleCourseData courseData;
    private SinglestudyModel singleStudy;

    private String countryCode;
    private String mobileNumber;

    /**
     * Read from the "frag_type" argument in onCreate; it stays empty when the argument is absent.
     */
    public String fragType = "";

    public LinearLayout stateLayout, cityLayout;

    public TextView priceValueText, validityText, mrpCutText, priceText, dayText;
    public TextView totalValueText, learnerValueText;
    public TextView discountValueText;
    public TextView courseNameText;
    public TextView ratingText;
    public TextView couponText;
    public TextView serviceTaxValueText, serviceTaxLabel;
    public TextView couponStatusText, couponStatusLabel;
    public TextView coinsText, coinRedeemValueText, coinRedeemLabel;
    public TextView grandTotalText;
    private TextView tvTimer, resendotpTV, verifyTextTV;
    public RatingBar ratingBar;
    public TableRow coinsRedeemRow;

    public EditText stateEditText, cityEditText;

    public ImageView courseImageView;
    public ImageView imageView2;
    public Button reddemCoinsBtn;
    public Button proceedButton;

    public CardView mainCard, imageCard1, imageCard2;

    public BottomSheetDialog mobileDialog, otpDialog, verifyDialog;

    public AppCompatEditText addressEditText;

    public User user;

    /**
     * An empty string means nothing is selected yet. Proceed refuses to pay until stateName2 and
     * cityName2 are both non-empty, and both names are sent to the payment-initialisation and
     * free-course calls.
     */
    public String stateName2 = "", stateId = "", cityName2 = "", cityId = "", cityNote = "";

    /**
     * Filled by fetchRewardPoints and read by the coin redemption math and initiatePayment, which
     * dereferences it, so paying relies on that call having finished.
     */
    private MyRewardPoints rewardPoints;

    /**
     * Kept as a string and sent to the server and checkout as-is. It starts as a whole number like
     * "499" from the course data; after coin or coupon arithmetic it holds String.valueOf of a
     * double, such as "449.0".
     */
    public String payableAmount = "";

    /**
     * Holds the code the server returns in requestOtp; verifyRegisteredUser sends this stored
     * value.
     */
    public String otp = "";
    private EditText mPinFirstDigitEditText;
    private EditText mPinSecondDigitEditText;
    private EditText mPinThirdDigitEditText;
    private EditText mPinForthDigitEditText;
    private EditText mPinFifththDigitEditText;
    private EditText mPinSixthDigitEditText;
    /**
     * The only field the user actually types into; the six digit boxes above are display-only
     * mirrors filled by onTextChanged.
     */
    private EditText mPinHiddenEditText;
    private CountDownTimer countDownTimer = null;
    /**
     * Whole seconds left on the resend countdown, updated every tick by startResendTimer.
     */
    public long timerSeconds = 0L;

    public String couponCode = "";
    public String couponValue = "";
    /**
     * Set by computeDiscount as a side effect and then read by applyCoupon for the coupon status
     * label.
     */
    public String discountAmount;
    public String discountAmount2 = "";
    /**
     * Holds the "coins,value" string from calculateRewardRedemption; the unredeem branch splits it
     * again to add the value back.
     */
    public String redeemedInfo = "";
    /**
     * Sent as the redeemed-coin count with both payment calls; "0" until coins are redeemed and ""
     * after they are unredeemed.
     */
    public String redemedCoins = "0";

    public String paymentId;
    public String paidAmount;
    public String paymentFlag;

    /**
     * statesList holds the full server list, and statesListFiltered is the list the adapter shows;
     * the filter mutates the filtered list in place so the adapter, which keeps that reference,
     * sees each change.
     */
    private List<State> statesList = new ArrayList<>();
    private List<State> statesListFiltered = new ArrayList<>();
    public SearchAdapter stateAdapter;

    private List<City> citiesList = new ArrayList<>();
    private List<City> citiesListFiltered = new ArrayList<>();
    public CityAdapter cityAdapter;

    /**
     * The rupee value of coins currently redeemed, or 0.0 when none are; refreshGrandTotal
     * branches on exactly 0.0.
     */
    public double redeemedDiscount = 0.0;
    /**
     * "resend" tells requestOtp not to open a new OTP dialog because one is already showing; the
     * Proceed verify button resets it to "" first.
     */
    public String otpAction = "";
    public int counter = 0, pendingCount = 0;
    public String pendingText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional here; "course_des" comes only from newInstance and "single_study"
        // only from newInstanceFromStudy, and bindCourseDetails dereferences singleStudy.
        if (getArguments() != null) {
            fragType = getArguments().getString("frag_type");
            courseData = (SingleCourseData) getArguments().getSerializable("course_des");
            singleStudy = (SinglestudyModel) getArguments().getSerializable("single_study");
        }
        activity = getActivity();
        // Created once per fragment; each Proceed tap without a mobile number sets its content
        // view again before showing it.
        mobileDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_invoice, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The invoice has its own collapsing toolbar, so the host's toolbar is hidden on the next
        // line.
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("Invoice");
        bindViews(view);
        fetchRewardPoints();
        ((CourseActivity) activity).mainToolbar.setVisibility(View.GONE);

        ImageView appBarIBT = view.findViewById(R.id.ibt_toolbar_back);

        appBarIBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        // Both fields stay disabled so they can't be typed into; a value only arrives through the
        // list dialogs opened by the surrounding layouts.
        stateEditText.setEnabled(false);
        cityEditText.setEnabled(false);
        stateLayout.setLongClickable(false);
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateEditText.setEnabled(false);
                openStatesDialog(CourseInvoiceRecent.this);
            }
        });
        cityLayout.setLongClickable(false);
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityEditText.setEnabled(false);
                openCitiesDialog(CourseInvoiceRecent.this);
            }
        });

        // Clears any earlier choice and starts the states download, so the list is usually ready
        // before the user opens the states dialog.
        resetSelection();
    }

    private void bindViews(View view) {
        // The stored user supplies the name, email and mobile that openCheckout pre-fills.
        user = AppPreferences.getInstance().getUser();
        addressEditText = view.findViewById(R.id.address);
        couponStatusLabel = view.findViewById(R.id.txtCoupon_Status);
        couponStatusText = view.findViewById(R.id.txtCouponStatus);
        couponText = view.findViewById(R.id.txtCoupon);
        stateLayout = view.findViewById(R.id.ll_state);
        cityLayout = view.findViewById(R.id.ll_city);
        stateEditText = view.findViewById(R.id.tv_state);
        cityEditText = view.findViewById(R.id.tv_city);
        priceValueText = view.findViewById(R.id.txtPriceValue);
        learnerValueText = view.findViewById(R.id.txtLearnerValue);
        totalValueText = view.findViewById(R.id.txtTotalValue);
        discountValueText = view.findViewById(R.id.txtDiscountValue);
        serviceTaxValueText = view.findViewById(R.id.txtServiceTaxValue);
        serviceTaxLabel = view.findViewById(R.id.txtServiceTax);
        grandTotalText = view.findViewById(R.id.txtGrandTotalValue);
        courseNameText = view.findViewById(R.id.coursenameTV);
        ratingText = view.findViewById(R.id.ratingTV);
        ratingBar = view.findViewById(R.id.ratingRB);
        courseImageView = view.findViewById(R.id.imageIV);
        imageCard2 = view.findViewById(R.id.image_card2);
        imageCard1 = view.findViewById(R.id.image_card1);
        imageView2 = view.findViewById(R.id.imageIV2);
        proceedButton = view.findViewById(R.id.btn_proceed);
        coinsRedeemRow = view.findViewById(R.id.coinsRedeemTB);
        coinsText = view.findViewById(R.id.coinsTextTV);
        reddemCoinsBtn = view.findViewById(R.id.reddemCoinsBtn);
        coinRedeemValueText = view.findViewById(R.id.coinRedeemValue);
        coinRedeemLabel = view.findViewById(R.id.coinRedeemTV);
        mainCard = view.findViewById(R.id.cv_main);
        validityText = view.findViewById(R.id.validityTextTV);
        mrpCutText = view.findViewById(R.id.mrpCutTV);
        priceText = view.findViewById(R.id.priceTV);
        dayText = view.findViewById(R.id.ibt_single_vd_tv_day);

        // The second image card is hidden and the first shown, so the header image always goes
        // into courseImageView.
        imageCard2.setVisibility(View.GONE);
        imageCard1.setVisibility(View.VISIBLE);
        // Must run after every findViewById above, because it writes into those views and seeds
        // payableAmount.
        bindCourseDetails();

        // All four views share this fragment's onClick, which switches on the view id.
        couponStatusText.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        couponText.setOnClickListener(this);
        reddemCoinsBtn.setOnClickListener(this);
    }

    /**
     * Picks one of four price layouts by comparing the MRP and selling-price strings exactly. For
     * example, MRP "999" with SP "499" takes the last branch: it shows 499, strikes out 999, and
     * sets payableAmount to "499". In every branch the validity line is hidden when validity
     * equals the string "0 Days".
     */
    private void bindCourseDetails() {
        courseNameText.setText(singleStudy.getBasic().getTitle());
        // Each comma in the attribute list is replaced by the blackdot string with a space on each
        // side, and the result is then rendered as HTML below.
        String courseAttribute = singleStudy.getBasic().getCourse_attribute().replace(",", CommonUtils.newBuilder(" ").append(activity.getResources().getString(R.string.blackdot)).append(" ").toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            dayText.setText(Html.fromHtml(courseAttribute.toString(), Html.FROM_HTML_MODE_COMPACT));
        else
            dayText.setText(Html.fromHtml(courseAttribute.toString()));

        // Ion loads the header image asynchronously; a failure or a null bitmap falls back to the
        // placeholder.
        Ion.with(this).load(singleStudy.getBasic().getDesc_header_image()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
            @Override
            public void onCompleted(Exception e, Bitmap resource) {
                if ((e == null && resource != null)) {
                    courseImageView.setImageBitmap(resource);
                } else {
                    courseImageView.setImageResource(R.mipmap.thumbnail_placeholder);
                }
            }
        });

        // Both prices are "0": the course is shown as free and payableAmount becomes the SP string
        // "0", which sends Proceed down the free-course path.
        if (singleStudy.getBasic().getMrp().equals("0") && singleStudy.getBasic().getCourse_sp().equals("0")) {
            priceValueText.setText(String.format("%s %s", getString(R.string.rs), "0"));
            grandTotalText.setText(String.format("%s %s", getString(R.string.rs), "0"));

            priceText.setText(activity.getResources().getString(R.string.free));
            validityText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.validity),
                    singleStudy.getBasic().getValidity(), "days"));

            if (singleStudy.getBasic().getValidity().equals("0 Days")) {
                validityText.setVisibility(View.INVISIBLE);

            } else {
                validityText.setVisibility(View.VISIBLE);
            }
            mrpCutText.setVisibility(View.INVISIBLE);
            payableAmount = singleStudy.getBasic().getCourse_sp();

        } else if (singleStudy.getBasic().getCourse_sp().equalsIgnoreCase("0")) {
            priceValueText.setText(String.format("%s %s", getString(R.string.rs), singleStudy.getBasic().getMrp()));
            grandTotalText.setText(String.format("%s %s", getString(R.string.rs), singleStudy.getBasic().getMrp()));
            mrpCutText.setVisibility(View.INVISIBLE);
            validityText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.validity),
                    singleStudy.getBasic().getValidity(), "days"));

            if (singleStudy.getBasic().getValidity().equals("0 Days")) {
                validityText.setVisibility(View.INVISIBLE);

            } else {
                validityText.setVisibility(View.VISIBLE);
            }
            StringBuilder builder = new StringBuilder();
            CommonUtils.appendResourceString(activity, R.string.rs_new, builder, "");
            priceText.setText(builder.append(singleStudy.getBasic().getMrp()).append("/-").toString());

            payableAmount = singleStudy.getBasic().getMrp();

        } else if (singleStudy.getBasic().getCourse_sp().equalsIgnoreCase(singleStudy.getBasic().getMrp())) {
            priceValueText.setText(String.format("%s %s", getString(R.string.rs), singleStudy.getBasic().getMrp()));
            grandTotalText.setText(String.format("%s %s", getString(R.string.rs), singleStudy.getBasic().getMrp()));
            mrpCutText.setVisibility(View.INVISIBLE);

            validityText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.validity),
                    singleStudy.getBasic().getValidity(), "days"));

            if (singleStudy.getBasic().getValidity().equals("0 Days")) {
                validityText.setVisibility(View.INVISIBLE);
            } else {
                validityText.setVisibility(View.VISIBLE);
            }
            StringBuilder builder = new StringBuilder();
            CommonUtils.appendResourceString(activity, R.string.rs_new, builder, "");
            priceText.setText(builder.append(singleStudy.getBasic().getMrp()).append("/-").toString());
            payableAmount = singleStudy.getBasic().getMrp();

        } else {
            priceValueText.setText(String.format("%s %s", getString(R.string.rs), singleStudy.getBasic().getCourse_sp()));
            grandTotalText.setText(String.format("%s %s", getString(R.string.rs), singleStudy.getBasic().getCourse_sp()));

            priceText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.rs_new), singleStudy.getBasic().getCourse_sp(), "/-"));
            // BufferType.SPANNABLE is needed so that getText can be cast to Spannable on the next
            // lines and the strike-through applied in place.
            mrpCutText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.rs_new), singleStudy.getBasic().getMrp(), "/-"), TextView.BufferType.SPANNABLE);

            StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            Spannable spannable = (Spannable) mrpCutText.getText();

            mrpCutText.setVisibility(View.VISIBLE);
            CommonUtils.applySpan(new String(singleStudy.getBasic().getMrp()), 2, spannable, STRIKE_THROUGH_SPAN, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            validityText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.validity),
                    singleStudy.getBasic().getValidity(), "days"));

            // In this discounted case the selling price, not the MRP, becomes the amount to pay.
            payableAmount = singleStudy.getBasic().getCourse_sp();

            if (singleStudy.getBasic().getValidity().equals("0 Days")) {
                validityText.setVisibility(View.INVISIBLE);

            } else {
                validityText.setVisibility(View.VISIBLE);
            }
        }

    }

    public void resetViews() {

    }

    /**
     * Clears the selected state, city and ids, then reloads the states list from the server.
     */
    private void resetSelection() {
        stateName2 = "";
        cityName2 = "";
        stateId = "";
        cityId = "";
        cityNote = "";
        fetchStates();
    }

    /**
     * Recomputes the total after a coupon is removed. With no coins redeemed it restores the
     * course selling price to both the label and payableAmount; otherwise it subtracts
     * redeemedDiscount from the current payableAmount and shows the selling price minus that
     * discount. The else branch uses Integer.parseInt on the SP, so it relies on the SP being a
     * whole number.
     */
    private void refreshGrandTotal() {
        if (redeemedDiscount == 0.0) {
            grandTotalText.setText(String.format("%s %s", getString(R.string.rs), singleStudy.getBasic().getCourse_sp()));
            payableAmount = singleStudy.getBasic().getCourse_sp();
        } else {
            payableAmount = String.valueOf(Double.parseDouble(payableAmount) - redeemedDiscount);
            grandTotalText.setText(String.format("%s %s", getString(R.string.rs),
                    String.valueOf(Integer.parseInt(singleStudy.getBasic().getCourse_sp()) - redeemedDiscount)));
        }
    }

    /**
     * Each open rebuilds the dialog and refills the filtered list from statesList, so a search
     * from a previous open does not carry over.
     */
    private void showStatesDialog() {
        statesListFiltered.clear();
        statesListFiltered.addAll(statesList);
        statesDialog = new Dialog(activity);
        statesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        statesDialog.setCancelable(true);

        statesDialog.setContentView(R.layout.layout_list_item);

        EditText searchEditText = statesDialog.findViewById(R.id.search_name);
        RecyclerView recyclerView = statesDialog.findViewById(R.id.rcv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is given statesListFiltered itself, which is why the filter below clears and
        // refills that same list instead of assigning a new one.
        stateAdapter = new SearchAdapter(statesListFiltered, activity, this);
        recyclerView.setAdapter(stateAdapter);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-insensitive substring test: typing "ra" keeps every state
                // whose name contains "ra" anywhere. An empty query restores the full list.
                String text = s.toString().toLowerCase();
                statesListFiltered.clear();
                if (text.length() > 0) {
                    for (int i = 0; i < statesList.size(); i++) {
                        if (statesList.get(i).getName().toLowerCase().contains(text)) {
                            statesListFiltered.add(statesList.get(i));
                        }
                    }
                } else {
                    statesListFiltered.addAll(statesList);
                }
                stateAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        statesDialog.show();
    }

    /**
     * Same structure as showStatesDialog, over citiesList, which holds the cities of the last
     * state selected.
     */
    private void showCitiesDialog() {
        citiesListFiltered.clear();
        citiesListFiltered.addAll(citiesList);
        citiesDialog = new Dialog(activity);
        citiesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        citiesDialog.setCancelable(true);

        citiesDialog.setContentView(R.layout.layout_list_item);

        EditText searchEditText = citiesDialog.findViewById(R.id.search_name);
        RecyclerView recyclerView = citiesDialog.findViewById(R.id.rcv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        cityAdapter = new CityAdapter(citiesListFiltered, activity, this);
        recyclerView.setAdapter(cityAdapter);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().toLowerCase();
                citiesListFiltered.clear();
                if (text.length() > 0) {
                    for (int i = 0; i < citiesList.size(); i++) {
                        if (citiesList.get(i).getName().toLowerCase().contains(text)) {
                            citiesListFiltered.add(citiesList.get(i));
                        }
                    }
                } else {
                    citiesListFiltered.addAll(citiesList);
                }
                cityAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        citiesDialog.show();
    }

    @Override
    public void onStateSelected(State state) {
        // Cancels the shared states dialog before storing the choice.
        statesDialog.cancel();
        stateName2 = state.getName();
        stateId = state.getId();
        stateEditText.setEnabled(true);
        stateEditText.setText(state.getName());
        stateEditText.setEnabled(false);
        // Any previous city is cleared because it belonged to the old state; Proceed stays blocked
        // until a new city is chosen.
        cityEditText.setText("");
        cityName2 = "";
        cityName2 = "";
        cityId = "";
        cityNote = "";
        // Runs only after stateName2 and stateId are set, since fetchCities sends stateId.
        loadCitiesForState();
    }

    private void loadCitiesForState() {
        // Reached only from onStateSelected, which sets stateName2 first, so this toast shows only
        // if the selected state has an empty name.
        if (stateName2.isEmpty()) {
            Toast.makeText(activity, "Select State", Toast.LENGTH_SHORT).show();
            return;
        }

        fetchCities();
    }

    @Override
    public void onCitySelected(City city) {
        // The city id is stored with the name, but the payment calls shown here send only the
        // names.
        citiesDialog.cancel();
        cityName2 = city.getName();
        cityEditText.setEnabled(true);
        cityEditText.setText(city.getName());
        cityId = city.getId();
        cityEditText.setEnabled(false);
        cityNote = "";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel button carries its dialog as a plain tag, set in showCouponDialog.
            case R.id.btn_cancel: {
                Dialog dialog = (Dialog) v.getTag();
                dialog.dismiss();
                break;
            }
            case R.id.btn_proceed:

                // The user counts as having a mobile only if the stored value is non-empty after
                // trimming; otherwise the number-and-OTP flow runs instead of payment.
                if (!(TextUtils.isEmpty(AppPreferences.getInstance().getUser().getMobile()) || TextUtils.isEmpty(AppPreferences.getInstance().getUser().getMobile().trim()))) {

                    if (stateName2.equalsIgnoreCase("") || cityName2.equalsIgnoreCase("")) {
                        Toast.makeText(activity, "Please Select State and City", Toast.LENGTH_SHORT).show();
                    } else {
                        // Both "0" and "0.0" count as free, because coin or coupon arithmetic
                        // stores payableAmount as a double string.
                        if (payableAmount.equals("0") || payableAmount.equalsIgnoreCase("0.0")) {
                            makeFreeCourseTransaction();
                        } else {
                            initiatePayment();
                        }
                    }
                } else {
                    // The bottom sheet is reused, so its content view and listeners are replaced
                    // on every tap.
                    mobileDialog.setContentView(R.layout.dialog_change_mobile_number);

                    EditText mobileEditText = mobileDialog.findViewById(R.id.mobileET);
                    Button verifyButton = mobileDialog.findViewById(R.id.verifyBtn);
                    Button cancel = mobileDialog.findViewById(R.id.cancelBtn);
                    CountryCodePicker ccp = mobileDialog.findViewById(R.id.ccp);

                    verifyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Accepts exactly ten characters and nothing else; the country code
                            // comes separately from the picker.
                            if (TextUtils.isEmpty(mobileEditText.getText()) || mobileEditText.getText().toString().length() != 10) {
                                Toast.makeText(activity, activity.getResources().getString(R.string.mobileverification_verificationmessage), Toast.LENGTH_SHORT).show();
                            } else {
                                setCountryCode(CourseInvoiceRecent.this, ccp.getSelectedCountryCode());
                                setMobileNumber(CourseInvoiceRecent.this, mobileEditText.getText().toString());

                                // Clearing otpAction makes requestOtp open the OTP dialog when the
                                // code arrives.
                                otpAction = "";
                                requestOtpFor(CourseInvoiceRecent.this, activity);

                                mobileDialog.dismiss();

                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mobileDialog.dismiss();
                        }
                    });

                    mobileDialog.show();
                }
                break;

            case R.id.btn_submit: {
                // The submit button carries two keyed tags, the dialog and its root view, both set
                // in showCouponDialog, so the coupon field can be read here.
                Dialog dialog1 = (Dialog) v.getTag(R.id.questions);
                View viewd = (View) v.getTag(R.id.optionsAns);
                if (!TextUtils.isEmpty(((EditText) viewd.findViewById(R.id.writeCouponET)).getText().toString())) {
                    couponCode = ((EditText) viewd.findViewById(R.id.writeCouponET)).getText().toString();
                    applyCoupon();
                    dialog1.dismiss();
                } else {
                    AppUtils2.showToast(activity, "Enter coupon code to get Discount", 1);
                }
                break;
            }

            case R.id.reddemCoinsBtn:
                // The button label is the toggle state: the redeem label means nothing is redeemed
                // yet, anything else means unredeem.
                if (reddemCoinsBtn.getText().toString().equalsIgnoreCase(getString(R.string.redeem))) {
                    // Only the exact string "0" is blocked; a free total stored as "0.0" after
                    // earlier arithmetic passes this test.
                    if (!payableAmount.equals("0")) {
                        redeemedInfo = calculateRewardRedemption();

                        // Index 1 of "coins,value" is the rupee value that the coins cover.
                        if (redeemedInfo.split(",")[1].equals("0")) {
                            coinsRedeemRow.setVisibility(View.GONE);
                            redeemedDiscount = 0.0;
                            Toast.makeText(activity, "You don't have enough Points to redeem", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (redeemedInfo.contains(",")) {
                            coinsRedeemRow.setVisibility(View.VISIBLE);
                            coinRedeemLabel.setText(String.format("%s (%s)", getString(R.string.coins_redeemed), redeemedInfo.split(",")[0]));
                            coinRedeemValueText.setText(String.format("- %s %s", getString(R.string.rs), String.format("%.2f", Double.parseDouble(redeemedInfo.split(",")[1]))));
                            redeemedDiscount = Double.parseDouble(redeemedInfo.split(",")[1]);
                            // The redeemed value comes off payableAmount, and the label then shows
                            // the double form. For example, "499" minus 40.0 becomes "459.0".
                            payableAmount = String.valueOf(Double.parseDouble(payableAmount) - Double.parseDouble(redeemedInfo.split(",")[1]));
                            grandTotalText.setText(String.format("%s %s", getString(R.string.rs), payableAmount));
                            redemedCoins = redeemedInfo.split(",")[0];
                            reddemCoinsBtn.setText(R.string.unredeem);
                        }
                    } else {
                        Toast.makeText(activity, "Course have already at the lower Price", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Unredeem restores the coin line from rewardPoints and adds the stored value
                    // back to the total parsed from the grand-total label.
                    coinsRedeemRow.setVisibility(View.GONE);
                    String s = redeemedInfo.split(",")[1];
                    reddemCoinsBtn.setText(R.string.redeem);
                    redeemedDiscount = 0.0;
                    redemedCoins = "";
                    if (rewardPoints.getConversion_rate() != null) {
                        coinsText.setText(String.format("You currently have %s coins\n(1 coin = %s %s)", rewardPoints.getReward_points(), rewardPoints.getConversion_rate(), getString(R.string.rs)));
                    } else {
                        coinsText.setText(String.format("You currently have %s coins\n(1 coin = %s %s)", rewardPoints.getReward_points(), "0", getString(R.string.rs)));
                    }
                    // The total is read back from the label by removing the rupee string and
                    // trimming, so the label must hold only that prefix and a number.
                    double Grandtotal = Double.parseDouble(grandTotalText.getText().toString().trim().replace(getString(R.string.rs), "").trim());
                    payableAmount = String.valueOf(Double.parseDouble(redeemedInfo.split(",")[1]) + Grandtotal);
                    grandTotalText.setText(String.format("%s %s", getString(R.string.rs), payableAmount));
                }
                break;

            case R.id.txtCoupon:
                // An applied coupon's text contains "(" from the " (code)" part added by
                // showCouponState, so a tap on it removes the coupon.
                if (couponText.getText().toString().contains("(")) {
                    showCouponState(false);
                    couponStatusText.setVisibility(View.VISIBLE);
                    couponCode = "";
                    discountValueText.setText("");
                    couponStatusText.setText(getString(R.string.have_a_coupon));
                    refreshGrandTotal();
                }
                break;

            case R.id.txtCouponStatus:
                // Coupons are refused only while payableAmount is exactly "0".
                if (!payableAmount.equals("0")) {
                    if (couponStatusText.getVisibility() == View.VISIBLE) {
                        showCouponDialog();
                    } else {
                        couponStatusLabel.setVisibility(View.GONE);
                        couponStatusText.setVisibility(View.VISIBLE);
                        couponCode = "";
                    }
                } else {
                    Toast.makeText(activity, "Course have already at the lower Price", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.txtCoupon_Status:
                // A visible status label means a coupon state is showing; tapping it clears the
                // code and recomputes the total.
                if (couponStatusLabel.getVisibility() == View.VISIBLE) {
                    couponStatusLabel.setVisibility(View.GONE);
                    couponStatusText.setVisibility(View.VISIBLE);
                    couponCode = "";
                    discountValueText.setText("");
                    refreshGrandTotal();
                }
                break;
        }
    }

    /**
     * Applies a coupon to the amount on the grand-total label and returns the new total as a
     * string, while also setting payableAmount and discountAmount. _rs true means a flat rupee
     * value, false means a percentage.
     */
    private String computeDiscount(boolean _rs, String discount) {

        if (_rs) {
            // The expression reduces to the grand-total label's number: payable minus (payable
            // minus shown) equals shown.
            Double gtView = Double.parseDouble(payableAmount) -
                    (Double.parseDouble(payableAmount) - Double.parseDouble(String.format(
                            grandTotalText.getText().toString().replace(getString(R.string.rs), "").trim())));

            int d = Integer.parseInt(discount);

            // Flat case example: a shown total of 500 with coupon 100 gives 400, which is stored
            // and returned. A coupon equal to or larger than the total returns "0" and records the
            // whole total as the discount.
            if ((gtView - d != 0 && !(d > gtView))) {
                payableAmount = String.valueOf(gtView - d);
                discountAmount = String.valueOf(d);

                return String.valueOf(gtView - d);
            }

            payableAmount = String.valueOf(0);
            discountAmount = String.valueOf(gtView);

            return "0";

        } else {

            Double gtView = Double.parseDouble(String.format(
                    grandTotalText.getText().toString().replace(getString(R.string.rs), "").trim()));

            int d = Integer.parseInt(discount);

            if (gtView - d / 100 != 0 && !(gtView - d / 100 < 0)) {

                // Because gtView is a double, gtView * d / 100 is floating-point. For example, 500
                // with 20 percent gives a discount of 100.0 and a payable amount of 400.0.
                payableAmount = String.valueOf(gtView - gtView * d / 100);
                discountAmount = String.valueOf(gtView * d / 100);
                return String.valueOf(gtView - gtView * d / 100);
            }
            payableAmount = String.valueOf(0);
            discountAmount = String.valueOf(gtView * d / 100);
        }

        return "0";
    }


    /**
     * Downloads states into statesList; the dialog reads that list the next time it opens.
     */
    private void fetchStates() {

        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgressDialog();

            WebInterface service = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = service.GET_STATE("");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsObject = null;
                        try {
                            jsObject = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only the string "true" counts as success; anything else goes to
                        // session-code handling and a toast.
                        if (jsObject.optString("status").equals("true")) {
                            statesList.clear();

                            Type listType = new TypeToken<List<State>>() {
                            }.getType();
                            try {
                                // Gson returns a new list, so statesList points at a fresh object;
                                // the filtered list is refilled from it in showStatesDialog.
                                statesList = parser.fromJson(jsObject.getJSONArray("data") + "", listType);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            int countStates = statesList.size();
                        } else {
                            SessionUtils.handleSessionCode(activity, jsObject.optString("auth_code"));
                            showToast(jsObject.optString("message"), "https://api.example/index.php/api/fanwall/master_hit/get_states");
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
     * Sends the selected stateId and replaces citiesList with the result, mirroring fetchStates.
     */
    private void fetchCities() {

        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            WebInterface service = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = service.GET_CITIES(stateId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsObject = null;
                        try {
                            jsObject = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsObject.optString("status").equals("true")) {
                            citiesList.clear();

                            Type listType = new TypeToken<List<City>>() {
                            }.getType();
                            try {
                                citiesList = parser.fromJson(jsObject.getJSONArray("data") + "", listType);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            int countCities = citiesList.size();
                        } else {
                            SessionUtils.handleSessionCode(activity, jsObject.optString("auth_code"));
                            showToast(jsObject.optString("message"), "https://api.example/index.php/api/fanwall/master_hit/get_cities");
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
     * Builds the Paytm order from values saved earlier in AppPreferences: the pre-transaction id
     * from initiatePayment as ORDER_ID, and the checksum from fetchPaytmChecksum. Those must be
     * stored before this runs.
     */
    private void launchPaytm() {
        PaytmPGService paytmPGService = PaytmPGService.getStagingService();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", AppPreferences.getInstance().getString("pre_transaction_id"));
        paramMap.put("CUST_ID", AppPreferences.getInstance().getUser().getId());
        paramMap.put("INDUSTRY_TYPE_ID", "PrivateEducation");
        paramMap.put("CHANNEL_ID", "WAP");
        // The same payableAmount string that the checksum was requested for; if it changes in
        // between, the order no longer matches that checksum.
        paramMap.put("TXN_AMOUNT", payableAmount);
        paramMap.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        paramMap.put("CALLBACK_URL", "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=" + AppPreferences.getInstance().getString("pre_transaction_id"));
        paramMap.put("CHECKSUMHASH", AppPreferences.getInstance().getString("checksumhash"));
        PaytmOrder Order = new com.paytm.pgsdk.PaytmOrder(paramMap);

        paytmPGService.initialize(Order, null);
        paytmPGService.startPaymentTransaction(activity, true, true, new com.paytm.pgsdk.PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionCancel(String s, Bundle bundle) {
                Toast.makeText(activity, "Payment Transaction Failed", Toast.LENGTH_LONG).show();

            }

            @Override
            public void someUIErrorOccurred(String s) {

            }

            @Override
            public void networkNotAvailable() {

            }

            @Override
            public void onTransactionResponse(Bundle bundle) {
                // On success the gateway's TXNID is stored as the post-transaction id, then the
                // status check and completion calls both run. A failure only shows the gateway
                // message.
                switch (bundle.getString("STATUS")) {
                    case "TXN_SUCCESS":
                        AppPreferences.getInstance().putString("post_transaction_id", bundle.getString("TXNID"));
                        finalizePaytmStatus();
                        completeCoursePayment();
                        break;
                    case "TXN_FAILURE":
                        Toast.makeText(activity, bundle.getString("RESPMSG"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void clientAuthenticationFailed(String s) {

            }

            @Override
            public void onBackPressedCancelTransaction() {

            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {

            }


        });
    }


    /**
     * Loads the user's coin balance and conversion rate into rewardPoints and updates the coin
     * line and redeem button.
     */
    private void fetchRewardPoints() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface service = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = service.API_GET_REWARD_POINTS(AppPreferences.getInstance().getUser().getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsObject = null;
                        try {
                            jsObject = new JSONObject(apiResponse.toString());

                            if (jsObject.optString("status").equals("true")) {
                                AppUtils2.showErrorDialog("https://api.example/index.php/api/user/user_reward/get_user_rewards", activity, 0, 0);
                                // Replaces rewardPoints with the parsed "data" object; the redeem
                                // math and initiatePayment read it later.
                                rewardPoints = parser.fromJson(jsObject.optJSONObject("data").toString(), MyRewardPoints.class);
                                if (rewardPoints.getConversion_rate() != null) {
                                    coinsText.setText(String.format("You currently have %s coins\n(1 coin = %s %s)", rewardPoints.getReward_points(), rewardPoints.getConversion_rate(), getString(R.string.rs)));
                                }
                                if (rewardPoints.getReward_points() != null) {
                                    // A balance of exactly "0" hides the redeem button, so
                                    // redemption can't start with no coins.
                                    if (rewardPoints.getReward_points().equalsIgnoreCase("0")) {
                                        reddemCoinsBtn.setVisibility(View.GONE);
                                    } else {
                                        reddemCoinsBtn.setVisibility(View.VISIBLE);
                                    }

                                }

                            } else if (!jsObject.optBoolean("status")) {
                                // Any status that isn't true, including a missing one, lands here
                                // because optBoolean defaults to false; the coin line shows zero
                                // only if an earlier load supplied a rate.
                                if (rewardPoints != null && rewardPoints.getConversion_rate() != null) {
                                    coinsText.setText(String.format("You currently have %s coins\n(1 coin = %s %s)", 0, rewardPoints.getConversion_rate(), getString(R.string.rs)));
                                }
                            } else {
                                SessionUtils.handleSessionCode(activity, jsObject.optString("auth_code"));
                                handleApiError(jsObject.getString("message"), "https://api.example/index.php/api/user/user_reward/get_user_rewards");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    call.toString();
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });

        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Registers the purchase with the server before any gateway opens. On success the returned
     * pre-transaction id is saved and Razorpay checkout opens; completeCoursePayment later sends
     * that saved id.
     */
    private void initiatePayment() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();

            WebInterface service = ApiClient.createService(WebInterface.class);
            // Sends the conversion rate, redeemed coins, final amount and the chosen state and
            // city names; rewardPoints must already be loaded.
            Call<JsonObject> call = service.API_INITIALIZE_COURSE_PAYMENT(
                    CommonUtils.getUserId(),
                    singleStudy.getBasic().getId(),
                    rewardPoints.getConversion_rate(),
                    "1",
                    redemedCoins,
                    payableAmount,
                    "1",
                    stateName2,
                    cityName2);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsObject = null;
                        try {
                            jsObject = new JSONObject(apiResponse.toString());

                            if (jsObject.optString("status").equals("true")) {
                                JSONObject jso = jsObject.getJSONObject("data");
                                // Saved in AppPreferences, not a field, so the Paytm and
                                // completion calls can read it later.
                                AppPreferences.getInstance().putString("pre_transaction_id", jso.optString("pre_transaction_id"));
                                startPaymentCheckout(CourseInvoiceRecent.this, activity);

                            } else {
                                Toast.makeText(activity, jsObject.getString("message"), Toast.LENGTH_SHORT).show();
                                handleApiError(jsObject.getString("message"), "https://api.example/index.php/api/payment/initialize_transaction");
                                SessionUtils.handleSessionCode(activity, jsObject.optString("auth_code"));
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
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Used when the total is zero. It sends the value stored under the preference key "id"
     * together with the redeemed coins and location, and on success opens My Courses just as a
     * paid purchase does.
     */
    private void makeFreeCourseTransaction() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface service = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = service.API_MAKE_FREE_COURSE_TRANSACTION1(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id"), "1", redemedCoins,
                    stateName2,
                    cityName2);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();

                        JSONObject jsObject = null;
                        try {
                            jsObject = new JSONObject(apiResponse.toString());

                            if (jsObject.optString("status").equals("true")) {
                                Intent intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("frag_type", "My Courses");
                                // The flag is written before the activity switch so the new
                                // CourseActivity can read it.
                                AppPreferences.getInstance().putBoolean("is_payment_done", true);
                                startActivity(intent);
                                activity.finish();
                            } else {
                                SessionUtils.handleSessionCode(activity, jsObject.optString("auth_code"));
                                handleApiError(jsObject.getString("message"), "https://api.example/index.php/api/courses/Course/free_course_transaction");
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
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Closes a paid purchase by sending both transaction ids from AppPreferences, so it must run
     * after the gateway has stored the post-transaction id.
     */
    private void completeCoursePayment() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();

            WebInterface service = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = service.API_COMPLETE_COURSE_PAYMENT(
                    CommonUtils.getUserId(),
                    singleStudy.getBasic().getId(),
                    AppPreferences.getInstance().getString("pre_transaction_id"),
                    AppPreferences.getInstance().getString("post_transaction_id"),
                    "1",
                    "1");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsObject = null;
                        try {
                            jsObject = new JSONObject(apiResponse.toString());
                            if (jsObject.optString("status").equals("true")) {
                                Toast.makeText(activity, jsObject.getString("message"), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("frag_type", "My Courses");
                                AppPreferences.getInstance().putBoolean("is_payment_done", true);
                                startActivity(intent);
                                // Finishing the host activity also removes this invoice, so Back
                                // doesn't return to a paid invoice.
                                activity.finish();
                            } else {
                                handleApiError(jsObject.getString("message"), "https://api.example/index.php/api/payment/complete_transaction");
                                SessionUtils.handleSessionCode(activity, jsObject.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    t.toString();
                }
            });

        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }

    }

    @Override
    public void onPaymentError(int p1, String p2) {
    }

    /**
     * Razorpay success callback. The gateway payment id becomes the post-transaction id, then
     * completeCoursePayment runs. Any exception thrown before that call is caught and ignored.
     */
    @Override
    public void onPaymentSuccess(String paymentId2) {
        try {

            paidAmount = String.valueOf(payableAmount);
            this.paymentId = paymentId2;
            paymentFlag = String.valueOf(1);

            AppPreferences.getInstance().putString("post_transaction_id", this.paymentId);
            completeCoursePayment();

        } catch (Exception ignored) {
        }
    }


    /**
     * Asks the server to send an OTP to mobileNumber. On success it copies the country code and
     * number into AppConstants for verifyOtp, keeps the returned code in the otp field, and opens
     * the OTP dialog unless this is a resend.
     */
    private void requestOtp(Activity activity) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface service = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = service.API_UPDATE_MOBILE_NUMBER_new(mobileNumber);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();

                        JSONObject jsObject = null;
                        try {
                            jsObject = new JSONObject(apiResponse.toString());

                            if (jsObject.optString("status").equals("true")) {

                                User user = AppPreferences.getInstance().getUser();
                                // AppConstants is where verifyOtp later reads the number and code
                                // it saves to the user.
                                AppConstants.countryCode = getCountryCode(CourseInvoiceRecent.this);
                                AppConstants.mobileNumber = getMobileNumber(CourseInvoiceRecent.this);

                                JSONObject data = jsObject.getJSONObject("data");
                                otp = data.getString("otp");
                                // On a resend the dialog is already open, so only the stored code
                                // is refreshed.
                                if (!otpAction.equalsIgnoreCase("resend")) {
                                    showOtpDialog(activity, otp);
                                }
                            } else {
                                Toast.makeText(activity, jsObject.getString("message"), Toast.LENGTH_SHORT).show();
                                SessionUtils.handleSessionCode(activity, jsObject.optString("auth_code"));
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
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the stored user's mobile, social flag and device token with the otp field, and on
     * success saves the returned "jwt" in AppPreferences.
     */
    private void verifyRegisteredUser() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            String subCategories = (String) AppUtils2.getCache(activity).get("subCatsPrefs");
            WebInterface service = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = service.API_NEW_REGISTER_USER_VERIFY(user.getMobile(), user.getIs_social(), otp, user.getDevice_tokken());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsObject = null;
                        try {
                            jsObject = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsObject.toString();
                        if (jsObject.optString("status").equals("true")) {
                            verifyDialog.dismiss();
                            otpDialog.dismiss();
                            JSONObject data = jsObject.optJSONObject("data");
                            AppPreferences.getInstance().putString("jwt", data.optString("jwt").toString());
                        } else {
                            Toast.makeText(activity, jsObject.optString("message"), Toast.LENGTH_SHORT).show();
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
     * Builds and shows the six-box OTP sheet. The code parameter is not read; verification uses
     * what the user types into the hidden field.
     */
    @SuppressLint("SetTextI18n")
    public void showOtpDialog(Activity activity, String code) {


        try {
            // A new sheet is created on each call and stored in otpDialog, replacing any earlier
            // reference.
            otpDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity, R.style.videosheetDialogThemenew);
            otpDialog.setContentView(R.layout.new_otp_dailog);
            otpDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimationnew;

            tvTimer = otpDialog.findViewById(R.id.tv_timer);
            TextView tvotpLabel1 = otpDialog.findViewById(R.id.text1);
            TextView tvotpLabel2 = otpDialog.findViewById(R.id.text2);
            TextView tvChgNo = otpDialog.findViewById(R.id.tv_change_no);
            TextView tvEntrNo = otpDialog.findViewById(R.id.tv_entr_digt);
            TextView didntReceiver = otpDialog.findViewById(R.id.tv_didnt_rcv);
            otpDialog.setCanceledOnTouchOutside(false);
            mPinFirstDigitEditText = otpDialog.findViewById(R.id.OPT1ET);
            mPinSecondDigitEditText = otpDialog.findViewById(R.id.OPT2ET);
            mPinThirdDigitEditText = otpDialog.findViewById(R.id.OPT3ET);
            mPinForthDigitEditText = otpDialog.findViewById(R.id.OPT4ET);
            mPinFifththDigitEditText = otpDialog.findViewById(R.id.OPT5ET);
            mPinSixthDigitEditText = otpDialog.findViewById(R.id.OPT6ET);

            TextView mobile_number_header = otpDialog.findViewById(R.id.mob_no);
            resendotpTV = otpDialog.findViewById(R.id.resendotpTV);


            mPinHiddenEditText = otpDialog.findViewById(R.id.pin_hidden_edittext);
            TextView text1 = otpDialog.findViewById(R.id.text1);

            // The number header and the change-number link are hidden, so the change-number
            // listener below has nothing visible to trigger it.
            mobile_number_header.setVisibility(View.GONE);
            tvChgNo.setVisibility(View.GONE);
            Button verifyBTN = otpDialog.findViewById(R.id.verifyBtn);

            tvChgNo.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    otpDialog.dismiss();

                }
            });


            if (otpDialog != null && !otpDialog.isShowing()) {
                otpDialog.show();
            }


            verifyBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the hidden field, which holds the full typed code, and submits only a
                    // non-empty value.
                    String otp = getPinHiddenEditText(CourseInvoiceRecent.this).getText().toString().trim();
                    if (!otp.equalsIgnoreCase("")) {
                        submitOtp(CourseInvoiceRecent.this, otp, otpDialog);
                    } else {
                        Toast.makeText(activity, "Please Insert OTP", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            resendotpTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The resend flag stops requestOtp from opening a second sheet; the countdown
                    // restarts and all seven fields are cleared before the new request.
                    otpAction = "resend";
                    startTimerFlow(CourseInvoiceRecent.this);
                    getPinFirstDigitEditText(CourseInvoiceRecent.this).setText("");
                    getPinSecondDigitEditText(CourseInvoiceRecent.this).setText("");
                    getPinThirdDigitEditText(CourseInvoiceRecent.this).setText("");
                    getPinForthDigitEditText(CourseInvoiceRecent.this).setText("");
                    getPinFifthDigitEditText(CourseInvoiceRecent.this).setText("");
                    getPinSixthDigitEditText(CourseInvoiceRecent.this).setText("");
                    getPinHiddenEditText(CourseInvoiceRecent.this).setText("");

                    CourseInvoiceRecent.requestOtpFor(CourseInvoiceRecent.this, activity);
                }
            });

            // Listeners are attached after all the fields are looked up, since setPinListeners
            // dereferences each of them.
            setPinListeners();

            startResendTimer();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the resend link for 15 seconds, updating the timer each second, then shows the link
     * again.
     */
    private void startResendTimer() {
        resendotpTV.setVisibility(View.INVISIBLE);
        countDownTimer = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining milliseconds: 14500 shows "00:14", and a
                // single-digit value shows without a leading zero, for example "00:9".
                timerSeconds = millisUntilFinished / 1000;
                tvTimer.setText("00:" + timerSeconds);
            }

            public void onFinish() {
                resendotpTV.setVisibility(View.VISIBLE);
                tvTimer.setText("");
            }
        }.start();

    }

    /**
     * Confirms the typed OTP for mobileNumber. On success it writes the number and code from
     * AppConstants into the stored user, saves the user to both the cache and AppPreferences, and
     * closes the sheet, after which Proceed sees a mobile number.
     */
    private void verifyOtp(String otp, BottomSheetDialog otpDialog) {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            WebInterface service = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = service.API_UPDATE_MOBILE_NUMBER_otp(mobileNumber, otp);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();

                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();

                        JSONObject jsObject = null;
                        try {
                            jsObject = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsObject.optString("status").equals("true")) {
                            showToast(jsObject.optString("message"), "https://api.example/index.php/api/user/User_mobile_change/update_mobile_number");
                            AppPreferences.getInstance().putBoolean("is_phone_verified", true);

                            User user = AppPreferences.getInstance().getUser();
                            user.setMobile(AppConstants.mobileNumber);
                            user.setC_code(AppConstants.countryCode);
                            AppUtils2.getCache(activity).put("user", user);
                            AppPreferences.getInstance().saveUser(user);
                            otpDialog.dismiss();

                        } else {
                            showToast(jsObject.optString("message"), "https://api.example/index.php/api/user/User_mobile_change/update_mobile_number");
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


    private void setPinListeners() {
        // The fragment's own onTextChanged becomes the hidden field's watcher, which mirrors each
        // character into the boxes.
        mPinHiddenEditText.addTextChangedListener(this);
        // Focusing any box passes focus to the hidden field, so every keystroke lands in one
        // place.
        mPinFirstDigitEditText.setOnFocusChangeListener(this);
        mPinSecondDigitEditText.setOnFocusChangeListener(this);
        mPinThirdDigitEditText.setOnFocusChangeListener(this);
        mPinForthDigitEditText.setOnFocusChangeListener(this);
        mPinFifththDigitEditText.setOnFocusChangeListener(this);
        mPinSixthDigitEditText.setOnFocusChangeListener(this);
        mPinFirstDigitEditText.setOnKeyListener(this);
        mPinSecondDigitEditText.setOnKeyListener(this);
        mPinThirdDigitEditText.setOnKeyListener(this);
        mPinForthDigitEditText.setOnKeyListener(this);
        mPinFifththDigitEditText.setOnKeyListener(this);
        mPinSixthDigitEditText.setOnKeyListener(this);
        mPinHiddenEditText.setOnKeyListener(this);
    }

    // Any digit box that gains focus hands input over to the hidden PIN field.
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.OPT1ET:
                if (hasFocus) {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.OPT2ET:
                if (hasFocus) {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.OPT3ET:
                if (hasFocus) {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.OPT4ET:
                if (hasFocus) {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.OPT5ET:
                if (hasFocus) {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.OPT6ET:
                if (hasFocus) {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;
        }
    }

    /**
     * Makes the field focusable in touch mode before requesting focus, so a touch on a box can
     * pass focus to it.
     */
    public static void focusEditText(EditText editText) {
        if (editText == null)
            return;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    public void hideKeyboard(EditText editText) {
        if (editText == null)
            return;
        // hideSoftInputFromWindow works from the window token, so any view in the sheet's window
        // can be passed.
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    public void showKeyboard(EditText editText) {
        if (editText == null)
            return;
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }


    /**
     * On delete, the box at the hidden field's current length is cleared before the character is
     * removed. Returning false lets the EditText carry out the deletion itself; for example, with
     * "123" typed the third box is cleared and the field becomes "12".
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.pin_hidden_edittext:
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (mPinHiddenEditText.getText().length() == 6)
                            mPinSixthDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 5)
                            mPinFifththDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 4)
                            mPinForthDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 3)
                            mPinThirdDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 2)
                            mPinSecondDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 1)
                            mPinFirstDigitEditText.setText("");
                    }
                    break;
                default:
                    return false;
            }
        }
        // Never consumes a key, so normal input in every field carries on.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    // Mirrors the hidden PIN field into the six digit boxes.
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the box for the newest character is written, and every later box is cleared. For
        // example, going from "12" to "123" sets the third box to '3' and blanks boxes four to
        // six; an empty field blanks the first box only.
        if (s.length() == 0)
            mPinFirstDigitEditText.setText("");
        else if (s.length() == 1) {
            mPinFirstDigitEditText.setText("" + s.charAt(0));
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 2) {
            mPinSecondDigitEditText.setText("" + s.charAt(1));
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 3) {
            mPinThirdDigitEditText.setText("" + s.charAt(2));
            mPinForthDigitEditText.setText("");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 4) {
            mPinForthDigitEditText.setText("" + s.charAt(3));
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 5) {
            mPinFifththDigitEditText.setText("" + s.charAt(4));
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 6) {
            mPinSixthDigitEditText.setText("" + s.charAt(5));
            // On the sixth digit the keyboard is closed; the fourth box is passed only for its
            // window token.
            hideKeyboard(mPinForthDigitEditText);

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Treats the returned intent's data URI as a payment id and runs the normal success path with
     * it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onPaymentSuccess(data.getData().toString());
    }


    /**
     * Sends the same OTP request as requestOtp but keeps nothing from a successful reply; failures
     * go to session-code handling and a toast.
     */
    private void updateMobileNumber() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            WebInterface service = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = service.API_UPDATE_MOBILE_NUMBER_new(mobileNumber);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();

                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();

                        JSONObject jsObject = null;
                        JSONObject dataObject = null;
                        try {
                            jsObject = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsObject.optString("status").equals("true")) {
                            dataObject = jsObject.optJSONObject("data");
                            String message = jsObject.optString("message");
                        } else {
                            SessionUtils.handleSessionCode(activity, jsObject.optString("auth_code"));
                            showToast(jsObject.optString("message"), "https://api.example/index.php/api/user/Mobile_auth/send_otp_for_change_password");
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
     * The dialog's buttons are wired to this fragment's onClick, with the dialog and its view
     * stored as tags so the btn_submit and btn_cancel cases can find them.
     */
    private void showCouponDialog() {
        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.dialog_coupon, null, false);
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.show();

        EditText writerCoupon = dialogView.findViewById(R.id.writeCouponET);
        Button submitCoup = dialogView.findViewById(R.id.btn_submit);
        Button cancelCoup = dialogView.findViewById(R.id.btn_cancel);

        writerCoupon.setPadding(10, 0, 0, 30);
        // Two distinct resource ids are used as keys, so both tags fit on the one button without
        // overwriting each other.
        submitCoup.setTag(R.id.questions, dialog);
        submitCoup.setTag(R.id.optionsAns, dialogView);
        cancelCoup.setTag(dialog);
        submitCoup.setOnClickListener(this);
        cancelCoup.setOnClickListener(this);
    }


    /**
     * Checks couponCode for this course on the server and, when it is accepted, applies it to the
     * displayed total.
     */
    private void applyCoupon() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface service = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = service.API_APPLY_COUPON_CODE(CommonUtils.getUserId(), singleStudy.getBasic().getId(), couponCode);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();

                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsObject = null;
                        try {
                            jsObject = new JSONObject(apiResponse.toString());

                            if (jsObject.optString("status").equals("true")) {
                                couponText.setVisibility(View.VISIBLE);
                                showCouponState(true);
                                couponValue = jsObject.getJSONObject("data").getString("coupon_value");

                                // coupon_type "1" is handled as a flat rupee value and any other
                                // type as a percentage.
                                if (jsObject.getJSONObject("data").getString("coupon_type").equals("1")) {
                                    discountValueText.setText(String.format("%s %s", getString(R.string.rs), couponValue));
                                    // computeDiscount must run before the next line because it
                                    // sets the discountAmount that line shows.
                                    grandTotalText.setText(String.format("%s %s", getString(R.string.rs), computeDiscount(true, couponValue)));
                                    couponStatusText.setText(String.format("- %s %s", getString(R.string.rs), discountAmount));
                                } else {
                                    discountValueText.setText(String.format("%s%s", couponValue, "%"));
                                    grandTotalText.setText(String.format("%s %s", getString(R.string.rs), computeDiscount(false, couponValue)));
                                    couponStatusText.setText(String.format("- %s %s", getString(R.string.rs), discountAmount));
                                }


                            } else {
                                SessionUtils.handleSessionCode(activity, jsObject.optString("auth_code"));
                                handleApiError(jsObject.getString("message"), "https://api.example/index.php/api/payment/apply_coupon");
                            }
                        } catch (JSONException je) {
                            Toast.makeText(activity, je.toString(), Toast.LENGTH_SHORT).show();
                            je.printStackTrace();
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
     * The type string is an endpoint key. A coupon failure hides the coupon line, and a message
     * equal to one of the two error resources opens the error dialog, which can retry through
     * retryApiCall with the same key.
     */
    public void handleApiError(String message, String type) {
        switch (type) {
            case "https://api.example/index.php/api/payment/apply_coupon":
                couponText.setVisibility(View.GONE);
                AppUtils2.showToast(activity, message, 1);
                break;
        }

        // 1 = Internet Connectivity Issue, 0 = Exception Error
        if (message.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
            AppUtils2.showErrorDialog(type, activity, 1, 1);

        }
        if (message.equalsIgnoreCase(activity.getResources().getString(R.string.exception_api_error_message))) {
            AppUtils2.showErrorDialog(type, activity, 1, 0);
        }
    }

    /**
     * The applied state shows the applied label, then the code in parentheses, and then a cross
     * icon; the "(" in that text is what the txtCoupon click handler looks for.
     */
    private void showCouponState(boolean isApplied) {
        if (isApplied) {
            SpannableStringBuilder spannableTexts = new SpannableStringBuilder();
            SpannableString mAppaleSpannable = new SpannableString(getString(R.string.coupon_applied));
            mAppaleSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, mAppaleSpannable.length(), 0);
            spannableTexts.append(mAppaleSpannable);

            // The trailing two spaces leave a final character for the cross image span to cover.
            SpannableString mCoupn = new SpannableString(CommonUtils.concat(CommonUtils.newBuilder(" ("), couponCode, ")  "));
            mCoupn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, mCoupn.length(), 0);
            spannableTexts.append(mCoupn);

            // The image replaces the last character, one space, from length minus 1 to length.
            spannableTexts.setSpan(new ImageSpan(activity, R.drawable.blue_cross, ImageSpan.ALIGN_BASELINE),
                    spannableTexts.length() - " ".length(), spannableTexts.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            couponText.setText(spannableTexts, TextView.BufferType.SPANNABLE);
        } else {
            couponText.setVisibility(View.GONE);
            couponText.setText(getString(R.string.coupon_applied));
        }
    }


    // Returns "<coins to redeem>,<amount they are worth>".
    private String calculateRewardRedemption() {
        // The value is rate times balance. For example, a rate of 0.5 and 40 coins give 20.0;
        // against a payable of 100 every coin is used and the result is "40.0,20.0". If the value
        // is above the payable amount it is capped at that amount, and the coin count becomes the
        // payable amount times 10.
        double reward_points = 0.0;
        double conversion_rate = rewardPoints != null && (rewardPoints.getConversion_rate() != null && !rewardPoints.getConversion_rate().equalsIgnoreCase("")) ?
                Double.parseDouble(rewardPoints.getConversion_rate()) : 0.0;
        if (rewardPoints != null) {
            reward_points = Double.parseDouble(rewardPoints.getReward_points());
        }
        double calculated_reward_value = conversion_rate * reward_points;

        double redeemed_points;
        if (calculated_reward_value > Double.parseDouble(payableAmount)) {
            calculated_reward_value = Double.parseDouble(payableAmount);
            redeemed_points = Double.parseDouble(payableAmount) * 10;
        } else {
            redeemed_points = reward_points;
        }
        if (rewardPoints.getConversion_rate() != null) {
            // The coin line is updated here, so calling this method alone changes the screen even
            // before the caller uses the result.
            coinsText.setText(String.format("You currently have %s coins\n(1 coin = %s %s)", reward_points - redeemed_points, rewardPoints.getConversion_rate(), getString(R.string.rs)));
        }

        return String.valueOf(redeemed_points) + "," + String.valueOf(calculated_reward_value);
    }


    /**
     * Asks the backend for the Paytm status of the saved pre-transaction id; the reply only closes
     * the progress dialog.
     */
    private void finalizePaytmStatus() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();

            WebInterface service = ApiClient.createService(WebInterface.class);
            String url = String.format("Paytm/TxnStatus.php?MID=%s&ORDERID=%s&SERVER=%s", "YOUR_PAYTM_MID",
                    AppPreferences.getInstance().getString("pre_transaction_id"), "LIVE");
            Call<JsonObject> call = service.API_FINAL_TRANSACTION_FOR_PAYTM(url);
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
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Matches the endpoint strings passed to handleApiError and the error dialogs, and reruns the
     * matching call, so the keys here must equal those strings exactly.
     */
    public void retryApiCall(String url_type) {
        switch (url_type) {
            case "https://api.example/index.php/api/payment/apply_coupon":
                applyCoupon();
                break;
            case "https://api.example/index.php/api/user/user_reward/get_user_rewards":
                fetchRewardPoints();
                break;
            case "https://api.example/index.php/api/payment/initialize_transaction":
                initiatePayment();
                break;
            case "https://api.example/Paytm/TxnStatus.php?MID=%s&ORDERID=%s&SERVER=%s":
                finalizePaytmStatus();
                break;
            case "https://api.example/index.php/api/payment/complete_transaction":
                CourseInvoiceRecent.this.completeCoursePayment();
                break;
            case "https://api.example/index.php/api/courses/Course/free_course_transaction":
                CourseInvoiceRecent.this.makeFreeCourseTransaction();
                break;
            case "https://api.example/Paytm/generateChecksum.php?SERVER=%s":
                fetchPaytmChecksum();
                break;
        }
    }


    /**
     * Sends the saved pre-transaction id and payableAmount to the backend for a Paytm checksum;
     * when the reply has one, it is saved and the Paytm flow launches with the same values.
     */
    private void fetchPaytmChecksum() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();

            WebInterface service = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = service.API_GET_CHECKSUM_FOR_PAYTM(String.format("https://api.example/Paytm/generateChecksum.php?SERVER=%s", "LIVE"),
                    "YOUR_PAYTM_MID",
                    AppPreferences.getInstance().getString("pre_transaction_id"),
                    "PrivateEducation",
                    CommonUtils.getUserId(),
                    "WAP",
                    payableAmount,
                    "YOUR_PAYTM_WEBSITE",
                    CommonUtils.newBuilder("https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=")
                            .append(AppPreferences.getInstance().getString("pre_transaction_id")).toString());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsObject = null;
                        try {
                            jsObject = new JSONObject(apiResponse.toString());

                            // Success is detected by the presence of the checksum key, not by a
                            // status field.
                            if (jsObject.has("CHECKSUMHASH")) {
                                AppPreferences.getInstance().putString("checksumhash", jsObject.getString("CHECKSUMHASH"));
                                launchPaytmFlow(CourseInvoiceRecent.this);
                            } else {
                                SessionUtils.handleSessionCode(activity, jsObject.optString("auth_code"));
                                handleApiError(jsObject.getString("message"), "https://api.example/Paytm/generateChecksum.php?SERVER=%s");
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
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    public static int dpToPx(int dp) {
        // Multiplies by the system display density and truncates; for example, 16 dp at density
        // 2.0 gives 32.
        return (int) ((dp * Resources.getSystem().getDisplayMetrics().density));
    }

    /**
     * Rounds half up to the given number of decimal places: 3.14159 with places 2 becomes
     * round(314.159) = 314, giving 3.14. A negative places value throws.
     */
    public static double roundTo(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        double factor = (long) Math.pow(10.0, places);
        return Math.round(value * factor) / factor;
    }

    /**
     * Cuts the fractional part to two digits when it has three or more, without rounding: "99.999"
     * becomes "99.99", "99.5" stays as it is, and an amount without a dot is returned unchanged.
     */
    public String formatAmount(String amount) {
        String splitKaro[] = amount.split("\\.");
        if (splitKaro.length >= 2) {
            String aai = splitKaro[0];
            amount = CommonUtils.concat(CommonUtils.newBuilder(""), aai, ".");

            int bhagvaan = splitKaro[1].length();

            if (bhagvaan >= 3) {
                String op1 = splitKaro[1];
                amount = amount + op1.charAt(0) + op1.charAt(1);
            } else {
                String op1 = splitKaro[1];
                amount = amount + op1;
            }
        }
        return amount;
    }

    /**
     * Integer arithmetic throughout, so tax is truncated: 999 with GST 18 gives 999 + 17982/100 =
     * 999 + 179 = "1178". It reads courseData, which only newInstance supplies.
     */
    public String calculateGst(String grandTotal) {
        int price = Integer.parseInt(grandTotal);
        int gst = Integer.parseInt(courseData.getGst());
        return String.valueOf(price + (price * gst / 100));
    }


    /**
     * Opens Razorpay checkout with the user's details pre-filled. The outcome arrives through
     * onPaymentSuccess or onPaymentError, because this fragment is the PaymentResultListener.
     */
    private void openCheckout(Activity activity) {
        final Checkout checkout = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", user.getName());
            options.put("description", "");
            options.put("image", "https://cdn.example/course_file_meta/ic_launcher.png");
            options.put("currency", "INR");
            // Razorpay expects the amount in the smallest currency unit, paise for INR, so "499.0"
            // becomes 49900.0 and is sent as the string "49900.0".
            String cost = String.valueOf(Float.parseFloat(formatAmount(payableAmount)) * 100);
            options.put("amount", cost);

            JSONObject preFill = new JSONObject();
            preFill.put("email", user.getEmail());
            preFill.put("contact", user.getMobile());

            options.put("prefill", preFill);
            checkout.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, CommonUtils.newBuilder("Error in payment: ").append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * Supplies only "course_des"; bindCourseDetails dereferences singleStudy, which this factory
     * does not set.
     */
    public static CourseInvoiceRecent newInstance(SingleCourseData singleCourseData) {
        CourseInvoiceRecent fragmnts = new CourseInvoiceRecent();
        Bundle args = new Bundle();
        args.putSerializable("course_des", singleCourseData);
        fragmnts.setArguments(args);
        return fragmnts;
    }

    /**
     * Supplies only "single_study", the model bindCourseDetails reads.
     */
    public static CourseInvoiceRecent newInstanceFromStudy(SinglestudyModel singleCourseData) {
        CourseInvoiceRecent fragmnts = new CourseInvoiceRecent();
        Bundle args = new Bundle();
        args.putSerializable("single_study", singleCourseData);
        fragmnts.setArguments(args);
        return fragmnts;
    }


    /**
     * The static helpers from here on forward to instance members, so code holding a
     * CourseInvoiceRecent reference can reach private methods and fields through them.
     */
    public static void openStatesDialog(CourseInvoiceRecent courseInvoiceActivity) {
        courseInvoiceActivity.showStatesDialog();
    }

    public static void openCitiesDialog(CourseInvoiceRecent courseInvoiceActivity) {
        courseInvoiceActivity.showCitiesDialog();
    }

    public static String getMobileNumber(CourseInvoiceRecent activity) {
        return activity.mobileNumber;
    }

    /**
     * Returns the value it stored, not the previous one.
     */
    public static String setMobileNumber(CourseInvoiceRecent activity, String mobileNumber) {
        activity.mobileNumber = mobileNumber;
        return mobileNumber;
    }

    public static String getCountryCode(CourseInvoiceRecent activity) {
        return activity.countryCode;
    }

    public static String setCountryCode(CourseInvoiceRecent activity, String countryCode) {
        activity.countryCode = countryCode;
        return countryCode;
    }

    public static void startPaymentCheckout(CourseInvoiceRecent courseInvoiceActivity, Activity activity) {
        courseInvoiceActivity.openCheckout(activity);
    }

    public static void launchPaytmFlow(CourseInvoiceRecent courseInvoiceActivity) {
        courseInvoiceActivity.launchPaytm();
    }

    public static void checkPaytmStatus(CourseInvoiceRecent courseInvoiceActivity) {
        courseInvoiceActivity.finalizePaytmStatus();
    }

    public static void completePayment(CourseInvoiceRecent courseInvoiceActivity) {
        courseInvoiceActivity.completeCoursePayment();
    }

    /**
     * Runs requestOtp with the given activity, which is used only for the network check and
     * toasts.
     */
    public static void requestOtpFor(CourseInvoiceRecent courseInvoiceActivity, Activity activity) {
        courseInvoiceActivity.requestOtp(activity);
    }

    public static void startTimerFlow(CourseInvoiceRecent courseInvoiceActivity) {
        courseInvoiceActivity.startResendTimer();
    }

    public static void submitOtp(CourseInvoiceRecent courseInvoiceActivity, String otp, BottomSheetDialog otpDialog) {
        courseInvoiceActivity.verifyOtp(otp, otpDialog);
    }

    public static EditText getPinHiddenEditText(CourseInvoiceRecent courseInvoiceActivity) {
        return courseInvoiceActivity.mPinHiddenEditText;
    }

    public static EditText getPinFirstDigitEditText(CourseInvoiceRecent courseInvoiceActivity) {
        return courseInvoiceActivity.mPinFirstDigitEditText;
    }

    public static EditText getPinSecondDigitEditText(CourseInvoiceRecent courseInvoiceActivity) {
        return courseInvoiceActivity.mPinSecondDigitEditText;
    }

    public static EditText getPinThirdDigitEditText(CourseInvoiceRecent courseInvoiceActivity) {
        return courseInvoiceActivity.mPinThirdDigitEditText;
    }

    public static EditText getPinForthDigitEditText(CourseInvoiceRecent courseInvoiceActivity) {
        return courseInvoiceActivity.mPinForthDigitEditText;
    }

    public static EditText getPinFifthDigitEditText(CourseInvoiceRecent courseInvoiceActivity) {
        return courseInvoiceActivity.mPinFifththDigitEditText;
    }

    public static EditText getPinSixthDigitEditText(CourseInvoiceRecent courseInvoiceActivity) {
        return courseInvoiceActivity.mPinSixthDigitEditText;
    }

    public static TextView getTvTimer(CourseInvoiceRecent courseInvoiceActivity) {
        return courseInvoiceActivity.tvTimer;
    }

    public static TextView getResendOtpTv(CourseInvoiceRecent courseInvoiceActivity) {
        return courseInvoiceActivity.resendotpTV;
    }

    public static List getStatesListFiltered(CourseInvoiceRecent courseInvoiceActivity) {
        return courseInvoiceActivity.statesListFiltered;
    }

    public static List getStatesList(CourseInvoiceRecent courseInvoiceActivity) {
        return courseInvoiceActivity.statesList;
    }

    /**
     * Replaces the whole list, while the adapter keeps showing statesListFiltered until the dialog
     * is opened again and refilled.
     */
    public static List setStatesList(CourseInvoiceRecent courseInvoiceActivity, List newList) {
        courseInvoiceActivity.statesList = newList;
        return newList;
    }

    public static List getCitiesListFiltered(CourseInvoiceRecent courseInvoiceActivity) {
        return courseInvoiceActivity.citiesListFiltered;
    }

    public static List getCitiesList(CourseInvoiceRecent courseInvoiceActivity) {
        return courseInvoiceActivity.citiesList;
    }

    public static List setCitiesList(CourseInvoiceRecent courseInvoiceActivity, List newList) {
        courseInvoiceActivity.citiesList = newList;
        return newList;
    }

    public static void applyCouponState(CourseInvoiceRecent courseInvoiceActivity, boolean isApplied) {
        courseInvoiceActivity.showCouponState(isApplied);
    }

    /**
     * Same side effects as computeDiscount: payableAmount and discountAmount change as well as the
     * returned total.
     */
    public static String calculateDiscount(CourseInvoiceRecent courseInvoiceActivity, boolean _rs, String discount) {
        return courseInvoiceActivity.computeDiscount(_rs, discount);
    }

    public static MyRewardPoints getRewardPoints(CourseInvoiceRecent courseInvoiceActivity) {
        return courseInvoiceActivity.rewardPoints;
    }

    /**
     * Replaces the reward data read by the redeem math and initiatePayment; null there disables
     * the conversion-rate lookups in calculateRewardRedemption.
     */
    public static MyRewardPoints setRewardPoints(CourseInvoiceRecent courseInvoiceActivity, MyRewardPoints rewardPoints) {
        courseInvoiceActivity.rewardPoints = rewardPoints;
        return rewardPoints;
    }

}

/*
 * Shows a purchase invoice for one study course and takes the learner from the displayed price to
 * an enrolled course. The price shown comes from the course's MRP and selling price, then from an
 * optional coupon and optional reward-point redemption. The running total lives in the string
 * field payableAmount, and also in the text of grandTotalValue, which several methods parse back
 * into a number. Proceeding needs a stored mobile number, else a bottom sheet starts OTP
 * verification. A zero amount goes to the free-enrolment call; any other amount goes through
 * server initialisation, Razorpay checkout and server completion. Server failures go to
 * handleApiError, and retryApiCall maps the same endpoint strings back to the method that made the
 * call.
 */
package com.zalvaNo.main.app.Courses.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courses.SingleCourseData;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.MyRewardPoints;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.rilixtech.CountryCodePicker;

import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click handler for its own buttons and for the coupon dialog's buttons, dispatching
 * on view ID. It also receives Razorpay checkout results through PaymentResultListener.
 */
public class CourseInvoice extends BaseFragment implements View.OnClickListener, PaymentResultListener {
    /**
     * Bottom sheet created once in onCreate and reused by the proceed handler, which replaces its
     * content each time it opens the mobile-number prompt.
     */
    public BottomSheetDialog dialog;
    private static final String TAG = "CourseInvoice";
    /**
     * Set to "1" by onPaymentSuccess; nothing else in this class reads it.
     */
    public String paymentStatusCode;
    public Activity activity;
    public String transactionId;
    public String amountPaid;
    public SingleCourseData courseData;
    private SinglestudyModel singleStudy;
    public User user;
    /**
     * Holds the "points,amount" pair from calculateRedeemCoins; the unredeem branch reads the
     * amount back from index 1 to restore the total.
     */
    public String redeemResult = "";
    /**
     * Sent to the server by initializePayment and makeFreeCourseTransaction; it stays "0" unless a
     * redemption has been made.
     */
    public String redeemedCoins = "0";
    /**
     * Rupees taken off by point redemption. refreshPrice treats zero as "nothing redeemed" and
     * resets to the selling price.
     */
    public int redeemedAmount = 0;
    /**
     * Written only when the points' rupee value does not exceed the payable amount.
     */
    public int redeemableCoins = 0;

    /**
     * onCreate overwrites this with the "frag_type" argument. Neither factory method sets that
     * key, so the field becomes null unless the caller adds it.
     */
    public String fragmentType = "";
    /**
     * Written by computeDiscount and shown in couponStatus as the rupee amount taken off.
     */
    public String discountAmount;
    public int counter = 0;
    /**
     * Coupon text typed in the dialog and sent by applyCoupon; cleared whenever the coupon is
     * removed.
     */
    public String couponCode = "";
    public String couponValue = "";
    public String extraText;
    public String extraPoints = "";
    public View invoiceView;
    public String tempText;
    public String tempValue;
    /**
     * Whole rupees as a decimal string, parsed with Integer.parseInt in many places, so it must
     * never hold a fraction or a currency sign. The value "0" sends proceed to the free-enrolment
     * call and blocks coupons and redemption.
     */
    public String payableAmount = "";
    /**
     * Captured from the bottom sheet just before sendOtpForMobileChange reads them asynchronously.
     */
    private String countryCode;
    private String mobileNumber;
    public AppCompatEditText addressEdit;
    /**
     * Null until fetchRewardPoints succeeds. calculateRedeemCoins treats null as a zero conversion
     * rate and redeems nothing.
     */
    private MyRewardPoints rewardPoints;
    public TextView couponAppliedStatus, couponStatus, couponText, priceValue, learnerValue, totalValue, discountValue;
    public TextView serviceTaxValue, serviceTaxLabel, grandTotalValue;
    public TextView courseName, ratingText;
    public TextView coinsText;
    public TextView priceText;
    public TextView validityText, mrpText;
    public TextView coinRedeemValue, coinRedeemLabel;
    public TableRow coinsRedeemRow;
    public Button redeemCoinsButton, proceedButton;
    public RatingBar ratingBar;
    public ImageView courseImage;
    public TextView attributesText;
    public CardView mainCard;

    public CourseInvoice() {
        // Required empty public constructor
    }

    /**
     * Stores the course under "course_des". onCreate reads that key into courseData, which withGst
     * uses.
     */
    public static CourseInvoice newInstance(SingleCourseData courseData) {
        CourseInvoice fragment = new CourseInvoice();
        Bundle args = new Bundle();
        args.putSerializable("course_des", courseData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the model under "single_study". That model drives every price shown and every server
     * call in this fragment.
     */
    public static CourseInvoice newInstanceForStudy(SinglestudyModel single_study) {
        CourseInvoice fragment = new CourseInvoice();
        Bundle args = new Bundle();
        args.putSerializable("single_study", single_study);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializable returns null for a key that is absent, so each factory leaves the other
        // model field null.
        if (getArguments() != null) {
            fragmentType = getArguments().getString("frag_type");
            courseData = (SingleCourseData) getArguments().getSerializable("course_des");
            singleStudy = (SinglestudyModel) getArguments().getSerializable("single_study");

        }
        // Cached once; the async callbacks below use it for toasts and navigation.
        activity = getActivity();
        // Built with the activity context so it can be shown later from a click handler.
        dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_course_invoice, container, false);
    }

    /**
     * Scales by 10^precision, rounds to the nearest long, then scales back. For example,
     * roundTo(3.14159, 2) gives 314.159, which rounds to 314, giving 3.14. A negative precision
     * throws.
     */
    public static double roundTo(double decimal, int precision) {
        if (precision < 0) throw new IllegalArgumentException();

        long prec = (long) Math.pow(10, precision);
        return (double) Math.round(decimal * prec) / prec;
    }

    /**
     * Uses the system display density, not the activity's resources, and truncates. Ten dp at a
     * density of 2.75 gives 27.5, which becomes 27 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Runs from bindViews, so all views must already be bound and singleStudy must be non-null. It
     * picks one of four price layouts by comparing the MRP and selling-price strings, and sets
     * payableAmount to match what is shown.
     */
    private void populateCourseDetails() {
        courseName.setText(singleStudy.getBasic().getTitle());
        // Turns the comma-separated attribute list into items joined by a spaced separator string.
        // The result goes through Html.fromHtml, so the resource may contain an HTML entity.
        String text = singleStudy.getBasic().getCourse_attribute().replace(",", " " + activity.getResources().getString(R.string.blackdot) + " ");
        // The flag overload of Html.fromHtml exists only from API 24; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            this.attributesText.setText(Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            this.attributesText.setText(Html.fromHtml(text.toString()));
        }
        // Ion fetches the header image as a bitmap off the main thread. A failure or a null bitmap
        // falls back to the placeholder mipmap.
        Ion.with(this).load(singleStudy.getBasic().getDesc_header_image())
                .asBitmap()
                .setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap resource) {
                        if (e != null || resource == null) {
                            courseImage.setImageResource(R.mipmap.thumbnail_placeholder);
                        } else {
                            courseImage.setImageBitmap(resource);
                        }
                    }
                });
        // Both prices exactly "0" marks a free course. These are string comparisons, so "0.00"
        // would not match and would be treated as a priced course.
        if (singleStudy.getBasic().getMrp().equals("0") && singleStudy.getBasic().getCourse_sp().equals("0")) {
            priceValue.setText(String.format("%s %s", getString(R.string.rs), "0"));
            grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), "0"));
            priceText.setText(activity.getResources().getString(R.string.free));
            validityText.setText(String.format("%s %s", activity.getResources().getString(R.string.validity), singleStudy.getBasic().getValidity()));
            if (singleStudy.getBasic().getValidity().equals("0 Days")) {
                validityText.setVisibility(View.INVISIBLE);
            } else {
                validityText.setVisibility(View.VISIBLE);
            }
            mrpText.setVisibility(View.INVISIBLE);
            // This makes payableAmount "0", which onClick later routes to
            // makeFreeCourseTransaction instead of checkout.
            payableAmount = singleStudy.getBasic().getCourse_sp();
        } else {
            // A zero selling price with a nonzero MRP charges the MRP, with no struck-through
            // price.
            if (singleStudy.getBasic().getCourse_sp().equalsIgnoreCase("0")) {
                priceValue.setText(String.format("%s %s", getString(R.string.rs), singleStudy.getBasic().getMrp()));
                grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), singleStudy.getBasic().getMrp()));
                mrpText.setVisibility(View.INVISIBLE);
                validityText.setText(String.format("%s %s", activity.getResources().getString(R.string.validity), singleStudy.getBasic().getValidity()));
                if (singleStudy.getBasic().getValidity().equals("0 Days")) {
                    validityText.setVisibility(View.INVISIBLE);
                } else {
                    validityText.setVisibility(View.VISIBLE);
                }
                priceText.setText(activity.getResources().getString(R.string.rs_new) + singleStudy.getBasic().getMrp() + "/-");
                payableAmount = singleStudy.getBasic().getMrp();
            } else if (singleStudy.getBasic().getCourse_sp().equalsIgnoreCase(singleStudy.getBasic().getMrp())) {
                priceValue.setText(String.format("%s %s", getString(R.string.rs), singleStudy.getBasic().getMrp()));
                grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), singleStudy.getBasic().getMrp()));
                mrpText.setVisibility(View.INVISIBLE);
                validityText.setText(String.format("%s %s", activity.getResources().getString(R.string.validity), singleStudy.getBasic().getValidity()));
                if (singleStudy.getBasic().getValidity().equals("0 Days")) {
                    validityText.setVisibility(View.INVISIBLE);
                } else {
                    validityText.setVisibility(View.VISIBLE);
                }
                priceText.setText(activity.getResources().getString(R.string.rs_new) + singleStudy.getBasic().getMrp() + "/-");
                payableAmount = singleStudy.getBasic().getMrp();
            } else {
                priceValue.setText(String.format("%s %s", getString(R.string.rs), singleStudy.getBasic().getCourse_sp()));
                grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), singleStudy.getBasic().getCourse_sp()));
                priceText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.rs_new), singleStudy.getBasic().getCourse_sp(), "/-"));
                // BufferType.SPANNABLE makes getText return a Spannable, which the cast two lines
                // down depends on.
                mrpText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.rs_new), singleStudy.getBasic().getMrp(), "/-"), TextView.BufferType.SPANNABLE);
                // The offsets assume the currency string is one character. For an MRP of "1299",
                // the strike covers characters 2 up to 6, exclusive.
                StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                Spannable spannable = (Spannable) mrpText.getText();
                mrpText.setVisibility(View.VISIBLE);
                // Strike through the MRP digits that follow the currency sign and space
                spannable.setSpan(STRIKE_THROUGH_SPAN, 2, new String(singleStudy.getBasic().getMrp()).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                validityText.setText(String.format("%s %s", activity.getResources().getString(R.string.validity), singleStudy.getBasic().getValidity()));
                payableAmount = singleStudy.getBasic().getCourse_sp();
                if (singleStudy.getBasic().getValidity().equals("0 Days")) {
                    validityText.setVisibility(View.INVISIBLE);
                } else {
                    validityText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Recomputes the total after a coupon is removed. With nothing redeemed, it resets both the
     * total and payableAmount to the selling price. Otherwise it displays the selling price minus
     * redeemedAmount, and subtracts redeemedAmount from the current payableAmount. For example, a
     * selling price of 500 with 50 redeemed shows ₹ 450.
     */
    private void refreshPrice() {
        if (redeemedAmount == 0) {
            grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), singleStudy.getBasic().getCourse_sp()));
            payableAmount = singleStudy.getBasic().getCourse_sp();
        } else {
            payableAmount = String.valueOf(Integer.parseInt(payableAmount) - redeemedAmount);
            grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), String.valueOf(Integer.parseInt(singleStudy.getBasic().getCourse_sp()) - redeemedAmount)));
        }
    }

    /**
     * Adds GST from courseData using integer arithmetic, so the tax part is truncated. A value of
     * 999 at 18 gives 999*18/100 = 179, and returns "1178". courseData must have been set through
     * newInstance.
     */
    public String withGst(String value) {
        int price = Integer.parseInt(value);
        int gstval = Integer.parseInt(courseData.getGst());
        int finalvalue = (price * gstval / 100) + price;
        return String.valueOf(finalvalue);
    }

    /**
     * Uses a plain Dialog with a transparent window and no title. Both buttons go to the
     * fragment's onClick, carrying what that handler needs in view tags.
     */
    private void showCouponDialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_coupon, null, false);
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // requestWindowFeature has to be called before setContentView, so these two lines must
        // stay in this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.show();
        EditText writeCoupon = dialogView.findViewById(R.id.writeCouponET);
        Button submit = dialogView.findViewById(R.id.btn_submit);
        Button cancel = dialogView.findViewById(R.id.btn_cancel);
        // These padding values are raw pixels, not dp.
        writeCoupon.setPadding(10, 0, 0, 30);
        // Keyed tags need resource IDs as keys, so two existing IDs are reused here. The submit
        // handler reads the dialog and its view back with the same keys, while cancel uses the
        // plain tag.
        submit.setTag(R.id.questions, dialog);
        submit.setTag(R.id.optionsAns, dialogView);
        cancel.setTag(dialog);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * Applies a coupon to the number currently shown in grandTotalValue, which already includes
     * any point redemption. It sets payableAmount and discountAmount, and returns the new total as
     * a string ("0" when the coupon covers everything). The flat branch takes value as rupees; the
     * other branch takes it as a percentage.
     */
    private String computeDiscount(boolean flat, String value) {
        String resultAmt = "0";
        if (flat) {
            // The expression payable - (payable - total) reduces to the displayed total itself.
            // String.format with no arguments returns the text unchanged.
            int percentage = Integer.parseInt(payableAmount) - (Integer.parseInt(payableAmount) -
                    Integer.parseInt(String.format(grandTotalValue.getText().toString().replace(getString(R.string.rs), "")
                            .trim())));
            int coupon = Integer.parseInt(value);
            int result = percentage - coupon;
            // For a total of 500 and a flat coupon of 100, the result is 400 and the discount 100.
            // A coupon of 500 or 600 takes the else branch: payable becomes "0" and the discount
            // becomes the whole 500.
            if (result != 0 && coupon <= percentage) {
                resultAmt = String.valueOf(result);
                payableAmount = String.valueOf(result);
                discountAmount = String.valueOf(coupon);
            } else {
                payableAmount = String.valueOf(0);
                discountAmount = String.valueOf(percentage);
            }
        } else {
            // Reads the displayed total the same way as the flat branch, after stripping the
            // currency string.
            int actualPrice = Integer.parseInt(String.format(grandTotalValue.getText().toString().replace(getString(R.string.rs), "").trim()));
            int discountAmt = Integer.parseInt(value);
            // The guard subtracts discountAmt/100 using integer division, which is 0 for any
            // percentage under 100, so for those the test only checks that the price is positive.
            int result = actualPrice - (discountAmt / 100);
            if (result != 0 && result >= 0) {
                // For a total of 500 at 20%, the discount is 20*500/100 = 100, so 400 is returned
                // and stored as payableAmount.
                resultAmt = String.valueOf(actualPrice - ((discountAmt * actualPrice) / 100));
                payableAmount = String.valueOf(actualPrice - ((discountAmt * actualPrice) / 100));
                discountAmount = String.valueOf((discountAmt * actualPrice) / 100);
            } else {
                payableAmount = String.valueOf(0);
                discountAmount = String.valueOf((discountAmt * actualPrice) / 100);
            }
        }
        return resultAmt;
    }

    public void onCourseReady() {
    }

    /**
     * Any request code qualifies. A returned intent carrying a data URI is treated as a successful
     * payment, and the URI's string becomes the transaction ID.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (imageReturnedIntent != null && imageReturnedIntent.getData() != null)
            onPaymentSuccess(imageReturnedIntent.getData().toString());
    }

    /**
     * Method to adjust points
     */
    private String calculateRedeemCoins() {
        // Points convert to rupees at conversion_rate points per rupee. The method returns
        // "points,amount" and also updates coinsText with the points that would remain. A null
        // rewardPoints or a zero rate returns "0,0" before any division, and that is also what
        // keeps the later rewardPoints dereference non-null.
        int availablePoints = 0;
        int conversionRate = 0;
        if (rewardPoints != null)
            conversionRate = Integer.parseInt(rewardPoints.getConversion_rate());
        if (rewardPoints != null)
            availablePoints = Integer.parseInt(rewardPoints.getReward_points());
        if (conversionRate == 0)
            return "0,0";
        // Whole rupees only: the points are rounded down to a multiple of the rate. With 1050
        // points at a rate of 10, the amount is 105 and the points are 1050.
        int amount = (availablePoints / conversionRate);
        int points = (availablePoints - availablePoints % conversionRate);
        // The redemption is capped at the payable amount. With 1050 points, a rate of 10 and 80
        // payable, it becomes 80 rupees for 800 points, and the text shows 250 points remaining.
        if (amount > Integer.parseInt(payableAmount)) {
            amount = (Integer.parseInt(payableAmount));
            points = (Integer.parseInt(payableAmount) * conversionRate);
        } else {
            redeemableCoins = amount;
        }
        // Shows the balance as it would stand after this redemption, not the stored balance.
        coinsText.setText(String.format("You currently have %s points\n(%s points = 1 %s)", (availablePoints - points), rewardPoints.getConversion_rate(), getString(R.string.rs)));

        return String.valueOf(points) + "," + String.valueOf(amount);
    }

    private void bindViews(View view) {
        // The cached user is read once here, and openCheckout later uses it to prefill email and
        // contact.
        user = AppPreferences.getInstance().getUser();
        addressEdit = view.findViewById(R.id.address);
        couponAppliedStatus = view.findViewById(R.id.txtCoupon_Status);
        couponStatus = view.findViewById(R.id.txtCouponStatus);
        couponText = view.findViewById(R.id.txtCoupon);
        priceValue = view.findViewById(R.id.txtPriceValue);
        learnerValue = view.findViewById(R.id.txtLearnerValue);
        totalValue = view.findViewById(R.id.txtTotalValue);
        discountValue = view.findViewById(R.id.txtDiscountValue);
        serviceTaxValue = view.findViewById(R.id.txtServiceTaxValue);
        serviceTaxLabel = view.findViewById(R.id.txtServiceTax);
        grandTotalValue = view.findViewById(R.id.txtGrandTotalValue);
        courseName = view.findViewById(R.id.coursenameTV);
        ratingText = view.findViewById(R.id.ratingTV);
        ratingBar = view.findViewById(R.id.ratingRB);
        courseImage = view.findViewById(R.id.imageIV);
        proceedButton = view.findViewById(R.id.btn_proceed);
        coinsRedeemRow = view.findViewById(R.id.coinsRedeemTB);
        coinsText = view.findViewById(R.id.coinsTextTV);
        redeemCoinsButton = view.findViewById(R.id.reddemCoinsBtn);
        coinRedeemValue = view.findViewById(R.id.coinRedeemValue);
        coinRedeemLabel = view.findViewById(R.id.coinRedeemTV);
        mainCard = view.findViewById(R.id.cv_main);
        validityText = view.findViewById(R.id.validityTextTV);
        mrpText = view.findViewById(R.id.mrpCutTV);
        priceText = view.findViewById(R.id.priceTV);
        attributesText = view.findViewById(R.id.ibt_single_vd_tv_day);
        // Must run after every findViewById above, because it writes into those views and sets
        // payableAmount.
        populateCourseDetails();
        couponStatus.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        couponText.setOnClickListener(this);
        redeemCoinsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One handler serves the invoice's own views, the coupon dialog's submit and cancel
        // buttons, and the coupon labels. Each case relies on the state the others leave in the
        // fields.
        switch (view.getId()) {
            case R.id.btn_proceed:
                // The first check catches a null or empty number before trim is called, and the
                // second catches a number that is only spaces. Either way the user must add a
                // number before paying.
                if (TextUtils.isEmpty(AppPreferences.getInstance().getUser().getMobile()) || TextUtils.isEmpty(AppPreferences.getInstance().getUser().getMobile().trim())) {
                    // Replacing the content each time gives a fresh layout with fresh views, so
                    // the listeners below are attached to the new views.
                    dialog.setContentView(R.layout.dialog_change_mobile_number);
                    EditText mobile = (EditText) dialog.findViewById(R.id.mobileET);
                    Button verifyBtn = (Button) dialog.findViewById(R.id.verifyBtn);
                    Button cancel = (Button) dialog.findViewById(R.id.cancelBtn);
                    CountryCodePicker ccp = (CountryCodePicker) dialog.findViewById(R.id.ccp);
                    verifyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Accepts exactly ten characters, whatever country is picked.
                            if (TextUtils.isEmpty(mobile.getText()) || mobile.getText().toString().length() != 10) {
                                Toast.makeText(activity, activity.getResources().getString(R.string.mobileverification_verificationmessage), Toast.LENGTH_SHORT).show();
                            } else {
                                // Saved into fields because sendOtpForMobileChange and its
                                // callback read them later.
                                countryCode = ccp.getSelectedCountryCode();
                                mobileNumber = mobile.getText().toString();
                                sendOtpForMobileChange();
                                dialog.dismiss();
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // The address is always stored, as an empty string when blank, so a stale
                    // earlier value does not remain.
                    if (addressEdit.getText().toString().isEmpty()) {
                        AppPreferences.getInstance().putString("Address", "");
                    } else {
                        AppPreferences.getInstance().putString("Address", addressEdit.getText().toString());
                    }
                    // Only the exact string "0" counts as free. Any other value, including a
                    // negative one, goes to initializePayment.
                    if (!payableAmount.equals("0")) {
                        initializePayment();
                    } else {
                        makeFreeCourseTransaction();
                    }
                }
                break;
            case R.id.btn_submit:
                // Both tags were attached in showCouponDialog. The dialog lets this handler
                // dismiss it, and the view gives access to the coupon EditText.
                Dialog dialog1 = (Dialog) view.getTag(R.id.questions);
                View dialogView = (View) view.getTag(R.id.optionsAns);
                // With an empty code, the dialog stays open and a toast asks for a code.
                if (!TextUtils.isEmpty(((EditText) dialogView.findViewById(R.id.writeCouponET)).getText().toString())) {
                    couponCode = ((EditText) dialogView.findViewById(R.id.writeCouponET)).getText().toString();
                    // applyCoupon is asynchronous, so the dialog closes before the server replies.
                    applyCoupon();
                    dialog1.dismiss();
                } else {
                    AppUtils2.showToast(activity, "Enter coupon code to get Discount", Toast.LENGTH_LONG);
                }
                break;
            case R.id.txtCouponStatus:
                // A zero payable amount blocks adding a coupon, since there is nothing left to
                // discount.
                if (!payableAmount.equals("0")) {
                    if (couponStatus.getVisibility() == View.VISIBLE) {
                        // An applied coupon's text contains " (code)" from setCouponState, so "("
                        // marks a coupon already in place and the dialog is not reopened.
                        if (!couponText.getText().toString().contains("("))
                            showCouponDialog();
                    } else {
                        couponAppliedStatus.setVisibility(View.GONE);
                        couponStatus.setVisibility(View.VISIBLE);
                        couponCode = "";
                    }
                } else {
                    Toast.makeText(activity, "Course have already at the lower Price", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.txtCoupon_Status:
                // Removing a coupon here clears the code and the discount label, then restores the
                // total through refreshPrice.
                if (couponAppliedStatus.getVisibility() == View.VISIBLE) {
                    couponAppliedStatus.setVisibility(View.GONE);
                    couponStatus.setVisibility(View.VISIBLE);
                    couponCode = "";
                    discountValue.setText("");
                    refreshPrice();
                }
                break;
            case R.id.reddemCoinsBtn:
                // The button's own label holds the toggle state: the redeem string means no points
                // are redeemed yet, and anything else means undo.
                if (redeemCoinsButton.getText().toString().equalsIgnoreCase(getString(R.string.redeem))) {
                    if (!payableAmount.equals("0")) {
                        redeemResult = calculateRedeemCoins();
                        // Index 1 is the rupee amount. "0" means the balance is below one rupee's
                        // worth of points, or there is no rate.
                        if (redeemResult.split(",")[1].equals("0")) {
                            coinsRedeemRow.setVisibility(View.GONE);
                            redeemedAmount = 0;
                            Toast.makeText(activity, "You don't have enough Points to redeem", Toast.LENGTH_SHORT).show();
                        } else {
                            // Results from calculateRedeemCoins always contain a comma, so this
                            // branch runs whenever the amount is nonzero.
                            if (redeemResult.contains(",")) {
                                coinsRedeemRow.setVisibility(View.VISIBLE);
                                coinRedeemLabel.setText(String.format("%s (%s)", getString(R.string.coins_redeemed), redeemResult.split(",")[0]));
                                coinRedeemValue.setText(String.format("- %s %s", getString(R.string.rs), redeemResult.split(",")[1]));
                                redeemedAmount = Integer.parseInt(redeemResult.split(",")[1]);
                                // With 500 payable and a result of "800,80", payableAmount becomes
                                // 420, the total shows ₹ 420 and the label shows 800 coins.
                                payableAmount = String.valueOf(Integer.parseInt(payableAmount) - Integer.parseInt(redeemResult.split(",")[1]));
                                grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), payableAmount));
                                redeemedCoins = redeemResult.split(",")[0];
                                redeemCoinsButton.setText(R.string.unredeem);
                            }
                        }
                    } else
                        Toast.makeText(activity, "Course have already at the lower Price", Toast.LENGTH_SHORT).show();

                } else {
                    // Undoing a redemption adds the redeemed rupees back onto the number parsed
                    // from the displayed total. For example, 420 plus 80 gives 500 again.
                    coinsRedeemRow.setVisibility(View.GONE);
                    String reedemed = redeemResult.split(",")[1];
                    redeemCoinsButton.setText(R.string.redeem);
                    redeemedAmount = 0;
                    // Shows the full stored balance again, because calculateRedeemCoins had
                    // replaced it with the remaining balance.
                    coinsText.setText(String.format("You currently have %s points\n(%s points = 1 %s)", rewardPoints.getReward_points(), rewardPoints.getConversion_rate(), getString(R.string.rs)));
                    int actualAmount = Integer.parseInt(grandTotalValue.getText().toString().trim().replace(getString(R.string.rs), "").trim());
                    payableAmount = String.valueOf(Integer.parseInt(redeemResult.split(",")[1]) + actualAmount);
                    grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), payableAmount));
                }
                break;
            case R.id.txtCoupon:
                // Tapping the applied-coupon text removes the coupon. The "(" check ensures this
                // only happens after setCouponState(true) has run.
                if (couponText.getText().toString().contains("(")) {
                    setCouponState(false);
                    couponStatus.setVisibility(View.VISIBLE);
                    couponCode = "";
                    discountValue.setText("");
                    couponStatus.setText(getString(R.string.have_a_coupon));
                    refreshPrice();
                }
                break;

            case R.id.btn_cancel:
                // The cancel button's untagged tag holds the coupon dialog it belongs to.
                Dialog dialog = (Dialog) view.getTag();
                dialog.dismiss();
                break;
        }
    }

    /**
     * Method to set coupon state
     */
    private void setCouponState(boolean state) {
        // When true, builds "<coupon applied> (CODE)  " with a black title and the code in the
        // primary colour. The last character becomes a cross icon, and the " (" in this text is
        // what onClick looks for to tell that a coupon is active. When false, the label is hidden
        // and reset without the code, which allows the dialog again.
        if (state) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            SpannableString couponTitle = new SpannableString(getString(R.string.coupon_applied));
            couponTitle.setSpan(new
                            ForegroundColorSpan(getResources().getColor(R.color.black)), 0,
                    couponTitle.length(), 0);
            sb.append(couponTitle);
            SpannableString coupon = new SpannableString(" (" + couponCode + ")  ");
            coupon.setSpan(new
                            ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0,
                    coupon.length(), 0);
            sb.append(coupon);
            // The image replaces the final space of the two trailing spaces, so the cross sits one
            // space after the closing bracket.
            sb.setSpan(new ImageSpan(activity, R.drawable.blue_cross, ImageSpan.ALIGN_BASELINE), sb.length() - 1, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            couponText.setText(sb, TextView.BufferType.SPANNABLE);
        } else {
            couponText.setVisibility(View.GONE);
            couponText.setText(getString(R.string.coupon_applied));
        }
    }

    /**
     * override method from {@link PaymentResultListener}
     */
    @Override
    public void onPaymentSuccess(String s) {
        // Called by Razorpay after checkout, and by onActivityResult. It records the amount, the
        // transaction ID and status "1", then finalises the purchase on the server.
        try {
            Toast.makeText(getActivity(), "Payment Successful: " + s, Toast.LENGTH_SHORT).show();
            amountPaid = String.valueOf(payableAmount);
            transactionId = s;
            paymentStatusCode = String.valueOf(1);
            // completeCoursePayment reads the ID from preferences, not from the field, so it must
            // be stored before that call.
            AppPreferences.getInstance().putString("post_transaction_id", transactionId);
            completeCoursePayment();
        } catch (Exception e) {

        }
    }

    @Override
    public void onPaymentError(int i, String s) {
    }

    /**
     * Builds the Paytm order from values stored earlier. The order ID is the server's
     * pre_transaction_id, and the checksum is the one requestPaytmChecksum saved, which is why
     * that request runs first and calls this method on success. LinkedHashMap keeps the parameters
     * in insertion order.
     */
    private void startPaytmPayment() {
        PaytmPGService manager = PaytmPGService.getStagingService();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("MID", "YOUR_PAYTM_MID");
        params.put("ORDER_ID", AppPreferences.getInstance().getString("pre_transaction_id"));
        params.put("CUST_ID", AppPreferences.getInstance().getUser().getId());
        params.put("INDUSTRY_TYPE_ID", "PrivateEducation");
        params.put("CHANNEL_ID", "WAP");
        params.put("TXN_AMOUNT", payableAmount);
        params.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        params.put("CALLBACK_URL", "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=" + AppPreferences.getInstance().getString("pre_transaction_id"));
        params.put("CHECKSUMHASH", AppPreferences.getInstance().getString("checksumhash"));
        PaytmOrder paytmOrder = new com.paytm.pgsdk.PaytmOrder(params);
        manager.initialize(paytmOrder, null);

        manager.startPaymentTransaction(activity,
                true,
                true,
                new com.paytm.pgsdk.PaytmPaymentTransactionCallback() {
                    @Override
                    public void networkNotAvailable() {

                    }

                    @Override
                    public void onTransactionResponse(Bundle bundle) {
                        // Only TXN_SUCCESS and TXN_FAILURE are handled; any other status string is
                        // ignored.
                        String status = bundle.getString("STATUS");
                        switch (status) {

                            case "TXN_SUCCESS":
                                // The Paytm TXNID is stored before both server calls, which read
                                // it from preferences. The status check and the completion request
                                // are both started at once, and neither waits for the other.
                                AppPreferences.getInstance().putString("post_transaction_id", bundle.getString("TXNID"));
                                checkPaytmStatus();
                                completeCoursePayment();
                                break;
                            case "TXN_FAILURE":
                                Toast.makeText(activity, bundle.getString("RESPMSG"), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {

                    }

                    @Override
                    public void onErrorLoadingWebPage(int code, String arg1, String arg2) {

                    }

                    @Override
                    public void clientAuthenticationFailed(String arg1) {

                    }

                    @Override
                    public void someUIErrorOccurred(String arg1) {

                    }

                    @Override
                    public void onTransactionCancel(String message, Bundle bundle) {
                        Toast.makeText(activity, "Payment Transaction Failed", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding the views also fills in the course and price, and fetchRewardPoints then fills
        // the balance and address asynchronously.
        super.onViewCreated(view, savedInstanceState);
        CollapsingToolbarLayout collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("Invoice");
        bindViews(view);
        fetchRewardPoints();
        ((CourseActivity) activity).mainToolbar.setVisibility(View.GONE);
        ImageView back = (ImageView) view.findViewById(R.id.ibt_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow goes through the activity's own back handling.
                activity.onBackPressed();
            }
        });
    }

    private void openCheckout() {
        // This local activity shadows the field and comes from getActivity at the moment checkout
        // opens.
        final Activity activity = getActivity();
        final Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Razorpay Corp");
            options.put("description", "Demoing Charges");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("currency", "INR");
            // Razorpay takes the amount in the smallest currency unit, so 420 rupees is sent as
            // "42000".
            options.put("amount", String.valueOf(Integer.parseInt(payableAmount) * 100));
            // This order ID was stored by initializePayment just before it called this method.
            options.put("order_id", AppPreferences.getInstance().getString("pre_transaction_id"));
            JSONObject preFill = new JSONObject();
            preFill.put("email", user.getEmail());
            preFill.put("contact", user.getMobile());
            options.put("prefill", preFill);
            co.open(activity, options);
        } catch (Exception e) {
            // A JSON error or a checkout failure is reported in a toast rather than thrown to the
            // caller.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Method to Initialize transaction
     */
    private void initializePayment() {
        // First step of a paid purchase. It sends the user ID, the course ID, the fixed "1" flags,
        // the redeemed points and the payable amount. On success it stores pre_transaction_id and
        // opens checkout; on failure it shows the message, routes it through handleApiError for a
        // retry dialog, and lets SessionUtils react to the auth code.
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.<WebInterface>createService(WebInterface.class).
                    API_INITIALIZE_COURSE_PAYMENT(
                            AppPreferences.getInstance().getUser().getId(),
                            singleStudy.getBasic().getId(),
                            "1",
                            "1",
                            redeemedCoins,
                            payableAmount,
                            "1")
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            dismissProgressDialog();
                            Toast.makeText(activity, t.toString(), Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            Gson jsonParser = new com.google.gson.Gson();
                            if (response.body() != null) {
                                JsonElement baseResponse = response.body();
                                try {
                                    JSONObject json = new JSONObject(baseResponse.toString());
                                    // optString converts a JSON boolean true to "true", so both a
                                    // boolean and a string status pass this test.
                                    if (json.optString("status").equals("true")) {
                                        JSONObject jsonObject = json.getJSONObject("data");
                                        AppPreferences.getInstance().putString("pre_transaction_id", jsonObject.optString("pre_transaction_id"));
                                        openCheckout();
                                    } else {
                                        Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
                                        // This endpoint string must match a case in retryApiCall
                                        // exactly, or a retry from the error dialog does nothing.
                                        handleApiError(json.getString("message"), "https://api.learning.example/index.php/api/payment/initialize_transaction");
                                        SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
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
     * Method to complete course payment
     */
    private void completeCoursePayment() {
        // Final step of a paid purchase. It sends both transaction IDs from preferences, then
        // restarts CourseActivity on its "My Courses" screen and finishes this one.
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.<WebInterface>createService(WebInterface.class).
                    API_COMPLETE_COURSE_PAYMENT(
                            AppPreferences.getInstance().getUser().getId(),
                            singleStudy.getBasic().getId(),
                            AppPreferences.getInstance().getString("pre_transaction_id"),
                            AppPreferences.getInstance().getString("post_transaction_id"),
                            "1",
                            "1")
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            if (response.body() != null) {
                                JsonElement baseResponse = response.body();
                                baseResponse.toString();
                                try {
                                    JSONObject json = new JSONObject(baseResponse.toString());
                                    if (json.optString("status").equals("true")) {
                                        Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(activity, CourseActivity.class);
                                        intent.putExtra("frag_type", "My Courses");
                                        // Written before the new activity starts, so it can
                                        // already read the flag.
                                        AppPreferences.getInstance().putBoolean("is_payment_done", true);
                                        startActivity(intent);
                                        activity.finish();

                                    } else {
                                        handleApiError(json.getString("message"), "https://api.learning.example/index.php/api/payment/complete_transaction");
                                        SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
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
     * Method to make course free transaction
     */
    private void makeFreeCourseTransaction() {
        // Enrols a course whose payable amount is "0". The course ID comes from the preference key
        // "id", not from singleStudy, and two fields are sent as empty strings. Success navigates
        // the same way as a paid purchase, without a toast.
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.<WebInterface>createService(WebInterface.class).
                    API_MAKE_FREE_COURSE_TRANSACTION1(
                            AppPreferences.getInstance().getUser().getId(),
                            AppPreferences.getInstance().getString("id"),
                            "1",
                            redeemedCoins,
                            "",
                            "")
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            dismissProgressDialog();
                            Toast.makeText(activity, t.toString(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            Gson jsonParser = new com.google.gson.Gson();
                            if (response.body() != null) {
                                JsonElement baseResponse = response.body();
                                try {
                                    JSONObject json = new JSONObject(baseResponse.toString());
                                    if (json.optString("status").equals("true")) {
                                        Intent intent = new Intent(activity, CourseActivity.class);
                                        intent.putExtra("frag_type", "My Courses");
                                        AppPreferences.getInstance().putBoolean("is_payment_done", true);
                                        startActivity(intent);
                                        activity.finish();

                                    } else {
                                        // Here the session code is handled before handleApiError,
                                        // the reverse of the order used in initializePayment.
                                        SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
                                        handleApiError(json.getString("message"), "https://api.learning.example/index.php/api/courses/Course/free_course_transaction");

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
     * Method to apply coupon to this course
     */
    private void applyCoupon() {
        // Validates couponCode for this user and course. On success it shows the applied label and
        // updates the discount, total and status text. On failure, handleApiError hides the coupon
        // text and shows the server message.
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.<WebInterface>createService(WebInterface.class).
                    API_APPLY_COUPON_CODE(AppPreferences.getInstance().getUser().getId(), singleStudy.getBasic().getId(), couponCode)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            dismissProgressDialog();
                            Toast.makeText(activity, t.toString(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            Gson jsonParser = new com.google.gson.Gson();
                            if (response.body() != null) {
                                JsonElement baseResponse = response.body();
                                baseResponse.toString();
                                try {
                                    JSONObject json = new JSONObject(baseResponse.toString());
                                    if (json.optString("status").equals("true")) {
                                        // Made visible here because setCouponState(false) and
                                        // handleApiError both hide it.
                                        couponText.setVisibility(View.VISIBLE);
                                        setCouponState(true);
                                        couponValue = json.getJSONObject("data").getString("coupon_value");
                                        // A coupon_type of "1" is a flat rupee amount; any other
                                        // type is a percentage.
                                        if (json.getJSONObject("data").getString("coupon_type").equals("1")) {
                                            discountValue.setText(String.format("%s %s", getString(R.string.rs), couponValue));
                                            // computeDiscount is evaluated as the argument, so it
                                            // reads the old total before setText replaces it. It
                                            // also sets discountAmount, which the next line
                                            // displays.
                                            grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), computeDiscount(true, couponValue)));
                                            couponStatus.setText(String.format("- %s %s", getString(R.string.rs), discountAmount));
                                        } else {
                                            discountValue.setText(couponValue + "%");
                                            grandTotalValue.setText(String.format("%s %s", getString(R.string.rs), computeDiscount(false, couponValue)));
                                            couponStatus.setText(String.format("- %s %s", getString(R.string.rs), discountAmount));
                                        }
                                    } else {
                                        SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
                                        handleApiError(json.getString("message"), "https://api.learning.example/index.php/api/payment/apply_coupon");
                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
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
     * Method to get check sum request
     */
    private void requestPaytmChecksum() {
        // Sends the same MID, order ID, industry, customer, channel, amount, website and callback
        // values that startPaytmPayment later puts into its order map. The returned CHECKSUMHASH
        // is saved for that call.
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.<WebInterface>createService(WebInterface.class).
                    API_GET_CHECKSUM_FOR_PAYTM(String.format("https://api.learning.example/Paytm/generateChecksum.php?SERVER=%s", "LIVE"),
                            "YOUR_PAYTM_MID",
                            AppPreferences.getInstance().getString("pre_transaction_id"),
                            "PrivateEducation",
                            AppPreferences.getInstance().getUser().getId(),
                            "WAP",
                            payableAmount,
                            "YOUR_PAYTM_WEBSITE",
                            "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=" + AppPreferences.getInstance().getString("pre_transaction_id"))
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            dismissProgressDialog();
                            Toast.makeText(activity, t.toString(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            Gson jsonParser = new com.google.gson.Gson();
                            if (response.body() != null) {
                                JsonElement baseResponse = response.body();
                                baseResponse.toString();
                                try {
                                    JSONObject json = new JSONObject(baseResponse.toString());
                                    // Success is judged by whether the CHECKSUMHASH key is
                                    // present, not by a status field.
                                    if (json.has("CHECKSUMHASH")) {
                                        AppPreferences.getInstance().putString("checksumhash", json.getString("CHECKSUMHASH"));
                                        startPaytmPayment();
                                    } else {
                                        SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
                                        // The key passed here keeps the literal "%s", because that
                                        // is the exact string retryApiCall matches.
                                        handleApiError(json.getString("message"), "https://api.learning.example/Paytm/generateChecksum.php?SERVER=%s");
                                    }

                                } catch (
                                        JSONException e) {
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
     * Method to get my reward points details
     */
    private void fetchRewardPoints() {
        // Runs once from onViewCreated. On success it parses the data into MyRewardPoints with
        // Gson, shows the balance and conversion rate, and prefills the address with the stored
        // location.
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.<WebInterface>createService(WebInterface.class).
                    API_GET_REWARD_POINTS(AppPreferences.getInstance().getUser().getId())
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            dismissProgressDialog();
                            call.toString();
                            Toast.makeText(activity, t.toString(), Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            Gson jsonParser = new com.google.gson.Gson();
                            if (response.body() != null) {
                                JsonElement baseResponse = response.body();
                                baseResponse.toString();
                                try {
                                    JSONObject json = new JSONObject(baseResponse.toString());
                                    if (json.optString("status").equals("true")) {
                                        AppUtils2.showErrorDialog("https://api.learning.example/index.php/api/user/user_reward/get_user_rewards", activity, 0, 0);
                                        rewardPoints = jsonParser.fromJson(json.optJSONObject("data").toString(), MyRewardPoints.class);
                                        coinsText.setText(String.format("You currently have %s points\n(%s points = 1 %s)", rewardPoints.getReward_points(), rewardPoints.getConversion_rate(), getString(R.string.rs)));
                                        // Any address text present when the reply arrives is
                                        // overwritten.
                                        addressEdit.setText(rewardPoints.getLocation());
                                    } else if (!json.optBoolean("status")) {
                                        // On a first load rewardPoints is still null, so nothing
                                        // changes. After an earlier success, the old rate is kept
                                        // and the points show as zero.
                                        if (rewardPoints != null && rewardPoints.getConversion_rate() != null)
                                            coinsText.setText(String.format("You currently have %s points\n(%s points = 1 %s)", 0, rewardPoints.getConversion_rate(), getString(R.string.rs)));
                                    } else {
                                        SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
                                        handleApiError(json.getString("message"), "https://api.learning.example/index.php/api/user/user_reward/get_user_rewards");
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
     * Method to check payment status for Paytm
     */
    private void checkPaytmStatus() {
        // Builds a relative path from the MID, the stored order ID and a server name. Only the
        // progress dialog is dismissed on reply; the body is not read.
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.<WebInterface>createService(WebInterface.class).
                    API_FINAL_TRANSACTION_FOR_PAYTM(String.format("Paytm/TxnStatus.php?MID=%s&ORDERID=%s&SERVER=%s",
                            "YOUR_PAYTM_MID",
                            AppPreferences.getInstance().getString("pre_transaction_id"),
                            "LIVE"))
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            dismissProgressDialog();
                            Toast.makeText(activity, t.toString(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                        }
                    });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Method to get OTP on My Mobile number
     */
    private void sendOtpForMobileChange() {
        // Asks the server to send an OTP to the number and country code captured from the bottom
        // sheet. On success it copies both into AppConstants for the verification flow and opens
        // OTP verification with the code returned in the response data.
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.<WebInterface>createService(WebInterface.class).
                    API_OTP_FOR_MOBILE_CHANGE(
                            AppPreferences.getInstance().getUser().getId(),
                            mobileNumber,
                            countryCode)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            dismissProgressDialog();
                            Toast.makeText(activity, t.toString(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            Gson jsonParser = new com.google.gson.Gson();
                            if (response.body() != null) {
                                JsonElement baseResponse = response.body();
                                try {
                                    JSONObject json = new JSONObject(baseResponse.toString());
                                    if (json.optString("status").equals("true")) {
                                        AppPreferences.getInstance().getUser();
                                        // The static AppConstants fields carry the pending number
                                        // to the verification flow opened on the next line.
                                        AppConstants.countryCode = countryCode;
                                        AppConstants.mobileNumber = mobileNumber;
                                        String otp = json.getJSONObject("data").getString("otp");
                                        AppUtils2.openOtpVerification(activity, otp, 3, "otpverification",
                                                mobileNumber, false);
                                    } else {
                                        Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
                                        SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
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

    public void retryApiCall(String url) {
        // Maps the endpoint strings passed to handleApiError back to the method that made the
        // request. An unknown string is ignored. Each retry reads the current fields, such as
        // couponCode and payableAmount, rather than the values from the failed attempt.
        switch (url) {
            case "https://api.learning.example/index.php/api/user/user_reward/get_user_rewards":
                fetchRewardPoints();
                break;
            case "https://api.learning.example/index.php/api/payment/apply_coupon":
                applyCoupon();
                break;
            case "https://api.learning.example/Paytm/generateChecksum.php?SERVER=%s":
                requestPaytmChecksum();
                break;
            case "https://api.learning.example/Paytm/TxnStatus.php?MID=%s&ORDERID=%s&SERVER=%s":
                checkPaytmStatus();
                break;
            case "https://api.learning.example/index.php/api/payment/complete_transaction":
                completeCoursePayment();
                break;
            case "https://api.learning.example/index.php/api/payment/initialize_transaction":
                initializePayment();
                break;
            case "https://api.learning.example/index.php/api/courses/Course/free_course_transaction":
                makeFreeCourseTransaction();
                break;
        }
    }


    public void handleApiError(String error_msg, String path) {
        // Only the coupon endpoint gets special handling here: its label is hidden and the message
        // shown. Other endpoints rely on their callers for any toast.
        switch (path) {

            case "https://api.learning.example/index.php/api/payment/apply_coupon":
                couponText.setVisibility(View.GONE);
                AppUtils2.showToast(activity, error_msg, Toast.LENGTH_LONG);
                break;
        }
        // Only the two known error messages open the retry dialog, compared case-insensitively.
        // The second flag differs between the network error and the API error, and the path is
        // passed along so retryApiCall can repeat the call.
        if (error_msg.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message)))
            AppUtils2.showErrorDialog(path, activity, 1, 1);
        if (error_msg.equalsIgnoreCase(activity.getResources().getString(R.string.exception_api_error_message)))
            AppUtils2.showErrorDialog(path, activity, 1, 0);

    }

}

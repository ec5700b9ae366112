/*
 * Shows one doubt plan passed in through the launch intent and takes the user through to payment.
 * The user picks a validity period in the spinner, may add a doubts-per-day option from the list
 * adapter, and may redeem reward coins. All of these edit one shared whole-number string,
 * finalPriceValue. Pay Now then takes one of two paths on that string. A value of "0" goes to the
 * free transaction call. Any other value starts a chain: initialize the payment, store
 * pre_transaction_id, fetch a checksum and store it, then launch the Paytm SDK, which reads both
 * stored values back from AppPreferences. Reward points load asynchronously when the screen is
 * created.
 */
package com.zalvaNo.main.app.Doubts.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Doubts.Model.DoubtPlans;
import com.zalvaNo.main.app.Doubts.Model.DoubtsPerPrice;
import com.zalvaNo.main.app.Doubts.Model.PriceInfo;
import com.zalvaNo.main.app.Model.MyRewardPoints;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.common.CommonUtils;
import app.course.holder.LoadingDialog;
import app.doubts.DoubtsPerPriceAdapter;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.koushikdutta.ion.builder.Builders.IV.F;
import com.koushikdutta.ion.Ion;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoubtsDetailActivity extends AppCompatActivity {
    private static final String TAG = "DoubtsDetail";
    @BindView(R.id.title)
    public TextView titleToolbar;
    @BindView(R.id.dayPerRV)
    public RecyclerView dayPerRV;
    @BindView(R.id.daysSP)
    public Spinner daysSp;
    @BindView(R.id.doubtPriceLL)
    public RelativeLayout doubtPriceLL;
    @BindView(R.id.doubtPriceText)
    public TextView doubtPriceText;
    @BindView(R.id.doubtPriceValue)
    public TextView doubtPriceValue;
    @BindView(R.id.packagePrice)
    public TextView packagePrice;
    @BindView(R.id.doubtTitleTV)
    public TextView doubtTitleTV;
    @BindView(R.id.descTV)
    public TextView descTV;
    @BindView(R.id.daysPriceTV)
    public TextView daysPriceTV;
    @BindView(R.id.subjectTV)
    public TextView subjectTV;
    @BindView(R.id.doubtLogo)
    public ImageView doubtLogo;
    @BindView(R.id.txtGrandTotalValue)
    public TextView txtGrandTotalValue;
    @BindView(R.id.txtCouponStatus)
    public TextView txtCouponStatus;
    @BindView(R.id.coinsTextTV)
    public TextView coinsTextTV;
    @BindView(R.id.coinRedeemTV)
    public TextView coinRedeemTV;
    @BindView(R.id.coinRedeemValue)
    public TextView coinRedeemValue;
    @BindView(R.id.coinsRedeemTB)
    public RelativeLayout coinsRedeemTB;
    @BindView(R.id.paynowBT)
    public Button payNowBT;
    @BindView(R.id.reddemCoinsBtn)
    public Button redeemCoins;

    /**
     * Created in onCreate before any network call, because every request method shows it and every
     * callback hides it.
     */
    public LoadingDialog progressDialog;

    /**
     * Rebuilt on every spinner selection so the list always shows the add-on options of the chosen
     * validity period.
     */
    private DoubtsPerPriceAdapter daysPriceRVAdapter;

    /**
     * Read from the "doubt_plan_data" intent extra in setupDetailViews; its id goes into the
     * coupon, payment-initialize and free-transaction requests.
     */
    public DoubtPlans doubtPlan;

    /**
     * Holds every add-on option of the chosen period until the user picks one; showSelectedPrice
     * then narrows it to just that option. Its String.valueOf form is sent to the
     * payment-initialize call.
     */
    public List<DoubtsPerPrice> doubtsPerPrices;

    /**
     * Emptied whenever applyCoupon reveals the coupon status row; filled only from a non-empty
     * entry in the coupon dialog.
     */
    private String couponCode = "";
    /**
     * Amount payable, always a whole-number string because it is parsed with Integer.parseInt. The
     * spinner resets it to the MRP, showSelectedPrice sets it to MRP plus add-on, and redemption
     * subtracts from it or adds back to it. "0" selects the free-transaction path in payNow.
     */
    private String finalPriceValue = "0";

    /**
     * Last "coins,rupees" pair from computeRedeemAmount. Unredeeming adds its rupee part back, so
     * it must still describe the redemption currently shown.
     */
    private String redeemInfo = "";
    /**
     * Coins sent with the payment-initialize request: the coin part of redeemInfo while redeemed,
     * "0" otherwise.
     */
    private String redeemPoints = "0";
    /**
     * Null until fetchRewardPoints gets a successful answer; computeRedeemAmount returns "0,0"
     * while it is null.
     */
    private MyRewardPoints rewardPoints;
    /**
     * MRP of the selected validity period, kept apart from finalPriceValue so a new add-on total
     * is always built from the base price. Without it, earlier add-ons would pile up.
     */
    private String priceValueWitoutPlan = "0";
    /**
     * Id of the selected validity option, sent to both the paid and the free transaction requests.
     */
    private String doubtPlanID;

    /**
     * Set by computeRedeemAmount to the rupee value, only when the coin balance does not exceed
     * the total.
     */
    public int usableCoins=0;

    /**
     * Tapping the toolbar title acts as the back button.
     */
    @OnClick(R.id.title)
    public void backToolbar() {
        onBackPressed();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * The order matters. The layout must be set before ButterKnife binds views, and binding must
     * finish before setupDetailViews writes into those views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doubts_detail);
        AppUtils.doNothing(this);
        progressDialog = new LoadingDialog(this);
        // Fills every @BindView field; the @OnClick methods are wired up here too.
        ButterKnife.bind(this);
        setupDetailViews();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts the reward-points fetch, fills the header from the intent's plan, and builds the
     * validity spinner. The spinner's listener sets all price state.
     */
    private void setupDetailViews() {

        // Asynchronous, so the coin text and rewardPoints are filled in later; the rest of this
        // method does not wait for it.
        fetchRewardPoints();
        dayPerRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The extra must be present: the lines that follow dereference doubtPlan without a null
        // check.
        doubtPlan = (DoubtPlans) getIntent().getSerializableExtra("doubt_plan_data");
        doubtTitleTV.setText(doubtPlan.getTitle());
        descTV.setText(doubtPlan.getShortDesc());
        subjectTV.setText(CommonUtils.newBuilder("Subject :- ").append(doubtPlan.getSubjects()).toString());
        ((com.koushikdutta.ion.builder.Builders.IV.F) Ion.with(doubtLogo)
                .error(R.mipmap.default_pic))
                .load(doubtPlan.getImage());
        titleToolbar.setText(R.string.details);

        // Spinner positions match the list indexes one to one, so onItemSelected can look up the
        // chosen PriceInfo by position.
        final List<PriceInfo> priceInfos = doubtPlan.getPriceInfo();
        final List<String> days=new ArrayList<>();
        for(PriceInfo priceInfo:priceInfos){
            days.add(priceInfo.getValidityDays()+"  Days"  );
        }
        final ArrayAdapter<String> dayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, days);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daysSp.setAdapter(dayAdapter);
        // Android calls this for the initial selection once the spinner lays out, so the first
        // period's prices show without any user action.
        daysSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                final PriceInfo priceInfo1 = priceInfos.get(pos);
                doubtsPerPrices = priceInfo1.getDoubtsPerPrice();
                daysPriceRVAdapter = new DoubtsPerPriceAdapter(DoubtsDetailActivity.this, doubtsPerPrices);
                dayPerRV.setAdapter(daysPriceRVAdapter);
                daysPriceTV.setText(getResources().getString(R.string.rs_new) + " " + priceInfo1.getMrp());
                packagePrice.setText(getResources().getString(R.string.rs_new) + " " + priceInfo1.getMrp());
                // Choosing a period starts the price over at its MRP. For example, an MRP of "500"
                // sets both the payable and the base amount to 500 and hides any earlier add-on
                // row.
                finalPriceValue = priceInfo1.getMrp();
                priceValueWitoutPlan = priceInfo1.getMrp();
                txtGrandTotalValue.setText(String.format("%s %s", getString(R.string.rs), priceInfo1.getMrp()));
                // The add-on row stays hidden until showSelectedPrice is called for the new
                // period.
                doubtPriceLL.setVisibility(View.GONE);
                doubtPlanID=priceInfo1.getDoubtPlanId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    // Returns "<points redeemed>,<rupee value>"
    private String computeRedeemAmount() {

        // Example with conversion_rate "0.1", 250 coins and a total of 499. The rate becomes 10
        // coins a rupee, 250 / 10 gives 25 rupees, and 25 ≤ 499, so the result is "250,25" with 0
        // coins left.
        int rewardPoints1 = 0;
        int coinsRemeemed = 0;

        if (rewardPoints == null) return "0,0"; // no rewards answer: nothing to redeem
        // conversion_rate is rupees a coin ("1 coin = 0.1 Rs"), as the course invoice reads it: here, coins a rupee
        int conversionRate = (int) Math.round(1 / Double.parseDouble(rewardPoints.getConversion_rate()));
        rewardPoints1 = Integer.parseInt(rewardPoints.getReward_points());

        // Integer division drops any part-rupee; with 10 coins a rupee, 257 coins give 25 rupees.
        int equivalentRupee = rewardPoints1 / conversionRate;

        // Caps the discount at the payable amount. With 250 coins and a total of 20, the discount
        // is 20 rupees and 200 coins are used, leaving 50 coins in the displayed balance.
        if (equivalentRupee > Integer.parseInt(finalPriceValue)) {
            equivalentRupee = Integer.parseInt(finalPriceValue);
            coinsRemeemed = Integer.parseInt(finalPriceValue) * conversionRate;
        } else {
            usableCoins=equivalentRupee;
            // Uses only whole multiples of the rate, so the coins spent match the rupees given
            // exactly: 257 coins at 10 a rupee spend 250.
            coinsRemeemed = rewardPoints1 - (rewardPoints1 % conversionRate);
        }

        // Only the on-screen balance shows the coins left over; the stored rewardPoints stay
        // unchanged, and unredeeming shows the full balance again.
        int remainingPoint = rewardPoints1 - coinsRemeemed;
        coinsTextTV.setText(String.format("You currently have %s coins\n(1 coin = %s %s)", remainingPoint, rewardPoints.getConversion_rate(), getString(R.string.rs)));
        return String.valueOf(coinsRemeemed) + "," + String.valueOf(equivalentRupee);

    }

    /**
     * Called by the add-on list adapter when an option is tapped. Sets the total to the period's
     * MRP plus the option price, so 500 + 100 shows 600.
     */
    public void showSelectedPrice(DoubtsPerPrice price) {

        // The button label is the only record of whether coins are redeemed right now.
        boolean wasRedeemed = !redeemCoins.getText().toString().equalsIgnoreCase(getString(R.string.redeem));
        // Undoes the active redemption against the old total before the total is replaced.
        // Otherwise the restored rupees would be added to the new total.
        if (wasRedeemed) redeemPoints();
        doubtPriceLL.setVisibility(View.VISIBLE);
        doubtPriceText.setText(price.getNoOfDoubts() + " doubt/day");
        doubtPriceValue.setText(CommonUtils.newBuilder("Rs ").append(price.getPrice()).toString());
        // Both prices must be whole-number strings because they are parsed with Integer.parseInt.
        int mainPlanPrice = Integer.parseInt(priceValueWitoutPlan);
        int planPrice = Integer.parseInt(price.getPrice());

        String grandTotal = String.valueOf(mainPlanPrice + planPrice);
        txtGrandTotalValue.setText(String.format("%s %s", getString(R.string.rs), grandTotal));

        // Only the chosen add-on is kept, and it is what the payment-initialize request sends.
        doubtsPerPrices = Collections.singletonList(price);
        finalPriceValue = grandTotal;
        // Redeems again against the new total, so the discount is capped against the new total and
        // not the old one.
        if (wasRedeemed) redeemPoints();
    }

    /**
     * Builds the order from values that earlier steps stored in AppPreferences. It must run only
     * after requestPaytmChecksum has stored a checksum for this same order and amount.
     */
    private void launchPaytmSdk() {
        PaytmPGService paytmService = PaytmPGService.getStagingService();
        LinkedHashMap<String, String> txnRequestParams = new LinkedHashMap<>();

        txnRequestParams.put("MID", "YOUR_PAYTM_MID");
        // Set by initializeCoursePayment from the server's answer; it is also the order id the
        // checksum was generated for.
        txnRequestParams.put("ORDER_ID", AppPreferences.getInstance().getString("pre_transaction_id"));
        txnRequestParams.put("CUST_ID", AppPreferences.getInstance().getUser().getId());
        txnRequestParams.put("INDUSTRY_TYPE_ID", "PrivateEducation");
        txnRequestParams.put("CHANNEL_ID", "WAP");
        // Must equal the amount sent to the checksum request, so finalPriceValue must not change
        // between the two calls.
        txnRequestParams.put("TXN_AMOUNT", finalPriceValue);
        txnRequestParams.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        txnRequestParams.put("CALLBACK_URL", "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=" + AppPreferences.getInstance().getString("pre_transaction_id"));
        // Stored by requestPaytmChecksum just before this method is called.
        txnRequestParams.put("CHECKSUMHASH", AppPreferences.getInstance().getString("checksumhash"));

        PaytmOrder paytmOrder = new com.paytm.pgsdk.PaytmOrder(txnRequestParams);

        // The order must be initialized before startPaymentTransaction opens the payment screen.
        paytmService.initialize(paytmOrder, null);
        paytmService.startPaymentTransaction(this,  true, true, new com.paytm.pgsdk.PaytmPaymentTransactionCallback() {
            @Override
            public void networkNotAvailable() {

            }

            @Override
            public void onTransactionResponse(Bundle response) {
                String message = "Payment Transaction : " + response ;
                String statusMessage = response.getString("STATUS");

                // Only success and failure are handled. On success the gateway's transaction id is
                // stored as post_transaction_id; on failure its RESPMSG is shown. Other statuses
                // do nothing.
                switch (statusMessage) {
                    case "TXN_SUCCESS":
                        AppPreferences.getInstance().putString("post_transaction_id", response.getString("TXNID"));
                        break;
                    case "TXN_FAILURE":
                        Toast.makeText(DoubtsDetailActivity.this, response.getString("RESPMSG"), Toast.LENGTH_SHORT).show();
                        String responseMessage = response.getString("RESPMSG");
                        break;
                }
            }

            @Override
            public void onBackPressedCancelTransaction() {

            }

            @Override
            public void onErrorLoadingWebPage(int inErrorCode, String inErrorMessage, String inFailingUrl) {

            }

            @Override
            public void clientAuthenticationFailed(String msg) {

            }

            @Override
            public void someUIErrorOccurred(String msg) {

            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle response) {
                Toast.makeText(DoubtsDetailActivity.this, "Payment Transaction Failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Two-step toggle. If the coupon status row is hidden, the first tap reveals it and empties
     * couponCode; once it is visible, each tap opens the coupon dialog.
     */
    @OnClick(R.id.btnApplyCoupon)
    public void applyCoupon() {
        // A payable amount of "0" leaves nothing to discount, so a toast is shown instead.
        if (!finalPriceValue.equals("0")) {
            if (txtCouponStatus.getVisibility() == View.VISIBLE)
                showCouponDialog();
            else {
                txtCouponStatus.setVisibility(View.VISIBLE);
                couponCode = "";
            }
        } else {
            Toast.makeText(this, "Course have already at the lower Price", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds a borderless dialog with no title that closes on an outside tap. Only a non-empty
     * entry goes on to the coupon request.
     */
    private void showCouponDialog() {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_coupon, null, false);
        final Dialog deleteFilterDialog = new Dialog(this);
        deleteFilterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteFilterDialog.setCanceledOnTouchOutside(true);
        deleteFilterDialog.setContentView(view);
        deleteFilterDialog.show();

        final EditText couponEditText = (EditText) view.findViewById(R.id.writeCouponET);

        final Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
        final Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        couponEditText.setPadding(10, 0, 0, 30);

        btn_submit.setTag(R.id.questions, deleteFilterDialog);
        btn_submit.setTag(R.id.optionsAns, view);

        btn_cancel.setTag(deleteFilterDialog);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field keeps the dialog open and shows a prompt instead.
                if (!TextUtils.isEmpty(couponEditText.getText().toString())) {
                    couponCode = couponEditText.getText().toString();
                    applyCouponCode();
                    deleteFilterDialog.dismiss();
                } else
                    AppUtils2.showToast(DoubtsDetailActivity.this, "Enter coupon code to get Discount", 1);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFilterDialog.dismiss();
            }
        });


    }

    /**
     * Sends user id, plan id and coupon code after checking for a network connection. Any body
     * received is parsed into a JSONObject, and a parse failure is only logged.
     */
    private void applyCouponCode() {
        if (AppUtils2.isNetworkAvailable(this)) {
            progressDialog.show();
            WebInterface apiService = ApiClient.createService(WebInterface.class);

            // couponCode has already been set by the dialog's submit handler before this runs.
            apiService.API_APPLY_COUPON_CODE(CommonUtils.getUserId(), doubtPlan.getId(), couponCode).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.hide();
                    Toast.makeText(DoubtsDetailActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.hide();
                    Gson gson = new Gson();
                    JSONObject jsonObject = null;
                    if (response.body() != null) {
                        JsonElement base = response.body();
                        try {
                            jsonObject = new JSONObject(base.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

    }

    /**
     * Asks for confirmation first. Yes picks the free or paid path from the current
     * finalPriceValue; No only closes the dialog.
     */
    @OnClick(R.id.paynowBT)
    public void payNow() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.pay_for_doubt_plan))
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The check is made when Yes is tapped, so any redemption or add-on change
                        // made before then counts.
                        if (!finalPriceValue.equals("0")) {
                            initializeCoursePayment();
                        } else {
                            makeFreeCourseTransaction();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        // The message view exists only after show(), which is why the font is set here and not on
        // the builder.
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        Typeface Typeface = ResourcesCompat.getFont(this, R.font.lato_semibold);
        textView.setTypeface(Typeface);

    }

    /**
     * Toggles on the button label. Redeem subtracts the coin value from finalPriceValue and
     * switches the label to unredeem. Unredeem adds the same value back from redeemInfo and sets
     * redeemPoints to "0".
     */
    @OnClick(R.id.reddemCoinsBtn)
    public void redeemPoints() {
        // Also called twice by showSelectedPrice to undo and then repeat a redemption around a
        // total change.
        if (redeemCoins.getText().toString().equalsIgnoreCase(getString(R.string.redeem))) {
            if (!finalPriceValue.equals("0")) {
                redeemInfo = computeRedeemAmount();
                String rupee = redeemInfo.split(",")[1];
                // A zero discount happens when rewardPoints is still null or the balance is below
                // one rupee's worth of coins; the label stays unchanged.
                if (rupee.equals("0")) {
                    coinsRedeemTB.setVisibility(View.GONE);
                    Toast.makeText(this, getString(R.string.you_do_not_have_enough_point), Toast.LENGTH_SHORT).show();
                    return;
                } else if (redeemInfo.contains(",")) {
                    coinsRedeemTB.setVisibility(View.VISIBLE);
                    coinRedeemTV.setText(String.format("%s (%s)", getString(R.string.coins_redeemed), redeemInfo.split(",")[0]));
                    coinRedeemValue.setText(String.format("- %s %s", getString(R.string.rs), redeemInfo.split(",")[1]));
                    // Example: a total of 600 with redeemInfo "250,25" becomes 575, and 250 coins
                    // are recorded for the payment request.
                    int grandTotal = Integer.parseInt(finalPriceValue);
                    int rewardValue = Integer.parseInt(redeemInfo.split(",")[1]);
                    finalPriceValue = String.valueOf(grandTotal - rewardValue);
                    txtGrandTotalValue.setText(String.format("%s %s", getString(R.string.rs), finalPriceValue));
                    redeemPoints = redeemInfo.split(",")[0];
                    redeemCoins.setText(R.string.unredeem);

                }
            } else {
                Toast.makeText(this, getString(R.string.course_have_already_at_low_price), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Restores the full coin balance text from rewardPoints, since computeRedeemAmount had
            // shown only the leftover coins.
            coinsRedeemTB.setVisibility(View.GONE);
            String rupee = redeemInfo.split(",")[1];
            redeemCoins.setText(R.string.redeem);
            coinsTextTV.setText(String.format("You currently have %s coins\n(1 coin = %s %s)", rewardPoints.getReward_points(), rewardPoints.getConversion_rate(), getString(R.string.rs)));
            // Adds back the rupees from the last redemption: 575 + 25 gives 600 again.
            int grandTotal = Integer.parseInt(finalPriceValue);
            int rewardValue = Integer.parseInt(redeemInfo.split(",")[1]);
            finalPriceValue = String.valueOf(grandTotal + rewardValue);
            redeemPoints = "0";
            txtGrandTotalValue.setText(String.format("%s %s", getString(R.string.rs), finalPriceValue));
        }
    }

    /**
     * Second step of the paid path. It posts the same merchant, order, amount and callback values
     * that launchPaytmSdk will send, so the returned checksum matches that order.
     */
    private void requestPaytmChecksum() {
        if (AppUtils2.isNetworkAvailable(this)) {
            progressDialog.show();
            WebInterface apiService = ApiClient.createService(WebInterface.class);

            String url = String.format("https://portal.example/Paytm/generateChecksum.php?SERVER=%s", "LIVE");
            // The order id passed here was stored by initializeCoursePayment just before this
            // call.
            apiService.API_GET_CHECKSUM_FOR_PAYTM(url, "YOUR_PAYTM_MID",
                    AppPreferences.getInstance().getString("pre_transaction_id"),
                    "PrivateEducation", CommonUtils.getUserId(), "WAP",
                    finalPriceValue, "YOUR_PAYTM_WEBSITE", CommonUtils.newBuilder("https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=").append(AppPreferences.getInstance().getString("pre_transaction_id")).toString()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.hide();
                    Toast.makeText(DoubtsDetailActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.hide();
                    Gson gson = new Gson();
                    JSONObject jsonObject = null;
                    if (response.body() != null) {
                        JsonElement base = response.body();
                        try {
                            jsonObject = new JSONObject(base.toString());
                            // Only a response with CHECKSUMHASH continues to the SDK. The hash is
                            // stored first because launchPaytmSdk reads it from AppPreferences.
                            if (jsonObject.has("CHECKSUMHASH")) {
                                AppPreferences.getInstance().putString("checksumhash", jsonObject.getString("CHECKSUMHASH"));
                                launchPaytmSdk();
                            } else {
                                // Without a hash, the response's auth_code goes to SessionUtils
                                // and its message to showServerMessage.
                                SessionUtils.handleSessionCode(DoubtsDetailActivity.this, jsonObject.optString("auth_code"));
                                showServerMessage(jsonObject.optString("message"),"https://portal.example/Paytm/generateChecksum.php?SERVER=%s");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }


            });

        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }


    public void showServerMessage(String message, String url) {


    }


    /**
     * Loads the user's coin balance and conversion rate into rewardPoints, which
     * computeRedeemAmount depends on. A missing body or a parse error leaves rewardPoints
     * unchanged.
     */
    private void fetchRewardPoints() {
        if (AppUtils2.isNetworkAvailable(this)) {
            progressDialog.show();
            WebInterface apiService = ApiClient.createService(WebInterface.class);

            apiService.API_GET_REWARD_POINTS(AppPreferences.getInstance().getUser().getId()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.hide();
                    Toast.makeText(DoubtsDetailActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.hide();
                    Gson gson = new Gson();
                    JSONObject jsonObject = null;
                    if (response.body() != null) {
                        JsonElement base = response.body();
                        try {
                            jsonObject = new JSONObject(base.toString());

                            // optBoolean reads a missing or non-boolean status as false, so such
                            // answers take the branch that follows.
                            if (jsonObject.optBoolean("status")) {
                                Gson jsonParser=new Gson();
                                // The "data" object is mapped onto MyRewardPoints by Gson, and its
                                // balance and rate are shown right away.
                                rewardPoints=jsonParser.fromJson(jsonObject.optJSONObject("data").toString(),MyRewardPoints.class);
                                coinsTextTV.setText(String.format("You currently have %s coins\n(1 coin = %s %s)", rewardPoints.getReward_points(), rewardPoints.getConversion_rate(), getString(R.string.rs)));
                            } else if (!jsonObject.optBoolean("status")) {
                                SessionUtils.handleSessionCode(DoubtsDetailActivity.this, jsonObject.optString("auth_code"));
                                if (rewardPoints != null)
                                    coinsTextTV.setText(String.format("You currently have %s coins\n(1 coin = %s %s)", 0, rewardPoints.getConversion_rate(), getString(R.string.rs)));
                            } else {
                                showServerMessage(jsonObject.optString("message"), "https://portal.example/index.php/api/doubt_plan/get_plans");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * First step of the paid path. It sends the plan, the chosen period, the add-on, the redeemed
     * coins and the payable amount.
     */
    private void initializeCoursePayment() {
        if (AppUtils2.isNetworkAvailable(this)) {
            progressDialog.show();
            WebInterface apiService = ApiClient.createService(WebInterface.class);

            // redeemPoints and finalPriceValue must reflect the same redemption state, because the
            // server receives both.
            apiService.API_INITIALIZE_COURSE_PAYMENT(CommonUtils.getUserId(), doubtPlan.getId(), doubtPlanID, "2", "1", "1", String.valueOf(doubtsPerPrices), redeemPoints, finalPriceValue, "").enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.hide();
                    Toast.makeText(DoubtsDetailActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.hide();
                    Gson gson = new Gson();
                    JSONObject jsonObject = null;
                    if (response.body() != null) {
                        JsonElement base = response.body();
                        try {
                            jsonObject = new JSONObject(base.toString());

                            // optString turns a JSON boolean true into "true", so a status sent as
                            // a boolean or as a string both pass.
                            if (jsonObject.optString("status").equals("true")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                // Stored for both the checksum request and the SDK order, which
                                // read it back from AppPreferences.
                                AppPreferences.getInstance().putString("pre_transaction_id", jsonObject1.optString("pre_transaction_id"));

                                // Starts the checksum request only once the order id exists;
                                // calling it earlier would send an old or empty id.
                                requestPaytmChecksum();
                            } else {
                                showServerMessage(jsonObject.optString("message"), "https://portal.example/index.php/api/payment/initialize_transaction");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs when the payable amount is "0". It registers the plan without going through the payment
     * gateway.
     */
    private void makeFreeCourseTransaction() {
        if (AppUtils2.isNetworkAvailable(this)) {
            progressDialog.show();
            WebInterface apiService = ApiClient.createService(WebInterface.class);

            // Sends the selected period's id and the plan id; no amount or coin count is included.
            apiService.API_MAKE_FREE_COURSE_TRANSACTION(CommonUtils.getUserId(), doubtPlanID, "2", doubtPlan.getId()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.hide();
                    Toast.makeText(DoubtsDetailActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.hide();
                    Gson gson = new Gson();
                    JSONObject jsonObject = null;
                    if (response.body() != null) {
                        JsonElement base = response.body();
                        try {
                            jsonObject = new JSONObject(base.toString());

                            // On success the is_payment_done flag is set before CourseActivity
                            // opens on its "My Courses" tab.
                            if (jsonObject.optString("status").equals("true")) {
                                Intent intent = new Intent(DoubtsDetailActivity.this, CourseActivity.class);
                                intent.putExtra("frag_type", "My Courses");
                                AppPreferences.getInstance().putBoolean("is_payment_done", true);
                                startActivity(intent);
                            } else {
                                SessionUtils.handleSessionCode(DoubtsDetailActivity.this, jsonObject.optString("auth_code"));
                                showServerMessage(jsonObject.optString("message"), "https://portal.example/index.php/api/courses/Course/free_course_transaction");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }
}

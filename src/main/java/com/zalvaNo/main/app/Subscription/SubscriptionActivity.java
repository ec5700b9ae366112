/*
 * Loads subscription data for the current user with Retrofit and parses its "data" object with
 * Gson into SubscriptionData. From that it fills three lists: a benefit table built from the
 * titles and the first three groups' values, the plans of one group, and the FAQs. Three tiles
 * select group 0, 1 or 2; each one swaps its selected and unselected views and rebuilds the plan
 * list. Taps do nothing until a successful response sets planResponse. The price panel shows group
 * 0's first plan as a struck-through original price, a discounted price and a validity in days.
 */
package com.zalvaNo.main.app.Subscription;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.course.holder.LoadingDialog;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.subscription.BenefitItem;
import app.subscription.BenefitsAdapter;
import app.subscription.FaqAdapter;
import app.subscription.SubscriptionAdapter;
import app.subscription.model.SubscriptionData;
import app.subscription.model.SubscriptionPlan;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import app.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionActivity extends AppCompatActivity {

    /**
     * Holds this activity once onCreate runs; it serves as the Context for the dialog, adapters,
     * layout managers and toasts.
     */
    public Activity context;

    public RecyclerView benefitRecycler, planRecycler, faqRecycler;

    public LoadingDialog progressDialog;

    /**
     * Stays null until a response with status "true" is parsed. Every tile listener returns early
     * while it is null.
     */
    public SubscriptionData planResponse;
    public List<String> benefitTitles = new ArrayList<>();
    public List<String> planValues = new ArrayList<>();
    public List<String> planSubtitles = new ArrayList<>();
    public List<String> planIcons = new ArrayList<>();
    public List<BenefitItem> benefitItems = new ArrayList<>();
    public BenefitItem benefitData;

    public RelativeLayout unlockZalvanoLayout, unselectedUnlockLayout, selectedUnlockLayout;
    public RelativeLayout liveLayout, unselectedLiveLayout, selectedLiveLayout;
    public RelativeLayout unlimitedLayout, unselectedUnlimitedLayout, selectedUnlimitedLayout;
    public List<SubscriptionPlan> planFeatures = new ArrayList<>();
    /**
     * Set to "0", "1" or "2" by the tile that was tapped, and empty before any tap.
     */
    public String selectedPlanType ="";

    public TextView cutMrpText, priceText, validityText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        context = SubscriptionActivity.this;
        // Not cancelable, so the user cannot dismiss the loading dialog while the request runs.
        progressDialog = new LoadingDialog(context);
        progressDialog.setCancelable(false);
        benefitRecycler = findViewById(R.id.recycler_benefit);
        planRecycler = findViewById(R.id.recycler_plan);

        unlockZalvanoLayout = findViewById(R.id.rl_zalvano_unlock);
        unselectedUnlockLayout = findViewById(R.id.rl_unselected_unlock);
        selectedUnlockLayout = findViewById(R.id.rl_selected_unlock);
        cutMrpText = findViewById(R.id.tv_cut_mrp);
        priceText = findViewById(R.id.tv_price);
        validityText = findViewById(R.id.tv_validity);

        liveLayout = findViewById(R.id.rl_zalvano_live);
        unselectedLiveLayout = findViewById(R.id.rl_unslected_live);
        selectedLiveLayout = findViewById(R.id.rl_live_slected);

        unlimitedLayout = findViewById(R.id.rl_zalvano_unlimited);
        unselectedUnlimitedLayout = findViewById(R.id.rl_unselected_unlimited);
        selectedUnlimitedLayout = findViewById(R.id.rl_selected_unlimited);

        faqRecycler = findViewById(R.id.recycler_faq);


        unlockZalvanoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (planResponse == null) {
                    return;
                }
                // The tapped tile shows its selected view and the other two tiles go back to their
                // unselected views. The plan list is then rebuilt from group 0.
                if (!unlockZalvanoLayout.isSelected()) {
                    selectedPlanType = "0";
                    selectedUnlockLayout.setVisibility(View.VISIBLE);
                    unselectedUnlockLayout.setVisibility(View.GONE);

                    unselectedLiveLayout.setVisibility(View.VISIBLE);
                    selectedLiveLayout.setVisibility(View.GONE);

                    unselectedUnlimitedLayout.setVisibility(View.VISIBLE);
                    selectedUnlimitedLayout.setVisibility(View.GONE);

                    // A fresh list is assigned on each tap, so the new group's plans replace the
                    // previous group's plans instead of adding to them.
                    planFeatures = new ArrayList<>();
                    // planResponse is null until the request succeeds, so taps before then
                    // return early above.
                    planFeatures.addAll(planResponse.getGroups().get(0).getPlans());

                    planRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    planRecycler.setAdapter(new SubscriptionAdapter(context, planFeatures));
                } else {
                    unselectedUnlockLayout.setVisibility(View.GONE);
                }
            }
        });

        liveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (planResponse == null) {
                    return;
                }
                if (!liveLayout.isSelected()) {
                    selectedPlanType = "1";
                    selectedUnlockLayout.setVisibility(View.GONE);
                    unselectedUnlockLayout.setVisibility(View.VISIBLE);

                    unselectedLiveLayout.setVisibility(View.GONE);
                    selectedLiveLayout.setVisibility(View.VISIBLE);

                    unselectedUnlimitedLayout.setVisibility(View.VISIBLE);
                    selectedUnlimitedLayout.setVisibility(View.GONE);

                    planFeatures = new ArrayList<>();
                    // Reaching group index 1 (and index 2 below) requires getGroups to hold at
                    // least three entries. With fewer, get throws IndexOutOfBoundsException on the
                    // tap.
                    planFeatures.addAll(planResponse.getGroups().get(1).getPlans());

                    planRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    planRecycler.setAdapter(new SubscriptionAdapter(context, planFeatures));
                } else {
                    unselectedLiveLayout.setVisibility(View.GONE);

                }
            }
        });

        unlimitedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (planResponse == null) {
                    return;
                }
                if (!unlimitedLayout.isSelected()) {
                    // This tile maps to group 2 and sets the plan type to "2".
                    selectedPlanType = "2";
                    selectedUnlockLayout.setVisibility(View.GONE);
                    unselectedUnlockLayout.setVisibility(View.VISIBLE);

                    unselectedLiveLayout.setVisibility(View.VISIBLE);
                    selectedLiveLayout.setVisibility(View.GONE);

                    unselectedUnlimitedLayout.setVisibility(View.GONE);
                    selectedUnlimitedLayout.setVisibility(View.VISIBLE);

                    planFeatures = new ArrayList<>();
                    planFeatures.addAll(planResponse.getGroups().get(2).getPlans());

                    planRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    planRecycler.setAdapter(new SubscriptionAdapter(context, planFeatures));
                } else {
                    unselectedUnlimitedLayout.setVisibility(View.GONE);

                }
            }
        });

        fetchSubscriptionPlans();
    }

    private void fetchSubscriptionPlans() {
        // When offline no request is sent and a retry toast is shown instead. hideProgress checks
        // isShowing, so calling it here without a visible dialog does nothing.
        if (AppUtils2.isNetworkAvailable(context)) {
            showProgress();
            // The request is keyed by the logged-in user's id, so getUser must return a user here.
            Call<JsonObject> headLineCall = ApiClient.createService(WebInterface.class).SUbscription_Plan(AppPreferences.getInstance().getUser().getId());
            // enqueue runs the call in the background. On Android, Retrofit delivers onResponse
            // and onFailure on the main thread, which is why the callbacks can update views
            // directly.
            headLineCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson gson = new Gson();
                    hideProgress();
                    // Retrofit returns a null body for non-2xx responses, and in that case only
                    // the progress dialog is hidden.
                    if (response.body() != null) {
                        JsonElement headlineResponse = response.body();
                        String strResponse = response.toString();
                        try {
                            // The Gson JsonObject is serialized and parsed again with org.json to
                            // read status and data.
                            JSONObject jsonObject = new JSONObject(headlineResponse.toString());
                            String status = jsonObject.optString("status");
                            // optString returns "" when status is missing and turns a boolean true
                            // into "true". A missing status therefore goes to the session branch,
                            // while true or "true" loads the plans.
                            if (status.equals("true")) {
                                JSONObject feeObject = jsonObject.getJSONObject("data");
                                planResponse = gson.fromJson(feeObject.toString(), SubscriptionData.class);
                                SubscriptionActivity.populatePlans(SubscriptionActivity.this, planResponse);

                                } else {
                                // Any other status passes auth_code (or "" if it is absent) to the
                                // session handler.
                                SessionUtils.handleSessionCode(context, jsonObject.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Throwable throwable = t;
                    // Network and conversion failures are passed to the shared failure handler
                    // with 0 as its third argument.
                    CommonUtils.handleFailure(throwable, context, 0);
                }
            });
        } else {
            hideProgress();
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Forwards to the given activity's renderPlans; the parameter named response is the activity
     * itself.
     */
    public static void populatePlans(SubscriptionActivity response, SubscriptionData planResponse) {
        response.renderPlans(planResponse);
    }

    private void renderPlans(SubscriptionData planResponse) {

        // Each title is one benefit row, and the comma-split values of groups 0, 1 and 2 fill
        // planValues, planSubtitles and planIcons as its columns. For example, titles [A, B] with
        // values "Yes,No", "Yes,Yes" and "No,Yes" give the items (A, Yes, Yes, No) and (B, No,
        // Yes, Yes). Each values string needs at least as many entries as there are titles. split
        // also drops trailing empty fields, so "Yes," yields only one entry. This method appends
        // to benefitTitles and benefitItems rather than replacing their contents.
        benefitTitles.addAll(planResponse.getTitles());
        String[] value0s = planResponse.getGroups().get(0).getValues().split(",");
        String[] value1s = planResponse.getGroups().get(1).getValues().split(",");
        String[] value2s = planResponse.getGroups().get(2).getValues().split(",");
        planValues = Arrays.asList(value0s);
        planSubtitles = Arrays.asList(value1s);
        planIcons = Arrays.asList(value2s);
        for (int i = 0; i < benefitTitles.size(); i++) {
            BenefitItem benefitItem = new BenefitItem(benefitTitles.get(i), planValues.get(i), planSubtitles.get(i), planIcons.get(i));
            benefitItems.add(benefitItem);
        }

        String temp = String.valueOf(benefitItems.size());
        benefitRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        benefitRecycler.setAdapter(new BenefitsAdapter(context, benefitItems));

        // Before any tile is tapped, the plan list shows group 0. The get(0) below throws if group
        // 0 has no plans.
        planFeatures = new ArrayList<>();
        planFeatures.addAll(planResponse.getGroups().get(0).getPlans());

        planRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        planRecycler.setAdapter(new SubscriptionAdapter(context, planFeatures));
        showPlanPrice(planResponse.getGroups().get(0).getPlans().get(0));


        faqRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        faqRecycler.setAdapter(new FaqAdapter(context, planResponse.getFaqs()));


    }

    /**
     * The isShowing check lets this run whether or not the dialog was ever shown.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Price and discount are parsed as doubles, so a non-numeric value throws
     * NumberFormatException. For example, price "1000" and discount "20" give 1000 - (1000 * 20) /
     * 100 = 800.0. That is shown as the rs_new string followed by " 800.0", because the Double is
     * concatenated with its ".0".
     */
    public void showPlanPrice(SubscriptionPlan subscriptionPlan) {

        // BufferType.SPANNABLE makes getText return a Spannable, which the cast on the next line
        // relies on.
        cutMrpText.setText(String.format("%s %s", context.getResources().getString(R.string.rs_new), subscriptionPlan.getPrice()),
                TextView.BufferType.SPANNABLE);

        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        Spannable spannable = (Spannable) cutMrpText.getText();
        cutMrpText.setVisibility(View.VISIBLE);
        CommonUtils.applySpan(new String(subscriptionPlan.getPrice()), 2, spannable, strikethroughSpan, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Double priceInteger = Double.parseDouble(subscriptionPlan.getPrice());
        Double discountInteger = Double.parseDouble(subscriptionPlan.getDiscount());
        Double discountAmount = (priceInteger - (((priceInteger * discountInteger) / 100)));

        priceText.setText((context.getResources().getString(R.string.rs_new) + " " + discountAmount));

        // The result of toString is plain text, so no styling from newBuilder reaches the view.
        validityText.setText(CommonUtils.newBuilder("Validity for ").append(subscriptionPlan.getValidity()).append(" Days").toString());
    }

    /**
     * progressDialog is created in onCreate before fetchSubscriptionPlans calls this, so the null
     * check only matters for callers outside that path.
     */
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }
}

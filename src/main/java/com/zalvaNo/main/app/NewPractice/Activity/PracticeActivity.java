/*
 * Lists the signed-in user's practice categories in a two-column grid. onCreate binds the views,
 * sets the title from the "grid_title" preference and starts fetchPracticeList. That method checks
 * connectivity, shows the loading dialog and enqueues an asynchronous Retrofit call keyed by the
 * user id. The callback dismisses the dialog and parses the JSON body, mapping each "data" element
 * to a PracticeCategory through Gson. It then either attaches a new adapter or swaps the grid for
 * the no-data layout. Network failures go to a shared failure handler, and a missing connection
 * shows a long toast.
 */
package com.zalvaNo.main.app.NewPractice.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.LocaleUtils;
import app.course.holder.LoadingDialog;
import app.practice.PracticeCategory;
import app.practice.PracticeCategoryAdapter;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.common.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PracticeActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ImageView backButton;
    public LoadingDialog progressDialog;
    public Activity activity;
    public RelativeLayout noDataLayout;
    public TextView titleText;
    /**
     * Rebuilt from scratch on every response whose status is "true"; until such a response arrives
     * it stays null.
     */
    public ArrayList<PracticeCategory> practiceList;

    /**
     * Must be called only after onCreate has bound recyclerView, noDataLayout, activity and
     * progressDialog, since the callback touches all of them.
     */
    private void fetchPracticeList() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            // Both callback paths call hideProgress first, so the dialog shown here closes whether
            // the request succeeds or fails.
            showProgress();
            WebInterface webService = ApiClient.createService(WebInterface.class);
            // getUser() must return a non-null user here; the request is keyed only by that user's
            // id.
            Call<JsonObject> call = webService.API_PRACTICE_NEW(AppPreferences.getInstance().getUser().getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The dialog is dismissed before the body is inspected, so a null body closes
                    // it but leaves the grid and no-data views as they were.
                    hideProgress();
                    Gson jsonParser = new Gson();
                    if (response.body() != null) {
                        JsonElement apiResponse = response.body();
                        String responseStr = response.toString();


                        try {
                            // The Gson body is turned back into text and parsed with org.json, so
                            // that the status flag and data array can be read with optString and
                            // getJSONArray.
                            JSONObject jsonObject = new JSONObject(apiResponse.toString());
                            // optString returns an empty string for a missing key, so a response
                            // without "status" takes the no-data branch instead of throwing; only
                            // the exact text "true" counts as success.
                            if (jsonObject.optString("status").equals("true")) {
                                // getJSONArray throws JSONException when "data" is missing or not
                                // an array; the catch below only prints it, leaving the views
                                // unchanged.
                                JSONArray array = jsonObject.getJSONArray("data");
                                recyclerView.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                practiceList = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    // Each element is converted to text and bound to
                                    // PracticeCategory by Gson's field-name mapping; a data array
                                    // of three objects yields three grid cells.
                                    PracticeCategory category = new Gson().fromJson(object.toString(), PracticeCategory.class);
                                    practiceList.add(category);
                                }

                                // A "true" status with an empty data array still ends on the
                                // no-data layout, because this branch reverses the visibility set
                                // just above.
                                if (practiceList.size() > 0) {
                                    PracticeCategoryAdapter adapter = new PracticeCategoryAdapter(activity, practiceList);
                                    recyclerView.setAdapter(adapter);

                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            // Nothing was shown on this path; the isShowing check inside hideProgress makes the
            // call harmless.
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        String lang = AppPreferences.getInstance().getInt("language") == 2 ? "hi" : "en";
        // Same locale rule as the category screen: a stored value of 2 means Hindi, anything else
        // means English, and the wrapper is applied only above API 25.
        Context updatedContext = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ? LocaleUtils.wrapWithLocale(newBase, lang) : newBase;
        super.attachBaseContext(updatedContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);

        recyclerView = findViewById(R.id.recycler_practice);
        backButton = findViewById(R.id.ibt_toolbar_back);
        noDataLayout = findViewById(R.id.rl_no_data_found);
        titleText = findViewById(R.id.title);
        activity = PracticeActivity.this;

        progressDialog = new LoadingDialog(PracticeActivity.this);
        // Two columns, so the categories fill the grid two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleText.setText(AppPreferences.getInstance().getString("grid_title"));
        fetchPracticeList();
    }

    /**
     * Both checks together let any callback call this, even when the dialog was never created or
     * is already closed.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }
}

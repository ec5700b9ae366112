/*
 * Fetches all suggested tests for the stored user in a single unpaged request when the screen is
 * created, and shows them as a vertical list through a SuggestedTestAltAdapter. The adapter and a
 * fresh layout manager are attached only once the response holds at least one item. An
 * unsuccessful status or an empty list switches to the no-data layout instead. The load runs from
 * onCreate only, so returning to this screen does not refresh it.
 */
package com.zalvaNo.main.app.Home.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.CommonUtils;
import app.course.adapter2.ScholarshipTestAdapter;
import app.course.adapter2.SuggestedTestAltAdapter;
import app.testseries.model.Course2;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestedTestViewAllActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ImageView backButton;
    public TextView titleView;
    public Activity activity;
    public LinearLayoutManager layoutManager;
    public ScholarshipTestAdapter adapter;

    public int page = 1;
    public int pageSize = 10;
    public int firstVisibleItem;
    public int totalItemCount;
    public int visibleItemCount;
    public int previousTotal;
    private boolean loading = true;
    public String lastId;
    public RelativeLayout noDataLayout;
    /**
     * Filled only from the server response. Each successful response appends to it, and there is
     * one request per onCreate.
     */
    public ArrayList<Course2> suggestedTests = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggested_test_view_all);
        backButton = findViewById(R.id.ibt_toolbar_back);
        titleView = findViewById(R.id.title);
        noDataLayout = findViewById(R.id.rl_no_data_found);

        activity = this;
        recyclerView = findViewById(R.id.recycler_video);
        // The title is a fixed English string, not a string resource.
        titleView.setText("Suggested Tests");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Set here so the RecyclerView has a layout manager before any adapter arrives. A
        // non-empty response replaces it with a new one.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (suggestedTests.size() > 0) {
            suggestedTests.clear();
        }
        loadSuggestedTests();


    }

    private void loadSuggestedTests() {
        if (AppUtils2.isNetworkAvailable(activity)) {

            // The user id comes from AppPreferences, so a stored user is needed before this screen
            // opens.
            ApiClient.createService(WebInterface.class).API_GET_ALL_SUGGESTED(AppPreferences.getInstance().getUser().getId()).enqueue(new Callback<JsonObject>() {

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);

                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson parser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        JsonObject resp = response.body();
                        response.toString();

                        try {
                            JSONObject json = new JSONObject(resp.toString());
                            // Only the exact string "true" counts as success. Anything else takes
                            // the else branch below.
                            if (json.optString("status").equals("true")) {
                                recyclerView.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                JSONArray array = json.getJSONArray("data");


                                // Each array element is turned back into a JSON string and parsed
                                // by Gson into Course2, so field mapping follows Course2's field
                                // names.
                                for (int i = 0; i < array.length(); i++) {
                                    Course2 suggestedTest = parser.fromJson(array.get(i).toString(), Course2.class);
                                    suggestedTests.add(suggestedTest);
                                }

                                // The adapter is created here rather than in onCreate, so the list
                                // has no adapter at all until a non-empty result arrives.
                                if (suggestedTests.size() > 0) {
                                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                                    recyclerView.setLayoutManager(layoutManager);
                                    SuggestedTestAltAdapter scoreAdapter = new SuggestedTestAltAdapter(activity, suggestedTests);
                                    recyclerView.setAdapter(scoreAdapter);

                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }


                            } else {
                                recyclerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                // The auth_code is passed to SessionUtils on every non-success
                                // status, whatever the reason.
                                SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
                            }
                        } catch (JSONException e) {

                            // Parsing errors are only logged, leaving the views as they were last
                            // set.
                            e.printStackTrace();
                        }
                    }
                }
            });

        } else {
            // Without network, nothing is requested and the list stays without an adapter. Only
            // the toast tells the user.
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
}

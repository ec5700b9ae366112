/*
 * Shows a paged list of scholarship tests fetched from the server one page per request, appending
 * each page to scholarshipTests, which the ScholarshipTestAdapter reads directly. onResume starts
 * again from page 1 with an emptied list. The scroll listener asks for the next page when the last
 * row comes into view during a downward scroll. The loading flag links the two: the listener only
 * requests while it is true and clears it before requesting. The response or failure sets it
 * again, except that an empty page leaves it false, which stops further scroll-driven requests.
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
import app.testseries.model.TestSeries;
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

public class ScholarshipTestActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ImageView backButton;
    public TextView titleView;
    public Activity activity;
    public LinearLayoutManager layoutManager;
    public ScholarshipTestAdapter adapter;

    /**
     * The 1-based page number sent with each request. onResume resets it to 1, and each
     * scroll-triggered load raises it by one before calling.
     */
    public int page = 1;
    public int pageSize = 10;
    public int firstVisibleItem;
    public int totalItemCount;
    public int visibleItemCount;
    public int previousTotal;
    /**
     * Starts true so that the first scroll to the end can ask for more; it becomes false while a
     * page is being requested and once a page comes back empty.
     */
    private boolean loading = true;
    public String lastId;
    public RelativeLayout noDataLayout;
    /**
     * The adapter was constructed with this same list, so adding to it or clearing it, then
     * calling notifyDataSetChanged, is how the rows on screen change.
     */
    public ArrayList<TestSeries> scholarshipTests = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scholarship_test);
        backButton = findViewById(R.id.ibt_toolbar_back);
        titleView = findViewById(R.id.title);
        noDataLayout = findViewById(R.id.rl_no_data_found);

        activity = this;
        recyclerView = findViewById(R.id.recycler_video);
        titleView.setText(R.string.crack_and_earn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ScholarshipTestAdapter(activity, scholarshipTests);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }


            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // firstVisibleItem receives the number of attached child rows and visibleItemCount
                // the adapter position of the first visible row. Their sum equals the item count
                // exactly when the last row is on screen. Example: 10 items, with 4 rows shown
                // starting at position 6, gives 4 + 6 == 10.
                firstVisibleItem = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                visibleItemCount = linearLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    // dy > 0 limits this to downward scrolling, so a layout pass (dy of 0) or an
                    // upward scroll at the end does not trigger a load.
                    if ((firstVisibleItem + visibleItemCount == totalItemCount) && (dy > 0)) {

                        // only the last loaded item is looked at before the next page is requested
                        for (int i = 0; i < totalItemCount; i++) {
                            // page = ++page leaves page one higher, so 1 becomes 2. Because of the
                            // break, the loop body runs at most once, and only when totalItemCount
                            // is above zero.
                            page = ++page;
                            // With i at 0, this reads the last item, at index totalItemCount - 1.
                            lastId = scholarshipTests.get(totalItemCount - i - 1).getId();
                            break;
                        }
                        // Cleared before the request so that further onScrolled calls while the
                        // call is in flight do not send another page request.
                        loading = false;
                        loadScholarshipTests();
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        // Clearing and notifying before the load keeps rows from a previous visit from appearing
        // twice when the list is fetched again from page 1.
        if (scholarshipTests.size() > 0) {
            scholarshipTests.clear();
            adapter.notifyDataSetChanged();
        }
        loadScholarshipTests();
    }

    private void loadScholarshipTests() {
        if (AppUtils2.isNetworkAvailable(activity)) {

            // The call is queued asynchronously. Retrofit delivers onResponse and onFailure on the
            // Android main thread, so the callbacks touch views directly.
            ApiClient.createService(WebInterface.class).API_SCHOLAR_TEST(CommonUtils.getUserId(),String.valueOf(page)).enqueue(new Callback<JsonObject>() {

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Setting loading back to true lets the next scroll to the end send another
                    // request.
                    loading = true;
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
                            if (!json.optString("status").equals("true")) {
                                recyclerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                JSONArray array = json.getJSONArray("data");

                                // A non-empty page is appended after the rows already shown and
                                // re-opens loading. An empty page leaves loading false, so
                                // scrolling stops asking for pages.
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        TestSeries scholarshipTest = parser.fromJson(array.get(i).toString(), TestSeries.class);
                                        scholarshipTests.add(scholarshipTest);
                                    }
                                    loading = true;
                                    adapter.notifyDataSetChanged();
                                } else {
                                    loading = false;

                                }


                            }
                        } catch (JSONException e) {

                            // A malformed body or a missing "data" array is only logged. The views
                            // keep whatever visibility was set just before.
                            e.printStackTrace();
                        }
                    }
                }
            });

        } else {
            // With no network, no request is made. Loading is set true so that a later scroll can
            // try again, and the toast asks the user to retry.
            loading = true;
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

}

/*
 * Loads the user's notifications into a vertical list. fetchNotifications first records the app
 * version code in preferences, then picks the category id to query. When the "check_from_firebase"
 * flag is "1", it uses "Main_cat_id_for_noti_from_firebase" and resets the flag to "0"; otherwise
 * it uses "Main_cat_id_for_noti". Both branches enqueue the same request and handle the response
 * the same way: a "true" status refills notificationList from "data", while any other status goes
 * to the session handler. updateList then attaches the adapter. The loading dialog cannot be
 * cancelled and is dismissed in each callback and again in onDestroy.
 */
package com.zalvaNo.main.app.Notification;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.NotificationAdapter;
import app.course.holder.LoadingDialog;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.NotificationResponse;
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

public class NotificationActivity extends AppCompatActivity {

    public RecyclerView recyclerView, upperRecyclerView;
    /**
     * Created once in onCreate, then cleared and refilled on each successful response, so it must
     * exist before fetchNotifications runs.
     */
    public ArrayList<NotificationResponse> notificationList;
    public LoadingDialog progressDialog;
    /**
     * Passed as the second argument of the notification request; this class itself leaves it as
     * the empty string.
     */
    public String userId = "";
    public Activity activity;

    private void fetchNotifications() {
        // The version code is written to preferences here and read straight back a few lines below
        // to form a string.
        int versioncode = AppUtils2.getVersionCode(activity);
        AppPreferences.getInstance().putInt("version_code", versioncode);
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgress();

            String uid = AppPreferences.getInstance().getUser().getId();
            String org_id = CommonUtils.getUserId();

            String versionCustomerId = String.valueOf(AppPreferences.getInstance().getInt("version_code"));

            WebInterface service = ApiClient.createService(WebInterface.class);
            // The null check before equalsIgnoreCase prevents a NullPointerException when the flag
            // was never stored; a stored "1" selects the firebase category id.
            if (AppPreferences.getInstance().getString("check_from_firebase") != null && AppPreferences.getInstance().getString("check_from_firebase").equalsIgnoreCase("1")) {
                Call<JsonObject> call = service.API_GET_USER_NOTIFICATIONS(org_id, userId, AppPreferences.getInstance().getString("Main_cat_id_for_noti_from_firebase"));
                // The flag is reset as soon as the call is built, before any response arrives, so
                // the firebase category is used for only one fetch, even if this request fails.
                AppPreferences.getInstance().putString("check_from_firebase", "0");
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        hideProgress();
                        Gson jsonParser = new Gson();
                        if (response.body() != null) {
                            JsonElement apiResponse = response.body();
                            String responseStr = apiResponse.toString();

                            try {
                                JSONObject jsonObject = new JSONObject(apiResponse.toString());
                                if (jsonObject.optString("status").equals("true")) {
                                    JSONArray array = jsonObject.getJSONArray("data");
                                    // Clearing before adding makes a repeated fetch replace
                                    // entries rather than duplicate them; two fetches of five
                                    // items leave five, not ten.
                                    notificationList.clear();
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.getJSONObject(i);
                                            NotificationResponse notification = jsonParser.fromJson(object.toString(), NotificationResponse.class);

                                            notificationList.add(notification);
                                        }
                                    }
                                } else {
                                    // optString gives empty strings for a missing auth_code or
                                    // message, so the session handler receives non-null values.
                                    SessionUtils.handleSessionCodeWithMessage(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"));
                                }
                                // Runs on both status paths, so a non-true status still redraws
                                // from whatever the list currently holds.
                                updateList();
                            } catch (JSONException e) {
                                // A bad "data" value or element lands here and skips updateList,
                                // so the adapter shown before stays in place.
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
                // Same request and response handling as the branch above; only the preference key
                // for the category id differs, and the flag is left untouched.
                Call<JsonObject> call = service.API_GET_USER_NOTIFICATIONS(org_id, userId, AppPreferences.getInstance().getString("Main_cat_id_for_noti"));
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        hideProgress();
                        Gson jsonParser = new Gson();
                        if (response.body() != null) {
                            JsonElement apiResponse = response.body();
                            String responseStr = apiResponse.toString();

                            try {
                                JSONObject jsonObject = new JSONObject(apiResponse.toString());
                                if (jsonObject.optString("status").equals("true")) {
                                    JSONArray array = jsonObject.getJSONArray("data");
                                    notificationList.clear();
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.getJSONObject(i);
                                            NotificationResponse notification = jsonParser.fromJson(object.toString(), NotificationResponse.class);

                                            notificationList.add(notification);
                                        }
                                    }
                                } else {
                                    SessionUtils.handleSessionCodeWithMessage(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"));
                                }
                                updateList();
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

            }
        } else {
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a fresh adapter on every call rather than notifying an existing one; when the list is
     * empty, no adapter is set.
     */
    public void updateList() {
        if (notificationList.size() > 0) {
            NotificationAdapter adapter = new NotificationAdapter(notificationList, activity, NotificationActivity.this);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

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


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        upperRecyclerView = findViewById(R.id.uppr_list);
        activity = NotificationActivity.this;
        progressDialog = new LoadingDialog(activity);
        // Because it cannot be cancelled, the back button does not close the dialog; it closes
        // only through hideProgress or onDestroy.
        progressDialog.setCancelable(false);
        recyclerView = findViewById(R.id.recycler_notification);
        notificationList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // This horizontal layout manager is set, but nothing in this class gives upperRecyclerView
        // an adapter.
        upperRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        fetchNotifications();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity if the activity is
        // destroyed while a request is still pending.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

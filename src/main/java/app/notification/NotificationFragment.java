/*
 * Shows the signed-in user's notifications in a vertical RecyclerView, loaded from the
 * notifications API when the view is created. onViewCreated sets up the lists and creates the
 * notifications list before calling loadNotifications. The asynchronous callback of
 * loadNotifications refills that list and hands it to showNotifications. The main category sent
 * with the request comes from preferences, and a Firebase-specific value is preferred when a
 * one-shot flag asks for it. When there is no network, a false status or a failed call, the result
 * is a toast, session handling or failure handling instead of a refreshed list.
 */
package app.notification;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.NotificationResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.adapter.NotificationAdapter;
import app.common.CommonUtils;
import app.course.holder.LoadingDialog;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends BaseFragment {
    public ArrayList<NotificationResponse> notifications;
    public String userType = "";
    public Activity activity;
    public RecyclerView notificationList;
    public LoadingDialog loadingDialog;
    public RecyclerView upperList;
    private void loadNotifications() {
        // Saves the current version code to preferences each time a load starts.
        AppPreferences.getInstance().putInt("version_code", AppUtils2.getVersionCode(activity));
        // Offline, no request is made and only a toast is shown; the list keeps its current
        // content.
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            String userId = AppPreferences.getInstance().getUser().getId();
            String version = String.valueOf(AppPreferences.getInstance().getInt("version_code"));
            String mainCategoryId = null;
            WebInterface apiInterface = ApiClient.createService(WebInterface.class);
            // When check_from_firebase is "1", the Firebase category id is used and the flag is
            // reset to "0". Only the first load after the flag is set uses that id; later loads
            // use Main_cat_id_for_noti.
            if (AppPreferences.getInstance().getString("check_from_firebase") != null && AppPreferences.getInstance().getString("check_from_firebase").equalsIgnoreCase("1")) {
                mainCategoryId = AppPreferences.getInstance().getString("Main_cat_id_for_noti_from_firebase");
                AppPreferences.getInstance().putString("check_from_firebase", "0");
            } else {
                mainCategoryId = AppPreferences.getInstance().getString("Main_cat_id_for_noti");
            }
            // userType is sent as the field holds it, which is "" unless it is set elsewhere.
            Call<JsonObject> call = apiInterface.API_GET_USER_NOTIFICATIONS(CommonUtils.getUserId(), userType, mainCategoryId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Dismissed first so the dialog closes on every response. A null body then
                    // does nothing more.
                    dismissProgressDialog();
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        String body = jsonObject.toString();
                        try {
                            JSONObject jObj = new JSONObject(jsonObject.toString());
                            // status is compared as the string "true". optString returns "" when
                            // the key is missing, so that case goes to the session branch.
                            if (jObj.optString("status").equals("true")) {
                                JSONArray jsonArray = jObj.getJSONArray("data");
                                // The list is cleared only on success, so a reload replaces
                                // entries rather than appending them. An empty data array leaves
                                // the list empty.
                                notifications.clear();
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each array element is serialised back to text and mapped
                                        // onto NotificationResponse with Gson.
                                        NotificationResponse notificationResponse = parser.fromJson(jsonArray.getJSONObject(i).toString(), NotificationResponse.class);
                                        notifications.add(notificationResponse);
                                    }
                                }
                            } else {
                                // Any status other than "true" is passed to SessionUtils with the
                                // server's auth_code and message.
                                String authCode = (jObj.optString("auth_code"));
                                String message = (jObj.optString("message"));
                                SessionUtils.handleSessionCodeWithMessage(activity, authCode, message);

                            }
                            // Runs after both branches, so a false status still shows whatever the
                            // list already holds.
                            showNotifications();
                        } catch (JSONException e) {
                            // A body that cannot be parsed is only logged, and showNotifications
                            // is skipped, so the screen does not change.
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
            Activity context = activity;
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public NotificationFragment() {
//        Required empty public constructor
    }

    public static NotificationFragment newInstance(String param1, String param2) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because the network callbacks, the dialog and the adapter all use this
        // Activity reference.
        activity = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        upperList = (RecyclerView) view.findViewById(R.id.uppr_list);
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);
        notificationList = (RecyclerView) view.findViewById(R.id.recycler_notification);
        // Must exist before loadNotifications runs, because the response callback clears and fills
        // this list.
        notifications = new ArrayList<>();
        LinearLayoutManager cc = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        notificationList.setLayoutManager(cc);

        LinearLayoutManager hh = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        upperList.setLayoutManager(hh);
        loadNotifications();
    }

    /**
     * A non-empty list gets a new NotificationAdapter on each call, replacing any earlier one. An
     * empty list only makes the RecyclerView visible and leaves any earlier adapter attached.
     */
    public void showNotifications() {
        if (notifications.size() > 0) {
            NotificationAdapter adapter = new NotificationAdapter(notifications, activity, this);
            notificationList.setAdapter(adapter);
        } else {
            notificationList.setVisibility(View.VISIBLE);
        }
    }
}

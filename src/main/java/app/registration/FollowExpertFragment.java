/*
 * Shows the expert list from the master feeds response during registration, and lets the user
 * finish once they follow enough experts. The cached response from AppPreferences is used as-is
 * only when it holds more than five experts. Otherwise the response is fetched and saved back to
 * preferences. If the fetched list is empty or missing, it is fetched again until retryCount
 * reaches 3, and then the user is sent home with registration marked done. The finish button
 * compares the host PostActivity's followingCount against a threshold: five, or the list size when
 * fewer than five experts exist.
 */
package app.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterFeedsHitResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.base.BaseFragment;
import app.ui.util.AppUtils2;
import app.ui.util.AppPreferences;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.adapter.PeopleAdapter2;
import app.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FollowExpertFragment extends BaseFragment {

    public RecyclerView expertList;
    public PeopleAdapter2 expertAdapter;
    public LinearLayoutManager layoutManager;
    public TextView subtitleText;
    public RelativeLayout finishLayout;
    public MasterFeedsHitResponse feedsResponse;
    public ArrayList<People> experts;
    /**
     * Counts every parsed response, plus one more for each non-true status through handleError. It
     * is never reset, so it limits the fetches for the life of this fragment instance.
     */
    public int retryCount = 0;

    /**
     * Requires feedsResponse to be set. The subtitle asks for the smaller of five and the list
     * size: 3 experts give "Choose Minimum 3 experts for feeds", and 8 give 5.
     */
    private void displayExperts() {
        experts = feedsResponse.getExpert_list();

        if(experts.size() > 0) {
            expertAdapter = new PeopleAdapter2(experts, activity, "people_list_feeds_common", "list_expert_view_all", 1);
            expertList.setAdapter(expertAdapter);
            expertList.setVisibility(View.VISIBLE);
            if(experts.size() > 5){
                subtitleText.setText(String.format("Choose Minimum 5 experts for feeds"));
            } else {
                subtitleText.setText(String.format("Choose Minimum %s experts for feeds", experts.size()));
            }
        } else {
            // With an empty list, the grid is hidden rather than shown blank.
            expertList.setVisibility(View.GONE);
        }
    }

    private void loadExperts() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            final WebInterface apiService = ApiClient.createService(WebInterface.class);
            // The request is made for the stored user's id. Retrofit on Android runs the callbacks
            // below on the main thread.
            Call<JsonObject> responseCall = apiService.API_GET_MASTER_HIT(AppPreferences.getInstance().getUser().getId());
            responseCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson jsonParser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        JsonElement baseResponse = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(baseResponse.toString());

                            String status = jsonObject.optString("status");
                            // Incremented before the status is checked, so a response with a
                            // non-true status also counts here before handleError adds one more.
                            retryCount++;

                            if (status.equals("true")) {
                                JSONObject dataObject = jsonObject.optJSONObject("data");
                                feedsResponse = jsonParser.fromJson(dataObject.toString(), MasterFeedsHitResponse.class);

                                if(feedsResponse != null && feedsResponse.getExpert_list() != null) {
                                    // Saving before display means a later onViewCreated can read
                                    // this response from the cache.
                                    AppPreferences.getInstance().saveMasterFeedHitResponse(feedsResponse);

                                    if (feedsResponse.getExpert_list().size() > 0) {
                                        displayExperts();
                                    } else {
                                        // An empty list triggers another fetch while fewer than
                                        // three responses have arrived. On the third, for example,
                                        // the user goes home with registration marked done.
                                        if (retryCount < 3) {
                                            loadExperts();
                                        } else {
                                            AppUtils2.openHome(activity);
                                            AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                                        }
                                    }
                                }
                                else {
                                    if (retryCount < 3) {
                                        loadExperts();
                                    } else {
                                        AppUtils2.openHome(activity);
                                        AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                                    }
                                }
                            } else {
                                // optString yields an empty string when "message" is absent, so
                                // the toast in handleError can be blank.
                                String msg = jsonObject.optString("message");
                                handleError(msg, "https://app.example/index.php/api/fanwall/master_hit/content");
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(throwable, activity, 0);
                }
            });

        } else {
            // Offline, no progress dialog is shown and no retry is counted; only the toast
            // appears.
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    public FollowExpertFragment() {
        // Required empty public constructor
    }

    public static FollowExpertFragment newInstance(){
        FollowExpertFragment fragment = new FollowExpertFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();

        // Sets the activity reference that all views, toasts and network callbacks below use.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_followanexpert, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        expertList = (RecyclerView) view.findViewById(R.id.followexpertRV);
        subtitleText = (TextView) view.findViewById(R.id.subtitlefollowTV);
        finishLayout = (RelativeLayout) view.findViewById(R.id.finishbtnRL);


        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        expertList.setLayoutManager(layoutManager);

        if (AppPreferences.getInstance().getMasterFeedHitResponse() != null) {
            feedsResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
            // A cached list of five or fewer experts is refreshed from the network. For example, 5
            // cached experts trigger loadExperts, while 6 display at once.
            if(feedsResponse == null || feedsResponse.getExpert_list() == null || feedsResponse.getExpert_list().size() <= 5){
                loadExperts();
            } else {
                displayExperts();
            }
        } else {
            loadExperts();
        }

        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The required follow count is the list size when fewer than five experts exist,
                // and five otherwise. For example, with 3 experts the user must follow 3, and with
                // 7 experts they must follow 5.
                if(feedsResponse == null || feedsResponse.getExpert_list() == null || feedsResponse.getExpert_list().size() < 5){
                    if(feedsResponse == null || feedsResponse.getExpert_list() == null){
                        // Nothing happens while no expert list has arrived.
                        return;
                    }

                    // followingCount is kept by the host. The cast requires the host activity to
                    // be a PostActivity.
                    if(((PostActivity)activity).followingCount < feedsResponse.getExpert_list().size()){
                        Toast.makeText(activity, "Please follow atleast "+ feedsResponse.getExpert_list().size() + " experts", Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils2.openHome(activity);
                        AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                    }
                } else {
                    if(((PostActivity)activity).followingCount < 5){
                        Toast.makeText(activity, "Please follow atleast 5 experts", Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils2.openHome(activity);
                        AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                    }
                }

            }
        });
    }

    /**
     * Shows the server message as a toast. For the master feeds url, it adds one to retryCount but
     * does not fetch again.
     */
    public void handleError(String msg, String url) {
        Toast.makeText(activity, msg.toString(), Toast.LENGTH_SHORT).show();
        switch (url) {
            case "https://app.example/index.php/api/fanwall/master_hit/content":
                retryCount++;
                break;
        }
    }

}

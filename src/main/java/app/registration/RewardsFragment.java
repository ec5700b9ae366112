/*
 * Shows the user's reward points and what they convert to, and links to the transaction history.
 * onViewCreated binds the views and starts loadPoints once. loadPoints fetches the points over the
 * network and, on success, parses the data object into rewardPoints with Gson before filling both
 * text views. Any other status shows 0 points and passes the auth code on to SessionUtils. The
 * history button opens PostActivity and names the fragment to show through an extra.
 */
package app.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Model.MyRewardPoints;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import org.json.JSONObject;

import app.common.CommonUtils;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.BaseFragment;
import app.ui.util.AppUtils2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The "Reward Points" screen: the user's points, what they are worth, and the way to their history. */
public class RewardsFragment extends BaseFragment {

    public TextView pointsText, rateText;
    public Button transactionsButton;
    /**
     * Stays null until a successful response. It is refilled on every successful load.
     */
    public MyRewardPoints rewardPoints;

    public static RewardsFragment newInstance() {
        return new RewardsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rewards, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pointsText = view.findViewById(R.id.rewardPointsTV);
        rateText = view.findViewById(R.id.conversionRateTV);
        transactionsButton = view.findViewById(R.id.transactionsBtn);
        transactionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PostActivity.class);
                // PostActivity is told through this extra which fragment to host.
                intent.putExtra("frag_type", "reward_transaction_fragment");
                startActivity(intent);
            }
        });
        loadPoints();
    }

    public void loadPoints() {
        // Offline, only a toast is shown and nothing is retried. The text views keep whatever the
        // layout gives them.
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        ApiClient.createService(WebInterface.class).API_GET_REWARD_POINTS(CommonUtils.getUserId())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // The reply can arrive after the fragment has left its activity. getString
                        // would then throw, so a detached fragment ignores it.
                        if (response.body() == null || !isAdded()) return;
                        JSONObject json;
                        try {
                            json = new JSONObject(response.body().toString());
                        } catch (Exception e) {
                            // A body that does not parse as JSON is dropped without any message.
                            return;
                        }
                        // Both a "true" status and a data object are needed. A true status with no
                        // data falls to the zero branch.
                        if (json.optString("status").equals("true") && json.optJSONObject("data") != null) {
                            rewardPoints = new Gson().fromJson(json.optJSONObject("data").toString(), MyRewardPoints.class);
                            pointsText.setText(getString(R.string.reward_points_count, rewardPoints.getReward_points()));
                            // The currency text is passed as a format argument next to the
                            // conversion rate.
                            rateText.setText(getString(R.string.reward_points_rate, rewardPoints.getConversion_rate(), getString(R.string.rs)));
                        } else {
                            // Shows zero points on any failed status before session handling runs.
                            pointsText.setText(getString(R.string.reward_points_count, "0"));
                            SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Transport errors go to CommonUtils.handleFailure. The screen text is not
                        // updated here.
                        CommonUtils.handleFailure(t, activity, 0);
                    }
                });
    }
}

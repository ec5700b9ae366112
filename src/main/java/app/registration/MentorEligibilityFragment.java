/*
 * Shows the current user's progress toward mentor eligibility when the check button is tapped.
 * checkEligibility fetches the mentor detail for the stored user id through Retrofit. On a status
 * of "true", the data object is parsed into a Mentor, the table is shown, the error views are
 * hidden and populateTable fills it with four rows, each pairing an achieved count with its
 * required target. Other statuses pass auth_code to SessionUtils.
 */
package app.registration;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.zalvaNo.main.app.Model.Mentor;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MentorEligibilityFragment extends BaseFragment implements View.OnClickListener{

    public static MentorEligibilityFragment newInstance() {
        MentorEligibilityFragment fragment = new MentorEligibilityFragment();
        return fragment;
    }

    /**
     * Holds the generated rows; tableParentLayout is its container, shown only after a successful
     * response.
     */
    public LinearLayout tableLayout;
    public Button checkButton;
    public LinearLayout tableParentLayout;
    /**
     * Hidden on a successful response; nothing in this class makes it visible again.
     */
    public RelativeLayout errorLayout;
    public CardView errorCard;
    public Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mentor_eligibility, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tableLayout = view.findViewById(R.id.tableLL);
        tableParentLayout = view.findViewById(R.id.tableParentLL);
        errorLayout = view.findViewById(R.id.mentorErrorRL);
        checkButton = view.findViewById(R.id.checkEligibilityBtn);
        errorCard = view.findViewById(R.id.mentorErrorCV);

        // The fragment is its own click listener, and onClick dispatches by view id.
        checkButton.setOnClickListener(this);
    }

    /**
     * Needs a network, otherwise shows a retry toast. The progress dialog is closed in both
     * callbacks, and a null body from a non-success HTTP code leaves the screen unchanged.
     */
    private void checkEligibility() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.createService(WebInterface.class)
                    .API_GET_MENTOR_DETAIL(AppPreferences.getInstance().getUser().getId())
                    .enqueue(new Callback<JsonObject>(){

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            dismissProgressDialog();
                            CommonUtils.handleFailure(t,activity,0);
                        }
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            Gson gson = new Gson();
                            if(response.body()!= null)
                            {
                                JsonObject apiResponse = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(apiResponse.toString());
                                    if (jsonObject.optString("status").equals("true")){
                                        // getJSONObject throws when data is missing or not an
                                        // object; the catch below then only logs it, and the table
                                        // stays hidden.
                                        Mentor mentor = gson.fromJson(jsonObject.getJSONObject("data").toString(), Mentor.class);
                                        tableParentLayout.setVisibility(View.VISIBLE);
                                        errorCard.setVisibility(View.GONE);
                                        errorLayout.setVisibility(View.GONE);
                                        populateTable(mentor);
                                    }
                                    else
                                        SessionUtils.handleSessionCode(activity,jsonObject.optString("auth_code"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void populateTable(Mentor data) {
        // Clearing first lets a repeated check rebuild the table instead of appending another four
        // rows.
        tableLayout.removeAllViews();
        // Four matches cases 0 to 3 in createRow; any higher index would yield a row that still
        // shows the layout's default text.
        for (int i=0; i<4; i++) {
            tableLayout.addView(createRow(data, i));
        }
    }

    /**
     * Inflates one row and fills its title, achieved and required text for index i: 0 followers, 1
     * post likes, 2 queries answered, 3 comments. For i = 1, the row shows getGet_like() as
     * achieved and getGet_like_target() as required.
     */
    private RelativeLayout createRow(Mentor data, int i){
        RelativeLayout rowView = (RelativeLayout) View.inflate(activity, R.layout.table_mentor_view,null);
        TextView title  =  rowView.findViewById(R.id.title);
        TextView required  =  rowView.findViewById(R.id.requiredTV);
        TextView achieved  =  rowView.findViewById(R.id.achievedTV);

        String requiredValue = "";
        switch (i) {
            case 0:
                title.setText(R.string.number_of_followers);
                achieved.setText(data.getGet_follow());
                requiredValue = data.getGet_follow_target();
                break;
            case 1:
                title.setText(R.string.like_on_your_post);
                achieved.setText(data.getGet_like());
                requiredValue = data.getGet_like_target();
                break;
            case 2 :
                title.setText(R.string.number_of_queries_doubts_answered);
                achieved.setText(data.getGet_queries());
                requiredValue = data.getGet_queries_target();
                break;
            case 3:
                title.setText(R.string.comment_on_your_comments);
                achieved.setText(data.getGet_comment());
                requiredValue = data.getGet_comment_target();
                break;
            // Any other index returns the row untouched, leaving its texts as the layout defines
            // them.
            default:
                return rowView;
        }
        required.setText(requiredValue);
        return rowView;
    }

    public void showMessage(String resultMsg, String apiType) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkEligibilityBtn:
                checkEligibility();
                break;
        }
    }

}

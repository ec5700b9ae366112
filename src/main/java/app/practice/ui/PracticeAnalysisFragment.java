/*
 * Shows practice progress statistics for the current user and the practice id kept in
 * AppPreferences. Each onResume runs loadAnalysis, which checks connectivity, shows the loading
 * dialog and requests the stats through Retrofit. The callback hides the dialog and, when the JSON
 * status is "true", maps the data object to ProgressStats and writes it into the views. The
 * activity captured in onCreate and the views and dialog bound in onViewCreated are in place
 * before onResume calls loadAnalysis.
 */
package app.practice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import app.common.CommonUtils;
import app.course.holder.LoadingDialog;
import app.practice.ProgressStats;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PracticeAnalysisFragment extends Fragment {

    public TextView progressPercentage,accuracyText,progressNoText,speedText,completedText,ongoingText,notStartText;

    public CircularProgressBar progressCircular;

    public Activity activity;

    public LoadingDialog progressDialog;

    /**
     * Holds the last ProgressStats parsed from a successful response and stays null until then.
     */
    public ProgressStats practiceAnalysis;

    public static PracticeAnalysisFragment newInstance() {
        PracticeAnalysisFragment fragment = new PracticeAnalysisFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_practice_analysis, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAnalysis();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressDialog=new LoadingDialog(activity);
        progressPercentage=view.findViewById(R.id.tv_progress_percentage);
        accuracyText=view.findViewById(R.id.tv_accuracy_prcntg);
        progressCircular=view.findViewById(R.id.progress_circular);
        progressNoText=view.findViewById(R.id.tv_progress_no);
        speedText=view.findViewById(R.id.speed);
        completedText=view.findViewById(R.id.tv_cmpl_prcnt);
        ongoingText=view.findViewById(R.id.tv_ongoing_prcnt);
        notStartText=view.findViewById(R.id.not_start);
    }

    /**
     * Each percentage field is shown with a "%" suffix and speed with " Q/Min"; the ring is driven
     * by the completed value, so a completed value of 40 shows "40%" and sets the ring progress to
     * 40.
     */
    private void setAnalysisValues(ProgressStats practiceAnalysis){
        progressPercentage.setText(practiceAnalysis.getProgress()+"%");
        accuracyText.setText(practiceAnalysis.getAccuracy()+"%");
        completedText.setText(practiceAnalysis.getCompleted()+"%");
        ongoingText.setText(practiceAnalysis.getOngoing()+"%");
        speedText.setText(practiceAnalysis.getSpeed()+" Q/Min");
        notStartText.setText(practiceAnalysis.getNotStarted()+"%");
        progressCircular.setProgress(Float.valueOf(practiceAnalysis.getCompleted()));
        progressNoText.setText(practiceAnalysis.getTotal());
    }

    private void loadAnalysis(){
        // When offline no request is made; hideProgress closes the dialog in case one is showing,
        // and a toast asks the user to retry.
        if (AppUtils2.isNetworkAvailable(activity)){
            showProgress();
            WebInterface apiInterface = ApiClient.createService(WebInterface.class);
            apiInterface.API_Practice_Analysis(
                    CommonUtils.getUserId(),
                    AppPreferences.getInstance().getString("practice_id")
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // The dialog closes before parsing, so it is dismissed even when the body is
                    // null or parsing throws.
                    hideProgress();
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject jsonData = response.body();
                        String responseStr = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData.toString());
                            // optString returns an empty string when status is missing, so any
                            // status other than "true" leaves the views as they were; a missing
                            // data object throws JSONException, which is only logged.
                            if (jsonObject.optString("status").equals("true")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                practiceAnalysis = new Gson().fromJson(data.toString(), ProgressStats.class);
                                setAnalysisValues(practiceAnalysis);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    // Network errors go to the shared handler after the dialog is closed.
                    CommonUtils.handleFailure(t, activity, 0 );

                }
            });
        }else{
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only when the dialog exists and is showing, so repeated calls or calls before
     * onViewCreated do nothing.
     */
    public void hideProgress(){
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}

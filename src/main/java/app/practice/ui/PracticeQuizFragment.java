/*
 * Lists the practice quizzes for the current user and the practice id kept in AppPreferences. Each
 * onResume runs loadQuizzes, which checks connectivity, shows the loading dialog and requests the
 * list through Retrofit. On a "true" status, every element of the data array is parsed with Gson
 * into a Quiz_Basic_Info, and the list is handed to a new QuizPracticeAdapter. An empty array or
 * any other status hides the list and shows the no-data layout. onViewCreated must run before
 * onResume, since it captures the activity, builds the dialog and gives the RecyclerView its
 * layout manager.
 */
package app.practice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.common.CommonUtils;
import app.course.holder.LoadingDialog;
import app.practice.QuizPracticeAdapter;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PracticeQuizFragment extends Fragment {

    public String quizTitle;
    public String quizSubtitle;

    public RecyclerView quizList;
    public ArrayList<Quiz_Basic_Info> quizzes;

    public Activity activity;

    public LoadingDialog progressDialog;

    public ImageView backButton;

    public RelativeLayout noDataLayout;

    public TextView titleText;

    public static PracticeQuizFragment newInstance() {
        PracticeQuizFragment fragment = new PracticeQuizFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_practice_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadQuizzes();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        quizList=view.findViewById(R.id.recycler_quiz);
        backButton=view.findViewById(R.id.ibt_toolbar_back);
        noDataLayout=view.findViewById(R.id.rl_no_data_found);
        titleText=view.findViewById(R.id.title);
        // The activity is captured here rather than in onCreate, before the dialog and layout
        // manager that need it; loadQuizzes also depends on it being set by the time onResume
        // runs.
        activity=getActivity();
        progressDialog=new LoadingDialog(activity);
        // Sets up a vertical, non-reversed list; without a layout manager the RecyclerView would
        // lay out nothing once the adapter is set.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        quizList.setLayoutManager(mLayoutManager);
    }

    private void loadQuizzes(){
        if (AppUtils2.isNetworkAvailable(activity)){
            showProgress();
            WebInterface apiInterface = ApiClient.createService(WebInterface.class);
            apiInterface.API_Practice_quiz(
                    CommonUtils.getUserId(),
                    AppPreferences.getInstance().getString("practice_id")
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // Closing the dialog first keeps it from staying open when the body is null or
                    // a JSONException is thrown.
                    hideProgress();
                    Gson parser = new Gson();
                    // A null body, which Retrofit returns for an unsuccessful HTTP code, changes
                    // nothing on screen.
                    if (response.body() != null) {
                        JsonObject jsonData = response.body();
                        String responseStr = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData.toString());
                            if (jsonObject.optString("status").equals("true")) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                quizList.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                // A fresh list is built on every load, so returning to the
                                // fragment replaces the quizzes rather than appending to them. For
                                // example, a data array of three objects yields three quizzes and
                                // a new adapter, while an empty array falls to the no-data branch.
                                quizzes=new ArrayList<>();
                                for (int i=0;i<data.length();i++){
                                    JSONObject object=data.getJSONObject(i);
                                    Quiz_Basic_Info quiz=new Gson().fromJson(object.toString(), Quiz_Basic_Info.class);
                                    quizzes.add(quiz);
                                }
                                if (quizzes.size()>0){
                                    quizList.setVisibility(View.VISIBLE);
                                    noDataLayout.setVisibility(View.GONE);
                                    QuizPracticeAdapter quizAdapter=new QuizPracticeAdapter(activity,quizzes);
                                    quizList.setAdapter(quizAdapter);
                                }else {
                                    quizList.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }

                            }else {
                                quizList.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // A missing or malformed data array ends here with only a log entry;
                            // views set before the failure keep their state.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    CommonUtils.handleFailure(t, activity, 0 );

                }
            });
        }else{
            // With no connection no request is sent; the dialog is closed in case it is showing,
            // and a long toast prompts a retry.
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    public void hideProgress(){
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}

/*
 * Lists the quizzes available to the stored user, fetched from the server each time the screen
 * comes to the foreground. attachBaseContext first wraps the context in Hindi or English according
 * to a stored preference. onCreate binds the views and sets a title kept in preferences, and
 * onResume triggers loadQuizzes. Every successful response builds a new list and a new
 * QuizListAdapter, so repeated resumes replace the rows instead of adding to them.
 */
package com.zalvaNo.main.app.Home;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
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
import app.config.LocaleUtils;
import app.current.adapter.QuizListAdapter;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import com.zalvaNo.main.app.Model.Courses.quiz.Quiz_Basic_Info;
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

public class QuizActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ImageView backButton;
    public TextView titleView;
    public Activity activity;

    /**
     * Null until the first successful response, then replaced as a whole by each later one.
     */
    public ArrayList<Quiz_Basic_Info> quizList;
    public RelativeLayout noDataLayout;

    @Override
    public void attachBaseContext(Context newBase) {
        // A stored language value of 2 selects "hi"; any other value gives "en".
        String languageToLoad = AppPreferences.getInstance().getInt("language") == 2 ? "hi" : "en";
        // The locale wrapper is applied only above API level 25 (N_MR1), that is, Android 8.0 and
        // later. On older versions the base context is used unchanged.
        super.attachBaseContext(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ? LocaleUtils.wrapWithLocale(newBase, languageToLoad) : newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        activity = this;
        recyclerView = findViewById(R.id.recycler_quiz);
        noDataLayout = findViewById(R.id.rl_no_data_found);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.ibt_toolbar_back);
        // The title comes from preferences under "grid_title" rather than from the intent.
        titleView.setText(AppPreferences.getInstance().getString("grid_title"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list every time the user returns to
        // this screen.
        loadQuizzes();
    }

    private void loadQuizzes() {
        if (AppUtils2.isNetworkAvailable(activity)) {

            // Retrofit delivers these callbacks on the main thread, so the view changes inside
            // them need no posting.
            ApiClient.createService(WebInterface.class).API_GET_quiz(AppPreferences.getInstance().getUser().getId()).enqueue(new Callback<JsonObject>() {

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
                            // Any status except the exact string "true" hides the list, shows the
                            // no-data layout and hands auth_code to SessionUtils.
                            if (!json.optString("status").equals("true")) {
                                recyclerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                JSONArray array = json.getJSONArray("data");
                                // A fresh list for each response. The earlier one stays with the
                                // previous adapter until that adapter is replaced below.
                                quizList = new ArrayList<>();

                                for (int i = 0; i < array.length(); i++) {
                                    Quiz_Basic_Info info = parser.fromJson(array.get(i).toString(), Quiz_Basic_Info.class);
                                    quizList.add(info);
                                }


                                // The layout manager and adapter are set only for a non-empty
                                // result. An empty "data" array shows the no-data layout instead.
                                if (quizList.size() > 0) {
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                                    recyclerView.setLayoutManager(linearLayoutManager);

                                    QuizListAdapter adapter1 = new QuizListAdapter(activity, quizList);
                                    recyclerView.setAdapter(adapter1);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {

                            // A JSONException is only logged. The list may stay visible with its
                            // previous adapter, or with none on the first load.
                            e.printStackTrace();
                        }
                    }
                }
            });

        } else {
            // With no network, any previous list stays on screen and only the toast is shown.
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
}

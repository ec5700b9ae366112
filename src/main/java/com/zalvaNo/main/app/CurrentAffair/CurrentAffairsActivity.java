/*
 * Shows current-affairs posts in a horizontal carousel that the user can step through or jump
 * along by date. onCreate wires the views and starts loadCurrentAffairs, whose callback fills
 * newsList, binds the adapter and scrolls to the post whose id came in the "current_id" extra.
 * Picking a date first looks in newsList for a post created that day and scrolls to it; otherwise
 * searchAffairs asks the server for that date and appends the results to the same list. The arrow
 * buttons move one item at a time. Both network calls wrap the request in showProgress and
 * dismissProgress.
 */
package com.zalvaNo.main.app.CurrentAffair;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import app.config.LocaleUtils;
import app.course.holder.LoadingDialog;
import app.news.NewsAdapter;
import app.news.Post;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentAffairsActivity extends  AppCompatActivity implements DiscreteScrollView.OnItemChangedListener {

    public ImageView bookmarkIcon;
    public DiscreteScrollView newsPager;
    /**
     * Id of the post to open after the first load; while it is empty the pager stays on its first
     * item.
     */
    public String currentId="";
    /**
     * Created only by loadCurrentAffairs on a true status and then appended to by searchAffairs;
     * it stays null until that first load succeeds, and the date and arrow handlers read it.
     */
    public ArrayList<Post> newsList;
    public NewsAdapter newsAdapter;
    public LoadingDialog progressDialog;
    public String text="";
    public ImageView backIcon;
    public ImageView forwardIcon;
    public ImageView dateIcon;
    public DatePickerDialog datePickerDialog;
    public RelativeLayout bottomLayout;
    public TextView headingText;
    public ImageView actionIcon;

    public TextView titleText;
    public ImageView backButton;
    public RelativeLayout forwardLayout;
    public RelativeLayout backLayout;

    /**
     * Formats epoch milliseconds with the given pattern in the device's default time zone. Posts
     * are compared by their dd-MM-yyyy string, so any two times on the same local day match.
     */
    public static String formatDate (long timeStamp, String dateFormat) {
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(date);
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int i) {

    }

    /**
     * Uses Hindi when the stored language preference is 2 and English otherwise. The base context
     * is wrapped with that locale only above API 25 (N_MR1); older versions get the context
     * unchanged.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        //Set the language of your choice from preferences
        String lang = AppPreferences.getInstance().getInt("language") == 2 ? "hi" : "en";
        super.attachBaseContext((Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) ?
                LocaleUtils.wrapWithLocale(newBase, lang) : newBase);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_affairs);

        // The extra only chooses the target post, and the stored currentAffairId preference is
        // emptied whenever the extra is present.
        if(getIntent()!=null && getIntent().hasExtra("current_id")){
            currentId = getIntent().getStringExtra("current_id");
            AppPreferences.getInstance().putString("currentAffairId","");
        }

        backIcon = findViewById(R.id.iv_back);
        forwardIcon = findViewById(R.id.iv_forward);
        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.ibt_toolbar_back);
        forwardLayout = findViewById(R.id.rl_forward);
        backLayout = findViewById(R.id.rl_back);

        dateIcon = findViewById(R.id.iv_date);
        datePickerDialog = new DatePickerDialog(this);
        // The picker offers no day after the moment the screen was created.
        datePickerDialog.getDatePicker().setMaxDate(getCurrentTime());
        bookmarkIcon = findViewById(R.id.iv_bookmark);
        bottomLayout= findViewById(R.id.rl_bottom);
        progressDialog = new LoadingDialog(this);
        newsPager = findViewById(R.id.view_pager_news);

        // The bottom navigation stays hidden until loadCurrentAffairs or searchAffairs gets a true
        // status.
        bottomLayout.setVisibility(View.GONE);
        newsPager.setOrientation(com.yarolegovich.discretescrollview.DSVOrientation.HORIZONTAL);
        newsPager.addOnItemChangedListener(this);
        newsPager.addOnItemChangedListener(this::onCurrentItemChanged);

        titleText.setText(getResources().getString(R.string.daily_crrnt_affr));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Items away from the centre shrink, down to a tenth of their full size.
        newsPager.setItemTransformer(new com.yarolegovich.discretescrollview.transform.ScaleTransformer.Builder()
                .setMinScale(0.1F)
                .build());

        // The request is asynchronous: its answer moves the pager to currentId.
        loadCurrentAffairs();

        dateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });

        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Build the picked date as dd-MM-yyyy
                String date = "";
                // Zero-pads the day and the 0-based month to match formatDate's dd-MM-yyyy. For
                // example, year 2023, month 0 and day 7 give 07-01-2023.
                String day1 = day<=9 ? ("0"+day) : String.valueOf(day);
                String mon = (month+1)<=9 ? ("0"+String.valueOf((month+1))) : String.valueOf((month+1));
                date = day1+"-"+mon+"-"+year;

                // Becomes true when any post matches. The loop does not stop at the first match,
                // so the last matching index is the final scroll request.
                boolean notPresent = false;
                for(int i=0;i<newsList.size();i++){
                    formatDate(Long.parseLong(newsList.get(i).getCreationTime()),"dd-MM-yyyy");
                    boolean rec = date.equalsIgnoreCase(formatDate(Long.parseLong(newsList.get(i).getCreationTime()),"dd-MM-yyyy"));
                    if(rec){
                        newsPager.smoothScrollToPosition(i);
                        notPresent = true;
                    }

                }


                // No loaded post is from that day, so the server is asked for it.
                if(!notPresent)
                    searchAffairsForDate(CurrentAffairsActivity.this,date);
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bounded so the pager is never asked to go before index 0.
                int previousPos = newsPager.getCurrentItem();
                if(previousPos>0)
                newsPager.smoothScrollToPosition(previousPos-1);
            }
        });
        forwardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPos = newsPager.getCurrentItem();
                // Bounded so the pager never moves past the last item in newsList.
                if(currentPos<(newsList.size()-1))
                newsPager.smoothScrollToPosition(currentPos+1);
            }
        });
    }

    /**
     * Current wall-clock time in milliseconds, used as the picker's upper bound.
     */
    public long getCurrentTime(){
        Date date = new Date();
        return date.getTime();
    }

    /**
     * Static route into the private searchAffairs for the given activity instance.
     */
    public static void searchAffairsForDate(CurrentAffairsActivity activity,String date){
         activity.searchAffairs(date);
    }

    /**
     * Rebinds the pager to newsList, then reads dateStamp as epoch milliseconds and scrolls to a
     * post from the same day. If there is none, it hands the same dateStamp to searchAffairs.
     * Long.parseLong throws NumberFormatException for non-numeric input.
     */
    public void showAffairForDate(String dateStamp){
        newsAdapter = new NewsAdapter(this, newsList);
        newsPager.setAdapter(newsAdapter);
        boolean recordPresent = false;
        for(int i=0;i<newsList.size();i++){
            boolean rec = formatDate(Long.parseLong(dateStamp),"dd-MM-yyyy").equalsIgnoreCase(formatDate(Long.parseLong(newsList.get(i).getCreationTime()),"dd-MM-yyyy"));
            if(rec){
                newsPager.scrollToPosition(i);
                recordPresent = true;
            }
        }
        if(!recordPresent)
            searchAffairs(dateStamp);
    }

    /**
     * Fetches the current user's posts for one date and appends them to newsList instead of
     * replacing it, so the posts already loaded stay reachable.
     */
    private void searchAffairs(String date) {


        // Without a network the request is not sent and the progress dialog is never shown.
        if (!AppUtils2.isNetworkAvailable(this)){
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        showProgress();
        ApiClient.create(WebInterface.class).API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTCURRENTAFFAIR(AppPreferences.getInstance().getUser().getId(), "", "", date,"").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                dismissProgress();
                if (response.body() != null) {
                    JsonObject mResponse = response.body();
                    JSONObject objJson = null;
                    try {
                        objJson = new JSONObject(mResponse.toString());
                        Gson gsonObj = new com.google.gson.Gson();
                        objJson.toString();
                        // The body's status field must be the string true; any other value is
                        // reported as no result found.
                        if (objJson.optString("status").equals("true")) {
                            JSONArray obj = objJson.getJSONArray("data");
                            for (int i = 0; i < obj.length(); i++) {

                                Post tutorialObj = gsonObj.fromJson(obj.get(i).toString(), Post.class);

                                newsList.add(tutorialObj);
                            }
                             bottomLayout.setVisibility(View.VISIBLE);
                            // A new adapter over the grown list is bound so that the appended
                            // posts appear.
                            newsAdapter = new NewsAdapter(CurrentAffairsActivity.this, newsList);
                            newsPager.setAdapter(newsAdapter);
                            // Moves to the last of the fetched items, which sit at the end of the
                            // combined list.
                            newsPager.smoothScrollToPosition(newsList.size()-1);

                        } else {
                            Toast.makeText(CurrentAffairsActivity.this,"No Current Affair Found",Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network or conversion failures show the throwable's message.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissProgress();
                Toast.makeText(CurrentAffairsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Requests the user's current affairs and replaces newsList with a fresh list. A status other
     * than true is passed to SessionUtils together with the body's auth_code.
     */
    private void loadCurrentAffairs() {


        if (!AppUtils2.isNetworkAvailable(this)){
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
      showProgress();
        PostMCQ.getInstance();
        ApiClient.create(WebInterface.class).API_GET_CurrentAffair(AppPreferences.getInstance().getUser().getId(), "", "", "").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                dismissProgress();

                if (response.body() != null) {
                    JsonObject mResponse = response.body();
                    JSONObject objJson = null;
                    try {
                        objJson = new JSONObject(mResponse.toString());
                        Gson gsonObj = new com.google.gson.Gson();
                        objJson.toString();
                        if (objJson.optString("status").equals("true")) {
                            // Replaced only on success, so a failed load leaves the previous list,
                            // or null, in place.
                            newsList = new ArrayList<>();

                            JSONArray obj = objJson.getJSONArray("data");
                            for (int i = 0; i < obj.length(); i++) {

                                Post tutorialObj = gsonObj.fromJson(obj.get(i).toString(), Post.class);

                                    newsList.add(tutorialObj);
                            }
                          bottomLayout.setVisibility(View.VISIBLE);
                            // The date button is shown only when there are posts to search among.
                            if(newsList.size()>0) {
                                dateIcon.setVisibility(View.VISIBLE);
                                newsAdapter = new NewsAdapter(CurrentAffairsActivity.this, newsList);
                                newsPager.setAdapter(newsAdapter);
                                // Scrolls to the post whose id equals currentId, ignoring case.
                                // With no match, the pager keeps its first item.
                                if(newsList!=null && !currentId.equalsIgnoreCase("")){
                                    for(int i=0;i<newsList.size();i++){
                                        if(currentId.equalsIgnoreCase(newsList.get(i).getId())){
                                            newsPager.smoothScrollToPosition(i);
                                        }
                                    }
                                }

                            }

                            else
                                dateIcon.setVisibility(View.GONE);

                        } else {
                            SessionUtils.handleSessionCode(CurrentAffairsActivity.this, objJson.optString("auth_code"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissProgress();
                Toast.makeText(CurrentAffairsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Does nothing if the dialog was never created.
     */
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Also skips a dialog that is not showing, so every response path can call it safely.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}

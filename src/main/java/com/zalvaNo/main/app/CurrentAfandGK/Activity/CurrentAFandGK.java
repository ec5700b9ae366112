/*
 * Shows a server-fed, paged list of Video items, either unfiltered or limited to a date range the
 * user picks in a dialog. The videos list is one object shared with the RecyclerView adapter;
 * loadVideos appends each fetched page to it and then notifies the adapter. Paging is driven by
 * the page counter and the loading flag: scrolling to the end advances page, and each response or
 * failure sets loading again. A chosen range travels through AppPreferences, so
 * showDateRangeDialog must store the API date strings before loadVideos reads them for a "custom"
 * query. Switching between the All tab and the Custom Filter tab resets page to 1 and empties the
 * list before fetching.
 */
package com.zalvaNo.main.app.CurrentAfandGK.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.timessquare.CalendarPickerView;

import app.config.LocaleUtils;
import app.current.adapter.TabPagerAdapter;
import app.current.adapter.VideoAdapter;
import app.current.adapter.VideoListAdapter;
import app.course.holder.LoadingDialog;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.common.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity holding the list, filter and paging state for the video screen; its async callbacks and
 * listeners all run on the main thread and share the mutable fields below.
 */
public class CurrentAFandGK extends AppCompatActivity {

    public RecyclerView videoRecycler;
    public Activity activity;
    public LinearLayoutManager layoutManager;
    public RelativeLayout noDataLayout;
    public VideoListAdapter adapter;
    /**
     * Backing list handed to VideoListAdapter in onCreate. Callbacks add to and clear this same
     * object, so adapter.notifyDataSetChanged is what makes changes visible.
     */
    public ArrayList<Video> videos = new ArrayList<>();
    public VideoAdapter itemAdapter;
    public ImageView backImage;
    public LoadingDialog progressDialog;
    public Boolean hasData = false;
    public LinearLayout customLayout, videosLayout;    public TextView customText, videosText, nextText;
    public TabPagerAdapter dataHelper;
    public Button  actionButton;
    public TextView titleText, subtitle;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public NestedScrollView scrollView;
    /**
     * Picked range as yyyy-MM-dd strings, set when Next is pressed in the range dialog and saved
     * as FROM_DATE and TO_DATE.
     */
    public String fromDate = "";
    public String toDate = "";
    public RelativeLayout dateLayout;      public TextView dateText;
    /**
     * Built fresh from the two DatePickers on each Next click; only the date fields are set from
     * the pickers, and the time of day is taken from the moment of creation.
     */
    public Calendar toCalendar, fromCalendar;
    /**
     * Assigned near the end of showDateRangeDialog, which runs before any Next click can happen,
     * so it is non-null whenever the Next handler formats dates.
     */
    private SimpleDateFormat dateFormatter;
    public int totalItemCount, pastVisiblesItems;
    /**
     * Id of the last list item, recorded each time the scroll listener advances the page.
     */
    public String lastVideoId;

    /**
     * "custom" makes loadVideos send the stored date range; an empty string requests the
     * unfiltered list.
     */
    public String filterType = "";
    private int visibleThreshold = 2;
    public String searchText = "";
    public String toDateForApi;
    public String fromDateForApi;
    public ProgressBar progressBar;


    /**
     * Chooses the UI language before the activity context is attached: preference value 2 gives
     * "hi", any other value gives "en".
     */
    @Override
    public void attachBaseContext(Context newBase) {
        int app_language = AppPreferences.getInstance().getInt("language");
        String lang;
        if (app_language == 2)
            lang = "hi";
        else
            lang = "en";
        // The locale-wrapped context is applied only when SDK_INT > 25, that is API 26 and up;
        // older devices keep the unwrapped base context.
        if (Build.VERSION.SDK_INT > 25) {
            super.attachBaseContext(LocaleUtils.wrapWithLocale(newBase, lang));
        } else
            super.attachBaseContext(newBase);
    }

    /**
     * Binds the views, resets the stored display dates, builds the two top tabs, starts the first
     * unfiltered fetch and wires the tab, button, scroll and date listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_afand_gk);
        videoRecycler =findViewById(R.id.recycler_video);
        tabLayout = findViewById(R.id.tab_parent);
        customLayout = findViewById(R.id.ll_custom);
        videosLayout = findViewById(R.id.ll_videos);
        customText = findViewById(R.id.tv_custom);
        videosText = findViewById(R.id.tv_videos);
        dateLayout = findViewById(R.id.rl_date);
        nextText = findViewById(R.id.ibt_toolbar_next);

        activity = CurrentAFandGK.this;
        progressDialog = new LoadingDialog(activity);
        progressDialog.setCancelable(false);
        titleText = findViewById(R.id.title);
        backImage = findViewById(R.id.ibt_toolbar_back);
        dateLayout = findViewById(R.id.rl_date);

        // Only the display dates are reset here; the API date keys read by loadVideos are cleared
        // in onDestroy.
        AppPreferences.getInstance().putString("TO_DATE", "");
        AppPreferences.getInstance().putString("FROM_DATE", "");
        progressBar = findViewById(R.id.progressbar);


        // No click listener has been set on videosLayout yet at this point, so this call runs none
        // of the handlers defined below.
        videosLayout.performClick();
        //Adding the tabs using addTab() method
        tabLayout.addTab(tabLayout.newTab().setText("All"));
        tabLayout.addTab(tabLayout.newTab().setText("Custom Filter"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The fetch is enqueued before adapter and noDataLayout are assigned further down; its
        // response is delivered later on the main thread, after onCreate has returned and both are
        // set.
        loadVideos();

        // Tab 0 means the unfiltered list and tab 1 the custom date range; selecting a tab resets
        // paging and empties the list before new data is requested.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getPosition() == 0) {
                    try {
                        filterType = "";
                        page = 1;
                        if (videos.size() > 0)
                            videos.clear();
                        loadVideos();
                        // Restores the second tab's label, which the range dialog replaces with
                        // the chosen range text.
                        tabLayout.getTabAt(1).setText("Custom Filter");
                    } catch (Exception e) {
                    }
                } else {
                    // Shows the loading dialog for 2500 ms before the list is emptied and the
                    // range dialog opens.
                    showProgress();
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                hideProgress();
                                page = 1;
                                filterType = "custom";
                                if (videos.size() > 0)
                                    videos.clear();
                                // Notifies the adapter right after clearing so the old rows are
                                // gone while the user chooses a range.
                                adapter.notifyDataSetChanged();
                                showDateRangeDialog();
                            } catch (Exception e) {
                            }
                        }
                    }, 2500);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the Custom Filter tab while it is already selected reopens the range dialog
            // at once, without the delay used on first selection; reselecting tab 0 does nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if(tab.getPosition() == 1) {
                    try {

                        page = 1;
                        filterType = "custom";
                        if (videos.size() > 0)
                            videos.clear();
                        adapter.notifyDataSetChanged();
                        showDateRangeDialog();
                    } catch (Exception e) {
                    }
                }
            }
        });

        videosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the view reports itself selected only the background changes; otherwise the
                // list resets to page 1, the unfiltered fetch runs and both buttons are restyled
                // to mark Videos as active.
                if (videosLayout.isSelected()) {
                    videosLayout.setBackgroundResource(R.drawable.curved_rectangle_button_grey_border_10dp);
                } else {
                    page = 1;
                    if (videos.size() > 0)
                        videos.clear();
                    filterType = "";
                    loadVideos();
                    videosLayout.setBackgroundResource(R.drawable.curved_rectangle_button_primary_border_10dp);
                    CommonUtils.setTextColor(activity, R.color.white , videosText);
                    customLayout.setBackgroundResource(R.drawable.curved_rectangle_button_grey_border_10dp);
                    CommonUtils.setTextColor( activity, R.color.colorPrimary,customText);

                }
            }
        });

        // Same pattern as the Videos button, but the else branch switches to the custom filter and
        // opens the range dialog, which performs the fetch once a valid range is confirmed.
        customLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customLayout.isSelected()) {
                    customLayout.setBackgroundResource(R.drawable.curved_rectangle_button_grey_border_10dp);
                } else {
                    try {
                        page = 1;
                        videos.clear();
                        filterType = "custom";
                        showDateRangeDialog();
                    } catch (Exception e) {

                    }
                    customLayout.setBackgroundResource(R.drawable.curved_rectangle_button_primary_border_10dp);
                    CommonUtils.setTextColor( activity, R.color.white ,customText);
                    videosLayout.setBackgroundResource(R.drawable.curved_rectangle_button_grey_border_10dp);
                    CommonUtils.setTextColor(activity, R.color.colorPrimary,videosText);
                }
            }
        });

        noDataLayout = findViewById(R.id.rl_no_data_found);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        videoRecycler.setLayoutManager(layoutManager);
        if (videos.size() > 0)
            videos.clear();
        // The adapter receives the videos list itself, which is why later adds and clears on that
        // list reach the RecyclerView.
        adapter = new VideoListAdapter(activity, videos);
        videoRecycler.setAdapter(adapter);
        videoRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // firstVisibleItem receives the number of attached child views and visibleCount
                // receives the adapter position of the first visible row, so their sum equals the
                // item count only when the last row is on screen.
                firstVisibleItem = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                visibleCount = layoutManager.findFirstVisibleItemPosition();
                // The loading flag gates paging. It is set to false while a page request is in
                // flight and when a page comes back empty, so no further requests are sent until
                // a non-empty page or a failed request sets it back to true.
                if (loading) {
                    // Example: 20 items, 6 rows attached, first visible position 14 gives 14 + 6 =
                    // 20, so the next page is requested. An empty list gives 0 + (-1), as
                    // findFirstVisibleItemPosition returns -1 with no rows, so nothing is
                    // requested.
                    if ((firstVisibleItem + visibleCount)  == totalItemCount) {
                        // only the first pass runs: advance one page and remember the last item's id
                        for (int i = 0; i < totalItemCount; i++) {
                            page = page + 1;
                            lastVideoId = videos.get(totalItemCount - 1 - i).getId();
                            break;
                        }
                        // Cleared before loadVideos so further scroll events cannot enqueue the
                        // same page again while this request is outstanding.
                        loading = false;
                        loadVideos();
                    }
                }
                String str = String.valueOf(page);
            }

        });

        // Tapping the date area reopens the range dialog without touching the current list or
        // page.
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateRangeDialog();
            }
        });

        titleText.setText(getResources().getString(R.string.gk_and_ca));

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
}

    /**
     * Fetches one page for the current filterType and page, appending results to videos. The
     * progress dialog is hidden and loading reset to true on success, on failure and when no
     * network is available.
     */
    private void loadVideos() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgress();
            String str = String.valueOf(page);
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            Call<JsonObject> getcurrentAf = null;
            // For "custom" the range comes from the FROM_DATE_FOR_API and TO_DATE_FOR_API
            // preferences written by the range dialog; otherwise both dates are sent as empty
            // strings.
            if(filterType.equalsIgnoreCase("custom"))
                getcurrentAf = webInterface.API_GET_current_af_Video(CommonUtils.getUserId(),
                        AppPreferences.getInstance().getString("FROM_DATE_FOR_API"),
                        AppPreferences.getInstance().getString("TO_DATE_FOR_API"), String.valueOf(page));
            else
                getcurrentAf = webInterface.API_GET_current_af_Video(CommonUtils.getUserId(), "", "", String.valueOf(page));
            getcurrentAf.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    loading = true;
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    Gson jsonParser = new Gson();

                    hideProgress();
                    // Set true before parsing; the empty-page branch below sets it false again so
                    // scrolling stops requesting pages.
                    loading = true;
                    if (response.body() != null) {
                        JsonElement jsonResponse = response.body();


                        response.toString();
                        try {

                            JSONObject jsonObject = new JSONObject(jsonResponse.toString());
                            // optString returns the value as text, or an empty string when the key
                            // is absent, so only a status that reads "true" counts as success;
                            // anything else takes the no-data and session branch.
                            if (jsonObject.optString("status").equals("true")) {
                                videoRecycler.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                // getJSONArray throws JSONException when "data" is missing or not
                                // an array; the catch below only prints it, leaving the list
                                // unchanged.
                                JSONArray newsFeedJsonArray = jsonObject.getJSONArray("data");

                                // Each array element is converted back to a JSON string and mapped
                                // to a Video with Gson, then appended after the rows already
                                // loaded.
                                if (newsFeedJsonArray.length() > 0) {
                                    for (int i = 0; i < newsFeedJsonArray.length(); i++) {
                                        Video videoModel = jsonParser.fromJson(newsFeedJsonArray.get(i).toString(), Video.class);
                                        videos.add(videoModel);
                                    }
                                    loading = true;
                                    adapter.notifyDataSetChanged();

                                } else {
                                    // An empty page ends paging. The empty-state layout replaces
                                    // the list only on page 1, so an empty later page keeps the
                                    // rows already shown.
                                    loading = false;
                                    if (page == 1) {
                                        videoRecycler.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // A non-true status hides the list and passes the response's
                                // auth_code to SessionUtils for handling.
                                videoRecycler.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            hideProgress();
            loading = true;
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Paging gate read by the scroll listener; starts true so the first scroll to the end can
     * request page 2.
     */
    private boolean loading = true;

    /**
     * One-based page number sent with every request; reset to 1 whenever the filter or range
     * changes.
     */
    public int page = 1;
    public int pageSize = 10;
    public int visibleCount, firstVisibleItem;

    /**
     * Fetches one page from the second video endpoint using only the user id and page number, with
     * the same parsing and empty-state handling as loadVideos, but without the progress dialog and
     * without resetting loading on failure.
     */
    private void loadAllVideos() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            final String str = String.valueOf(page);
            ApiClient.createService(WebInterface.class).API_GET_current_af_Video2(CommonUtils.getUserId(), String.valueOf(page)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    Gson jsonParser = new Gson();
                    if (response.body() != null) {
                        JsonElement jsonResponse = response.body();


                        response.toString();
                        try {

                            JSONObject jsonObject = new JSONObject(jsonResponse.toString());
                            if (jsonObject.optString("status").equals("true")) {
                                videoRecycler.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                JSONArray newsFeedJsonArray = jsonObject.getJSONArray("data");

                                if (newsFeedJsonArray.length() > 0) {
                                    for (int i = 0; i < newsFeedJsonArray.length(); i++) {
                                        Video videoModel = jsonParser.fromJson(newsFeedJsonArray.get(i).toString(), Video.class);
                                        videos.add(videoModel);
                                    }
                                    loading = true;
                                    adapter.notifyDataSetChanged();

                                } else {
                                    loading = false;
                                    if (page == 1) {
                                        videoRecycler.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }

                                }
                            } else {
                                videoRecycler.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));

                            }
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

    /**
     * Clears all four date preferences so a later visit starts with no stored range for loadVideos
     * to send.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPreferences.getInstance().putString("FROM_DATE", "");
        AppPreferences.getInstance().putString("TO_DATE", "");
        AppPreferences.getInstance().putString("FROM_DATE_FOR_API", "");
        AppPreferences.getInstance().putString("TO_DATE_FOR_API", "");
    }

    /**
     * Safe to call when nothing is showing; dismisses only a dialog that exists and is currently
     * visible.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    public void resetState() {
    }

    /**
     * Opens a non-cancelable dialog with FROM and TO date pickers, switched by tabs. Next
     * validates the range, stores it in preferences and reloads page 1 as a custom query; Clear
     * returns to the All tab.
     */
    public void showDateRangeDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With back and outside taps disabled, Clear and a valid Next are the only ways the dialog
        // is dismissed.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.from_to_popup_new);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final DatePicker fromDatePicker = (DatePicker) dialog.findViewById(R.id.date_pick1);
        final DatePicker toDatePicker = (DatePicker) dialog.findViewById(R.id.date_pick2);
        final TabLayout dateTabLayout = (TabLayout) dialog.findViewById(R.id.tabs);
        final TextView nextText = (TextView) dialog.findViewById(R.id.tv_next);
        TextView clearText = (TextView) dialog.findViewById(R.id.tv_clear);

        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting tab 0 runs the top tab listener, which resets the filter and reloads
                // the full list; when tab 0 is already selected its reselect handler does nothing
                // for position 0.
                tabLayout.getTabAt(0).select();
                dialog.dismiss();

            }
        });

        dateTabLayout.addTab(dateTabLayout.newTab().setText("FROM"));
        dateTabLayout.addTab(dateTabLayout.newTab().setText("TO"));
        dateTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // setOnDateChangedListener exists on DatePicker only from API 26, so on older devices the
        // tab labels do not follow the pickers and the user switches tabs by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            fromDatePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    TabLayout.Tab toTab = dateTabLayout.getTabAt(1);
                    TabLayout.Tab fromTab = dateTabLayout.getTabAt(0);
                    // Choosing a from date jumps to the TO tab, whose selection listener shows the
                    // second picker and hides the first.
                    toTab.select();
                    // DatePicker months are zero-based, hence the + 1: a day 5 in March arrives as
                    // month 2 and is shown as "FROM 5/3".
                    fromTab.setText("FROM " + dayOfMonth + "/" + String.valueOf(Integer.parseInt(String.valueOf(month)) + 1));
                }
            });
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            toDatePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    dateTabLayout.getTabAt(1).setText("TO " + dayOfMonth + "/ " + String.valueOf(Integer.parseInt(String.valueOf(month)) + 1));
                }
            });
        }
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toCalendar = Calendar.getInstance();
                fromCalendar = Calendar.getInstance();
                fromCalendar.set(fromDatePicker.getYear(), fromDatePicker.getMonth(), fromDatePicker.getDayOfMonth());
                toCalendar.set(toDatePicker.getYear(), toDatePicker.getMonth(), toDatePicker.getDayOfMonth());
                fromDate = String.valueOf(dateFormatter.format(fromCalendar.getTime()));
                toDate = String.valueOf(dateFormatter.format(toCalendar.getTime()));
                // Equal dates pass this check; only a from date later than the to date shows the
                // toast and keeps the dialog open.
                if (!fromCalendar.after(toCalendar)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                    Date fDate = null;
                    try {
                        fDate = sdf.parse(fromDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Each date is parsed back from yyyy-MM-dd and reformatted as dd-MMM-yyyy with
                    // English month abbreviations; these are the strings sent to the server.
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    fromDateForApi = sdf1.format(fDate);

                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                    Date tDate = null;
                    try {
                        tDate = sdf2.parse(toDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    toDateForApi = sdf3.format(tDate);

                    String str = toDateForApi;

                    // Saved before loadVideos runs because that method reads the API dates from
                    // preferences, not from these fields.
                    AppPreferences.getInstance().putString("FROM_DATE", fromDate.toString().trim());
                    AppPreferences.getInstance().putString("TO_DATE", toDate.toString().trim());
                    AppPreferences.getInstance().putString("FROM_DATE_FOR_API", fromDateForApi);
                    AppPreferences.getInstance().putString("TO_DATE_FOR_API", toDateForApi);
                    // The second top tab's label shows the chosen range until tab 0 is selected
                    // again.
                    tabLayout.getTabAt(1).setText(fromDateForApi + " to " + toDateForApi);
                    filterType = "custom";
                    // Paging restarts at 1 for the new range, and the list shows only its videos.
                    page = 1;
                    videos.clear();
                    loadVideos();
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, "Please Enter Valid End Date.", Toast.LENGTH_SHORT).show();

                }
            }
        });

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Switching between FROM and TO only toggles which picker is visible; the listener is
        // attached after the tabs are added, so the first picker's initial visibility comes from
        // the layout.
        dateTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    fromDatePicker.setVisibility(View.VISIBLE);
                    toDatePicker.setVisibility(View.GONE);
                } else {
                    fromDatePicker.setVisibility(View.GONE);
                    toDatePicker.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Shows a full-screen, non-cancelable dialog holding a CalendarPickerView limited to the span
     * from today to one year ahead.
     */
    public void showCalendarDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.date_popup);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final CalendarPickerView calendar = (CalendarPickerView) dialog
                .findViewById(R.id.calendar_view);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Date today = new Date();

        // First init selects today as a single date; the second init call below configures the
        // same span again in RANGE mode, so the view ends up in range selection.
        calendar.init(today, nextYear.getTime())
                .withSelectedDate(today);
        calendar.init(today, nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE);
    }

    /**
     * Shows the shared loading dialog created in onCreate; the null check covers calls made before
     * it exists.
     */
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }
}

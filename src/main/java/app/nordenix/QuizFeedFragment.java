/*
 * Shows a quiz feed grouped by creation date, filtered by subject through a popup on the NordeNix
 * host's title, and extended page by page as the user scrolls. onViewCreated reads the arguments,
 * starts loadSubjects and the first loadFeedPage, and wires up the title popup and the scroll
 * listener. loadFeedPage and loadQuizFeed send the same request carrying the last_post_id cursor,
 * and both fold each reply into quizGroups, a date-keyed map shared with DayWiseQuizAdapter. The
 * isFreshLoad flag decides whether a reply is added to the groups (true, after a scroll load) or
 * replaces them (false, after a subject pick). onResume can also reload when
 * AppConstants.refreshQuizFeed is "true".
 */
package app.nordenix;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvaNo.main.app.NordeNix.Activity.NordeNix;
import com.zalvaNo.main.app.NordeNix.Model.Course_Subject;
import com.zalvaNo.main.app.NordeNix.Model.Course_Subject_Data;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.common.CommonUtils;

import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.feed.adapter.DayWiseQuizAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * It also listens to the subject popup, so onMenuItemClick receives the user's pick.
 */
public class QuizFeedFragment extends BaseFragment implements PopupMenu.OnMenuItemClickListener {
    /**
     * Read from the "main_cat" argument; sent with the subject request and with the dose variant
     * of the feed request.
     */
    public String mainCategory;
    public String childType;
    /**
     * A non-null, non-empty value selects the request overload that carries doseId and
     * mainCategory.
     */
    public String doseId;
    /**
     * Keys are date labels and values are that day's quizzes; insertion order is kept, so groups
     * appear in the order their first quiz arrived.
     */
    public LinkedHashMap<String, ArrayList<PostResponse>> quizGroups = new LinkedHashMap<>();

    public DayWiseQuizAdapter quizAdapter;
    private ArrayList<PostResponse> quizList = new ArrayList<>();
    public RecyclerView quizRecycler;
    /**
     * last_post_id is the paging cursor: set from each reply's last entry and cleared by
     * onMenuItemClick; subjectid "" requests all subjects.
     */
    private String tag_id,
            last_post_id,
            subjectid = "",
            urlKeyword = "?post_searching=user_post_type_quiz";
    public LinearLayoutManager layoutManager;
    private int pastVisibleItems,
            visibleItemCount,
            totalItemCount,
            view_threshold = 10;
    /**
     * Written in onScrolled from the layout manager before the end-of-list test.
     */
    public int visibleCount,
            totalItems,
            firstVisibleItem;
    private SwipeRefreshLayout swipeRefreshLayout;
    public TextView errorText;
    public WebInterface apiService;

    /**
     * Advanced by nextPageNumber on each scroll-triggered load.
     */
    private int page_number = 1;
    /**
     * When true, a reply is added to the existing groups; when false, the groups are cleared
     * first.
     */
    public boolean isFreshLoad = true;
    /**
     * Set when a drag starts and cleared when a load fires, so one drag gesture triggers at most
     * one load.
     */
    public boolean loadMorePending = false;
    private int mPreviousTotal = 0;
    /**
     * Holds the size of the latest non-empty page minus view_threshold.
     */
    private int visibleThreshold;
    public String dataLoaded;
    public ProgressBar progressBar2;

    /**
     * No arguments are put, so onViewCreated leaves mainCategory, childType and doseId null and
     * the request without doseId is used.
     */
    public static QuizFeedFragment newInstance() {
        Bundle args = new Bundle();
        QuizFeedFragment fragment = new QuizFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These keys are read back in onViewCreated.
     */
    public static QuizFeedFragment newInstanceWithArgs(String mainCat, String childType, String doseId) {
        Bundle args = new Bundle();
        QuizFeedFragment fragment = new QuizFeedFragment();
        args.putString("main_cat", mainCat);
        args.putString("child_type", childType);
        args.putString("dose_id", doseId);
        fragment.setArguments(args);
        return fragment;
    }

    public String userId;


    /**
     * Needs the views from initViews; it hides the list and shows the text.
     */
    public void showError(String error, String fanWallUrl) {
        errorText.setVisibility(View.VISIBLE);
        // Only this exact server message is swapped for the localized no-quiz string; any other
        // message is shown as it is.
        if (error.equals("No Feeds found.")) {
            errorText.setText(activity.getResources().getString(R.string.no_quiz_found));
        } else {
            errorText.setText(error);
        }
        quizRecycler.setVisibility(View.GONE);
    }

    private void initViews(View view) {
        // Kept in a field because onScrolled queries it for positions.
        layoutManager = new LinearLayoutManager(activity);

        quizRecycler = view.findViewById(R.id.study_quizRV);
        errorText = view.findViewById(R.id.errorTV);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        quizRecycler.setLayoutManager(layoutManager);

        progressBar2 = view.findViewById(R.id.progressR);
    }

    /**
     * Setting isFreshLoad keeps the loaded groups, and last_post_id is left as it is, so the reply
     * is the next page added to the list.
     */
    private void showProgressAndReload() {
        progressBar2.setVisibility(View.VISIBLE);
        if (!isFreshLoad)
            isFreshLoad = true;
        loadQuizFeed();
    }

    /**
     * Fills subjectList for the title popup; when offline it only shows a toast.
     */
    private void loadSubjects() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            webInterface.API_COURSE_SUBJECT_DATA(mainCategory)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            Gson parser = new Gson();
                            if (response.body() != null) {
                                JsonObject message = response.body();
                                try {
                                    JSONObject object = new JSONObject(message.toString());
                                    // A false status goes to session handling with the reply's
                                    // auth_code.
                                    if (object.optBoolean("status")) {
                                        JSONArray data = object.getJSONArray("data");
                                        // A list that already holds subjects is only emptied, not refilled
                                        if (subjectList.size() > 0) {
                                            subjectList.clear();
                                        } else {
                                            for (int i = 0; i < data.length(); i++) {
                                                Course_Subject_Data course_subject_data = parser.fromJson(data.opt(i).toString(), Course_Subject_Data.class);
                                                subjectList.add(course_subject_data);
                                            }
                                        }
                                    } else {
                                        SessionUtils.handleSessionCode(activity, object.optString("auth_code"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            dismissProgressDialog();
                            // The failure is handed to the shared handler after the dialog closes.
                            CommonUtils.handleFailure(t, activity, 0);
                        }
                    });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows no dialog; progressBar2 is the indicator and is hidden when a non-empty page is shown
     * or a false status ends an adding load.
     */
    private void loadQuizFeed() {
        if (AppUtils2.isNetworkAvailable(activity)) {

            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call;
            // Both overloads carry the cursor, tag and subject filters; only the dose variant adds
            // doseId and mainCategory.
            if (doseId != null && !doseId.equalsIgnoreCase(""))
                call = webInterface.API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTQUIZ(doseId, mainCategory, CommonUtils.getUserId(),
                        last_post_id, tag_id, subjectid, userId);
            else
                call = webInterface.API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTQUIZ(CommonUtils.getUserId(),
                        last_post_id, tag_id, subjectid, userId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject apiResponse;
                    // A reply without a body is dropped here, so progressBar2 stays visible.
                    if (CommonUtils.getBody(response) != null) {
                        apiResponse = response.body();
                        try {
                            JSONObject object = new JSONObject(apiResponse.toString());
                            String value=  object.toString();

                            if (object.optBoolean("status")) {
                                JSONArray dataArray = object.getJSONArray("data");
                                // An empty data array leaves the groups, the adapter and the views
                                // unchanged.
                                if (dataArray.length()>0) {
                                    if (!isFreshLoad)
                                        quizGroups.clear();
                                    // For example, a 25-item page sets 15, and a 4-item page sets
                                    // -6.
                                    setVisibleThreshold(QuizFeedFragment.this, dataArray.length()-view_threshold);
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        // Null entries are skipped and do not move the cursor.
                                        if (dataArray.get(i) != null) {

                                            Gson parser = new Gson();

                                            JSONObject earlier = dataArray.getJSONObject(i);
                                            PostResponse feed = parser.fromJson(earlier.toString(),
                                                    PostResponse.class);
                                            // Only quiz posts are grouped; other post types still
                                            // move the cursor below.
                                            if (feed.getPost_type().equalsIgnoreCase("user_post_type_quiz")) {
                                                    // The creation time is read as epoch milliseconds
                                                    // and formatted as a date only, so two quizzes from
                                                    // the same day share one key and one group.
                                                    String stamp = DateUtils.formatDateTime(activity, Long.parseLong(feed.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
                                                    if (quizGroups.containsKey(stamp)) {
                                                        quizGroups.get(stamp).add(feed);
                                                    } else {
                                                        ArrayList<PostResponse> group = new ArrayList<>();
                                                        group.add(feed);
                                                        quizGroups.put(stamp, group);
                                                    }
                                            }

                                            // Set for each non-null entry, so after the loop the
                                            // cursor is the id of the page's last entry, whatever
                                            // its type.
                                            setLastPostId(QuizFeedFragment.this, feed.post_data.getPost_id());
                                        }
                                    }

                                    // The adapter keeps a reference to quizGroups, so later pages
                                    // only need notifyDataSetChanged once a recreated list has it.
                                    if (quizAdapter == null) {
                                        quizAdapter = new DayWiseQuizAdapter(activity, quizGroups, QuizFeedFragment.this);
                                        // Brings the list back if showError had hidden it.
                                        if (quizRecycler.getVisibility() == View.GONE) {
                                            quizRecycler.setVisibility(View.VISIBLE);
                                            errorText.setVisibility(View.GONE);
                                        }
                                        quizRecycler.setAdapter(quizAdapter);
                                    } else {
                                        if (quizRecycler.getVisibility() == View.GONE) {
                                            quizRecycler.setVisibility(View.VISIBLE);
                                            errorText.setVisibility(View.GONE);
                                        }
                                        // Reattaches when the recycler holds a different adapter,
                                        // for example after the view was rebuilt while quizAdapter
                                        // survived.
                                        if (quizRecycler.getAdapter() != quizAdapter)
                                            quizRecycler.setAdapter(quizAdapter);
                                        quizAdapter.notifyDataSetChanged();
                                    }
                                    progressBar2.setVisibility(View.GONE);
                                }
                            } else {
                                SessionUtils.handleSessionCode(activity, object.optString("auth_code"));
                                // After a subject pick (isFreshLoad false) the server message is
                                // shown in place of the list; on an adding load only the bar is
                                // hidden.
                                if (!isFreshLoad) {
                                    showError(object.optString("message"), "https://app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user");
                                } else {
                                    progressBar2.setVisibility(View.GONE) ;
                                }
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // The progress bar is not touched here.
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Performs the same request and merge as loadQuizFeed but under a modal progress dialog; it
     * serves the first load and subject picks, and the choice between adding and replacing follows
     * the isFreshLoad field.
     */
    private void  loadFeedPage(boolean freshLoad)  {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call;
            if (doseId != null && !doseId.equalsIgnoreCase(""))
                call = webInterface.API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTQUIZ(doseId, mainCategory, CommonUtils.getUserId(),
                        last_post_id, tag_id, subjectid, userId);
            else
                call = webInterface.API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTQUIZ(CommonUtils.getUserId(),
                        last_post_id, tag_id, subjectid, userId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The dialog is dismissed before parsing, so it closes even when the body is
                    // null or the JSON fails.
                    dismissProgressDialog();
                    Gson parser = new Gson();
                    JsonObject apiResponse;
                    // Here only a null body is checked, as in loadQuizFeed.
                    if (response.body() != null) {
                        apiResponse = response.body();
                        try {
                            JSONObject object = new JSONObject(apiResponse.toString());
                            if (object.optBoolean("status")) {
                                JSONArray dataArray = object.getJSONArray("data");
                                if (dataArray.length()>0) {
                                    // After a subject pick isFreshLoad is false, so the old groups
                                    // are dropped before the filtered page is added.
                                    if (!isFreshLoad)
                                        quizGroups.clear();
                                    setVisibleThreshold(QuizFeedFragment.this, dataArray.length()-view_threshold);
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        if (dataArray.get(i) != null) {

                                            Gson parser1 = new Gson();

                                            JSONObject earlier = dataArray.getJSONObject(i);
                                            PostResponse feed = parser1.fromJson(earlier.toString(),
                                                    PostResponse.class);
                                            if (feed.getPost_type().equalsIgnoreCase("user_post_type_quiz")) {
                                                String stamp = DateUtils.formatDateTime(activity, Long.parseLong(feed.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
                                                if (quizGroups.containsKey(stamp)) {
                                                    quizGroups.get(stamp).add(feed);
                                                } else {
                                                    ArrayList<PostResponse> group = new ArrayList<>();
                                                    group.add(feed);
                                                    quizGroups.put(stamp, group);
                                                }
                                            }

                                            setLastPostId(QuizFeedFragment.this, feed.post_data.getPost_id());
                                        }
                                    }
                                    if (quizAdapter == null) {
                                        quizAdapter = new DayWiseQuizAdapter(activity, quizGroups, QuizFeedFragment.this);
                                        if (quizRecycler.getVisibility() == View.GONE) {
                                            quizRecycler.setVisibility(View.VISIBLE);
                                            errorText.setVisibility(View.GONE);
                                        }
                                        quizRecycler.setAdapter(quizAdapter);
                                        // Unlike loadQuizFeed, the bar is hidden in each branch
                                        // right after the list is updated.
                                        progressBar2.setVisibility(View.GONE);
                                    } else {
                                        if (quizRecycler.getVisibility() == View.GONE) {
                                            quizRecycler.setVisibility(View.VISIBLE);
                                            errorText.setVisibility(View.GONE);
                                        }
                                        if (quizRecycler.getAdapter() != quizAdapter)
                                            quizRecycler.setAdapter(quizAdapter);
                                        quizAdapter.notifyDataSetChanged();
                                        progressBar2.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // Session handling runs first, then the same error-or-hide choice
                                // as in loadQuizFeed.
                                SessionUtils.handleSessionCode(activity, object.optString("auth_code"));
                                if (!isFreshLoad) {
                                    showError(object.optString("message"), "https://app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user");
                                } else {
                                    progressBar2.setVisibility(View.GONE) ;
                                }
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // The modal dialog must be dismissed here too, or it would stay up after a
                    // failed request.
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Post-increment: returns the current number and stores one more, e.g. 1 is returned and 2
     * kept.
     */
    public static int nextPageNumber(QuizFeedFragment quizFeedFragment) {
        return quizFeedFragment.page_number++;
    }

    //Subject name
    public ArrayList<Course_Subject_Data> subjectList;
    public Course_Subject courseSubject;

    /**
     * A static entry point that starts the adding reload.
     */
    public static void triggerLoadMore(QuizFeedFragment quizFeedFragment) {
        quizFeedFragment.showProgressAndReload();
    }

    /**
     * Returns the value just stored.
     */
    public static int setVisibleThreshold(QuizFeedFragment quizFeedFragment, int visibleThreshold) {
        return quizFeedFragment.visibleThreshold = visibleThreshold;
    }

    /**
     * Returns the cursor just stored.
     */
    public static String setLastPostId(QuizFeedFragment quizFeedFragment, String last_post_id) {
        return quizFeedFragment.last_post_id = last_post_id;
    }

    private void initData() {
        loadSubjects();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the layout's root are ignored.
        View view = inflater.inflate(R.layout.ibt_fragment_quiz, null);
        initViews(view);
        return view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Clearing the flag makes the next reply replace quizGroups, and clearing the cursor makes
        // the request start from the beginning of the feed.
        if (isFreshLoad)
            isFreshLoad = false;
        last_post_id = "";

        // subjectList is null only before onViewCreated runs.
        if (subjectList != null) {
            for (int i = 0; i < subjectList.size(); i++) {
                // Each subject is checked by name first; the All title is matched in the same
                // iteration, so it selects every subject unless a subject shares that name.
                if (item.getTitle().equals(subjectList.get(i).getName())) {
                    ((NordeNix) activity).subtitleTV.setText(String.format("%s", item.getTitle()));
                    subjectid = subjectList.get(i).getId();
                    subjectList.get(i).getName();
                    break;
                } else if (item.getTitle().equals(getString(R.string.all))) {
                    ((NordeNix) activity).subtitleTV.setText(String.format("%s", item.getTitle()));
                    subjectid = "";
                    break;
                }
            }
            // The reload runs even if no title matched, and then the previous subjectid is kept.
            loadFeedPage(true);
            return false;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before loading, so one setting causes one reload; that reload uses the
        // current cursor and isFreshLoad.
        if (AppConstants.refreshQuizFeed.equals("true")) {
            AppConstants.refreshQuizFeed = "false";
            loadQuizFeed();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the shared subject selection each time the view is created.
        AppConstants.selectedSubject = "";
        if (getArguments() != null) {
            mainCategory = getArguments().getString("main_cat");
            childType = getArguments().getString("child_type");
            doseId = getArguments().getString("dose_id");
        }
        // Created before loadSubjects starts, so its callback and the popup both have a list to
        // use.
        subjectList = new ArrayList<>();
        initData();
        // The first page is loaded with isFreshLoad still true, so it is added to the empty
        // groups.
        loadFeedPage(true);
        ((NordeNix) activity).downArrowIV.setVisibility(View.VISIBLE);
        ((NordeNix) activity).subtitleTV.setVisibility(View.VISIBLE);
        ((NordeNix) activity).subtitleTV.setText(getResources().getString(R.string.all));
        ((NordeNix) activity).titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on each click, so subjects that arrived after the last
                // click are listed, with All first.
                PopupMenu popup = new PopupMenu(activity, ((NordeNix) activity).subtitleTV, Gravity.LEFT);
                popup.getMenu().add(getResources().getString(R.string.all));
                for (int i = 0; i < subjectList.size(); i++) {
                    popup.getMenu().add(subjectList.get(i).getName());
                }
                popup.setOnMenuItemClickListener(QuizFeedFragment.this);
                popup.show();
            }
        });


        quizRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a user drag arms the next load; flings and programmatic scrolls that follow
                // reuse that single arming.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loadMorePending = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger a load.
                if (dy > 0) {
                    // firstVisibleItem takes the attached child count and visibleCount the first
                    // visible position; with 5 children from position 15 in a 20-item list, 5 + 15
                    // == 20 and the next page loads.
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItems = layoutManager.getItemCount();
                    visibleCount = layoutManager.findFirstVisibleItemPosition();

                    // After a drag, load the next page once the end of the list is reached
                    if (loadMorePending && firstVisibleItem + visibleCount == totalItems) {
                        nextPageNumber(QuizFeedFragment.this);
                        loadMorePending = false;
                        // Runs loadQuizFeed with isFreshLoad set to true, so the next page is
                        // added under the current cursor.
                        triggerLoadMore(QuizFeedFragment.this);
                    }
                }
            }
        });
    }

}

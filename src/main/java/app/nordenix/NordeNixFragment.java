/*
 * Shows a feed of posts grouped by calendar day and loads more as the user scrolls. The fragment
 * reads a search keyword from its arguments and requests posts with Retrofit. It parses the reply
 * with org.json and Gson and groups vocab or article posts into postsByDate, which DayWiseAdapter
 * displays. Paging uses a cursor: the id of the last post received goes out with the next request.
 * A downward drag that reaches the last item triggers that request. The host activity, taken in
 * onAttach, is the context for toasts, date formatting and the adapter.
 */
package app.nordenix;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvaNo.main.app.NordeNix.Activity.NordeNix;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.feed.adapter.DayWiseAdapter;
import app.feed.adapter.DayWiseQuizAdapter;
import app.feed.adapter.PostListAdapter;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import app.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NordeNixFragment extends BaseFragment {
    private static final int PAGE_START = 0;
    public NordeNix nordeNix;
    private int firstVisibleItem;
    public int itemCount;
    public LinearLayoutManager layoutManager;
    public DayWiseQuizAdapter loader;
    private PostListAdapter adapter;
    private Context context;
    public int firstVisiblePosition;
    public String feedUrl;
    /**
     * Cursor sent with every request; after each non-empty reply it holds the id of that reply's
     * last post, whatever the post's type.
     */
    private String last_post_id;
    private int previousTotalItemCount;
    public RecyclerView recyclerView;
    private DayWiseAdapter newVocabDoseAdapter;
    private String searchedQuery;
    public SwipeRefreshLayout swipeRefreshLayout;
    private String tag_id;
    public int visibleChildCount;
    public int itemOffset = 0;
    /**
     * Insertion order keeps days in the order posts arrive. A normal fetch clears the map, while a
     * scroll reload appends, adding to an existing day's list when the key repeats.
     */
    public LinkedHashMap<String, ArrayList<PostResponse>> postsByDate = new LinkedHashMap<>();
    private ArrayList<PostResponse> vocabDoseDataArrayList = new ArrayList<>();
    private int visibleThreshold = 5;
    /**
     * loadUrlKeyword replaces this with the argument appended, and whether it contains
     * user_post_type_vocab decides which post type the feed keeps.
     */
    private String urlKeyword = "?post_searching=";
    /**
     * True from just before the call is queued until either callback runs; the scroll listener
     * starts no page while it is set.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 3;
    private int currentPage = 0;
    private int visibleItemCount = 0;
    private int totalItemCount = 0;
    private boolean loading = true;
    /**
     * A drag arms this and a page load disarms it, so one drag starts at most one load.
     */
    public boolean userScrolled = false;
    private int page_number = 1;
    /**
     * Only ever set to true, so once a scroll has loaded a page, every later fetch appends instead
     * of clearing.
     */
    public boolean reloading = false;

    /**
     * Marks the fetch as a reload so the reply appends to postsByDate rather than clearing it.
     */
    private void reloadFeeds() {
        this.reloading = true;
        refreshFeeds(true);
    }

    private void fetchFeeds(boolean refresh) {
        // Without a network, no request is made and only a long toast is shown.
        if (AppUtils2.isNetworkAvailable(this.nordeNix)) {
            showProgressDialog();
            WebInterface wi = ApiClient.createService(WebInterface.class);
            // A pending dose id narrows the query by the MAIN_CAT exam type and that dose. The id
            // is cleared after the first reply whose status is true, so the filter applies once.
            if (!AppConstants.doseId.equalsIgnoreCase("")) {
                this.feedUrl = this.urlKeyword + "&exam_type=" + AppPreferences.getInstance().getString("MAIN_CAT") + "&dose_id=" + AppConstants.doseId;
            } else {
                this.feedUrl = this.urlKeyword;
            }
            // The user id, the current cursor and the tag and search fields go along as further
            // parameters.
            Call call = wi.API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTVOCAB("https://api.learning-app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user" + this.feedUrl, CommonUtils.getUserId(), this.last_post_id, this.tag_id, this.searchedQuery);
            // Set before enqueue so a scroll event during the call cannot queue a second page.
            this.isLoading = true;
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Cleared on failure too, so a later scroll can try again.
                    NordeNixFragment.this.isLoading = false;
                    NordeNixFragment.this.dismissProgressDialog();
                    Toast.makeText(NordeNixFragment.this.nordeNix, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    NordeNixFragment.this.isLoading = false;
                    NordeNixFragment.this.dismissProgressDialog();
                    Gson parser = new com.google.gson.Gson();
                    // Retrofit gives a null body for a non-success status, and then nothing else
                    // changes.
                    if (response.body() != null) {
                        JsonElement apiResponse = response.body();
                        try {
                            // The Gson tree is turned back into text and reparsed by org.json,
                            // where a missing status counts as false.
                            JSONObject jsonObject = new JSONObject(apiResponse.toString());
                            if (jsonObject.optBoolean("status")) {
                                NordeNixFragment.this.vocabDoseDataArrayList.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                AppConstants.doseId = "";
                                // An empty data array leaves both the map and the adapter
                                // untouched, so the screen keeps its rows.
                                if (jsonArray.length() > 0) {
                                    NordeNixFragment.this.itemOffset = 0;
                                    if (!NordeNixFragment.this.reloading) {
                                        NordeNixFragment.this.postsByDate.clear();
                                    }
                                    // Derived from the page size: 25 posts give 15, and a page of
                                    // fewer than 10 posts makes it negative.
                                    NordeNixFragment.this.visibleThreshold = jsonArray.length() - 10;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        if (jsonArray.get(i) != null) {
                                            PostResponse contactList_data = parser.fromJson(jsonArray.getJSONObject(i).toString(), PostResponse.class);
                                            // With the vocab keyword, only vocab posts are
                                            // grouped; without it, only article posts are. Posts
                                            // of other types are dropped but still move the
                                            // cursor.
                                            if (NordeNixFragment.this.urlKeyword.contains("user_post_type_vocab")) {
                                                if (contactList_data.getPost_type().equalsIgnoreCase("user_post_type_vocab")) {
                                                    // creation_time is parsed as epoch milliseconds, so
                                                    // a non-numeric value throws NumberFormatException,
                                                    // which the JSONException catch does not handle.
                                                    // Only the date is formatted, so all posts from the
                                                    // same day share one key.
                                                    String day = DateUtils.formatDateTime(NordeNixFragment.this.nordeNix, Long.parseLong(contactList_data.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
                                                    if (!NordeNixFragment.this.postsByDate.containsKey(day)) {
                                                        ArrayList<PostResponse> dayPosts = new ArrayList<>();
                                                        dayPosts.add(contactList_data);
                                                        NordeNixFragment.this.postsByDate.put(day, dayPosts);
                                                    } else {
                                                        ArrayList<PostResponse> dayPosts = NordeNixFragment.this.postsByDate.get(day);
                                                        dayPosts.add(contactList_data);
                                                    }
                                                }
                                            } else if (contactList_data.getPost_type().equalsIgnoreCase("user_post_type_article")) {
                                                String day = DateUtils.formatDateTime(NordeNixFragment.this.nordeNix, Long.parseLong(contactList_data.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
                                                if (!NordeNixFragment.this.postsByDate.containsKey(day)) {
                                                    ArrayList<PostResponse> dayPosts = new ArrayList<>();
                                                    dayPosts.add(contactList_data);
                                                    NordeNixFragment.this.postsByDate.put(day, dayPosts);
                                                } else {
                                                    ArrayList<PostResponse> dayPosts = NordeNixFragment.this.postsByDate.get(day);
                                                    dayPosts.add(contactList_data);
                                                }
                                            }
                                            // Set for every entry, so after the loop it is the id
                                            // of the reply's last post.
                                            NordeNixFragment.this.last_post_id = contactList_data.post_data.getPost_id();
                                        }
                                    }
                                    // The first non-empty reply creates and attaches the adapter;
                                    // later replies update postsByDate and notify the existing
                                    // adapter.
                                    if (NordeNixFragment.this.newVocabDoseAdapter == null) {
                                        NordeNixFragment.this.newVocabDoseAdapter = new DayWiseAdapter(NordeNixFragment.this.nordeNix, NordeNixFragment.this.postsByDate, NordeNixFragment.this.nordeNix.fragType);
                                        NordeNixFragment.this.recyclerView.setAdapter(NordeNixFragment.this.newVocabDoseAdapter);
                                    } else {
                                        NordeNixFragment.this.newVocabDoseAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // A false status passes the auth_code to the session handler and
                                // then toasts the server's message.
                                SessionUtils.handleSessionCode(NordeNixFragment.this.nordeNix, jsonObject.optString("auth_code"));
                                NordeNixFragment.this.showToast3(jsonObject.optString("message"), "https://api.learning-app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user");
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, or a data field that is not an array, ends here with
                            // a stack trace; the progress dialog was already dismissed.
                            e.printStackTrace();
                        }
                    }
                }
            });
            return;
        }
        Toast.makeText(this.nordeNix, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    public void showToast3(final String toastMessage, String aPIAbbr) {
        Toast.makeText(this.nordeNix, toastMessage, Toast.LENGTH_SHORT).show();
    }

    private void refreshFeeds(boolean refresh) {
        fetchFeeds(true);
    }

    /**
     * loadUrlKeyword reads this key back each time the view is created.
     */
    public static NordeNixFragment newInstance(String urlKey) {
        Bundle args = CommonUtils.bundleOf("url_key", urlKey);
        NordeNixFragment fragment = new NordeNixFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadUrlKeyword() {
        Bundle args = getArguments();
        // A missing argument appends the text "null" to urlKeyword; each onCreateView call rebuilds
        // it from the search query parameter, so a recreated view gets the suffix once.
        String char_sequence = args.getString("url_key");
        this.urlKeyword = "?post_searching=" + char_sequence;
    }

    /**
     * The scroll listener queries the layout manager made here, so it must stay the one set on the
     * RecyclerView.
     */
    private void bindViews(View itemView) {
        this.recyclerView = (RecyclerView) itemView.findViewById(R.id.ibt_daily_dose_RV);
        this.swipeRefreshLayout = (SwipeRefreshLayout) itemView.findViewById(R.id.swipeRefreshLayout);
        this.layoutManager = new LinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(this.layoutManager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be a NordeNix activity; any other host throws ClassCastException here.
        this.nordeNix = (NordeNix) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup savedInstanceState, Bundle bundle) {
        // Inflating with a null root drops the layout_ attributes of the layout's root element.
        View view = inflater.inflate(R.layout.ibt_fragment_daily_dose_current_affair, null);
        loadUrlKeyword();
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the map already holds posts when a view is created, they are shown again with a fresh
        // adapter for the new RecyclerView, without a new request.
        if (this.postsByDate.size() > 0) {
            this.newVocabDoseAdapter = new DayWiseAdapter(this.nordeNix, this.postsByDate, this.nordeNix.fragType);
            this.recyclerView.setAdapter(this.newVocabDoseAdapter);
        } else {
            refreshFeeds(true);
        }
        // Added once per created view, each time to a new RecyclerView.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a drag by the user can arm the load-more check, not a scroll made in code.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    NordeNixFragment.this.userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked.
                if (dy > 0) {
                    // firstVisiblePosition receives the number of children on screen and
                    // visibleChildCount the first visible position. Their sum equals itemCount
                    // only when the last item shows, e.g. 5 children from position 15 of 20 items.
                    NordeNixFragment.this.firstVisiblePosition = NordeNixFragment.this.layoutManager.getChildCount();
                    NordeNixFragment.this.itemCount = NordeNixFragment.this.layoutManager.getItemCount();
                    NordeNixFragment.this.visibleChildCount = NordeNixFragment.this.layoutManager.findFirstVisibleItemPosition();
                    // Load the next page once a user scroll has reached the end of the list
                    if (NordeNixFragment.this.userScrolled && !NordeNixFragment.this.isLoading && NordeNixFragment.this.firstVisiblePosition + NordeNixFragment.this.visibleChildCount == NordeNixFragment.this.itemCount) {
                        NordeNixFragment.this.page_number++;
                        // Disarmed before the reload so further scroll callbacks in the same drag
                        // start nothing more.
                        NordeNixFragment.this.userScrolled = false;
                        NordeNixFragment.this.reloadFeeds();
                    }
                }
            }
        });
    }
}

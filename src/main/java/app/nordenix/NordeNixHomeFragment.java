/*
 * Shows the daily-dose menu grid for one selected stream and lets the user switch streams from a
 * toolbar popup. prepareStreams rebuilds the stream list from a cached category map and picks
 * streamId and selectedStream, using the saved subtitle preference and the cached
 * daily_dose_title. loadNordeNix fetches the menus for streamId, caches them under daily_dose_home
 * along with the selected stream, and hands them to showCategoryMenus, which shows only the menus
 * whose menu_for is 2. onViewCreated needs prepareStreams to run first. It then shows the cached
 * menus or requests them, and a swipe refresh drops that cache and requests again. Choosing a
 * stream reloads the menus, while choosing my preferences sets a flag that makes onResume clear
 * the caches and rebuild everything.
 */
package app.nordenix;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.CommonUtils;
import app.feed.adapter.NordeNixMenuAdapter;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.NordeNix.Activity.NordeNix;
import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.Model.Courses.NordeNixMenu;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the shortcut buttons and as the listener for the stream popup
 * menu.
 */
public class NordeNixHomeFragment extends BaseFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    public RecyclerView categoryRecyclerView;
    /**
     * streams, subStreams and menuItems are created in onCreateView, and prepareStreams or
     * loadNordeNix only add to them.
     */
    public ArrayList<StreamResponse> streams;
    public ArrayList<NordeNixMenu> menuItems, categoryMenus;
    /**
     * Set when the preferences screen is opened, so that the next onResume rebuilds the streams
     * and clears the cached data.
     */
    public boolean preferencesChanged = false;
    /**
     * streamId is the stream sent with the daily-dose request and saved as MAIN_CAT. It is emptied
     * on a preference reset until prepareStreams sets it again.
     */
    public String streamId, cachedId, selectedTitle;
    public TextView currentAffairButton, quizButton, reviewOfDayButton, moreButton;
    public TextView vocabButton, articleButton;
    public TextView noNordeNixText;
    public ArrayList<SubStreamResponse> subStreams;
    /**
     * Read from the cache under category. Its keys are the streams and its values are their
     * sub-streams.
     */
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> streamSubStreams;
    public StreamResponse selectedStream;
    public SwipeRefreshLayout swipeRefreshLayout;
    private String title = "", cat_id;

    public static NordeNixHomeFragment newInstance() {
        Bundle args = new Bundle();
        NordeNixHomeFragment fragment = new NordeNixHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //load all daily dose
    private void loadNordeNix() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            // The refresh spinner doubles as the progress indicator and is turned off on every
            // path: success, failure and no network.
            swipeRefreshLayout.setRefreshing(true);
            WebInterface wi = ApiClient.createService(WebInterface.class);
            String userId = AppPreferences.getInstance().getUser().getId();
            wi.API_DAILY_DOSE(streamId, userId).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    swipeRefreshLayout.setRefreshing(false);
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonObject baseResponse = response.body();
                        try {
                            JSONObject object = new JSONObject(baseResponse.toString());
                            // optString turns a boolean true into "true", so both a boolean and a
                            // string status match. A missing status becomes an empty string and
                            // matches neither branch, which leaves the screen unchanged.
                            if (object.optString("status").equals("true")) {
                                JSONArray array = object.optJSONArray("data");
                                // Old menus are cleared only after a successful status, so a
                                // failed request keeps the current grid.
                                if (menuItems.size() > 0) {
                                    menuItems.clear();
                                }
                                // If "data" is missing, optJSONArray returns null and no menus
                                // are added.
                                for (int i = 0; array != null && i < array.length(); i++) {
                                    NordeNixMenu item = parser.fromJson(array.opt(i).toString(), NordeNixMenu.class);
                                    menuItems.add(item);
                                }
                                // Both the menus and the selected stream are cached, so a
                                // recreated view can show them without a request and
                                // prepareStreams can restore the choice.
                                AppUtils2.getCache(activity).put("daily_dose_home", menuItems);
                                AppUtils2.getCache(activity).put("daily_dose_title", selectedStream);
                                showCategoryMenus(streamId);
                            } else if (object.optString("status").equals("false")) {
                                SessionUtils.handleSessionCode(activity, object.optString("auth_code"));
                                noNordeNixText.setVisibility(View.VISIBLE);
                                noNordeNixText.setText(R.string.no_daily_dose);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    CommonUtils.handleFailure(t, activity, Toast.LENGTH_SHORT);
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds streams and subStreams from the cached "category" map, then picks streamId and
     * selectedStream. It returns early, leaving streams empty, when that cache entry is missing or
     * empty.
     */
    private void prepareStreams() {
        streamSubStreams = (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) AppUtils2.getCache(activity).get("category");
        if (streamSubStreams == null || streamSubStreams.isEmpty()) return;
        Set<StreamResponse> streamSet = streamSubStreams.keySet();
        for (StreamResponse streamsList : streamSet) {
            streams.add(streamsList);
            ArrayList<SubStreamResponse> subList = streamSubStreams.get(streamsList);
            subStreams.addAll(subList);
        }
        // A non-empty subtitle means a stream was chosen before. Example: cached stream A and
        // subtitle B. The loop sets streamId to B's id but keeps A as selectedStream, and the
        // block after it sets streamId back to A's id and the subtitle to A's name, so the cached
        // stream wins.
        if (!AppPreferences.getInstance().getString("subtitle").isEmpty()) {
            selectedStream = (StreamResponse) AppUtils2.getCache(activity).get("daily_dose_title");
            if (selectedStream != null) {
                streamId = selectedStream.getId();
            }
            for (int i = 0; i < streams.size(); i++) {
                if (AppPreferences.getInstance().getString("subtitle").equals(streams.get(i).getText_name())) {
                    streamId = streams.get(i).getId();
                    // The stream matched by name becomes the selection only when no cached
                    // daily_dose_title exists.
                    if (selectedStream == null) selectedStream = streams.get(i);
                    break;
                }
            }
        } else {
            // With no saved subtitle the first stream is selected.
            streamId = streams.get(0).getId();
            selectedStream = streams.get(0);
        }

        // Keeps the toolbar text, the subtitle preference and streamId matched to the final
        // choice. When nothing was selected they fall back to the first stream, but selectedStream
        // stays null.
        if (selectedStream != null) {
            ((BaseABNavActivity) activity).toolbarSubtitleText.setText(selectedStream.getText_name());
            AppPreferences.getInstance().putString("subtitle", String.format("%s", selectedStream.getText_name()));
            streamId = selectedStream.getId();
        } else {
            ((BaseABNavActivity) activity).toolbarSubtitleText.setText(streams.get(0).getText_name());
            AppPreferences.getInstance().putString("subtitle", String.format("%s", streams.get(0).getText_name()));
            streamId = streams.get(0).getId();
        }
    }

    /**
     * The cat_id parameter, not the field of the same name, is saved as MAIN_CAT and passed to the
     * adapter.
     */
    private void showCategoryMenus(final String cat_id) {
        AppPreferences.getInstance().putString("MAIN_CAT", cat_id);
        categoryMenus = new ArrayList<>();
        for (int i = 0; i < menuItems.size(); i++) {
            // Only menus whose menu_for equals 2, ignoring case, reach the grid. The filtered list
            // is rebuilt on every call.
            if (menuItems.get(i).getMenu_for().equalsIgnoreCase("2")) {
                categoryMenus.add(menuItems.get(i));
            }
        }

        // With no matching menus the grid is hidden instead of shown empty.
        if (categoryMenus.size() > 0) {
            categoryRecyclerView.setVisibility(View.VISIBLE);
            NordeNixMenuAdapter adapter1 = new NordeNixMenuAdapter(activity, categoryMenus, cat_id);
            categoryRecyclerView.setAdapter(adapter1);
        } else {
            categoryRecyclerView.setVisibility(View.GONE);
        }

    }

    /** The daily dose has nothing to post: the shell's post button leads back to the feed tab. */
    public void handleBack() {
        ((BaseABNavActivity) activity).feedsLayout.performClick();
    }

    private void initViews(View v) {
        categoryRecyclerView = v.findViewById(R.id.nordeNixRV);
        swipeRefreshLayout = v.findViewById(R.id.frag_studySRL);
        noNordeNixText = v.findViewById(R.id.noNordeNixFoundTV);
        // The menu grid uses three columns.
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
    }

    /**
     * Each shortcut opens NordeNix with its frag_type extra. The more button clicks the
     * activity's videos layout instead, and no intent is started for it.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        if (v == currentAffairButton) {
            intent = new Intent(activity, NordeNix.class);
            intent.putExtra("frag_type", "current_affair");

        } else if (v == quizButton) {
            intent = new Intent(activity, NordeNix.class);
            intent.putExtra("frag_type", "quiz");
        } else if (v == reviewOfDayButton) {
            intent = new Intent(activity, NordeNix.class);
            intent.putExtra("frag_type", "review_of_day");
        } else if (v == moreButton) {
            ((BaseABNavActivity) activity).videosLayout.performClick();
        } else if (v == vocabButton) {
            intent = new Intent(activity, NordeNix.class);
            intent.putExtra("frag_type", "vocab");
        } else if (v == articleButton) {
            intent = new Intent(activity, NordeNix.class);
            intent.putExtra("frag_type", "user_post_type_article");
        }
        // A view that matches no button leaves intent null, so nothing is started.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ibt_fragment_daily_dose, null);
        // The post button is hidden while this screen shows.
        if (((BaseABNavActivity) activity).postFabIcon.getVisibility() == View.VISIBLE) {
            ((BaseABNavActivity) activity).postFabIcon.setVisibility(View.GONE);
        }
        // New lists on every view creation, so the streams added by prepareStreams do not build up
        // across recreated views.
        streams = new ArrayList<>();
        subStreams = new ArrayList<>();
        menuItems = new ArrayList<>();
        initViews(rootView);
        return rootView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The preferences entry is matched by its title text, so a stream with the same name as
        // that string is treated as the preferences entry.
        if (item.getTitle().equals(getResources().getString(R.string.my_preferences))) {
            // The flag makes the onResume that follows the return from ChooseCoursesActivity reset
            // the streams and cached data.
            preferencesChanged = true;
            startActivity(new Intent(activity, ChooseCoursesActivity.class));
        } else {
            if (!streams.isEmpty()) {
                for (int i = 0; i < streams.size(); i++) {
                    // Streams are matched by name. Each stream with that name sets the selection
                    // and sends its own request.
                    if (item.getTitle().equals(streams.get(i).getText_name())) {
                        ((BaseABNavActivity) activity).toolbarSubtitleText.setVisibility(View.VISIBLE);
                        ((BaseABNavActivity) activity).toolbarSubtitleText.setText((String.format("%s", item.getTitle())));
                        streamId = streams.get(i).getId();
                        selectedStream = streams.get(i);
                        loadNordeNix();
                    }
                }
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseABNavActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((BaseABNavActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((BaseABNavActivity) activity).feedsToolbar.setNavigationIcon(null);
        ((BaseABNavActivity) activity).feedsToolbar.setTitle("Study");
        ((BaseABNavActivity) activity).feedsToolbar.setVisibility(View.VISIBLE);
        // Runs either after the preferences entry in this fragment or when is_pref is set. The
        // flag is cleared first, so one change causes one rebuild.
        if (preferencesChanged || AppPreferences.getInstance().getBoolean("is_pref")) {
            // reset the selection and cached data, then rebuild them
            AppPreferences.getInstance().putBoolean("is_pref", false);
            streamId = "";
            selectedStream = null;
            preferencesChanged = false;
            if (streams.size() > 0) {
                streams.clear();
            }
            // These cache entries are removed so the reload fetches fresh data instead of
            // restoring the old menus and selection.
            AppUtils2.getCache(activity).remove("daily_dose_title");
            AppUtils2.getCache(activity).remove("daily_dose_home");
            AppUtils2.getCache(activity).remove("study_title");
            AppUtils2.getCache(activity).remove("slider");
            AppUtils2.getCache(activity).remove("study");
            // The streams list was cleared just above, so prepareStreams refills it from the
            // category cache before loadNordeNix uses the new streamId.
            prepareStreams();
            loadNordeNix();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseABNavActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((BaseABNavActivity) activity).feedsToolbar.setTitle("Daily Dose");
        ((BaseABNavActivity) activity).feedsToolbar.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).filterLayout.setVisibility(View.GONE);
        // streamId must be set before the cached menus are shown or loadNordeNix runs.
        prepareStreams();
        // The stream picker and subtitle are shown only when the category cache provided streams.
        if (!streams.isEmpty()) {
            ((BaseABNavActivity) activity).downArrow.setVisibility(View.VISIBLE);
            ((BaseABNavActivity) activity).toolbarSubtitleText.setVisibility(View.VISIBLE);
            if (AppPreferences.getInstance().getString("subtitle").isEmpty()) {
                ((BaseABNavActivity) activity).toolbarSubtitleText.setText(streams.get(0).getText_name());
            } else
                ((BaseABNavActivity) activity).toolbarSubtitleText.setText(AppPreferences.getInstance().getString("subtitle"));

            ((BaseABNavActivity) activity).titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(activity, ((BaseABNavActivity) activity).toolbarSubtitleText, Gravity.LEFT);
                    for (int i = 0; i < streams.size(); i++) {
                        popup.getMenu().add(streams.get(i).getText_name());
                    }
                    // The preferences entry is always added last, after one entry for each stream.
                    popup.getMenu().add(getResources().getString(R.string.my_preferences));
                    popup.setOnMenuItemClickListener(NordeNixHomeFragment.this);
                    popup.show();
                }
            });
        }
        // Cached menus are shown without a request. Only a missing cache entry triggers
        // loadNordeNix.
        if (AppUtils2.getCache(activity).get("daily_dose_home") != null) {
            menuItems = (ArrayList<NordeNixMenu>) AppUtils2.getCache(activity).get("daily_dose_home");
            showCategoryMenus(streamId);
        } else {
            loadNordeNix();
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The cache entry is removed before the reload, so a failed request leaves no
                // cached menus and the next view creation will request again.
                AppUtils2.getCache(activity).remove("daily_dose_home");
                loadNordeNix();
            }
        });
    }
}

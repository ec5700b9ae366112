/*
 * Drives the course-picking screen inside ChooseCoursesActivity. It shows the main categories of a
 * master registration response in a two-column grid, and loads that response over Retrofit when
 * the activity holds none. The user ticks sub-categories of a category in either a centered dialog
 * or a searchable bottom sheet. Ticks live in selectedSubCats while a picker is open, and on Done
 * they are written into the activity's selectedCourses map, keyed by category and matched by id.
 * The Next button turns that map into a comma-joined id string, caches it and sends it through
 * saveExamPreference, whose success reply either opens the feeds screen or goes back.
 */
package app.auth.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import app.course.selection.CourseCategoryAdapter;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.common.CommonUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Works only inside ChooseCoursesActivity. onAttach casts the context to that class, and most
 * handlers read or write its masterResponse, selectedCourses, selectedTitle and categoryMissing
 * fields directly.
 */
public class CourseSelectionFragment extends BaseFragment {

    private static final String TAG = CourseSelectionFragment.class.getSimpleName();
    /**
     * Select-all toggle state. True means the picker treats every row of the current category as
     * ticked and shows the "unselect all" text. It is flipped by the select-all click, forced true
     * when the tick count reaches the category size, and forced false when a row is unticked.
     */
    private boolean flag;
    /**
     * The main category whose sub-categories the open picker lists. selectCategory and
     * saveCategoryPrefs set it, and the dialog's Done handler and loadSubCategoryViews match rows
     * and saved courses against its id.
     */
    public StreamResponse selectedCategory;
    public EditText searchEditText;
    /**
     * A separate response object used only to hold search results. Filtered lists are written
     * here, so activity.masterResponse keeps the full category list that the close-search button
     * restores.
     */
    public MasterRegistrationResponse masterResponse;
    /**
     * Static, so every instance shares one reference, and each initViews call overwrites it with
     * the view it just found.
     */
    public static RelativeLayout nextButtonLayout;
    public CourseCategoryAdapter adapter;
    public ChooseCoursesActivity activity;
    /**
     * Ensures the "select more" prompt on Next appears at most once per fragment instance. It is
     * set to true the first time it is shown and never cleared.
     */
    private boolean dialogDisplayed = false;
    public String examCategory;
    /**
     * Ticked state for the open picker, keyed by sub-category in insertion order. Unticking
     * removes the entry instead of storing false, so the map size is compared with
     * currentSubCategories to detect "all ticked".
     */
    public LinkedHashMap<SubStreamResponse, Boolean> selectedSubCats;
    /**
     * Set by the select-all click and cleared by a row listener once checkNum reaches the
     * threshold. Only while it is set does the row listener re-sync the select-all text from flag.
     */
    private boolean selectAllClicked = false;
    public Context context;
    public RecyclerView recyclerView;
    public ImageView toolbarBackButton;
    /**
     * subCategories holds every sub-category from the master response. currentSubCategories holds
     * only those whose parent id matches the category being picked, and it serves as the "all
     * ticked" size.
     */
    public ArrayList<SubStreamResponse> subCategories = new ArrayList<>();
    public ArrayList<SubStreamResponse> currentSubCategories = new ArrayList<>();
    /**
     * Counts checkbox change events across picker rows. Only showSearchableSubExamDialog resets it
     * to 0, so in the centered dialog it keeps growing from earlier sessions.
     */
    private int checkNum = 0;
    public LinearLayout subCatContainer;
    public View subCatView;
    public Button retryButton, doneButton;
    public ImageView closeSearchButton,backButton;
    public TextView titleView,selectAllText;
    /**
     * Cleared when the bottom sheet opens and whenever one of its rows is unticked.
     */
    public boolean subExamAllSelected;
    /**
     * The searchable bottom sheet. Its Done handler cancels it through this field.
     */
    public BottomSheetDialog subExamDialog;
    /**
     * When true, a successful save goes to the feeds screen instead of going back. The Next
     * handler sets it right after starting the save. The reply is handled later through the
     * enqueued callback, so the flag is already set when saveExamPreference reads it.
     */
    public boolean pendingFeedsRedirect = false;

    /**
     * Starts with an empty response so the search handler can call setMain_category and
     * setMain_sub_category on it without a null check.
     */
    public CourseSelectionFragment() {
        masterResponse = new MasterRegistrationResponse();
    }

    /**
     * Loads category number position from the activity's response into the title and
     * selectedCategory, then rebuilds currentSubCategories with the subs whose parent id equals
     * that category's id, ignoring case. For example, parent ids "3", "3", "5" with selected id
     * "3" give two current subs. titleView must already be bound, which showSubExamDialog does
     * first.
     */
    private void selectCategory(int position) {
        currentSubCategories.clear();
        titleView.setText(activity.masterResponse.getMain_category().get(position).getText_name());
        selectedCategory = activity.masterResponse.getMain_category().get(position);

        subCategories = activity.masterResponse.getMain_sub_category();
        for (SubStreamResponse sub : subCategories){
            if (sub.getParent_id().equalsIgnoreCase(selectedCategory.getId())) {
                currentSubCategories.add(sub);
            }
        }
        subCategories.size();
        currentSubCategories.size();
    }

    /**
     * Binds the screen's views and wires the back, retry, Next and close-search buttons. It runs
     * from onCreateView, after onAttach, so activity is already set when the listeners fire.
     */
    private void initViews(View mView) {
        recyclerView = (RecyclerView) mView.findViewById(R.id.ibt_course_selection_rv);
        toolbarBackButton = (ImageView) mView.findViewById(R.id.ibt_toolbar_back);
        // The category grid lays its items out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        searchEditText = (EditText) mView.findViewById(R.id.ibt_course_selection_et);
        nextButtonLayout = (RelativeLayout) mView.findViewById(R.id.course_selection_btn_next);
        closeSearchButton = (ImageView) mView.findViewById(R.id.close_search);
        retryButton = (Button) mView.findViewById(R.id.retry_btn);
        toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not just this fragment.
                activity.finish();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Retry repeats the master registration fetch. Its result replaces the adapter and
                // hides the retry button again.
                retryLoad(CourseSelectionFragment.this);
            }
        });
        nextButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // With no course chosen, the button turns grey and a snackbar warns. Nothing is
                // cached or sent.
                if (activity.selectedCourses.isEmpty()) {
                    nextButtonLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_blue_rounded_8_grey));
                    Snackbar.make(v, getResources().getString(R.string.select_cat_warn), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                nextButtonLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_blue_rounded_8));
                // With exactly one course chosen, the first tap only shows the "select more"
                // prompt and returns. Because dialogDisplayed is now true, a second tap with the
                // same single course goes on to save.
                if (activity.selectedCourses.size() == 1 && !getDialogDisplayed(CourseSelectionFragment.this)) {
                    setDialogDisplayed(CourseSelectionFragment.this, true);
                    View dialogView = getLayoutInflater().inflate(R.layout.ibt_select_more_exam_dialog, null);
                    final Dialog moreDialog = new Dialog(activity);
                    // Android requires window features to be requested before content is set, so
                    // this call has to come before setContentView.
                    moreDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    moreDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    moreDialog.setContentView(dialogView);
                    TextView skipBtn = (TextView) dialogView.findViewById(R.id.skip);
                    skipBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            moreDialog.dismiss();
                        }
                    });
                    moreDialog.show();
                    return;
                }
                ArrayList allSubCategories = new ArrayList();
                ArrayList allStreams = new ArrayList();
                // selectedTitle is built as a comma-joined list of sub-category ids, in map then
                // list order, starting from an empty title each time. For example, ids 4 and 9
                // give "4,9".
                ((ChooseCoursesActivity) context).selectedTitle = "";
                for (StreamResponse stream : activity.selectedCourses.keySet()) {
                    allStreams.add(stream);
                    allSubCategories.addAll(activity.selectedCourses.get(stream));
                    Iterator it = activity.selectedCourses.get(stream).iterator();
                    while (it.hasNext()) {
                        SubStreamResponse selectedSub = (SubStreamResponse) it.next();
                        ChooseCoursesActivity chooseCoursesActivity;
                        if (TextUtils.isEmpty(((ChooseCoursesActivity) context).selectedTitle)) {
                            chooseCoursesActivity = (ChooseCoursesActivity) context;
                            chooseCoursesActivity.selectedTitle = selectedSub.getId();
                        } else {
                            chooseCoursesActivity = (ChooseCoursesActivity) context;
                            chooseCoursesActivity.selectedTitle = ((ChooseCoursesActivity) context).selectedTitle + "," + selectedSub.getId();
                        }
                    }
                }




                // Marks preferences as set and removes five cached entries before the new
                // selection is stored.
                AppPreferences.getInstance().putBoolean("is_pref", true);
                AppUtils2.getCache(activity).remove("daily_dose_title");
                AppUtils2.getCache(activity).remove("daily_dose_home");
                AppUtils2.getCache(activity).remove("study_title");
                AppUtils2.getCache(activity).remove("slider");
                AppUtils2.getCache(activity).remove("study");
                // Stores the course map under "category" and the id string under "subCatsPrefs".
                // saveExamPreference reads "subCatsPrefs" back from the same cache, so these puts
                // must run before the save is triggered.
                AppUtils2.getCache(getActivity()).put("category", ((ChooseCoursesActivity) getActivity()).selectedCourses);
                AppUtils2.getCache(getActivity()).put("subCatsPrefs", ((ChooseCoursesActivity) getActivity()).selectedTitle);


                // Both branches start the same save. Only when categoryMissing is 1 is
                // pendingFeedsRedirect raised, and that makes the success reply open the feeds
                // screen instead of going back.
                if (((ChooseCoursesActivity) getActivity()).categoryMissing == 1) {
                    triggerSavePreference(CourseSelectionFragment.this);
                    pendingFeedsRedirect = true;
                } else {
                    triggerSavePreference(CourseSelectionFragment.this);
                }


            }
        });
        closeSearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides the keyboard, empties the search box, and rebinds the grid to the full
                // activity response. This undoes any filtered result from the search action, and
                // the full response is also saved to preferences. A null response leaves the grid
                // as it is.
                AppUtils2.hideKeyboard(activity);
                searchEditText.getText().clear();
                if(activity.masterResponse!=null){
                    AppPreferences.getInstance().saveMasterRegistrationHitResponse(activity.masterResponse);
                    adapter = new CourseCategoryAdapter(activity, activity.masterResponse, CourseSelectionFragment.this);
                    recyclerView.setAdapter(adapter);
                }

            }
        });
    }

    /**
     * Stores an int under "type". The shown class reads back only "examcategory" from its
     * arguments.
     */
    public static CourseSelectionFragment newInstanceWithType(int type) {
        CourseSelectionFragment fragment = new CourseSelectionFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The category string stored here is copied into examCategory in onCreateView.
     */
    public static CourseSelectionFragment newInstanceWithExamCategory(String examCategory) {
        CourseSelectionFragment fragment = new CourseSelectionFragment();
        Bundle args = new Bundle();
        args.putString("examcategory", examCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the soft keyboard hidden when this screen's window gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onAttach(Context context) {
        // Both context and activity point at the same host. The cast throws ClassCastException if
        // the host is any other activity.
        super.onAttach(context);
        this.context = context;
        this.activity = (ChooseCoursesActivity) context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibt_fragment_course_selection, null);
        if (getArguments() != null && getArguments().containsKey("examcategory")) {
            this.examCategory = getArguments().getString("examcategory");
        }
        // Views are bound here so onViewCreated can call updateAdapter and attach the search
        // listeners to them.
        initViews(view);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid on return so ticks changed elsewhere in selectedCourses show up.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Either binds the grid to the activity's cached response or starts a network fetch that
        // binds it later.
        updateAdapter();
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (activity.masterResponse != null && activity.masterResponse.getMain_category() != null && activity.masterResponse.getMain_category().size() > 0 && !TextUtils.isEmpty(s.toString())) {
                    adapter = new CourseCategoryAdapter(activity, activity.masterResponse, CourseSelectionFragment.this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // On the keyboard's search action, keeps each category whose name contains the query,
        // ignoring case, together with its subs matched by exact parent id. For example, "eng"
        // keeps "Engineering". The matches go into this fragment's own masterResponse, so the
        // activity's full list is unchanged. With no match, the grid and keyboard stay as they
        // are.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && activity.masterResponse != null) {
                    ArrayList<StreamResponse> matchedCategories = new ArrayList<>();
                    ArrayList<SubStreamResponse> matchedSubCategories = new ArrayList<>();
                    for (StreamResponse category : activity.masterResponse.getMain_category()) {
                        if (!category.getText_name().toLowerCase().contains(v.getText().toString().toLowerCase())
                                && !category.getText_name().equalsIgnoreCase(v.getText().toString())) {
                            continue;
                        }
                        matchedCategories.add(category);
                        for (SubStreamResponse sub : activity.masterResponse.getMain_sub_category()) {
                            if (sub.getParent_id().equals(category.getId())) {
                                matchedSubCategories.add(sub);
                            }
                        }
                    }
                    if (!matchedCategories.isEmpty()) {
                        masterResponse.setMain_category(matchedCategories);
                        masterResponse.setMain_sub_category(matchedSubCategories);
                        adapter = new CourseCategoryAdapter(activity, masterResponse, CourseSelectionFragment.this);
                        recyclerView.setAdapter(adapter);
                        AppUtils2.hideKeyboard(activity);
                    }
                }
                // Returns true for every editor action, so each one is consumed here whatever its
                // id.
                return true;
            }
        });
    }



    /**
     * Starts a picker session with select-all off and an empty tick map, then builds the rows.
     * Rows whose sub-category is already saved in selectedCourses are ticked again while they are
     * built.
     */
    private void resetSelection() {
        flag = false;
        selectedSubCats = new LinkedHashMap<>();
        loadSubCategoryViews(getLayoutInflater());
    }

    /**
     * Uses the backButton, doneButton, selectAllText and subCatContainer fields, so
     * showSubExamDialog must bind them from the dialog before calling this.
     */
    private void setupDialogListeners(final Dialog dialog) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Collects only entries whose value is true. Unticked rows are normally removed
                // from the map anyway.
                ArrayList checkedSubCats = new ArrayList();
                for (SubStreamResponse subStreamResponse : selectedSubCats.keySet()) {
                    if (selectedSubCats.get(subStreamResponse))
                        checkedSubCats.add(subStreamResponse);
                }
                // With at least one tick, the list replaces the entry for the key whose id matches
                // selectedCategory. Ids are compared, not objects, so a different StreamResponse
                // object with id "7" still updates the existing "7" key. With no matching key,
                // selectedCategory is added as a new key.
                if (!checkedSubCats.isEmpty()) {
                    Iterator it = ((ChooseCoursesActivity) getActivity()).selectedCourses.keySet().iterator();
                    boolean containsCourse = false;
                    while (true) {
                        if (it.hasNext()) {
                            StreamResponse stream = (StreamResponse) it.next();
                            if (stream.getId().equals(selectedCategory.getId())) {
                                ((ChooseCoursesActivity) getActivity()).selectedCourses.put(stream, checkedSubCats);
                                containsCourse = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (!containsCourse) {
                        ((ChooseCoursesActivity) getActivity()).selectedCourses.put(selectedCategory, checkedSubCats);
                    }
                } else {
                    // With nothing ticked, the entry for this category's id is removed, so the
                    // category no longer counts as chosen and Next ignores it.
                    Iterator it = ((ChooseCoursesActivity) getActivity()).selectedCourses.keySet().iterator();
                    while (true) {
                        if (it.hasNext()) {
                            StreamResponse stream = (StreamResponse) it.next();
                            if (stream.getId().equals(selectedCategory.getId())) {
                                ((ChooseCoursesActivity) getActivity()).selectedCourses.remove(stream);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // Rebinds the grid so its cards reflect the new selectedCourses. When the response
                // is already loaded, the adapter is new before notifyDataSetChanged runs.
                updateAdapter();
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });


        // Flips flag, shows the matching label, and then sets every row's checkbox to the new
        // flag. Each setChecked that changes a box fires that row's listener, which updates
        // selectedSubCats and checkNum. Boxes already in the target state fire nothing.
        selectAllText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setSelectAllClicked(CourseSelectionFragment.this, true);
                TextView textView;
                Resources resources;
                int i;
                // For example, flag false becomes true, the label reads "unselect all", and every
                // box is ticked. Pressing again reverses all three.
                if (getFlag(CourseSelectionFragment.this)) {
                    setFlag(CourseSelectionFragment.this, false);
                    textView = selectAllText;
                    resources = getResources();
                    i = R.string.selectAll;
                } else {
                    setFlag(CourseSelectionFragment.this, true);
                    textView = selectAllText;
                    resources = getResources();
                    i = R.string.unselect_all;
                }
                textView.setText(resources.getString(i));
                for (int childPos = 0; childPos < subCatContainer.getChildCount(); childPos++) {
                    CheckBox checkBox = subCatContainer.getChildAt(childPos).findViewById(R.id.sub_cat_cb);
                    checkBox.setChecked(getFlag(CourseSelectionFragment.this));
                }
            }
        });
    }

    /**
     * Adds one row for each sub-category of selectedCategory to subCatContainer without clearing
     * it first. Every showSubExamDialog call inflates a new dialog, so the container starts empty.
     * An empty subCategories list adds no rows.
     */
    private void loadSubCategoryViews(LayoutInflater inflater) {
        if (!subCategories.isEmpty()) {
            for (SubStreamResponse subStreamResponse : subCategories) {
                if (subStreamResponse.getParent_id().equalsIgnoreCase(selectedCategory.getId())) {
                    subCatView = inflater.inflate(R.layout.ibt_sub_cat_with_check_box, null);
                    subCatView.setTag(subStreamResponse);
                    CheckBox cb = subCatView.findViewById(R.id.sub_cat_cb);
                    final CircleImageView profileImage = subCatView.findViewById(R.id.profileImage);
                    final CircleImageView profileBgView = subCatView.findViewById(R.id.profileImageBG);
                    try {
                        // Ticks the row when its id is found in the list saved for this category.
                        // The box is ticked before its listener is attached further down, so this
                        // pre-check does not count in checkNum.
                        for (StreamResponse stream : ((ChooseCoursesActivity) getActivity()).selectedCourses.keySet()) {
                            if (stream.getId().equals(selectedCategory.getId())) {
                                if (((ChooseCoursesActivity) getActivity()).selectedCourses.get(stream) != null && !((ChooseCoursesActivity) getActivity()).selectedCourses.get(stream).isEmpty()) {
                                    Iterator it = ((ChooseCoursesActivity) getActivity()).selectedCourses.get(stream).iterator();
                                    while (true) {
                                        if (it.hasNext()) {
                                            StreamResponse savedSub = (SubStreamResponse) it.next();
                                            if (subStreamResponse.getId().equals(savedSub.getId())) {
                                                selectedSubCats.put(subStreamResponse, true);
                                                cb.setChecked(true);
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Runs after each row is handled. Once the tick map is as large as
                        // currentSubCategories, select-all shows as on. For example, with 3 subs
                        // all saved, this happens after the third row.
                        if (selectedSubCats.size() == currentSubCategories.size()) {
                            flag = true;
                            selectAllText.setText(getResources().getString(R.string.unselect_all));
                        } else {
                            selectAllText.setText(getResources().getString(R.string.selectAll));
                        }
                    } catch (Exception e) {
                    }
                    // The image loads asynchronously through Ion. Both a failed load and an empty
                    // URL show the placeholder thumbnail.
                    if (!TextUtils.isEmpty(subStreamResponse.getImage())) {
                        Ion.with(getActivity())
                                .load(subStreamResponse.getImage())
                                .withBitmap()
                                .placeholder(R.mipmap.thumbnail_placeholder)
                                .error(R.mipmap.thumbnail_placeholder)
                                .asBitmap().setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap iv) {
                                    if (e == null && iv != null)
                                        profileImage.setImageBitmap(iv);
                                    else
                                        profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
                                }
                            });
                    } else {
                        profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
                    }
                    // The background circle takes its fill from the response's color string, which
                    // Color.parseColor accepts in forms such as "#RRGGBB" or "#AARRGGBB".
                    if (!TextUtils.isEmpty(subStreamResponse.getColor())) {
                        profileBgView.setImageDrawable(new ColorDrawable(Color.parseColor(subStreamResponse.getColor())));
                    }
                    cb.setText(subStreamResponse.getText_name());
                    // Keeps the tick map and select-all label in step with a single row. Ticking
                    // stores true, and unticking removes the entry and turns flag off. When the
                    // map size equals the category size, flag turns on and the label reads
                    // "unselect all".
                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            incrementCheckNum(CourseSelectionFragment.this);
                            selectedSubCats.put(subStreamResponse, isChecked);
                            if (isChecked) {
                                selectedSubCats.put(subStreamResponse, isChecked);
                            } else {
                                setFlag(CourseSelectionFragment.this, false);
                                selectedSubCats.remove(subStreamResponse);
                            }
                            if (selectedSubCats.size() == currentSubCategories.size()) {
                                setFlag(CourseSelectionFragment.this, true);
                                selectAllText.setText(getResources().getString(R.string.unselect_all));
                            } else {
                                selectAllText.setText(getResources().getString(R.string.selectAll));
                            }
                            // Counts leading ticked rows, stopping at the first unticked one. For
                            // example, with 4 subs, checkNum starting at 0 and select-all pressed
                            // from none ticked, the third event gives checkNum 3 ≥ 3 and three
                            // leading ticks, so the label is re-synced from flag. selectAllClicked
                            // is then cleared, so the fourth event skips this part.
                            if (getCheckNum(CourseSelectionFragment.this) >= currentSubCategories.size() - 1) {
                                int checkedCount = 0;
                                for (int i = 0; i < subCatContainer.getChildCount(); i++) {
                                    if (((CheckBox) subCatContainer.getChildAt(i).findViewById(R.id.sub_cat_cb)).isChecked()) {
                                        checkedCount++;
                                    } else {
                                        break;
                                    }
                                }
                                if (getSelectAllClicked(CourseSelectionFragment.this) && (checkedCount == currentSubCategories.size() - 1 || currentSubCategories.size() == 1)) {
                                    if (getFlag(CourseSelectionFragment.this)) {
                                        selectAllText.setText(getResources().getString(R.string.unselect_all));
                                    } else {
                                        selectAllText.setText(getResources().getString(R.string.selectAll));
                                    }
                                }
                                setSelectAllClicked(CourseSelectionFragment.this, false);
                            }
                        }
                    });
                    subCatContainer.addView(subCatView);
                }
            }
        }
    }

    /**
     * Chooses a whole category at once. Its id is appended to the cached "CatsPrefs" list, all of
     * its subs are marked ticked, and they are stored in selectedCourses. For example, category
     * "7" with subs a and b gives the entry "7" → [a, b]. Calling it twice appends "7" to the list
     * twice.
     */
    public void saveCategoryPrefs(int position) {

        List catPreds = new ArrayList();
        // A cached non-empty list is kept as the base. A missing or empty one is replaced by a new
        // list.
        List subject =  (List) AppUtils2.getCache(activity).get("CatsPrefs");

        if (subject != null) {
            if (subject.size() != 0) {
                catPreds = subject;

            } else {
                catPreds = new ArrayList();
            }
        } else {
            catPreds = new ArrayList();
        }

        currentSubCategories.clear();
        selectedCategory = activity.masterResponse.getMain_category().get(position);
        catPreds.add(selectedCategory.getId());
        subCategories = activity.masterResponse.getMain_sub_category();
        for (SubStreamResponse sub : subCategories){
            if (sub.getParent_id().equalsIgnoreCase(selectedCategory.getId())) {
                currentSubCategories.add(sub);
            }
        }

        // Marks every sub of the category as ticked, so checkedSubCats becomes exactly those subs.
        // A category with no subs gives an empty list, and then selectedCourses is left unchanged.
        selectedSubCats = new LinkedHashMap<>();
        for(SubStreamResponse subStreamResponse : subCategories){
            if (subStreamResponse.getParent_id().equalsIgnoreCase(selectedCategory.getId())) {
                selectedSubCats.put(subStreamResponse, true);
            }
        }

        ArrayList checkedSubCats = new ArrayList();
        for (SubStreamResponse subStreamResponse : selectedSubCats.keySet()) {
            if (selectedSubCats.get(subStreamResponse))
                checkedSubCats.add(subStreamResponse);
        }

        // Uses the same id-based replace-or-add rule as the dialog's Done handler, keyed here by
        // the category at position.
        if (!checkedSubCats.isEmpty()) {
            Iterator it = ((ChooseCoursesActivity) getActivity()).selectedCourses.keySet().iterator();
            boolean containsCourse = false;
            while (true) {
                if (it.hasNext()) {
                    StreamResponse stream = (StreamResponse) it.next();
                    if (stream.getId().equals(selectedCategory.getId())) {
                        ((ChooseCoursesActivity) getActivity()).selectedCourses.put(stream, checkedSubCats);
                        containsCourse = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!containsCourse) {
                ((ChooseCoursesActivity) getActivity()).selectedCourses.put(selectedCategory, checkedSubCats);
            }
        }





        // Removes the old "CatsPrefs" entry, then stores the list with the new id under the same
        // key.
        AppUtils2.getCache(getActivity()).remove("CatsPrefs");
        AppUtils2.getCache(getActivity()).put("CatsPrefs", catPreds);

        String idS  = String.valueOf(AppUtils2.getCache(getActivity()).get("CatsPrefs"));
    }

    /**
     * Builds picker rows for the bottom sheet, either for the full list or for a search result,
     * and clears the container first on every call. An empty list returns before the clear, so the
     * rows already shown stay. The views come in as parameters, so rows go to the sheet's own
     * container and not to the fields.
     */
    private void populateSubCategories(LayoutInflater inflator, ArrayList<SubStreamResponse> subCategories, final StreamResponse category, final Context context, final LinearLayout subCatContainer, final TextView selectAllText) {
        if (!subCategories.isEmpty()) {
            subCatContainer.removeAllViews();
            for (final SubStreamResponse datum : subCategories) {
                if (datum.getParent_id().equalsIgnoreCase(category.getId())) {
                    final View subCatView = inflator.inflate(R.layout.ibt_sub_cat_with_check_box, null);
                    subCatView.setTag(datum);
                    final CheckBox cb = subCatView.findViewById(R.id.sub_cat_cb);
                    final CircleImageView profileImage = subCatView.findViewById(R.id.profileImage);
                    final CircleImageView profileBgView = subCatView.findViewById(R.id.profileImageBG);

                    try {
                        for (final StreamResponse stream : ((ChooseCoursesActivity) context).selectedCourses.keySet()) {
                            if (stream.getId().equals(category.getId())) {
                                if (((ChooseCoursesActivity) context).selectedCourses.get(stream) != null && !((ChooseCoursesActivity) context).selectedCourses.get(stream).isEmpty()) {
                                    final Iterator it = ((ChooseCoursesActivity) context).selectedCourses.get(stream).iterator();
                                    while (true) {
                                        if (it.hasNext()) {
                                            StreamResponse savedSub = (SubStreamResponse) it.next();
                                            if (datum.getId().equals(savedSub.getId())) {
                                                selectedSubCats.put(datum, true);
                                                cb.setChecked(true);
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    // Rows ticked during this session stay ticked when a search filter rebuilds
                    // them, even before Done saves them. Boolean.TRUE.equals treats a missing key,
                    // which gives null, as unticked.
                    if (Boolean.TRUE.equals(selectedSubCats.get(datum))) {
                        cb.setChecked(true);
                    }
                    if (!TextUtils.isEmpty(datum.getImage())) {
                        Ion.with(context)
                                .load(datum.getImage())
                                .withBitmap()
                                .placeholder(R.mipmap.thumbnail_placeholder)
                                .error(R.mipmap.thumbnail_placeholder)
                                .asBitmap().setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap iv) {
                                    if (e == null && iv != null)
                                        profileImage.setImageBitmap(iv);
                                    else
                                        profileImage.setImageResource(R.mipmap.thumbnail_placeholder);

                                }
                            });

                    } else {
                        profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
                    }
                    if (!TextUtils.isEmpty(datum.getColor())) {
                        profileBgView.setImageDrawable(new ColorDrawable(Color.parseColor(datum.getColor())));
                    }
                    cb.setText(datum.getText_name());
                    // Updates only the tick map and counters. Unlike the centered dialog's rows,
                    // it never changes the select-all label.
                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            checkNum++;
                            selectedSubCats.put(datum, isChecked);
                            if (isChecked) {
                                selectedSubCats.put(datum, isChecked);
                            } else {
                                // Any untick means the sheet is no longer in the all-selected
                                // state.
                                subExamAllSelected = false;
                                selectedSubCats.remove(datum);
                            }
                            if (checkNum >= currentSubCategories.size() - 1) {
                                int checkedCount = 0;
                                for (int i = 0; i < subCatContainer.getChildCount(); i++) {
                                    if (((CheckBox) subCatContainer.getChildAt(i).findViewById(R.id.sub_cat_cb)).isChecked()) {
                                        checkedCount++;
                                    } else {
                                        break;
                                    }
                                }
                                if (getSelectAllClicked(CourseSelectionFragment.this) && checkedCount != currentSubCategories.size() - 1) {
                                    currentSubCategories.size();
                                }
                                setSelectAllClicked(CourseSelectionFragment.this, false);
                            }
                        }
                    });
                    subCatContainer.addView(subCatView);
                }
            }
        }
    }

    /**
     * Requests the master registration data when online and shows a progress dialog until the
     * reply arrives. The reply is parsed into activity.masterResponse and bound to the grid.
     * Offline, no request is made and a retry toast is shown.
     */
    private void fetchMasterRegistration() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgressDialog();

            Call<JsonObject> call = (ApiClient.createService(WebInterface.class)).API_GET_MASTER_REGISTRATION_HIT();
            call.enqueue(new Callback<JsonObject>() {
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // This path also dismisses the progress dialog.
                    dismissProgressDialog();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonElement baseResponse = response.body();
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(baseResponse.toString());
                            jsonObj.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optString returns an empty string for a missing key, so a reply without
                        // "status" goes to the session handler the same way as a false status.
                        if (jsonObj.optString("status").equals("true")) {
                            jsonObj.optJSONArray("data");
                            // The parsed "data" field replaces the activity's response. When it is
                            // non-null, the retry button hides, the grid shows, the response is
                            // saved and a new adapter is bound.
                            activity.masterResponse = CommonUtils.parseField(jsonObj, "data", new Gson(), MasterRegistrationResponse.class);
                            if (activity.masterResponse != null) {
                                retryButton.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                AppPreferences.getInstance().saveMasterRegistrationHitResponse(activity.masterResponse);
                                adapter = new CourseCategoryAdapter(activity, activity.masterResponse, CourseSelectionFragment.this);
                                AppPreferences.getInstance().saveMasterRegistrationHitResponse(activity.masterResponse);
                                recyclerView.setAdapter(adapter);
                            } else {
                                // Passes the same endpoint string that handleFetchError compares
                                // against, so a reply that parses to null shows the retry button
                                // in place of the grid.
                                handleFetchError(jsonObj.optString("message"), "https://backend.example/index.php/api/user/registration/get_all_category_db");
                            }
                        } else {
                            // Any status other than "true" hands the reply's auth_code to the
                            // session handler.
                            SessionUtils.handleSessionCode(activity, jsonObj.optString("auth_code"));
                        }
                    }
                }
            });
            return;
        }
        // Dismisses the progress dialog even though none was shown on this path.
        dismissProgressDialog();
        Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Clears the search by running the close button's own click listener, so both paths behave the
     * same.
     */
    public void clearSearch() {
        closeSearchButton.performClick();
    }

    /**
     * A missing response starts a fetch, and the grid gets its adapter only when that fetch
     * succeeds. Otherwise the cached response is saved and bound to a new adapter right away.
     */
    public void updateAdapter() {
        if (activity.masterResponse == null) {
            fetchMasterRegistration();
            return;
        }
        AppPreferences.getInstance().saveMasterRegistrationHitResponse(activity.masterResponse);
        adapter = new CourseCategoryAdapter(activity, activity.masterResponse, CourseSelectionFragment.this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends the user id and the comma-joined sub-category ids cached under "subCatsPrefs" by the
     * Next handler. On success it either opens the feeds screen, when pendingFeedsRedirect is set,
     * or toasts and goes back. A false status goes to the session handler.
     */
    private void saveExamPreference() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            String subCatsPrefs = (String) AppUtils2.getCache(activity).get("subCatsPrefs");
            (ApiClient.createService(WebInterface.class)).SAVE_EXAM_PREFERENCE(AppPreferences.getInstance().getUser().getId(), subCatsPrefs).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonElement baseResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(baseResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true")) {
                            if (pendingFeedsRedirect) {
                                // The flag is cleared first so a repeat success reply does not
                                // redirect again.
                                pendingFeedsRedirect = false;
                                // Stores the login and registration flags, the banner flags and
                                // the save date before the feeds screen starts.
                                AppPreferences.getInstance().putBoolean("is_user_logged_in", true);
                                AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                                AppPreferences.getInstance().putBoolean("IS_BANNER_SHOW", true);
                                AppPreferences.getInstance().putBoolean("IS_BANNER_SHOW_from_login", true);
                                AppPreferences.getInstance().putBoolean("IS_EXIT_BANNER_SHOW_from_login", true);
                                // The date is written as day, month and four-digit year separated
                                // by slashes.
                                String date = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
                                AppPreferences.getInstance().putString("save_time", String.valueOf(date));
                                Intent intent = new Intent(context, FeedsActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // setFlags replaces the flag added on the line above, so the
                                // intent carries only NEW_TASK and CLEAR_TASK. Together these
                                // start the feeds screen as the root of a new task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // Closes the activities of this task before the feeds screen is
                                // started.
                                activity.finishAffinity();
                                context.startActivity(intent);
                                AppUtils2.markRegistrationComplete(activity);
                            } else {
                                // Without the redirect flag, the user sees a confirmation toast
                                // and returns through the host's back handling.
                                Toast.makeText(CourseSelectionFragment.this.context, activity.getString(R.string.saveExam), Toast.LENGTH_SHORT).show();
                                activity.onBackPressed();
                            }
                        } else {
                            SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                        }
                    }
                }
            });
            return;
        }
        dismissProgressDialog();
        Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Static accessors let the anonymous listeners read and change the fragment's private state
     * through an instance argument. Each setter returns the value it stored.
     */
    public static boolean getFlag(CourseSelectionFragment courseSelectionFragment) {
        return courseSelectionFragment.flag;
    }

    /**
     * Shared by the retry button to repeat the fetch.
     */
    public static void retryLoad(CourseSelectionFragment courseSelectionFragment) {
        courseSelectionFragment.fetchMasterRegistration();
    }

    public static boolean getSelectAllClicked(CourseSelectionFragment courseSelectionFragment) {
        return courseSelectionFragment.selectAllClicked;
    }

    public static boolean setFlag(CourseSelectionFragment courseSelectionFragment, boolean value) {
        courseSelectionFragment.flag = value;
        return value;
    }

    public static boolean getDialogDisplayed(CourseSelectionFragment courseSelectionFragment) {
        return courseSelectionFragment.dialogDisplayed;
    }

    public static boolean setDialogDisplayed(CourseSelectionFragment courseSelectionFragment, boolean value) {
        courseSelectionFragment.dialogDisplayed = value;
        return value;
    }

    public static boolean setSelectAllClicked(CourseSelectionFragment courseSelectionFragment, boolean value) {
        courseSelectionFragment.selectAllClicked = value;
        return value;
    }

    /**
     * Read by the centered dialog's row listener to decide when to run the leading-ticks check.
     */
    public static int getCheckNum(CourseSelectionFragment courseSelectionFragment) {
        return courseSelectionFragment.checkNum;
    }

    // Returns the count from before the increment.
    public static int incrementCheckNum(CourseSelectionFragment courseSelectionFragment) {
        return courseSelectionFragment.checkNum++;
    }

    /**
     * Starts the save request. The caller may set pendingFeedsRedirect right after this, because
     * the reply is handled later.
     */
    public static void triggerSavePreference(CourseSelectionFragment courseSelectionFragment) {
        courseSelectionFragment.saveExamPreference();
    }

    /**
     * Lets the bottom sheet's search watcher rebuild rows into the sheet's own container.
     */
    public static void refreshSubCategoryViews(CourseSelectionFragment courseSelectionFragment, LayoutInflater layoutInflater, ArrayList<SubStreamResponse> arrayList, StreamResponse stream, Context context, LinearLayout linearLayout, TextView textView) {
        courseSelectionFragment.populateSubCategories(layoutInflater, arrayList, stream, context, linearLayout, textView);
    }








    /**
     * Opens the centered sub-category picker for the grid item at position. The order of steps
     * matters: views are bound to fields first, then selectCategory fills the title and current
     * subs, then the listeners are wired, and only then does resetSelection build the rows into
     * the new container.
     */
    public void showSubExamDialog(int position) {

        final Dialog dialog =new Dialog(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the dim flag so the screen behind the dialog is not darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.ibt_fragment_choose_sub_exam);
        // Not cancelable, so the system back key and outside taps leave it open. Only the back
        // icon or Done closes it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        doneButton = (Button) dialog.findViewById(R.id.btn_done);
        subCatContainer = (LinearLayout) dialog.findViewById(R.id.ibt_frag_choose_sub_exam_LL);
        backButton= (ImageView) dialog.findViewById(R.id.back);
        titleView=(TextView) dialog.findViewById(com.zalvaNo.main.app.R.id.title);
        selectAllText=(TextView) dialog.findViewById(R.id.select_all_exams);


        // Needs titleView, which is bound just above, and sets selectedCategory before the
        // listeners and rows use it.
        selectCategory(position);

        setupDialogListeners(dialog);
        resetSelection();
        dialog.show();
    }


    /**
     * Opens a searchable bottom sheet for one category with checkNum, currentSubCategories and the
     * tick map reset. Its views are locals that shadow the fields of the same names, so the
     * centered dialog's fields stay untouched. Done writes ticks to selectedCourses under the
     * given category, matched by id. Any exception in the body is printed and the sheet is not
     * shown.
     */
    public void showSearchableSubExamDialog(final Context context1, final StreamResponse category, final String title, final ArrayList<SubStreamResponse> cat) {
        try {



            checkNum = 0;


            currentSubCategories = new ArrayList<>();
            for (final SubStreamResponse subStreamResponse : cat) {
                if (subStreamResponse.getParent_id().equalsIgnoreCase(category.getId()))
                    currentSubCategories.add(subStreamResponse);
            }

            subExamDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context1, R.style.videosheetDialogTheme);
            subExamDialog.setContentView(R.layout.ibt_fragment_choose_sub_exam_dialog);
            subExamDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            // Outside taps do not close the sheet, so it closes only through Done or the system
            // back action.
            subExamDialog.setCanceledOnTouchOutside(false);

            EditText search_et = subExamDialog.findViewById(R.id.search_editText);
            Button done = (Button) subExamDialog.findViewById(R.id.btn_done);
            TextView course_name = (TextView) subExamDialog.findViewById(R.id.course_name);
            LinearLayout subCatContainer = (LinearLayout) subExamDialog.findViewById(R.id.ibt_frag_choose_sub_exam_LL);

            ImageView backButton= (ImageView) subExamDialog.findViewById(R.id.back);
            TextView titleView=(TextView) subExamDialog.findViewById(com.zalvaNo.main.app.R.id.title);
            TextView selectAllText=(TextView) subExamDialog.findViewById(R.id.select_all_exams);
            subExamAllSelected = false;
            course_name.setText(category.getText());
            // A new map means the rows rebuild their ticks only from the saved selectedCourses
            // when the sheet opens.
            selectedSubCats = new LinkedHashMap<>();
            titleView.setText(title);

            populateSubCategories(getLayoutInflater(), cat, category, context1, subCatContainer, selectAllText);
            search_et.setHint("Search for "+title);
            search_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filters cat by name, ignoring case, and rebuilds the rows on every change.
                    // For example, "phy" keeps "Physics". Clearing the box rebuilds from the full
                    // cat list.
                    ArrayList<SubStreamResponse> tempSubCat = new ArrayList<>();
                    if (s.length() > 0) {
                        String temp_search = String.valueOf(s);
                        if (cat != null) {
                            for (int i = 0; i < cat.size(); i++) {
                                if (cat.get(i).getText_name().toLowerCase().contains(temp_search.toLowerCase())) {
                                    tempSubCat.add(cat.get(i));
                                }
                            }
                        }
                        refreshSubCategoryViews(CourseSelectionFragment.this, getLayoutInflater(), tempSubCat, category, context1, subCatContainer, selectAllText);
                    }
                    if (s.length() == 0) {
                        refreshSubCategoryViews(CourseSelectionFragment.this, getLayoutInflater(), cat, category, context1, subCatContainer, selectAllText);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            done.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Follows the same replace, add or remove rule as the centered dialog, but it
                    // reads the host from context1 and keys the entry by the category argument.
                    ArrayList checkedSubCats = new ArrayList();
                    for (SubStreamResponse subStreamResponse : selectedSubCats.keySet()) {
                        if (selectedSubCats.get(subStreamResponse))
                            checkedSubCats.add(subStreamResponse);
                    }
                    if (!checkedSubCats.isEmpty()) {
                        Iterator it = ((ChooseCoursesActivity) context1).selectedCourses.keySet().iterator();
                        boolean containsCourse = false;
                        while (true) {
                            if (it.hasNext()) {
                                StreamResponse stream = (StreamResponse) it.next();
                                if (stream.getId().equals(category.getId())) {
                                    ((ChooseCoursesActivity) context1).selectedCourses.put(stream, checkedSubCats);
                                    containsCourse = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (!containsCourse) {
                            ((ChooseCoursesActivity) context1).selectedCourses.put(category, checkedSubCats);
                        }
                    } else {
                        Iterator it = ((ChooseCoursesActivity) context1).selectedCourses.keySet().iterator();
                        while (true) {
                            if (it.hasNext()) {
                                StreamResponse stream = (StreamResponse) it.next();
                                if (stream.getId().equals(category.getId())) {
                                    ((ChooseCoursesActivity) context1).selectedCourses.remove(stream);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // Closes the sheet only if it is still showing.
                    if ((subExamDialog != null) && (subExamDialog.isShowing())) {
                        subExamDialog.cancel();
                    }
                    // Redraws the existing grid adapter in place instead of building a new one.
                    adapter.notifyDataSetChanged();

                }
            });

            // Shows the sheet unless it is already visible.
            if ((subExamDialog != null) && (!subExamDialog.isShowing())) {
                subExamDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the retry button instead of the grid only when url equals the master registration
     * endpoint, ignoring case. A message equal to the internet error string, ignoring case, toasts
     * that string, and a message containing the "something went wrong" string toasts that one.
     */
    public void handleFetchError(String message, String url) {
        if (url.equalsIgnoreCase("https://backend.example/index.php/api/user/registration/get_all_category_db")) {
            retryButton.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        if (message.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
            Toast.makeText(activity, activity.getResources().getString(R.string.internet_error_message), Toast.LENGTH_SHORT).show();
        }
        if (message.contains(activity.getResources().getString(R.string.something_went_wrong))) {
            Toast.makeText(activity, activity.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }
}

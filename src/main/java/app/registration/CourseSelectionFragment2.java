/*
 * Shows the host activity's stream categories as a two-column grid and lets the user narrow them
 * with a search before returning a chosen label to the caller. The host activity owns all shared
 * state: its categoryMap maps each stream to its sub-streams, its streamList is rebuilt here from
 * the map's keys each time the view is created, and its label is what the next button returns. A
 * search builds a private filtered list and map and swaps in a new adapter over them. Closing the
 * search swaps back an adapter over the full shared list. onAttach must run first, because it
 * casts the context to ChooseCatToPost and every handler uses that reference.
 */
package app.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Feeds.Activity.ChooseCatToPost;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.adapter.CourseStreamAdapter;
import app.ui.util.AppUtils2;

public class CourseSelectionFragment2 extends Fragment {

    public Context context;
    /**
     * The same object as context, cast once so the handlers can reach the host's streamList,
     * categoryMap, label and result methods.
     */
    private ChooseCatToPost activity;
    private MasterRegistrationResponse masterRegistrationResponse = new MasterRegistrationResponse();

    // views
    public EditText searchInput;
    public RecyclerView courseList;
    public Button nextButton;
    public ImageView backButton;
    private CourseStreamAdapter adapter;
    public RelativeLayout greetingLayout;
    public RelativeLayout searchLayout;
    public ImageView closeSearch;

    /**
     * Appends each key of the host's categoryMap to its streamList, in the map's iteration order.
     * It never clears the list, so onViewCreated clears it just before calling this.
     */
    private void populateCourses() {
        for (StreamResponse stream : activity.categoryMap.keySet()) {
            activity.streamList.add(stream);
        }
    }

    /**
     * Looks up every view the handlers use and gives the course grid two columns. onCreateView
     * calls it, so the references are set before onViewCreated attaches listeners to them.
     */
    private void bindViews(View inflate) {
        courseList = (RecyclerView) inflate.findViewById(R.id.ibt_course_selection_rv);
        courseList.setLayoutManager(new GridLayoutManager(context, 2));
        nextButton = (Button) inflate.findViewById(R.id.course_selection_btn_next);
        backButton = (ImageView)inflate.findViewById(R.id.back);
        greetingLayout = (RelativeLayout) inflate.findViewById(R.id.helloRL);
        searchLayout = (RelativeLayout) inflate.findViewById(R.id.searchRL);
        searchInput = (EditText) inflate.findViewById(R.id.ibt_course_selection_et);
        closeSearch = (ImageView) inflate.findViewById(R.id.close_search);
    }

    public static CourseSelectionFragment2 newInstance() {
        Bundle bundle = new Bundle();
        CourseSelectionFragment2 fragment = new CourseSelectionFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    public CourseSelectionFragment2() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host is not a ChooseCatToPost, so the fragment can only
        // live in that activity.
        activity = (ChooseCatToPost) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_ attributes are not resolved
        // against a container.
        View view =  inflater.inflate(R.layout.ibt_fragment_course_selection_, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter reads the host's list and map directly, so redrawing on return picks up any
        // change to them. The adapter is null only before the first onViewCreated.
        if(adapter != null)
            adapter.notifyDataSetChanged();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nextButton.setVisibility(View.GONE);

        // Clearing first keeps the shared list from collecting duplicate streams when the view is
        // created again, for example after a back-stack return.
        activity.streamList.clear();

        populateCourses();

        // load list of courses to the RecyclerView
        adapter = new CourseStreamAdapter(activity, activity.streamList, activity.categoryMap);
        courseList.setAdapter(adapter);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set on the host outside this fragment. A non-empty label is
                // returned under "subCatsPrefs" with RESULT_OK and the host finishes. A null or
                // empty label (TextUtils.isEmpty covers both) shows the warning instead.
                if(!(TextUtils.isEmpty((((ChooseCatToPost)context).label)))){
                    Intent intent = new Intent();
                    intent.putExtra("subCatsPrefs", ((ChooseCatToPost)context).label);
                    activity.setResult(Activity.RESULT_OK,intent);
                    activity.finish();
                } else{
                    Snackbar.make(v, getString(R.string.select_cat_warn), Snackbar.LENGTH_SHORT).show();
                }

            }
        });

        closeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils2.hideKeyboard(activity);
                searchInput.getText().clear();

                // Installs a fresh adapter over the full shared list and map, replacing any
                // filtered adapter that a search put in place.
                if(activity.streamList != null) {
                    adapter = new CourseStreamAdapter(activity, activity.streamList, activity.categoryMap);
                } else {
                    populateCourses();
                    adapter = new CourseStreamAdapter(activity, activity.streamList, activity.categoryMap);
                }
                courseList.setAdapter(adapter);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseSelectionFragment2.this.getActivity().onBackPressed();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters. The method returns true for every
                // action, so the editor treats each one as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ArrayList<StreamResponse> streamList = new ArrayList<>();
                    ArrayList<SubStreamResponse> subStreamList = new ArrayList<>();
                    LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> categoryMap = new LinkedHashMap<>();
                    for (StreamResponse stream : activity.streamList) {
                        // Matching is a case-insensitive substring test on the stream name. For
                        // example, the query "eng" keeps "Engineering", because "engineering"
                        // contains "eng".
                        if (stream.getText_name().toLowerCase().contains(v.getText().toString().toLowerCase()) || stream.getText_name().equalsIgnoreCase(v.getText().toString())) { // allow case insensitive search
                            streamList.add(stream);
                            subStreamList = new ArrayList<>();
                            // For a matched stream, only those of its sub-streams whose parent id
                            // equals the stream's id are copied into the filtered map.
                            for(SubStreamResponse cat : activity.categoryMap.get(stream)) {
                                if(cat.getParent_id().equals(stream.getId())){
                                    subStreamList.add(cat);
                                }
                            }
                            // Each matched stream gets its own subStreamList, so it maps only to
                            // its own sub-streams.
                            categoryMap.put(stream, subStreamList);
                        }
                    }

                    // When nothing matches, the grid keeps its current adapter and the keyboard
                    // stays open, so the earlier results remain visible.
                    if(!streamList.isEmpty()) {
                        adapter = new CourseStreamAdapter(activity, streamList, categoryMap);
                        courseList.setAdapter(adapter);
                        AppUtils2.hideKeyboard(activity);
                    }
                }
                return true;
            }
        });

    }

}

/*
 * Shows a list of concept file entries in a vertical list inside StudyActivtiy, with the host
 * toolbar hidden and the screen's own back arrow in its place. newInstance stores the list in the
 * arguments under "study_concept". onCreateView reads it back and finds the views, and
 * onViewCreated then builds a ConceptsAdapter over the list and sends back taps to the activity.
 * The host must be a StudyActivtiy, because it is cast to that type.
 */
package app.study.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Study.Activity.StudyActivtiy;

import app.adapter2.ConceptsAdapter;

import java.util.ArrayList;

public class ConceptFragment extends Fragment {

    public RecyclerView conceptsList;
    public TextView titleText;
    public ImageView backButton;
    public ConceptsAdapter adapter;
    public Activity activity;
    public ArrayList<Curriculam.File_meta> concepts;
    public ArrayList<Integer>indexes;


    /**
     * Runs from onCreateView, so the arguments are read again each time the view is rebuilt. The
     * cast assumes newInstance stored an ArrayList of File_meta under this key. indexes starts as
     * a one-element list holding 1, because add(0,1) inserts the value 1 at index 0.
     */
    private void loadArguments() {
        indexes = new ArrayList<>();
        indexes.add(0,1);
        concepts = (ArrayList<Curriculam.File_meta>) getArguments().getSerializable("study_concept");
    }

    /**
     * Must run before onViewCreated, which uses all three views without null checks.
     */
    private void initViews(View view) {
        conceptsList = (RecyclerView) view.findViewById(R.id.conceptsRV);
        titleText = (TextView) view.findViewById(R.id.leaneresTV);
        backButton = (ImageView) view.findViewById(R.id.backIV);
    }


    /**
     * Passes the concepts through the fragment arguments, so the framework can restore them when
     * it recreates the fragment.
     */
    public static ConceptFragment newInstance(ArrayList<Curriculam.File_meta> concepts) {
        Bundle args = new Bundle();
        args.putSerializable("study_concept", concepts);
        ConceptFragment fragment = new ConceptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.ibt_fragment_study_concept, null);

        activity = getActivity();
        loadArguments();
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((StudyActivtiy) activity).toolbar.setVisibility(View.GONE);

        // The host toolbar has just been hidden; this screen relies on its own title view, which
        // is cleared rather than filled, and its own back arrow.
        conceptsList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ConceptsAdapter((StudyActivtiy) activity, concepts, true);
        titleText.setText("");
        conceptsList.setAdapter(adapter);
        // A tap is forwarded to the activity's onBackPressed, so it behaves like the system back
        // action.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StudyActivtiy) activity).onBackPressed();
            }
        });
    }
}

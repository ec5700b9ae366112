/*
 * Displays a list of concept files received through the fragment arguments. newInstance puts the
 * list into the bundle. onCreateView reads it back and binds the RecyclerView and the back icon.
 * onViewCreated then hides the host CourseActivity's main toolbar, attaches a ConceptsAdapter over
 * the list, and routes the back icon to the activity's back handling.
 */
package app.course.singlestudy;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.ConceptsAdapter;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.FileMeta;
import com.zalvaNo.main.app.R;

import java.util.ArrayList;

public class StudyConceptFragment extends Fragment {

    public RecyclerView conceptsList;
    public ConceptsAdapter adapter;
    /**
     * Captured in onCreate, so it is set before onViewCreated uses it for the layout manager, the
     * adapter and the casts.
     */
    public Activity activity;
    public ArrayList<FileMeta> concepts;

    public ImageView backButton;

    public StudyConceptFragment() {
        // Required empty public constructor
    }

    /**
     * ArrayList is Serializable, so the list goes into the bundle as one value. Saving that bundle
     * also needs the list elements to be serializable.
     */
    public static StudyConceptFragment newInstance(ArrayList<FileMeta> concepts) {
        Bundle args = new Bundle();
        args.putSerializable("study_concept", concepts);
        StudyConceptFragment fragment = new StudyConceptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.ibt_fragment_study_concept, container, false);

        loadArguments();
        bindViews(rootView);

        return rootView;
    }

    private void bindViews(View view) {
        conceptsList = view.findViewById(R.id.conceptsRV);
        backButton = view .findViewById(R.id.backIV);
    }

    private void loadArguments() {
        // Expects arguments set through newInstance. The unchecked cast relies on the stored value
        // being a FileMeta list.
        concepts = (ArrayList<FileMeta>) getArguments().getSerializable("study_concept");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((CourseActivity) activity).mainToolbar.setVisibility(View.GONE);
        conceptsList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ConceptsAdapter(activity, concepts);
        conceptsList.setAdapter(adapter);

        // The back icon delegates to the activity's onBackPressed, the same path the system back
        // key takes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CourseActivity)activity).onBackPressed();
            }
        });
    }
}

/*
 * Shows the course categories from the host's masterResponse in a list and handles the Next
 * button. The fragment must be attached to a ChooseCoursesActivity, because onAttach casts the
 * context to that type. Next checks chooseActivity.selectedCourses, a map from stream to its
 * chosen sub-streams. An empty map gets a warning, and a single course the first time gets a
 * one-time "select more" dialog. In any other case the selection is cached under "exam_to_post"
 * and "sub_exam_to_post", and when categoryMissing is 1 the task is cleared and LoginCatActivity
 * starts.
 */
package app.registration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.Login.Activity.LoginCatActivity;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.google.android.material.snackbar.Snackbar;

import app.course.fragment.CourseTypeFragment;
import app.course.selection.CourseCategoryAdapter;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import java.util.ArrayList;

public class CourseSelectionFragment extends Fragment {

    /**
     * The same object as chooseActivity, stored twice; both are set in onAttach.
     */
    public Context context;
    public RelativeLayout helloLayout;
    public RelativeLayout searchLayout;

    public ChooseCoursesActivity chooseActivity;
    public MasterRegistrationResponse registrationResponse = new MasterRegistrationResponse();

    public RecyclerView courseRecycler;
    public Button nextButton;

    public CourseCategoryAdapter courseAdapter;
    public Activity activity;

    public CourseSelectionFragment() {
        // Required empty public constructor
    }

    /**
     * Called from onCreateView, which the lifecycle runs after onAttach, so context and
     * chooseActivity are already set.
     */
    private void bindViews(View v) {
        helloLayout = v.findViewById(R.id.helloRL);
        searchLayout = v.findViewById(R.id.searchRL);
        courseRecycler = v.findViewById(R.id.ibt_course_selection_rv);
        courseRecycler.setLayoutManager(new LinearLayoutManager(this.context));
        nextButton = v.findViewById(R.id.course_selection_btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                if (chooseActivity.selectedCourses.isEmpty())
                {
                    Snackbar.make(view2, getResources().getString(R.string.select_cat_warn), Snackbar.LENGTH_SHORT).show();
                }
                else if (chooseActivity.selectedCourses.size() == 1 && !dialogDisplayed)
                {


                    dialogDisplayed = true;
                    final View dialogView = getLayoutInflater().inflate(R.layout.ibt_select_more_exam_dialog, null);
                    final Dialog dialog = new Dialog(chooseActivity);
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.setContentView(dialogView);
                    TextView skip = dialogView.findViewById(R.id.skip);
                    skip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Skip only closes the dialog; the user stays on this screen with the
                            // same selection.
                            dialog.dismiss();

                        }
                    });

                    dialog.show();
                }
                else
                {
                    ArrayList<SubStreamResponse> allSubStreams = new ArrayList();
                    ArrayList<StreamResponse> selectedStreams = new ArrayList();
                    ((ChooseCoursesActivity) context).selectedTitle = "";
                    for (StreamResponse pb : chooseActivity.selectedCourses.keySet())
                    {
                        selectedStreams.add(pb);
                        allSubStreams.addAll(chooseActivity.selectedCourses.get(pb));
                        for (SubStreamResponse subStreamResponse : chooseActivity.selectedCourses.get(pb))
                        {
                            // Builds a comma-separated id list, for example "12" and then "12,15".
                            // It is reset before each build, so pressing again does not repeat the ids.
                            if (TextUtils.isEmpty(((ChooseCoursesActivity) context).selectedTitle)) {
                                ((ChooseCoursesActivity) context).selectedTitle = subStreamResponse.getId();
                            } else {
                                ((ChooseCoursesActivity) context).selectedTitle = ((ChooseCoursesActivity) context).selectedTitle + "," + subStreamResponse.getId();
                            }
                        }

                    }

                    // The whole map and the id string are cached before the category check, so
                    // they are saved even when no activity is started.
                    AppUtils2.getCache(getActivity()).put("exam_to_post", ((ChooseCoursesActivity) getActivity()).selectedCourses);
                    AppUtils2.getCache(getActivity()).put("sub_exam_to_post", ((ChooseCoursesActivity) getActivity()).selectedTitle);
                    // For any value other than 1, nothing happens after caching.
                    if (((ChooseCoursesActivity) getActivity()).categoryMissing == 1)
                    {
                        Intent intent = new Intent(context, LoginCatActivity.class);
                        intent.putExtra("frag_type", "intro");
                        // The loop runs at most once, so sub_cat takes the text name of the first
                        // stream in the map's iteration order.
                        for (StreamResponse pb : chooseActivity.selectedCourses.keySet()) {
                            intent.putExtra("sub_cat", selectedStreams.get(0).getText_name());
                            break;
                        }
                        // finishAffinity closes this activity and the ones below it in the task
                        // before LoginCatActivity is started.
                        chooseActivity.finishAffinity();
                        context.startActivity(intent);
                    }


                }
            }
        });
    }


    /**
     * Builds a CourseTypeFragment with empty arguments, not an instance of this class.
     */
    public static CourseTypeFragment createFragment() {
        CourseTypeFragment fragment = new CourseTypeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The view type is passed under the key "type".
     */
    public static CourseTypeFragment createFragmentOfType(int viewType) {
        CourseTypeFragment fragment = new CourseTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", viewType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context2) {
        super.onAttach(context2);
        this.context = context2;
        this.chooseActivity = (ChooseCoursesActivity) context2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's own root layout_ attributes are not applied against a
        // parent.
        View rootView = inflater.inflate(R.layout.ibt_fragment_course_selection, null);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the current state each time the fragment resumes.
        if (courseAdapter != null) {
            courseAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saves masterResponse to preferences on every view creation, then builds the adapter from
        // the same object.
        AppPreferences.getInstance().saveMasterRegistrationHitResponse(chooseActivity.masterResponse);
        courseAdapter = new CourseCategoryAdapter(chooseActivity, chooseActivity.masterResponse, this);
        courseRecycler.setAdapter(courseAdapter);

    }


    /**
     * Lives on the instance, so the one-course dialog appears at most once per fragment instance.
     */
    private boolean dialogDisplayed = false;
}

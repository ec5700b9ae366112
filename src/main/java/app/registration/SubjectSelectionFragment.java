/*
 * Final step of choosing where to post: lists every subject from the cached master registration
 * response and, on a tap, returns the choice to whoever started the host activity. The tapped
 * subject is saved on the host ChooseCatToPost, then sent back with the host's selectedSubStream
 * as extras of a RESULT_OK intent before the activity finishes. It reuses the sub-exam layout,
 * with the done button and the skip view hidden.
 */
package app.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalvaNo.main.app.Feeds.Activity.ChooseCatToPost;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Response.Registration.subjects;

import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import de.hdodenhof.circleimageview.CircleImageView;

public class SubjectSelectionFragment extends BaseFragment {

    public SubStreamResponse subStream;

    public Button actionButton;

    public ImageView backButton;


    public LinearLayout subjectContainer;

    public TextView skipView;
    public Button doneButton;
    public TextView titleView;
    /**
     * Skip is first relabelled and shown, then hidden again at the end, so it stays gone; done is
     * hidden because a subject tap returns at once.
     */
    private void bindViews(View view){
        subjectContainer = view.findViewById(R.id.ibt_frag_choose_sub_exam_LL);
        skipView = view.findViewById(R.id.select_all_exams);
        doneButton = view.findViewById(R.id.btn_done);
        titleView = view.findViewById(R.id.title);
        skipView.setText(getString(R.string.skip));
        skipView.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.GONE);

        backButton = view.findViewById(R.id.back);
        skipView.setVisibility(View.GONE);
    }

    /**
     * Stores the sub-stream and title under "SubStream" and "Title".
     */
    public static SubjectSelectionFragment newInstance(SubStreamResponse subStream, String title){
        Bundle args = new Bundle();
        SubjectSelectionFragment frag = new SubjectSelectionFragment();
        args.putSerializable("SubStream",subStream);
        args.putSerializable("Title",title);
        frag.setArguments(args);
        return frag;
    }

    public static SubjectSelectionFragment newInstanceFromStrings(String subStream,String title, String label){
        Bundle args = new Bundle();
        SubjectSelectionFragment frag = new SubjectSelectionFragment();
        args.putSerializable("SubStream",subStream);
        args.putSerializable("Title",title);
        frag.setArguments(args);
        return frag;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibt_fragment_choose_sub_exam,null);
        // Binding here, before the view is returned, means titleView, subjectContainer and the
        // other fields are set when onViewCreated runs.
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();

        titleView.setText(getString(R.string.selectsub));
        // The check is on the registration response, which the loop reads.
        // A null subject list still throws here even when the check passes.
        if (AppPreferences.getInstance().getMasterRegistrationHitResponse()!= null){
            // One row per subject, in list order; only the heading is filled.
            for (final subjects subjects : AppPreferences.getInstance().getMasterRegistrationHitResponse().getSubjects()){
                // Inflated with no parent, using super.activity as the context.
                final View view1 = View.inflate(super.activity,R.layout.ibt_course_selection_single_item_to_post,null);
                view1.setTag(subjects);
                final CircleImageView profileImage = view1.findViewById(R.id.profileImage);
                CircleImageView profileImageBg = view1.findViewById(R.id.profileImageBG);
                TextView heading = view1.findViewById(R.id.examsCategoryTitleTV);
                TextView subheading = view1.findViewById(R.id.examsCategorySubtitleTV);
                LinearLayout itemHolder = view1.findViewById(R.id.examsCategoryMainLL);

                heading.setText(subjects.getText());
                itemHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ChooseCatToPost)SubjectSelectionFragment.super.activity).subjectsData = subjects;
                        // Runs after the host stores the subject, so the "subject" extra reads it
                        // back from there; "subCatsPrefs" carries the sub-stream that
                        // ChooseSubExamFragment stored on the host when its card was tapped.
                        Intent returnIntent =new Intent();
                        returnIntent.putExtra("subCatsPrefs" , ((ChooseCatToPost)SubjectSelectionFragment.super.activity).selectedSubStream);
                        returnIntent.putExtra("subject", ((ChooseCatToPost)SubjectSelectionFragment.super.activity).subjectsData);
                        // The result is set before finish so the calling activity receives
                        // RESULT_OK with both extras.
                        SubjectSelectionFragment.super.activity.setResult(Activity.RESULT_OK,returnIntent);
                        SubjectSelectionFragment.super.activity.finish();
                    }
                });

                subjectContainer.addView(view1);
            }
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // Delegates to the activity's back handling, which pops the "subject" back-stack
                  // entry and returns to the sub-stream list when that entry is present.
                  SubjectSelectionFragment.super.activity.onBackPressed();
            }
        });

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}

/*
 * Shows a single study or exam-prep item as a list driven by SingleStudyAdapter. newInstance packs
 * the study model, the exam-prep item, the content type and the title into arguments.
 * onViewCreated unpacks them and sets the CourseActivity toolbar title when one was given. It then
 * builds the adapter from the model and item and assigns the content type before attaching the
 * adapter. The host activity must be a CourseActivity whenever a non-empty title is passed.
 */
package app.course.singlestudy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.R;

import app.courses.adapter.SingleStudyAdapter;

public class SingleTestFragment extends Fragment {

    public Activity activity;
    public Context context;

    private RecyclerView recforadapter;

    public  SinglestudyModel singleStudyModel;

    public  SingleStudyAdapter adapter;
    public  ExamPrepItem examPrepItem;
    public String type;
    public String title;

    public SingleTestFragment()
    {
        //Empty

    }

        public static SingleTestFragment newInstance(Context context, String title, SinglestudyModel singleStudyModel, ExamPrepItem examPrepItem, String type)
        {
            SingleTestFragment singleTestFragment = new SingleTestFragment();
            Bundle args = new Bundle();
            // Both models travel as Serializable entries under the keys "SinglestudyModel" and
            // "ExamPrepItem", and onViewCreated reads them back with these exact keys.
            args.putSerializable("SinglestudyModel",singleStudyModel);
            args.putSerializable("ExamPrepItem",examPrepItem);
            args.putString("type",type);
            args.putString("title",title);

            singleTestFragment.setArguments(args);
            return singleTestFragment;
        }



    @Override
    @Nullable
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_sigle_test, container, false);
    }


    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();

        // Arguments are read here rather than in onCreate, so the fields are filled again each
        // time the view is recreated.
        if (getArguments() != null) {
            singleStudyModel = (SinglestudyModel) getArguments().getSerializable("SinglestudyModel");
            examPrepItem = (ExamPrepItem) getArguments().getSerializable("ExamPrepItem");
            type = getArguments().getString("type");
            title = getArguments().getString("title");

        }
        // A null or empty title leaves the current toolbar title unchanged.
        if (!TextUtils.isEmpty(title)) {
            ((CourseActivity) activity).setToolbarTitle(title);
        }


          recforadapter = view.findViewById(R.id.recforadapter);
          recforadapter.setLayoutManager(new LinearLayoutManager(getContext()));
          adapter = new SingleStudyAdapter(getActivity(),singleStudyModel,examPrepItem);
          // contentType is assigned before setAdapter, so the type is already in place when the
          // list is attached.
          adapter.contentType = type;

          recforadapter.setAdapter(adapter);

    }
}

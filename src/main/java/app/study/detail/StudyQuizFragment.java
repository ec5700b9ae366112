/*
 * Lists quiz entries in a vertical RecyclerView backed by QuizAdapter. The list travels in the
 * argument bundle under "quiz", is read during onCreateView and bound in onViewCreated. The
 * context kept by onAttach is later cast to StudyActivtiy to set the shared toolbar's title,
 * colour and visibility.
 */
package app.study.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Study.Activity.StudyActivtiy;

import app.adapter2.QuizAdapter;
import app.ui.util.AppUtils2;

import java.util.ArrayList;

public class StudyQuizFragment extends Fragment {
	public RecyclerView quizRecyclerView;
	public QuizAdapter quizAdapter;
	private Context context;
	public ArrayList<Curriculam.File_meta> quizzes=new ArrayList<>();

	private void loadArguments() {
		// The key must match the one newInstance writes, and arguments must be present, since
		// getArguments() is dereferenced directly.
		quizzes = (ArrayList<Curriculam.File_meta>) getArguments().getSerializable("quiz");
	}
	private void bindViews(View view) {
		quizRecyclerView = view.findViewById(R.id.study_quizRV);
	}


	public static StudyQuizFragment newInstance(ArrayList<Curriculam.File_meta> quizzes) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("quiz", quizzes);
		StudyQuizFragment studyQuizFragment = new StudyQuizFragment();
		studyQuizFragment.setArguments(bundle);
		return studyQuizFragment;

	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		this.context = context;

	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated without a parent, so layout params from the container are not
		// applied to its root.
		View view = inflater.inflate(R.layout.ibt_fragment_quiz, null);
		loadArguments();
		bindViews(view);
		return view;
	}
	@Override
	public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((StudyActivtiy) context).toolbar.setTitle(context.getResources().getString(R.string.quizes));
		((StudyActivtiy) context).toolbar.setBackgroundColor(getResources().getColor(R.color.white));
		((StudyActivtiy) context).toolbar.setVisibility(View.VISIBLE);
		AppUtils2.applyStatusBarStyle(getActivity());
		((StudyActivtiy) context).toolbar.setBackgroundColor(context.getResources().getColor(R.color.white));
		// quizzes was filled in onCreateView, which always runs before this callback.
		quizAdapter = new QuizAdapter(context, quizzes);
		quizRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		quizRecyclerView.setAdapter(quizAdapter);

	}

}

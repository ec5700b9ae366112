/*
 * Shows a topic's videos in a two-column grid under its own header of topic name, video count and
 * back button, and hides the host activity's toolbar. newInstance packs the list and title into
 * arguments. onCreateView reads them and then wires the views, creating VideoAdapter straight
 * away, so loadArguments must run before bindViews. onViewCreated fills the header text from the
 * same fields.
 */
package app.study.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Study.Activity.StudyActivtiy;

import app.adapter2.VideoAdapter;
import app.ui.util.AppUtils2;

import java.util.ArrayList;

public class StudyVideosFragment extends Fragment {
	public Context context;
	public RecyclerView videoRecyclerView;
	public ArrayList<Curriculam.File_meta> videos;
	public VideoAdapter videoAdapter;
	public ImageView backButton;
	public TextView topicNameView, videoCountView;

	private String title;
	private void loadArguments() {
		videos = (ArrayList<Curriculam.File_meta>) getArguments().getSerializable("Videos");
		// The title was stored with putSerializable. A String is Serializable and the bundle keeps
		// a single map, so getString still returns it.
		title = getArguments().getString("title");
	}

	private void bindViews(View view) {
		videoRecyclerView = view.findViewById(R.id.frag_study_video_RL);
		backButton = view.findViewById(R.id.backIV);
		videoCountView = view.findViewById(R.id.study_videos_videoNum);
		topicNameView = view.findViewById(R.id.study_videos_topic_name);
		// The grid shows two items per row.
		videoRecyclerView.setLayoutManager   (new GridLayoutManager(context, 2));
		videoAdapter = new VideoAdapter(getActivity(), videos);
		videoRecyclerView.setAdapter(videoAdapter);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((StudyActivtiy) context).onBackPressed();
			}
		});

	}

	public static StudyVideosFragment newInstance( ArrayList<Curriculam.File_meta> videos,String title) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("Videos",videos);
		bundle.putSerializable("title",title);
		StudyVideosFragment videoFragment = new StudyVideosFragment();
		videoFragment.setArguments(bundle);
		return videoFragment;
	}


	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		this.context = context;

	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ibt_fragment_study_videos, null);
		loadArguments();
		bindViews(view);
		return view;
	}

	@Override
	public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((StudyActivtiy) context).toolbar.setVisibility(View.GONE);
		AppUtils2.applyStatusBarStyle(getActivity());
		// Example: five videos give "5 " followed by the videos string resource. A null list
		// passed to newInstance would throw here on size().
		videoCountView.setText(String.valueOf(videos.size())+" "+context.getResources().getString(R.string.videos));
		topicNameView.setText(title);
	}



}

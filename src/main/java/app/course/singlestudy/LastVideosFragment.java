/*
 * Lists a given set of videos in a vertical RecyclerView under a host toolbar titled "Last
 * Videos". newInstance stores the list in the arguments under "vidoes", and onViewCreated reads it
 * back from that same key before handing it to a ContinueWatchingAdapter. The host has to be a
 * BaseABNavActivity, because its toolbar views are cast and changed directly.
 */
package app.course.singlestudy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;

import app.courses.adapter.ContinueWatchingAdapter;

import java.util.ArrayList;

public class LastVideosFragment extends Fragment {
    public RecyclerView recyclerView;
    public ArrayList<Video> videos;

    public static LastVideosFragment newInstance(ArrayList<Video> videos) {

        Bundle args = new Bundle();
        LastVideosFragment fragment = new LastVideosFragment();
        // The key is spelled "vidoes" both here and in onViewCreated, so the two must change
        // together or the list will not be found.
        args.putSerializable("vidoes", videos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_all_last_videos, container, false);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        // After the base call, the shared host toolbar is reduced to a plain title: the filter,
        // the down arrow and the subtitle are hidden and the title text is set.
        super.onViewCreated(view, savedInstanceState);
        ((BaseABNavActivity) getActivity()).filterLayout.setVisibility(View.GONE);
        ((BaseABNavActivity) getActivity()).downArrow.setVisibility(View.GONE);
        ((BaseABNavActivity) getActivity()).toolbarSubtitleText.setVisibility(View.GONE);
        ((BaseABNavActivity) getActivity()).toolbarTitleText.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) getActivity()).toolbarTitleText.setText("Last Videos");

        if (getArguments() != null) {
            videos = (ArrayList<Video>) getArguments().getSerializable("vidoes");
        }
        recyclerView = view.findViewById(R.id.viewallrec);
        // Each video in the list becomes one row of the vertical list that is attached below.
        ContinueWatchingAdapter homeAdapter = new ContinueWatchingAdapter(getActivity(), videos);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(homeAdapter);
    }
}

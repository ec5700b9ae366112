/*
 * Shows a vertical list of suggested posts handed in when the fragment is created. newInstance
 * stores the list in the arguments, onCreate reads it back and keeps the activity, and
 * onViewCreated binds both to a PostAdapter in the RecyclerView.
 */
package app.registration;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;

import app.adapter.PostAdapter;
import app.ui.base.BaseFragment;

import java.util.ArrayList;

public class SuggestedPostFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public PostAdapter adapter;
    public ArrayList<PostResponse> suggestedPosts;
    public Activity activity;
    public String type;

    /**
     * The list goes into the arguments under "suggested_arraylist", the key that onCreate checks.
     */
    public static SuggestedPostFragment newInstance(String type, ArrayList<PostResponse> suggestedPosts) {
        Bundle args = new Bundle();
        SuggestedPostFragment fragment = new SuggestedPostFragment();
        args.putSerializable("suggested_arraylist", suggestedPosts);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();

        // Without arguments or that key, suggestedPosts stays null and is handed to the adapter as
        // it is.
        if (null != getArguments()) {
            if (getArguments().containsKey("suggested_arraylist"))
                this.suggestedPosts =(ArrayList<PostResponse>) getArguments().getSerializable("suggested_arraylist");

        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_suggested_post, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.suggestedPostRV);
        // Vertical and not reversed, so posts appear top to bottom in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The activity was captured in onCreate, which runs before onViewCreated.
        adapter = new PostAdapter(activity, suggestedPosts);
        recyclerView.setAdapter(adapter);

    }
}

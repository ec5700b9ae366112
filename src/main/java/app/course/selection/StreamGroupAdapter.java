/*
 * Shows one group per key of the stream map, titled with the key's text, each with a nested
 * vertical list of that key's sub-streams built by SubCategoryAdapter. Position n maps to the nth
 * key in the map's insertion order, since a LinkedHashMap iterates in insertion order. Every bind
 * gives the nested list a new layout manager and a new adapter, so a recycled row shows only the
 * current group's items.
 */
package app.course.selection;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;

import app.common.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class StreamGroupAdapter extends RecyclerView.Adapter<StreamGroupAdapter.StreamGroupViewHolder> {

    public Activity activity;
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> streamMap;
    /**
     * Loaded again in each onCreateViewHolder, so it holds the animation from the latest call.
     */
    public Animation bounceAnimation;

    public StreamGroupAdapter(Activity activity, LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> streamMap) {
        this.activity = activity;
        this.streamMap = streamMap;
    }

    @Override
    public StreamGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bounceAnimation = AnimationUtils.loadAnimation(parent.getContext(), com.zalvaNo.main.app.R.anim.bounce);
        View feedView = CommonUtils.inflate(parent, com.zalvaNo.main.app.R.layout.mai_cat_adap, parent, false);
        return new StreamGroupViewHolder(feedView);
    }

    @Override
    public void onBindViewHolder(StreamGroupViewHolder holder, int position) {
        holder.subList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        Set<StreamResponse> streamMapKeys = streamMap.keySet();
        // The keys are copied to an array on every bind so they can be indexed. Example: keys A
        // then B with position 1 give key B, its title and its sub-stream list.
        StreamResponse[] streamKeysArr = streamMapKeys.toArray(new StreamResponse[streamMapKeys.size()]);
        SubCategoryAdapter childRecyclerViewItemAdapter = new SubCategoryAdapter(activity, streamMap.get(streamKeysArr[position]));
        holder.subList.setAdapter(childRecyclerViewItemAdapter);
        holder.titleText.setText(streamKeysArr[position].getText());
    }


    @Override
    public int getItemCount() {
        // One group per key; the adapter reads the caller's map directly, so changes to it count
        // here.
        return streamMap.size();
    }




    public class StreamGroupViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootLayout;
        public TextView titleText;
        public RecyclerView subList;

        public StreamGroupViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel);
            titleText = (TextView) itemView.findViewById(R.id.Examname);
            subList = itemView.findViewById(R.id.recsubcat);
        }
    }
}

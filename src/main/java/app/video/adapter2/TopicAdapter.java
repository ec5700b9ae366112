/*
 * Shows one row per VideoAuthorGroup with the author's name, a video count, a horizontal nested
 * list and a forward control. Each bind builds a FreeVideoAdapter over that group's videos for the
 * nested list, so taps inside a row go through FreeVideoAdapter's playback flow. The forward
 * control opens FreeVideoViewAllList for the row's author, passing the author id and name.
 */
package app.video.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.FreeVideos.FreeVideoViewAllList;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;

import app.video.model.VideoAuthorGroup;

import java.util.ArrayList;

public class TopicAdapter
        extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {
    public ArrayList<StreamResponse> streams;
    public ArrayList<VideoAuthorGroup>topics;
    public Activity activity;
    public ArrayList<?> items;

    /**
     * The group list is kept as the same reference, so getItemCount and onBindViewHolder read the
     * caller's list directly.
     */
    public TopicAdapter(Activity activity, ArrayList<VideoAuthorGroup>topics) {
        this.activity = activity;
        this.topics = topics;
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {

        holder.topicTitle.setText(topics.get(position).getAuthor());
        // Only counts above one are plural: 3 prints "3 Videos", while 1 and 0 print "1 Video" and
        // "0 Video".
        if(topics.get(position).getVideos().size()>1) {
            holder.videoCountView.setText(""+ String.valueOf(topics.get(position).getVideos().size())+ " Videos");
        }else{
            holder.videoCountView.setText(""+ String.valueOf(topics.get(position).getVideos().size())+ " Video");
        }
        // A new layout manager and adapter are created on every bind, replacing whatever the
        // recycled row held.
        holder.subtopicList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The nested adapter shares the group's own video list rather than a copy.
        final FreeVideoAdapter subtopicAdapter = new FreeVideoAdapter(activity, topics.get(position).getVideos());
        holder.subtopicList.setAdapter(subtopicAdapter);
        holder.forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this bind's position and sends the author id as "main_cat"
                // and the author name as "title".
                Intent intent = new Intent(activity, FreeVideoViewAllList.class);
                intent.putExtra("main_cat",topics.get(position).getAuthorId());
                intent.putExtra("title",topics.get(position).getAuthor());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the parent's layout params but not attached, since RecyclerView
        // attaches them.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.single_item_landing_data_other, parent, false);
        return new TopicViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {

        public TextView topicTitle;
        public RecyclerView subtopicList;
        public RelativeLayout courseLayout;
        public ImageView forwardIcon;
        public RelativeLayout forwardLayout;
        public TextView videoCountView;
        public TopicViewHolder(View view) {
            super(view);
            forwardLayout = (RelativeLayout)view.findViewById(R.id.rl_forward);
            topicTitle = (TextView)view.findViewById(R.id.tv_topic);
            forwardIcon = (ImageView)view.findViewById(R.id.iv_forward);
            // The nested list that onBindViewHolder gives a horizontal LinearLayoutManager and a
            // FreeVideoAdapter.
            subtopicList = (RecyclerView)view.findViewById(R.id.recycle_subtopic);
            courseLayout = (RelativeLayout)view.findViewById(R.id.rl_course);
            videoCountView = (TextView)view.findViewById(R.id.tv_count_videos);
        }

    }
}

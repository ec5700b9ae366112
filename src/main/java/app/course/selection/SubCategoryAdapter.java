/*
 * Lists sub-streams, each row showing its text_name and an image that Glide loads from the item's
 * image URL into the row's image view. The list given to the constructor is kept by reference, so
 * the row count and contents follow it. StreamGroupAdapter creates one of these for each group it
 * binds.
 */
package app.course.selection;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;

import app.common.CommonUtils;

import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {

    public Activity activity;
    public ArrayList<SubStreamResponse> subStreams;
    public Animation bounceAnimation;

    public SubCategoryAdapter(Activity list, ArrayList<SubStreamResponse> arrayList) {
        this.activity = list;
        this.subStreams = arrayList;
    }



    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Loaded again for every new row, so the field holds the latest copy.
        bounceAnimation = AnimationUtils.loadAnimation(parent.getContext(), com.zalvaNo.main.app.R.anim.bounce);
        View feedView = CommonUtils.inflate(parent, com.zalvaNo.main.app.R.layout.show_all, parent, false);
        return new SubCategoryViewHolder(feedView);
    }

    @Override
    public void onBindViewHolder(SubCategoryViewHolder holder, int position) {

        holder.nameText.setText(subStreams.get(position).getText_name());
        // Glide loads asynchronously and ties the request to the activity's lifecycle; the view
        // passed to into gets the image when the load ends, and calling into again on a recycled
        // view replaces its earlier request.
        com.bumptech.glide.Glide.with(activity).load(subStreams.get(position).getImage()).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return subStreams.size();
    }


    public class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootLayout;
        public TextView nameText;
        public RecyclerView nestedList;
        public ImageView imageView;

        public SubCategoryViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel);
            nameText = (TextView) itemView.findViewById(R.id.Examname);
            imageView = (ImageView) itemView.findViewById(R.id.subimage);

        }



    }


}

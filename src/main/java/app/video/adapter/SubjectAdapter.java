/*
 * Shows course subjects as tiles in a RecyclerView, each with its name, a thumbnail, a round image
 * and an optional colour circle, and opens that subject's video list when a tile is tapped.
 * onBindViewHolder does all the work for each row, while the holder only looks up its views.
 */
package app.video.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Course_subject_master;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.video.Activity.IBTVideooActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {

    public ArrayList<Course_subject_master> subjects;
    /**
     * Typed as Activity because a tile tap calls startActivityForResult on it.
     */
    private Activity context;

    public SubjectAdapter(Activity context, ArrayList<Course_subject_master> subjects) {
        this.context = context;
        this.subjects = subjects;
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int position) {
        holder.titleView.setText(subjects.get(position).getName());
        // Ion loads the thumbnail view straight from the same image URL and shows the placeholder
        // while it loads.
        Ion.with(holder.thumbnailView)
                .placeholder(R.mipmap.thumbnail_placeholder)
                .load(subjects.get(position).getImage());

        final String imageUrl = subjects.get(position).getImage();
        // The URL is stored on the view under the profileImage key so the async callback can tell
        // whether the view still belongs to this row. For example, if the view is bound to URL A
        // and then recycled to URL B before A finishes, the tag reads B and A's bitmap is dropped.
        holder.imageView.setTag(R.id.profileImage, imageUrl);
        if (!TextUtils.isEmpty(subjects.get(position).getImage())) {
            Ion.with(context)
                    .load(subjects.get(position).getImage())
                    .withBitmap()
                    .placeholder(R.mipmap.thumbnail_placeholder)
                    .error(R.mipmap.thumbnail_placeholder)
                    .asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap bitmap) {
                    if (!imageUrl.equals(holder.imageView.getTag(R.id.profileImage))) {
                        return;
                    }
                    // A failed or empty load shows the placeholder.
                    if (e == null && bitmap != null) {
                        holder.imageView.setImageBitmap(bitmap);
                    } else {
                        holder.imageView.setImageResource(R.mipmap.thumbnail_placeholder);
                    }
                }
            });
        } else {
            holder.imageView.setImageResource(R.mipmap.thumbnail_placeholder);
        }

        // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException on
        // text it cannot read. When there is no colour, the view keeps its current drawable.
        if (!TextUtils.isEmpty(subjects.get(position).getColor())) {
            holder.colorView.setImageDrawable(new ColorDrawable(Color.parseColor(subjects.get(position).getColor())));
        }

        // The listener uses the position captured at bind time, and sub_cat carries the subject
        // id. The result comes back to the activity under request code 1002.
        holder.tileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IBTVideooActivity.class);
                intent.putExtra("video_category_name", subjects.get(position).getName());
                intent.putExtra("frag_type", "see_all_videos");
                intent.putExtra("sub_cat", subjects.get(position).getId());
                context.startActivityForResult(intent, 1002);
            }
        });
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = app.common.CommonUtils.inflate(parent, R.layout.category_subwise_item, parent, false);
        return new SubjectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }


    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CircleImageView imageView, colorView, thumbnailView;
        public LinearLayout tileLayout;

        public SubjectViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.itemTextTV);
            imageView = (CircleImageView) itemView.findViewById(R.id.profileImage);
            colorView = (CircleImageView) itemView.findViewById(R.id.profileImageBG);
            thumbnailView = (CircleImageView) itemView.findViewById(R.id.itemIV);
            tileLayout = (LinearLayout) itemView.findViewById(R.id.subjectTileLL);
        }
    }
}

/*
 * Shows a list of Course objects as rows with a title, a subtitle built from the course
 * attributes, a colour-tinted image background and a cover thumbnail, and opens StudyActivtiy with
 * the tapped course. onCreateViewHolder inflates a row, onBindViewHolder hands the whole list and
 * the position to the holder's bind, and bind fills the views, starts the cover download through
 * Ion and sets the click handler. The download is asynchronous, so the logo's tag records which
 * URL the row currently wants, and late results for a recycled row are dropped.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Study.Activity.StudyActivtiy;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>{
    public Context context;
    /**
     * The adapter keeps the caller's list rather than a copy and reads it on every bind and click,
     * so changes show once the caller notifies the adapter.
     */
    public ArrayList<Course> courses;

    public ChapterAdapter(Context context, ArrayList<Course> courses) {
        this.context=context;
        this.courses=courses;

    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position) {
        holder.bind(courses,position);
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChapterViewHolder(LayoutInflater.from(context).inflate(R.layout.choose_chapter_single_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView,subtitleView;
        public RelativeLayout imageLayout;
        public ImageView logoView,textDrawableView;
        public LinearLayout itemLayout;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            logoView=itemView.findViewById(R.id.study_item_logoIV);
            textDrawableView=itemView.findViewById(R.id.textDrawable);
            titleView=itemView.findViewById(R.id.study_item_titleTV);
            subtitleView=itemView.findViewById(R.id.study_item_subtitleTV);
            itemLayout=itemView.findViewById(R.id.study_single_itemLL);
            imageLayout=itemView.findViewById(R.id.imageRL);


            // Every row starts with the logo shown and the text drawable hidden, and bind never
            // changes either visibility.
            logoView.setVisibility(View.VISIBLE);
            textDrawableView.setVisibility(View.GONE);

        }
        public void bind(ArrayList<Course> courses,final int position){

            titleView.setText(courses.get(position).getTitle());
            // Each comma becomes two spaces, so an attribute string "Maths,Physics" shows as
            // "Maths  Physics".
            subtitleView.setText(courses.get(position).getCourse_attribute().replace(","," "+" "));
            // An empty colour code is passed on as "", which tintDrawable turns into black; the
            // layout's own background drawable is tinted and set back.
            imageLayout.setBackground(tintDrawable(imageLayout.getBackground(),!TextUtils.isEmpty(courses.get(position).getC_code())?courses.get(position).getC_code():""));

            final String coverUrl = courses.get(position).getCover_image();
            // The tag is set before the empty check, so a row rebound to a course without a cover
            // also invalidates any download still running for its previous course.
            logoView.setTag(coverUrl);
            if(!TextUtils.isEmpty(courses.get(position).getCover_image()))
            {
                logoView.setImageResource(R.mipmap.thumbnail_placeholder);
                ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) Ion.with(context).load(courses.get(position).getCover_image()).withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)).error(R.mipmap.thumbnail_placeholder)).asBitmap().setCallback(new FutureCallback<Bitmap>() {

                    @Override
                    public void onCompleted(Exception error, Bitmap response) {
                        // Holders are recycled while downloads run; if the row has since been
                        // bound to another URL, this result belongs to an older row and is
                        // discarded.
                        if (!coverUrl.equals(logoView.getTag()))
                            return;
                        if (error == null&& response != null)
                            logoView.setImageBitmap(response);
                        else
                            logoView.setImageResource(R.mipmap.thumbnail_placeholder);
                    }

                });
            }
            else
            {
                logoView.setImageResource(R.mipmap.thumbnail_placeholder);

            }

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the index captured at bind time, so the course sent is whichever
                    // occupied that index when the row was last bound.
                    Intent intent=new Intent(context, StudyActivtiy.class);
                    // The cast needs Course to implement Serializable, or the tap throws
                    // ClassCastException.
                    intent.putExtra("course_data", (Serializable) courses.get(position));
                    context.startActivity(intent);
                }
            });

        }
    }

    private Drawable tintDrawable(Drawable icon, String code_list) {
        if (TextUtils.isEmpty(code_list))
            code_list = "#000000";

        // mutate() gives this drawable its own state, so the colour filter does not spread to
        // other views that share the same background resource.
        icon.mutate();
        // SRC_IN keeps the drawable's shape and fills it with the colour; Color.parseColor accepts
        // forms such as "#RRGGBB" and throws IllegalArgumentException for text it cannot parse.
        icon.setColorFilter(Color.parseColor(code_list), PorterDuff.Mode.SRC_IN);
        return icon;
    }
}

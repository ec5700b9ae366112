/*
 * Lists course streams in a RecyclerView, each row showing the stream's name and a round thumbnail
 * loaded asynchronously with Ion. On bind, the adapter pairs each stream with its sub-stream list
 * from subStreamMap and hands both to the row's holder. Tapping a row records the stream on the
 * ChooseCatToPost host and swaps in a ChooseSubExamFragment for it, pushed onto the back stack.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Feeds.Activity.ChooseCatToPost;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import app.registration.ChooseSubExamFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CourseStreamAdapter extends RecyclerView.Adapter<CourseStreamAdapter.CourseStreamViewHolder> {

    public Activity activity;
    public ArrayList<StreamResponse> streams;
    /**
     * Sub-stream lists per stream, held by reference; entries are read only when a row is bound.
     */
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> subStreamMap;

    public CourseStreamAdapter(Activity activity, ArrayList<StreamResponse> streams, LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> subStreamMap) {
        this.activity = activity;
        this.streams = streams;
        this.subStreamMap = subStreamMap;
    }

    @Override
    public void onBindViewHolder(CourseStreamViewHolder holder, int position) {
        // The lookup uses StreamResponse's equals and hashCode; a stream with no entry gets null,
        // which is passed on unchanged to the sub-exam fragment.
        holder.bind(streams.get(position), subStreamMap.get(streams.get(position)));
    }

    @Override
    public CourseStreamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.ibt_course_selection_single_item, parent, false);
        return new CourseStreamViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return streams.size();
    }

    public class CourseStreamViewHolder extends RecyclerView.ViewHolder{
        public CircleImageView profileImage, profileImageBg;
        public View divider;
        public RelativeLayout parentLayout;
        public LinearLayout mainLayout;
        public TextView titleView, subtitleView;

        public CourseStreamViewHolder(View itemView) {

            super(itemView);
            profileImage = itemView.findViewById(R.id.profileImage);
            profileImageBg = itemView.findViewById(R.id.profileImageBG);
            divider =itemView.findViewById(R.id.dividerV);
            titleView = itemView.findViewById(R.id.examsCategoryTitleTV);
            subtitleView = itemView.findViewById(R.id.examsCategorySubtitleTV);
            mainLayout = itemView.findViewById(R.id.examsCategoryMainLL);
            parentLayout = itemView.findViewById(R.id.parentLL);
        }

        public void bind(final StreamResponse stream, final ArrayList<SubStreamResponse> subStreams){
            // Tags the image with the stream being bound, so the asynchronous callback below can
            // tell whether this holder has since been rebound.
            profileImage.setTag(R.id.profileImage, stream);
            if (!TextUtils.isEmpty(stream.getImage())) {
                Ion.with(activity).load(stream.getImage()).withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder).error(R.mipmap.thumbnail_placeholder)
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap resource) {
                                // Reference comparison: if the holder was recycled for another
                                // stream while the load was in flight, the late bitmap is dropped
                                // rather than shown on the wrong row.
                                if (profileImage.getTag(R.id.profileImage) != stream) {
                                    return;
                                }
                                // A failed load or a null bitmap falls back to the same
                                // placeholder used for streams without an image.
                                if (e != null || resource == null) {
                                    profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
                                } else {
                                    profileImage.setImageBitmap(resource);
                                }
                            }
                        });
            } else {
                // An empty or null image URL skips the network load, and setting the placeholder
                // also replaces any image left from a previous binding.
                profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
            }
            titleView.setText(stream.getText_name());
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ChooseCatToPost)activity).selectedStream = stream;
                    FragmentManager fragmentManager = ((ChooseCatToPost)activity).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // replace puts the sub-exam screen in the container, and addToBackStack under
                    // the name sub_cat lets Back return to this list.
                    fragmentTransaction.replace(R.id.container_fragment_FL,
                            ChooseSubExamFragment.newInstance(stream, stream.getText_name(),subStreams))
                            .addToBackStack("sub_cat").commit();
                }
            });
        }
    }
}

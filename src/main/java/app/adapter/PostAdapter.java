/*
 * Shows a header row followed by one row per post. The header shows the saved draft text with post
 * and discard buttons. Each post row shows its text rendered from HTML and its thumbnail. Adapter
 * position p maps to posts.get(p - 1), because position 0 is the header. Thumbnails load
 * asynchronously, and a URL tag on the image view discards results that arrive after the row is
 * rebound. Both header buttons share one listener, which chooses its action by view id.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;

import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import java.util.ArrayList;

public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<PostResponse> posts;
    public Activity activity;

    public PostAdapter(Activity activity, ArrayList<PostResponse> posts) {
        this.posts = posts;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        // getItemViewType only returns 0 or 1, so exactly one branch runs.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_suggested_post_adapter, parent, false);
            vh = new HeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ibt_single_item_test_series1, parent, false);
            vh = new PostViewHolder(view);
        }


        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // The header text is re-read from the "text" preference on every bind.
            headerViewHolder.postText.setText(AppPreferences.getInstance().getString("text"));
            // One shared listener serves both buttons and tells them apart by id.
            headerViewHolder.postButton.setOnClickListener(this.headerClickListener);
            headerViewHolder.discardButton.setOnClickListener(this.headerClickListener);
        } else {
            final PostViewHolder postViewHolder = (PostViewHolder) holder;
            // TextUtils.isEmpty covers both null and "", and either shows an empty title; any
            // other text is rendered from HTML.
            postViewHolder.titleView.setText(!TextUtils.isEmpty(posts.get(position - 1).getPost_data().getText()) ? Html.fromHtml(posts.get(position - 1).getPost_data().getText()) : "");
            // Only "0" and "1" take the singular form, so "0" gives "0 Answer", "1" gives "1
            // Answer" and "5" gives "5 Answers". The view itself is hidden in the holder
            // constructor.
            postViewHolder.likesView.setText(!posts.get(position - 1).getComments().equals("0") && !posts.get(position - 1).getComments().equals("1") ? String.format("%s %s", posts.get(position - 1).getComments(), "Answers") : String.format("%s %s", posts.get(position - 1).getComments(), "Answer"));

            final String pictureUrl = posts.get(position - 1).getDisplay_picture();
            // The URL is tagged under the image view's id before the load starts, so the callback
            // can check that the row still belongs to this post.
            postViewHolder.thumbnail.setTag(R.id.ibt_single_vd_iv, pictureUrl);
            // Clearing the image keeps a recycled row from showing the previous post's picture
            // while the new one loads.
            postViewHolder.thumbnail.setImageDrawable(null);
            // Ion is given a context rather than the ImageView, so the callback must set the
            // bitmap itself.
            com.koushikdutta.ion.builder.Builders.Any.B requestBuilder = com.koushikdutta.ion.Ion.with(postViewHolder.thumbnail.getContext()).load(pictureUrl);
            requestBuilder.asBitmap().setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap bitmap) {
                    // The holder may have been rebound to another post since this request began.
                    if (!TextUtils.equals(pictureUrl, (String) postViewHolder.thumbnail.getTag(R.id.ibt_single_vd_iv))) {
                        return;
                    }
                    // A null bitmap means the load failed, so the landscape placeholder is shown
                    // instead.
                    if (bitmap != null) {
                        postViewHolder.thumbnail.setImageBitmap(bitmap);
                    } else {
                        postViewHolder.thumbnail.setImageResource(R.drawable.landscape_placeholder);
                    }
                }
            });

            postViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The post is looked up when the row is clicked, using the position captured
                    // at bind time, offset by one for the header.
                    AppUtils2.openPost(activity, posts.get(position - 1), "comment");
                }
            });
        }
    }

    // Position 0 is the header with the post text; every later position is a post
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty post list still yields one row.
        return posts.size() + 1;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public Button discardButton, postButton;
        public TextView postText;
        public View rootView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            postText = itemView.findViewById(R.id.postTextTV);
            discardButton = itemView.findViewById(R.id.discardBtn);
            postButton = itemView.findViewById(R.id.postBtn);

            this.rootView = itemView;
        }
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView titleView, dayView, likesView;
        public RelativeLayout seriesLayout;

        public View rootView;

        public PostViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            thumbnail = itemView.findViewById(R.id.ibt_single_vd_iv);
            titleView = itemView.findViewById(R.id.ibt_single_vd_tv_title);
            dayView = itemView.findViewById(R.id.ibt_single_vd_tv_day);
            likesView = itemView.findViewById(R.id.ibt_single_vd_tv_likes);

            seriesLayout = itemView.findViewById(R.id.ibt_single_test_series_RL);

            // The likes or answers view is hidden once, when the holder is made, and
            // onBindViewHolder never shows it.
            likesView.setVisibility(View.GONE);

        }
    }

    public View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Discard hands off to AppUtils2.discardPost. Post sets RESULT_OK and finishes the
            // activity, so the caller receives the result. Any other id does nothing.
            switch (v.getId()) {
                case R.id.discardBtn:
                    AppUtils2.discardPost(activity);
                    break;

                case R.id.postBtn:
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    break;
            }
        }
    };
}

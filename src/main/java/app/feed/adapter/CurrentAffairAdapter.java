/*
 * Shows posts as feed rows with headline, posting time, day and month, relative age, like and
 * comment counts, and a thumbnail. Tapping a row opens the post. Tapping the bookmark icon sends
 * an add or remove request through ApiRequest. ApiRequest builds that request with createRequest
 * and reports the reply to onSuccess. The click stores the post, its adapter position and its
 * holder in shared fields before sending the request. createRequest and updateBookmark read those
 * fields, so a second bookmark click before the first reply arrives overwrites them.
 */
package app.feed.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CommonUtils;
import app.nordenix.ArticleDetailFragment;
import app.network.endpoints.ApiRequest;
import app.ui.util.AppUtils2;

import com.zalvaNo.main.app.NordeNix.Activity.NordeNix;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders.Any.B;
import com.koushikdutta.ion.builder.Builders.Any.BF;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentAffairAdapter extends RecyclerView.Adapter<CurrentAffairAdapter.CurrentAffairViewHolder> implements ApiRequest.ApiCallback {

    public Activity activity;
    public ArrayList<PostResponse> posts;
    /**
     * Post whose bookmark icon was clicked last; createRequest reads its id for the post_id
     * parameter.
     */
    public PostResponse post;
    public ApiRequest bookmarkPresenter;
    /**
     * Holder of the last bookmark click, recovered from the icon's tag; updateBookmark redraws its
     * icon.
     */
    public CurrentAffairViewHolder viewHolder;
    public String feedType;
    /**
     * Adapter position taken at bookmark-click time; onSuccess and updateBookmark use it to index
     * posts.
     */
    public int position;

    public CurrentAffairAdapter(Activity context, ArrayList<PostResponse> postResponseArrayList, String feedType) {
        this.activity = context;
        this.posts = postResponseArrayList;
        this.feedType = feedType;
        // The adapter passes itself as the callback, so the request object calls back into
        // createRequest and onSuccess here.
        bookmarkPresenter = new ApiRequest(this,context);
    }


    @Override
    public void onBindViewHolder(@NonNull CurrentAffairViewHolder holder, int position) {
        holder.bind(posts.get(position),position);
        // Stores the holder on the icon so its click listener can get it back through v.getTag().
        holder.bookmarkIcon.setTag(holder);
    }

    @NonNull
    @Override
    public CurrentAffairViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
       View view = LayoutInflater.from(activity).inflate(R.layout.ibt_single_item_current_affair, viewGroup, false);
        return new CurrentAffairViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public void onSuccess(JSONObject response, String url, String message) throws JSONException {
        // Dispatches on the endpoint that replied. A reply counts as success only when its status
        // is the string "true". A failed add returns with no toast. A failed remove passes the
        // message to onError.
        switch (url)
        {
            case "https://api.example/index.php/api/user/post_bookmarks/add_to_bookmarks":
                if (!response.optString("status").equals("true"))
                {
                    return;
                }
                updateBookmark(1);
                break;
            case "https://api.example/index.php/api/user/post_bookmarks/remove_from_bookmarks":
                if (!response.optString("status").equals("true"))
                {
                    onError(response.getString("message"),url,"");
                    return;
                }
                // The flag is cleared here and again inside updateBookmark(0).
                posts.get(position).setIs_bookmarked(false);
                PostResponse postResponse = CommonUtils.parseField(response,"data",new com.google.gson.Gson(), PostResponse.class);
                updateBookmark(0);
                break;
            default:
                return;
        }
        // Only a successful add or remove gets this far, because the default branch returns early,
        // so the server's message is shown only for those.
        Toast.makeText(activity,response.optString("message"),Toast.LENGTH_SHORT).show();
    }

    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String url) {
        switch (url)
        {
            case "https://api.example/index.php/api/user/post_bookmarks/add_to_bookmarks":
                return  (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.withUserId(Ion.with(activity).load("https://api.example/index.php/api/user/post_bookmarks/add_to_bookmarks").setTimeout(5000), "user_id").setBodyParameter("post_id", post.getId()).setBodyParameter("area", String.valueOf(1));



            case "https://api.example/index.php/api/user/post_bookmarks/remove_from_bookmarks":          return  (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.withUserId(Ion.with(activity).load("https://api.example/index.php/api/user/post_bookmarks/remove_from_bookmarks").setTimeout(5000), "user_id").setBodyParameter("post_id", post.getId()).setBodyParameter("area", String.valueOf(1));

        }
        return null;
    }

    @Override
    public void onError(String error, String url, String message) {

    }

    /**
     * 1 shows the filled icon and marks the post bookmarked; any other value shows the empty icon
     * and clears the flag. Uses the row saved at click time; the icon changes only while the holder
     * still shows that post.
     */
    public void updateBookmark(int bookmarkStatus) {
        if (bookmarkStatus == 1)
        {
            // Suppose row 3 was clicked and the holder was then scrolled to show row 9. Its
            // position is 9, not 3, so the icon is left alone. Only posts[3] is updated, and the
            // next bind of row 3 draws the icon from that flag.
            if (viewHolder.getAdapterPosition() == position) viewHolder.bookmarkIcon.setImageResource(R.mipmap.yellowbookmarked);
            posts.get(position).setIs_bookmarked(true);
        }
        else
        {
            if (viewHolder.getAdapterPosition() == position) viewHolder.bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);
            posts.get(position).setIs_bookmarked(false);
        }
    }


    /**
     * Looks up its views once per inflated row; bind fills them again each time the holder is
     * reused.
     */
    public class CurrentAffairViewHolder extends RecyclerView.ViewHolder {

        public TextView title, subtitle, time, date1, date2, day, likes, comments;
        public ImageView thumbnail, bookmarkIcon, shareIcon;
        public LinearLayout quizLayout;
        public RelativeLayout container;

        public CurrentAffairViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.ibt_current_affair_title);
            subtitle = (TextView) itemView.findViewById(R.id.ibt_current_affair_subtitle);
            time = (TextView) itemView.findViewById(R.id.ibt_current_affair_time);
            date1 = (TextView) itemView.findViewById(R.id.ibt_current_affair_date1);
            date2 = (TextView) itemView.findViewById(R.id.ibt_current_affair_date2);
            day = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_day);
            likes = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_likes);
            comments = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_comments);
            thumbnail = (ImageView) itemView.findViewById(R.id.ibt_single_vd_iv);
            bookmarkIcon = (ImageView) itemView.findViewById(R.id.ibt_single_vd_iv_bookmark);
            container = (RelativeLayout) itemView.findViewById(R.id.currentAffairRL);
            shareIcon = (ImageView) itemView.findViewById(R.id.ibt_single_vd_iv_share);
            quizLayout = (LinearLayout)itemView.findViewById(R.id.quiz_iv_LL);

        }

        public void bind(final PostResponse post,int position) {
            title.setText(post.getPost_headline());
            // creation_time is parsed as epoch milliseconds; a non-numeric string throws
            // NumberFormatException.
            String time1 = DateUtils.formatDateTime(activity, Long.parseLong(post.getCreation_time()), DateUtils.FORMAT_SHOW_TIME);
            String time2 = DateUtils.formatDateTime(activity, Long.parseLong(post.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
            // Label is the postedby string, a space, then the clock time, for example "<postedby>
            // 10:30".
            time.setText(activity.getResources().getString(R.string.postedby) + " " + time1);
            // The day of month goes to date1 and the abbreviated month to date2, e.g. March 5
            // gives date1 "5" and date2 "Mar".
            date1.setText(DateFormat.format("d", Long.parseLong(post.getCreation_time())));
            date2.setText(DateFormat.format("MMM", Long.parseLong(post.getCreation_time())));
            // Relative age, such as "2 days ago", measured from now.
            day.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(post.getCreation_time())));

            // The label is singular only when the count string is exactly "0" or "1": "1" gives
            // the like string followed by 1, while "12" gives the likes string followed by 12. The
            // label comes before the number.
            likes.setText(String.format("%s %s", ((post.getLikes().equals("0") || post.getLikes().equals("1")) ? activity.getResources().getString(R.string.like) : activity.getResources().getString(R.string.likes)), post.getLikes()));
            comments.setText(String.format("%s %s", ((post.getComments().equals("0") || post.getComments().equals("1")) ? activity.getResources().getString(R.string.comment) : activity.getResources().getString(R.string.comments)), post.getComments()));


            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Review-of-day posts open the detail view at comments; others replace the
                    // study container with the article fragment, which requires the activity to be
                    // NordeNix.
                    if (feedType.equals("review_of_day")){
                        AppUtils2.openPost(activity,post,"comment");
                    }else {
                        ((NordeNix) activity).getSupportFragmentManager().beginTransaction().replace(R.id.container_study, ArticleDetailFragment.newInstance(post)).addToBackStack("user_post_type_article").commit();

                    }
                }
            });

            // The icon is set on every bind because holders are reused and could still show an
            // earlier post's state.
            if(post.is_bookmarked()){
                bookmarkIcon.setImageResource(R.mipmap.yellowbookmarked);
            }else {
                bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);
            }

            bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remember the post and row that the bookmark response will update
                    CurrentAffairAdapter.this.post = post;
                    // Takes the position when the click happens, not the bind-time parameter, so
                    // rows inserted or removed since binding are accounted for.
                    CurrentAffairAdapter.this.position = getAdapterPosition();
                    viewHolder = (CurrentAffairViewHolder) v.getTag();
                    // The current flag picks the endpoint; the flag itself changes only when a
                    // successful reply arrives.
                    if (post.is_bookmarked()){
                        bookmarkPresenter.sendRequest("https://api.example/index.php/api/user/post_bookmarks/remove_from_bookmarks", "", false);
                    }else {
                        bookmarkPresenter.sendRequest("https://api.example/index.php/api/user/post_bookmarks/add_to_bookmarks","",false);
                    }
                }
            });

            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils2.sharePost(post.getId(),activity);
                }
            });

            // Requests a smaller variant by renaming the path segment, e.g.
            // ".../post_display/a.jpg" becomes ".../post_display_100/a.jpg".
            final String thumbUrl = post.getDisplay_picture().replace("/post_display/","/post_display_100/");
            // The URL is kept in the tag so the load callback can tell whether this holder still
            // shows the same post.
            thumbnail.setTag(thumbUrl);
            ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) Ion.with(activity)
                    .load((post.getDisplay_picture().replace("/post_display/","/post_display_100/"))).withBitmap()
                    .placeholder(R.mipmap.thumbnail_placeholder))
                    .error(R.mipmap.thumbnail_placeholder)).asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception error, Bitmap result) {
                    // If the holder was rebound to another post while loading, the tags differ and
                    // the result is dropped so it cannot overwrite the newer image.
                    if (!thumbUrl.equals(thumbnail.getTag())) {
                        return;
                    }
                    if (error == null && result != null) {
                        thumbnail.setImageBitmap(result);
                    } else {
                        thumbnail.setImageResource(R.mipmap.thumbnail_placeholder);
                    }
                }
            });

        }

        /**
         * Tests position % 10 against 2, 3, 5 and 7 in that order, with the first match winning.
         * 14 gives 4, which is even, so blue; 19 gives 9, which is divisible by 3, so green; 15
         * gives light blue; 17 gives pink. 11 gives 1, which matches none, so the layout keeps
         * whatever background it already had.
         */
        public void applyGradient(int position) {
            if (position % 10 % 2 == 0)
                quizLayout.setBackground(activity.getResources().getDrawable(R.drawable.ibt_current_affair_gradient_blue));
            else if (position % 10 % 3 == 0)
                quizLayout.setBackground(activity.getResources().getDrawable(R.drawable.ibt_current_affair_gradient_green));
            else if (position % 10 % 5 == 0)
                quizLayout.setBackground(activity.getResources().getDrawable(R.drawable.ibt_current_affair_gradient_light_blue));
            else if (position % 10 % 7 == 0)
                quizLayout.setBackground(activity.getResources().getDrawable(R.drawable.ibt_current_affair_gradient_pink));
        }
    }
}

/*
 * Shows posts in a RecyclerView and lets each row open its article, share it, or toggle its
 * bookmark through the server. Binding fills a PostViewHolder from a PostResponse and wires its
 * click handlers. A bookmark tap stores the post, its adapter position and its holder in the
 * adapter's selected fields, then sends the add or remove URL through the shared ApiRequest.
 * createRequest and onSuccess read those same fields, so they always describe the most recent tap.
 * updateBookmark then writes the result into the list model and, if the holder still shows that
 * post, into the row's icon.
 */
package app.feed.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.NordeNix.Activity.NordeNix;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import app.nordenix.ArticleDetailFragment;
import app.common.CommonUtils;
import app.ui.util.AppUtils2;
import app.network.endpoints.ApiRequest;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders.Any.B;
import com.koushikdutta.ion.builder.Builders.Any.BF;
import com.koushikdutta.ion.builder.Builders.Any.U;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PostListAdapter extends RecyclerView.Adapter<PostListAdapter.PostViewHolder> implements ApiRequest.ApiCallback {
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it null.
     */
    public Context context;
    /**
     * Used to inflate rows, load images, build requests and show toasts, so it must be non-null
     * before the list is laid out.
     */
    public Activity activity;
    /**
     * Backing list, held by reference; its size is the item count and adapter positions index into
     * it directly.
     */
    public ArrayList<PostResponse> posts;
    /**
     * One ApiRequest for the whole adapter, created with this adapter as its callback.
     */
    public ApiRequest apiRequest;
    /**
     * Post tapped most recently; createRequest reads its id and updateBookmark compares it against
     * the holder's post. A newer tap overwrites it, so only the latest tap is tracked.
     */
    public PostResponse selectedPost;
    /**
     * Adapter position of the tapped row, used to index posts when the reply arrives.
     */
    public int selectedPosition;
    /**
     * Holder of the tapped row, taken from the bookmark view's tag; it may have been rebound to
     * another post by the time the reply arrives.
     */
    public PostViewHolder selectedHolder;

    /**
     * Context stays null with this constructor; everything else the adapter uses comes from the
     * activity.
     */
    public PostListAdapter(ArrayList<PostResponse> posts, Activity activity) {
        this.posts = posts;
        this.activity = activity;
        this.apiRequest=new ApiRequest(this,activity);
    }

    /**
     * This constructor expects the context to be the hosting Activity, which it uses to set
     * activity and apiRequest for inflating, binding and bookmarking.
     */
    public PostListAdapter(ArrayList<PostResponse> posts, Context context, Fragment vocabFragment) {
        this.posts = posts;
        this.context=context;
        // The cast throws ClassCastException if context is not an Activity.
        this.activity = (Activity) context;
        this.apiRequest=new ApiRequest(this,activity);
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        PostResponse row = posts.get(position);
        holder.bind(row, activity);
        // The tag lets the bookmark click handler recover this holder, which becomes
        // selectedHolder.
        holder.bookmarkView.setTag(holder);
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows inflate from the activity's inflater without attaching to parent, since
        // RecyclerView attaches them itself.
        return new PostViewHolder(LayoutInflater.from(activity).inflate(R.layout.ibt_single_item_vocab_dose, parent, false));
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * The action is the full endpoint URL, the same string the bookmark click sends. Both bookmark
     * endpoints get an identical form: the user id added by CommonUtils.withUserId, the selected
     * post's id, and area "1", with a 5000 ms timeout. Any other action leaves request null, and
     * null is returned.
     */
    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String action) {
        String url = "";
        com.koushikdutta.ion.builder.Builders.Any.B request = null;

        switch (action) {
            case "https://api.learnhub.example/index.php/api/user/post_bookmarks/add_to_bookmarks":
                url = "https://api.learnhub.example/index.php/api/user/post_bookmarks/add_to_bookmarks";
                request = Ion.with(activity)
                        .load(url)
                        .setTimeout(5000);
                request = (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.withUserId(request, "user_id");
                // The cast to U exposes setBodyParameter; selectedPost must already be set or
                // getId throws NullPointerException.
                request = (com.koushikdutta.ion.builder.Builders.Any.B) ((com.koushikdutta.ion.builder.Builders.Any.U) request)
                        .setBodyParameter("post_id", selectedPost.getId())
                        .setBodyParameter("area", String.valueOf(1));
                break;
            case "https://api.learnhub.example/index.php/api/user/post_bookmarks/remove_from_bookmarks":
                url = "https://api.learnhub.example/index.php/api/user/post_bookmarks/remove_from_bookmarks";
                request = Ion.with(activity)
                        .load(url)
                        .setTimeout(5000);
                request = (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.withUserId(request, "user_id");
                request = (com.koushikdutta.ion.builder.Builders.Any.B) ((com.koushikdutta.ion.builder.Builders.Any.U) request)
                        .setBodyParameter("post_id", selectedPost.getId())
                        .setBodyParameter("area", String.valueOf(1));
                break;
        }

        return request;
    }

    /**
     * Status is compared as the string "true", so a JSON boolean true also passes because
     * optString turns it into "true". Only the two bookmark actions reach the toast at the end,
     * which shows the server's message; a non-true status returns before it.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, String action, String method) throws JSONException {
        switch (action) {
            case "https://api.learnhub.example/index.php/api/user/post_bookmarks/add_to_bookmarks":
                // A failed add is dropped quietly, with no icon change and no toast.
                if (!jsonObject.optString("status").equals("true")) {
                    return;
                }
                updateBookmark(1);
                break;
            case "https://api.learnhub.example/index.php/api/user/post_bookmarks/remove_from_bookmarks":
                if (!jsonObject.optString("status").equals("true")) {
                    // getString throws JSONException if message is absent, and the exception
                    // leaves this method as declared.
                    onError(jsonObject.getString("message"), action, "");
                    return;
                }
                posts.get(selectedPosition).setIs_bookmarked(false);
                com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                PostResponse row = CommonUtils.parseField(jsonObject, "data", jsonParser, PostResponse.class);
                updateBookmark(0);
                break;
            default:
                return;
        }
        Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty, so failures reported here change neither the icon nor the model; the icon shown
     * before the tap stays.
     */
    @Override
    public void onError(String errorMessage, String action, String method) {

    }

    /**
     * 1 marks the selected row as bookmarked and any other value clears it. The holder and
     * position are the ones captured at tap time; the icon changes only while the holder still
     * shows the tapped post.
     */
    public void updateBookmark(int isBookmarked) {
        // Runs only after a bookmark tap has set the selection fields; before that selectedHolder
        // is null.
        if (isBookmarked == 1) {
            // Identity, not equals: if the holder was recycled for another post meanwhile, only
            // the model changes and the next bind draws the icon from it.
            if (selectedHolder.post == selectedPost) selectedHolder.bookmarkView.setImageResource(R.mipmap.yellowbookmarked);
            posts.get(selectedPosition).setIs_bookmarked(true);
        }
        else{
            if (selectedHolder.post == selectedPost) selectedHolder.bookmarkView.setImageResource(R.drawable.ibt_bookmark);
            posts.get(selectedPosition).setIs_bookmarked(false);
        }
    }

    // Provide a direct reference to each of the views with data items
    public class PostViewHolder extends RecyclerView.ViewHolder {

        public ImageView pictureView, bookmarkView, shareView;
        public TextView likesView, titleView, dayView, commentsView;
        public RelativeLayout vocabLayout;
        /**
         * The post this holder last bound; compared by identity in updateBookmark and read for the
         * owner name in shareLink.
         */
        public PostResponse post;

        public PostViewHolder(View itemView) {
            super(itemView);

            pictureView = (ImageView) itemView.findViewById(R.id.ibt_single_vd_iv);
            bookmarkView = (ImageView) itemView.findViewById(R.id.ibt_single_vd_iv_bookmark);
            shareView = (ImageView) itemView.findViewById(R.id.ibt_single_vd_iv_share);

            titleView = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_title);
            dayView = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_day);
            likesView = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_likes);
            commentsView = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_comments);

            vocabLayout = (RelativeLayout) itemView.findViewById(R.id.ibt_daily_dose_vocabRL);
        }

        /**
         * Called on every bind, including for recycled holders, so each view and listener is reset
         * from row. setOnClickListener replaces the previous listener, so a recycled holder's old
         * handlers do not stack.
         */
        public void bind(PostResponse row, Activity activity) {
            this.post = row;
            row.getPost_data();
            titleView.setText(row.getPost_headline());

            // For example .../post_display/a.jpg becomes .../post_display_100/a.jpg; a URL without
            // that segment is loaded unchanged, and a null URL throws.
            String url = row.getDisplay_picture();
            // Load the smaller variant of the display picture
            url = url.replace("/post_display/", "/post_display_100/");
            final String thumbUrl = url;
            // The tag records which URL this row expects, so a late callback from a previous bind
            // can tell it is stale.
            pictureView.setTag(thumbUrl);
            ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) Ion.with(activity).load(url)
                    .withBitmap()
                    .placeholder(R.mipmap.thumbnail_placeholder))
                    .error(R.mipmap.thumbnail_placeholder))
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception exception, Bitmap result) {
                            // A result for a post this row no longer shows is dropped; a failed
                            // load shows the placeholder instead of the previous picture.
                            if (!thumbUrl.equals(pictureView.getTag())) {
                                return;
                            }
                            if (exception == null && result != null) {
                                pictureView.setImageBitmap(result);
                            } else {
                                pictureView.setImageResource(R.mipmap.thumbnail_placeholder);
                            }
                        }
                    });

            DateUtils.formatDateTime(activity, Long.parseLong(row.getCreation_time()), DateUtils.FORMAT_SHOW_TIME);
            DateUtils.formatDateTime(activity, Long.parseLong(row.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
            // creation_time is read as epoch milliseconds and shown relative to now, such as "2
            // hours ago"; a non-numeric value throws NumberFormatException out of
            // onBindViewHolder.
            dayView.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(row.getCreation_time())));
            // Counts "0" and "1" take the singular label and all others the plural, placed before
            // the number: "1" gives the like string then 1, "12" the likes string then 12. A null
            // count throws.
            likesView.setText(String.format("%s %s", (row.getLikes().equals("0") || row.getLikes().equals("1")) ? activity.getResources().getString(R.string.like) : activity.getResources().getString(R.string.likes), row.getLikes()));
            commentsView.setText(String.format("%s %s", (row.getComments().equals("0") || row.getComments().equals("1")) ? activity.getResources().getString(R.string.comment) : activity.getResources().getString(R.string.comments), row.getComments()));

            // Works only when the hosting activity is a NordeNix; the detail fragment replaces the
            // study container and is added to the back stack so Back returns to the list.
            vocabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((NordeNix) activity).getSupportFragmentManager().beginTransaction().replace(R.id.container_study, ArticleDetailFragment.newInstance(row)).addToBackStack("user_post_type_article").commit();
                }
            });

            // Redrawn from the model on each bind, since a recycled holder may still show another
            // post's icon.
            bookmarkView.setImageResource(row.is_bookmarked() ? R.mipmap.yellowbookmarked : R.drawable.ibt_bookmark);

            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils2.sharePost(row.getId(),activity);
                }
            });

            bookmarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection is recorded before the request so the callbacks can find the post,
                    // row and holder; the icon is left alone until the server replies.
                    PostListAdapter.this.selectedPost = row;
                    PostListAdapter.this.selectedPosition = getAdapterPosition();
                    PostListAdapter.this.selectedHolder = (PostViewHolder) view.getTag();
                    // The current model flag decides the direction: bookmarked posts send remove,
                    // others add.
                    if (row.is_bookmarked())
                        apiRequest.sendRequest("https://api.learnhub.example/index.php/api/user/post_bookmarks/remove_from_bookmarks", "", false);
                    else
                        apiRequest.sendRequest("https://api.learnhub.example/index.php/api/user/post_bookmarks/add_to_bookmarks", "", false);
                }
            });
        }

        /**
         * Gives code holding only a PostViewHolder access to its enclosing adapter.
         */
        final PostListAdapter getOuter() {
            return PostListAdapter.this;
        }

        /**
         * Builds a Firebase short dynamic link to the post and hands a plain and an HTML message
         * to AppUtils2.shareContent. The owner name comes from the bound post rather than post_id,
         * so the holder must have been bound first. The completion listener is tied to activity
         * and is removed when that activity stops.
         */
        public void shareLink(String post_id, Activity activity, View view) {
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(Uri.parse("https://www.learnhub.example/?postId=" + post_id))
                    .setDomainUriPrefix("https://links.learnhub.example")
                    .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                    .buildShortDynamicLink()
                    .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                        @Override
                        public void onComplete(Task<ShortDynamicLink> task) {
                            // On failure only a toast is shown, with no retry.
                            if (task.isSuccessful()) {
                                Uri shortLink = task.getResult().getShortLink();
                                // Both messages embed the same short link; the HTML form wraps it
                                // in an anchor.
                                String urlHtml = String.format("<p>Let's refer the post by %s on LearnHub App.<a href=\"%s\">Click Here</a>!</p>", post.getPost_owner_info().getName(), shortLink.toString());
                                String urlCode = CommonUtils.newBuilder("Let's refer the post by ")
                                        .append(post.getPost_owner_info().getName())
                                        .append(" on LearnHub App. Click on Link : ")
                                        .append(shortLink.toString()).toString();
                                AppUtils2.shareContent(activity, "LearnHub Post Reference", urlCode, urlHtml);
                            } else {
                                Toast.makeText(activity, "Link could not be generated please try again!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}

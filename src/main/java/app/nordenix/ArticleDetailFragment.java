/*
 * Shows the detail screen for one post that is passed in as a serialized argument. newInstance
 * stores the post, onCreateView reads it back and finds the views, and onViewCreated fills them
 * and wires the back, share and bookmark buttons. The post field and the view fields are shared by
 * every method, so nothing can run before onCreateView. Bookmark taps send an asynchronous add or
 * remove request, and only a successful reply changes the icon and the post's flag.
 * createShareLink builds a short dynamic link and passes share text that contains it to
 * AppUtils2.shareContent.
 */
package app.nordenix;

import android.app.Activity;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvaNo.main.app.NordeNix.Activity.NordeNix;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;

import app.common.CommonUtils;
import app.ui.base.BaseFragment;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the post and its view references as instance fields that are filled in onCreateView, so
 * any method touching them depends on that having run first.
 */
public class ArticleDetailFragment extends BaseFragment
{

    /**
     * Comes from the "post" argument in readPostArgument, and its bookmark flag is what the
     * bookmark click listener reads to choose between add and remove, so it must stay in step with
     * the icon.
     */
    public PostResponse      post;

    public String            sectionName = "Articles";
    public String            title2,footer,subtitle;
    public ImageView         shareButton;
    public TextView          titleView,dateView;
    public WebView           descriptionView;
    public ImageView         thumbnailView,backButton;
    public ImageView         bookmarkButton;
    public ClipboardManager  clipboardManager;

    public TextView         label;
    public Locale           locale;

    /**
     * Requires readPostArgument and bindViews to have run already, because the post and every view
     * are used directly.
     */
    private void bindPostData()
    {
        titleView.setText(post.getPost_headline());
        // With a null base URL the WebView treats the page as about:blank, so the post body is
        // rendered as a standalone HTML string decoded as UTF-8.
        descriptionView.loadDataWithBaseURL(null, post.getPost_data().getText(), "text/html", "UTF-8", null);
        // Ion shows the placeholder until the display picture has loaded into the thumbnail.
        Ion.with(thumbnailView).placeholder(R.mipmap.thumbnail_placeholder).load(post.getDisplay_picture());

        // The creation time must be a numeric string of epoch milliseconds, because Long.parseLong
        // throws NumberFormatException for anything else. FORMAT_SHOW_TIME gives only the time of
        // day in the device locale.
        String dateTime = DateUtils.formatDateTime(activity,
                Long.parseLong(post.getCreation_time()),
                DateUtils.FORMAT_SHOW_TIME);
        String datetime2 = DateUtils.formatDateTime(activity,Long.parseLong(post.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);

        // The initial icon is taken from the same flag the click listener reads, so the first tap
        // does the opposite of what is shown.
        if (post.is_bookmarked()) {
            bookmarkButton.setImageResource(R.mipmap.yellowbookmarked);
        } else {
            bookmarkButton.setImageResource(R.drawable.ibt_bookmark);
        }
        // The date line is the "posted by" resource string, a space, and the time of day only.
        dateView.setText(getResources().getString(R.string.postedby) + " " + dateTime);
        backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Gives the back arrow the same handling as the system back key in the host
                // activity.
                activity.onBackPressed();
            }
        });

    }

    /**
     * Offline, this only shows a toast and sends no request. Online, it sends the user id, the
     * post id and "1", and the reply arrives asynchronously.
     */
    private void addBookmark() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            // On Android, Retrofit delivers enqueue callbacks on the main thread, which lets them
            // change views and show toasts directly.
            ApiClient.createService(WebInterface.class).API_ADD_BOOKMARK(CommonUtils.getUserId(),post.getId(), String.valueOf(1)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // A transport failure produces no reply body, so the icon and the flag stay as
                    // they were.
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // When getBody returns null, the reply is dropped without any user
                    // feedback or state change.
                    if (CommonUtils.getBody(response) != null) {
                        JsonElement apiResponse = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(apiResponse.toString());
                            // optString turns a JSON boolean true and the string "true" alike into
                            // "true". A missing status gives "" and falls into the else branch.
                            if (jsonObject.optString("status").equals("true")) {
                                updateBookmarkState(1);
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {

                                // The auth code goes to SessionUtils first. getString then throws
                                // JSONException if "message" is absent, and that skips the dialog
                                // call.
                                SessionUtils.handleSessionCode(activity,jsonObject.optString("auth_code"));
                                showAuthDialog(jsonObject.getString("message"),"https://api.app.example/index.php/api/user/post_bookmarks/add_to_bookmarks");
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing message is only logged, and the
                            // bookmark state is left unchanged.
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void showAuthDialog(String message,final String api) {

    }

    /**
     * Works like addBookmark but calls the remove endpoint, and on success it switches the flag
     * and icon to not bookmarked.
     */
    private void  removeBookmark() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            ApiClient.createService(WebInterface.class).API_REMOVE_BOOKMARK(CommonUtils.getUserId(),
                    post.getId(), String.valueOf(1))
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            CommonUtils.handleFailure(t, activity, 0);
                        }

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (CommonUtils.getBody(response) != null) {
                                JsonElement apiResponse = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(apiResponse.toString());
                                    if (jsonObject.optString("status").equals("true")) {
                                        post.setIs_bookmarked(false);
                                        PostResponse postResponse = null;
                                        Gson gson = new Gson();
                                        postResponse = gson.fromJson(jsonObject.optJSONObject("data").toString(),
                                                PostResponse.class);
                                        // Swaps the icon back to the outline bookmark after the
                                        // server confirms the removal.
                                        updateBookmarkState(0);

                                        Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                    } else {
                                        SessionUtils.handleSessionCode(activity,jsonObject.optString("auth_code"));
                                        showAuthDialog(jsonObject.getString("message"),"https://api.app.example/index.php/api/user/post_bookmarks/remove_from_bookmarks");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requires the fragment to have been built through newInstance, otherwise getArguments returns
     * null and the cast dereferences it.
     */
    private void readPostArgument()
    {
        post = (PostResponse) getArguments().getSerializable("post");
    }

    /**
     * Each lookup returns null if the id is missing from the inflated layout, and the first later
     * use of that view would then throw.
     */
    private void bindViews(View view)
    {
        titleView = (TextView) view.findViewById(R.id.ibt_dd_detail_title);
        descriptionView = (WebView) view.findViewById(R.id.ibt_dd_detail_desc);
        thumbnailView = (ImageView) view.findViewById(R.id.ibt_dd_detail_iv);
        bookmarkButton = (ImageView) view.findViewById(R.id.article_bookmark);
        dateView = (TextView) view.findViewById(R.id.ibt_dd_detail_date);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        shareButton = (ImageView) view.findViewById(R.id.article_share_iv);
    }

    /**
     * Keeping the post in the arguments bundle means the framework restores it when it recreates
     * the fragment, and readPostArgument reads it back on each new view.
     */
    public static ArticleDetailFragment newInstance(PostResponse post)
    {
        Bundle            args     = new Bundle();
        args.putSerializable("post", post);
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflating with no parent leaves attaching to the framework, so the root's layout
        // parameters are not resolved against the container.
        View view = inflater.inflate(R.layout.ibt_fragment_article_daily_dose_detail, null);
        readPostArgument();
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy()
    {
        // Undoes the toolbar hiding done in onViewCreated. The cast means the host activity must
        // be NordeNix.
        super.onDestroy();
        ((NordeNix)activity).toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ((NordeNix)activity).toolbar.setVisibility(View.GONE);
        // onCreateView always runs before onViewCreated, so the post and the views are ready here.
        bindPostData();
        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the post id is handed over, and AppUtils2 builds whatever is shared from
                // it.
                AppUtils2.sharePost(post.getId(), activity);
            }

        });



        bookmarkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The flag changes only after a successful reply, so a second tap before the reply
                // arrives sends the same request again.
                if (post.is_bookmarked()) {
                    requestRemoveBookmark(ArticleDetailFragment.this);
                } else {
                    requestAddBookmark(ArticleDetailFragment.this);
                }
            }
        });

    }

    /**
     * Static wrappers that only forward to the private bookmark methods of the given instance.
     */
    public static void requestRemoveBookmark(ArticleDetailFragment articleDetailFragment) {
        articleDetailFragment.removeBookmark();
    }

    public static void requestAddBookmark(ArticleDetailFragment articleDetailFragment) {
        articleDetailFragment.addBookmark();
    }


    /**
     * A flag of 1 means bookmarked, and any other value, 0 or 2 for example, is treated as not
     * bookmarked, so the icon and the post flag are always set together.
     */
    public void updateBookmarkState(int flag) {

        if (flag == 1) {
            bookmarkButton.setImageResource(R.mipmap.yellowbookmarked);
            post.setIs_bookmarked(true);
        } else {

            bookmarkButton.setImageResource(R.drawable.ibt_bookmark);
            post.setIs_bookmarked(false);
        }
    }

    /**
     * Builds a short dynamic link to a site URL carrying the post id as a query parameter, and
     * Android devices open it in the app. Tying the listener to the activity means it is removed
     * when the activity stops, so a late result after that is not delivered.
     */
    public void createShareLink(String postId, Activity activity) {

        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse("https://www.site.example/?postId=" + postId))
                .setDomainUriPrefix("https://links.app.example")
                // Open links with this app on Android
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder().build())
                .buildShortDynamicLink()
                .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {

                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = task.getResult().getShortLink();
                            // Builds an HTML version of the share text with a "Click Here" anchor,
                            // while the builder below makes a plain-text version ending in the
                            // short link. Both are passed to shareContent.
                            String message = "<p>" + "Let's refer the post by " + post.getPost_owner_info().getName() + " on " + " App." + "<a href=\"" + shortLink.toString() + "\">" + "Click Here" + "</a>!</p>";
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("Let's refer the post by ");
                            stringBuilder.append(post.getPost_owner_info().getName());
                            stringBuilder.append(" on ");
                            stringBuilder.append("Learnly App.");
                            stringBuilder.append(" Click on Link : ");
                            stringBuilder.append(shortLink.toString());


                            AppUtils2.shareContent(activity, "Learnly Post Reference", stringBuilder.toString(), message);
                        } else {
                            // On failure no share sheet is shown, only a toast asking the user to
                            // try again.
                            Toast.makeText(activity, "Link could not be generated please try again!", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }
}

/*
 * Binds a list of posts into RecyclerView rows, each with an image, an HTML description, a source
 * line, and share and bookmark buttons. A bookmark click records the post id and row in the shared
 * fields postId and position, then starts an ApiRequest with this adapter as its callback. The
 * endpoint URL strings sent through sendRequest are also the switch keys in createRequest, which
 * builds the Ion request from postId, and in onSuccess, which flips the row's flag. Sharing builds
 * a Firebase short dynamic link. Static read-more helpers cut a TextView to a line count and
 * append a clickable label that toggles between collapsed and full text.
 */
package app.news;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.CustomViews.WebViewActivityViaURL;
import com.zalvaNo.main.app.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import app.common.CommonUtils;
import com.bumptech.glide.Glide;
import app.network.endpoints.ApiRequest;
import app.ui.util.AppUtils2;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> implements ApiRequest.ApiCallback {

    /**
     * Backing list: its size is the item count, and bookmark responses change its entries in
     * place.
     */
    public ArrayList<Post> items;
    public Activity activity;
    /**
     * Id of the post whose bookmark was clicked last; createRequest reads it for the post_id body
     * parameter, so it must be set before sendRequest.
     */
    public String postId = "";
    /**
     * Row of the last bookmark click, used by onSuccess to update and refresh that row; a second
     * click before the first response arrives overwrites both this and postId.
     */
    public int position;
    /**
     * Latest bookmark request; each add or remove call replaces it.
     */
    public ApiRequest request;
    private ClickableSpan readlessclick;
    private ClickableSpan readmoreclick;

    /**
     * The list is stored by reference, so changes the caller makes to it show up in getItemCount.
     */
    public NewsAdapter(Activity activity, ArrayList<Post> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        // The landscape placeholder is shown both while the image loads and if loading fails.
        Glide.with(activity).load(items.get(position).getDisplayPicture()).apply(CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder).error(R.mipmap.landscape_placeholder)).into(holder.image);


        // The flags overload of Html.fromHtml needs API 24 (N), so older devices use the
        // one-argument form. The font tag turns the whole description black, and trailing newlines
        // are trimmed: text ending "Hi\n\n" shows as "Hi".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.descText.setText(trimTrailingNewlines(Html.fromHtml("<font color='black'>" + items.get(position).getPostData().getText() + "</font>", Html.FROM_HTML_MODE_LEGACY)));
        }
        else {
            holder.descText.setText(trimTrailingNewlines(Html.fromHtml("<font color='black'>" + items.get(position).getPostData().getText() + "</font>")));
        }

        // The headline is used as the source. If it is a URL it goes in the web-styled view and
        // the plain view is hidden, otherwise the reverse; both branches set visibility because
        // holders are recycled.
        if (isValidUrl(items.get(position).getPostHeadline())) {
            holder.sourceWebText.setVisibility(View.VISIBLE);
            holder.sourceText.setVisibility(View.GONE);
            holder.sourceWebText.setText("Source: " + items.get(position).getPostHeadline());
        }
        else {
            holder.sourceWebText.setVisibility(View.GONE);
            holder.sourceText.setVisibility(View.VISIBLE);
            holder.sourceText.setText("Source: " + items.get(position).getPostHeadline());
        }
        // Tapping the source opens the web activity only when the headline is a URL, passing it
        // under the extra key "image".
        holder.sourceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidUrl(items.get(position).getPostHeadline())) {
                    Intent intent = new Intent(activity, WebViewActivityViaURL.class);
                    intent.putExtra("image", items.get(position).getPostHeadline());
                    activity.startActivity(intent);
                }
            }
        });


        // Shares using the id of the post bound to this row.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareNews(items.get(position).getId(), activity, position);
            }
        });

        // Together with the next check, this sets the icon on every bind, so a recycled holder
        // never keeps the previous row's icon.
        if (items.get(position).getIsBookmarked()) {
            holder.bookmarkButton.setImageResource(R.drawable.bookmark_green);
        }

        if (!items.get(position).getIsBookmarked()) {
            holder.bookmarkButton.setImageResource(R.drawable.bookmark_new);
        }

        // Records the post and row for the callbacks, then removes the bookmark if the post is
        // already bookmarked, otherwise adds it. The position used is the one captured when the
        // row was bound.
        holder.bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postId = items.get(position).getId();
                if (items.get(position).getIsBookmarked()) {
                    NewsAdapter.this.position = position;
                    callRemoveBookmark(NewsAdapter.this);
                }
                if (!items.get(position).getIsBookmarked()) {
                    NewsAdapter.this.position = position;
                    callAddBookmark(NewsAdapter.this);
                }
            }
        });
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached to the parent here; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.single_item_current_affair, parent, false);
        return new NewsViewHolder(view);
    }

    /**
     * Static entry point that calls the adapter's private remove method.
     */
    public static void callRemoveBookmark(NewsAdapter newsAdapter) {
        newsAdapter.removeBookmark();
    }

    public static void callAddBookmark(NewsAdapter newsAdapter) {
        newsAdapter.addBookmark();
    }

    /**
     * Without a network connection only a toast is shown and no request starts.
     */
    private void removeBookmark() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            request = new ApiRequest(this, activity);
            request.sendRequest("https://application.learnly.example/index.php/api/user/post_bookmarks/remove_from_bookmarks", "", true);
        } else {
            Toast.makeText(activity, "Connection Error!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same network check as removeBookmark, aimed at the add endpoint.
     */
    private void addBookmark() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            request = new ApiRequest(this, activity);
            request.sendRequest("https://application.learnly.example/index.php/api/user/post_bookmarks/add_to_bookmarks", "", true);
        } else {
            Toast.makeText(activity, "Connection Error!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String tag, String errorCode, String errorMessage) {

    }

    /**
     * Dispatches on the endpoint URL. optString gives "true" for either a JSON boolean or the
     * string, and "" when status is missing, which falls through to showing the server's message.
     * A tag that matches neither case does nothing.
     */
    @Override
    public void onSuccess(JSONObject myJson, String tag, String message) throws JSONException {
        switch (tag) {

            case "https://application.learnly.example/index.php/api/user/post_bookmarks/add_to_bookmarks":
                // The break inside this block skips the failure toast below; notifyItemChanged
                // rebinds the row so the icon switches to green.
                if (myJson.optString("status").equals("true")) {
                    items.get(position).setIsBookmarked(true);
                    Toast.makeText(activity, "BookMark Saved", Toast.LENGTH_SHORT).show();
                    notifyItemChanged(position);
                    break;
                }
                Toast.makeText(activity, myJson.optString("message"), Toast.LENGTH_SHORT).show();
                break;

            case "https://application.learnly.example/index.php/api/user/post_bookmarks/remove_from_bookmarks":
                // On success the flag is cleared and the row rebinds to the plain icon.
                if (myJson.optString("status").equals("true")) {
                    items.get(position).setIsBookmarked(false);
                    Toast.makeText(activity, "BookMark Removed", Toast.LENGTH_SHORT).show();
                    notifyItemChanged(position);
                    break;
                }
                Toast.makeText(activity, myJson.optString("message"), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Returns null for a tag it does not know.
     */
    @Override
    public Builders.Any.B createRequest(String tag) {

        Builders.Any.B requestBuilder = null;
        switch (tag) {

            case "https://application.learnly.example/index.php/api/user/post_bookmarks/add_to_bookmarks":
                // Each request has a 5000 ms timeout and goes through CommonUtils.withUserId with
                // the key "user_id". The body carries post_id from the shared field and area set
                // to "1"; the result is cast back to the Ion builder type.
                requestBuilder = (Builders.Any.B) CommonUtils.withUserId(
                        Ion.with(activity)
                                .load("https://application.learnly.example/index.php/api/user/post_bookmarks/add_to_bookmarks")
                                .setTimeout(5000), "user_id")
                        .setBodyParameter("post_id", postId).setBodyParameter("area", String.valueOf(1));
                break;

            case "https://application.learnly.example/index.php/api/user/post_bookmarks/remove_from_bookmarks":
                requestBuilder = (Builders.Any.B) CommonUtils.withUserId(
                        Ion.with(activity)
                                .load("https://application.learnly.example/index.php/api/user/post_bookmarks/remove_from_bookmarks")
                                .setTimeout(5000), "user_id")
                        .setBodyParameter("post_id", postId).setBodyParameter("area", String.valueOf(1));
                break;
        }
        return requestBuilder;
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView descText;
        public ImageView image;
        public ImageView shareButton;
        public ImageView bookmarkButton;
        public TextView sourceText;
        public TextView sourceWebText;
        public RelativeLayout sourceLayout;

        public NewsViewHolder(View itemView) {
            super(itemView);
            descText = itemView.findViewById(R.id.news_desc_tv);
            image = itemView.findViewById(R.id.iv_image);
            shareButton = itemView.findViewById(R.id.share_img);
            bookmarkButton = itemView.findViewById(R.id.bookmark_img);
            sourceText = itemView.findViewById(R.id.source_text);
            sourceWebText = itemView.findViewById(R.id.source_text_web);
            sourceLayout = itemView.findViewById(R.id.rl_source);
        }
    }

    public static boolean isValidUrl(String url) {
        Pattern p = Pattern.compile("((http|https)://)(www.)?"
                + "[a-zA-Z0-9@:%._\\+~#?&//=]"
                + "{2,256}\\.[a-z]"
                + "{2,6}\\b([-a-zA-Z0-9@:%"
                + "._\\+~#?&//=]*)");

        // If the string is null
        // return false
        if (url == null) {
            return false;
        }
        // Pattern class contains matcher() method
        // to find matching between given string
        // and regular expression.
        Matcher m = p.matcher(url);

        // Return if the string
        // matched the ReGex
        return m.matches();
    }

    /**
     * The deep link carries newsId as the currentAffairId query value under the share domain
     * prefix, with default Android parameters. Because the listener is registered with the
     * activity, it is tied to that activity's lifecycle.
     */
    public void shareNews(String newsId, final Activity activity, int position) {
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse("http://www.learnly.example/?currentAffairId=" + newsId))
                .setDomainUriPrefix("https://share.learnly.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .buildShortDynamicLink()
                .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        // On success an HTML version and a plain-text version of the invitation
                        // are built and both are passed to the share helper. On failure only a
                        // toast is shown.
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            String htmlText = String.format("<p>Let's refer the Current Affair  on Learnly App." +
                                    "<a href=\"%s\">Click Here</a>!</p>", shortLink.toString());
                            String sharePost;
                            sharePost = "Let's refer the Current Affair on Learnly App." +
                                    " Click on Link : " + shortLink.toString();

                            AppUtils2.shareContent(activity, "Learnly Post Reference", sharePost, htmlText);

                        } else
                            Toast.makeText(activity, "Link could not be generated please try again!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Removes trailing '\n' characters one at a time until none remain; empty input comes back
     * unchanged.
     */
    private CharSequence trimTrailingNewlines(CharSequence charSequence) {
        if (!charSequence.toString().isEmpty()) {
            while (charSequence.length() > 0 && charSequence.charAt(charSequence.length() - 1) == '\n') {
                charSequence = charSequence.subSequence(0, charSequence.length() - 1);
            }
        }
        return charSequence;
    }

    /**
     * Adds a ClickableSpan over the first occurrence of stringForSpan, if it is present. The click
     * restores the full text from the view's tag, then reapplies the helper. A clickable span
     * shows everything with "Read Less" (lines -4 reaches the final branch of applyReadMore);
     * otherwise the view collapses back to 4 lines with "...Read More".
     */
    private static SpannableStringBuilder createReadMoreSpan(String text, final TextView view, int lines, String stringForSpan, final boolean clickable) {
        final SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (text.contains(stringForSpan)) {
            ClickableSpan readMoreSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (clickable) {
                        view.setLayoutParams(view.getLayoutParams());
                        view.setText(view.getTag().toString(), TextView.BufferType.SPANNABLE);
                        view.invalidate();
                        applyReadMore(view, -4, "Read Less", false);
                    }
                    else {
                        view.setLayoutParams(view.getLayoutParams());
                        view.setText(view.getTag().toString(), TextView.BufferType.SPANNABLE);
                        view.invalidate();
                        applyReadMore(view, 4, "...Read More", true);
                    }
                }
            };

            builder.setSpan(
                    readMoreSpan,
                    builder.toString().indexOf(stringForSpan),
                    builder.toString().indexOf(stringForSpan) + stringForSpan.length(),
                    0
            );
        }

        return builder;
    }

    /**
     * Public pass-through to the span builder.
     */
    public static SpannableStringBuilder buildReadMoreText(String text, TextView view, int lines, String stringForSpan, boolean clickable) {
        return createReadMoreSpan(text, view, lines, stringForSpan, clickable);
    }

    /**
     * The tag is set only once, so it keeps the original full text that every toggle restores.
     */
    public static void applyReadMore(final TextView view, final int lines, final String stringForSpan, final boolean clickable) {
        if (view.getTag() == null) {
            view.setTag(view.getText());
        }
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // Line positions exist only after layout, so the work waits for the next global layout.
        // The listener removes itself first, so it runs once per call.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int lineEndIndex;

                if (lines == 0) {
                    lineEndIndex = view.getLayout().getLineEnd(0);
                    String text = view.getText().subSequence(0, lineEndIndex - stringForSpan.length() + 1) + " " + stringForSpan;
                    view.setText(text);
                    // LinkMovementMethod lets the ClickableSpan receive taps. The plain text is
                    // set first and read back so that the span indices match the displayed string.
                    view.setMovementMethod(LinkMovementMethod.getInstance());
                    view.setText(
                            buildReadMoreText(view.getText().toString(), view, lines, stringForSpan, clickable),
                            TextView.BufferType.SPANNABLE
                    );
                } else if (lines > 0 && view.getLineCount() >= lines) {
                    lineEndIndex = view.getLayout().getLineEnd(lines - 1);
                    String text = view.getText().subSequence(0, lineEndIndex - stringForSpan.length() + 1) + " " + stringForSpan;
                    view.setText(text);
                    view.setMovementMethod(LinkMovementMethod.getInstance());
                    view.setText(
                            buildReadMoreText(view.getText().toString(), view, lines, stringForSpan, clickable),
                            TextView.BufferType.SPANNABLE
                    );
                } else {
                    // Reached when lines is negative or the view has fewer lines than asked for;
                    // all laid-out text is kept and the label is appended.
                    lineEndIndex = view.getLayout().getLineEnd(view.getLayout().getLineCount() - 1);
                    String text = view.getText().subSequence(0, lineEndIndex) + " " + stringForSpan;
                    view.setText(text);
                    view.setMovementMethod(LinkMovementMethod.getInstance());
                    view.setText(
                            buildReadMoreText(view.getText().toString(), view, lineEndIndex, stringForSpan, clickable),
                            TextView.BufferType.SPANNABLE
                    );
                }
            }
        });
    }

}

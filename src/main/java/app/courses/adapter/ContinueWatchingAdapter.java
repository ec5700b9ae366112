/*
 * Binds each Video in the list to a row showing its thumbnail, title, description and how much of
 * it has been watched, as a number and as a progress bar. Tapping play on a row whose file url
 * passes the check stores that row's position and file url in adapter fields and then sends the
 * link request. createRequest builds the request body from pendingVideoUrl. onSuccess uses
 * clickedPosition to pick the video's token, topic id and model for playback. Both fields must
 * therefore be set before sendRequest runs, and they hold only the most recent tap.
 */
package app.courses.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.course.holder.cookies.CloudFrontCookies;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.UrlSigner;
import app.network.endpoints.ApiRequest;

import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is also its own ApiRequest callback, so the request body and the response handling
 * come from this adapter's fields rather than from arguments.
 */
public class ContinueWatchingAdapter
        extends RecyclerView.Adapter<ContinueWatchingAdapter.ContinueWatchingHolder>
        implements ApiRequest.ApiCallback {

    public Activity activity;
    /**
     * Backing list; the positions passed to onBindViewHolder, and the value kept in
     * clickedPosition, index into it.
     */
    public ArrayList<Video> videos;
    /**
     * Index of the row whose play button was last tapped; onSuccess reads it to choose the token,
     * topic id and Video to play.
     */
    public int clickedPosition;
    /**
     * File url of the tapped video, sent as the "name" body parameter when the link request is
     * built.
     */
    public String pendingVideoUrl;


    public ContinueWatchingAdapter(Activity activity, ArrayList<Video> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    /**
     * Only the create-video-link url gets a builder; for any other url the switch falls through
     * and null is returned.
     */
    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String requestUrl) {
        com.koushikdutta.ion.builder.Builders.Any.B requestBuilder = null;
        switch (requestUrl) {
            // The builder loads the same endpoint and attaches the pending file url, so the body
            // depends on what the last play tap stored.
            case "https://api.videoapp.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                requestBuilder = (com.koushikdutta.ion.builder.Builders.Any.B)
                        com.koushikdutta.ion.Ion.with(activity)
                                .load("https://api.videoapp.example/index.php/api/fanwall/fan_wall/on_request_create_video_link")
                                .setBodyParameter("name", pendingVideoUrl);
                return requestBuilder;
        }
        return requestBuilder;
    }

    /**
     * Errors are dropped here, so a response whose status is not "true", which onSuccess forwards
     * to this method, ends with nothing shown to the user.
     */
    @Override
    public void onError(String errorMessage, String requestUrl, String requestTag) {

    }

    // Share of the video already watched, in percent.
    public int percentWatched(int remainingTime, int playtime) {
        // Both values are turned into text and parsed back, so the numbers stay the same; only the
        // float division matters. For example, remaining 30 of 120 gives 30/120*100 = 25, and the
        // result is 75.
        float duration = Long.parseLong(String.valueOf(playtime));
        // The cast truncates toward zero: remaining 1 of 3 gives 100 - 33.33 = 66.67, which
        // becomes 66. A playtime of 0 divides a float by zero: with remaining time 0 the result is
        // NaN, which casts to 0, and with remaining time above 0 it is -Infinity, which casts to
        // Integer.MIN_VALUE.
        return (int) (100.0f - Long.parseLong(String.valueOf(remainingTime)) / duration * 100.0f);
    }

    @Override
    public void onBindViewHolder(final ContinueWatchingHolder holder, final int position) {
        // With a null thumbnail url nothing is loaded, so a recycled holder keeps whatever image
        // it showed before.
        if (videos.get(position).getThumbnail_url() != null) {
            // An empty url gets the local profile image through Glide instead of a network load.
            if (videos.get(position).getThumbnail_url().equalsIgnoreCase("")
                    || videos.get(position).getThumbnail_url() == null) {
                com.bumptech.glide.Glide.with(activity)
                        .load(R.mipmap.user_profile)
                        .into(holder.thumbnailView);

            } else {
                // Ion shows the profile placeholder while loading and the same image on error.
                com.koushikdutta.ion.Ion.with(activity)
                        .load(videos.get(position).getThumbnail_url())
                        .withBitmap()
                        .error(R.mipmap.profile)
                        .placeholder(R.mipmap.profile)
                        .asBitmap()
                        .setCallback(
                                new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                                    @Override
                                    public void onCompleted(
                                            Exception e, Bitmap result) {
                                        // The result is applied whatever e holds, and to whichever
                                        // row this holder is showing when the load finishes.
                                        holder.thumbnailView.setImageBitmap(result);
                                    }
                                });
            }
        }

        holder.titleView.setText(videos.get(position).getTitle());
        // Integer.valueOf throws NumberFormatException if either field is not a plain integer
        // string, and that aborts binding of this row.
        holder.percentageText.setText(
                percentWatched(
                        Integer.valueOf(videos.get(position).getRemaining_time()),
                        Integer.valueOf(videos.get(position).getPlaytime()))
                        + "%");
        // The same percentage is computed again for the bar, so the text and the bar always agree.
        holder.progressBar.setProgress(
                percentWatched(
                        Integer.valueOf(videos.get(position).getRemaining_time()),
                        Integer.valueOf(videos.get(position).getPlaytime())));
        holder.subtitleView.setText(videos.get(position).getDescription());
        holder.playButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null result means the file url is usable.
                        if (AppUtils2.getYoutubeId(videos.get(position).getFile_url())
                                == null) {
                            // These fields are written before sendRequest, because building the
                            // request and handling the response both read them.
                            clickedPosition = position;
                            pendingVideoUrl = videos.get(clickedPosition).getFile_url();
                            new ApiRequest(ContinueWatchingAdapter.this, activity)
                                    .sendRequest("https://api.videoapp.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                            pendingVideoUrl = videos.get(position).getFile_url();
                        } else {
                            // A non-null YouTube id means the url is rejected for this path, and
                            // only a short toast is shown.
                            Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public ContinueWatchingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.viewall, parent, false);
        ContinueWatchingHolder holder = new ContinueWatchingHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onSuccess(JSONObject jsonObject,
                          String requestUrl, String requestTag)
            throws JSONException {
        new com.google.gson.Gson();
        switch (requestUrl) {
            case "https://api.videoapp.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                try {
                    // optString turns a boolean true into "true" as well, so both a string and a
                    // boolean status pass this check.
                    if (jsonObject.optString("status").equals("true")) {
                        // optJSONObject returns null when "data" is missing, and the
                        // NullPointerException that follows is caught below.
                        String url = jsonObject.optJSONObject("data").optString("link");
                        String keyPairID =
                                jsonObject
                                        .optJSONObject("data")
                                        .optString("CloudFront-Key-Pair-Id");
                        String signature =
                                jsonObject.optJSONObject("data")
                                        .optString("CloudFront-Signature");
                        String expires =
                                jsonObject.optJSONObject("data")
                                        .optString("CloudFront-Expires");
                        CloudFrontCookies cloudFrontCookies = new CloudFrontCookies();
                        cloudFrontCookies.setKeyPairId(keyPairID);
                        cloudFrontCookies.setSignature(signature);
                        cloudFrontCookies.setExpires(expires);

                        // The returned link is signed with primary and secondary keys derived from
                        // the token of the video at clickedPosition.
                        String signdUrl =
                                UrlSigner.signUrl(
                                        url,
                                        UrlSigner.getPrimaryKey(
                                                videos.get(clickedPosition).getToken()),
                                        UrlSigner.getSecondaryKey(
                                                videos.get(clickedPosition).getToken()));
                        // The tapped video's topic id is saved under "tile_id" before playback
                        // starts.
                        AppPreferences.getInstance().putString("tile_id", videos.get(clickedPosition).getTopic_master_id());
                        AppUtils2.playVideo(
                                activity,
                                signdUrl,videos.get(clickedPosition),
                                "stream");

                    } else {
                        // getString throws when "message" is absent; the catch below only prints
                        // the exception, so nothing else happens.
                        String error = jsonObject.getString("message");
                        onError(error, requestUrl, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only fills them in.
     */
    public class ContinueWatchingHolder extends RecyclerView.ViewHolder {
        public ImageView playButton;
        public TextView percentageText, titleView, subtitleView;
        public ImageView thumbnailView;
        public ProgressBar progressBar;

        public ContinueWatchingHolder(View itemView) {
            super(itemView);
            playButton = itemView.findViewById(R.id.bt_play_video);
            thumbnailView = itemView.findViewById(R.id.lastsessionimage1);
            titleView = itemView.findViewById(R.id.tv_video_heading);
            subtitleView = itemView.findViewById(R.id.tv_video_sub_heading);
            progressBar = itemView.findViewById(R.id.progressBar1);
            percentageText = itemView.findViewById(R.id.percentage);
        }
    }
}

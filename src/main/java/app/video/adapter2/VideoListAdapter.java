/*
 * Lists Video items as rows in a RecyclerView. On a tap, it reports a view to the server and opens
 * a player picked by the item's type string. The row's click handler first stores the tapped item
 * and its id in adapter fields, then sends requests through ApiRequest with this adapter as the
 * callback. createRequest builds each request from those fields by endpoint URL, and onSuccess
 * handles the reply for that URL, so a reply is handled against whichever item was tapped last.
 * formatDuration turns a count of seconds into a clock-style string.
 */
package app.video.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.video.Activity.YouTubeCustomized;

import app.common.CommonUtils;
import com.koushikdutta.ion.builder.Builders.Any.B;
import com.koushikdutta.ion.builder.Builders.Any.F;
import com.koushikdutta.ion.Ion;

import app.course.holder.cookies.CloudFrontCookies;
import app.ui.util.AppUtils2;
import app.ui.util.UrlSigner;
import app.network.endpoints.ApiRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoItemHolder> implements ApiRequest.ApiCallback {


    public ArrayList<StreamResponse> streams;
    /**
     * The latest tapped item. It is set at the start of each tap, and onSuccess reads its token to
     * sign the stream link.
     */
    private Video video;
    /**
     * Rows to show, indexed by adapter position. It is the list the caller passed in, not a copy.
     */
    public ArrayList<Video> videos;
    public ArrayList<?> items;
    public ArrayList<Courselist> courses;
    public Activity activity;
    /**
     * Id posted as video_id by the counter request. It is empty until a row is tapped.
     */
    public String selectedVideoId = "";
    /**
     * URL posted as the name parameter of the link request.
     */
    private String video_url = "";

    /**
     * The list arrives under the name courses but is stored as videos. The streams, items and
     * courses fields stay null.
     */
    public VideoListAdapter(Activity activity, ArrayList<Video> courses) {
        this.activity = activity;
        videos = courses;
    }

    /**
     * Builds the request for an exact endpoint URL from the current field values. The counter
     * request gets a 12000 ms timeout, goes through CommonUtils.withUserId with the key "user_id",
     * and posts selectedVideoId. The link request posts video_url. An unmatched URL returns null.
     */
    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String url) {
        com.koushikdutta.ion.builder.Builders.Any.F requestBuilder = null;

        switch (url) {

            case "https://portal.example/index.php/api/video/video_channel/add_video_counter":
                requestBuilder = CommonUtils.withUserId(Ion
                        .with(activity)
                        .load("https://portal.example/index.php/api/video/video_channel/add_video_counter")
                        .setTimeout(12000), "user_id")
                        .setBodyParameter("video_id", selectedVideoId);

                break;
            case "https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":

                requestBuilder = Ion
                        .with(activity)
                        .load("https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link")
                        .setBodyParameter("name", video_url);

                break;
        }

        return (com.koushikdutta.ion.builder.Builders.Any.B) requestBuilder;

    }

    /**
     * Matches on the same URL strings as createRequest. Only a status equal to the string "true"
     * counts as success, so a missing status fails too. Anything thrown, such as from a missing
     * data object or message, is printed and the reply is dropped.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, String url, String tag) throws JSONException {
        new com.google.gson.Gson();
        switch (url) {
            case "https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                try {
                    activity.getLocalClassName();
                    jsonObject.toString();

                    if (jsonObject.optString("status").equals("true")) {
                        String link = jsonObject.optJSONObject("data").optString("link");
                        String k = jsonObject.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                        String s = jsonObject.optJSONObject("data").optString("CloudFront-Signature");
                        String e = jsonObject.optJSONObject("data").optString("CloudFront-Expires");

                        CloudFrontCookies cookies = new CloudFrontCookies();

                        cookies.setKeyPairId(k);
                        cookies.setSignature(s);
                        cookies.setExpires(e);

                        // The link from data is signed with the policy and signature UrlSigner
                        // derives from the stored video's token, then played as a stream.
                        String signedUrl = UrlSigner.signUrl(link, UrlSigner.policyOf(video.getToken()), UrlSigner.signatureOf(video.getToken()));

                        AppUtils2.playVideo(activity, signedUrl, "stream");
                    } else {
                        onError(jsonObject.getString("message"), url, "");
                    }


                } catch (Exception exc) {
                    exc.printStackTrace();
                }

                break;

            case "https://portal.example/index.php/api/video/video_channel/add_video_counter":
                try {
                    activity.getLocalClassName();
                    jsonObject.toString();
                    // Nothing more happens after a successful count; failures are passed to
                    // onError.
                    if (jsonObject.optString("status").equals("true")) {


                    } else {
                        onError(jsonObject.getString("message"), url, "");
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onError(String message, String apiName, String tag) {

    }

    /**
     * Splits a seconds value into parts: secs is the remainder of sec by 60, rounded to the
     * nearest whole, and mins is the whole minutes. The later divisions are integer ones, so
     * Math.round leaves their results unchanged. Under an hour the result is "00:MM:SS", under a
     * day "HH:MM:SS", and otherwise "N days HH:MM:SS". For example, 3725 gives 62 minutes, then 1
     * hour and 2 minutes, so "01:02:05". 90061 gives 1501 minutes and then 25 hours, so "1 days
     * 01:01:01".
     */
    public String formatDuration(float sec) {

        int hours, mins, secs;
        secs = Math.round(sec % 60);
        mins = (int) (sec / 60);

        if (mins >= 60) {
            hours = Math.round(mins / 60);
            mins = mins % 60;

            if (hours >= 24) {
                int day = Math.round(hours / 24);
                hours = hours % 24;

                return String.format("%d days %02d:%02d:%02d", day, hours, mins, secs);
            }
            return String.format("%02d:%02d:%02d", hours, mins, secs);
        }
        return String.format("00:%02d:%02d", mins, secs);
    }

    @Override
    public VideoItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // One layout serves every row, so the view type argument is ignored. The row is not
        // attached to the parent, as RecyclerView requires.
        View view = LayoutInflater.from(activity).inflate(R.layout.single_item_current_af_video, viewGroup, false);
        return new VideoItemHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoItemHolder videoItemHolder, int i) {
        // Passes the position so that the click handler can read the same item from videos again.
        videoItemHolder.bind(videos.get(i), i);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoItemHolder extends RecyclerView.ViewHolder {

        public TextView title, subtitle, duration;
        public ImageView thumbnail;
        public View divider;
        public LinearLayout container;
        public GifImageView liveIcon;

        public VideoItemHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.ibt_single_sub_vd_tv_title);
            subtitle = itemView.findViewById(R.id.tv_subttile);
            thumbnail = itemView.findViewById(R.id.ibt_single_sub_vd_iv);
            container = itemView.findViewById(R.id.rl_video);
            duration = itemView.findViewById(R.id.tv_video_time);
            divider = itemView.findViewById(R.id.view1);
            liveIcon = itemView.findViewById(R.id.liveIV);
        }


        /**
         * Sets text and thumbnail from one item. Glide shows the landscape placeholder while
         * loading and on error. Each call installs a new click listener, so a recycled row acts on
         * the item it was last bound to.
         */
        public void bind(Video video, int position) {

            // The first row hides its divider, so dividers appear only between rows.
            divider.setVisibility(position == 0 ?
                    View.GONE : View.VISIBLE);

            title.setText(video.getVideo_title());

            subtitle.setText(video.getVideo_desc());

            Glide.with(activity)
                    .load(video.getThumbnail_url())
                    .apply(CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder)
                            .error(R.mipmap.landscape_placeholder))
                    .into(thumbnail);


            container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The item is stored before any request is sent, so a later link reply signs
                    // with this item's token.
                    VideoListAdapter.this.video = videos.get(position);
                    selectedVideoId = video.getId();


                    ApiRequest request = new ApiRequest(VideoListAdapter.this, activity);

                    // Sent after selectedVideoId is set, because createRequest posts that field.
                    request.sendRequest("https://portal.example/index.php/api/video/video_channel/add_video_counter", "", false);


                    // Types "4", "1" and "2" open YouTubeCustomized with the id extracted from the
                    // URL, and "0" plays the URL directly. Type "5" depends on is_live, and any
                    // other type only reports the view.
                    if (video.getVideo_type().equals("4")) {

                        video_url = video.getUrl();
                        Intent intent = new Intent(activity, YouTubeCustomized.class);
                        intent.putExtra("video_id", AppUtils2.getYoutubeId(video_url));
                        activity.startActivity(intent);

                    } else if (video.getVideo_type().equals("5")) {

                        // When is_live is null the tap does nothing beyond the counter request.
                        // "1" continues, and any other value shows a not-started toast.
                        if (video.getIs_live() != null) {
                            if (video.getIs_live().equals("1")) {

                                String vUrl = AppUtils2.getYoutubeId(video.getUrl());

                                // not a YouTube link: ask the server for a signed stream link
                                if (vUrl == null) {

                                    video_url = video.getUrl();

                                    video_url = video.getUrl();
                                    // Sent with true as the third argument, unlike the counter
                                    // request. Its reply reaches onSuccess, which builds and plays
                                    // the signed link.
                                    request.sendRequest("https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);


                                    video_url = video.getUrl();

                                } else {
                                    // A URL that yields a YouTube id is not played in this branch;
                                    // the user only sees this toast.
                                    Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(activity, "Live Streaming not yet started", Toast.LENGTH_SHORT).show();
                            }


                        }
                    } else if (video.getVideo_type().equals("1") || video.getVideo_type().equals("2") || video.getVideo_type().equals("2")) {

                        video_url = video.getUrl();
                        Intent intent = new Intent(activity, YouTubeCustomized.class);
                        intent.putExtra("video_id", AppUtils2.getYoutubeId(video_url));
                        activity.startActivity(intent);

                    } else if (video.getVideo_type().equals("0")) {

                        AppUtils2.playVideo(activity, video.getUrl(), "stream");

                    }


                }
            });

        }
    }
}

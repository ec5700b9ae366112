/*
 * Shows Video items as rows in a RecyclerView. When a row is tapped, it reports a view to the
 * server and opens a player chosen by the item's type string. The click handler saves the tapped
 * item's id and the item itself into adapter fields, then sends requests through ApiRequest with
 * this adapter as the callback. createRequest builds each request from those fields by exact
 * endpoint URL, and onSuccess handles the reply for the same URL. Each field must be set before
 * the request that reads it is sent, and a later tap overwrites them all.
 */
package app.video.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class LiveVideoAdapter extends RecyclerView.Adapter<LiveVideoAdapter.LiveVideoHolder> implements ApiRequest.ApiCallback {

    public ArrayList<StreamResponse> streams;
    /**
     * Item from the latest tap. onSuccess reads its token when signing the stream link, so it
     * stays null until a row has been tapped.
     */
    private Video video;
    /**
     * URL of the latest tapped item, posted as the name parameter of the link request.
     */
    private String video_url = "";
    /**
     * Id of the latest tapped item, posted as video_id by the counter request. It is empty before
     * any tap.
     */
    public String selectedVideoId = "";
    /**
     * Rows to show, one per position. This is the caller's list itself, not a copy.
     */
    public ArrayList<Video> videos;
    public ArrayList<?> items;
    public ArrayList<Courselist> courses;
    public Activity activity;

    /**
     * The parameter named courses holds the video list. The courses, streams and items fields are
     * left null.
     */
    public LiveVideoAdapter(Activity activity, ArrayList<Video> courses) {
        this.activity = activity;
        videos = courses;
    }

    /**
     * Returns a request builder chosen by exact URL match. The counter request sets a 12000 ms
     * timeout, passes through CommonUtils.withUserId with the key "user_id", and posts
     * selectedVideoId as video_id. The link request posts video_url as name. Any other URL returns
     * null.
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
     * Handles replies using the same URL strings as createRequest. A status other than the string
     * "true" goes to onError with the server's message. Any exception, such as a reply with no
     * data object or no message, is printed and the reply is dropped.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, String url, String tag) throws JSONException {
        new com.google.gson.Gson();
        switch (url) {


            case "https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                try {
                    activity.getLocalClassName();
                    jsonObject.toString();

                    // optString yields an empty string for a missing status, so that case counts
                    // as a failure.
                    if (jsonObject.optString("status").equals("true")) {
                        String link = jsonObject.optJSONObject("data").optString("link");
                        String k = jsonObject.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                        String s = jsonObject.optJSONObject("data").optString("CloudFront-Signature");
                        String e = jsonObject.optJSONObject("data").optString("CloudFront-Expires");

                        CloudFrontCookies cookies = new CloudFrontCookies();

                        cookies.setKeyPairId(k);
                        cookies.setSignature(s);
                        cookies.setExpires(e);

                        // UrlSigner derives a policy and a signature from the stored video's
                        // token, and these sign the returned link. This relies on the video saved
                        // by the tap that sent the request.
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
                    // A successful count needs no further work; only a failed one reaches onError.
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


    /**
     * Receives the server message from onSuccess when the status is not "true"; nothing is done
     * with it here.
     */
    @Override
    public void onError(String message, String url, String tag) {

    }

    /**
     * Every row uses one layout, so the view type argument is not read. The parent only supplies
     * layout params; the view is not attached to it, as RecyclerView expects.
     */
    @Override
    public LiveVideoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.single_item_live_video_layout_free, viewGroup, false);
        return new LiveVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveVideoHolder LiveVideoHolder, int i) {
        // The position goes to bind so that the click handler can fetch the same item from videos
        // again.
        LiveVideoHolder.bind(videos.get(i), i);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class LiveVideoHolder extends RecyclerView.ViewHolder {

        public TextView title, subtitle;
        public TextView enrolled;
        public RelativeLayout container;

        public ImageView thumbnail;
        public RelativeLayout liveContainer;

        public LiveVideoHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title);
            thumbnail = itemView.findViewById(R.id.imageView);
            container = itemView.findViewById(R.id.rl_course);
            enrolled = itemView.findViewById(R.id.tv_enrolled);
            liveContainer = itemView.findViewById(R.id.rl_live);

        }


        /**
         * Fills the row from one item: the description is rendered from HTML, and the live
         * container shows only for type "4". Glide loads the thumbnail, using the landscape
         * placeholder both while loading and on error. Each bind replaces the click listener, so a
         * recycled row acts on its latest item.
         */
        public void bind(Video video, int position) {

            title.setText(video.getVideo_title());

            enrolled.setText(Html.fromHtml(video.getVideo_desc()));
            if (video.getVideo_type().equals("4")) {
                liveContainer.setVisibility(View.VISIBLE);
            } else {
                liveContainer.setVisibility(View.GONE);
            }


            Glide.with(activity).load(video.getThumbnail_url()).apply(CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder)
                    .error(R.mipmap.landscape_placeholder)).into(thumbnail);
            container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Order matters here. The id is saved before the counter request that posts
                    // it, and the item is saved before the link request whose reply signs with its
                    // token. Types "4", "1" and "2" open YouTubeCustomized with the id extracted
                    // from the URL. Type "0" plays the URL as a stream, "5" is handled below, and
                    // any other type only reports the view.
                    selectedVideoId = video.getId();
                    ApiRequest request = new ApiRequest(LiveVideoAdapter.this, activity);
                    request.sendRequest("https://portal.example/index.php/api/video/video_channel/add_video_counter", "", false);
                    LiveVideoAdapter.this.video = videos.get(position);

                    if (video.getVideo_type().equals("4")) {

                        video_url = video.getUrl();
                        Intent intent = new Intent(activity, YouTubeCustomized.class);
                        intent.putExtra("video_id", AppUtils2.getYoutubeId(video_url));
                        activity.startActivity(intent);
                    } else if (video.getVideo_type().equals("5")) {
                        // A null is_live does nothing more. A value of "1" goes on, and any other
                        // value shows a toast saying streaming has not started.
                        if (video.getIs_live() != null) {
                            if (video.getIs_live().equals("1")) {

                                String vUrl = AppUtils2.getYoutubeId(video.getUrl());

                                // not a YouTube link: ask the server for a signed stream link
                                if (vUrl == null) {

                                    video_url = video.getUrl();
                                    // Passes true as the third argument, unlike the counter
                                    // request. The reply goes to onSuccess, which signs and plays
                                    // the returned link.
                                    request.sendRequest("https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                                    video_url = video.getUrl();

                                } else {
                                    // If a YouTube id can be extracted from the URL, nothing is
                                    // played here; only this toast is shown.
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

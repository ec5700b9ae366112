/*
 * Lists suggested videos, each row showing a title and an optional thumbnail, and on a tap chooses
 * how to play the video from its type string. Each view holder owns one ApiRequest and is its
 * callback. A tap may send a request for a stream link or for the view counter. createRequest
 * builds the Ion request for that endpoint, and onSuccess acts on the reply. Both read the
 * holder's video field, which bind sets, so they work on the item last bound to that row.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.CustomViews.Vimeo.VimeoPlayer;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.Model.offlineData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.video.Activity.Video_Detail_IBT;

import app.common.CommonUtils;
import app.network.endpoints.ApiRequest;
import app.offline.OfflineDownloadManager;
import app.ui.util.AppUtils2;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestedVideoAdapter extends RecyclerView.Adapter<SuggestedVideoAdapter.VideoViewHolder> {
    public ApiRequest apiHelper;
    public Activity activity;
    public ArrayList<Video> videos;
    /**
     * When false, bind hides every thumbnail view.
     */
    public boolean showThumbnail;

    /**
     * Keeps the list by reference: getItemCount and binding read it directly, so changes show only
     * after the adapter is notified.
     */
    public SuggestedVideoAdapter(Activity activity, ArrayList<Video> videos, boolean showThumbnail) {
        this.activity = activity;
        this.videos = videos;
        this.showThumbnail = showThumbnail;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        holder.bind(videos.get(position));
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = CommonUtils.inflate(parent, R.layout.single_row_suggested_video_feeds, parent, false);
        return new VideoViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements ApiRequest.ApiCallback {
        public TextView titleText;
        public TextView descriptionText;
        public ImageView thumbnailImage;
        public Video video;
        public ApiRequest requestHelper;
        public View rowView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.titleTV);
            descriptionText = itemView.findViewById(R.id.descriptionTV);
            thumbnailImage = itemView.findViewById(R.id.videoImage);
            rowView = itemView;
            // One ApiRequest per holder, reused for every item this holder is later bound to, with
            // the holder as its callback target.
            requestHelper = new ApiRequest(this, activity);
        }

        public void bind(Video video) {
            this.video = video;
            titleText.setText(video.getVideo_title());
            // Hiding the view does not stop Ion from loading the image into it; Ion falls back to
            // default_pic if the load fails.
            if (showThumbnail) {
                thumbnailImage.setVisibility(View.VISIBLE);
            } else {
                thumbnailImage.setVisibility(View.GONE);
            }
            ((com.koushikdutta.ion.builder.Builders.IV.F) com.koushikdutta.ion.Ion.with(thumbnailImage).error(R.mipmap.default_pic)).load(video.getThumbnail_url());
            // The listener is replaced on every bind, so a recycled row acts on the video passed
            // to this call.
            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The first chain covers types "0" (saved copy or fetched stream link) and "3"
                    // (plays the URL directly). A separate second chain covers "1" and "2". Any
                    // other type opens nothing, but the view counter below still runs.
                    if (video.getVideo_type().equals("0")) {
                        // Looks up a saved download for this video; a record with no request info
                        // is filled from the downloader using the record's download id.
                        offlineData data = OfflineDownloadManager.findOfflineData(video.getId(), "Videos", activity, video.getId());
                        if (data != null && data.getRequestInfo() == null) {
                            data.setRequestInfo(OfflineDownloadManager.getDownloader().get(data.getDownloadid()));
                        }
                        if (data != null) {
                            // Status 903 plays the saved file at filesDir + "/" + link. Status 900
                            // or 901 asks the server for a stream link instead. Any other status
                            // does nothing.
                            if ((data.getRequestInfo() != null && data.getRequestInfo().getStatus() == 903)) {
                                AppUtils2.playVideo(activity, activity.getFilesDir() + "/" + data.getLink(), "stream");
                            } else if (data.getRequestInfo() != null && (data.getRequestInfo().getStatus() == 901 || data.getRequestInfo().getStatus() == 900)) {
                                requestHelper.sendRequest("https://api.portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                            }
                        } else {
                            // With no saved record, the server is asked for a stream link, which
                            // onSuccess then plays.
                            requestHelper.sendRequest("https://api.portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                        }
                    } else if (video.getVideo_type().equals("3")) {
                        AppUtils2.playVideo(activity, video.getURL(), "vimeo_video_stream");
                    }
                    // Type "1" opens Video_Detail_IBT with the Video itself as the "data" extra
                    // plus fixed "type" and "PAGE" extras.
                    if (video.getVideo_type().equals("1")) {
                        Intent i = new Intent(activity, Video_Detail_IBT.class);
                        i.putExtra("data", video);
                        i.putExtra("type", "video");
                        i.putExtra("PAGE", "feed");
                        activity.startActivity(i);
                    } else if (video.getVideo_type().equals("2")) {
                        String[] parts = video.getURL().split("/");
                        String strAppend = parts[3];
                        Intent i = new Intent(activity, VimeoPlayer.class);
                        i.putExtra("vimeo_id", strAppend);
                        activity.startActivity(i);
                    }
                    // Only a video not yet marked viewed reports a view; onSuccess then marks it,
                    // so the count is bumped once.
                    if (video.getIs_viewed().equals("0")) {
                        requestHelper.sendRequest("https://api.portal.example/index.php/api/video/Video_channel/add_video_counter", "", false);
                    }

                }
            });
        }

        /**
         * Builds the Ion request for each endpoint string used in onClick; any other module yields
         * null.
         */
        @Override
        public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String module) {
            switch (module) {
                case "https://api.portal.example/index.php/api/video/Video_channel/add_video_counter":
                    // The counter request carries a 15000 ms timeout, a user id attached through
                    // CommonUtils.withUserId under the key "user_id", and the bound video's id.
                    return (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.withUserId(com.koushikdutta.ion.Ion.with(activity)
                            .load("https://api.portal.example/index.php/api/video/Video_channel/add_video_counter")
                            .setTimeout(15000), "user_id")
                            .setBodyParameter("video_id", video.getId());
                case "https://api.portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                    // The link request sends the bound video's URL as the "name" body parameter.
                    return (com.koushikdutta.ion.builder.Builders.Any.B) com.koushikdutta.ion.Ion.with(activity)
                            .load("https://api.portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link")
                            .setBodyParameter("name", video.getURL());
            }
            return null;
        }

        /**
         * Trims the input, splits it on whitespace, and returns the text after the first known
         * marker (such as watch?v= or embed/) in the first piece that has one. The text stops at
         * #, &, ? or a newline, so "x/embed/abc?t=1" gives "abc". Returns null when no piece
         * matches.
         */
        public String extractVideoId(String videoUrl) {
            videoUrl = videoUrl.trim();
            String[] segs = videoUrl.split("\\s+");
            String myVid = segs[0];
            String regExp = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|\u200c\u200b%2Fvideos%2F|embed%2\u200c\u200bF|youtu.be%2F|%2Fv%2\u200c\u200bF)[^#\\&\\?\\n]*";
            Pattern compiledPattern = Pattern.compile(regExp, Pattern.MULTILINE);
            for (int ii = 0; ii < segs.length - 0; ii++) {
                Matcher matcher = compiledPattern.matcher(segs[ii]);

                if (matcher.find()) {
                    return matcher.group();
                }
            }
            return null;
        }

        /**
         * A false status reads "message" with getString, which throws JSONException out of this
         * method if the key is absent.
         */
        @Override
        public void onSuccess(JSONObject response, String requestType, String extraData) throws JSONException {
            switch (requestType) {
                case "https://api.portal.example/index.php/api/video/Video_channel/add_video_counter":
                    if (response.optString("status").equals("true")) {
                        // The re-check keeps a second success reply from counting twice; views
                        // "41" becomes "42". A non-numeric views string throws
                        // NumberFormatException.
                        if (!video.getIs_viewed().equals("1")) {
                            video.setIs_viewed("1");
                            video.setViews(String.valueOf(Integer.valueOf(video.getViews()) + 1));
                        }
                    } else {
                        String errorMessage = response.getString("message");
                        onError(errorMessage, requestType, "");
                    }
                    break;
                case "https://api.portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link": {
                    try {
                        // If "data" is missing, optJSONObject returns null and the chained call
                        // throws; the catch below only logs it, so nothing plays.
                        if (response.optString("status").equals("true")) {
                            String link = response.optJSONObject("data").optString("link");
                            AppUtils2.playVideo(activity, link, "stream");
                        } else {
                            String errorMessage = response.getString("message");
                            onError(errorMessage, requestType, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

            }
        }

        @Override
        public void onError(String errorMessage, String requestType, String extraData) {

        }
    }

}

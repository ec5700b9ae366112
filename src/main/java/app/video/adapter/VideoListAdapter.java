/*
 * Lists videos in a RecyclerView using one of two row layouts, fixed for the whole adapter by
 * layoutType. Type 2 rows show title, description and thumbnail and open the detail screen. Type 1
 * rows add a relative time, a favourite star and click routing by video type: local offline file,
 * fetched stream link, direct stream, detail screen or VimeoPlayer, followed by a view-counter
 * request for unviewed videos. Each type 1 holder is its own ApiRequest callback: createRequest
 * builds the counter, favourite add/remove and stream-link requests, and onSuccess and onError
 * apply the results and report favourite changes to videoCallback as the row position with "1" or
 * "0".
 */
package app.video.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.CustomViews.Vimeo.VimeoPlayer;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.Model.offlineData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.video.Activity.Video_Detail_IBT;

import app.common.CommonUtils;
import app.ui.util.AppUtils2;
import app.network.endpoints.ApiRequest;
import app.offline.OfflineDownloadManager;
import app.callback.ResultCallback2;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for Ion loads, starting activities, resolving the files directory and reading string
     * resources.
     */
    public Activity activity;
    /**
     * Stored by reference. onSuccess mutates the Video objects in it in place, setting is_viewed
     * and views.
     */
    public ArrayList<Video> videos;
    /**
     * Must be 1 or 2. Any other value makes onCreateViewHolder return no holder and
     * onBindViewHolder do nothing.
     */
    public int layoutType;
    /**
     * Receives the row position and "1" or "0" after each favourite add/remove result, including
     * the fallback results from onError.
     */
    public ResultCallback2 videoCallback;

    public VideoListAdapter(Activity activity,
            ArrayList<Video> videos, int layoutType,
            ResultCallback2 videoCallback) {
        this.activity = activity;
        this.videos = videos;
        this.layoutType = layoutType;
        this.videoCallback = videoCallback;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
            int position) {
        // Dispatches on layoutType instead of a per-row view type. Any exception thrown while
        // binding is swallowed. The row then keeps whatever the recycled holder showed for the
        // fields not yet set, for example when creation_time is not a number.
        int type = layoutType;
        if (type != 1) {
            if (type == 2) {
                SubjectVideoHolder subjectHolder = (SubjectVideoHolder) viewHolder;
                try {
                    subjectHolder
                            .bindVideo(
                                    videos.get(position));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            return;
        }
        // The cast holds because onCreateViewHolder builds only ReasoningVideoHolder when
        // layoutType is 1.
        ReasoningVideoHolder reasoningHolder = (ReasoningVideoHolder) viewHolder;
        try {
            reasoningHolder
                    .bindVideo(videos.get(position),
                            position);
        } catch (Exception ignored) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // The viewType argument is ignored, since all rows share the layout chosen by layoutType.
        int type = layoutType;
        if (type == 1) {
            return new ReasoningVideoHolder(
                    CommonUtils.inflate(
                            parent,
                            R.layout.ibt_single_item_reasoning_videos,
                            parent,
                            false));
        }
        if (type != 2) {
            return null;
        }
        return new SubjectVideoHolder(
                CommonUtils.inflate(parent,
                        R.layout.ibt_single_item_subject_videos,
                        parent, false));
    }

    /**
     * Declared as an inner, non-static class so bindVideo can reach the adapter's activity.
     */
    public class SubjectVideoHolder
            extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView dayText;
        public ImageView thumbnail;
        public RelativeLayout container;

        public SubjectVideoHolder(View view) {
            super(view);
            titleText = (TextView) view
                    .findViewById(
                            R.id.ibt_single_sub_vd_tv_title);
            dayText = (TextView) view.findViewById(
                    R.id.ibt_single_sub_vd_tv_day);
            thumbnail = (ImageView) view.findViewById(
                    R.id.ibt_single_sub_vd_iv);
            container = (RelativeLayout) view
                    .findViewById(
                            R.id.ibt_single_sub_vd_RL);
        }

        /**
         * The description goes into the day text view and the title into the title view. The whole
         * row opens the detail screen.
         */
        public void bindVideo(final Video video) {
            dayText.setText(video.getVideo_desc());
            titleText.setText(video.getVideo_title());
            Ion.with(activity)
                    .load(Uri.parse(
                            video.getThumbnail_url())
                            .toString())
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception exception,
                                Bitmap bitmap) {
                            // There is no exception check, so whatever bitmap the callback
                            // delivers is set directly.
                            thumbnail.setImageBitmap(
                                    bitmap);
                        }
                    });
            container.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The detail screen receives the Video under "data" and the fixed type
                            // "video"; unlike the type 1 row, no "PAGE" extra is added.
                            Intent intent = new Intent(
                                    activity,
                                    Video_Detail_IBT.class);
                            intent.putExtra("data",
                                    video);
                            intent.putExtra("type",
                                    "video");
                            activity.startActivity(
                                    intent);
                        }
                    });
        }
    }

    /**
     * Inner class so it can use the adapter's activity and videoCallback. It serves both as the
     * row's view holder and as the ApiRequest callback for its own network calls.
     */
    public class ReasoningVideoHolder
            extends RecyclerView.ViewHolder
            implements ApiRequest.ApiCallback {
        public TextView titleText;
        public TextView descText;
        public TextView timeText;
        public ImageView thumbnail;
        public ImageView favouriteIcon;
        public RelativeLayout container;
        public CardView card;
        /**
         * Both video and position hold the values from the latest bindVideo. Responses read them
         * when they arrive, so a response that lands after the holder is rebound applies to the
         * newly bound video and row.
         */
        public Video video;
        public int position;
        public ApiRequest requestHelper;

        public ReasoningVideoHolder(View view) {
            super(view);
            titleText = view
                    .findViewById(R.id.ibt_single_vd_tv_title);
            descText = view
                    .findViewById(R.id.ibt_single_vd_tv_desc);
            timeText = view
                    .findViewById(R.id.ibt_single_vd_tv_time);
            thumbnail = view
                    .findViewById(R.id.ibt_single_vd_iv);
            favouriteIcon = view
                    .findViewById(
                            R.id.ibt_single_iv_fav);
            container = view
                    .findViewById(R.id.ibt_single_vd_RL);
            card = view.findViewById(R.id.cv_main);
            // Created once per holder with this holder as the callback, so the counter and
            // stream-link requests come back to createRequest, onSuccess and onError here.
            requestHelper = new ApiRequest(this,
                    activity);
        }

        // Builds the request for the endpoint URL that also serves as the request key
        @Override
        public Builders.Any.B createRequest(String url) {
            // Maps the endpoint string to a request code. A Java string switch uses equals, so a
            // null url would throw here.
            int requestType;
            switch (url) {
                case "https://api.study-portal.example/index.php/api/video/Video_channel/add_video_counter":
                    requestType = 0;
                    break;
                case "https://api.study-portal.example/index.php/api/video/Video_channel/add_favourite_video":
                    requestType = 1;
                    break;
                case "https://api.study-portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                    requestType = 2;
                    break;
                case "https://api.study-portal.example/index.php/api/video/Video_channel/remove_favourite_video":
                    requestType = 3;
                    break;
                default:
                    requestType = -1;
            }
            // The view counter is sent to its fixed endpoint with a 15000 ms timeout, passed
            // through CommonUtils.withUserId with the key "user_id", and carries the bound video's
            // id.
            if (requestType == 0) {
                return (Builders.Any.B) CommonUtils
                        .withUserId(Ion
                                .with(activity)
                                .load(
                                        "https://api.study-portal.example/index.php/api/video/Video_channel/add_video_counter")
                                .setTimeout(15000),
                                "user_id")
                        .setBodyParameter("video_id", video.getId());
            } else if (requestType == 1 || requestType == 3) {
                // Favourite add and remove share one builder and differ only in the url they load.
                return (Builders.Any.B) CommonUtils
                        .withUserId(Ion
                                .with(activity)
                                .load(url)
                                .setTimeout(15000),
                                "user_id")
                        .setBodyParameter("video_id",
                                video.getId());
            } else if (requestType != 2) {
                // Any unrecognised url yields no request builder.
                return null;
            } else {
                // The stream-link request sends the video's URL as "name", with no timeout and no
                // withUserId step.
                return (Builders.Any.B) Ion
                        .with(activity)
                        .load(
                                "https://api.study-portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link")
                        .setBodyParameter("name", video.getURL());
            }
        }

        /**
         * The outcome depends only on url; message and extra are ignored. A failed add-favourite
         * resets the grey star and reports "0". Every other url, remove-favourite included, sets
         * the coloured star and reports "1".
         */
        @Override
        public void onError(String message, String url,
                String extra) {
            if (url.equals(
                    "https://api.study-portal.example/index.php/api/video/Video_channel/add_favourite_video")) {
                favouriteIcon.setImageResource(
                        R.drawable.ibt_star_grey);
                videoCallback.onResult(position,
                        "0");
            } else {
                favouriteIcon.setImageResource(
                        R.drawable.ibt_star_color);
                videoCallback.onResult(position,
                        "1");
            }
        }

        public void bindVideo(final Video video,
                int position) {
            // The corner radius is reapplied on every bind.
            card.setRadius(30.0f);
            this.video = video;
            this.position = position;
            descText.setText(video.getVideo_desc());
            titleText.setText(video.getVideo_title());
            // creation_time is parsed as epoch milliseconds and turned into a span relative to
            // now. When that text reads exactly "0 minutes ago", "Just Now" is shown instead;
            // otherwise the span text itself is shown.
            timeText.setText(DateUtils
                    .getRelativeTimeSpanString(
                            Long.parseLong(
                                    video.getCreation_time()))
                    .equals("0 minutes ago")
                            ? "Just Now"
                            : DateUtils
                                    .getRelativeTimeSpanString(
                                            Long.parseLong(
                                                    video.getCreation_time())));
            // A null is_favourite leaves the star as the previous bind drew it on this recycled
            // holder.
            if (video.getIs_favourite() != null) {
                if (video.getIs_favourite()
                        .equals("1")) {
                    favouriteIcon.setImageResource(
                            R.drawable.ibt_star_color);
                } else {
                    favouriteIcon.setImageResource(
                            R.drawable.ibt_star_grey);
                }
            }
            Ion.with(activity)
                    .load(Uri.parse(
                            video.getThumbnail_url())
                            .toString())
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception exception,
                                Bitmap bitmap) {
                            thumbnail.setImageBitmap(
                                    bitmap);
                        }
                    });
            // Chooses remove or add from the current is_favourite and greys the star while the
            // request runs. onSuccess or onError then sets the final star. is_favourite itself is
            // not changed here, so the next click reads whatever the Video holds at that time.
            favouriteIcon.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApiRequest helper = new ApiRequest(
                                    ReasoningVideoHolder.this,
                                    getVideoListAdapter().activity);
                            String url;
                            // The constant is placed first, so a null is_favourite counts as not
                            // favourite and leads to the add request.
                            if ("1".equals(video.getIs_favourite())) {
                                favouriteIcon.setImageResource(
                                        R.drawable.ibt_star_grey);
                                url = "https://api.study-portal.example/index.php/api/video/Video_channel/remove_favourite_video";
                            } else {
                                favouriteIcon.setImageResource(
                                        R.drawable.ibt_star_grey);
                                url = "https://api.study-portal.example/index.php/api/video/Video_channel/add_favourite_video";
                            }
                            helper.sendRequest(url,
                                    "", false);
                        }
                    });
            container.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type "0" videos first look for an offline record keyed by the video
                            // id. Any other type skips to the checks below.
                            if (video.getVideo_type()
                                    .equals("0")) {
                                offlineData offData = OfflineDownloadManager
                                        .findOfflineData(
                                                video.getId(),
                                                "Videos",
                                                activity,
                                                video.getId());
                                // When the record has no request info yet, it is filled from the
                                // downloader by its download id before the status checks.
                                if (offData != null
                                        && offData.getRequestInfo() == null) {
                                    offData.setRequestInfo(OfflineDownloadManager
                                            .getDownloader()
                                            .get(offData
                                                    .getDownloadid()));
                                }
                                if (offData != null) {
                                    // Status 903 plays the file found at the app files directory
                                    // joined with the record's link. Status 900 or 901 fetches a
                                    // stream link instead. Any other status, or no request info at
                                    // all, does nothing.
                                    if (offData
                                            .getRequestInfo() != null
                                            && offData.getRequestInfo()
                                                    .getStatus() == 903) {
                                        AppUtils2.playVideo(
                                                activity,
                                                activity.getFilesDir() + "/"
                                                        + offData.getLink(),
                                                "stream");
                                    } else if (offData
                                            .getRequestInfo() != null
                                            && (offData.getRequestInfo()
                                                    .getStatus() == 901
                                                    || offData.getRequestInfo()
                                                            .getStatus() == 900)) {
                                        requestHelper
                                                .sendRequest(
                                                        "https://api.study-portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link",
                                                        "",
                                                        true);
                                    }
                                } else {
                                    // With no offline record, a stream link is requested, and
                                    // onSuccess plays it.
                                    requestHelper
                                            .sendRequest(
                                                    "https://api.study-portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link",
                                                    "",
                                                    true);
                                }
                            } else if (video
                                    .getVideo_type()
                                    .equals("3")) {
                                // Type "3" plays the video's URL directly as a Vimeo stream,
                                // without any request.
                                AppUtils2.playVideo(activity,
                                        video.getURL(),
                                        "vimeo_video_stream");
                            }
                            // This is a second chain separate from the one above. Because each
                            // branch checks a different type value, at most one action from the
                            // two chains runs per click.
                            if (video.getVideo_type()
                                    .equals("1")) {
                                Intent intent = new Intent(
                                        activity,
                                        Video_Detail_IBT.class);
                                intent.putExtra("data",
                                        video);
                                intent.putExtra("type",
                                        "video");
                                intent.putExtra("PAGE",
                                        "feed");
                                activity.startActivity(
                                        intent);
                            } else if (video
                                    .getVideo_type()
                                    .equals("2")) {
                                Intent vimeoIntent = new Intent(
                                        activity,
                                        VimeoPlayer.class);
                                vimeoIntent.putExtra(
                                        "vimeo_id",
                                        video.getURL().split("/")[3]);
                                activity.startActivity(
                                        vimeoIntent);
                            }
                            // The counter is requested only while is_viewed is "0". Only a
                            // successful response flips it, so clicks before that response can
                            // send it again.
                            if (video.getIs_viewed()
                                    .equals("0")) {
                                requestHelper
                                        .sendRequest(
                                                "https://api.study-portal.example/index.php/api/video/Video_channel/add_video_counter",
                                                "",
                                                false);
                            }
                        }
                    });
        }

        /**
         * Routes each response by the url it came from. Every failure path ends in onError, which
         * in turn decides only by url.
         */
        @Override
        public void onSuccess(JSONObject response,
                String url, String extra)
                throws JSONException {
            String message;
            switch (url) {
                case "https://api.study-portal.example/index.php/api/video/Video_channel/add_video_counter":
                    // The counter's status is compared as the string "true", while the favourite
                    // branch uses optBoolean, which accepts either a JSON true or the string
                    // "true".
                    if (response
                            .optString("status")
                            .equals("true")) {
                        // Increments the count only once per video. For example, views "41"
                        // becomes "42" and is_viewed becomes "1", so a repeated success leaves
                        // "42".
                        if (!video.getIs_viewed()
                                .equals("1")) {
                            video.setIs_viewed("1");
                            video.setViews(String.valueOf(
                                    Integer.valueOf(
                                            video.getViews())
                                            .intValue()
                                            + 1));
                        }
                        return;
                    }
                    // getString throws a JSONException when "message" is absent; onSuccess
                    // declares that exception.
                    message = response
                            .getString("message");
                    break;
                case "https://api.study-portal.example/index.php/api/video/Video_channel/add_favourite_video":
                case "https://api.study-portal.example/index.php/api/video/Video_channel/remove_favourite_video":
                    if (response
                            .optBoolean("status")) {
                        if (url.equals(
                                "https://api.study-portal.example/index.php/api/video/Video_channel/add_favourite_video")) {
                            favouriteIcon
                                    .setImageResource(
                                            R.drawable.ibt_star_color);
                            videoCallback
                                    .onResult(
                                            position,
                                            "1");
                            // The toast appears only when the server sent a non-empty message. The
                            // text shown comes from local string resources, not from the server.
                            if (!TextUtils.isEmpty(
                                    response.optString(
                                            "message"))) {
                                AppUtils2.showToast(
                                        activity,
                                        activity.getString(
                                                R.string.video_added_to_favourite_list),
                                        1);
                            }
                        } else {
                            favouriteIcon
                                    .setImageResource(
                                            R.drawable.ibt_star_grey);
                            videoCallback
                                    .onResult(
                                            position,
                                            "0");
                            if (!TextUtils.isEmpty(
                                    response.optString(
                                            "message"))) {
                                AppUtils2.showToast(
                                        activity,
                                        activity.getString(
                                                R.string.video_removed_from_favourite_list),
                                        1);
                            }
                        }
                        return;
                    }
                    // The whole response is used as the error text. onError ignores it, so only
                    // the url decides the fallback.
                    message = response.toString();
                    break;
                case "https://api.study-portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                    // Exceptions are caught and printed without any UI change: optJSONObject
                    // returns null when "data" is missing, which fails on optString, and getString
                    // throws when "message" is missing.
                    try {
                        if (response
                                .optString("status")
                                .equals("true")) {
                            String link = response
                                    .optJSONObject(
                                            "data")
                                    .optString("link");
                            AppUtils2.playVideo(activity, link, "stream");
                            return;
                        }
                        onError(
                                response.getString(
                                        "message"),
                                url, "");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                default:
                    return;
            }
            // Reached only from the counter and favourite branches after a non-success status.
            onError(message, url, "");
        }

        /**
         * Lets the favourite click listener reach the outer adapter's activity.
         */
        VideoListAdapter getVideoListAdapter() {
            return VideoListAdapter.this;
        }

        /**
         * Splits the trimmed input on whitespace and returns the matched text from the first token
         * where the pattern finds a match, or null if none does. Blank input trims to one empty
         * token, which cannot match, so it returns null.
         */
        public String extractVideoId(String str) {
            String[] parts = str.trim().split("\\s+");
            String first = parts[0];
            Pattern pattern = Pattern
                    .compile("(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|\u200c\u200b%2Fvideos%2F|embed%2\u200c\u200bF|youtu.be%2F|%2Fv%2\u200c\u200bF)[^#\\&\\?\\n]*",
                            Pattern.MULTILINE);
            // Tokens are tried in order, so an id in an earlier token wins over a later one.
            for (int index = 0; index < parts.length; index++) {
                Matcher matcher = pattern.matcher(parts[index]);
                if (matcher.find()) {
                    return matcher.group();
                }
            }
            return null;
        }
    }
}

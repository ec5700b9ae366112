/*
 * Shows a list of Video items as cards with title, description, a live marker for type "4",
 * formatted play time and a Glide thumbnail. Tapping a card stores the chosen video in adapter
 * fields, sends a view-counter request through ApiRequest, and then picks a player from the
 * video's type string. The adapter is its own ApiRequest.ApiCallback. createRequest builds the Ion
 * request for each identifier from the shared fields selectedVideoId and videoUrl, and onSuccess
 * handles the reply, so the click handler sets those fields before each sendRequest.
 */
package app.video.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.video.Activity.YouTubeCustomized;

import app.common.CommonUtils;
import com.bumptech.glide.Glide;
import app.course.holder.cookies.CloudFrontCookies;
import app.network.endpoints.ApiRequest;
import app.ui.util.AppUtils2;
import app.ui.util.UrlSigner;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class FreeVideoAdapter
        // 어댑터는 RecyclerView.Adapter를 상속받는다. 내부 클래스 VideoViewHolder
    extends RecyclerView.Adapter<FreeVideoAdapter.VideoViewHolder>
    implements ApiRequest.ApiCallback {

    public Activity activity;
    public ArrayList<Video> videos;
    public ArrayList<Courselist> courses;
    public ArrayList<StreamResponse> streams;
    public ArrayList<?> items;
    /**
     * Starts empty and is set on each tap; createRequest sends it as the video_id body parameter
     * of the counter request.
     */
    public String selectedVideoId = "";
    /**
     * The tapped Video, whose token onSuccess uses to sign the returned stream link; it stays null
     * until a card is tapped.
     */
    private Video selectedVideo;
    /**
     * URL of the last tapped video; createRequest posts it as the "name" parameter of the link
     * request.
     */
    private String videoUrl ="";
    /**
     * The list is kept as the same reference, so getItemCount and bind read the caller's list
     * directly.
     */
    public FreeVideoAdapter(Activity activity, ArrayList<Video> trendingVideos) {
        this.activity = activity;
        this.videos = trendingVideos;
    }

    // 새로운 아이템 생성하고 뷰 홀더 내부 클래스 인스턴스를 리턴
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params; RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.single_item_free_other_video_layout, parent, false);
        return new VideoViewHolder(itemView);
    }

    // 초 단위를 시:분:초 문자열로 변환
    public String formatDuration(float seconds1) {
        // Rounds to whole seconds, so 59.6 becomes 60 and prints as "00:01:00".
        int totaltime = Math.round(seconds1);
        int remainingSeconds = totaltime % 60;
        int minutes = totaltime / 60;
        // Under an hour the hours field is a fixed "00", so 125 seconds gives minutes 2 and
        // seconds 5, which prints "00:02:05".
        if (minutes < 60) {
            return String.format("00:%02d:%02d", minutes, remainingSeconds); }
        int hours = minutes / 60; minutes = minutes % 60;
        // For example 3725 seconds gives 62 minutes, which splits into 1 hour and 2 minutes,
        // printing "01:02:05".
        if (hours < 24) {
            return String.format ("%02d:%02d:%02d", hours, minutes, remainingSeconds);
        }
        // hours / 24 is already integer division. For 90000 seconds: 1500 minutes, then 25 hours
        // and 0 minutes, then 1 day and 1 hour, printing "1 days 01:00:00".
        int days = Math.round (hours / 24);
        hours = hours % 24; return String.format("%d days %02d:%02d:%02d", days, hours, minutes, remainingSeconds);
    }
    // 실제 리스트뷰의 각 아이템에 데이터를 바인딩하는 작업은 내부 클래스 ViewHolder의 역할
    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // The holder gets the item and its adapter position; the click listener later reads both.
        holder.bind(videos.get(position), position);
    }

    // 전체 아이템 개수를 반환
    @Override
    public int getItemCount() {
        return videos.size();
    }

    // RecyclerView.ViewHolder를 상속받는 VideoViewHolder 내부 클래스
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTextView;
        public ImageView imageView;
        public GifImageView liveIconView;
        public RelativeLayout mainLayout;
        public TextView enrolledTextView;
        public TextView tvdate;
        public TextView timeTextView;
        public VideoViewHolder(View view) {
            super(view);
            titleTextView = (TextView)view.findViewById(R.id.tv_title);
            imageView = (ImageView)view.findViewById(R.id.imageView);
            mainLayout = (RelativeLayout)view.findViewById(R.id.rl_course);
            enrolledTextView = (TextView)view.findViewById(R.id.tv_enrolled);
            timeTextView = (TextView)view.findViewById(R.id.tv_video_time);
            liveIconView = (GifImageView)view.findViewById(R.id.liveIV);
        }

        public void bind (final Video video, final int position) {
            titleTextView.setText(video.getVideo_title());
            enrolledTextView.setText(video.getVideo_desc());
            // The type string must be non-null because equals is called on it directly; only type
            // "4" shows the animated live icon.
            if(video.getVideo_type().equals("4")){
                liveIconView.setVisibility(View.VISIBLE);
            }else {
                liveIconView.setVisibility(View.GONE);
            }
            // Play time is parsed as float seconds only when it is non-empty; a non-numeric string
            // would throw NumberFormatException here.
            if(video.getPlaytime()!=null&&!video.getPlaytime().equals("")){
                timeTextView.setText(formatDuration(Float.parseFloat(video.getPlaytime())));
            }
            // The landscape placeholder is shown while the thumbnail loads and also replaces it if
            // loading fails.
            Glide.with(activity).load(video.getThumbnail_url()).apply(CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder).error(R.mipmap.landscape_placeholder)).into(imageView);

            // The listener captures this bind's video and position, so each tap acts on the item
            // bound at that moment.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before any request, because onSuccess reads this video's token when the
                    // signed link comes back.
                    selectedVideo = videos.get(position);
                    selectedVideoId = video.getId();
                    // Each tap gets a new ApiRequest with this adapter as callback, so replies
                    // come back to createRequest and onSuccess below.
                    ApiRequest apiRequest = new ApiRequest(FreeVideoAdapter.this, activity);
                    // The counter request goes out on every tap, whatever the type, before the
                    // player is chosen.
                    apiRequest.sendRequest("https://app.learning-portal.example/index.php/api/video/video_channel/add_video_counter","",false);
                    // Type "4" opens YouTubeCustomized with the id that AppUtils2.getYoutubeId
                    // takes from the video URL.
                    if (video.getVideo_type().equals("4")) {
                        videoUrl = video.getUrl();
                        Intent intent = new Intent(activity, YouTubeCustomized.class);
                        intent.putExtra("video_id", AppUtils2.getYoutubeId(videoUrl));
                        activity.startActivity(intent);
                    } else if (video.getVideo_type().equals("0")) {
                        // Type "0" plays the URL directly through AppUtils2.playVideo in "stream"
                        // mode.
                        AppUtils2.playVideo(activity, video.getUrl(), "stream");
                    } else if (video.getVideo_type().equals("1") || video.getVideo_type().equals("2") || video.getVideo_type().equals("2")) {
                        videoUrl = video.getUrl();
                        Intent intent = new Intent(activity, YouTubeCustomized.class);
                        intent.putExtra("video_id", AppUtils2.getYoutubeId(videoUrl));
                        activity.startActivity(intent);
                    }else if(video.getVideo_type().equals("5")){
                        if(video.getIs_live()!=null) {
                            if (video.getIs_live().equals("1")) {
                                // 라이브: 동영상 ID를 추출할 수 없으면 서명된 스트림 링크를 요청
                                if(AppUtils2.getYoutubeId(video.getUrl())==null) {
                                    // videoUrl must hold this URL before the request, because
                                    // createRequest sends it as the "name" body parameter.
                                    videoUrl = video.getUrl();
                                    apiRequest.sendRequest("https://app.learning-portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                                    videoUrl = video.getUrl();
                                }else{
                                    Toast.makeText(activity,"Video url invalid",Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, "Live Streaming not yet started", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });

        }
    }

    @Override
    public Builders.Any.B createRequest(String identifier) {
        // Requests are keyed by their full endpoint URL; any other identifier yields null.
        switch (identifier) {
            case "https://app.learning-portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                // The link request posts only the tapped video's URL, under "name".
                return (Builders.Any.B) Ion.with(activity)
                        .load("https://app.learning-portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link")
                        .setBodyParameter("name", videoUrl);
            case "https://app.learning-portal.example/index.php/api/video/video_channel/add_video_counter":
                // The counter request has a 12-second timeout, passes through
                // CommonUtils.withUserId with the key "user_id", and then adds video_id from
                // selectedVideoId.
                Builders.Any.U new_request = CommonUtils.withUserId(Ion.with(activity)
                        .load("https://app.learning-portal.example/index.php/api/video/video_channel/add_video_counter")
                        .setTimeout(12000), "user_id").setBodyParameter("video_id", selectedVideoId);
                return (Builders.Any.B) new_request;
        }

        return null;
    }

    @Override
    public void onSuccess (JSONObject response, String identifier, String httpStatusCode) throws JSONException {
        new Gson();
        switch (identifier) {
            case "https://app.learning-portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                try {
                    activity.getLocalClassName();
                    response.toString();
                    // Status is compared as the string "true". If "data" is absent, optJSONObject
                    // returns null, the next call throws, and the catch below only prints the
                    // stack trace.
                    if (response.optString("status").equals("true")) {
                        String link = response.optJSONObject("data").optString("link");
                        String pair_id = response.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                        String signature = response.optJSONObject("data").optString("CloudFront-Signature");
                        String expires = response.optJSONObject("data").optString("CloudFront-Expires");
                        CloudFrontCookies cookies = new CloudFrontCookies();
                        cookies.setKeyPairId(pair_id);
                        cookies.setSignature(signature);
                        cookies.setExpires(expires);
                        // UrlSigner takes the signature and key pair id from the tapped video's
                        // token and combines them with the returned link; the signed URL then
                        // plays in "stream" mode.
                        final String signature_file = UrlSigner.signatureFromToken(selectedVideo.getToken());
                        final String key_pair_id = UrlSigner.keyPairIdFromToken(selectedVideo.getToken());
                        String updated_url = UrlSigner.signUrl(link, signature_file, key_pair_id);
                        AppUtils2.playVideo(activity, updated_url, "stream");
                    } else {
                        // A non-"true" status passes the server's "message" to onError; getString
                        // throws if that key is missing, and the catch handles it.
                        onError(response.getString("message"), identifier, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "https://app.learning-portal.example/index.php/api/video/video_channel/add_video_counter":
                try {
                    activity.getLocalClassName();
                    response.toString();
                    // The counter reply is checked only for failure, and a successful reply
                    // changes nothing.
                    if (!response.optString("status").equals("true")) {
                        onError(response.getString("message"), identifier, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onError(String message, String identifier, String httpStatusCode) {

    }
}

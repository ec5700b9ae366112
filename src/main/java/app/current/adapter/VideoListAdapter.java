/*
 * Shows a list of videos with title, formatted playtime and thumbnail. On tap it either opens a
 * landscape player activity, plays a stream directly, or first asks the server for a playable
 * link. The tapped video and its file url are kept in adapter fields because the link request is
 * asynchronous: createRequest reads video_url to build the request body, and onSuccess reads the
 * stored video's token to sign the returned link before playing it. The same endpoint url string
 * serves as the request code that both callbacks switch on.
 */
package app.current.adapter;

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
import com.bumptech.glide.request.RequestOptions;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.video.Activity.LiveStreamingYoutubeLandscape;

import app.course.holder.cookies.CloudFrontCookies;
import app.ui.util.AppUtils2;
import app.ui.util.UrlSigner;
import app.network.endpoints.ApiRequest;

import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> implements ApiRequest.ApiCallback {
    public Activity activity;

    public ArrayList<?> placeholders;
    public ArrayList<Video> videos;
    public ArrayList<Courselist> courses;
    public ArrayList<StreamResponse> streams;
    /**
     * Holds the last tapped video. A second tap before the link response arrives replaces the
     * video whose token onSuccess uses.
     */
    private Video video;
    /**
     * createRequest sends this as the "name" body parameter, so it must be set before sendRequest.
     */
    private String video_url = "";


    /**
     * The same list drives the item count and is also put into the player intent as the full video
     * list.
     */
    public VideoListAdapter(Activity activity, ArrayList<Video> videos) {

        this.activity= activity;
        this.videos = videos;

    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.single_item_current_af_video, viewGroup, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder viewHolder, int i) {

            final Video video = videos.get(i);
            viewHolder.bind(video,i);

    }


    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView authorText;
        public TextView subtitleText;
        public ImageView thumbnail;
        public LinearLayout itemLayout;
        public TextView durationText;

        public VideoViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.ibt_single_sub_vd_tv_title);
            subtitleText = view.findViewById(R.id.tv_subttile);
            thumbnail = view.findViewById(R.id.ibt_single_sub_vd_iv);
            itemLayout =  view.findViewById(R.id.rl_video);
            durationText = view.findViewById(R.id.tv_video_time);
        }

        public void bind(final Video video, int position) {

            titleText.setText(video.getTitle());
            // Playtime must be numeric seconds text, or parseFloat throws. For example, "125"
            // shows "00:02:05".
            durationText.setText(formatDuration(Float.parseFloat(video.getPlaytime())));
            // Glide is tied to the activity lifecycle and shows the landscape placeholder both
            // while loading and when loading fails.
            Glide.with(activity)
                    .load(video.getThumbnail_url())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.landscape_placeholder)
                            .error(R.mipmap.landscape_placeholder))
                    .into(thumbnail);



           itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent ;

                    // Stored before any branch, so onSuccess can read this video's token once the
                    // link arrives.
                    VideoListAdapter.this.video=video;

                    // Type "4" only opens the player when live_status is "1" or "2". A null or any
                    // other value ignores the tap silently.
                    if (video.getVideo_type().equals("4"))
                    {


                        if (video.getLive_status()==null){
                            return;
                        }

                        if (!video.getLive_status().equals("1")&&!video.getLive_status().equals("2")) {
                            return;
                        }

                         intent = new Intent(activity, LiveStreamingYoutubeLandscape.class);
                         // The player gets the whole list, plus the tapped item under "data".
                         intent.putExtra("video_list",videos);
                         intent.putExtra("data",video);
                        intent.putExtra("type","video");


                    }else  if (video.getVideo_type().equals("5")) {


                        // Type "5" needs is_live to be "1". A null value is ignored silently, and
                        // other values show a toast.
                        if (video.getIs_live() == null)
                            return;

                        if (!video.getIs_live().equals("1")){
                            Toast.makeText(activity, "Live Streaming not yet started", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // a non-null result means the url was rejected
                        if (AppUtils2.getYoutubeId(video.getFile_url())!=null){
                            Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                            return;

                        }

                        // The url is stored before the request because createRequest reads it when
                        // the request is built.
                        video_url= video.getFile_url();
                        // The endpoint url doubles as the request code. The reply is handled in
                        // onSuccess, so this click ends here.
                        new ApiRequest(VideoListAdapter.this, activity).sendRequest("https://app.example/index.php/api/fanwall/fan_wall/on_request_create_video_link","",true);
                        video_url= video.getFile_url();
                        return;

                    }else if (video.getVideo_type().equals("1") || video.getVideo_type().equals("2") || video.getVideo_type().equals("2")){

                        intent = new Intent(activity, LiveStreamingYoutubeLandscape.class);
                        intent.putExtra("video_list",videos);
                        intent.putExtra("data",video);
                        intent.putExtra("type","video");

                    }else if (video.getVideo_type().equals("0"))
                    {
                          // For type "0", is_vod "0" plays the file url straight away, and any
                          // other value goes through the signed-link request. getIs_vod must not
                          // be null.
                          if (video.getIs_vod().equals("0")){
                              AppUtils2.playVideo(activity,video.getFile_url(),"stream");
                              return;
                          }


                          video_url= video.getFile_url();
                        new ApiRequest(VideoListAdapter.this, activity).sendRequest("https://app.example/index.php/api/fanwall/fan_wall/on_request_create_video_link","",true);
                        video_url= video.getFile_url();
                        return;

                    }else
                    {
                        // Unknown types do nothing. getVideo_type must not be null, since equals
                        // is called on it.
                        return;
                    }

                   // Reached only from the type "4" and "1"/"2" branches, which are the only ones
                   // that assign intent.
                   activity.startActivity(intent);


                }
            });
        }


    }

    /**
     * Same conversion as the quiz list. 90 seconds gives min 1 and sec 30, printing "00:01:30".
     * 7322 gives 122 min, printing "02:02:02".
     */
    public String formatDuration(float duration) {
        String dur = "";
        float sec = duration % 60;
        float min = duration / 60;
        min = (float) Math.floor(min);
        if (min >= 60) {
            int hrs = Math.round((int) min / 60);
            min = min % 60;
            if (hrs >= 24)
            {
                int dys = Math.round(hrs/24);
                hrs = hrs % 24;
                dur = String.format("%d days %02d:%02d:%02d", dys, hrs, (int)min, Math.round(sec));
            } else dur = String.format("%02d:%02d:%02d", hrs, (int)min,  Math.round(sec));
        } else {
            dur = String.format("00:%02d:%02d", (int)min, Math.round(sec));
        }
        return dur;
    }

    @Override
    public Builders.Any.B createRequest(String requestCode) {
        Builders.Any.B builder;
        switch (requestCode) {
            case "https://app.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                builder = (Builders.Any.B) Ion.with(activity)
                        .load("https://app.example/index.php/api/fanwall/fan_wall/on_request_create_video_link")
                        .setBodyParameter("name", video_url);
                return builder;
        }
        return null;
    }

    @Override
    public void onSuccess(JSONObject response, String requestType, String message) throws JSONException {
        Gson parser= new Gson();
        switch (requestType) {
            case "https://app.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":

                try {
                    activity.getLocalClassName();
                    response.toString();
                    if (response.optString("status").equals("true")) {
                        String livevideo= response.optJSONObject("data").optString("link");
                        String cloud= response.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                        String cloudFront= response.optJSONObject("data").optString("CloudFront-Signature");
                        String cloudExpire= response.optJSONObject("data").optString("CloudFront-Expires");

                        CloudFrontCookies cloudFrontCookies =  new CloudFrontCookies();
                        cloudFrontCookies.setKeyPairId(cloud);
                        cloudFrontCookies.setSignature(cloudFront);
                        cloudFrontCookies.setExpires(cloudExpire);

                        // The link is resolved with a key and a secret, both derived from the
                        // stored video's token, and then played together with that video.
                        livevideo = UrlSigner.resolveLink(livevideo, UrlSigner.keyFromToken(video.getToken()), UrlSigner.secretFromToken(video.getToken()));
                        AppUtils2.playVideo(activity, livevideo,video,"stream");

                    } else {
                        // getString throws if "message" is absent, and the catch below absorbs it.
                        onError(response.getString("message"),requestType,"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }

    }
    @Override
    public void onError(String message, String requestType, String extra) {

    }
}

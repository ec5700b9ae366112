/*
 * Shows a list of Video items in a RecyclerView, with an optional trailing loader row, and turns a
 * tap on an item into playback. The tap handler branches on the item's type code: some codes open
 * LiveStreamingYoutube with the whole list, and others either play the file url directly or first
 * post it to a link-creation endpoint through ApiRequest. For that request the adapter is its own
 * ApiCallback: createRequest builds the Ion request from video_url, and onSuccess signs the
 * returned link with the token of the item held in the video field. The tap handler therefore sets
 * video and video_url before the request is sent.
 */
package app.current.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.video.Activity.LiveStreamingYoutube;

import app.common.CommonUtils;
import app.course.holder.cookies.CloudFrontCookies;
import app.network.endpoints.ApiRequest;
import app.ui.util.AppUtils2;
import app.ui.util.UrlSigner;

import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders.Any.B;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdapter extends RecyclerView.Adapter<PositionViewHolder> implements ApiRequest.ApiCallback
{

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; these are
     * the only two it produces.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    /**
     * While true, the last list position is the placeholder added by showLoader, and it is drawn
     * as a progress row.
     */
    private boolean isLoaderVisible = false;
    public Activity activity;

    /**
     * Sent as the name body parameter of the link request; it is assigned from the tapped item's
     * file url before each send.
     */
    private String video_url = "";
    public ArrayList<Video> videos;

    public ArrayList<Courselist> courses;
    public ArrayList<StreamResponse> streamList;
    public ArrayList<?> genericList;
    /**
     * Item from the most recent tap; onSuccess reads its token to sign the returned link, so a
     * response that arrives after a later tap uses the later item.
     */
    private Video video;

    /**
     * Keeps the caller's list reference, so additions made here and in the caller act on the same
     * list.
     */
    public VideoAdapter(Activity activity, ArrayList<Video> videos)
    {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String url)
    {
        // Only the link endpoint yields a request, carrying video_url as the name form field; any
        // other url gives null.
        switch (url)
        {
            case "https://backend.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                return (com.koushikdutta.ion.builder.Builders.Any.B) Ion.with(activity).load("https://backend.example/index.php/api/fanwall/fan_wall/on_request_create_video_link").setBodyParameter("name"
                        , video_url);
            default:
                return null;
        }
    }

    @Override
    public void onSuccess(JSONObject object, String requestURL, String mySessionId) throws JSONException
    {
        Gson gson = new com.google.gson.Gson();

        switch (requestURL)
        {
            case "https://backend.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                try
                {
                    String message = "";
                    activity.getLocalClassName();
                    String mResponse = object.toString();
                    String status = object.optString("status");
                    // Status is compared with the string "true"; a missing status fails the check
                    // and takes the error branch.
                    if (status.equals("true"))
                    {
                        // The link and the three CloudFront values all come from the data object;
                        // if that object is absent, the resulting exception is caught and printed
                        // below.
                        String link = object.optJSONObject("data").optString("link");
                        String keypair = object.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                        String signature = object.optJSONObject("data").optString("CloudFront-Signature");
                        String expires = object.optJSONObject("data").optString("CloudFront-Expires");
                        CloudFrontCookies cookies = new CloudFrontCookies();
                        cookies.setKeyPairId(keypair);
                        cookies.setSignature(signature);
                        cookies.setExpires(expires);

                        // The playable url is the returned link, signed with a key and a secret
                        // that are both taken from the tapped item's token.
                        String signedUrl = UrlSigner.buildUrl(
                                link,
                                UrlSigner.keyFromToken(video.getToken()),
                                UrlSigner.secretFromToken(video.getToken()));
                        AppUtils2.playVideo(activity, signedUrl, video, "stream");
                    }
                    else
                    {
                        // getString throws when the response has no message, and the catch below
                        // prints that exception instead of reaching onError.
                        message = object.getString("message");
                        onError(message, requestURL, "");
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onError(String message, String requestURL, String mySessionID)
    {
    }

    // Helpers
    public void addVideos(ArrayList<Video> videos)
    {
        // Appends to the shared list and redraws every row; if a loader placeholder is still at
        // the end it stays ahead of the new items, so removeLoader needs to run first.
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    public void showLoader()
    {
        // The placeholder is an empty Video appended to the data list itself, so getItemCount
        // includes it and the loader row is the last position.
        isLoaderVisible = true;
        videos.add(new Video());
        notifyItemInserted(videos.size() - 1);
    }

    public void clearVideos()
    {
        // Clears the shared list but leaves isLoaderVisible as it was.
        videos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        if (isLoaderVisible)
        {
            // Example: with 6 entries including the placeholder, position 5 is the loader and
            // positions 0 to 4 are normal rows.
            return position == videos.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
        } else
        {
            return VIEW_TYPE_NORMAL;
        }
    }

    /**
     * Turns a duration in seconds into a clock string. Seconds are rounded from the remainder
     * modulo 60, and minutes are truncated from the full duration. For example, 3725 gives 1 hour, 2
     * minutes and 5 seconds, shown as "01:02:05"; 90 gives 1 minute and 30 seconds, shown as
     * "00:01:30". Days are added only from 24 hours up.
     */
    public String formatDuration(float duration)
    {
        float precise_seconds = duration % 60;
        int second = Math.round(precise_seconds);
        int minutes = (int) (duration / 60);
        int hours;
        if (minutes >= 60)
        {
            // Integer division already truncates: 125 minutes give 2 hours and 5 minutes.
            hours = Math.round(minutes / 60);
            minutes = minutes % 60;
        } else
        {
            hours = 0;
        }

        int days;
        if (hours >= 24)
        {
            // Likewise 50 hours give 2 days and 2 hours, so 180000 seconds print as "2 days
            // 02:00:00".
            days = Math.round(hours / 24);
            hours = hours % 24;
        } else
        {
            days = 0;
        }

        if (days > 0)
        {
            return String.format("%d days %02d:%02d:%02d", days, hours, minutes, second);
        } else if (hours > 0)
        {
            return String.format("%02d:%02d:%02d", hours, minutes, second);
        } else
        {
            // Below one hour the hour field is a fixed 00; for example, 59 seconds give
            // "00:00:59".
            return String.format("00:%02d:%02d", minutes, second);
        }
    }

    public Video getVideo(int position)
    {
        return videos.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull PositionViewHolder holder, final int position)
    {
        // Binding is delegated to the holder's setPosition, which VideoViewHolder overrides to
        // look up and draw its item.
        holder.setPosition(position);
    }

    @NonNull
    @Override
    public PositionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view;
        switch (viewType)
        {
            case VIEW_TYPE_NORMAL:
                view = CommonUtils.inflate(parent, R.layout.single_item_current_af_video, parent, false);
                return new VideoAdapter.VideoViewHolder(view);
            case VIEW_TYPE_LOADING:
                view = CommonUtils.inflate(parent, R.layout.recycler_progress, parent, false);
                return new VideoAdapter.LoadingViewHolder(view);
            default:
                // getItemViewType produces only the two handled codes, so this adapter's own view
                // types never reach this branch.
                return null;
        }
    }

    public void removeLoader()
    {
        // Call only after showLoader: it removes the last entry whatever that entry holds, and on
        // an empty list getVideo(-1) throws IndexOutOfBoundsException.
        isLoaderVisible = false;
        int position = videos.size() - 1;
        Video item = getVideo(position);
        if (item != null)
        {
            videos.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Holder for the progress row; it draws nothing from the data.
     */
    public class LoadingViewHolder extends PositionViewHolder
    {
        public LoadingViewHolder(@NonNull View view)
        {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindContent()
        {

        }
    }

    /**
     * Holder for a normal row; it binds the title, duration and thumbnail and installs the tap
     * handler.
     */
    public class VideoViewHolder extends PositionViewHolder
    {
        public TextView titleText, timeText, subtitleText;
        public TextView labelText;
        public ImageView thumbnail;
        public LinearLayout container;

        public VideoViewHolder(@NonNull View itemView)
        {
            super(itemView);
            titleText =  itemView.findViewById(R.id.ibt_single_sub_vd_tv_title);
            subtitleText = itemView.findViewById(R.id.tv_subttile);
            thumbnail = itemView.findViewById(R.id.ibt_single_sub_vd_iv);
            container =  itemView.findViewById(R.id.rl_video);
            timeText = itemView.findViewById(R.id.tv_video_time);

        }

        @Override
        public void bindContent()
        {

        }

        /**
         * Reads the item at the bound position from the adapter's list; loader placeholders never
         * reach here because they get a LoadingViewHolder.
         */
        @Override
        public void setPosition(int position)
        {
            super.setPosition(position);
            Video video = videos.get(position);
            bindVideo(video, position);
        }

        public void bindVideo(Video video,int position)
        {
            titleText.setText(video.getTitle());

            // Playtime is parsed as a float number of seconds; a non-numeric or null value makes
            // Float.parseFloat throw during binding.
            timeText.setText(formatDuration(Float.parseFloat(video.getPlaytime())));

            // The same placeholder image is shown while loading and when the thumbnail fails to
            // load.
            com.bumptech.glide.Glide.with(activity)
                    .load(video.getThumbnail_url())
                    .apply(CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder).error(R.mipmap.landscape_placeholder))
                    .into(thumbnail);

            // The handler captures this bind's position and item; each rebind installs a new
            // handler.
            container.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    // Remember the clicked item; the link request response uses its token
                    VideoAdapter.this.video = videos.get(position);
                    // Type codes are compared as strings in the order 4, 5, 1, 2, 0; any other
                    // code does nothing.
                    if (video.getVideo_type().equals("4"))
                    {
                        // Live items without a status are ignored; status 0 shows a toast, 1 or 2
                        // opens the player, and other values do nothing.
                        if (video.getLive_status() == null)
                        {
                            return;
                        }
                        if (video.getLive_status().equals("0"))
                        {
                            Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                        }
                        else if (video.getLive_status().equals("1") || video.getLive_status().equals("2"))
                        {
                            Intent intent = new Intent(activity, LiveStreamingYoutube.class);
                            // The player receives the full list, the tapped item and the type
                            // string video.
                            intent.putExtra("video_list", videos);
                            intent.putExtra("data", video);
                            intent.putExtra("type", "video");
                            activity.startActivity(intent);
                        }
                    }
                    else if (video.getVideo_type().equals("5"))
                    {
                        // A null is_live value is ignored; any value other than "1" only shows a
                        // toast.
                        if (video.getIs_live() == null)
                        {
                            return;
                        }
                        if (!video.getIs_live().equals("1"))
                        {
                            Toast.makeText(activity, "Live Streaming not yet started", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // A null result lets the link request go ahead, anything else marks the url as invalid
                            String url = AppUtils2.getYoutubeId(video.getFile_url());
                            if (url == null)
                            {
                                // createRequest reads video_url to build the request body, so it
                                // is set before sendRequest; the response is handled in onSuccess.
                                video_url = video.getFile_url();
                                ApiRequest apiRequest = new ApiRequest(VideoAdapter.this, activity);
                                apiRequest.sendRequest("https://backend.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                                video_url = video.getFile_url();
                            }
                            else
                            {
                                Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    else if (video.getVideo_type().equals("1"))
                    {
                        // Types 1 and 2 open the same player as a running live item, with the same
                        // extras.
                        Intent intent = new Intent(activity, LiveStreamingYoutube.class);
                        intent.putExtra("video_list", videos);
                        intent.putExtra("data", video);
                        intent.putExtra("type", "video");
                        activity.startActivity(intent);
                    }
                    else if (video.getVideo_type().equals("2"))
                    {
                        Intent intent = new Intent(activity, LiveStreamingYoutube.class);
                        intent.putExtra("video_list", videos);
                        intent.putExtra("data", video);
                        intent.putExtra("type", "video");
                        activity.startActivity(intent);
                    }
                    else if (video.getVideo_type().equals("2"))
                    {
                        Intent intent = new Intent(activity, LiveStreamingYoutube.class);
                        intent.putExtra("video_list", videos);
                        intent.putExtra("data", video);
                        intent.putExtra("type", "video");
                        activity.startActivity(intent);
                    }
                    else if (video.getVideo_type().equals("0"))
                    {
                        // An is_vod of "0" plays the stored file url as it is; any other value
                        // goes through the link endpoint, and onSuccess then plays the signed
                        // link.
                        if (video.getIs_vod().equals("0"))
                        {
                            AppUtils2.playVideo(activity, video.getFile_url(), "stream");
                        }
                        else
                        {
                            video_url = video.getFile_url();
                            ApiRequest apiRequest = new ApiRequest(VideoAdapter.this, activity);
                            apiRequest.sendRequest("https://backend.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                            video_url = video.getFile_url();
                        }
                    }
                }
            });

        }

    }

}

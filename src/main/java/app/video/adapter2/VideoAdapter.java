/*
 * Binds a list of Video records into RecyclerView rows that show title, description, view count
 * and thumbnail, and lets the user play, share or download PDF notes for each one. A thumbnail tap
 * stores the chosen video's id, URL and model in adapter fields and then sends requests through
 * ApiRequest. ApiRequest calls back createRequest, which builds each request from those fields,
 * and onSuccess, which handles the replies. PDF downloads are handed to DownloadManager: a
 * background thread polls it to drive a progress dialog, while a broadcast receiver, registered
 * only while a download is pending, reacts to the completion broadcast. Sharing builds a short
 * Firebase Dynamic Link and passes plain and HTML text to AppUtils2.shareContent.
 */
package app.video.adapter2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.video.Activity.YouTubeCustomized;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.makeramen.roundedimageview.RoundedImageView;

import app.common.CommonUtils;
import com.bumptech.glide.Glide;
import app.course.holder.LoadingDialog;
import app.course.holder.cookies.CloudFrontCookies;
import app.network.endpoints.ApiRequest;
import app.ui.util.AppUtils2;
import app.ui.util.UrlSigner;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders.Any.B;
import com.koushikdutta.ion.builder.Builders.Any.F;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is also its own ApiRequest.ApiCallback. Every request it sends is built by
 * createRequest and answered by onSuccess or onError on this same instance, so those callbacks
 * depend on fields set just before the request went out.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> implements ApiRequest.ApiCallback {



    public Activity activity;
    public ArrayList<Video> videos;
    public ArrayList<?> pendingItems;
    public ArrayList<StreamResponse> streamResponses;
    public ArrayList<Courselist> courses;


    /**
     * Shared by every row. Each bind and each download click overwrites it, so it only holds the
     * path most recently computed.
     */
    public File pdfFile;
    /**
     * Created anew by each downloadPdf call. The polling thread and onDownloadComplete both
     * dismiss whichever dialog this field holds at that moment.
     */
    public ProgressDialog progressDialog;
    /**
     * Written by the polling thread when the request is enqueued, and read by onDownloadComplete
     * on the main thread. It holds only the latest enqueue, so completion broadcasts from earlier
     * downloads are ignored.
     */
    public long downloadId;
    /**
     * video_url, video_id and video are set by the thumbnail click before a request is sent.
     * createRequest and onSuccess read them later, so they must be assigned first.
     */
    private String video_url = "";
    private String video_id = "";
    private Video video;
    private String Auther_id = "";
    private String video_tool_title = "";
    /**
     * Tracks whether onDownloadComplete is currently registered. It keeps downloadPdf from
     * registering the receiver twice and lets the receiver clear it after unregistering itself.
     */
    private boolean receiverRegistered = false;

    public VideoAdapter(Activity activity, ArrayList<Video> videos,String auther_id,String video_tool_title) {
        this.activity = activity;
        this.videos = videos;
        this.Auther_id = auther_id;
        this.video_tool_title = video_tool_title;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the viewType.
        View adapter_view = LayoutInflater.from(activity).inflate(R.layout.single_item_current_af_video_view_all, parent, false);
        VideoViewHolder holder = new VideoViewHolder(adapter_view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, final int position) {
        final Video videoModel = videos.get(position);
        // The row position at bind time is passed along and captured by the click listeners for
        // sharing and for videos.get.
        holder.bind(videoModel, position);

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Unregisters itself and dismisses the progress dialog only when the broadcast's id equals
     * downloadId. A missing extra reads as -1.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Fetching the download id received with the broadcast
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            //Checking if the received broadcast is for our enqueued download by matching download id
            if (downloadId == id) {
                Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                activity.unregisterReceiver(this);
                receiverRegistered = false;
            }
        }
    };


    /**
     * Holds the row views and wires per-row click handling. As an inner class it reads and writes
     * the adapter's shared fields directly.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {


        public TextView durationView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView viewsView;
        public RoundedImageView thumbnailView;
        public RelativeLayout videoLayout;
        public LinearLayout shareLayout;
        public RelativeLayout downloadLayout;
        public View dividerView;

        public VideoViewHolder(View itemView) {

            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            viewsView = itemView.findViewById(R.id.tv_view);
            thumbnailView = itemView.findViewById(R.id.round_video_img);
            videoLayout = itemView.findViewById(R.id.rl_video);
            shareLayout = itemView.findViewById(R.id.ll_share);
            dividerView = itemView.findViewById(R.id.view1);
            downloadLayout = itemView.findViewById(R.id.rl_download_pdf);

            // Each new holder creates a LoadingDialog and assigns it to the adapter's
            // loadingDialog field. The field therefore refers to the dialog made by the most
            // recently created holder.
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setCancelable(false);


        }


        public void bind(final Video video, final int position) {


            titleView.setText(video.getVideo_title());
            subtitleView.setText(video.getVideo_desc());

            // The download button shows only when the video has a non-empty PDF URL and no file
            // yet exists at the path below. That path is id plus title plus .pdf in the app's
            // external "video" directory, the same name downloadPdf writes to.
            if (!video.getPdf_notes().equalsIgnoreCase("")) {
                pdfFile = new File(activity.getExternalFilesDir("video"), video.getId() + video.getVideo_title() + ".pdf");
                if (!pdfFile.exists()) {
                    downloadLayout.setVisibility(View.VISIBLE);
                } else {
                    downloadLayout.setVisibility(View.GONE);
                }
            } else {
                downloadLayout.setVisibility(View.GONE);
            }

            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pdfFile = new File(activity.getExternalFilesDir("video"), video.getVideo_title() + ".pdf");
                    // A download starts only if the file is absent and a PDF URL exists; otherwise
                    // a toast explains why nothing happens.
                    if (!pdfFile.exists()) {
                        if (!video.getPdf_notes().equalsIgnoreCase("")) {
                            // The "video" directory argument makes downloadPdf save under the same
                            // external files folder checked during bind.
                            outerAdapter().downloadPdf(outerAdapter().activity, video, "video", downloadLayout);

                        } else {
                            Toast.makeText(activity, "No Url Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "File Already Exists", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the adapter-level author id and tool title to shareVideo with this
                    // row's position, which ends up in the shared link's query.
                    shareVideo(video.getId(), activity, position, Auther_id, video_tool_title);
                }
            });


            if (video.getViews() != null) {
                // Only the exact counts "1" and "0" use the singular label; for example "2" shows
                // "2 Views".
                if (video.getViews().equalsIgnoreCase("1") || video.getViews().equalsIgnoreCase("0")) {
                    viewsView.setText(video.getViews() + " View");
                } else {
                    viewsView.setText(video.getViews() + " Views");
                }
            }
            // The same placeholder image is shown while loading and when loading fails.
            Glide.with(activity)
                    .load(video.getThumbnail_url())
                    .apply(CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder)
                            .error(R.mipmap.landscape_placeholder))
                    .into(thumbnailView);

            thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These fields are assigned before any sendRequest call because createRequest
                    // reads video_id and video_url to fill the request bodies, and onSuccess reads
                    // video for its token.
                    video_id = video.getId();
                    VideoAdapter.this.video = videos.get(position);
                    ApiRequest request = new ApiRequest(VideoAdapter.this, activity);
                    // The view counter is requested on every tap, before the video type is
                    // examined, so even types with no playback branch are counted.
                    request.sendRequest("https://application.demolearn.example/index.php/api/video/video_channel/add_video_counter", "", false);
                    // Type "4", like types "1" and "2" below, opens YouTubeCustomized with the id
                    // that AppUtils2.getYoutubeId extracts from the URL.
                    if (video.getVideo_type().equals("4")) {
                        video_url = video.getUrl();
                        Intent intent = new Intent(activity, YouTubeCustomized.class);
                        intent.putExtra("video_id", AppUtils2.getYoutubeId(video_url));
                        activity.startActivity(intent);
                    } else if (video.getVideo_type().equals("5")) {
                        if (video.getIs_live() != null) {
                            if (!video.getIs_live().equals("1")) {
                                Toast.makeText(activity, "Live Streaming not yet started", Toast.LENGTH_SHORT).show();
                            } else if (AppUtils2.getYoutubeId(video.getURL()) == null) {
                                video_url = video.getUrl();
                                // video_url must already hold the URL here, because createRequest
                                // sends it as the "name" body parameter of this request.
                                request.sendRequest("https://application.demolearn.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                                video_url = video.getUrl();
                            } else {
                                Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (video.getVideo_type().equals("1") || video.getVideo_type().equals("2") || video.getVideo_type().equals("2")) {
                        video_url = video.getUrl();
                        Intent intent = new Intent(activity, YouTubeCustomized.class);
                        intent.putExtra("video_id", AppUtils2.getYoutubeId(video_url));
                        activity.startActivity(intent);
                    } else if (video.getVideo_type().equals("0")) {
                        // Type "0" plays the stored URL directly, with no link request.
                        AppUtils2.playVideo(activity, video.getUrl(), "stream");
                    }


                }


            });
        }


        /**
         * Returns the enclosing adapter, so the click listener can call downloadPdf on it.
         */
        private VideoAdapter outerAdapter() {
            return VideoAdapter.this;
        }

    }


    /**
     * Shows a progress dialog, makes sure the completion receiver is registered, then enqueues the
     * download and polls it on a new thread. The dialog is updated on the UI thread until
     * DownloadManager reports success or failure, or drops the row.
     */
    public void downloadPdf(final Activity activity, final Video pdfVideo, final String directory, final RelativeLayout downloadLayout) {

        progressDialog = new ProgressDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Downloading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_bar_download));

        // Registered while a download is pending; onDownloadComplete unregisters it on completion.
        if (!receiverRegistered) {
            activity.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;
        }

        // If the dialog cannot be shown, the exception is swallowed and the download still
        // proceeds.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.getMessage();
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Uses the same id plus title name that bind checks, so a finished file hides the
                // row's download button on the next bind.
                File pdf = new File(activity.getExternalFilesDir(directory), pdfVideo.getId() + pdfVideo.getVideo_title() + ".pdf");
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfVideo.getPdf_notes()))
                        .setTitle(pdfVideo.getVideo_title())
                        .setDescription("Downloading")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                        .setDestinationUri(Uri.fromFile(pdf))
                        .setAllowedOverMetered(true)
                        .setAllowedOverRoaming(true);

                DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                // enqueue returns at once; the loop below tracks the download by this id.
                downloadId = downloadManager.enqueue(request);

                boolean downloading = true;

                // Poll the download manager and mirror its progress in the dialog until the download ends
                while (downloading) {

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);

                    Cursor cursor = downloadManager.query(query);
                    cursor.moveToFirst();
                    if (cursor.moveToFirst()) {


                        int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // Any other status, such as pending, running or paused, keeps the loop
                        // polling.
                        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                            downloading = false;

                        }

                        // Percent done as a long so bytes*100 cannot overflow int first: 512000
                        // downloaded of 2048000 total gives 51200000/2048000 = 25. While the
                        // server has not yet reported a size, bytes_total can be 0 or -1, and
                        // progress stays 0.
                        final int dl_progress = bytes_total > 0 ? (int) ((bytes_downloaded * 100l) / bytes_total) : 0;
                        if (activity == null) {
                            return;
                        }
                        // Views and dialogs must be touched on the main thread, so each poll posts
                        // the new percentage there. The download button is hidden from the first
                        // poll onward.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                progressDialog.setProgress(dl_progress);
                                downloadLayout.setVisibility(View.GONE);
                            }
                        });

                        // The cursor is closed in both the row and no-row branches.
                        cursor.close();

                    } else {
                        // No row means the download was removed.
                        cursor.close();
                        downloading = false;
                    }

                }
                // Runs once the loop ends, whether by success, failure or a removed row, so the
                // dialog does not stay up.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }
        });
        thread.start();


    }


    /**
     * Splits seconds into parts. 3725.4 gives second round(5.4) = 5, mins 62, hour 1 and mins 2,
     * so "01:02:05". 90000 gives hour 25, so "1 days 01:00:00". 125.6 gives "00:02:06".
     */
    public String formatDuration(float seconds) {
        int second = Math.round(seconds % 60);
        int mins = (int) (seconds / 60);
        if (mins >= 60) {
            int hour = Math.round(mins / 60);
            mins %= 60;
            if (hour >= 24) {
                return String.format("%d days %02d:%02d:%02d", Math.round(hour / 24), hour % 24, mins, second);
            }

            return String.format("%02d:%02d:%02d", hour, mins, second);

        } else {
            return String.format("00:%02d:%02d", mins, second);
        }


    }

    /**
     * Builds a deep link whose query carries the author id, row position and tool title, and asks
     * Firebase to shorten it under the given domain prefix.
     */
    public void shareVideo(String id, final Activity activity, final int position, String auther_id,String toole_title) {

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("http://www.demolearn.example/?auther_id=" + auther_id + "&pos=" + String.valueOf(position) + "&tool_title=" + toole_title))
                .setDomainUriPrefix("https://share.demolearn.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .buildShortDynamicLink()
                .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        // On success the short link is embedded both as an HTML anchor and as
                        // plain text. On failure the user gets a retry toast.
                        if (task.isSuccessful()) {

                            Uri shortLink = task.getResult().getShortLink();
                            String htmlText = String.format("<p>Let's refer the " + "Current Affair " + " on DemoLearn App." + "<a href=\"%s\">Click Here</a>!</p>", shortLink.toString());
                            String shareText = "Let's refer the " + "Current Affair" + " on DemoLearn App. Click on Link : " + shortLink.toString();

                            AppUtils2.shareContent(activity, "DemoLearn Post Reference", shareText, htmlText);


                        } else {
                            Toast.makeText(activity, "Link could not be generated please try again!", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    public LoadingDialog loadingDialog;

    /**
     * Does nothing if no holder has been created yet.
     */
    public void showLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.show();

    }

    /**
     * Dismisses only a dialog that is showing.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Called by ApiRequest with the URL given to sendRequest. It picks the request shape by exact
     * URL match and returns null for any other URL.
     */
    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String url) {
        com.koushikdutta.ion.builder.Builders.Any.F requestBuilder = null;

        switch (url) {
            // The video-link request posts the current video_url as "name".
            case "https://application.demolearn.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                requestBuilder = Ion.with(activity)
                        .load(url)
                        .setBodyParameter("name", video_url);

                break;
            // The counter request gets a 12000 ms timeout and is passed through
            // CommonUtils.withUserId with the key user_id before video_id is added.
            case "https://application.demolearn.example/index.php/api/video/video_channel/add_video_counter":
                requestBuilder = CommonUtils.withUserId(Ion.with(activity)
                        .load(url)
                        .setTimeout(12000), "user_id")
                        .setBodyParameter("video_id", video_id);

                break;
        }
        return (com.koushikdutta.ion.builder.Builders.Any.B) requestBuilder;
    }

    /**
     * Dispatches on the same URL string that was used to send the request. Each branch treats a
     * status of "true" as success and routes any other status to onError with the server's
     * message.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, String apiType, String message) throws JSONException {
        new com.google.gson.Gson();
        switch (apiType) {
            case "https://application.demolearn.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                try {
                    activity.getLocalClassName();
                    jsonObject.toString();
                    if (jsonObject.optString("status").equals("true")) {
                        // If data is missing, optJSONObject returns null and the chained calls
                        // throw. The catch below prints that exception.
                        String link = jsonObject.optJSONObject("data").optString("link");
                        String _CloudFrontKeyPairId = jsonObject.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                        String _CloudFrontSignature = jsonObject.optJSONObject("data").optString("CloudFront-Signature");
                        String _CloudFrontPolicy = jsonObject.optJSONObject("data").optString("CloudFront-Expires");
                        CloudFrontCookies cloudFrontCookies = new CloudFrontCookies();
                        cloudFrontCookies.setKeyPairId(_CloudFrontKeyPairId);
                        cloudFrontCookies.setSignature(_CloudFrontSignature);
                        cloudFrontCookies.setExpires(_CloudFrontPolicy);
                        // The returned link is signed with a key and secret that UrlSigner derives
                        // from the token of the video stored at tap time. The signed URL is then
                        // played.
                        String signedUrl = UrlSigner.signUrl(link,
                                UrlSigner.keyFromToken(video.getToken()),
                                UrlSigner.secretFromToken(video.getToken()));
                        AppUtils2.playVideo(activity, signedUrl, video, "stream");


                    } else {
                        onError(jsonObject.getString("message"), apiType, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "https://application.demolearn.example/index.php/api/video/video_channel/add_video_counter":
                try {
                    activity.getLocalClassName();
                    jsonObject.toString();
                    // A successful counter update needs no further action.
                    if (jsonObject.optString("status").equals("true")) {
                    } else {
                        onError(jsonObject.getString("message"), apiType, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Receives the server message when onSuccess finds a status other than "true".
     */
    @Override
    public void onError(String message, String apiType, String err) {

    }
}

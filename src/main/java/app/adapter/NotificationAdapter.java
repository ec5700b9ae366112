/*
 * Shows notification and activity entries in a RecyclerView and turns a tap on one into navigation
 * or video playback. onBindViewHolder fills each row from a NotificationResponse, building the
 * description with getNotificationText and the time with formatTime. A tap in the view holder
 * marks an unread entry as viewed, then routes by activity type to a post, a profile, a course
 * screen, a detail screen, or a chain of network calls. That chain uses adapter fields as shared
 * state. The click copies the course, subject, topic, tile and file ids into them, then
 * loadBasicData, loadVideoData, playVideo and loadStreamUrl run in turn, each started from the
 * previous step's async reply.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Common.NotificationDescription;
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.Notification.NotificationActivity;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.NotificationResponse;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.zalvaNo.main.app.video.Activity.LiveStreamingYoutube;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import app.common.CommonUtils;
import app.course.holder.cookies.CloudFrontCookies;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.network.endpoints.ApiRequest;
import app.notification.NotificationFragment;
import app.registration.CommonFragment;
import app.ui.base.BaseSearchActivity;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.UrlSigner;

import me.leolin.shortcutbadger.ShortcutBadger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    public static String sharedTag;

    /**
     * Static, so every adapter instance shares one value; the click handler sets it to "comment"
     * just before it shows a post fragment.
     */
    public static String sharedType = "";

    public static String sharedUnused = "";
    /**
     * Filled by loadBasicData from the reply's data object; its purchase flag decides whether
     * loadVideoData runs.
     */
    public SinglestudyModel studyModel;
    /**
     * Passed as is to CommonFragment.newPostFragment whenever a tap opens a post.
     */
    public PostResponse postResponse;
    /**
     * Videos from the latest loadVideoData reply; playVideo hands the whole list to the player
     * together with the chosen video.
     */
    public ArrayList<Video> VideoList;
    public Activity activity;
    /**
     * Set only by the constructor that takes a CommonFragment; the load-more button reads and
     * calls into it.
     */
    public CommonFragment commonFragment;
    public NotificationActivity notificationActivity;
    /**
     * Held by reference, so the adapter reads the caller's list directly; getItemCount and every
     * bind and tap index into it by adapter position.
     */
    public ArrayList<NotificationResponse> notificationList;
    public NotificationFragment notificationFragment;
    /**
     * courseId through fileType are set together by the tap handler from the notification's extra
     * data before runBasicData, and are read as request parameters by loadBasicData and
     * loadVideoData.
     */
    public String courseId;
    public String tileId;
    public String topicId;
    public String subjectId;
    public String fileId;
    public String fileType;
    /**
     * Request parameter for loadStreamUrl, which reads this field rather than its argument, so
     * playVideo assigns it before the call.
     */
    public String fileUrl = "";

    /**
     * Each of the three constructors stores the activity and the list and records one kind of
     * host; only the host field a constructor sets is available later, e.g. the load-more tap
     * needs commonFragment from this one.
     */
    public NotificationAdapter(ArrayList<NotificationResponse> notificationList,
                               Activity activity,
                               CommonFragment context) {
        this.activity = activity;
        this.commonFragment = context;
        this.notificationList = notificationList;
    }

    public NotificationAdapter(ArrayList<NotificationResponse> notificationList,
                               Activity activity,
                               NotificationFragment context) {
        this.activity = activity;
        this.notificationFragment = context;
        this.notificationList = notificationList;
    }

    public NotificationAdapter(ArrayList<NotificationResponse> notificationList,
                               Activity activity,
                               NotificationActivity context) {
        this.activity = activity;
        // assigns the field to itself; the passed activity is not stored
        this.notificationActivity = notificationActivity;
        this.notificationList = notificationList;
    }

    /**
     * First step of the course-notification chain, so courseId must already be set. With no
     * network it shows a toast and stops; otherwise it asks the server for the course's basic data
     * for the current user.
     */
    private void loadBasicData() {
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }

        WebInterface api = ApiClient.createService(WebInterface.class);
        Call<JsonObject> call = api.getBasicDataFirstfromNotifoication(CommonUtils.getUserId(), courseId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    JsonElement jsonResponse = response.body();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonResponse.toString());

                        Gson jsonParser = new Gson();

                        // The status is compared as the string "true"; any other value, including
                        // a missing field, goes to session handling with the reply's auth_code.
                        if (jsonObject.optString("status").equals("true")) {
                            studyModel = jsonParser.fromJson(jsonObject.optString("data"), SinglestudyModel.class);

                            // Only a course whose purchase flag is "1", in any case, continues to
                            // the video request; otherwise the chain ends with a toast.
                            if (studyModel.getIs_purchased().equalsIgnoreCase("1")) {
                                runVideoData(NotificationAdapter.this);
                            } else {
                                Toast.makeText(activity, "this video is not purchased", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures go to CommonUtils.handleFailure with code 0, the same call all
                // three requests use.
                CommonUtils.handleFailure(t, activity, 0);
            }
        });
    }

    /**
     * Second step: requests the file list for the course, using the ids copied from the tapped
     * notification plus a fixed "3" argument and fileType, then plays the first video returned.
     */
    private void loadVideoData() {
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }

        WebInterface api = ApiClient.createService(WebInterface.class);
        Call<JsonObject> call = api.getDataFirstfromNotifoication(CommonUtils.getUserId(), courseId, "3", fileType, tileId, topicId, subjectId, fileId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {

                    JsonElement jsonResponse = response.body();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonResponse.toString());

                        Gson jsonParser = new Gson();

                        if (jsonObject.optString("status").equals("true")) {

                            jsonParser = new Gson();
                            JSONObject dataObj = jsonObject.getJSONObject("data");

                            // VideoList is created once and cleared before each load, so index 0
                            // is the first video of the current response. The whole list is also
                            // passed to LiveStreamingYoutube.
                            if (VideoList == null) {
                                VideoList = new ArrayList<Video>();
                            } else {
                                VideoList.clear();
                            }
                            for (int i = 0; i < dataObj.optJSONArray("list").length(); i++) {
                                Video video = jsonParser.fromJson(dataObj.optJSONArray("list").get(i).toString(), Video.class);
                                VideoList.add(video);
                            }

                            // An empty list ends the chain silently; otherwise only index 0 is
                            // played.
                            if (VideoList.size() != 0) {
                                runPlayVideo(NotificationAdapter.this, VideoList.get(0));
                            }
                        } else {
                            SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.handleFailure(t, activity, 0);
            }
        });
    }

    /**
     * Chooses how to play by video_type. For example, type "4" with live_status "1" or "2" opens
     * LiveStreamingYoutube, "0" shows a not-started toast, and any other or null status does
     * nothing.
     */
    private void playVideo(Video data) {
        if (data.getVideo_type().equals("4")) {
            if (data.getLive_status() != null) {
                if (data.getLive_status().equals("1") || data.getLive_status().equals("2")) {
                    Intent intent = new Intent(activity, LiveStreamingYoutube.class);
                    intent.putExtra("video_list", VideoList);
                    intent.putExtra("data", data);
                    intent.putExtra("type", "video");
                    activity.startActivity(intent);
                } else if (data.getLive_status().equals("0")) {
                    Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (data.getVideo_type().equals("5")) {

            // For type "5" the stream goes through loadStreamUrl only when is_live is "1" and
            // AppUtils2.getYoutubeId finds no id in the file url. A url with an id shows the
            // invalid-url toast, and a null is_live does nothing.
            if (data.getIs_live() != null) {
                if (data.getIs_live().equals("1")) {
                    if (AppUtils2.getYoutubeId(data.getFile_url()) == null) {
                        fileUrl = data.getFile_url();
                        loadStreamUrl(data);
                        fileUrl = data.getFile_url();
                    } else {
                        Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Live Streaming not yet started", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (data.getVideo_type().equals("1") || data.getVideo_type().equals("2") || data.getVideo_type().equals("2")) {
            Intent intent = new Intent(activity, LiveStreamingYoutube.class);
            intent.putExtra("video_list", VideoList);
            intent.putExtra("data", data);
            intent.putExtra("type", "video");
            activity.startActivity(intent);
        } else if (data.getVideo_type().equals("0")) {
            if (data.getIs_vod().equals("0")) {
                AppUtils2.playVideo(activity, data.getFile_url(), "stream");
            } else {
                // fileUrl has to be assigned before loadStreamUrl, because that request reads the
                // field and not the argument.
                fileUrl = data.getFile_url();
                loadStreamUrl(data);
                fileUrl = data.getFile_url();
            }
        }
    }

    /**
     * Last step for signed playback: asks the server for a link for fileUrl, signs it and starts
     * the player.
     */
    private void loadStreamUrl(Video data) {
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }

        WebInterface api = ApiClient.createService(WebInterface.class);
        Call<JsonObject> call = api.getcreate_linkfromNotifoication(fileUrl);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    JsonElement jsonResponse = response.body();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonResponse.toString());

                        Gson jsonParser = new Gson();
                        if (jsonObject.optString("status").equals("true")) {
                            String fileName = jsonObject.optJSONObject("data").optString("link");
                            String keyId = jsonObject.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                            String signature = jsonObject.optJSONObject("data").optString("CloudFront-Signature");
                            String expires = jsonObject.optJSONObject("data").optString("CloudFront-Expires");
                            String contentType = jsonObject.optJSONObject("data").optString("content_type");
                            final CloudFrontCookies cookies = new CloudFrontCookies();
                            cookies.setKeyPairId(keyId);
                            cookies.setSignature(signature);
                            cookies.setExpires(expires);

                            // The policy and signature come from the video's own token, not from
                            // the reply. UrlSigner.signUrl joins them with the returned link, and
                            // AppUtils2.playVideo plays that url in stream mode with the video
                            // object.
                            String policy = UrlSigner.getPolicy(data.getToken());
                            String sign = UrlSigner.getSignature(data.getToken());
                            String url = UrlSigner.signUrl(fileName, policy, sign);
                            AppUtils2.playVideo(activity, url, data, "stream");

                        } else {
                            SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.handleFailure(t, activity, 0);
            }
        });
    }

    /**
     * These static entry points take the adapter explicitly; the async callbacks and the tap
     * handler pass NotificationAdapter.this to move from one step of the chain to the next.
     */
    public static void runVideoData(NotificationAdapter notificationAdapter) {
        notificationAdapter.loadVideoData();
    }

    public static void runPlayVideo(NotificationAdapter notificationAdapter, Video video) {
        notificationAdapter.playVideo(video);
    }

    public static void runBasicData(NotificationAdapter notificationAdapter) {
        notificationAdapter.loadBasicData();
    }

    /**
     * Picks the row layout by view type: 0 gets the notification row and anything else the
     * load-more row. The holder constructor then wires the views that layout has.
     */
    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout;
        switch (viewType) {
            case 0: {
                layout = R.layout.single_row_notification;
                break;
            }
            default: {
                layout = R.layout.single_row_loadmore;

            }
        }
        View VH = inflater.inflate(layout, parent, false);
        NotificationAdapter.NotificationViewHolder viewHolder = new NotificationAdapter.NotificationViewHolder(VH, activity, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, int i) {
        // Only rows of type 0 are filled, because the load-more row has no entry to show.
        if (getItemViewType(i) == 0) {
            final NotificationResponse data = notificationList.get(i);
            if (data.getActivity_type().equals("notification")) {
                data.getAction_performed_by().setText(data.getAction_performed_by().getText());
            } else {
                // For entries that are not plain notifications, the performer's name is
                // title-cased in the model itself, so the change carries over to later binds.
                data.getAction_performed_by().setName(AppUtils2.toTitleCase(data.getAction_performed_by().getName()));
            }

            // A non-empty profile picture is loaded as a bitmap with Ion, with the default image
            // used when loading yields null. Without a picture, a text avatar is built from the
            // name and id, or the default image is shown if no avatar can be made.
            if (!TextUtils.isEmpty(data.getAction_performed_by().getProfile_picture())) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageTextView.setVisibility(View.GONE);
                Ion.with(holder.imageView.getContext()).load(data.getAction_performed_by().getProfile_picture()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (result != null) {
                            holder.imageView.setImageBitmap(result);
                        } else {
                            holder.imageView.setImageResource(R.mipmap.default_pic);
                        }
                    }
                });
            } else {
                com.amulyakhare.textdrawable.TextDrawable mDrawable = AppUtils2.createAvatar(data.getAction_performed_by().getName(), activity, data.getAction_performed_by().getId());
                if (mDrawable != null) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.imageTextView.setVisibility(View.VISIBLE);
                    holder.imageTextView.setImageDrawable(mDrawable);
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageTextView.setVisibility(View.GONE);
                    holder.imageView.setImageResource(R.mipmap.default_pic);
                }
            }
            String activityTitle;
            String activityText;
            // These settings run after the avatar step and override its visibility. Plain
            // notifications and post comment or like entries hide both image views, and every
            // other type shows both. The text passed on is the performer's text, except for
            // comment and like entries, which pass the name for getNotificationText to complete.
            if (data.getActivity_type().equals("notification")) {
                holder.imageView.setVisibility(View.GONE);
                holder.imageTextView.setVisibility(View.GONE);
                activityTitle = data.getAction_performed_by().getTitle();
                activityText = data.getAction_performed_by().getText();
            } else if (data.getActivity_type().equals("post_comment") || data.getActivity_type().equals("post_like")) {
                holder.imageView.setVisibility(View.GONE);
                holder.imageTextView.setVisibility(View.GONE);
                activityTitle = data.getAction_performed_by().getTitle();
                activityText = data.getAction_performed_by().getName();
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageTextView.setVisibility(View.VISIBLE);
                activityTitle = data.getAction_performed_by().getTitle();
                activityText = data.getAction_performed_by().getText();
            }

            String notificationText = getNotificationText(data, data.getActivity_type(), activityText, data.getView_state());

            // The holder is stored as a tag so the tap handler can fetch it back from a view.
            holder.notifyLayout.setTag(holder);
            // Html.fromHtml turns the bold tags added for unread entries into styled text.
            holder.descriptionText.setText(Html.fromHtml(notificationText));

            holder.titleText.setText(activityTitle);

            // The creation time is shown as day, short month and year, then 12-hour time with
            // am/pm, separated by "|".
            String timeStr = formatTime(data.getCreation_time(), "dd MMM,yyyy|hh:mm a").toString();

            holder.timeText.setText(timeStr);
        }
    }

    /**
     * Formats a numeric timestamp string with the given pattern in the default locale and time
     * zone. For example, "1234567890" has 10 digits, so it is read as seconds and becomes
     * 1234567890000 ms, while a 13-digit value is used unchanged. Non-numeric input throws
     * NumberFormatException from Long.parseLong.
     */
    public static String formatTime(String input, String format) {
        Long timestamp;
        // inputs of up to 10 digits are in seconds, longer ones in milliseconds
        if (input.length() <= 10) {
            Long timesS = Long.parseLong(input);
            timestamp = timesS * 1000;
        } else {
            timestamp = Long.parseLong(input);
        }
        Date dateTime = new Date(timestamp);
        return new SimpleDateFormat(format).format(dateTime);
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 0, so onCreateViewHolder picks the notification row for each
        // entry.
        return 0;
    }

    /**
     * Builds the HTML description. Plain notifications use the text as is, and the six activity
     * types append a localized phrase; for example, "post_like" with name "A" gives "A" followed
     * by the liked-your-post string. An unread entry (viewState 0) is wrapped in bold tags, and
     * any other viewState returns it unchanged. An unknown type leaves statusText null.
     */
    public String getNotificationText(NotificationResponse currentItem, String activityType, String text, int viewState) {
        String statusText = null;
        switch (activityType) {
            case "notification":
                statusText = text;
                break;
            case "post_comment":
                statusText = CommonUtils.newBuilder(text).append(activity.getString(R.string.commented_your_post)).toString();
                break;
            case "post_like":

                statusText = CommonUtils.newBuilder(text).append(activity.getString(R.string.liked_your_post)).toString();
                break;
            case "post_tagged_on":
                statusText = CommonUtils.newBuilder(text).append(activity.getString(R.string.tagged_in_post)).toString();
                break;
            case "comment_tagged_on":
                statusText = CommonUtils.newBuilder(text).append(activity.getString(R.string.tagged_in_comment)).toString();
                break;
            case "following":
                statusText = CommonUtils.newBuilder(text).append(activity.getString(R.string.following_you)).toString();
                break;
            case "post_share":
                statusText = CommonUtils.newBuilder(text).append(activity.getString(R.string.shared_your_post)).toString();
                break;
        }
        if (viewState == 0) {
            return CommonUtils.concat("<b>", statusText, "</b>");
        }
        return statusText;
    }

    /**
     * Holds one row's views and handles its tap. It also serves as the ApiRequest callback, so the
     * viewed report can build its request from this row's notification.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder implements ApiRequest.ApiCallback {

        public Button loadMoreButton;
        public Activity activity;
        public TextView descriptionText;
        public TextView titleText;
        public RelativeLayout notifyLayout;
        public ImageView imageView;
        public TextView timeText;
        public ApiRequest apiRequest;
        /**
         * Set on each tap from getAdapterPosition and read later by createRequest, so it must be
         * assigned before sendRequest runs.
         */
        public int position;
        public ImageView imageTextView;

        public NotificationViewHolder(View view, final Activity activity, int viewType) {
            super(view);

            // Type 0 looks up the notification row's views and installs the tap handler; any other
            // type only wires the load-more button.
            if (viewType == 0) {
                this.activity = activity;
                apiRequest = new ApiRequest(this, activity);
                descriptionText = view.findViewById(R.id.descriptionTV);
                titleText = view.findViewById(R.id.tv_title);
                notifyLayout = view.findViewById(R.id.notifyRL);
                timeText = view.findViewById(R.id.timeTV);
                imageView = view.findViewById(R.id.imageIV);
                imageTextView = view.findViewById(R.id.imageIVText);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time rather than bind time, so it matches
                        // the current list even after rows have moved.
                        position = getAdapterPosition();
                        NotificationViewHolder mH = (NotificationViewHolder) v.getTag();
                        final NotificationResponse notificationResponse = outerAdapter().notificationList.get(position);

                        // For an unread entry, the stored notification_count drops by one and the
                        // launcher badge shows the new value. Plain notifications keep view_state
                        // 0 in the model, while other types are marked 1 so later binds draw them
                        // without bold.
                        if (notificationResponse.getView_state() == 0) {
                            int notificationCount = AppPreferences.getInstance().getInt("notification_count");
                            AppPreferences.getInstance().putInt("notification_count", (notificationCount - 1));
                            ShortcutBadger.applyCount(activity.getApplicationContext(), AppPreferences.getInstance().getInt("notification_count"));
                            if (!notificationResponse.getActivity_type().equalsIgnoreCase("notification")) {
                                notificationList.get(position).setView_state(1);
                            }

                            // The description is redrawn with viewState 1 so the bold goes away at
                            // once. Android N and later pass FROM_HTML_MODE_COMPACT, and older
                            // versions use the single-argument fromHtml. The text argument follows
                            // onBindViewHolder: the text for plain notifications and the name
                            // otherwise.
                            if (notificationResponse.getActivity_type().equals("notification")) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    mH.descriptionText.setText(Html.fromHtml(getNotificationText(notificationResponse, notificationResponse.getActivity_type(), notificationResponse.getAction_performed_by().getText(), 1)));
                                } else {
                                    mH.descriptionText.setText(Html.fromHtml(getNotificationText(notificationResponse, notificationResponse.getActivity_type(), notificationResponse.getAction_performed_by().getText(), 1), Html.FROM_HTML_MODE_COMPACT));
                                }
                            } else {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    mH.descriptionText.setText(Html.fromHtml(getNotificationText(notificationResponse, notificationResponse.getActivity_type(), notificationResponse.getAction_performed_by().getName(), 1)));
                                } else {
                                    mH.descriptionText.setText(Html.fromHtml(getNotificationText(notificationResponse, notificationResponse.getActivity_type(), notificationResponse.getAction_performed_by().getName(), 1), Html.FROM_HTML_MODE_COMPACT));
                                }
                            }

                            // Only non-plain types report the view to the server; createRequest
                            // builds the request body from position.
                            if (!notificationResponse.getActivity_type().equalsIgnoreCase("notification")) {
                                apiRequest.sendRequest("https://app.example/index.php/api/notification_genrator/activity_logger/make_activity_viewed", "", false);
                            }
                        }
                        // Routing by type: a tagged comment opens PostActivity on that comment.
                        // Post comments and likes replace the current fragment with the post in
                        // comment mode, which needs the host activity to be a BaseSearchActivity.
                        // Other activity types open the performer's profile.
                        if (notificationResponse.getActivity_type().equals("comment_tagged_on")) {
                            Intent mIntent = new Intent(NotificationAdapter.this.activity, PostActivity.class);
                            mIntent.putExtra("frag_type", "comment");
                            mIntent.putExtra("comment_id", notificationResponse.getComment_id());
                            NotificationAdapter.this.activity.startActivity(mIntent);
                        } else if (notificationResponse.getActivity_type().equals("post_comment") || notificationResponse.getActivity_type().equals("comment_tagged_on") || notificationResponse.getActivity_type().equals("post_like")) {
                            sharedType = "comment";
                            ((BaseSearchActivity) activity).replaceFragment(CommonFragment.newPostFragment(postResponse, "comment", notificationResponse.getPost_id()));
                        } else if (!notificationResponse.getActivity_type().equals("notification")) {
                            AppUtils2.openProfile(outerAdapter().activity, outerAdapter().notificationList.get(position).getAction_performed_by().getId(), false);
                        } else {
                            // Plain notifications with a post id or a course id: with no usable
                            // course id the post is opened. With a course id, the extra ids are
                            // copied into the adapter fields and runBasicData starts the chain
                            // that reads them.
                            if (!notificationResponse.getPost_id().equalsIgnoreCase("") || notificationResponse.getExtra().getCourseId() != null) {
                                if (notificationResponse.getExtra().getCourseId() == null || notificationResponse.getExtra().getCourseId().equalsIgnoreCase("")) {
                                    sharedType = "comment";
                                    ((BaseSearchActivity) activity).replaceFragment(CommonFragment.newPostFragment(postResponse, "comment", notificationResponse.getPost_id()));
                                } else {
                                    courseId = notificationResponse.getExtra().getCourseId();
                                    fileId = notificationResponse.getExtra().getFileId();
                                    subjectId = notificationResponse.getExtra().getSubjectId();
                                    tileId = notificationResponse.getExtra().getTileId();
                                    topicId = notificationResponse.getExtra().getTopicId();
                                    fileType = notificationResponse.getExtra().getFileType();
                                    runBasicData(NotificationAdapter.this);
                                }
                            } else {
                                // Without a post or course link, a "course_section" notification
                                // opens CourseActivity with the url as the course id. Any other
                                // type opens NotificationDescription with the text, title, type,
                                // url, creation time and, when present, the image.
                                String text = notificationResponse.getAction_performed_by().getText();
                                String title = notificationResponse.getAction_performed_by().getTitle();
                                if (notificationResponse.getNotification_type().equalsIgnoreCase("course_section")) {
                                    Intent i1 = new Intent(activity, CourseActivity.class);
                                    i1.putExtra("title", title);
                                    i1.putExtra("frag_type", "single_study");
                                    i1.putExtra("content_type", "course");
                                    i1.putExtra("course_id", notificationResponse.getUrl());
                                    activity.startActivity(i1);
                                } else {
                                    Intent i1 = new Intent(NotificationAdapter.this.activity, NotificationDescription.class);
                                    i1.putExtra("text", text);
                                    i1.putExtra("title", title);
                                    i1.putExtra("noti_type", notificationResponse.getNotification_type());
                                    i1.putExtra("url", notificationResponse.getUrl());
                                    if (notificationResponse.getExtra().getImage() != null) {
                                        i1.putExtra("youtube_image", notificationResponse.getExtra().getImage());
                                    }
                                    i1.putExtra("timing", notificationResponse.getCreation_time());
                                    NotificationAdapter.this.activity.startActivity(i1);
                                }
                            }


                        }
                    }
                });
            } else {
                loadMoreButton = view.findViewById(R.id.loadMoreBtn);
                loadMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id of the last loaded entry becomes the fragment's
                        // notificationLastId before reloadData(false) is called on it.
                        commonFragment.notificationLastId = notificationList.get(notificationList.size() - 1).getId();
                        commonFragment.reloadData(false);
                    }
                });
            }
        }

        @Override
        public Builders.Any.B createRequest(String url) {
            // The url argument is not used; the request goes to a fixed viewed-activity endpoint
            // with a 5000 ms timeout. The user id is added by CommonUtils.withUserId, and the "id"
            // body parameter is the tapped entry's id, taken through position.
            return (Builders.Any.B) CommonUtils.withUserId(Ion.with(activity).load("https://app.example/index.php/api/notification_genrator/activity_logger/make_activity_viewed").setTimeout(5000), "user_id").setBodyParameter("id", notificationList.get(position).getId());
        }

        @Override
        public void onSuccess(JSONObject result, String url, String method) throws JSONException {

        }

        @Override
        public void onError(String statusCode, String message, String url) {
        }


        /**
         * Returns the enclosing adapter, so the holder can reach the adapter's list and activity
         * explicitly rather than its own activity field.
         */
        final NotificationAdapter outerAdapter() {
            return NotificationAdapter.this;
        }
    }
}

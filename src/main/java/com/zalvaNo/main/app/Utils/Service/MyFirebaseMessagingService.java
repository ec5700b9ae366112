/*
 * Receives Firebase Cloud Messaging pushes, turns their JSON into an in-app broadcast plus a
 * system notification, and keeps the device token registered with the server. onMessageReceived
 * parses either the notification body or the data map's "message" entry into a JSONObject and
 * passes it to handleNotification. handleNotification picks a target activity and extras from
 * notification_code and message_target, then hands that Intent to one of three show*Notification
 * methods. Those post on the single CHANNEL_ID channel with a random id and set the launcher badge
 * from the notification_count preference, which several branches increment first. onNewToken
 * stores the new token and, when logged in, posts it to the server with Ion.
 */
package com.zalvaNo.main.app.Utils.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Feeds.Activity.ProfileActivity;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.common.CommonUtils;
import app.ui.util.AppPreferences;
import app.notification2.NotificationHelper;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.builder.Builders.Any.U;
import com.koushikdutta.ion.Ion;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService
        extends FirebaseMessagingService
{
    private final static String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * createNotificationChannel2 registers this id and every builder posts to it, so both must
     * agree; on Android O and later a notification on an unregistered channel is not shown.
     */
    public static final String CHANNEL_ID = "acme-demo";

    /**
     * Holds the last token given to onNewToken, which is the only place that writes it.
     */
    public String token;
    /**
     * Replaced with a fresh NotificationHelper on each showNotification or
     * showNotificationWithImage call, so it only ever refers to the latest one.
     */
    private NotificationHelper notificationUtils;


    public static String getTag() {
        return TAG;
    }

    /**
     * Runs before every notification; recreating a channel with an existing id leaves it in place,
     * and below API 26 there are no channels and the builder ignores the id.
     */
    private void createNotificationChannel2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Blocking HTTP GET on the calling thread. It returns null on an IOException, and decodeStream
     * also yields null when the bytes are not an image, so callers get either a Bitmap or null.
     */
    private Bitmap downloadBitmap(String url) {
        try {
            URL urlConnection = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlConnection
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();

            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            return null;
        }

    }

    /**
     * Every branch below relies on the nested "data" object being present, because messageTarget
     * and url are only assigned inside it. The whole body runs in one try, so any exception ends
     * the method with no notification shown.
     */
    private void handleNotification(JSONObject data) {
        data.toString();
        // The channel must exist before any notify call further down.
        createNotificationChannel2();
        String messasge = "";
        String title = "";

        String mainStream = "";
        String postId = null;
        String userId = null;
        String commentId = null;
        String messageTarget = null;
        String image = null;
        String url = null;

        try {
            // optString returns "" for a missing key, and optInt returns 0 for a missing or
            // non-numeric code, which falls through to the final else branch.
            messasge = data.optString("message");
            title = data.optString("title");
            int notificationCode = data.optInt("notification_code");
            // optJSONObject gives null when "data" is absent or not an object, and this block is
            // then skipped.
            if (data.optJSONObject("data") != null) {


                JSONObject jsonObject = data.getJSONObject("data");

                postId = jsonObject.optString("post_id");
                userId = jsonObject.optString("user_id");
                commentId = jsonObject.optString("comment_id");
                messageTarget = jsonObject.optString("message_target");
                image = jsonObject.optString("image");
                url = jsonObject.optString("url");
                // main_stream is read from the outer object, not from the nested one, though only
                // when the nested object exists.
                mainStream = data.optString("main_stream");


            }

            // With target "url" and a non-empty url, the broadcast text is message and url joined
            // with no separator; for example, message "Read" with url "u" gives "Readu". Any other
            // target broadcasts the message alone.
            if (messageTarget.equalsIgnoreCase("url") && !url.equalsIgnoreCase("") ) {
                    sendBroadcastMessageWithUrl(messasge,url);

            } else {
                sendBroadcastMessage(messasge);
            }


            // The final else below guarantees one of the branches assigns this, so it is never
            // null when a show method is reached.
            Intent resultIntent = null;


            // Codes 401 and 90001 switch on messageTarget. All sub-branches open FeedsActivity and
            // differ only in the extras they attach.
            if (notificationCode == 401 || notificationCode == 90001) {
                if (messageTarget.equalsIgnoreCase("image")) {
                    resultIntent = new Intent(MyFirebaseMessagingService.this, FeedsActivity.class);

                    resultIntent.putExtra("notification_code", notificationCode);
                    resultIntent.putExtra("image", image);
                    resultIntent.putExtra("title", title);
                    resultIntent.putExtra("description", messasge);
                    resultIntent.putExtra("message_target", messageTarget);

                } else if (messageTarget.equalsIgnoreCase("youtube_link")) {
                    resultIntent = new Intent(MyFirebaseMessagingService.this, FeedsActivity.class);

                    resultIntent.putExtra("notification_code", notificationCode);
                    // In this branch the "image" extra carries the payload's url value and the
                    // "url" extra carries its image value.
                    resultIntent.putExtra("image", url);
                    resultIntent.putExtra("url", image);
                    resultIntent.putExtra("description", messasge);
                    resultIntent.putExtra("title", title);
                    resultIntent.putExtra("message_target", messageTarget);
                }else if (messageTarget.equalsIgnoreCase("course_section")) {
                    Course content_data = new Course();
                    content_data.setId(image);
                    resultIntent = new Intent(MyFirebaseMessagingService.this, FeedsActivity.class);

                    resultIntent.putExtra("notification_code", notificationCode);
                    // For course_section the payload's image field holds the course id.
                    resultIntent.putExtra("course_id", image);
                    resultIntent.putExtra("message_target", "course_section");
                    resultIntent.putExtra("content_type", "course");
                    resultIntent.putExtra("title", title);

                }
                else if (messageTarget.equalsIgnoreCase("url")) {
                    resultIntent = new Intent(MyFirebaseMessagingService.this, FeedsActivity.class);

                    resultIntent.putExtra("notification_code", notificationCode);
                    resultIntent.putExtra("title", title);
                    resultIntent.putExtra("description", messasge);
                    resultIntent.putExtra("message_target", messageTarget);
                    resultIntent.putExtra("image", image);
                    resultIntent.putExtra("Noti_frag", "notification");
                } else {
                    // Same preference writes as the outer final else: a flag, the main stream id
                    // and a counter bump that the badge later displays.
                    AppPreferences.getInstance().putString("check_from_firebase", "1");
                    AppPreferences.getInstance().putString("Main_cat_id_for_noti_from_firebase", mainStream);
                    // Read-modify-write of the stored counter. The image, youtube_link,
                    // course_section and url targets above and code 90002 leave it unchanged.
                    AppPreferences.getInstance().putInt("notification_count", AppPreferences.getInstance().getInt("notification_count") + 1);
                    resultIntent = new Intent(MyFirebaseMessagingService.this, FeedsActivity.class);
                    resultIntent.putExtra("notification_code", notificationCode);
                    resultIntent.putExtra("notification_code", notificationCode);
                    resultIntent.putExtra("title", title);
                    resultIntent.putExtra("description", messasge);
                    resultIntent.putExtra("message_target", messageTarget);
                    resultIntent.putExtra("image", image);
                    resultIntent.putExtra("Noti_frag", "notification");

                }
            } else if (notificationCode == 90002) {
                // Requires data.additional_json to be an object. Otherwise this call throws, the
                // catch below ends the method, and no notification is shown.
                JSONObject jsonObject = data.optJSONObject("data").getJSONObject("additional_json");
                String course_id = jsonObject.optString("course_id");
                String file_id = jsonObject.optString("file_id");
                String topic_id = jsonObject.optString("topic_id");
                String tile_id = jsonObject.optString("tile_id");
                // The tile_type extra is filled from the payload key file_type.
                String tile_type = jsonObject.optString("file_type");
                String subject_id = jsonObject.optString("subject_id");
                resultIntent = new Intent(MyFirebaseMessagingService.this, FeedsActivity.class);
                resultIntent.putExtra("notification_code", notificationCode);
                resultIntent.putExtra("course_id", course_id);
                resultIntent.putExtra("file_id", file_id);
                resultIntent.putExtra("topic_id", topic_id);
                resultIntent.putExtra("tile_id", tile_id);
                resultIntent.putExtra("tile_type", tile_type);
                resultIntent.putExtra("subject_id", subject_id);

            } else if (notificationCode == 601) {
                // Code 601 opens PostActivity on its comment fragment, keyed by comment id.
                AppPreferences.getInstance().putInt("notification_count", AppPreferences.getInstance().getInt("notification_count") + 1);
                resultIntent = new Intent(MyFirebaseMessagingService.this, PostActivity.class);
                resultIntent.putExtra("frag_type", "comment");
                resultIntent.putExtra("comment_id", commentId);

            } else if (notificationCode == 701) {
                AppPreferences.getInstance().putInt("notification_count", AppPreferences.getInstance().getInt("notification_count") + 1);
                // Code 701 opens ProfileActivity for the payload's user_id.
                resultIntent = new Intent(MyFirebaseMessagingService.this, ProfileActivity.class);
                resultIntent.putExtra("type", "last");
                resultIntent.putExtra("id", userId);

            } else if (notificationCode == 201 || notificationCode == 101) {
                // Codes 201 and 101 open PostActivity on its comment fragment, keyed by post id.
                AppPreferences.getInstance().putInt("notification_count", AppPreferences.getInstance().getInt("notification_count") + 1);
                resultIntent = new Intent(MyFirebaseMessagingService.this, PostActivity.class);
                resultIntent.putExtra("frag_type", "comment");
                resultIntent.putExtra("post_id", postId);

            } else {
                // Any other code lands here, including 0 from a missing notification_code.
                AppPreferences.getInstance().putString("check_from_firebase", "1");
                AppPreferences.getInstance().putString("Main_cat_id_for_noti_from_firebase", mainStream);
                AppPreferences.getInstance().putInt("notification_count", AppPreferences.getInstance().getInt("notification_count") + 1);
                resultIntent = new Intent(MyFirebaseMessagingService.this, FeedsActivity.class);
                resultIntent.putExtra("notification_code", notificationCode);
                resultIntent.putExtra("Noti_frag", "notification");
            }


            // Which notification style is used depends only on messageTarget, not on the code. For
            // example, a url target with message "Read" and url "u" shows the text "Read  u", with
            // two spaces between them.
            if (messageTarget.equalsIgnoreCase("url")) {
                if(!url.equalsIgnoreCase("")){
                    String msg = messasge + "  " + url;
                    showLinkNotification(msg, title, resultIntent);
                } else {
                    showDefaultNotification(messasge, title, resultIntent);
                }

            } else {
                // Both targets show the payload's image field with empty body text; for
                // youtube_link this is the image value, not the url value put in the extras.
                if (messageTarget.equalsIgnoreCase("image") || messageTarget.equalsIgnoreCase("youtube_link")) {
                    String img = image;
                    showImageNotification("", title, resultIntent, img);
                }else if (messageTarget.equalsIgnoreCase("course_section")) {
                    // The course_section picture comes from data.additional_json.image rather than
                    // from the data object's own image field.
                    String img = data.optJSONObject("data").getJSONObject("additional_json").optString("image");
                    showImageNotification("", title, resultIntent, img);
                }  else {

                    showDefaultNotification(messasge, title, resultIntent);
                }
            }


        } catch (JSONException e) {
            // Both handlers discard the message, so a failure here leaves no trace and shows
            // nothing.
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * The broadcast is limited to this app's package and sent before any notification is built, so
     * listeners and the ringtone fire even if a later step throws.
     */
    private void sendBroadcastMessage(String message) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.setPackage(getPackageName());
        intent.putExtra("message", message);
        sendBroadcast(intent);
        NotificationHelper notificationHelper =
                new NotificationHelper(getApplicationContext());
        //Play default notification sound
        notificationHelper.playDefaultRingtone();
    }

    private void sendBroadcastMessageWithUrl(String message, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.setPackage(getPackageName());
        // Message and url are concatenated without a separator.
        intent.putExtra("message", message + url);
        sendBroadcast(intent);
        NotificationHelper notificationHelper =
                new NotificationHelper(getApplicationContext());
        //Play default notification sound
        notificationHelper.playDefaultRingtone();
    }

    /**
     * Does nothing unless the user is logged in. The request carries device type "1" and the
     * token, and the response is only parsed, never acted on, so success or failure changes no
     * state here.
     */
    private void updateDeviceToken(String token) {
        if (AppPreferences.getInstance().getBoolean("is_user_logged_in")) {

            // The timeout is given in milliseconds, so a request with no answer fails after 10
            // seconds.
            com.koushikdutta.ion.builder.Builders.Any.U modelParams = CommonUtils.withUserId(Ion.with(this).load("https://application.example/index.php/api/user/registration/update_device_info").setTimeout(10000), "user_id");
            modelParams.setBodyParameter("device_type", "1");
            modelParams.setBodyParameter("device_tokken", token);
            modelParams.asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String result) {
                    try {
                        if (e == null && !TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("status").equals("true")) {
                                MyFirebaseMessagingService.getTag();
                                jsonObject.optString("message");
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();

                    }
                }
            });
        }
    }

    /**
     * setFlags replaces any flags already on the intent with NEW_TASK and CLEAR_TASK, then the
     * NotificationHelper in the field builds the notification.
     */
    private void showNotification(Context context, String message, String title, String intentUrl, Intent intent) {

        notificationUtils = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotification(message, title, intentUrl, intent);
    }

    /**
     * Same flag handling as showNotification, then delegates with the image URL as well.
     */
    private void showNotificationWithImage(Context context, String message, String title, String intentUrl, Intent intent, String img) {
        notificationUtils = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationWithImage(message, title, intentUrl, intent, img);
    }

    private void saveToken(String token) {
        // Overwrites the token from any earlier call under the same preference key.
        AppPreferences.getInstance().putString("firebase_token_id", token);
    }


    /**
     * Function to show Default Notification
     *
     * @param messasge message
     */

    public void showDefaultNotification(String messasge, String title, Intent resultIntent) {
        // The large icon is the launcher icon scaled to 120 by 120 pixels.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);
        String Body = messasge;
        // addFlags keeps flags set earlier and adds CLEAR_TOP, so an existing instance of the
        // target activity gets the activities above it cleared.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The random value from 0 to 9999 is both the PendingIntent request code and the
        // notification id, so each message normally gets its own entry; a repeated value replaces
        // the earlier notification.
        int m = new Random().nextInt(10000);
        // ONE_SHOT lets the tap fire only once, and IMMUTABLE satisfies the mutability flag that
        // Android 12 and later require.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, m, resultIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 120, 120, false))
                .setContentTitle(title)
                .setContentText(Html.fromHtml(Body))
                .setStyle(new androidx.core.app.NotificationCompat.BigTextStyle().bigText(Html.fromHtml(Body)))
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setVibrate(new long[]{500, 500, 500, 500, 500})
                .setContentIntent(resultPendingIntent);

        NotificationManager notificationmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The badge is set from the stored counter before notify, using whatever value the branch
        // in handleNotification left.
        me.leolin.shortcutbadger.ShortcutBadger.applyCount(getApplicationContext(), AppPreferences.getInstance().getInt("notification_count"));
        notificationmanager.notify(m, builder.build());
    }

    /**
     * Function to show Image Notification
     *
     * @param messasge message
     * @param imgurl   image url
     */
    public void showImageNotification(String messasge, String title, Intent resultIntent, String imgurl) {
        // Unlike the other two builders, this one sets no explicit sound.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code and notification id share one random value, as in showDefaultNotification.
        int m = new Random().nextInt(10000);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, m, resultIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(title)
                .setContentText(Html.fromHtml(messasge))
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 120, 120, false))
                .setStyle(new androidx.core.app.NotificationCompat.BigPictureStyle().bigPicture(downloadBitmap(imgurl)).bigLargeIcon(null))
                .setAutoCancel(true)
                .setVibrate(new long[]{500, 500, 500, 500, 500})
                .setContentIntent(resultPendingIntent);
        NotificationManager notificationmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        me.leolin.shortcutbadger.ShortcutBadger.applyCount(getApplicationContext(), AppPreferences.getInstance().getInt("notification_count"));
        notificationmanager.notify(m, builder.build());

    }

    /**
     * Function to show Link Notification
     *
     * @param messasge message
     */
    public void showLinkNotification(String messasge, String title, Intent resultIntent) {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);
        String Body = messasge;

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int m = new Random().nextInt(10000);
        // UPDATE_CURRENT, not ONE_SHOT, so the tap can fire more than once, and a matching
        // existing PendingIntent gets these extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, m, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 120, 120, false))
                .setContentTitle(title)
                .setContentText(Html.fromHtml(Body))
                .setStyle(new androidx.core.app.NotificationCompat.BigTextStyle().bigText(Html.fromHtml(Body)))
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setVibrate(new long[]{500, 500, 500, 500, 500})
                .setContentIntent(resultPendingIntent);
        NotificationManager notificationmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Badge count comes from the same preference counter as the other two builders.
        me.leolin.shortcutbadger.ShortcutBadger.applyCount(getApplicationContext(), AppPreferences.getInstance().getInt("notification_count"));
        notificationmanager.notify(m, builder.build());

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Guard so the getters below are never called on null.
        if (remoteMessage == null) return;
        // A notification payload's body must itself be JSON; otherwise the exception is printed
        // and this part is skipped. The data payload is still checked afterwards, so a message
        // carrying both can produce two notifications.
        if (remoteMessage.getNotification() != null) {
          try {
              JSONObject payload = new JSONObject(remoteMessage.getNotification().getBody());
              payload.toString();
              handleNotification(payload);

          } catch (JSONException e) {
              e.printStackTrace();
         }
          }
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            remoteMessage.getData().toString();
            try {
                Intent resultIntent = null;
                // Messages with both "message" and "type" keys are shown only for a logged-in user
                // whose notifications are not blocked.
                if (remoteMessage.getData().containsKey("message") && remoteMessage.getData().containsKey("type")) {
                    JSONObject jsonObject = new JSONObject(remoteMessage.getData().get("message").toString());
                    if (AppPreferences.getInstance().getBoolean("is_user_logged_in")) {
                        if (!AppPreferences.getInstance().getBoolean("is_notification_blocked")) {
                            handleNotification(jsonObject);

                        }
                    }

                } else if (remoteMessage.getData().containsKey("message") && remoteMessage.getData().size() == 1) {
                    resultIntent = new Intent(MyFirebaseMessagingService.this, FeedsActivity.class);

                    // A data map holding only the "message" key is handled whatever the login or
                    // blocking preferences are.
                    JSONObject jsonObject = new JSONObject(remoteMessage.getData().get("message").toString());
                    handleNotification(jsonObject);
                }


            } catch (Exception e) {
                // Any parse or handling failure is dropped without logging.
                e.getMessage();
            }
        }
    }


    @Override
    public void onNewToken(String s) {
        // Keeps the base class's token handling before the local steps below.
        super.onNewToken(s);

        // The token handed in is the one to keep (FirebaseInstanceId's read gives none until Google answers).
        token = s;
        // Saved locally first, so the token is kept even when the user is not logged in and no
        // request is sent.
        saveToken(token);
        updateDeviceToken(token);
    }

}

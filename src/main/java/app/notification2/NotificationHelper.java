/*
 * Turns push payloads into system notifications that open a given Intent. showNotification
 * forwards to showNotificationWithImage, which picks a big-picture style when an image URL
 * downloads and decodes, and a big-text style otherwise. Both styles post through
 * NotificationManager, with id 101 for pictures and 100 for text, so a new notification replaces
 * the last one of the same style. The static helpers parse the payload date into the notification
 * time, report whether the app's package has a foreground process, and cancel all of the app's
 * notifications.
 */
package app.notification2;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import com.zalvaNo.main.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationHelper {

    private Context mContext;
    private static String TAG = "a";

    public NotificationHelper(Context context) {
        this.mContext = context;
    }

    public static void cancelAll2(Context context){
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" pattern in the device's default time zone. Text that does
     * not parse gives 0, the epoch, while a null string makes parse throw a NullPointerException
     * that is not caught here.
     */
    public static long parseDateToMillis(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long milliseconds = 0;
        try {
            Date d = formatter.parse(dateStr);
            milliseconds = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliseconds;
    }

    /**
     * Returns false when a foreground process of this app's package is running.
     */
    public static boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activePackage : processInfo.pkgList) {
                    if (activePackage.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }


    /**
     * Displays notification based on parameters
     */
    public  void showNotification(String title, String pushData, String date, Intent intent) {
        showNotificationWithImage(title, pushData, date, intent, null);
    }

    public void showNotificationWithImage(String title, String pushData, String date, Intent intent, String imagePath ) {
        // A null or empty payload posts nothing.
        if (TextUtils.isEmpty(pushData)) {
            return;
        }

        // With CLEAR_TOP and SINGLE_TOP, an already running instance of the target activity is
        // brought forward and gets the intent through onNewIntent instead of being stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent matching this
        // one, so only the newest intent stays active.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, com.zalvaNo.main.app.Utils.Service.MyFirebaseMessagingService.CHANNEL_ID);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A non-empty path that is 4 characters or shorter, or that is not a web URL, posts no
        // notification at all; the ringtone plays only in the text-only branch below.
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath != null && imagePath.length() > 4 && Patterns.WEB_URL.matcher(imagePath).matches()) {

                // The image is fetched on the calling thread, so this path must run off the main
                // thread.
                Bitmap bitmap = downloadBitmap(imagePath);
                if (bitmap != null)
                    showBigPictureNotification(bitmap,notificationBuilder, R.mipmap.ic_launcher_round , title, pushData, date, pendingIntent,defaultSoundUri);
                else
                    showBigTextNotification(notificationBuilder, R.mipmap.ic_launcher_round, title, pushData, date, pendingIntent,defaultSoundUri);
            }
        } else {
            showBigTextNotification(notificationBuilder, R.mipmap.ic_launcher_round, title, pushData, date, pendingIntent,defaultSoundUri);
            playDefaultRingtone();
        }
    }
    private void showBigPictureNotification(Bitmap source,NotificationCompat.Builder notificationBuilder, int drawable, String title, String pushData, String date, PendingIntent pendingIntent, Uri onionRing) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(Html.fromHtml(pushData).toString());
        bigPictureStyle.bigPicture(source);
        // The second setWhen overrides setWhen(0), and the second setSmallIcon overrides the
        // first. The content text keeps the raw pushData, while the summary line uses the
        // HTML-stripped text.
        Notification note = notificationBuilder.setSmallIcon(drawable).setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setSound(onionRing)
                .setStyle(bigPictureStyle)
                .setWhen(parseDateToMillis(date))
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), drawable))
                .setContentText(pushData).build();
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(101, note);
    }
    private void showBigTextNotification(NotificationCompat.Builder notificationBuilder, int drawable, String title, String pushData, String date, PendingIntent pendingIntent, Uri onionRing) {
        NotificationCompat.BigTextStyle bigTextStyle1 = new NotificationCompat.BigTextStyle();
        bigTextStyle1.bigText(pushData);
        Notification note = notificationBuilder.setSmallIcon(drawable).setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setSound(onionRing)
                .setStyle(bigTextStyle1)
                .setWhen(parseDateToMillis(date))
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), drawable))
                .setContentText(pushData).build();
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(100, note);
    }
    /**
     * Blocks until the whole image is read. Returns null when the URL is malformed, the connection
     * fails, or the bytes cannot be decoded as an image.
     */
    public Bitmap downloadBitmap(String url1) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            final URL aURL = new URL(url1);
            conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            final InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void playDefaultRingtone() {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // getRingtone can return null; the exception that follows is caught and printed, like
            // any other.
            Ringtone r = RingtoneManager.getRingtone(mContext, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package app.ui.util;

import android.app.Activity;
import android.content.Context;

/**
 * The names SplashScreen and StudyFragment use for helpers of AppUtils2.
 */
public class AppHelper {

    public static boolean isNetworkAvailable(Context context) {
        return AppUtils2.isNetworkAvailable(context);
    }

    public static int getVersionCode(Context context) {
        return AppUtils2.getVersionCode(context);
    }

    public static void showUpdateDialog(Activity activity) {
        AppUtils2.showUpdateDialog(activity);
    }

    public static void setLocale(String language, Context context) {
        AppUtils2.setLocale(language, context);
    }

    public static AppUtils2.ObjectCache getInstance(Context context) {
        return AppUtils2.getCache(context);
    }

    public static AppUtils2.ObjectCache getObjectCache(Context context) {
        return AppUtils2.getCache(context);
    }

    public static void onActivityCreate(Activity activity) {
        AppUtils2.applyStatusBarStyle(activity);
    }

    public static void setupActivity(Activity activity) {
        AppUtils2.applyStatusBarStyle(activity);
    }

    public static void initStartup(Activity activity) {
        AppUtils2.initAppConfig(activity);
    }

    public static void onScreenExit(Activity activity) {
        AppUtils2.afterStartActivity(activity);
    }
}

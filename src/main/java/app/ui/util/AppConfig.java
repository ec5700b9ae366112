/*
 * Gives one shared handle on the preferences file named by AppPreferences.PREFERENCES_NAME.
 * getInstance builds it once, getString reads a key with "" as the default, and remove deletes a
 * key with apply, which writes in the background.
 */
package app.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and removes app settings by key, in the app's one preferences file (the one AppPreferences
 * uses), so both see the same values.
 */
public class AppConfig {
    private static AppConfig instance;
    private final SharedPreferences preferences;

    private AppConfig(Context context) {
        // The application context keeps the singleton from holding on to the first caller's
        // activity.
        preferences = context.getApplicationContext()
                .getSharedPreferences(AppPreferences.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    /** The stored value, "" when the key is missing. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}

/*
 * Builds a context whose resources resolve in a chosen language. It sets that language's locale on
 * the configuration, derives a new configuration context from it, and wraps the result in a
 * ContextWrapper.
 */
package app.config;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleUtils {

    public static ContextWrapper wrapWithLocale(Context context, String language) {
        int sdkInt = Build.VERSION.SDK_INT;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Only a language code is used, so "hi" gives a locale with no country part.
        Locale locale = new Locale(language);
        configuration.setLocale(locale);

        // From API 24 the locale list is set as well, and LocaleList.setDefault changes the
        // process-wide default list, not just this context.
        if (sdkInt >= 24) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
        }
        context = context.createConfigurationContext(configuration);


        return new ContextWrapper(context);
    }


}

package app.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the chosen language: it becomes the default locale, the given context's resources are
 * updated, and the returned context (for attachBaseContext) uses it.
 */
public class LocaleHelper {

    private LocaleHelper() {
    }

    public static Context updateLocale(Context context, String language) {
        // An empty language leaves the locale and resources as they are.
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        // A bare language code, without a region.
        Locale locale = new Locale(language);
        // The default locale also changes number and date formatting everywhere in the process.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        // Updates this context's resources. Before N this is the only effect.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N the returned context carries the locale, so pass it to attachBaseContext.
            return context.createConfigurationContext(configuration);
        }
        return context;
    }
}

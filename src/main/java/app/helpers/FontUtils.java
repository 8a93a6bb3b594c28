package app.helpers;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default typefaces (for example "MONOSPACE") with a font from
 * the assets, so views that use that default draw with the app font.
 */
public class FontUtils {

    private FontUtils() {
    }

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            // The name must be one of Typeface's static fields. A wrong name, a missing asset or
            // refused access is logged, and the old typeface stays.
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
            AppLogger.logException(FontUtils.class.getSimpleName(), e);
        }
    }
}

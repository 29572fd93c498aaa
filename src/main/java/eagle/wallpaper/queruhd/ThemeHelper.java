/*
 * Reads the theme resource id from the application info; it is 0 when the manifest sets no
 * application theme.
 */
package eagle.wallpaper.queruhd;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Helper for the app's theme
 */
public final class ThemeHelper {

    /**
     * Returns the theme ID that the manifest gives the app
     */
    public static int getThemeId(@NonNull final Context context) {
        return context.getApplicationInfo().theme;
    }

}

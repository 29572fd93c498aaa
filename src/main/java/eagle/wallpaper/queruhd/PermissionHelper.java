/*
 * Constant switches for how a wallpaper gets set, plus a direct start of the system's wallpaper
 * picker.
 */
package eagle.wallpaper.queruhd;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Tells how a wallpaper is set: through the 'Set as' chooser, and with no fallback handler of the app's own
 */
public final class PermissionHelper {

    public static boolean useAttachDataChooser() {
        return true;
    }

    public static boolean hasFallbackHandler() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker
     */
    public static void openFallbackHandler(@NonNull final Activity activity) {
        // The intent carries no photo; it only opens the system's picker.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

}

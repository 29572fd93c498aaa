/*
 * Reads the platform's own wallpaper-service switch from the system resources, so no context is
 * needed.
 */
package eagle.wallpaper.queruhd;

import android.content.res.Resources;

/**
 * Helper for what the device offers
 */
public final class DeviceUtils {

    /**
     * Returns true if the device has no wallpaper service, as the framework's own system resources say
     */
    public static boolean isWallpaperDisabled() {
        Resources system = Resources.getSystem();
        int enabledId = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        // An id of 0 means the resource is absent, which counts as enabled, so the result is
        // false.
        return enabledId != 0 && !system.getBoolean(enabledId);
    }

}

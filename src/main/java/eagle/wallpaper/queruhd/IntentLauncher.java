/*
 * Starts a screen from the given activity with the intent exactly as the caller built it, adding
 * nothing.
 */
package eagle.wallpaper.queruhd;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Starts the app's screens
 */
public final class IntentLauncher {

    public static void start(@NonNull final Activity activity, @NonNull final Intent intent) {
        activity.startActivity(intent);
    }

}

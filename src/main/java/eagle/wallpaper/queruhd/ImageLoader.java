/*
 * Process-wide loader of asset images. getInstance creates one instance bound to the application
 * context. loadDrawable answers from an LRU memory cache or starts an ImageLoadTask. loadAsset
 * decodes the asset and fills the cache; that task runs it off the main thread, and it can also be
 * called directly. The cache is shared by every caller, so a photo loaded on one screen is found
 * by the next.
 */
package eagle.wallpaper.queruhd;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images from the app's assets and keeps them in a memory cache
 */
public final class ImageLoader {

    /**
     * Set once by getInstance. The tests reset it by reflection to start with an empty cache.
     */
    @Nullable
    private static ImageLoader instance = null;

    @NonNull
    private final Resources resources;

    @NonNull
    private final AssetManager assets;

    // Cache sized in kilobytes, at an eighth of the memory the app may use
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                // Sizes each entry by its bitmap's bytes in KB, the same unit as the limit. For
                // example, 256 MB of maximum memory gives 262144 / 8 = 32768 KB of room, and a
                // 1080×1920 ARGB_8888 bitmap takes 8100 KB, so about four such images fit.
                @Override
                protected int sizeOf(final String path, final BitmapDrawable drawable) {
                    // Integer division: a bitmap under 1 KB counts as 0.
                    return drawable.getBitmap().getByteCount() / 1024;
                }
            };

    private ImageLoader(@NonNull final Context context) {
        this.resources = context.getResources();
        this.assets = context.getAssets();
    }

    @NonNull
    public static synchronized ImageLoader getInstance(@NonNull final Context context) {
        if (instance == null) {
            // The application context lives as long as the process, so the singleton holds no
            // activity.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the given asset path, or null after starting the given task to load it
     */
    @Nullable
    public BitmapDrawable loadDrawable(@NonNull final String path, @NonNull final ImageLoadTask task) {
        BitmapDrawable drawable = this.cache.get(path);
        if (drawable == null) {
            // An AsyncTask can be executed only once, so each call needs a new task. The loaded
            // image reaches the view through the task, not through this return value.
            task.execute(this);
        }
        return drawable;
    }

    /**
     * Reads the given asset into a drawable and caches it; returns null if it can't be read
     */
    @Nullable
    BitmapDrawable loadAsset(@NonNull final String path) {
        try (InputStream input = this.assets.open(path)) {
            BitmapDrawable drawable = new BitmapDrawable(this.resources, BitmapFactory.decodeStream(input));
            // put replaces an entry with the same path and evicts the least recently used entries
            // to stay under the limit.
            this.cache.put(path, drawable);
            return drawable;
        }
        catch (IOException e) {
            // A missing asset ends here with null, and nothing is cached.
            e.printStackTrace();
            return null;
        }
    }

}

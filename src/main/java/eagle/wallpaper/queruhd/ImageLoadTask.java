/*
 * One background asset load for one image view. The path is both the cache key and the value the
 * view's tag must still hold. doInBackground decodes the image through the loader passed to
 * execute. onPostExecute runs on the main thread and sets the drawable only if the tag still
 * matches the path.
 */
package eagle.wallpaper.queruhd;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.widget.ImageView;

/**
 * Loads an asset image off the main thread and sets it on an image view whose tag still holds its path
 */
public class ImageLoadTask extends AsyncTask<ImageLoader, Void, BitmapDrawable> {

    @NonNull
    private final ImageView imageView;

    @NonNull
    private final String path;

    public ImageLoadTask(@NonNull final ImageView imageView, @NonNull final String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(final ImageLoader... loaders) {
        // Only the first loader is used. ImageLoader.loadDrawable passes itself, and loadAsset
        // also fills that loader's cache.
        return loaders[0].loadAsset(this.path);
    }

    @Override
    protected void onPostExecute(final BitmapDrawable drawable) {
        // A view that was bound to another path meanwhile keeps its new image
        if (drawable != null && this.path.equals(this.imageView.getTag())) {
            this.imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as served, so a later result for the same path no
            // longer matches it.
            this.imageView.setTag(null);
        }
    }

}

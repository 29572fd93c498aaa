/*
 * Read-only content provider that hands out asset files. The URI path without its leading slash is
 * the asset path, and getType guesses the MIME type from the extension. Other apps, such as a
 * share target, read the bytes through openAssetFile. query, insert, delete and update do nothing.
 */
package eagle.wallpaper.queruhd.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's assets to other apps: content://eagle.wallpaper.queruhd.provider.FileAssetProvider/[asset path]
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Nothing to prepare; the assets are reached through the context on each call.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(@NonNull final Uri uri, @NonNull final String mode) throws FileNotFoundException {
        try {
            // openFd gives a read-only descriptor into the APK, whatever the mode. For example,
            // the path /Gallery97016/gallery_0/x.jpg opens the asset Gallery97016/gallery_0/x.jpg.
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        }
        catch (IOException e) {
            // The asset is missing, or stored compressed
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public String getType(@NonNull final Uri uri) {
        // The extension is taken from the whole URI string, so a .jpg asset gives image/jpeg; an
        // unknown extension gives null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
    }

    @Override
    public Cursor query(@NonNull final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(@NonNull final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull final Uri uri, final ContentValues values, final String selection,
                      final String[] selectionArgs) {
        return 0;
    }

}

package eagle.wallpaper.queruhd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery97016 extends AndromoActivity
        implements ItemClickListener {

    // Last time we set a wallpaper through legacy method, we'll keep track of that here so we can set the proper message
    // when the wallpaper is set and a broadcast is received
    private boolean wallpaperPending = false;

    // Toggle to enable or disable wallpaper options, if wallpaper is not enabled at all
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperDisabled();

    // Toggle to enable or disable the context item for sharing an image
    private static boolean shareEnabled = true;

    // Utility class used for parsing parent class information
    private static AndromoActivity.ParentNavigator navHelper = new AndromoActivity.ParentNavigator();

    // Receiver used for detecting when the wallpaper has been set and notifying the user
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    final class WallpaperSetReceiver extends BroadcastReceiver {

        /* (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public final void onReceive(@NonNull final Context context, @NonNull final Intent intent) {
            // ACTION_WALLPAPER_CHANGED arrives for any wallpaper change, including ones made by
            // other apps. The flag limits the toast to changes this activity started through
            // WallpaperManager.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // The flag is cleared so that one set produces at most one toast.
                wallpaperPending = false;
            }
        }

    }

    // Simple view holder with a reference to its ImageView that we put into the list adapter
    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

        /**
         * The field stays null if the inflated layout has no view with R.id.thumbnail;
         * onBindViewHolder then leaves the holder empty.
         */
        @Nullable
        ImageView thumbnail = null;

        private ItemClickListener clickListener;

        /**
         * Constructor for this view holder. Looks up the thumbnail view, sizes it and sets the click and context menu
         * listeners.
         *
         */
        public ThumbnailViewHolder(@NonNull final View itemView, final int thumbnailSize,
                                   final ItemClickListener clickListener) {
            super(itemView);

            // Set the click listening action and context menu creation listener
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);

            // If wallpaper mode or sharing is enabled, we set the context menu creation listener
            if (wallpaperEnabled || shareEnabled) {
                itemView.setOnCreateContextMenuListener(this);
            }

            // Resize the ImageView component to fit our desired proportions
            thumbnail = itemView.findViewById(R.id.thumbnail);
            if (thumbnail != null) {
                // Thumbnails are square, with a side equal to the column width computed in
                // onCreate.
                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
            }
        }

        /* (non-Javadoc)
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public final void onClick(@NonNull final View view) {
            if (this.clickListener != null) {
                // The adapter position from the index grid is used directly as an index into
                // R.array.Gallery97016_photo_files elsewhere. Both arrays must list the same
                // photos in the same order.
                int photoId = this.getAdapterPosition();
                this.clickListener.onPhotoClicked(photoId);
            }
        }

        /* (non-Javadoc)
         * @see android.view.View.OnCreateContextMenuListener#onCreateContextMenu(android.view.ContextMenu, android.view.View,
         * android.view.ContextMenu.ContextMenuInfo)
         */
        @Override
        public final void onCreateContextMenu(final ContextMenu menu, @NonNull final View view,
                                              final ContextMenu.ContextMenuInfo menuInfo) {
            // The adapter position travels as the menu item id. onContextItemSelected reads it
            // back with getItemId() and passes it on as the photo id.
            int id = this.getAdapterPosition();
            menu.setHeaderTitle(R.string.photo_context_menu_title);

            // Only add wallpaper options if specifically enabled
            if (wallpaperEnabled) {
                // The group id encodes the action: Menu.FIRST means set as wallpaper, and
                // Menu.FIRST + 2 means share. onContextItemSelected switches on these same values,
                // so both places must change together.
                menu.add(Menu.FIRST, id, Menu.NONE, R.string.photo_context_menu_wallpaper);
            }

            // Allow user to share photos if enabled
            if (shareEnabled) {
                menu.add(Menu.FIRST + 2, id, Menu.NONE, R.string.photo_context_menu_share);
            }
        }

    }

    /**
     * Adapter class that manages the photograph index grid
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {

        // Items to keep track of resources that this list adapter uses
        @NonNull
        private final LayoutInflater inflater;

        @Nullable
        private ImageLoader imageLoader = null;

        // Items to keep track of resources that this list adapter uses
        @NonNull
        Resources resources;

        // Array resource listing the thumbnail files shown in the grid
        int photoIndexFilesResId = R.array.Gallery97016_photo_index_files;

        @NonNull
        String[] photoFiles;

        // The desired thumbnail size in pixels
        private int thumbnailSize;

        private ItemClickListener itemClickListener;

        /**
         * Constructor for photo gallery index grid adapter
         *
         */
        public PhotoGridAdapter(@NonNull final Context context, final int thumbnailSize, final ItemClickListener clickListener) {
            // Set up our local inflater and cache the image loader for this list adapter
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);

            // Cache a number of local resource items for later use
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(photoIndexFilesResId);

            // Set the desired thumbnail size for each of the items
            this.thumbnailSize = thumbnailSize;

            // store the item click listener
            this.itemClickListener = clickListener;
        }

        /* (non-Javadoc)
         * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
         */
        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        /* (non-Javadoc)
         * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder,
         * int)
         */
        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
            // The guard covers layouts without a thumbnail view, which could otherwise not be
            // bound.
            if (viewHolder == null || viewHolder.thumbnail == null) {
                return;
            }

            // Apply the thumbnail to the image view
            String thumbnailPath = "Gallery97016/gallery_0/" + photoFiles[position];
            ImageLoadTask loadTask = new ImageLoadTask(viewHolder.thumbnail, thumbnailPath);
            // The tag holds the path while the thumbnail may still be loading. It is cleared only
            // when a cached drawable is applied right here, so a non-null tag marks a view still
            // waiting for loadTask.
            viewHolder.thumbnail.setTag(thumbnailPath);

            // Try to get the thumbnail from the image loader and apply it immediately if it is available
            BitmapDrawable background = this.imageLoader.loadDrawable(thumbnailPath, loadTask);
            if (background != null) {
                viewHolder.thumbnail.setImageDrawable(background);
                viewHolder.thumbnail.setTag(null);
            }
        }

        /* (non-Javadoc)
         * @see android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup, int)
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Inflate the grid entry and wrap it in a view holder
            return new ThumbnailViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false),
                    this.thumbnailSize,
                    this.itemClickListener);
        }

    }

    // The current theme ID
    int themeId = -1;

    /**
     * The id of the most recently selected context menu item. We'll need to cache this out here in case we have to make a
     * permission request - at that point, we won't have access to our context menu item.
     */
    private int pendingItemId;

    // Cache an instance of our photo grid adapter and recycler view
    PhotoGridAdapter photoAdapter;

    protected RecyclerView recyclerView;

    // Layout manager for the photo grid view
    protected RecyclerView.LayoutManager layoutManager;

    // The previous theme ID
    private int lastThemeId = -1;

    // Request code placeholder for stored permission requests
    int permissionRequestCode;

    // Layout modes for the photo grid
    private static final int GRID_LAYOUT_LINEAR = 0;

    private static final int GRID_LAYOUT_GRID = 1;

    // The layout mode used for the photo grid
    private int layoutMode = GRID_LAYOUT_GRID;

    // The column width (in pixels)
    private int columnWidth = 0;

    // The number of columns (for grid view)
    private int columnCount = 0;

    /**
     * Copies the given photo from the assets into the public pictures folder and asks the media scanner to pick it up.
     *
     * @param photoId - the id of the photo to copy
     * @param asWallpaper - name the copy "wallpaper" if true
     * @return a {@link Uri} reference to the copied file, or null if it could not be created
     */
    @Nullable
    private Uri prepareWallpaperUri(final int photoId, final boolean asWallpaper) {
        String photoPath = getPhotoPath(photoId);

        if (photoPath != "") {
            Uri photoURI = Uri.parse(photoPath);

            if (photoURI != null) {
                // Get the final image file name as well as the name of the file we'll write to
                String outputDirectoryName;
                String outputFileName;
                String fileExtension;

                // Get the final image file name and parse any existing file extension for the saved image
                String finalPath = photoURI.getLastPathSegment();
                // The extension includes the dot. For example, "photo.png" gives ".png".
                fileExtension = finalPath.substring(finalPath.lastIndexOf("."));

                // Copies made for the wallpaper get the base name 'wallpaper', other copies keep their own name
                if (asWallpaper) {
                    // If there isn't a file name, we'll use 'wallpaper' and jpg
                    if (finalPath == null || "".equals(finalPath)) {
                        outputFileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                    else {
                        outputFileName = "wallpaper";
                        // Wallpaper copies keep the source extension but use the base name
                        // "wallpaper". For example, "photo.png" becomes "wallpaper.png", or
                        // "wallpaper1.png" if that name is taken.
                        fileExtension = finalPath.substring(finalPath.lastIndexOf("."));
                    }
                }
                else {
                    // If there isn't a file name, we'll use 'image' and jpg
                    if (finalPath == null || "".equals(finalPath)) {
                        outputFileName = "image";
                        fileExtension = ".jpg";
                    }
                    else {
                        outputFileName = finalPath;
                    }
                }

                // Generate a File reference to the target directory - create the directory if it happens to not exist
                File outputDirectory;

                // getExternalStoragePublicDirectory exists from API level 8. Older devices build
                // the same Pictures path by hand.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    // Use the public pictures directory if able
                    outputDirectory = new File(android.os.Environment
                            .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),
                            File.separator + "Eagle Wallpaper");
                }
                else {
                    // Otherwise, build the pictures path on external storage manually
                    String picsDirectory = android.os.Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Eagle Wallpaper";

                    outputDirectory = new File(picsDirectory);
                }

                if (!outputDirectory.exists()) {
                    outputDirectory.mkdirs();
                }

                // Set the actual output directory name
                outputDirectoryName = outputDirectory.getAbsolutePath();

                // Create a unique URI for the asset
                String destinationFileUri = null;
                if (outputDirectoryName != null) {
                    // A free name is picked instead of overwriting, so every call leaves a new
                    // file in the pictures folder.
                    destinationFileUri = uniqueFileUri(outputDirectoryName, outputFileName, fileExtension);
                }

                Uri fileUri = null;
                File finalWallpaperFile = null;
                if (destinationFileUri != null) {
                    // Parse the destination so we know which file to write to
                    fileUri = Uri.parse(destinationFileUri);
                    if (fileUri != null) {
                        finalWallpaperFile = new File(fileUri.getPath());
                    }
                }

                if (finalWallpaperFile != null) {
                    try {
                        AssetFileDescriptor wallpaperFD = this.getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(wallpaperFD, finalWallpaperFile);

                        // Scan the file so it immediately shows up in other applications
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so findOrInsertMediaUri finds no file and
                        // returns null for this URI.
                        finalWallpaperFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return fileUri;
            }
        }

        // If a proper return value couldn't be generated for whatever reason, return null
        return null;
    }

    /*
     * Find or add the given file to the default Android MediaStore
     */
    @Nullable
    private static Uri findOrInsertMediaUri(@NonNull final Context context, @NonNull final File resultFile) {
        String resultPath = resultFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Images.Media._ID
                }, MediaStore.Images.Media.DATA + "=? ", new String[] {
                        resultPath
                }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // An existing row is reused, so opening the chooser again for the same file does not
            // add a duplicate MediaStore entry.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else {
            if (cursor != null) {
                cursor.close();
            }
            // Not in the MediaStore yet - insert it if the file exists
            if (resultFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, resultPath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else {
                return null;
            }
        }
    }

    /**
     * Returns a unique file URI for the specified path, filename and extension.
     *
     * If a file of the same name already exists in the target directory, a unique integer is appended to the file name.
     *
     * @param path - the target directory
     * @param filename - the base filename to use in the new file
     * @param ext - the file extension to use in the new file
     *
     * @return a file:// URI string for the unique file, including extension
     *
     */
    @NonNull
    private static String uniqueFileUri(@NonNull final String path, @NonNull final String filename, @NonNull final String ext) {
        String currentAttemptFilename = filename + ext;
        File file = new File(path, currentAttemptFilename);
        int finalFileNumber = 0;

        // As long as the filename exists, we'll just append integers
        while (file.exists()) {
            // The counter goes between the base name and the extension with no separator. If
            // "wallpaper.jpg" exists, the next tries are "wallpaper1.jpg", then "wallpaper2.jpg",
            // and so on until a name is free.
            ++finalFileNumber;
            currentAttemptFilename = filename + finalFileNumber + ext;
            file = new File(path, currentAttemptFilename);
        }

        // Return the file URI
        return "file://" + path + File.separator + currentAttemptFilename;
    }

    /**
     * Copies an asset out of the APK into the given file
     */
    private static void copyAssetToFile(@NonNull final AssetFileDescriptor assetFd, @NonNull final File destinationFile) throws IOException {
        InputStream existingResource = null;
        OutputStream finalResource = null;

        try
        {
            // Assign a buffer to be used in the transfer and a BufferedInputStream so we can read it out of the existing file
            byte[] buffer = new byte[8192];
            int readLength;
            // The asset is streamed in 8 KB chunks, so large images are never held in memory at
            // once.
            existingResource = new BufferedInputStream(assetFd.createInputStream());

            // Try to create a FileOutputStream to the new file
            finalResource = new BufferedOutputStream(new FileOutputStream(destinationFile));

            // Read it in little by little and try to write it out the same way
            while ((readLength = existingResource.read(buffer)) != -1) {
                finalResource.write(buffer, 0, readLength);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // The exception is rethrown after logging so that prepareWallpaperUri's catch skips
            // the media scanner broadcast.
            throw e;
        }
        finally
        {
            // Close the streams and we're done
            try {
                // Closing happens in finally so that both streams are released whether the copy
                // succeeded or threw.
                if (existingResource != null) {
                    existingResource.close();
                }
                if (finalResource != null) {
                    finalResource.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /*
     * Returns the asset path of the given photo, or an empty string if the photo has no file name.
     */
    @NonNull
    private String getPhotoPath(final int photoId) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery97016_photo_files);

        // photoId must be a valid index into the array. A value of -1 or one past the end throws
        // ArrayIndexOutOfBoundsException. An entry with no file name yields an empty string
        // instead of a path.
        if (!"".equals(photoFiles[photoId])) {
            // Full-size photos and thumbnails share the same asset folder but come from different
            // string arrays.
            return "Gallery97016/gallery_0/" + photoFiles[photoId];
        }
        else {
            return "";
        }
    }

    /**
     * Sets the given photo as wallpaper, either through the 'Set As..' chooser or directly through the
     * {@link WallpaperManager}.
     *
     * @param photoId - the id of the photo to set as wallpaper
     */
    private void setAsWallpaper(final int photoId) {
        // Only need to do this if it's been enabled
        if (wallpaperEnabled) {
            // From API level 9, or when preferred, the chooser is used; otherwise the wallpaper is set directly
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || PermissionHelper.useAttachDataChooser()) {
                openWallpaperChooser(photoId);
            }
            else {
                // Only need to do this if the resource path is valid - check before setting the wallpaper anyway
                String photoPath = getPhotoPath(photoId);

                if (photoPath != "") {
                    try {
                        // The flag is raised before setStream so the change broadcast finds it
                        // already set. The IOException path lowers it again.
                        wallpaperPending = true;

                        // Finally, read out the resource as an InputStream and set the wallpaper
                        InputStream finalResource = this.getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(finalResource);
                        }
                        finally {
                            finalResource.close();
                        }

                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Copies the photo to external storage and offers it to other applications through an
     * {@link Intent#ACTION_ATTACH_DATA} chooser. Falls back to setting the wallpaper directly if no activity handles it.
     */
    private void openWallpaperChooser(final int photoId)
    {
        // Only continue if wallpaper options are enabled
        if (wallpaperEnabled) {
            // We need a path for the resource to fire the wallpaper chooser, so retrieve it now and validate a non-null value
            // for it when we're done
            String photoPath = getPhotoPath(photoId);

            // Do not continue if we have no valid resource path
            if (photoPath != "") {
                // Copy the target image to external storage
                Uri mediaUri = prepareWallpaperUri(photoId, wallpaperEnabled);

                // Look up or register the copy in the MediaStore; do not continue if that fails
                mediaUri = findOrInsertMediaUri(this, new File(mediaUri.getPath()));

                // A null result means the copy is neither in the MediaStore nor on disk, so no
                // chooser is opened.
                if (mediaUri == null) { return; }

                Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                wallpaperIntent.setDataAndType(mediaUri, "image/*");
                wallpaperIntent.putExtra("mimeType", "image/*");
                // The grant flags let whichever app is chosen read the MediaStore entry without
                // holding storage permission itself.
                wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent setAsIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chosen app start in its own task.
                setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                try {
                    startActivity(setAsIntent);
                }
                catch (android.content.ActivityNotFoundException ea) {
                    // No activity can handle the chooser - use the fallback handler if there is one, otherwise set the
                    // wallpaper directly

                    if (PermissionHelper.hasFallbackHandler()) {
                    PermissionHelper.openFallbackHandler(this);
                        return;
                    }
                    else {
                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream finalResource = this.getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(finalResource);
                                    }
                                    finally {
                                        finalResource.close();
                                    }
                                    getActivityTitleForAnalytics();
                                }
                                catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                        catch (NullPointerException nep) {

                        }
                }
            }
        }
    }
    }

    @Override
    public final void onPhotoClicked(final int photoIndex) {
        // The content activity is looked up by name
        final String classname = "eagle.wallpaper.queruhd.Gallery97016_Content";

        // Dynamically load the custom class and launch a new intent with it
        try {
            Class<?> contentClass = Class.forName(classname);
            Intent galleryContentIntent = new Intent(this, contentClass);
            // If the content activity is already running in this task, CLEAR_TOP closes the
            // activities above it instead of stacking a new copy.
            galleryContentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content activity receives the tapped grid position under this key.
            galleryContentIntent.putExtra("index_position", photoIndex);
            IntentLauncher.start(this, galleryContentIntent);
        }
        catch (ClassNotFoundException e) {

        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery97016_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return this.navHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // Try to grab the photoId for the selected context item
        int photoId = item.getItemId();
        // An item id of NO_POSITION means the holder had no adapter position when the menu was built.
        // Such items are passed to the superclass instead of being treated as a photo.
        if (photoId == RecyclerView.NO_POSITION) { return super.onContextItemSelected(item); }

        // Get the group ID for the selected context item and handle based on the result
        boolean result = true;

        // Determine the item that was selected and handle it accordingly
        switch (item.getGroupId()) {
            case Menu.FIRST:
                // Set wallpaper action - asks for the WRITE_EXTERNAL_STORAGE permission first if necessary
                if (wallpaperEnabled) {
                    // The request code and photo id are kept in fields because
                    // onRequestPermissionsResult does not receive the menu item. The value 2 must
                    // match the case 2 in that callback.
                    this.permissionRequestCode = 2;
                    this.pendingItemId = photoId;
                    // Check and ask for the WRITE_EXTERNAL_STORAGE permission if necessary
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Explain why the permission is needed and request it once the user accepts
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener rationaleListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery97016.this,
                                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                permissionRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, rationaleListener).setNegativeButton(android.R.string.cancel, rationaleListener).create().show();
                        }
                        else {
                            // This literal must stay equal to permissionRequestCode and to case 2
                            // in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        }
                    }
                    else {
                        setAsWallpaper(this.pendingItemId);
                    }
                }
                break;

            // Nothing is done for this group because the context menu never adds items to
            // Menu.FIRST + 1.
            case Menu.FIRST + 1:
                // Save wallpaper action - nothing to do
                break;

            case Menu.FIRST + 2:
                // Share photo action - this will allow the user to share the selected photo to a 3rd party application
                // via the standard share chooser
                if (shareEnabled) {
                    Intent shareChooser;
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The share intent always declares image/jpeg, whatever the asset's
                        // extension.
                        shareIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(photoId);
                        if (photoPath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://eagle.wallpaper.queruhd.provider.FileAssetProvider/" + photoPath));
                            shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                        else {
                            shareChooser = null;
                        }
                    }
                    else {
                        shareChooser = null;
                    }
                    if (shareChooser != null) {
                        startActivity(shareChooser);
                    }
                }
                    break;

            default:
                result = super.onContextItemSelected(item);
        }

        return result;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for wallpaper changes so we can notify the user
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver is registered in onCreate and unregistered in onDestroy, so both calls must
        // stay in this pair of lifecycle methods.
        this.registerReceiver(this.wallpaperReceiver, intentFilter);

        // If a theme ID was not explicitly set, we'll use the preferred theme ID
        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }

        // Set the title and get a reference to the recycler view
        setToolbarTitle(R.string.Gallery97016_activity_title);
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Determine the column width
            Display display = ((android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Each column is a third of the shorter screen side. For example, a 1080x1920 portrait
            // screen gives min(360, 640) = 360, so 1080 / 360 = 3 columns; a 1920x1080 landscape
            // screen also gives 360, and 1920 / 360 = 5.
            this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;

            // Account for any miscalculations in the original number of columns
            if (columnCount < (double) display.getWidth() / columnWidth) {
                columnCount += 1;
            }

            // Divide up the actual column width
            columnWidth = display.getWidth() / columnCount;

            // Set a few options
            recyclerView.setHasFixedSize(true);

            // Set up the recycler view layout manager
            switch (layoutMode) {
                case GRID_LAYOUT_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                case GRID_LAYOUT_LINEAR:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // Create the photo grid adapter
            photoAdapter = new PhotoGridAdapter(this, columnWidth, this);

            // Add item decoration to space the grid items apart
            if (layoutMode == GRID_LAYOUT_GRID) {
                // Spacing decoration is added only in grid mode, because the linear layout would
                // have no columns to separate.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }

            // Set up the adapter for this view
            recyclerView.setAdapter(photoAdapter);
        }

        AdHelper.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdHelper.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister our wallpaper broadcast receiver
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    // Handle any requested permissions
    /* (non-Javadoc)
     * @see android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int,
     * java.lang.String[], int[])
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        // The 'requestCode' is an arbitrary integer we can use to identify this request in a callback
        switch (requestCode) {
            // WRITE_EXTERNAL_STORAGE request result - set the wallpaper accordingly
            case 2: {
                // Check if the permission was granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only one permission is requested, so only the first result is checked. An
                    // empty result array is treated as a denial.
                    setAsWallpaper(this.pendingItemId);
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

}

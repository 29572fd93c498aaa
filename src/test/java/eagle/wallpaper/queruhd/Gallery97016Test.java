/*
 * Robolectric tests of the gallery's launcher screen, driven as a user would. launch resets the
 * ImageLoader singleton and starts the activity the manifest marks as launcher; taps and long
 * presses on thumbnails then open, share or fetch photos. Image loads run on AsyncTask's serial
 * executor, so holdImageLoads and finishImageLoads queue tasks on it to pause the loads or wait
 * for them. Screens are compared with decoded assets pixel by pixel, which the native graphics
 * mode makes real. WallpaperTest and StartApp reuse the static helpers.
 */
package eagle.wallpaper.queruhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery97016Test {

    /**
     * Asset folder that holds both the thumbnails and the full photos.
     */
    static final String GALLERY = "Gallery97016/gallery_0/";

    /** Starts the activity that the manifest names as the launcher, as a home screen does. */
    static Activity launch() throws ReflectiveOperationException {
        // A new process: no image is cached yet
        Field loader = ImageLoader.class.getDeclaredField("instance");
        loader.setAccessible(true);
        // With the private static field set to null, the next getInstance builds a new loader with
        // an empty cache.
        loader.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        // Finds the activity through the launch intent, so the test follows the manifest instead
        // of naming a class.
        Intent launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible, so the
        // grid is laid out.
        return Robolectric.buildActivity(launcher, launchIntent).setup().get();
    }

    /** Waits for the image loads queued so far, then runs their results on the main thread. */
    static void finishImageLoads() throws InterruptedException {
        CountDownLatch queued = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in order, so this countdown runs only after
        // every load queued before it. The 10-second wait bounds a stuck load.
        AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
        queued.await(10, TimeUnit.SECONDS);
        // The onPostExecute calls of those loads were posted to the main looper; idling it runs
        // them and sets the images.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds back the image loads queued after it until the returned latch is counted down. */
    static CountDownLatch holdImageLoads() {
        CountDownLatch hold = new CountDownLatch(1);
        // Occupies the serial executor, so every load queued after it waits. The wait gives up
        // after 10 seconds, so a test that never counts down still ends.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await(10, TimeUnit.SECONDS);
            }
            catch (InterruptedException e) {
                // Keeps the interrupt visible to the executor thread.
                Thread.currentThread().interrupt();
            }
        });
        return hold;
    }

    static RecyclerView.ViewHolder holder(Activity activity, int position) {
        // Null for a position that has no bound view, such as one off screen.
        return ((RecyclerView) activity.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position);
    }

    /** Long-presses the thumbnail at the position and returns the context menu that shows. */
    static AlertDialog openContextMenu(Activity activity, int position) {
        holder(activity, position).itemView.performLongClick();
        // The long press is expected to show its menu as a dialog, and the latest shown dialog is
        // taken as that menu.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the menu item with the given title. */
    static void choose(AlertDialog menu, int title) {
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Matches by the visible title, so every item with that title is tapped; idle then
            // runs what the tap posted.
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(menu.getContext().getString(title))) {
                items.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Returns the intent in the chooser that the activity started last, after checking the chooser's title. */
    static Intent chosen(Activity activity, int title) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the next one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static byte[] asset(String path) throws IOException {
        try (InputStream input = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return input.readAllBytes();
        }
    }

    static Bitmap decodedAsset(String path) throws IOException {
        byte[] bytes = asset(path);
        // Decoded the way the loader decodes it, so sameAs compares pixels with what the screen
        // shows.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static String[] array(int id) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(id);
    }

    static void assertShowsEveryThumbnail(Activity activity) throws IOException {
        String[] thumbnails = array(R.array.Gallery97016_photo_index_files);
        // The child count equals the number of thumbnails only when the whole grid fits on the
        // screen.
        assertEquals(thumbnails.length, ((RecyclerView) activity.findViewById(R.id.recycler)).getChildCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = ((Gallery97016.ThumbnailViewHolder) holder(activity, i)).thumbnail;
            assertTrue(bitmap(thumbnail).sameAs(decodedAsset(GALLERY + thumbnails[i])));
        }
    }

    @Test
    public void startShowsTitleAndThumbnailsLoadedOffTheMainThreadThenCached() throws Exception {
        // All loads stay queued until countDown. The first thumbnail is still empty right after
        // launch, so the load did not run on the main thread.
        CountDownLatch loads = holdImageLoads();
        Activity activity = launch();
        android.support.v7.app.ActionBar actionBar = ((Gallery97016) activity).getSupportActionBar();
        assertEquals("Wallpapers", actionBar.getTitle());
        // The launcher has no parent screen, so no Up arrow
        assertEquals(0, actionBar.getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);
        assertNull(((Gallery97016.ThumbnailViewHolder) holder(activity, 0)).thumbnail.getDrawable());
        loads.countDown();
        finishImageLoads();
        assertShowsEveryThumbnail(activity);

        // Another start finds them all in the cache, with no load finished
        loads = holdImageLoads();
        // Loads are held again, yet the new activity shows every thumbnail: they come from
        // ImageLoader's cache, which launch did not reset this time.
        assertShowsEveryThumbnail(Robolectric.buildActivity(Gallery97016.class).setup().get());
        // Releases the executor so later tests are not blocked.
        loads.countDown();
    }

    @Test
    public void tapOpensThatPhotoFullSize() throws Exception {
        Activity activity = launch();
        holder(activity, 1).itemView.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery97016_Content.class.getName(), opened.getComponent().getClassName());
        // Position 1 proves the index is passed on, since 0 is also the content screen's default
        // for a missing extra.
        assertEquals(1, opened.getIntExtra("index_position", -1));

        // Started with the intent the tap produced, as the system would start it.
        Gallery97016_Content content = Robolectric.buildActivity(Gallery97016_Content.class, opened).setup().get();
        assertTrue(bitmap(content.photoView).sameAs(decodedAsset(GALLERY + array(R.array.Gallery97016_photo_files)[1])));
    }

    @Test
    public void shareHandsOutTheAssetThroughTheProvider() throws Exception {
        Activity activity = launch();
        AlertDialog menu = openContextMenu(activity, 1);
        assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
        // Two items: share, and set as wallpaper, which WallpaperTest chooses.
        assertEquals(2, menu.getListView().getCount());
        choose(menu, R.string.photo_context_menu_share);

        Intent share = chosen(activity, R.string.share_using);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        String photo = GALLERY + array(R.array.Gallery97016_photo_files)[1];
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The provider authority plus the asset path; FileAssetProvider strips the leading slash
        // to find the asset.
        assertEquals("content://eagle.wallpaper.queruhd.provider.FileAssetProvider/" + photo, stream.toString());
        // Read as the receiving app would
        try (InputStream shared = activity.getContentResolver().openInputStream(stream)) {
            // The bytes must equal the stored asset, so nothing is re-encoded on the way.
            assertArrayEquals(asset(photo), shared.readAllBytes());
        }
        // The provider derives image/jpeg from the .jpg extension.
        assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
    }

    @Test(expected = FileNotFoundException.class)
    public void providerRefusesAMissingAsset() throws Exception {
        // The provider's FileNotFoundException reaches the caller of openInputStream, as the test
        // expects.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
                Uri.parse("content://eagle.wallpaper.queruhd.provider.FileAssetProvider/" + GALLERY + "none.jpg"));
    }

}

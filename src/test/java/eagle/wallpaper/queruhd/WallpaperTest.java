/*
 * Robolectric tests of setting a photo as wallpaper from the gallery's long-press menu, using
 * Gallery97016Test's helpers. With the storage permission granted, the photo is copied to a public
 * Pictures folder, announced to the media scanner and the media store, and offered through the
 * 'Set as' chooser. Without it, a permission request or a rationale dialog comes first. In the
 * last test, checkActivities makes intents that resolve to no activity fail, and the wallpaper is
 * expected to be set directly with one toast.
 */
package eagle.wallpaper.queruhd;

import static eagle.wallpaper.queruhd.Gallery97016Test.GALLERY;
import static eagle.wallpaper.queruhd.Gallery97016Test.array;
import static eagle.wallpaper.queruhd.Gallery97016Test.asset;
import static eagle.wallpaper.queruhd.Gallery97016Test.choose;
import static eagle.wallpaper.queruhd.Gallery97016Test.chosen;
import static eagle.wallpaper.queruhd.Gallery97016Test.decodedAsset;
import static eagle.wallpaper.queruhd.Gallery97016Test.launch;
import static eagle.wallpaper.queruhd.Gallery97016Test.openContextMenu;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Robolectric's application for the current test; its shadow records broadcasts and grants
     * permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Long-presses the photo's thumbnail and chooses "set as wallpaper". */
    private static void setAsWallpaper(Activity activity, int position) {
        choose(openContextMenu(activity, position), R.string.photo_context_menu_wallpaper);
    }

    private void sendWallpaperChanged() {
        // Sends the broadcast the system sends after a wallpaper change; idle delivers it to
        // receivers on the main looper.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedCopiesThePhotoAndOpensTheSetAsChooser() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Activity activity = launch();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Eagle Wallpaper");
        String[] photos = array(R.array.Gallery97016_photo_files);
        int[] positions = { 0, 2 };
        // The first copy is wallpaper.jpg and the next is wallpaper1.jpg, so a second set doesn't
        // overwrite the first.
        String[] copies = { "wallpaper.jpg", "wallpaper1.jpg" };

        for (int i = 0; i < positions.length; i++) {
            setAsWallpaper(activity, positions[i]);

            File copy = new File(folder, copies[i]);
            assertArrayEquals(asset(GALLERY + photos[positions[i]]), Files.readAllBytes(copy.toPath()));
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            // The latest broadcast must be the scan request for the new copy's path.
            Intent scan = broadcasts.get(broadcasts.size() - 1);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(copy.getPath(), scan.getData().getPath());
            List<org.robolectric.shadows.ShadowContentResolver.InsertStatement> inserts =
                    shadowOf(app.getContentResolver()).getInsertStatements();
            // The i-th insert into the media store holds this copy's path in its DATA column: one
            // insert per set.
            assertEquals(copy.getPath(), inserts.get(i).getContentValues().getAsString(MediaStore.MediaColumns.DATA));

            Intent attach = chosen(activity, R.string.set_as_chooser_title);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("image/*", attach.getType());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(),
                    attach.getData().toString().substring(0, attach.getData().toString().lastIndexOf('/')));
        }
    }

    @Test
    public void permissionRequestGoesOnOnlyWhenGranted() throws Exception {
        Activity activity = launch();
        setAsWallpaper(activity, 0);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 2 is the request code the app uses for this permission, and the results below are sent
        // back with it.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { WRITE }, request.requestedPermissions);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
        // Neither a denial nor an empty result array, as a cancelled request gives, may start
        // anything.
        activity.onRequestPermissionsResult(2, new String[] { WRITE }, new int[0]);
        // Null: the request intent was already taken above, and nothing else was started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(WRITE);
        // After the grant, the same result continues the wallpaper flow for the photo chosen
        // earlier.
        activity.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(activity, R.string.set_as_chooser_title).getAction());
    }

    @Test
    public void rationaleDialogRequestsOnlyOnOk() throws Exception {
        // Makes the app show its explanation dialog before it asks.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Activity activity = launch();

        setAsWallpaper(activity, 0);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // Cancelling the dialog must leave no permission request.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        setAsWallpaper(activity, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutChooserSetsDirectlyAndToastsOnce() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        shadowOf(app).checkActivities(true);
        Activity activity = launch();

        // A wallpaper change that the app did not start shows no toast
        sendWallpaperChanged();
        // No toast yet: the app itself has not set a wallpaper.
        assertEquals(0, ShadowToast.shownToastCount());

        setAsWallpaper(activity, 1);
        // The system wallpaper must be the second photo, pixel for pixel.
        assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)
                .sameAs(decodedAsset(GALLERY + array(R.array.Gallery97016_photo_files)[1])));

        // The system's broadcast for this change, then another change
        sendWallpaperChanged();
        sendWallpaperChanged();
        // One toast for two broadcasts: only the first change after the app's own set counts.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

}

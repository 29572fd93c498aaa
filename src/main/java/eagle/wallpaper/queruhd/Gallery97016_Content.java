/*
 * Full-size view of one gallery photo. The base onCreate calls this class's setContentView, which
 * builds a bare ImageView. This onCreate then sets the title and loads the photo named by the
 * index extra through the shared ImageLoader, which also caches it. The index comes from a tap on
 * a thumbnail, as the tests show.
 */
package eagle.wallpaper.queruhd;

import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of the Gallery97016 index full size: the one at the "index_position" extra of the intent
 */
public class Gallery97016_Content extends AndromoActivity {

    protected ImageView photoView;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // photoView is assigned during this call, by the base onCreate's call to setContentView,
        // so it is not null below.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery97016_activity_title);

        // The same asset path that Gallery97016.getPhotoPath builds for this index
        String[] photoFiles = getResources().getStringArray(R.array.Gallery97016_photo_files);
        // A missing extra gives 0, the first photo. For example, index 1 picks the second name in
        // the array, which the test checks.
        String photoPath = "Gallery97016/gallery_0/" + photoFiles[getIntent().getIntExtra("index_position", 0)];
        // loadAsset returns null if the asset can't be read, and the view then shows nothing.
        photoView.setImageDrawable(ImageLoader.getInstance(this).loadAsset(photoPath));
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery97016_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Content";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        photoView = new ImageView(this);
        this.setContentView(photoView);
    }

}

/*
 * Callback through which a gallery index reports the position of the photo that was tapped.
 */
package eagle.wallpaper.queruhd;

/**
 * Listener for taps on the photos of a gallery index
 */
public interface ItemClickListener {

    void onPhotoClicked(int photoIndex);

}

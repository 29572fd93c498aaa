/*
 * Runs the app the way a user opens it and reports the result. It launches through
 * Gallery97016Test's helpers and waits for the thumbnail loads. It then counts the grid cells that
 * got an image, prints the screen's class, action bar title and that count, draws the window's
 * decor view into a bitmap and writes it out as a PNG.
 */
package eagle.wallpaper.queruhd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app's launcher activity in Robolectric, prints what its screen shows and saves a picture
 * of it as target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Gallery97016Test.launch();
        // Without this wait the thumbnails would still be empty, because their loads run on the
        // AsyncTask executor.
        Gallery97016Test.finishImageLoads();

        RecyclerView grid = activity.findViewById(R.id.recycler);
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Counts only the laid-out children that received a drawable; items off screen are not
            // children.
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                shown++;
            }
        }
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println("Action bar title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("Thumbnails shown: " + shown);

        View screen = activity.getWindow().getDecorView();
        // Sized to the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory, which must already contain a
        // target folder.
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Picture of the screen: target/screen.png");
    }

}

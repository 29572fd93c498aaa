/*
 * Base of the app's screens. onCreate runs the framework's setup, then the subclass's
 * setContentView, then shows or hides the support action bar by isToolbarEnabled and turns on the
 * Up arrow by isParentReachable. Subclasses answer the abstract questions with fixed values, as
 * Gallery97016_Content does. ParentNavigator is a separate way to decide reachability: it tries to
 * load each name that getParentClassNamesArray gives.
 */
package eagle.wallpaper.queruhd;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of the app's screens. Subclasses give their layout through {@link #setContentView()} and say whether
 * the action bar shows and whether a parent screen can be reached from it.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Utility class that tells whether any of an activity's parent classes can be reached
     */
    public static class ParentNavigator {

        /**
         * Returns true if one of the classes named by the activity's parent class names array exists in the app.
         */
        public boolean isParentReachable(@NonNull final AndromoActivity activity, final String style) {
            // Returns on the first name that loads. An empty array, as Gallery97016_Content gives,
            // skips the loop and returns false.
            for (String parentClassName : activity.getParentClassNamesArray()) {
                try {
                    // Class.forName also initializes the class it finds; only whether it throws
                    // matters here.
                    Class.forName(parentClassName);
                    return true;
                }
                catch (ClassNotFoundException e) {
                    // Not part of this app - try the next one
                }
            }
            return false;
        }

    }

    /* (non-Javadoc)
     * @see android.support.v7.app.AppCompatActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The framework's setup must run before the content view is set and the action bar is read
        // below.
        super.onCreate(savedInstanceState);

        // Subclasses lay out their views here, so that they exist once this method returns
        setContentView();

        // Null when the theme gives no action bar; then neither its visibility nor the Up arrow is
        // touched.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
            }
            else {
                actionBar.hide();
            }
            // The Up arrow shows only when a parent screen can be reached
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    /**
     * Sets the title shown in the action bar
     */
    protected void setToolbarTitle(final int titleResId) {
        // Null when the theme has no action bar, and then the title is silently not set.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    /**
     * Called when ads may be loaded later than the activity's creation
     */
    public void onDelayedAdLoad() {
    }

    /**
     * Subclasses answer these getters with constants. In this class only isToolbarEnabled,
     * isParentReachable and setContentView are called, all from onCreate.
     */
    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Sets the activity's content view
     */
    protected abstract void setContentView();

}

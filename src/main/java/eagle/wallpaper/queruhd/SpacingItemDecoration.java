/*
 * Gives each recycler view item the same margin on all four sides, so two neighbouring items end
 * up one full spacing apart.
 */
package eagle.wallpaper.queruhd;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the items of a recycler view apart by the given number of dp
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    // Half of the spacing in pixels, on each side of every item
    private final int halfSpacing;

    public SpacingItemDecoration(@NonNull final Context context, final float spacingDp) {
        // Converts dp to pixels, halves the result and rounds it. For example, 4 dp at density 2.5
        // gives 10 px: 5 px on each side, 10 px between two items. The outer edges of the list get
        // only half a spacing.
        this.halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view, @NonNull final RecyclerView parent,
                               @NonNull final RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }

}

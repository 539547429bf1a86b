package com.Solrator.Photo.Suits.Frames.Traditional.Dresses;

import android.content.res.Resources;

public final class DimensionUtils {

    /**
     * Converts dp to whole pixels at the screen density; 100 dp at density 2 gives 200.
     */
    public static int toPixels(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

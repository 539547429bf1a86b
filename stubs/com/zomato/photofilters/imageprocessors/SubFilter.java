// Stand-in for the photofilters library (not served here): real per-pixel work in Java.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    /**
     * Changes the pixels of the mutable bitmap in place and returns it.
     */
    Bitmap process(Bitmap inputImage);
}

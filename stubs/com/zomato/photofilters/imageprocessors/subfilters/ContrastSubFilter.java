// Stand-in for the photofilters library (not served here): real per-pixel work in Java.
package com.zomato.photofilters.imageprocessors.subfilters;

/**
 * Scales every channel's distance from mid grey (128) by the contrast; 1 leaves the image as it is.
 */
public class ContrastSubFilter extends ColorMatrixSubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    float[] matrix() {
        float offset = 128 * (1 - contrast);
        return new float[]{
                contrast, 0, 0, offset,
                0, contrast, 0, offset,
                0, 0, contrast, offset};
    }
}

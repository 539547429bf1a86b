// Stand-in for the photofilters library (not served here): real per-pixel work in Java.
package com.zomato.photofilters.imageprocessors.subfilters;

/**
 * Moves every pixel away from (above 1) or towards (below 1) its own grey; 0 gives greyscale.
 */
public class SaturationSubfilter extends ColorMatrixSubFilter {
    private final float saturation;

    public SaturationSubfilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    float[] matrix() {
        float s = saturation;
        float r = 0.299f * (1 - s);
        float g = 0.587f * (1 - s);
        float b = 0.114f * (1 - s);
        return new float[]{
                r + s, g, b, 0,
                r, g + s, b, 0,
                r, g, b + s, 0};
    }
}

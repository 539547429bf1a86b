// Stand-in for the photofilters library (not served here): real per-pixel work in Java.
package com.zomato.photofilters.imageprocessors.subfilters;

/**
 * Adds the brightness (-255 to 255) to every colour channel.
 */
public class BrightnessSubFilter extends ColorMatrixSubFilter {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    float[] matrix() {
        return new float[]{
                1, 0, 0, brightness,
                0, 1, 0, brightness,
                0, 0, 1, brightness};
    }
}

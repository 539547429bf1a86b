/*
 * Pairs a thumbnail bitmap with its Filter; it starts with no image and a default Filter.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.filters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image;

    public Filter filter;

    public ThumbnailItem() {
        image = null;
        filter = new Filter();
    }
}

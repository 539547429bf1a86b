/*
 * Static lists shared by every caller: addThumbnail queues items, and processThumbnails scales
 * each queued image to a thumbnail_size square, runs the item's Filter on that result, replaces
 * the item's image with it and appends the item to the returned list.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects thumbnail items and scales and filters them for display.
 */
public final class ThumbnailCache {
    private static List<ThumbnailItem> thumbnails = new ArrayList<>(10);
    private static List<ThumbnailItem> processedThumbnails = new ArrayList<>(10);

    public static List<ThumbnailItem> processThumbnails(Context context) {
        for (final ThumbnailItem thumbnailItem : thumbnails) {
            // The dimension is read in pixels and truncated to int; scaling is unfiltered, and the
            // filter then works on the small copy.
            thumbnailItem.image = Bitmap.createScaledBitmap(thumbnailItem.image,
                    (int) context.getResources().getDimension(R.dimen.thumbnail_size),
                    (int) context.getResources().getDimension(R.dimen.thumbnail_size),
                    false);

            thumbnailItem.image = thumbnailItem.filter.processFilter(thumbnailItem.image);

            processedThumbnails.add(thumbnailItem);
        }

        return processedThumbnails;
    }

    public static void reset() {
        // Fresh lists are created, so a list returned earlier keeps its items.
        thumbnails = new ArrayList<>();
        processedThumbnails = new ArrayList<>();
    }

    public static void addThumbnail(final ThumbnailItem thumbnail) {
        thumbnails.add(thumbnail);
    }
}

/*
 * Callback through which a thumbnail tap hands its chosen Filter to the host.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.filters;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterSelectListener {
    void onFilterSelected(Filter imageFilter);
}

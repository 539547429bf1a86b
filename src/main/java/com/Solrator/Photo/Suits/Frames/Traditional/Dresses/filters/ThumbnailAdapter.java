/*
 * Shows each ThumbnailItem's image in a RecyclerView row inflated from list_thumbnail_item and
 * reports taps to a FilterSelectListener. The adapter holds the caller's list itself, so later
 * changes to it show only after a notify call. A tap on a row other than the last selected one
 * passes that row's Filter to the listener, records the position and rebinds every row.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.filters;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ThumbnailItem> items;
    private FilterSelectListener listener;
    /**
     * Starts at 0, so a first tap on row 0 is ignored; a tap on row 2 and then on row 0 reports
     * both.
     */
    private int selectedPosition = 0;

    public ThumbnailAdapter(List<ThumbnailItem> items, FilterSelectListener listener) {

        Log.v("thumbnails", "Thumbnails Adapter has " + items.size() + " items");
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        Log.v("thumbnails", "On Create View Holder Called");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_thumbnail_item, parent, false);
        return new ThumbnailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ThumbnailItem item = items.get(position);
        Log.v("thumbnails", "On Bind View Called");
        // The cast holds because onCreateViewHolder only ever creates ThumbnailViewHolder.
        ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;

        viewHolder.thumbnail.setImageBitmap(item.image);

        // Each bind replaces the previous click listener with one that captures this bind's
        // position and item; the full rebind after a selection refreshes them.
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only react when a different filter than the current one is chosen
                if (selectedPosition != position) {
                    listener.onFilterSelected(item.filter);
                    selectedPosition = position;
                    ThumbnailAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;


        public ThumbnailViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
        }
    }
}

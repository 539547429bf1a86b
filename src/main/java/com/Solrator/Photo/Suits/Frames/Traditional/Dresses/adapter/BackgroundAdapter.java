/*
 * RecyclerView adapter that shows a strip of background thumbnails from the given drawable array
 * and, when one is tapped, repaints the static ImageActivity.backFrame view. The thumbnail comes
 * from dataList, but the background applied on tap is chosen only by the row's position: 0 gives
 * plain white, 1 to 10 give bg1 to bg10, and any later position clears the background. The click
 * handler reads ImageActivity.backFrame directly, so that view must already be set before any row
 * is tapped.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.ImageActivity;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ImageViewHolder> {

    /**
     * Drawable resource ids drawn as thumbnails; the array is held as passed, and its length is
     * the item count.
     */
    Integer[] dataList;

    public BackgroundAdapter(Context context, Integer[] drawables) {
        dataList = drawables;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.bimage);
        }
    }

    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // Position indexes the same array that getItemCount measures, so it stays in range for
        // every bound row.
        viewHolder.image.setImageResource(dataList[position]);

        viewHolder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The old background is dropped first, and the branch below then sets the new one.
                ImageActivity.backFrame.setBackgroundResource(0);
                // The choice depends on position, not on dataList: tapping position 3 applies bg3
                // whatever dataList[3] shows, and position 11 or later leaves no background.
                if (position == 0) {
                    ImageActivity.backFrame.setBackgroundColor(Color.WHITE);
                } else if (position == 1) {
                    ImageActivity.backFrame.setBackgroundResource(R.drawable.bg1);
                } else if (position == 2) {
                    ImageActivity.backFrame.setBackgroundResource(R.drawable.bg2);
                } else if (position == 3) {
                    ImageActivity.backFrame.setBackgroundResource(R.drawable.bg3);
                } else if (position == 4) {
                    ImageActivity.backFrame.setBackgroundResource(R.drawable.bg4);
                } else if (position == 5) {
                    ImageActivity.backFrame.setBackgroundResource(R.drawable.bg5);
                } else if (position == 6) {
                    ImageActivity.backFrame.setBackgroundResource(R.drawable.bg6);
                } else if (position == 7) {
                    ImageActivity.backFrame.setBackgroundResource(R.drawable.bg7);
                } else if (position == 8) {
                    ImageActivity.backFrame.setBackgroundResource(R.drawable.bg8);
                } else if (position == 9) {
                    ImageActivity.backFrame.setBackgroundResource(R.drawable.bg9);
                } else if (position == 10) {
                    ImageActivity.backFrame.setBackgroundResource(R.drawable.bg10);
                } else {
                    ImageActivity.backFrame.setBackgroundResource(0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.length;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here (false) because RecyclerView adds it to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlayout, parent, false);
        return new ImageViewHolder(view);
    }

}

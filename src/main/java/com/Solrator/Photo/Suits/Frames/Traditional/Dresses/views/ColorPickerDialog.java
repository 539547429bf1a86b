/*
 * Builds the swatch grid in onCreate, which runs when the dialog is first shown. The grid holds
 * the colour passed to the constructor plus fourteen fixed ones, and each tap goes straight to the
 * ColorChangeListener before the dialog dismisses itself.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.DimensionUtils;

/**
 * A grid of colour swatches, the initial colour first; a tap reports the swatch's colour and
 * closes the dialog.
 */
public class ColorPickerDialog extends Dialog {
    private final int initialColor;
    private final ColorChangeListener listener;

    public interface ColorChangeListener {
        void onColorChanged(int color);
    }

    public ColorPickerDialog(Context context, int initialColor, ColorChangeListener listener) {
        super(context);
        this.initialColor = initialColor;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Pick a colour");
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(5);
        // Fifteen slots make three full rows of five: the initial colour, black, gray, then twelve
        // hues.
        int[] colors = new int[15];
        colors[0] = initialColor;
        colors[1] = Color.BLACK;
        colors[2] = Color.GRAY;
        for (int i = 3; i < colors.length; i++) {
            // Hues step 30 degrees from slot 3 at full saturation and value: slot 3 gives 0 (red),
            // slot 7 gives 120 (green) and slot 14 gives 330, so twelve steps go round the wheel.
            colors[i] = Color.HSVToColor(new float[]{(i - 3) * 30f, 1f, 1f});
        }
        int size = DimensionUtils.toPixels(48);
        // The loop variable is final, so each listener captures its own swatch colour.
        for (final int color : colors) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onColorChanged(color);
                    dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            // These margins are raw pixels, unlike the dp-based size above.
            params.setMargins(4, 4, 4, 4);
            grid.addView(swatch, params);
        }
        setContentView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}

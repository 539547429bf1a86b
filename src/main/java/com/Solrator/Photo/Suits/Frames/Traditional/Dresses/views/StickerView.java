/*
 * Draws its image through ImageView, then a white stroked rectangle over it while
 * controlItemsHidden is false, and moves by changing its translation. onTouchEvent consumes every
 * event: a down shows the frame again, and a move adds the finger's screen-space delta since the
 * previous event to the translation.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.DimensionUtils;

/**
 * A sticker on the edit canvas that the finger drags. Its dashed frame is the control handle;
 * setControlItemsHidden(true) hides it, and a new touch shows it again.
 */
@SuppressLint("AppCompatCustomView")
public class StickerView extends ImageView {
    private final Paint framePaint = new Paint();
    private boolean controlItemsHidden;
    private float lastX, lastY;
    private String ownerId;

    public StickerView(Context context) {
        super(context);
        int padding = DimensionUtils.toPixels(6);
        setPadding(padding, padding, padding, padding);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DimensionUtils.toPixels(2));
        framePaint.setColor(Color.WHITE);
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setControlItemsHidden(boolean hidden) {
        controlItemsHidden = hidden;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!controlItemsHidden) {
            // Inset by one pixel so more of the stroke, which is centred on the rectangle's edges,
            // falls inside the view's bounds.
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, framePaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setControlItemsHidden(false);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are used because getX and getY are relative to this view,
            // which moves under the finger. With raw values, a 10 px finger move shifts the view
            // 10 px.
            setTranslationX(getTranslationX() + event.getRawX() - lastX);
            setTranslationY(getTranslationY() + event.getRawY() - lastY);
        }
        // These are updated on every event, the down included, so the first move is measured from
        // where the finger landed.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}

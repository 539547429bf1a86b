/*
 * Measures itself from the text paint instead of a drawable: text width by font height, plus
 * padding. It draws the text first and lets StickerView draw over it. Setters that change the
 * text's extent request a new layout, while a colour change only redraws.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.DimensionUtils;

/**
 * A text sticker: one line of text in the given colour and typeface, dragged like an image
 * sticker.
 */
public class TextStickerView extends StickerView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextStickerView(Context context) {
        super(context);
        textPaint.setTextSize(DimensionUtils.toPixels(32));
    }

    public void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Measure specs are ignored. Height is descent minus the negative ascent, so ascent -30
        // and descent 8 give 38 px before padding.
        setMeasuredDimension((int) Math.ceil(textPaint.measureText(text)) + getPaddingLeft() + getPaddingRight(),
                (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline sits at the top padding minus ascent, so the tallest glyphs start right
        // below the padding.
        canvas.drawText(text, getPaddingLeft(), getPaddingTop() - textPaint.ascent(), textPaint);
        super.onDraw(canvas);
    }
}

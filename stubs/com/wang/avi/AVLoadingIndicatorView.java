// Stand-in for the AVLoadingIndicatorView library (not served here): a plain spinning arc.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float startAngle;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub ignores the indicator attributes in attrs and always draws a white arc, unlike
        // the library, which reads its indicator name and colour from them.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(Color.WHITE);
    }

    /**
     * Hides the indicator.
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Shows the indicator.
     */
    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(6f, 6f, getWidth() - 6f, getHeight() - 6f);
        canvas.drawArc(bounds, startAngle, 270f, false, paint);
        startAngle = (startAngle + 10f) % 360f;
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}

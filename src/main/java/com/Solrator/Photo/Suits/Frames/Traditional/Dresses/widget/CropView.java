package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the bitmap at 0,0 and records the outline the finger traces over it. Each new CropView
 * starts a new outline. Once the finger comes back near the first point the outline is closed and
 * takes no more points.
 */
public class CropView extends View {
    /**
     * The traced outline in view (and bitmap) coordinates, shared with the crop screens.
     */
    public static List<Point> points = new ArrayList<>();
    private static boolean closed;

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int closeDistance = DimensionUtils.toPixels(20);
    private boolean leftStart;

    public CropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        points = new ArrayList<>();
        closed = false;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DimensionUtils.toPixels(2));
        paint.setColor(Color.WHITE);
        paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
    }

    /**
     * True when the outline was closed back to its start, so Done keeps what lies inside it;
     * false while it is open, so Done keeps what lies outside.
     */
    public static boolean keepInside() {
        return closed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        if (closed) {
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (closed || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) {
            return true;
        }
        Point point = new Point((int) event.getX(), (int) event.getY());
        if (!points.isEmpty()) {
            Point start = points.get(0);
            boolean nearStart = Math.hypot(point.x - start.x, point.y - start.y) < closeDistance;
            if (nearStart && leftStart) {
                closed = true;
                invalidate();
                return true;
            }
            leftStart |= !nearStart;
        }
        points.add(point);
        invalidate();
        return true;
    }
}

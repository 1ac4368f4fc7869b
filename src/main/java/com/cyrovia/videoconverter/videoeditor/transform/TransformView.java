/*
 * Draws one bitmap in the view, rotated by an angle in radians, scaled, and placed at a center
 * point. Where points are set, it also marks them with white circles. The view is its own touch
 * listener: onTouch clears all four point fields and consumes the event, while onDraw reads the
 * first two. onDraw rebuilds the matrix each frame from rotation, scale and center, so changing
 * those fields and redrawing moves the image. When a point that onDraw reads is null, the
 * resulting NullPointerException is caught, and only the bitmap is drawn.
 */
package com.cyrovia.videoconverter.videoeditor.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class TransformView extends View implements View.OnTouchListener {

    private final Bitmap bitmap;

    private final int width;
    private final int height;

    private float rotation = 0;
    private boolean initialized = false;
    private boolean singlePointMode = true;
    private TouchPoint center = new TouchPoint();
    private float scale = 1.0f;

    private TouchState touchState = new TouchState();

    private Matrix matrix = new Matrix();

    private TouchPoint firstPoint = null;
    private TouchPoint secondPoint = null;
    private TouchPoint thirdPoint = null;
    private TouchPoint fourthPoint = null;

    public TransformView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        setOnTouchListener(this);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // On the first draw, place the bitmap in the middle of the view
        if (!initialized) {
            // Integer division: a 1081-pixel-wide view gives a center x of 540. This runs once, so
            // later size changes leave center where it was.
            center.x = getWidth() / 2;
            center.y = getHeight() / 2;
            initialized = true;
        }
        Paint paint = new Paint();
        matrix.reset();
        // The steps apply in order: the bitmap's middle first moves to the origin, so rotation and
        // scaling pivot on it, and only then is it moved to center. For a 200x100 bitmap at scale
        // 1 with center (540, 960), pixel (100, 50) lands on (540, 960). A rotation of π/2 becomes
        // 90 degrees.
        matrix.postTranslate(-width / 2f, -height / 2f);
        matrix.postRotate((float) (rotation * 180.0 / Math.PI));
        matrix.postScale(scale, scale);
        matrix.postTranslate(center.x, center.y);
        canvas.drawBitmap(bitmap, matrix, paint);
        try {
            if (singlePointMode == false) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(firstPoint.x, firstPoint.y, 64, paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(secondPoint.x, secondPoint.y, 64, paint);

                paint.setColor(Color.WHITE);
                canvas.drawLine(firstPoint.x, firstPoint.y, secondPoint.x, secondPoint.y, paint);
                Log.e("2 Point", "2 Point");
            } else {
                // In single-point mode, a point with either coordinate exactly zero counts as
                // unset and draws nothing.
                if (firstPoint.x == 0 || firstPoint.y == 0) {

                } else {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(firstPoint.x, firstPoint.y, 64, paint);
                    Log.e("One Point", "One Point");
                }
            }
        } catch (NullPointerException e) {

        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent ev) {
        // Every touch event clears the points, and returning true consumes it so the view keeps
        // receiving the rest of the gesture.
        firstPoint = null;
        secondPoint = null;
        thirdPoint = null;
        fourthPoint = null;

        return true;
    }
}

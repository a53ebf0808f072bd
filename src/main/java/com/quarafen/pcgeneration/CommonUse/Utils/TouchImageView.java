/*
 * One Matrix holds the whole image transform. fitImage resets it to a centred fit whenever the
 * drawable or the view size changes, pinches post scales around the gesture focus, and one-finger
 * drags post translations. After each gesture step, applyMatrix maps the drawable bounds through
 * the matrix and adds a corrective shift before handing the matrix to the view. zoom measures
 * scale relative to the fitted state, which is why each fit sets it back to 1.
 */
package com.quarafen.pcgeneration.CommonUse.Utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image, zooms it with a pinch (1x to 4x) and pans it by dragging, through
 * its image matrix. The image is kept centred when smaller than the view and edge-bound otherwise.
 */
public class TouchImageView extends ImageView {

    static final float MAX_ZOOM = 4f;

    Matrix matrix;
    ScaleGestureDetector scaleDetector;
    float zoom = 1f;
    float lastX, lastY;
    RectF bounds = new RectF();

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The requested factor is clamped so zoom stays within 1 to MAX_ZOOM, and is then
                // recomputed as the ratio actually applied. For example, zoom 3.5 with factor 1.5
                // targets 5.25, which clamps to 4, so the matrix scales by 4/3.5 ≈ 1.143.
                float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
                factor = target / zoom;
                zoom = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    void fitImage() {
        Drawable d = getDrawable();
        // The super constructor can call setImageDrawable before matrix is assigned, hence the
        // null check. A view not yet laid out, or a drawable without an intrinsic size, leaves the
        // matrix untouched.
        if (matrix == null || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(bounds);
            matrix.postTranslate(correction(bounds.left, bounds.right, getWidth()),
                    correction(bounds.top, bounds.bottom, getHeight()));
        }
        setImageMatrix(matrix);
    }

    /**
     * Returns the shift along one axis for an image spanning start..end in a view of length size.
     * A span no longer than the view is centred; a longer one is pulled back so no gap shows at
     * either edge. Examples: 100..300 in 500 gives (500−200)/2−100 = 50, 20..620 gives −20, and
     * −50..550 gives 0.
     */
    static float correction(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Keeps parent views from taking over the gesture once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one finger lifts, tracking moves to the other pointer (1 if pointer 0
                // lifted, else 0), so the next drag does not jump by the distance between the
                // fingers.
                int other = index == 0 ? 1 : 0;
                lastX = event.getX(other);
                lastY = event.getY(other);
                break;
            case MotionEvent.ACTION_MOVE:
                // No pan happens during a pinch or with several fingers down. The last position is
                // still updated, so a pan that resumes starts from the current touch.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }
}

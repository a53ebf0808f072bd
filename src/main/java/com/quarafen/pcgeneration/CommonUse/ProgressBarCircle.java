/*
 * Draws from the clock rather than from stored state: each frame derives the arc's start and
 * length from uptimeMillis and then schedules the next frame. The view defaults to a 48dp square
 * with a 4dp round-capped stroke unless the parent fixes its size.
 */
package com.quarafen.pcgeneration.CommonUse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinning progress circle: an arc turning once a second, redrawn every frame while it is shown.
 */
public class ProgressBarCircle extends View {

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF oval = new RectF();
    int defaultSize;

    public ProgressBarCircle(Context context) {
        this(context, null);
    }

    public ProgressBarCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        defaultSize = (int) (48 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#1E88E5"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // The arc's box is the largest square centred in the padded area, inset by half the stroke
        // so the stroke stays inside the view.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        long now = SystemClock.uptimeMillis();
        // The start angle turns 360 degrees every 1000ms; for example, now%1000 = 250 gives 90.
        // The sweep swings between 260 and 60 degrees on a 2000ms cycle: a now%2000 of 0 gives 260
        // and a value of 1000 gives 60.
        float start = (now % 1000) * 360f / 1000;
        float sweep = 60 + 200 * Math.abs((now % 2000) - 1000) / 1000f;
        canvas.drawArc(oval, start, sweep, false, paint);
        // keeps spinning only while shown: a GONE/INVISIBLE view is not drawn, so the loop stops
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}

/*
 * A single State field decides both what onDraw paints and what a tap does. Every change goes
 * through setState, which repaints and notifies the change listener only when the state actually
 * differs. When no search listener is set, a tap on the magnifier switches straight to LINE.
 */
package com.quarafen.pcgeneration.CommonUse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Search control drawn in two states: SEARCH shows a magnifier, LINE shows the underline of a
 * search box. A tap on the magnifier asks for search (OnClickSearchListener, the caller answers
 * with changeLine()); a tap on the line goes back to SEARCH. Each state change is reported.
 */
public class MySearchView extends View {

    public enum State {
        LINE, SEARCH
    }

    public interface OnClickSearchListener {
        void onClickSearch();
    }

    public interface OnChangeListener {
        void onChange(State state);
    }

    State state = State.SEARCH;
    OnClickSearchListener onClickSearchListener;
    OnChangeListener onChangeListener;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MySearchView(Context context) {
        this(context, null);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.GRAY);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == State.LINE) {
                    setState(State.SEARCH);
                } else if (onClickSearchListener != null) {
                    onClickSearchListener.onClickSearch();
                } else {
                    changeLine();
                }
            }
        });
    }

    public void setOnClickSearchListener(OnClickSearchListener listener) {
        onClickSearchListener = listener;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    public void changeLine() {
        setState(State.LINE);
    }

    void setState(State newState) {
        // Calls with the current state return early, so changeLine() while already in LINE neither
        // redraws nor reports.
        if (state == newState) {
            return;
        }
        state = newState;
        invalidate();
        if (onChangeListener != null) {
            onChangeListener.onChange(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingRight();
        float h = getHeight() - getPaddingBottom();
        float stroke = paint.getStrokeWidth();
        if (state == State.LINE) {
            // The line sits one stroke width inside the padded bottom and sides, so its round caps
            // are not clipped.
            canvas.drawLine(getPaddingLeft() + stroke, h - stroke, w - stroke, h - stroke, paint);
            return;
        }
        // The magnifier fits a right-aligned square whose side is the smaller padded dimension.
        // The ring radius is 0.3 of that side and its centre is nudged 0.1 up and left; for
        // example, a side of 40 gives r = 12.
        float size = Math.min(w - getPaddingLeft(), h - getPaddingTop());
        float r = size * 0.3f;
        float cx = w - size / 2 - size * 0.1f;
        float cy = getPaddingTop() + size / 2 - size * 0.1f;
        canvas.drawCircle(cx, cy, r, paint);
        // r/√2 puts the handle's start on the ring at 45 degrees, and the handle runs 0.25 of the
        // side along each axis. For example, a side of 40 gives d ≈ 8.49 and 10px each way.
        float d = (float) (r / Math.sqrt(2));
        canvas.drawLine(cx + d, cy + d, cx + d + size * 0.25f, cy + d + size * 0.25f, paint);
    }
}

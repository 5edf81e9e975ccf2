/*
 * Draws a circular progress indicator as a stroked white arc in a 40dp square, whatever measure
 * spec the parent gives. While progress is 0 it redraws every animation frame and turns a
 * quarter-circle arc by 6 × speed degrees per frame. Once progress is positive the arc sweeps its
 * share of a full circle, and it redraws only when setProgress invalidates.
 */
package com.bramelio.plugin.view.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** Default indicator: a white arc for progress, a spinning quarter arc before any progress. */
class c extends View implements d, g {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mSize;
    private int mMax = 100;
    private int mProgress;
    private int mSpeed = 1;
    private float mAngle;

    c(Context context) {
        super(context);
        mSize = l.dip2px(context, 40);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(l.dip2px(context, 3));
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(mSize, mSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by the stroke width keeps the
        // stroke inside the view.
        float inset = mPaint.getStrokeWidth();
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // A start angle of mAngle − 90 puts 0 at the top. Example: max 100 and progress 25 give a
        // 90° sweep from 12 to 3 o'clock.
        canvas.drawArc(mRect, mAngle - 90, mProgress > 0 ? 360f * mProgress / mMax : 90, false, mPaint);
        if (mProgress == 0) {
            mAngle = (mAngle + 6 * mSpeed) % 360;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void setMax(int max) {
        mMax = max;
    }

    @Override
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    public void setAnimationSpeed(int speed) {
        mSpeed = speed;
    }
}

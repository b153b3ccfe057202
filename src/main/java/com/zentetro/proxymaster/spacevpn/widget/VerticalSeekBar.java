/*
 * Vertical pill-shaped slider that fills from the last touch y down to its bottom edge and reports
 * a value to a ValueCallback. onSizeChanged builds the clip outline and sets 100 steps down the
 * height. Touches and setProgress move touchPosition and request a redraw. setMax works only when
 * called after layout, because onSizeChanged resets the step size to height / 100.
 */
package com.zentetro.proxymaster.spacevpn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.dialog.ValueCallback;

public final class VerticalSeekBar extends View {
    public Path clipPath = new Path();
    public Paint paint;
    public int radius;
    public RectF bounds;
    /**
     * Top edge of the fill in view pixels, taken from the touch y without clamping, so a larger
     * value means a shorter fill.
     */
    public float touchPosition;
    public float pixelsPerStep;
    public ValueCallback progressListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#9F75FF"));
        bounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
        bounds.left = 0f;
        // The fill ends two radii below the view, so only its top end shows rounded corners, and
        // the clip path gives the bottom end its curve.
        bounds.top = this.touchPosition;
        bounds.bottom = getHeight() + (radius * 2f);
        bounds.right = getWidth();
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0) {
            return;
        }
        radius = w / 2;
        clipPath.reset();
        clipPath.moveTo(0f, radius);
        clipPath.arcTo(new RectF(0f, 0f, w, w), 180f, 180f);
        clipPath.lineTo(w, getHeight() - radius);
        // The path traces a stadium shape: the top half-circle from left to right, the right edge,
        // then the bottom half-circle back, closing along the left side.
        clipPath.arcTo(new RectF(0f, getHeight() - w, w, getHeight()), 0f, 180f);
        clipPath.close();
        // This is integer division: a height of 350 gives 3 pixels per step, not 3.5.
        this.pixelsPerStep = h / 100;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return false;
        }
        // Only ACTION_DOWN, ACTION_UP and ACTION_MOVE move the fill and report a value. Every
        // event is consumed so the rest of the gesture keeps arriving.
        Integer action = motionEvent == null ? null : motionEvent.getAction();
        if (action == null || action != MotionEvent.ACTION_DOWN) {
            if ((action == null || action != MotionEvent.ACTION_UP) && (action == null || action != MotionEvent.ACTION_MOVE)) {
                return true;
            }
            this.touchPosition = motionEvent.getY();
            postInvalidate();
            ValueCallback valueCallback = this.progressListener;
            if (valueCallback == null) {
                return true;
            }
            // The value grows toward the bottom; for example, with 3 pixels per step a touch at y
            // = 90 reports rint(30.0) = 30.
            valueCallback.onValueSelected((int) Math.rint(this.touchPosition / this.pixelsPerStep));
            return true;
        }
        // ACTION_DOWN takes the same steps as UP and MOVE above.
        this.touchPosition = motionEvent.getY();
        postInvalidate();
        ValueCallback valueCallback = this.progressListener;
        if (valueCallback == null) {
            return true;
        }
        valueCallback.onValueSelected((int) Math.rint(this.touchPosition / this.pixelsPerStep));
        return true;
    }

    public final void setMax(int max) {
        if (max == 0) {
            this.pixelsPerStep = getHeight();
        } else {
            // This is integer division, and getHeight is 0 before layout; a max of 0 makes the
            // whole height one step.
            this.pixelsPerStep = getHeight() / max;
        }
    }

    public final void setProgress(int progress) {
        // Progress is measured from the top, so a larger progress moves the top of the fill down.
        this.touchPosition = progress * this.pixelsPerStep;
        ValueCallback valueCallback = this.progressListener;
        if (valueCallback != null) {
            // The listener gets progress as passed in, not a value recomputed from touchPosition.
            valueCallback.onValueSelected(progress);
        }
        postInvalidate();
    }

    public final void setProgressListener(ValueCallback listener) {
        this.progressListener = listener;
    }
}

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

/**
 * Pill-shaped vertical bar whose filled part runs from the touch or progress position down to the
 * bottom edge.
 */
public final class VerticalSeekBar extends View {
    public Path clipPath = new Path();
    public Paint paint;
    public int radius;
    public RectF bounds;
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
        // The pill path rounds both ends. The fill reaches two radii below the view so its own
        // rounded bottom corners fall outside the clip.
        canvas.clipPath(clipPath);
        RectF rectF = this.bounds;
        rectF.left = 0f;
        rectF.top = this.touchPosition;
        rectF.bottom = getHeight() + (radius * 2f);
        RectF rectF2 = this.bounds;
        rectF2.right = (float)getWidth();
        RectF rectF3 = this.bounds;
        int i = this.radius;
        canvas.drawRoundRect(rectF3, i, i, paint);
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        if (i == 0) {
            return;
        }
        // Skipped while width is zero. Half the width as radius makes the top and bottom
        // semicircles.
        radius = i / 2;
        clipPath.reset();
        clipPath.moveTo(0f, radius);
        clipPath.arcTo(new RectF(0f, 0f, (float) i, (float) i), 180f, 180f);
        clipPath.lineTo((float)i, getHeight() - radius);
        clipPath.arcTo(new RectF(0f, (float) (getHeight() - i), (float) i, (float) getHeight()), 0f, 180f);
        clipPath.close();
        // Integer division over the height, so a height of 850 gives 8 pixels per step. This also
        // replaces any value set earlier by setMax.
        this.pixelsPerStep = (float) (i2 / 100);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return false;
        }
        // 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE. Only these move the fill and
        // report a value. Every event is consumed so the rest of the gesture keeps arriving.
        Integer valueOf = motionEvent == null ? null : motionEvent.getAction();
        if (valueOf == null || valueOf != 0) {
            if ((valueOf == null || valueOf != 1) && (valueOf == null || valueOf != 2)) {
                return true;
            }
            this.touchPosition = motionEvent.getY();
            postInvalidate();
            ValueCallback valueCallback = this.progressListener;
            if (valueCallback == null) {
                return true;
            }
            // Not clamped: a drag above or below the bar reports a value below zero or above the
            // maximum. Ties round to even.
            float rint = (float) Math.rint(this.touchPosition / this.pixelsPerStep);
            valueCallback.onValueSelected((int) rint);
            return true;
        }
        this.touchPosition = motionEvent.getY();
        postInvalidate();
        ValueCallback valueCallback2 = this.progressListener;
        if (valueCallback2 == null) {
            return true;
        }
        float rint2 = (float) Math.rint(this.touchPosition / this.pixelsPerStep);
        valueCallback2.onValueSelected((int) rint2);
        return true;
    }

    /**
     * Zero makes one step the full height. Otherwise it is integer division, e.g. height 500 with
     * max 7 gives 71. Call after layout, because onSizeChanged overwrites this value.
     */
    public final void setMax(int i) {
        if (i == 0) {
            this.pixelsPerStep = (float) getHeight();
        } else {
            this.pixelsPerStep = (float) (getHeight() / i);
        }
    }

    /**
     * Notifies the listener even though no touch happened.
     */
    public final void setProgress(int i) {
        this.touchPosition = i * this.pixelsPerStep;
        ValueCallback valueCallback = this.progressListener;
        if (valueCallback != null) {
            valueCallback.onValueSelected(i);
        }
        postInvalidate();
    }

    public final void setProgressListener(ValueCallback listener) {
        this.progressListener = listener;
    }
}

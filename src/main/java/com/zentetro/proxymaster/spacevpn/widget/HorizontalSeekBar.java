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

import app.dialog.IndexCallback;

/**
 * Pill-shaped horizontal bar whose filled part runs from the left edge to the last touch or
 * progress position.
 */
public final class HorizontalSeekBar extends View {

    public Path clipPath = new Path();
    public Paint paint;
    public int radius;
    public RectF bounds;
    public float touchPosition;
    public float pixelsPerStep;
    public IndexCallback progressListener;

    public HorizontalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#9F75FF"));
        bounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The pill path rounds both ends. The fill starts two radii left of the view so its own
        // rounded left corners fall outside the clip.
        canvas.clipPath(clipPath);
        RectF rectF = this.bounds;
        rectF.left = -(radius * 2f);
        rectF.top = 0f;
        rectF.bottom = getHeight();
        RectF rectF2 = this.bounds;
        rectF2.right = this.touchPosition;
        canvas.drawRoundRect(rectF2, radius, radius, paint);
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        if (i == 0) {
            return;
        }
        // Skipped while width is zero. Half the height as radius makes both ends semicircles.
        radius = i2 / 2;
        clipPath.reset();
        clipPath.moveTo(radius, i2);
        clipPath.arcTo(new RectF(0f, 0f, (float)i2, (float)i2), 90f, 180f);
        clipPath.lineTo(i - radius, 0f);
        clipPath.arcTo(new RectF((float) (i - radius * 2), 0f, (float) i, getHeight()), 270f, 180f);
        clipPath.close();
        // Integer division, so a width of 450 gives 4 pixels per step. This also replaces any
        // value set earlier by setMax.
        this.pixelsPerStep = (float) (i / 100);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return false;
        }
        // 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE. Only these move the fill and
        // report an index. Every event is consumed so the rest of the gesture keeps arriving.
        Integer valueOf = motionEvent == null ? null : motionEvent.getAction();
        if (valueOf == null || valueOf != 0) {
            if ((valueOf == null || valueOf != 1) && (valueOf == null || valueOf != 2)) {
                return true;
            }
            this.touchPosition = motionEvent.getX();
            postInvalidate();
            IndexCallback indexCallback = this.progressListener;
            if (indexCallback == null) {
                return true;
            }
            // Not clamped: a drag past either end reports an index below zero or above the
            // maximum. Ties round to even.
            float rint = (float) Math.rint(this.touchPosition / this.pixelsPerStep);
            indexCallback.onIndexSelected((int) rint);
            return true;
        }
        this.touchPosition = motionEvent.getX();
        postInvalidate();
        IndexCallback indexCallback2 = this.progressListener;
        if (indexCallback2 == null) {
            return true;
        }
        float rint2 = (float) Math.rint(this.touchPosition / this.pixelsPerStep);
        indexCallback2.onIndexSelected((int) rint2);
        return true;
    }

    /**
     * Zero makes one step the full width. Otherwise it is integer division, e.g. width 300 with
     * max 7 gives 42. Call after layout, because onSizeChanged overwrites this value.
     */
    public final void setMax(int i) {
        if (i == 0) {
            this.pixelsPerStep = (float) getWidth();
        } else {
            this.pixelsPerStep = (float) (getWidth() / i);
        }
    }

    /**
     * Notifies the listener even though no touch happened.
     */
    public final void setProgress(int i) {
        this.touchPosition = i * this.pixelsPerStep;
        IndexCallback indexCallback = this.progressListener;
        if (indexCallback != null) {
            indexCallback.onIndexSelected(i);
        }
        postInvalidate();
    }

    public final void setProgressListener(IndexCallback listener) {
        this.progressListener = listener;
    }
}

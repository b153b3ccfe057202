/*
 * Horizontal pill-shaped slider that fills from its left edge to the last touch x and reports a
 * step index to an IndexCallback. onSizeChanged builds the clip outline and sets 100 steps across
 * the width. Touches and setProgress move touchPosition and request a redraw. setMax works only
 * when called after layout, because onSizeChanged resets the step size to width / 100.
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

import app.dialog.IndexCallback;

public final class HorizontalSeekBar extends View {

    public Path clipPath = new Path();
    public Paint paint;
    public int radius;
    public RectF bounds;
    /**
     * Right edge of the fill in view pixels, taken from the touch x without clamping.
     */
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
        canvas.clipPath(clipPath);
        // The fill starts two radii left of the view, so only its right end shows rounded corners,
        // and the clip path gives the left end its curve.
        bounds.left = -(radius * 2f);
        bounds.top = 0f;
        bounds.bottom = getHeight();
        bounds.right = this.touchPosition;
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0) {
            return;
        }
        radius = h / 2;
        clipPath.reset();
        clipPath.moveTo(radius, h);
        // The path traces a stadium shape: the left half-circle from bottom to top, the top edge,
        // then the right half-circle down, closing along the bottom.
        clipPath.arcTo(new RectF(0f, 0f, h, h), 90f, 180f);
        clipPath.lineTo(w - radius, 0f);
        clipPath.arcTo(new RectF(w - radius * 2, 0f, w, getHeight()), 270f, 180f);
        clipPath.close();
        // This is integer division: a width of 250 gives 2 pixels per step, not 2.5.
        this.pixelsPerStep = w / 100;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return false;
        }
        // Only ACTION_DOWN, ACTION_UP and ACTION_MOVE move the fill and report an index. Every
        // event is consumed so the rest of the gesture keeps arriving.
        Integer action = motionEvent == null ? null : motionEvent.getAction();
        if (action == null || action != MotionEvent.ACTION_DOWN) {
            if ((action == null || action != MotionEvent.ACTION_UP) && (action == null || action != MotionEvent.ACTION_MOVE)) {
                return true;
            }
            this.touchPosition = motionEvent.getX();
            postInvalidate();
            IndexCallback indexCallback = this.progressListener;
            if (indexCallback == null) {
                return true;
            }
            // Example: with 2 pixels per step, a touch at x = 125 gives rint(62.5) = 62, because
            // rint rounds halves to the even number.
            indexCallback.onIndexSelected((int) Math.rint(this.touchPosition / this.pixelsPerStep));
            return true;
        }
        // ACTION_DOWN takes the same steps as UP and MOVE above.
        this.touchPosition = motionEvent.getX();
        postInvalidate();
        IndexCallback indexCallback = this.progressListener;
        if (indexCallback == null) {
            return true;
        }
        indexCallback.onIndexSelected((int) Math.rint(this.touchPosition / this.pixelsPerStep));
        return true;
    }

    public final void setMax(int max) {
        if (max == 0) {
            this.pixelsPerStep = getWidth();
        } else {
            // This is integer division, and getWidth is 0 before layout; a max of 0 makes the
            // whole width one step.
            this.pixelsPerStep = getWidth() / max;
        }
    }

    public final void setProgress(int progress) {
        this.touchPosition = progress * this.pixelsPerStep;
        IndexCallback indexCallback = this.progressListener;
        if (indexCallback != null) {
            // The listener gets progress as passed in, not a value recomputed from touchPosition.
            indexCallback.onIndexSelected(progress);
        }
        postInvalidate();
    }

    public final void setProgressListener(IndexCallback listener) {
        this.progressListener = listener;
    }
}

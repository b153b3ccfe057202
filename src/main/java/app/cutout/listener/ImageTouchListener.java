package app.cutout.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.zentetro.proxymaster.spacevpn.ui.cutout.helper.Vector;

/**
 * Moves the view it is set on with one finger and scales it with two. Does nothing while not
 * enabled.
 */
public class ImageTouchListener implements View.OnTouchListener {
    public boolean enabled = true;
    private float lastX;
    private float lastY;
    private float startSpan;
    private float startScale = 1f;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!enabled) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpan = span(view, event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    if (startSpan > 0f) {
                        float scale = Math.max(0.2f, Math.min(10f, startScale * span(view, event) / startSpan));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (!Float.isNaN(lastX)) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The next move only takes the remaining finger's position.
                startSpan = 0f;
                lastX = Float.NaN;
                break;
            default:
                break;
        }
        return true;
    }

    /** The fingers' distance in the parent's terms: the event's coordinates are the scaled view's own. */
    private static float span(View view, MotionEvent event) {
        Vector span = new Vector();
        span.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
        return span.length() * view.getScaleX();
    }
}

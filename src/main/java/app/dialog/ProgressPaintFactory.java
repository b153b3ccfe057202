/*
 * Builds a new anti-aliased stroke Paint with round caps and a fixed color parsed from a hex
 * string.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.zentetro.proxymaster.spacevpn.widget.CircleProgress;

public final class ProgressPaintFactory extends Lambda<Paint> implements Function0<Paint> {
    public final CircleProgress progress;

    public ProgressPaintFactory(CircleProgress progress) {
        super(0);
        this.progress = progress;
    }

    @Override
    public final Paint invoke() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        // Read from the CircleProgress on each invoke, so a Paint built later picks up a changed
        // strokeWidth.
        paint.setStrokeWidth(this.progress.strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#13FF5F"));
        return paint;
    }
}

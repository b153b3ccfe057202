package app.dialog;

import android.graphics.RectF;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.zentetro.proxymaster.spacevpn.widget.CircleProgress;

public final class ProgressRectFactory extends Lambda<RectF> implements Function0<RectF> {
    public final CircleProgress progress;

    public ProgressRectFactory(CircleProgress progress) {
        super(0);
        this.progress = progress;
    }

    @Override
    public final RectF invoke() {
        // Half-stroke inset keeps the stroke inside viewWidth. For example, strokeWidth 10 and
        // viewWidth 100 give a square from 5 to 95.
        float left = this.progress.strokeWidth / 2.0F;
        float right = this.progress.viewWidth - this.progress.strokeWidth / 2.0F;
        return new RectF(left, left, right, right);
    }
}

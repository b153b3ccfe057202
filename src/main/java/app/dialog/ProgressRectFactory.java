package app.dialog;

import android.graphics.RectF;

import com.zentetro.proxymaster.spacevpn.widget.CircleProgress;

public final class ProgressRectFactory extends o.p.b.h implements o.p.a.a<RectF> {
    public final CircleProgress progress;

    public ProgressRectFactory(CircleProgress progress) {
        super(0);
        this.progress = progress;
    }

    @Override
    public final RectF invoke() {
        // Half-stroke inset keeps the stroke inside maxWidth. For example, strokeWidth 10 and
        // maxWidth 100 give a square from 5 to 95.
        float left = (float) this.progress.strokeWidth / 2.0F;
        float right = (float) this.progress.maxWidth - (float) this.progress.strokeWidth / 2.0F;
        return new RectF(left, left, right, right);
    }
}

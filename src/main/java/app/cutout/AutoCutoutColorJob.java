package app.cutout;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Point;

import j.a.z;

import java.util.Vector;

import o.p.a.p_2;

@o.m.j.a.e(c = "com.zentetro.proxymaster.spacevpn.ui.cutout.CutoutImageView$autoCutoutColorBySelect$1", f = "CutoutImageView.kt", l = {}, m = "invokeSuspend")
public final class AutoCutoutColorJob extends o.m.j.a.h implements p_2<z, o.m.d<? super o.k_2>, Object> {
    public final LassoImageView cutoutView;
    public final Bitmap sourceBitmap;

    public AutoCutoutColorJob(LassoImageView lassoImageView, Bitmap bitmap, o.m.d completion) {
        super(2, completion);
        this.cutoutView = lassoImageView;
        this.sourceBitmap = bitmap;
    }

    @Override
    public final o.m.d<o.k_2> d(Object obj, o.m.d<?> completion) {
        o.p.b.g_2.e(completion, "completion");
        return (o.m.d<o.k_2>) (o.m.d) new AutoCutoutColorJob(this.cutoutView, this.sourceBitmap, completion);
    }

    @Override
    public final Object a(Object obj, Object completion) {
        o.m.d continuation = (o.m.d) completion;
        o.p.b.g_2.e(continuation, "completion");
        return new AutoCutoutColorJob(this.cutoutView, this.sourceBitmap, continuation).f(o.k_2.a);
    }

    @Override
    public final Object f(Object obj) {
        l.u.b.a.x0.a.t(obj);
        // A pickedColor of 0 means no colour was picked. The flag is cleared so a later fill can
        // start.
        if (cutoutView.pickedColor == 0) {
            cutoutView.fillRunning = false;
            return o.k_2.a;
        }
        try {
            Vector<Point> pathPoints = new Vector<>();
            final LassoImageView lassoImageView = cutoutView;
            Bitmap source = this.sourceBitmap;
            // A mutable copy of the source is kept as the overlay, which threshold changes in
            // CutoutEditor refill from.
            lassoImageView.overlayBitmap = source.copy(source.getConfig(), true);
            LassoImageView.floodFill(cutoutView, this.sourceBitmap, new Point(cutoutView.touchPoint.x, cutoutView.touchPoint.y), cutoutView.pickedColor, pathPoints);
            // All five history lists take the new entry at the same index, so undo and redo can
            // index them together. The fill is stored as points with an empty Path.
            cutoutView.pathList.add(cutoutView.historyIndex + 1, new Path());
            cutoutView.brushSizes.add(cutoutView.historyIndex + 1, new Integer(cutoutView.brushRadius));
            cutoutView.modes.add(cutoutView.historyIndex + 1, new Integer(0));
            cutoutView.pointLists.add(cutoutView.historyIndex + 1, new Vector<>(pathPoints));
            cutoutView.fillFlags.add(cutoutView.historyIndex + 1, Boolean.valueOf(cutoutView.keepInside));
            cutoutView.historyIndex += 1;
            cutoutView.discardRedoHistory();
            cutoutView.needsRedraw = true;
            cutoutView.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared on both the normal and the exception path.
        cutoutView.fillRunning = false;
        return o.k_2.a;
    }
}

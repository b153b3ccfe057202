/*
 * Runs one color-based cutout pass as a coroutine body. It flood-fills from the LassoImageView's
 * stored touch point with the picked color, then records the result as a new history entry across
 * the view's parallel lists. The view's fillRunning flag keeps passes from overlapping, and this
 * job clears it on every exit path.
 */
package app.cutout;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Point;

import kotlinx.coroutines.CoroutineScope;

import java.util.Vector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.zentetro.proxymaster.spacevpn.ui.cutout.CutoutImageView$autoCutoutColorBySelect$1", f = "CutoutImageView.kt", l = {}, m = "invokeSuspend")
public final class AutoCutoutColorJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final LassoImageView cutoutView;
    public final Bitmap sourceBitmap;

    public AutoCutoutColorJob(LassoImageView lassoImageView, Bitmap bitmap, Continuation completion) {
        super(2, completion);
        this.cutoutView = lassoImageView;
        this.sourceBitmap = bitmap;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Builds a fresh instance bound to the same view and bitmap, so each coroutine start gets
        // its own state.
        return (Continuation<Unit>) (Continuation) new AutoCutoutColorJob(this.cutoutView, this.sourceBitmap, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return new AutoCutoutColorJob(this.cutoutView, this.sourceBitmap, completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // A picked color of 0 ends the job without filling, but still releases fillRunning.
        if (cutoutView.pickedColor == 0) {
            cutoutView.fillRunning = false;
            return Unit.INSTANCE;
        }
        try {
            Vector<Point> pathPoints = new Vector<>();
            // The overlay becomes a mutable copy of the source, taken before the fill and keeping
            // the same pixel config.
            cutoutView.overlayBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            LassoImageView.floodFill(cutoutView, this.sourceBitmap, new Point(cutoutView.touchPoint.x, cutoutView.touchPoint.y), cutoutView.pickedColor, pathPoints);
            // The entry is inserted at historyIndex + 1 in all five lists, together with a copy of
            // the collected points, so the lists stay index-aligned. At index 2 the entry lands in
            // slot 3, and the index then becomes 3.
            cutoutView.pathList.add(cutoutView.historyIndex + 1, new Path());
            cutoutView.brushSizes.add(cutoutView.historyIndex + 1, cutoutView.brushRadius);
            cutoutView.modes.add(cutoutView.historyIndex + 1, 0);
            cutoutView.pointLists.add(cutoutView.historyIndex + 1, new Vector<>(pathPoints));
            cutoutView.fillFlags.add(cutoutView.historyIndex + 1, cutoutView.keepInside);
            cutoutView.historyIndex += 1;
            cutoutView.discardRedoHistory();
            cutoutView.needsRedraw = true;
            // postInvalidate queues the redraw on the UI thread, because this body may run on a
            // background dispatcher.
            cutoutView.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line is also reached after a caught exception, because errors are only printed, so
        // the flag never stays set.
        cutoutView.fillRunning = false;
        return Unit.INSTANCE;
    }
}

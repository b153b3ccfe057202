/*
 * Coroutine body that flood-fills the owner's bitmap from the last touch point with the picked
 * color, then records the collected points as a history entry on the owner. The owner keeps its
 * history as parallel lists (paths, brush sizes, modes, point lists, fill flags) addressed by
 * historyIndex. A new entry is inserted into every one of these lists at the same position so they
 * stay aligned. Each path that returns clears the owner's fillRunning flag.
 */
package app.cutout;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Point;

import java.util.Vector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AutoCutoutColorTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final LassoImageView owner;
    public final Bitmap bitmap;

    public AutoCutoutColorTask(LassoImageView owner, Bitmap bitmap, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new AutoCutoutColorTask(owner, bitmap, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((AutoCutoutColorTask) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // With a picked color of 0 no fill runs; the task only clears fillRunning and returns.
        if (owner.pickedColor == 0) {
            owner.fillRunning = false;
            return Unit.INSTANCE;
        } else {
            try {
                Vector pointList = new Vector<>();
                LassoImageView.floodFill(owner, bitmap, new Point(owner.touchPoint.x, owner.touchPoint.y), owner.pickedColor, pointList);
                // With an empty history (index -1), the entry goes in at index 0 of each list and
                // historyIndex becomes 0.
                if (owner.historyIndex < 0) {
                    owner.pathList.add(owner.historyIndex + 1, new Path());
                    owner.brushSizes.add(owner.historyIndex + 1, owner.brushRadius);
                    owner.modes.add(owner.historyIndex + 1, 0);
                    // Each entry stores its own copy of the collected points.
                    owner.pointLists.add(owner.historyIndex + 1, new Vector(pointList));
                    owner.fillFlags.add(owner.historyIndex + 1, owner.keepInside);
                    ++owner.historyIndex;
                    owner.discardRedoHistory();
                } else {
                    Integer mode = owner.modes.get(owner.historyIndex);
                    // When the current entry has mode 0 and is the last one, the new points are
                    // inserted into pointLists at historyIndex, without adding to the other lists
                    // or moving historyIndex.
                    if (mode != null && mode == 0 && owner.historyIndex == owner.modes.size() - 1) {
                        owner.pointLists.add(owner.historyIndex, new Vector(pointList));
                    } else {
                        owner.pathList.add(owner.historyIndex + 1, new Path());
                        owner.brushSizes.add(owner.historyIndex + 1, owner.brushRadius);
                        owner.modes.add(owner.historyIndex + 1, 0);
                        owner.pointLists.add(owner.historyIndex + 1, new Vector(pointList));
                        owner.fillFlags.add(owner.historyIndex + 1, owner.keepInside);
                        ++owner.historyIndex;
                        owner.discardRedoHistory();
                    }
                }
                // postInvalidate may be called off the UI thread, so the view redraws after the
                // history is updated.
                owner.postInvalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after success or after a caught exception, so a failed fill still clears
            // fillRunning.
            owner.fillRunning = false;

            return Unit.INSTANCE;
        }
    }
}

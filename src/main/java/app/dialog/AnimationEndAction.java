/*
 * Animator listener that runs the given callback when an animation ends and ignores start, repeat
 * and cancel events.
 */
package app.dialog;

import android.animation.Animator;

import kotlin.jvm.functions.Function0;

public final class AnimationEndAction implements Animator.AnimatorListener {
    public final Function0 callback;

    public AnimationEndAction(Function0 action) {
        this.callback = action;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled animation still runs
        // the callback.
        callback.invoke();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}

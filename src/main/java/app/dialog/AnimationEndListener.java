/*
 * Runs a stored callback on each animation end; the other three animator events do nothing.
 */
package app.dialog;

import android.animation.Animator;

import kotlin.jvm.functions.Function0;

public final class AnimationEndListener implements Animator.AnimatorListener {
    public final Function0 callback;

    public AnimationEndListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A null callback passed to the constructor fails here, not at construction; this also
        // runs after a cancel, since Android ends cancelled animations.
        this.callback.invoke();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}

package app.dialog;

import android.animation.Animator;

/**
 * Runs the callback when an animation ends. A cancelled animation also reaches onAnimationEnd, so
 * it runs then too.
 */
public final class AnimationEndListener implements Animator.AnimatorListener {
    public final o.p.a.a callback;

    public AnimationEndListener(o.p.a.a callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.callback.invoke();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}

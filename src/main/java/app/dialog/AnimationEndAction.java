package app.dialog;

import android.animation.Animator;

/**
 * Runs the callback when an animation ends. A cancelled animation also reaches onAnimationEnd, so
 * it runs then too.
 */
public final class AnimationEndAction implements Animator.AnimatorListener {
    public final o.p.a.a callback;

    public AnimationEndAction(o.p.a.a action) {
        this.callback = action;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        callback.invoke();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}

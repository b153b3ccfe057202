/*
 * Draws a clockwise arc that starts at 12 o'clock, with progress as its sweep in degrees.
 * animateProgress cancels any running animation and animates progress from its current value
 * toward step × 36 degrees. Each frame redraws the view, and end runs through
 * AnimationEndListener. onMeasure stores the measured width in viewWidth.
 */
package com.zentetro.proxymaster.spacevpn.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.dialog.AnimationEndListener
import app.dialog.ProgressPaintFactory
import app.dialog.ProgressRectFactory

class CircleProgress(context: Context, attributeSet: AttributeSet?)
    : View(context, attributeSet, 0) {

    private val rectF: RectF by lazy(ProgressRectFactory(this))
    private val paint: Paint by lazy(ProgressPaintFactory(this))
    /**
     * Ten steps make a full circle; step 4 targets 144 degrees.
     */
    private val degreesPerStep = 36
    private var animator: Animator? = null
    @JvmField
    var viewWidth: Int = 0
    @JvmField
    var strokeWidth = (context.resources.displayMetrics.density * 3f + 0.5f).toInt()
    var progress = 0f

    fun animateProgress(step: Int, durationMillis: Long, end: () -> Unit) {
        // Cancelling an animator also notifies its end listeners, so the previous callback may run
        // here.
        animator?.cancel()
        // Starting from the current progress lets a new call continue from the drawn angle instead
        // of jumping.
        val animator = ValueAnimator.ofFloat(progress, (step * degreesPerStep).toFloat()).apply {
            duration = durationMillis
            interpolator = AccelerateDecelerateInterpolator()
        }
        this.animator = animator
        animator.addListener(AnimationEndListener(end))
        animator.start()
        animator.addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
    }

    fun stopAnimator() {
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // -90 degrees is the top of the oval; a positive sweep runs clockwise.
        canvas?.drawArc(rectF, -90f, progress, false, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Takes the spec size whatever the measure mode is.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
    }

}

/*
 * Draws a speed gauge as two stroked arcs of 270° starting at 135°: a light track, and a blue bar
 * whose sweep is progress / max, clamped to 0..1. progress changes only through show, either at
 * once or on each frame of a 500 ms animator. updateProgress cancels any earlier animator before
 * starting a new one.
 */
package com.widget.view

import app.common.util.DensityHelper
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.util.common.SpeedConfig

/** The speed dial: a ring filled clockwise to [progress] (MB/s) out of SpeedConfig.upperBound(). */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var progress = 0f
        private set
    /**
     * Read once, when the view is built; a later change of the bound does not reach this view.
     */
    private val max = SpeedConfig.upperBound().toFloat()
    private val track = ringPaint(0xFFDDE6F0.toInt())
    private val bar = ringPaint(0xFF1E88E5.toInt())
    private val oval = RectF()
    private var animator: ValueAnimator? = null

    private fun ringPaint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = DensityHelper.dp(16f)
        // Round caps reach past the ends of the arc by half the stroke width.
        strokeCap = Paint.Cap.ROUND
        this.color = color
    }

    /** Moves the ring from [from] to [to], over 500 ms when [animate]. */
    fun updateProgress(from: Float, to: Float, animate: Boolean) {
        // Cancelling first keeps an older animation from overwriting the new value on its next
        // frame.
        animator?.cancel()
        if (!animate) return show(to)
        animator = ValueAnimator.ofFloat(from, to).apply {
            duration = 500
            addUpdateListener { show(it.animatedValue as Float) }
            start()
        }
    }

    /** A speed sample in kb/s. */
    fun setCreditValue(kb: Int) = updateProgress(progress, kb / 1024f, true)

    private fun show(value: Float) {
        progress = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Insetting by half the stroke keeps the whole ring inside the view's bounds.
        val inset = bar.strokeWidth / 2
        oval.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(oval, 135f, 270f, false, track)
        // Example: progress 25 with max 100 sweeps 67.5°; values below 0 or above max draw an
        // empty or full bar.
        canvas.drawArc(oval, 135f, 270f * (progress / max).coerceIn(0f, 1f), false, bar)
    }
}

package com.decide.wheel.page.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.ui.main.turntable.listener.RotateListener

/**
 * A wheel of segments (colour, text, icon) under a pointer at the top. Segment 1 starts under the
 * pointer and the others follow clockwise; [rotateTo] spins clockwise until the asked segment is there.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** What the wheel shows and how it spins. */
    class Config {
        internal var segmentColors: Array<Int> = arrayOf(Color.WHITE)
        internal var texts: Array<String> = arrayOf("")
        internal var icons: List<Bitmap> = emptyList()
        internal var fullTurns = 1
        internal var segmentCount = 6
        internal var millisPerSegment = 100L
        internal var labelColor = Color.BLACK
        internal var labelSize = 36f

        fun setColors(colors: Array<Int>) = apply { segmentColors = colors }
        fun setItems(items: Array<String>) = apply { texts = items }
        fun setBitmaps(bitmaps: List<Bitmap>) = apply { icons = bitmaps }

        /** Full turns made before the wheel slows onto its segment. */
        fun setSpeed(speed: Int) = apply { fullTurns = speed }
        fun setVisibleCount(count: Int) = apply { segmentCount = count }

        /** Milliseconds the spin takes for each segment passed. */
        fun setDuration(duration: Long) = apply { millisPerSegment = duration }
        fun setTextColor(color: Int) = apply { labelColor = color }
        fun setTextSize(size: Float) = apply { labelSize = size }
        fun build() = this
    }

    private var config = Config()
    private var listener: RotateListener? = null
    private var angle = 0f
    private var position = 1
    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pointer = Path()

    init {
        setOnClickListener { listener?.onWheelClick(position) }
    }

    fun setRotateListener(listener: RotateListener) {
        this.listener = listener
    }

    fun setConfig(config: Config?) {
        this.config = config ?: Config()
        invalidate()
    }

    /** The item shown on segment [position] (1-based); items repeat when there are fewer than segments. */
    fun itemAt(position: Int): String {
        val segment = (position - 1).mod(config.segmentCount)
        return config.texts[segment % config.texts.size]
    }

    /** Spins clockwise, at least the configured full turns, until segment [position] is under the pointer. */
    fun rotateTo(position: Int) {
        if (animator?.isRunning == true) return
        val sweep = 360f / config.segmentCount
        val start = angle % 360f
        val target = (position - 1).mod(config.segmentCount) * -sweep
        val end = start + 360f * config.fullTurns + ((target - start) % 360f + 360f) % 360f
        listener?.onRotateBefore(null)
        animator = ValueAnimator.ofFloat(start, end).apply {
            duration = (config.millisPerSegment * (end - start) / sweep).toLong()
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                angle = it.animatedValue as Float
                listener?.onRotating(it)
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    angle = end % 360f
                    this@WheelView.position = position
                    listener?.onRotateEnd(position, itemAt(position))
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f * 0.92f
        val centerX = width / 2f
        val centerY = height / 2f
        val sweep = 360f / config.segmentCount
        val oval = RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
        // Turned icons have larger bounds around the same picture: scale all alike, by the smallest.
        val iconScale = radius * 0.32f / (config.icons.minOfOrNull { it.width } ?: 1)
        canvas.save()
        canvas.rotate(angle, centerX, centerY)
        for (i in 0 until config.segmentCount) {
            paint.style = Paint.Style.FILL
            paint.color = config.segmentColors[i % config.segmentColors.size]
            canvas.drawArc(oval, -90f - sweep / 2 + i * sweep, sweep, true, paint)
            paint.style = Paint.Style.STROKE
            paint.color = Color.LTGRAY
            canvas.drawArc(oval, -90f - sweep / 2 + i * sweep, sweep, true, paint)
            if (config.icons.isNotEmpty()) {
                // Icons come turned for their segment (rotateBitmaps), so they are placed unturned.
                val icon = config.icons[i % config.icons.size]
                val radians = Math.toRadians((i * sweep - 90f).toDouble())
                val x = centerX + radius * 0.45f * Math.cos(radians).toFloat()
                val y = centerY + radius * 0.45f * Math.sin(radians).toFloat()
                val half = icon.width * iconScale / 2
                canvas.drawBitmap(icon, null, RectF(x - half, y - half, x + half, y + half), null)
            }
            canvas.save()
            canvas.rotate(i * sweep, centerX, centerY)
            paint.style = Paint.Style.FILL
            paint.color = config.labelColor
            paint.textSize = config.labelSize
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(itemAt(i + 1), centerX, centerY - radius * 0.75f, paint)
            canvas.restore()
        }
        canvas.restore()
        pointer.reset()
        pointer.moveTo(centerX - radius * 0.08f, 0f)
        pointer.lineTo(centerX + radius * 0.08f, 0f)
        pointer.lineTo(centerX, centerY - radius * 0.9f)
        pointer.close()
        paint.color = Color.parseColor("#FF5722")
        canvas.drawPath(pointer, paint)
    }

    companion object {
        /** Turns the icon of segment i by i segments, so each faces outward from its own segment. */
        @JvmStatic
        fun rotateBitmaps(bitmaps: List<Bitmap>): MutableList<Bitmap> = bitmaps.mapIndexed { i, bitmap ->
            val matrix = Matrix().apply { postRotate(i * 360f / bitmaps.size) }
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }.toMutableList()
    }
}

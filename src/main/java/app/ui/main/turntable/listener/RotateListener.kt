package app.ui.main.turntable.listener

import android.animation.ValueAnimator
import android.widget.ImageView

/** What a WheelView tells its owner: taps, and the start, frames and end of a spin. */
interface RotateListener {
    fun onWheelClick(position: Int)

    fun onRotateBefore(goImage: ImageView?)

    fun onRotating(animator: ValueAnimator?)

    /** [position] is the landed segment (1-based), [des] the item shown there. */
    fun onRotateEnd(position: Int, des: String)
}

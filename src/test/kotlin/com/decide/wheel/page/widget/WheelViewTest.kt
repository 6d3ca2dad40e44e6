/*
 * Checks that WheelView, set up with four items across six visible segments, tells its rotate
 * listener the position and item it stopped on, and that itemAt wraps positions past the segment
 * count.
 */
package com.decide.wheel.page.widget

import android.animation.ValueAnimator
import android.os.Looper
import android.widget.ImageView
import app.ui.main.turntable.listener.RotateListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WheelViewTest {
    @Test
    fun positionLandsOnItsSegmentAndItemsRepeatAroundTheWheel() {
        val wheel = WheelView(RuntimeEnvironment.getApplication())
        wheel.setConfig(WheelView.Config().setItems(arrayOf("A", "B", "C", "D")).setVisibleCount(6).build())
        val landed = mutableListOf<String>()
        wheel.setRotateListener(object : RotateListener {
            override fun onWheelClick(position: Int) {}
            override fun onRotateBefore(goImage: ImageView?) {}
            override fun onRotating(animator: ValueAnimator?) {}
            override fun onRotateEnd(position: Int, des: String) {
                landed.add("$position:$des")
            }
        })
        // The expected labels fit position p showing item (p − 1) mod 4, so 3 gives C, 5 gives A
        // and 6 gives B. Position 7 is past the six segments, so it comes back to segment 1, which
        // shows A.
        for (position in listOf(3, 6, 5)) {
            wheel.rotateTo(position)
            // Ten seconds of main-looper time let the spin finish and onRotateEnd fire before the
            // next rotateTo starts, so the landings are recorded in order.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        }
        assertEquals(listOf("3:C", "6:B", "5:A"), landed)
        // a position past the segment count goes round again
        assertEquals("A", wheel.itemAt(7))
    }
}

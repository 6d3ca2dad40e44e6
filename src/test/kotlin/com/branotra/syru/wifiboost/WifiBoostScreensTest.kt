/*
 * Runs the boost screens through to the result page they start and checks the from_statu code each
 * hands over. Time comes from two clocks. One is Robolectric's main looper, moved by setup's
 * animation frames or by idleFor. The other is an RxJava TestScheduler, installed as the
 * computation scheduler before each test, removed after, and moved only by hand. resultCode
 * asserts the next started activity is StatusResultActivity and reads its code. items reads the
 * AppItem rows out of the rc_list adapter.
 */
package com.branotra.syru.wifiboost

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.recycler.adapter.core.BaseListAdapter
import com.bs.wifi.cloud.R
import com.data.model.AppItem
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WifiBoostScreensTest {
    private val scheduler = TestScheduler()

    @Before
    fun useTestScheduler() = RxJavaPlugins.setComputationSchedulerHandler { scheduler }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun resultCode(activity: Activity): Int {
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(StatusResultActivity::class.java.name, next.component!!.className)
        // The -1 default keeps an absent code from passing as a real one.
        return next.getIntExtra("from_statu", -1)
    }

    private fun items(activity: Activity): List<AppItem> {
        @Suppress("UNCHECKED_CAST")
        val adapter = activity.findViewById<RecyclerView>(R.id.rc_list).adapter as BaseListAdapter<AppItem, *>
        return (0 until adapter.itemCount).map { adapter.getItem(it) }
    }

    @Test
    fun wifiGuardTicksItsFourItemsAndOpensResult8() {
        val start = SystemClock.uptimeMillis()
        // the counter's animation frames move Robolectric's clock through the 4 s countdown during setup
        val activity = Robolectric.buildActivity(WifiBoostProgressActivity::class.java).setup().get()
        // uptimeMillis moved at least 4000 ms during setup alone, so the countdown finished before
        // get returned.
        assertTrue(SystemClock.uptimeMillis() - start >= 4000)
        assertEquals(listOf(true, true, true, true), items(activity).map { it.isComplete })
        assertEquals(8, resultCode(activity))
    }

    @Test
    fun speedupRunsFourSecondsThenOpensBoostResult() {
        val start = SystemClock.uptimeMillis()
        // Robolectric's choreographer moves the clock frame by frame, so setup plays the whole animation
        val activity = Robolectric.buildActivity(SpeedupProgressActivity::class.java).setup().get()
        assertTrue(SystemClock.uptimeMillis() - start >= 4000)
        assertEquals(100, activity.findViewById<ProgressBar>(R.id.pb_progress).progress)
        assertEquals(WifiBoostResultActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun boostButtonRunsDialogAndOpensResult10WithThePercent() {
        val activity = Robolectric.buildActivity(WifiBoostResultActivity::class.java).setup().get()
        val percent = activity.findViewById<TextView>(R.id.tv_number).text.toString()
        activity.findViewById<View>(R.id.ll_bottom_info).performClick()
        assertEquals("提速中", activity.findViewById<TextView>(R.id.tv_commit).text.toString())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Four seconds on the test scheduler fire the Rx timers due by then; idle then runs what
        // they posted to the main thread.
        scheduler.advanceTimeBy(4, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(10, next.getIntExtra("from_statu", -1))
        val result = Robolectric.buildActivity(StatusResultActivity::class.java, next).setup().get()
        // The percent read before the tap is carried to the result page's message, so the two must
        // match character for character.
        assertEquals("网络速度已提升$percent", result.findViewById<TextView>(R.id.tv_text).text.toString())
    }

    @Test
    fun batteryCountsDownAsksToConfirmAndOpensResult9() {
        val activity = Robolectric.buildActivity(AbnormalPowerActivity::class.java).setup().get()
        val button = activity.findViewById<TextView>(R.id.tv_network_power_two)
        assertEquals("立即优化(5S)", button.text.toString())
        // One second of looper time takes the label from 5S to 4S; five more seconds pass its end,
        // where the confirm dialog shows.
        idleFor(1000)
        assertEquals("立即优化(4S)", button.text.toString())
        idleFor(5000)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(9, resultCode(activity))
    }

    @Test
    fun functionScreensTickTheirChecksAndLandOnTheirResult() {
        val screens = mapOf(TrafficMonitorActivity::class.java to 1, SignalBoostActivity::class.java to 7, AntiHijackActivity::class.java to 11)
        for ((screen, code) in screens) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            // Four STEP intervals complete every item without starting anything; one further STEP
            // starts the result page with the screen's code.
            idleFor(4 * TaskListActivity.STEP)
            assertTrue(items(activity).all { it.isComplete })
            assertNull(shadowOf(activity).peekNextStartedActivity())
            idleFor(TaskListActivity.STEP)
            assertEquals(code, resultCode(activity))
        }
    }
}

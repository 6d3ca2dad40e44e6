/*
 * Drives the second speed-test screen against the server rule. With no network, a tap on the start
 * view shows a toast and leaves the label as it was. A full run puts one download figure into the
 * text views, the circle, the saved SpeedHistory row and the preferences. A second run leaves one
 * observer on SpeedTester's result LiveData, and a second tap during a run cancels it without
 * saving. Runs finish in real time, so tests wait with waitUntil and then idle the main looper to
 * deliver what was posted.
 */
package com.branotra.syru.speedtest

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.bs.wifi.cloud.R
import com.widget.view.CircleProgressView
import core.db.speed.history.SpeedHistoryDao
import core.speedtest.impl.StandInServer
import core.speedtest.impl.dropNetwork
import core.speedtest.impl.viewmodel.SpeedTester
import core.speedtest.impl.waitUntil
import core.util.common.PreferenceHelper
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpeedTestActivity2Test {
    @get:Rule
    val server = StandInServer()

    /**
     * lazy builds the activity on first use, so dropNetwork in the first test takes effect before
     * setup.
     */
    private val activity by lazy { Robolectric.buildActivity(SpeedTestActivity2::class.java).setup().get() }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun tapStart() = activity.findViewById<View>(R.id.tv_start).performClick()

    @Test
    fun withoutNetworkOnlyAToast() {
        dropNetwork()
        tapStart()
        // Two seconds of looper time let any delayed posts from the tap run before the toast is
        // read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("当前无网络，请连接网络", ShadowToast.getTextOfLatestToast())
        assertEquals("开始测速", text(R.id.tv_start))
    }

    @Test
    fun numbersFollowTheSamplesAndTheRunIsSaved() {
        tapStart()
        waitUntil { ShadowToast.getTextOfLatestToast() == "测速完成" }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        val down = text(R.id.tv_down_speed)
        // The download text must have two decimal places, such as 12.34; the value itself is the
        // failure message.
        assertTrue(down, down.matches(Regex("\\d+\\.\\d\\d")))
        assertEquals(down, text(R.id.tv_speed))
        // The circle's float progress must equal the shown figure within 0.001, so 12.34 maps to
        // progress 12.34.
        assertEquals(down.toFloat(), activity.findViewById<CircleProgressView>(R.id.circle_progress).progress, 0.001f)
        val saved = SpeedHistoryDao.queryAll().single()
        assertEquals(down, saved.downSpeed)
        assertEquals(text(R.id.tv_nds), saved.delay)
        // the home page's two values, as this screen stores them
        assertEquals(down, PreferenceHelper.getString("downSpeed"))
        assertEquals(text(R.id.tv_up_speed), PreferenceHelper.getString("upSpeed"))
    }

    @Test
    fun aSecondRunKeepsOneResultObserver() {
        repeat(2) {
            tapStart()
            waitUntil { ShadowToast.getTextOfLatestToast() == "测速完成" }
            ShadowToast.reset()
        }
        val results = ViewModelProvider(activity).get(SpeedTester::class.java).getResultLiveData()
        // mObservers is LiveData's private observer map, read through reflection. Its size of 1
        // after two taps shows the screen did not add an observer per run.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
        assertEquals(1, (observers.get(results) as SafeIterableMap<*, *>).size())
        assertEquals(2, SpeedHistoryDao.queryAll().size)
    }

    @Test
    fun cancelStopsARunningTest() {
        tapStart()
        // only up to the run's start: the run's own results stay queued
        repeat(50) { if (text(R.id.tv_start) != "取消测速") shadowOf(getMainLooper()).runOneTask() }
        assertEquals("取消测速", text(R.id.tv_start))
        // past the repeat-tap guard without handing the run's results to the screen
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        tapStart()
        assertEquals("开始测速", text(R.id.tv_start))
        // A real sleep lets the background run finish, so anything it posts is queued before the
        // looper idles.
        Thread.sleep(500)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNotEquals("测速完成", ShadowToast.getTextOfLatestToast())
        assertTrue(SpeedHistoryDao.queryAll().isEmpty())
    }
}

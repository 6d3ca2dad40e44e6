/*
 * Checks the first speed-test screen. With no earlier run, it measures and shows the same figure
 * in both speed views. It records net_time, then starts StatusResultActivity with from_statu 6 and
 * finishes. A stored net_time four minutes old makes it start the result page during setup, with
 * no waiting.
 */
package com.branotra.syru.speedtest

import android.widget.TextView
import com.bs.wifi.cloud.R
import com.branotra.syru.wifiboost.StatusResultActivity
import core.speedtest.impl.StandInServer
import core.speedtest.impl.waitUntil
import core.util.common.PreferenceHelper
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpeedTestActivityTest {
    @get:Rule
    val server = StandInServer()

    private fun launch() = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()

    private fun assertOpensResultPage(activity: SpeedTestActivity) {
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(StatusResultActivity::class.java.name, next.component!!.className)
        // getIntExtra falls back to 0 when the extra is absent, so 6 must have been put there
        // explicitly.
        assertEquals(6, next.getIntExtra("from_statu", 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFinishedRunOpensTheResultPage() {
        val activity = launch()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val speed = activity.findViewById<TextView>(R.id.tv_speed).text.toString()
        assertEquals(speed, activity.findViewById<TextView>(R.id.tv_down_speed).text.toString())
        // net_time must be a wall-clock stamp taken during the run, under one minute before now.
        assertTrue(System.currentTimeMillis() - PreferenceHelper.getLong("net_time") < 60_000)
        assertOpensResultPage(activity)
    }

    @Test
    fun aRunUnderFiveMinutesOldGoesStraightToTheResultPage() {
        // Four minutes is 240000 ms, inside a five-minute window of 300000 ms.
        PreferenceHelper.put("net_time", System.currentTimeMillis() - 4 * 60_000)
        assertOpensResultPage(launch())
    }
}

/*
 * Hosts SpeedTestFragment in a bare AppCompatActivity against StandInServer, which a JUnit rule
 * starts for each test. With no network, the start button must only raise a toast and keep its
 * label. With a network, one run must end and show a download figure equal to the gauge reading
 * with two decimals, and exactly one history row must hold the same numbers.
 */
package app.speedtest.ui

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bs.wifi.cloud.R
import core.db.speed.history.SpeedHistoryDao
import core.speedtest.impl.StandInServer
import core.speedtest.impl.dropNetwork
import core.speedtest.impl.waitUntil
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpeedTestFragmentTest {
    @get:Rule
    val server = StandInServer()

    /**
     * Lazy, so the fragment is built only at first use inside a test, after the rule has started
     * and after dropNetwork has run.
     */
    private val view by lazy {
        val fragment = SpeedTestFragment()
        // commitNow attaches the fragment synchronously, so requireView does not throw.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.requireView()
    }

    private fun text(id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun withoutNetworkOnlyAToast() {
        dropNetwork()
        view.findViewById<View>(R.id.tv_start).performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("当前无网络，请连接网络", ShadowToast.getTextOfLatestToast())
        // The start label is unchanged, which shows that no run began.
        assertEquals("立即测速", text(R.id.tv_start))
    }

    @Test
    fun numbersFollowTheSamplesAndTheRunIsSaved() {
        assertEquals("0-100", text(R.id.tv_jx))
        view.findViewById<View>(R.id.tv_start).performClick()
        // Polls until the button switches to its retest label, which marks the end of the run.
        waitUntil { text(R.id.tv_start) == "重新测速" }
        val down = text(R.id.tv_down_speed)
        assertEquals(text(R.id.tv_speed) + "MB/s", down)
        // Requires exactly two decimals, for example 12.34MB/s.
        assertTrue(down, down.matches(Regex("\\d+\\.\\d\\dMB/s")))
        // single() fails if the run saved no row or more than one.
        val saved = SpeedHistoryDao.queryAll().single()
        assertEquals(down.removeSuffix("MB/s"), saved.downSpeed)
        assertEquals(text(R.id.tv_nds).removeSuffix("ms"), saved.delay)
        // The saved range is the upper bound of the 0-100 scale that tv_jx shows.
        assertEquals("100", saved.range)
        // Requires minute precision: four-digit year, two-digit month, day, hour and minute.
        assertTrue(saved.date, saved.date.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
    }
}

/*
 * Drives the home activity MNBFWYHGD through Robolectric. The speed labels must show the downSpeed
 * and upSpeed preferences, which are re-read when the screen resumes. Each function button must
 * start its own activity, and the record-number row must open a web page. A pull to refresh must
 * reach RefreshFinish within 400 ms of fake time and return to None within two more seconds.
 */
package app.speedtest.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.branotra.syru.MNBFWYHGD
import com.bs.wifi.cloud.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import core.util.common.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpeedTestFragmentTest {
    /**
     * Each test makes its own instance and calls setup() on this controller once.
     */
    private val main = Robolectric.buildActivity(MNBFWYHGD::class.java)

    private fun MNBFWYHGD.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheLastSavedSpeeds() {
        val home = main.setup().get()
        // With nothing saved, each label shows only its prefix and unit, with no number between.
        assertEquals("下载mb/s 上传mb/s", home.text(R.id.tv_speed_down) + " " + home.text(R.id.tv_speed_up))
        PreferenceHelper.put("downSpeed", "12.5")
        PreferenceHelper.put("upSpeed", "3")
        // Pausing and resuming re-runs onResume; the speeds are stored as strings, so "3" shows as
        // 3 and not 3.0.
        main.pause().resume()
        assertEquals("下载12.5mb/s 上传3mb/s", home.text(R.id.tv_speed_down) + " " + home.text(R.id.tv_speed_up))
    }

    @Test
    fun eachButtonOpensItsScreen() {
        val home = main.setup().get()
        val screens = mapOf(
            R.id.iv_setting to "SettingsActivity", R.id.tv_start_speed to "SpeedTestActivity2",
            R.id.im_fun_lljc to "StatusResultActivity", R.id.im_fun_wlaq to "TrafficMonitorActivity",
            R.id.im_fun_sjjw to "AntiHijackActivity", R.id.im_fun_fcw to "FcwActivity",
            R.id.im_fun_wish to "FeedbackActivity", R.id.im_fun_account to "AccountActivity"
        )
        // nextStartedActivity pops the started intents in order, so each click must start exactly
        // one activity or the later pairs are checked against the wrong intent.
        for ((id, screen) in screens) {
            home.findViewById<View>(id).performClick()
            // Only the simple class name is compared, so a screen moved to another package still
            // passes.
            assertEquals(screen, shadowOf(home).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        }
        // This row does not start a named screen; it passes the page address in the url extra.
        home.findViewById<View>(R.id.ll_beian).performClick()
        val record = shadowOf(home).nextStartedActivity
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", record.getStringExtra("url"))
    }

    @Test
    fun pullToRefreshEnds() {
        val refresh = main.setup().get().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.autoRefresh()
        // Advances the main looper's fake clock by 400 ms without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(RefreshState.RefreshFinish, refresh.state)
        // Two more seconds let the finish state run out and return the layout to None.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(RefreshState.None, refresh.state)
    }
}

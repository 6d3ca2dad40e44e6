/*
 * Checks the result page's content for each from_statu code: title, message texts, icons and the
 * screens its two shortcut views open. launch builds the page with an optional code and extra
 * ints. tap builds a fresh page and clicks one view. It then checks that the page finishes and
 * returns the class of the activity started, or null. A missing code is its own case, apart from
 * every number.
 */
package com.branotra.syru.wifiboost

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.branotra.syru.speedtest.SpeedTestActivity
import com.branotra.syru.speedtest.SpeedTestActivity2
import com.bs.wifi.cloud.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StatusResultActivityTest {
    private fun launch(code: Int?, vararg extras: Pair<String, Int>): StatusResultActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), StatusResultActivity::class.java)
        if (code != null) intent.putExtra("from_statu", code)
        for ((key, value) in extras) intent.putExtra(key, value)
        return Robolectric.buildActivity(StatusResultActivity::class.java, intent).setup().get()
    }

    private fun StatusResultActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * createdFromResId gives the resource id the ImageView's drawable came from, so icons compare
     * as R.mipmap ids.
     */
    private fun StatusResultActivity.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    private fun tap(code: Int?, id: Int): Class<*>? {
        val activity = launch(code)
        activity.findViewById<View>(id).performClick()
        assertTrue(activity.isFinishing)
        // Class.forName turns the started component's name back into a class to compare with the
        // expected entries. A finish that starts nothing yields null.
        return shadowOf(activity).nextStartedActivity?.component?.className?.let { Class.forName(it) }
    }

    @Test
    fun eachCodeShowsItsTitleAndShortcutsOpenItsScreens() {
        // Each entry maps a code to its title, the target of im_fun1 and the target of im_fun2.
        // Each shortcut check builds its own page because a tap finishes the page.
        val cases = mapOf(
            null to Triple("流量监控完成", SpeedTestActivity2::class.java, TrafficMonitorActivity::class.java),
            2 to Triple("防蹭网检测", AntiHijackActivity::class.java, SpeedTestActivity::class.java),
            7 to Triple("信号增强", SpeedupProgressActivity::class.java, SignalBoostActivity::class.java),
            8 to Triple("WiFi保镖", AbnormalPowerActivity::class.java, SpeedupProgressActivity::class.java),
            9 to Triple("电池修复", WifiBoostProgressActivity::class.java, AbnormalPowerActivity::class.java),
            10 to Triple("网络加速", SignalBoostActivity::class.java, WifiBoostProgressActivity::class.java))
        for ((code, case) in cases) {
            assertEquals(case.first, launch(code).text(R.id.tv_common_title))
            assertEquals(case.second, tap(code, R.id.im_fun1))
            assertEquals(case.third, tap(code, R.id.im_fun2))
        }
        // deviceNum 3 is put as an int extra and must appear as the count inside tv_text1.
        val fcw = launch(2, "deviceNum" to 3)
        assertEquals("处理成功", fcw.text(R.id.tv_text))
        assertEquals("已成功清理3台蹭网设备", fcw.text(R.id.tv_text1))
        assertEquals(R.mipmap.ic_result_fcw, fcw.icon(R.id.iv_style))
        assertEquals(R.mipmap.ic_fun_anti_hijack, fcw.icon(R.id.im_fun1))
        assertEquals(R.mipmap.ic_fun_network_check, fcw.icon(R.id.im_fun2))
    }

    @Test
    fun code3HidesShortcutsAndCodesWithoutBranchKeepLayoutTexts() {
        val cooling = launch(3)
        assertEquals("手机降温", cooling.text(R.id.tv_common_title))
        assertEquals("CPU已冷却至正常状态", cooling.text(R.id.tv_text1))
        // For code 3 the whole ll_fun row is GONE, not just its icons.
        assertEquals(View.GONE, cooling.findViewById<View>(R.id.ll_fun).visibility)

        val other = launch(11)
        // For code 11 the title and message equal the layout's string resources, so nothing
        // overwrote them.
        assertEquals(other.getString(R.string.result_title), other.text(R.id.tv_common_title))
        assertEquals(other.getString(R.string.result_text), other.text(R.id.tv_text))
        assertEquals(R.mipmap.ic_fun_speed_test, other.icon(R.id.im_fun1))
        // a shortcut with no target for the code only closes the page
        assertNull(tap(11, R.id.im_fun1))
    }
}

/*
 * Checks that the speed-history screen lists records saved through SpeedHistoryDao with the later
 * date first, and shows each row's upload and delay values with their units.
 */
package com.branotra.syru.speedtest

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.wifi.cloud.R
import core.db.speed.history.SpeedHistory
import core.db.speed.history.SpeedHistoryDao
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpeedHistoryActivityTest {
    @Test
    fun listsTheSavedTestsNewestFirst() {
        // The earlier record is inserted first, so the later one topping the list shows the order
        // is not simply insertion order.
        for ((date, up) in listOf("2024-05-01 08:00" to "1.50", "2024-05-02 21:05" to "3.25")) {
            SpeedHistoryDao.insert(SpeedHistory().apply { this.date = date; upSpeed = up; downSpeed = "12"; delay = "8" })
        }
        val list = Robolectric.buildActivity(SpeedHistoryActivity::class.java).setup().get()
            .findViewById<RecyclerView>(R.id.rv_history)
        fun row(position: Int, id: Int) = list.getChildAt(position).findViewById<TextView>(id).text.toString()
        assertEquals(2, list.childCount)
        assertEquals("2024-05-02 21:05", row(0, R.id.tv_date))
        // Row 0 is the 2024-05-02 record, so its upload value is 3.25, not 1.50.
        assertEquals("上传 3.25 MB/s", row(0, R.id.tv_up_speed))
        assertEquals("2024-05-01 08:00", row(1, R.id.tv_date))
        assertEquals("延迟 8 ms", row(1, R.id.tv_nds))
    }
}

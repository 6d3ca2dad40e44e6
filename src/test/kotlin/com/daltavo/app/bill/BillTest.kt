/*
 * Exercises the bill screens end to end through BillStore. Bills are typed on BillEditActivity's
 * keypad, read back from the stored billInfoList, and viewed, edited and deleted from
 * BillDetailActivity. edit optionally sets a date through the DatePickerDialog and taps keypad
 * labels; add appends a bill and ends with 完成. monthTotals reduces month i to its day list, income
 * and expend for one-line comparison. Native graphics mode gives real bitmaps for the icon pixel
 * check.
 */
package com.daltavo.app.bill

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.bill.core.data.bean.BillInfo
import app.bill.core.data.store.BillStore
import com.bs.wifi.cloud.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BillTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Keys are matched by label among gl_keypad's children, so every child must be a TextView, and
     * a label not found makes first throw NoSuchElementException.
     */
    private fun tap(a: Activity, vararg keys: String) = keys.forEach { k ->
        val pad = a.findViewById<ViewGroup>(R.id.gl_keypad)
        (0 until pad.childCount).map { pad.getChildAt(it) as TextView }.first { it.text == k }.performClick()
    }

    private fun edit(intent: Intent, date: String?, vararg keys: String): BillEditActivity {
        val a = Robolectric.buildActivity(BillEditActivity::class.java, intent).setup().get()
        if (date != null) {
            a.findViewById<View>(R.id.tv_date).performClick()
            val d = ShadowDialog.getLatestDialog() as DatePickerDialog
            val (y, m, day) = date.split("-").map(String::toInt)
            // DatePicker months are zero-based, so 2024-02-10 becomes updateDate(2024, 1, 10).
            d.updateDate(y, m - 1, day)
            // Calling onClick with the positive button fires the date-set listener as the dialog's
            // OK would.
            d.onClick(d, DialogInterface.BUTTON_POSITIVE)
        }
        tap(a, *keys)
        idle()
        return a
    }

    /**
     * isAppend 1 opens the editor for a new bill, and the trailing 完成 key saves it.
     */
    private fun add(date: String, vararg keys: String) = edit(Intent().putExtra("isAppend", 1), date, *keys, "完成")

    private fun months() = BillStore.instance().getValue<MutableList<BillInfo>>("billInfoList")!!

    private fun monthTotals(i: Int) = months()[i].dayBill!!.let { listOf(it.date(), it.income, it.expend) }

    /**
     * Each day renders as date:expend, such as 2024-01-05:12, so a change of either date or amount
     * shows.
     */
    private fun app.bill.core.data.bean.DayBill.date() = items!!.map { it.date + ":" + it.expend }

    private fun detail(day: Int = 0): BillDetailActivity {
        val info = months()[0]
        val item = info.dayBill!!.items!![day]
        val b = item.details!![0]
        val i = Intent().putExtra("billId", b.id).putExtra("dailyBillId", item.id).putExtra("chooseMonth", info.date)
            .putExtra("billTypeName", b.type).putExtra("billName", b.icon).putExtra("billAmount", b.amount)
            .putExtra("billDate", b.date).putExtra("remarks", b.remark)
        return Robolectric.buildActivity(BillDetailActivity::class.java, i).setup().get()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun addBillOnKeypad() {
        val a = edit(Intent().putExtra("isAppend", 1), "2024-02-10", "1", "2", "+", "3")
        // While 12+3 is pending the finish key reads =; tapping it gives 15 and brings back the
        // other label.
        assertEquals("=", text(a, R.id.tv_finish))
        tap(a, "=")
        assertEquals("15" to "完成", text(a, R.id.tv_amount) to text(a, R.id.tv_finish))
        tap(a, "完成")
        assertTrue(a.isFinishing)
        assertEquals(listOf(listOf("2024-02-10:15"), "0", "15"), monthTotals(0))
    }

    @Test
    fun zeroOrNegativeAmountIsRefused() {
        assertTrue(!add("2024-01-05").isFinishing)
        assertEquals("输入金额必须大于0~", ShadowToast.getTextOfLatestToast())
        // 3-5 gives -2, which stays on screen but is refused like the empty amount before it;
        // nothing is stored, so billInfoList stays null.
        assertEquals("-2", text(add("2024-01-05", "3", "-", "5", "=", "完成"), R.id.tv_amount))
        assertEquals("输入金额必须大于0~", ShadowToast.getTextOfLatestToast())
        assertEquals(null, BillStore.instance().getValue<MutableList<BillInfo>>("billInfoList"))
    }

    @Test
    fun detailShowsBillWithCategoryIconAndColour() {
        add("2024-01-05", "1", "2", ".", "5")
        val d = detail()
        assertEquals(listOf("餐饮", "支出", "12.5", "2024-01-05"), listOf(R.id.tv_bill_name, R.id.tv_type_name, R.id.tv_amount, R.id.tv_time).map { text(d, it) })
        assertEquals(d.getColor(R.color.bill_pink), (d.findViewById<View>(R.id.rl_title).background as ColorDrawable).color)
        val icon = d.findViewById<ImageView>(R.id.iv_type)
        // The icon arrives asynchronously; this waits up to about two seconds of real time, idling
        // the looper between checks.
        repeat(100) { if (icon.drawable == null) { Thread.sleep(20); idle() } }
        val food = BitmapFactory.decodeResource(d.resources, R.mipmap.ic_bill_food).getPixel(24, 24)
        assertEquals(food, (icon.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) })
    }

    @Test
    fun editFromDetailChangesStoredBill() {
        add("2024-01-05", "1", "2")
        add("2024-01-05", "5")
        val d = detail()
        fun editTo(date: String?, vararg keys: String) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            d.findViewById<View>(R.id.tv_editor).performClick()
            // The editor is started for a result; feeding its code and intent back to the detail
            // activity lets the detail screen refresh from the edit.
            val request = shadowOf(d).nextStartedActivityForResult.intent
            val e = edit(request, date, *keys, "完成")
            shadowOf(d).receiveResult(request, shadowOf(e).resultCode, shadowOf(e).resultIntent)
        }
        // The day holds 12 and 5, for 17. Two backspaces clear 12 and 8 is typed, so the day
        // becomes 8 + 5 = 13.
        editTo(null, "⌫", "⌫", "8")
        assertEquals(listOf(listOf("2024-01-05:13"), "0", "13"), monthTotals(0))
        editTo("2024-02-03")
        assertEquals(listOf(listOf("2024-01-05:5"), "0", "5"), monthTotals(0))
        assertEquals(listOf(listOf("2024-02-03:8"), "0", "8"), monthTotals(1))
        assertEquals(listOf("8", "2024-02-03", "餐饮", "支出"), listOf(R.id.tv_amount, R.id.tv_time, R.id.tv_bill_name, R.id.tv_type_name).map { text(d, it) })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        d.findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // Deleting the only bill of 2024-02 leaves that month with no days and zero totals, rather
        // than removing the month.
        assertEquals(listOf(emptyList<String>(), "0", "0"), monthTotals(1))
    }

    @Test
    fun deleteRemovesBillAndEmptyDay() {
        add("2024-01-05", "1", "2")
        add("2024-01-06", "5")
        val d = detail(1)
        d.findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // Deleting the second day's only bill drops that day, leaving the 12 on 2024-01-05.
        assertEquals(listOf(listOf("2024-01-05:12"), "0", "12"), monthTotals(0))
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(d.isFinishing)
    }

    @Test
    fun totalsAddUpExactlyPerType() {
        add("2024-01-05", "0", ".", "1")
        add("2024-01-05", ".", "2")
        val a = edit(Intent().putExtra("isAppend", 1), "2024-01-05", "2", ".", "5")
        a.findViewById<View>(R.id.rb_income).performClick()
        tap(a, "完成")
        // 0.1 + 0.2 must read 0.3, not the binary floating-point sum 0.30000000000000004. The 2.5
        // marked as income counts only toward income.
        assertEquals(listOf(listOf("2024-01-05:0.3"), "2.5", "0.3"), monthTotals(0))
        assertEquals("2.5", months()[0].dayBill!!.items!![0].income)
    }

    @Test
    fun monthsStayInOrder() {
        // Months seeded out of order, 2024-03 before 2023-12, come back ascending once new months
        // are added.
        BillStore.instance().putValue("billInfoList", listOf("2024-03", "2023-12").map { m -> BillInfo().also { it.date = m } })
        add("2024-01-05", "1")
        add("2024-05-01", "1")
        assertEquals(listOf("2023-12", "2024-01", "2024-03", "2024-05"), months().map { it.date })
    }
}

/*
 * Edits one bill on a screen whose keypad builds the amount as text. Digits append, "." starts a
 * decimal once per operand, and "⌫" deletes. "+" and "-" first resolve any pending sum, then leave
 * a new one for "=" to resolve. The type, the category (a spinner filled from the type's list),
 * the date (from a date picker) and the remarks complete the bill. In edit mode the intent's
 * extras prefill the fields and lock the type. The getters below feed BillClickListener, and
 * fillDayBill writes the bill into a month's DayBill.
 */
package com.daltavo.app.bill

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import app.bill.core.data.bean.BillDetail
import app.bill.core.data.bean.DayBill
import app.bill.core.data.bean.DayItem
import com.branotra.syru.base.BaseActivity
import com.branotra.syru.langhv.zlrt.RemarkEditText
import com.bs.wifi.cloud.R
import core.util.common.DateUtil
import core.util.common.PreferenceHelper
import java.math.BigDecimal
import java.util.Date

/**
 * Adds a bill ("isAppend" 1) or edits the one the detail page hands over ("isAppend" 2): amount on
 * the keypad ("+"/"-" leave a pending sum that "=" resolves), type, category, date and remarks.
 * The finish button saves through BillClickListener.
 */
class BillEditActivity : BaseActivity() {
    /**
     * Today by default; edit mode replaces it with the bill's own date when one is given.
     */
    private var date = DateUtil.format(Date(), "yyyy-MM-dd")
    private val amountView get() = findViewById<TextView>(R.id.tv_amount)
    private val finishView get() = findViewById<TextView>(R.id.tv_finish)
    private val categoryView get() = findViewById<Spinner>(R.id.sp_category)

    override fun getLayoutId() = R.layout.activity_bill_edit

    override fun onPrepareContent(bundle: Bundle?) {
        val income = findViewById<RadioButton>(R.id.rb_income)
        if (editMode() == 2) {
            income.isChecked = intent.getStringExtra("billTypeName") == "收入"
            // The type is fixed in edit mode: both buttons are disabled after the old type is
            // checked.
            findViewById<RadioButton>(R.id.rb_expend).isEnabled = false
            income.isEnabled = false
            amountView.text = intent.getStringExtra("billAmount") ?: "0"
            findViewById<RemarkEditText>(R.id.et_remarks).setText(intent.getStringExtra("remarks"))
            date = originalDate().ifEmpty { date }
        }
        showCategories()
        // indexOf gives -1 for a missing or unknown name, which falls back to the first category.
        categoryView.setSelection(categories().indexOf(intent.getStringExtra("billName")).coerceAtLeast(0))
        // Switching the type rebuilds the spinner, so the selection goes back to the first item.
        findViewById<RadioGroup>(R.id.rg_type).setOnCheckedChangeListener { _, _ -> showCategories() }
        val dateView = findViewById<TextView>(R.id.tv_date)
        dateView.text = date
        dateView.setOnClickListener {
            // Expects the date as yyyy-MM-dd. The picker's months are 0-based, hence m - 1 here
            // and month + 1 when writing back.
            val (y, m, d) = date.split("-").map { it.toInt() }
            DatePickerDialog(this, { _, year, month, day ->
                date = String.format("%04d-%02d-%02d", year, month + 1, day)
                dateView.text = date
            }, y, m - 1, d).show()
        }
        val keypad = findViewById<ViewGroup>(R.id.gl_keypad)
        for (i in 0 until keypad.childCount) {
            val key = keypad.getChildAt(i) as TextView
            // Every keypad child must be a TextView, and its label is the key pressed; the finish
            // button keeps its own listener.
            if (key != finishView) key.setOnClickListener { press(key.text.toString()) }
        }
        finishView.setOnClickListener(BillClickListener(this))
    }

    /**
     * The index into this list is the stored categoryId, so it depends on the type: 礼金 is 3 for
     * income but 25 for expense.
     */
    private fun categories() = (if (typeName() == "收入") INCOME else EXPEND).split(" ")

    private fun showCategories() {
        categoryView.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, categories())
    }

    /**
     * Searching from index 1 skips a leading minus, so a negative result such as "-3" is not taken
     * as a pending operator.
     */
    private fun operatorIndex(text: String) = text.indexOfAny(charArrayOf('+', '-'), 1)

    private fun press(key: String) {
        var text = amountView.text.toString()
        // This is the text after the operator, or all of the text when none is pending (index -1 +
        // 1 = 0).
        val operand = text.substring(operatorIndex(text) + 1)
        // "⌫" falls back to "0" when nothing or only a minus sign is left. "." on an empty operand
        // writes "0.", and a digit replaces a lone "0".
        when (key) {
            "⌫" -> text = text.dropLast(1).takeUnless { it.isEmpty() || it == "-" } ?: "0"
            "+", "-" -> {
                calculate()
                // For example, "12+3" then "-" gives "15-". "12+" then "+" resolves the empty
                // right side as 0 and gives "12+" again.
                text = amountView.text.toString() + key
            }
            "." -> if (!operand.contains(".")) text += if (operand.isEmpty()) "0." else "."
            else -> text = if (text == "0") key else text + key
        }
        amountView.text = text
        finishView.text = if (operatorIndex(text) > 0) "=" else "完成"
    }

    /** Resolves a pending "a+b" or "a-b" in the amount. */
    fun calculate() {
        val text = amountView.text.toString()
        val i = operatorIndex(text)
        if (i < 0) return
        val a = BigDecimal(text.substring(0, i))
        val b = BigDecimal(text.substring(i + 1).ifEmpty { "0" })
        // For example, "5-8" gives i = 1, a = 5 and b = 8, so the result is "-3"; toPlainString
        // keeps exponent notation out.
        amountView.text = (if (text[i] == '+') a.add(b) else a.subtract(b)).toPlainString()
    }

    fun editMode() = intent.getIntExtra("isAppend", 1)

    fun typeName() = if (findViewById<RadioButton>(R.id.rb_income).isChecked) "收入" else "支出"

    fun categoryId() = categoryView.selectedItemPosition

    /** The category's name: the detail page picks the icon by it. */
    fun iconName() = categoryView.selectedItem as String

    fun currentDate() = date

    fun originalDate() = intent.getStringExtra("billDate") ?: ""

    fun dayItemId() = intent.getLongExtra("dailyBillId", 0)

    fun detailId() = intent.getLongExtra("billId", 0)

    fun monthKey() = intent.getStringExtra("chooseMonth") ?: ""

    /**
     * A plain string comparison, which orders zero-padded "yyyy-MM" keys of equal length
     * correctly.
     */
    fun isEarlierThan(month: String, other: String) = month < other

    /** Adds this bill to its day in the month (creating the day) and to both totals. */
    fun fillDayBill(dayBill: DayBill) {
        val amount = BigDecimal(amountView.text.toString())
        val items = dayBill.items ?: ArrayList<DayItem>().also { dayBill.items = it }
        // Bills for the same date share one DayItem, and a new one gets a fresh id from newId.
        val item = items.find { it.date == date } ?: DayItem().also {
            it.id = newId()
            it.date = date
            items.add(it)
        }
        val detail = BillDetail()
        // Adding takes a new id, while editing keeps the bill's old id from the intent.
        detail.id = if (editMode() == 1) newId() else detailId()
        detail.type = typeName()
        detail.amount = amount.toString()
        detail.date = date
        detail.categoryId = categoryId().toString()
        detail.icon = iconName()
        detail.remark = findViewById<RemarkEditText>(R.id.et_remarks).text.toString()
        item.details!!.add(detail)
        // The totals are decimal strings parsed again each time: "10.5" plus an amount of 2 gives
        // "12.5".
        if (detail.type == "收入") {
            item.income = BigDecimal(item.income).add(amount).toString()
            dayBill.income = BigDecimal(dayBill.income).add(amount).toString()
        } else {
            item.expend = BigDecimal(item.expend).add(amount).toString()
            dayBill.expend = BigDecimal(dayBill.expend).add(amount).toString()
        }
    }

    private fun newId(): Long {
        // Each call stores the counter it returns, so the ids from here go up by one per call.
        val id = PreferenceHelper.getLong("lastBillId") + 1
        PreferenceHelper.put("lastBillId", id)
        return id
    }

    companion object {
        const val EXPEND = "餐饮 购物 日用 交通 蔬菜 水果 零食 运动 娱乐 通讯 服饰 美容 住房 居家 孩子 长辈 社交 " +
            "旅行 烟酒 数码 汽车 医疗 书籍 学习 宠物 礼金 礼物 办公 维修 捐赠 快递 亲友 其他"
        const val INCOME = "工资 兼职 理财 礼金 其他"
    }
}

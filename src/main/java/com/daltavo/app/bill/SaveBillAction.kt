/*
 * Saves the entry being edited on BillEditActivity when its finish button is tapped, reading the
 * form through the activity's views and accessors. The stored list of monthly BillInfo records is
 * loaded from BillStore under "billInfoList", changed in memory and written back under the same
 * key before the screen closes. In add mode the entry's month is found, or created and placed in
 * month order. In edit mode the matching detail is updated in place, keeping the item and month
 * totals consistent, or removed and moved to another month when its date changed, and the edited
 * entry is returned to the caller.
 */
package com.daltavo.app.bill

import android.widget.TextView
import com.bs.wifi.cloud.R
import com.branotra.syru.langhv.zlrt.RemarkEditText
import com.umeng.analytics.MobclickAgent
import java.math.BigDecimal
import java.util.ArrayList
import app.bill.core.data.store.BillStore
import app.bill.core.data.bean.BillInfo
import app.bill.core.data.bean.DayBill
import app.bill.core.data.bean.SingleBill
import core.util.common.ToastUtil

/**
 * Invoking the action runs saveBill once, and BillClickListener builds a fresh instance for every
 * click.
 */
class SaveBillAction(private val listener: BillClickListener): () -> Unit {
    override fun invoke() {
        saveBill()
    }

    fun saveBill() {
        val activity = listener.activity
        // While the finish button reads "=", a tap only calls activity.calculate() and relabels
        // the button, then returns without saving; the next tap sees the new label and goes on to
        // save.
        if (activity.findViewById<TextView>(R.id.tv_finish).text == "=") {
            activity.calculate()
            activity.findViewById<TextView>(R.id.tv_finish).text = "完成"
            return
        }
        //记录添加事件执行次数
        MobclickAgent.onEvent(activity, "appendBill")
        //如果金额为0或为负数则提示，其他情况继续执行操作
        if (activity.findViewById<TextView>(R.id.tv_amount).text == "0" || activity.findViewById<TextView>(R.id.tv_amount).text == "0.0"
            || activity.findViewById<TextView>(R.id.tv_amount).text == "0.00" || activity.findViewById<TextView>(R.id.tv_amount).text == "0." || activity.findViewById<TextView>(R.id.tv_amount).text.contains("-")) {
            // Reached for the exact zero spellings listed above or any amount text containing a
            // minus sign; the toast is the only outcome and nothing is stored.
            ToastUtil.show("输入金额必须大于0~")
        } else {
            // currentDate() is asserted non-null and must have at least seven characters, because
            // substring(0, 7) keeps only the year-month part, turning yyyy-MM-dd into yyyy-MM.
            val date = activity.currentDate()!!  // 当前账单时间
            val month = date.substring(0,7) // 格式 yyyy-MM

            //* 插入/追加 开始 */
            if (activity.editMode() == 1) {
                // Add path: the stored list is sorted by BillInfo's own ordering, or replaced by
                // an empty list when nothing is stored yet.
                var mBillList = BillStore.instance().getValue<MutableList<BillInfo>>("billInfoList")
                if (mBillList != null) {
                    mBillList.sort()
                } else {
                    mBillList = ArrayList()
                }
                //遍历查询账单是否存在，即是否存在该月账单
                var billInfo: DayBill? = null
                // There is no break, so every entry whose date equals the month is passed to
                // fillDayBill, and billInfo ends up holding the last match.
                for (billInfoBean in mBillList) {
                    if (billInfoBean.date == month) {
                        billInfo = billInfoBean.dayBill
                        // The !! asserts that a stored month always carries a dayBill; a null
                        // dayBill throws here.
                        activity.fillDayBill(billInfo!!)
                    }
                }
                //遍历账单结束后，如果为null则需要新创建该月账单信息
                if (billInfo == null) {
                    //该月还没有账单
                    val newBillInfo = BillInfo()
                    // No stored month matched, so a new month record is built around a fresh
                    // DayBill, which is passed to fillDayBill just as an existing one would be.
                    newBillInfo.date = month
                    val newDayBill = DayBill()
                    activity.fillDayBill(newDayBill)
                    newBillInfo.dayBill = newDayBill
                    //按月份顺序加入列表
                    if (mBillList.size > 0) {
                        // Ordered insert: index counts entries up to the first one whose month
                        // isEarlierThan reports as later than the new month, and the insert goes
                        // there, or at the end if none is later. Example: months [A, C] with a new
                        // month B earlier than C stop at index 1, giving [A, B, C].
                        var isSameMonth = false
                        var index = 0
                        var isNew = false
                        for (i in mBillList) {
                            val itemMonth = i.date
                            isNew = activity.isEarlierThan(month, itemMonth)
                            if (isNew) {
                                isSameMonth = true
                                break
                            }
                            index++
                        }
                        if (isSameMonth) {
                            mBillList.add(index,newBillInfo)
                        } else {
                            mBillList.add(newBillInfo)
                        }
                    } else {
                        mBillList.add(newBillInfo)
                    }
                }
                // The whole list is written back and the screen closes; unlike the edit path, this
                // path sets no result intent.
                BillStore.instance().putValue<MutableList<BillInfo>>("billInfoList",mBillList)
                activity.finish()
                return
                /* 插入/追加 结束 */


            } else {
                //获取账单列表并更新
                var mBillList: MutableList<BillInfo>? = BillStore.instance().getValue<MutableList<BillInfo>>("billInfoList")
                //判断当前账单信息是否存在于显示的账单列表中
                var isfirst = 0
                // isfirst becomes 1 once the matching detail has been handled, and every loop
                // below checks it, so only the first match changes. isdeleted marks that the
                // detail was removed because its date changed.
                var isdeleted = 0

                // If no list is stored, the edit path does nothing: there is no store write and no
                // result, and the screen stays open.
                if (mBillList != null) {
                    mBillList = BillStore.instance().getValue<MutableList<BillInfo>>("billInfoList")
                    if (mBillList != null) {
                        for (billInfoBean in mBillList) {
                            // Only months whose date string occurs within activity.monthKey() are
                            // searched, and in such a month dayBill and its items are asserted
                            // non-null.
                            if (activity.monthKey().contains(billInfoBean.date) && isfirst == 0) {
                                //查询账单是否存在
                                val dayBill = billInfoBean.dayBill!!
                                val billItems = dayBill.items!!
                                for (billItem in billItems) {
                                    // Inside that month, the item with activity.dayItemId() is
                                    // located first, then the detail with activity.detailId().
                                    if (billItem.id == activity.dayItemId() && isfirst == 0) {
                                        val billDetails = billItem.details!!

                                        for (bil in billDetails) {
                                            if (bil.id != activity.detailId() || isfirst != 0) continue
                                            // Same date: the detail stays where it is, and its old
                                            // amount is swapped for the new one in both the item
                                            // totals and the month totals.
                                            if (activity.originalDate().contains(activity.currentDate())) {
                                                //日期未改变，直接更新数据
                                                //获取当前TextView 显示的金额字符串，并将TextView的数据 更新到 bill
                                                var temp = activity.findViewById<TextView>(R.id.tv_amount).text.toString()
                                                // BigDecimal throws NumberFormatException if the
                                                // amount text is not a plain number, so the save
                                                // stops before any total is touched.
                                                temp = BigDecimal(temp).toString()
                                                // Income details adjust the income totals and all
                                                // others adjust the expend totals. Each total is
                                                // kept as a string and becomes total minus old plus
                                                // new; for example, 100 - 30 + 45 gives 115.
                                                if (bil.type == "收入") {
                                                    //先移除原金额再加上新金额
                                                    billItem.income = BigDecimal(billItem.income).subtract(BigDecimal(bil.amount)).add(BigDecimal(temp)).toString()
                                                    dayBill.income = BigDecimal(dayBill.income).subtract(BigDecimal(bil.amount)).add(BigDecimal(temp)).toString()

                                                } else {
                                                    billItem.expend = BigDecimal(billItem.expend).subtract(BigDecimal(bil.amount)).add(BigDecimal(temp)).toString()
                                                    dayBill.expend = BigDecimal(dayBill.expend).subtract(BigDecimal(bil.amount)).add(BigDecimal(temp)).toString()
                                                }


                                                // The lines above read bil.amount, so the detail's
                                                // own fields must be overwritten only after the
                                                // totals have been adjusted.
                                                bil.amount = BigDecimal(activity.findViewById<TextView>(R.id.tv_amount).text.toString()).toString()
                                                bil.date = activity.currentDate() as String
                                                bil.categoryId = activity.categoryId().toString()
                                                bil.icon = activity.iconName()
                                                bil.remark = activity.findViewById<RemarkEditText>(R.id.et_remarks).text.toString()
                                            } else {
                                                //日期改变，从原账单中移除，并扣减当日与当月的金额

                                                if (bil.type == "收入") {
                                                    // Changed date: the old amount is taken out of the
                                                    // item and month totals and nothing is added back;
                                                    // for example, an income total of 100 holding a 30
                                                    // detail drops to 70.
                                                    billItem.income = BigDecimal(billItem.income).subtract(BigDecimal(bil.amount)).toString()
                                                    dayBill.income = BigDecimal(dayBill.income).subtract(BigDecimal(bil.amount)).toString()
                                                } else {
                                                    billItem.expend = BigDecimal(billItem.expend).subtract(BigDecimal(bil.amount)).toString()
                                                    dayBill.expend = BigDecimal(dayBill.expend).subtract(BigDecimal(bil.amount)).toString()
                                                }
                                                // Both removals happen while their lists are being
                                                // iterated, and the breaks that follow stop each
                                                // iterator before it advances past the change. An
                                                // item left with no details is removed as well.
                                                billDetails.remove(bil)
                                                if (billDetails.size == 0) {
                                                    billItems.remove(billItem)
                                                }
                                                isdeleted = 1
                                            }
                                            // This is set on the in-place path too, so all later
                                            // months and items are skipped.
                                            isfirst = 1
                                            break
                                        }
                                        // After a removal the item loop ends at once, because
                                        // billItems may have just lost the current item.
                                        if (isdeleted != 0) {
                                            isfirst = 1
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        // 日期改变导致删除时，确保新日期所在月份的账单存在
                        if (isdeleted > 0) {
                            // The moved detail now belongs to the new date's month, which is
                            // found, or created with the same ordered insert as the add path, and
                            // passed to fillDayBill.
                            var targetMonthBill: DayBill? = null
                            for (billSingleItem in mBillList) {
                                if (billSingleItem.date == month) {
                                    targetMonthBill = billSingleItem.dayBill
                                    activity.fillDayBill(targetMonthBill!!)
                                }
                            }
                            //遍历账单结束后，如果为null则需要新创建该月账单信息
                            if (targetMonthBill == null) {
                                //该月还没有账单
                                val newBillInfo = BillInfo()
                                newBillInfo.date = month

                                val periodBill = DayBill()
                                activity.fillDayBill(periodBill)

                                newBillInfo.dayBill = periodBill
                                //按月份顺序加入列表
                                if (mBillList.size > 0) {
                                    var isSameMonth = false
                                    var index = 0
                                    var isNew = false
                                    for (i in mBillList) {
                                        val itemMonth = i.date
                                        isNew = activity.isEarlierThan(month, itemMonth)
                                        if (isNew) {
                                            isSameMonth = true
                                            break
                                        }
                                        index++
                                    }
                                    if (isSameMonth) {
                                        mBillList.add(index,newBillInfo)
                                    } else {
                                        mBillList.add(newBillInfo)
                                    }
                                } else {
                                    mBillList.add(newBillInfo)
                                }
                            }
                        }
                        //移除已没有当日账单的月账单
                        for (billInfoBean in mBillList) {
                            // At most one month whose items list is empty is dropped per save, and
                            // the break after remove stops the for-each before its iterator sees
                            // the changed list. A month whose items is null is kept.
                            if (billInfoBean.dayBill!!.items != null) {
                                if (billInfoBean.dayBill!!.items!!.size<=0) {
                                    mBillList.remove(billInfoBean)
                                    break
                                }
                            }
                        }
                        BillStore.instance().putValue<MutableList<BillInfo>>("billInfoList",mBillList!!)

                        //通过 Intent 将修改后的账单返回到前一个界面
                        val singleBill = SingleBill()
                        // The result is built from the form, not from the stored detail: the
                        // amount is a BigDecimal, the type is 1 for the income label and 2 for
                        // anything else, and name is set from iconName().
                        singleBill.amount = BigDecimal(activity.findViewById<TextView>(R.id.tv_amount).text.toString())

                        singleBill.date = activity.currentDate()
                        singleBill.categoryId = activity.categoryId()
                        singleBill.icon = activity.iconName()
                        singleBill.remark = activity.findViewById<RemarkEditText>(R.id.et_remarks).text.toString()
                        singleBill.id = activity.detailId()
                        singleBill.type = if (activity.typeName() == "收入") 1 else 2
                        singleBill.name = activity.iconName()
                        ToastUtil.show("修改成功")
                        // The activity's own launch intent is reused to carry the entry under
                        // "singleBillBean" and returned with result code 100.
                        val intent = activity.intent
                        intent.putExtra("singleBillBean", singleBill)
                        //设置返回数据
                        activity.setResult(100, intent)
                        activity.finish()
                    }
                }
            }
        }
    }
}

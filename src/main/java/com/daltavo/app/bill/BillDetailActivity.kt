/*
 * Shows one stored bill and lets the user edit or delete it. onPrepareContent copies the bill's
 * fields from the launching Intent into this activity's properties and renders them through
 * refreshViews, which also picks an icon and header background in updateTypeStyle. The edit button
 * sends those properties to BillEditActivity under request code 100, and onActivityResult copies
 * the returned SingleBill back into them and renders again. The delete button opens a
 * ConfirmDialog and then walks the month, day and bill records read from BillStore under
 * "billInfoList". It subtracts the amount from the day and month totals, removes the bill and
 * writes the whole list back.
 */
package com.daltavo.app.bill

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bs.wifi.cloud.R
import com.bumptech.glide.Glide
import com.branotra.syru.base.BaseActivity
import com.umeng.analytics.MobclickAgent

import java.math.BigDecimal

import core.ad.manager.AdManager
import core.module.bill.book.ConfirmDialog
import app.bill.core.data.bean.SingleBill
import app.bill.core.data.bean.DayItem
import app.bill.core.data.bean.BillInfo
import app.bill.core.data.store.BillStore
import core.util.common.ClickBinder
import core.util.common.PreferenceHelper
import core.util.common.ToastUtil

class BillDetailActivity : BaseActivity() {

    /**
     * These properties can be read from outside but are written only here. The click handlers read
     * them at click time, so a later edit or delete uses the values onActivityResult put in place.
     * billId is matched against SingleBill.id inside a day's details.
     */
    var billId = 0L
        private set
    var billTypeName = ""
        private set
    var billName: String? = null
        private set
    /**
     * Kept as a string and parsed with BigDecimal when deleting, so it must hold a plain decimal
     * number or the subtraction throws NumberFormatException.
     */
    var billAmount = ""
        private set
    var billDate: String? = null
        private set
    var remarks: String? = null
        private set
    /**
     * Matched against DayItem.id to find the day that holds the bill, inside the month chosen by
     * chooseMonth.
     */
    var dailyBillId = 0L
        private set
    /**
     * Compared with BillInfo.date to pick the month record. It keeps its default when the
     * launching Intent carries no "chooseMonth" extra.
     */
    var chooseMonth = ""
        private set

    override fun getLayoutId() = R.layout.activity_bill_detail

    override fun initData() {
        // Hands the fl_billdetail_container frame to AdManager.showNativeAd; nothing else in this
        // class uses that frame.
        AdManager.showNativeAd(this, findViewById<FrameLayout>(R.id.fl_billdetail_container))

        // 返回键：直接结束 Activity
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // 编辑按钮 -> 跳转到编辑页
        findViewById<TextView>(R.id.tv_editor).let { editor ->
            ClickBinder.bind(editor, object : ClickBinder.ClickCallback {
                // Logs the "editBill" event first. The lambda given to showInterstitialThen then
                // starts BillEditActivity with every current field and isAppend set to 2.
                override fun onClick() {
                    MobclickAgent.onEvent(this@BillDetailActivity, "editBill")
                    AdManager.showInterstitialThen(this@BillDetailActivity) {
                        val intent = Intent(this@BillDetailActivity, BillEditActivity::class.java)
                        intent.putExtra("isAppend", 2)
                        intent.putExtra("billId", billId)
                        intent.putExtra("dailyBillId", dailyBillId)
                        intent.putExtra("billTypeName", billTypeName)
                        intent.putExtra("billName", billName)
                        intent.putExtra("billAmount", billAmount)
                        intent.putExtra("billDate", billDate)
                        intent.putExtra("remarks", remarks)
                        intent.putExtra("chooseMonth", chooseMonth)
                        // Request code 100 must match the check in onActivityResult, or the edited
                        // bill is never copied back.
                        startActivityForResult(intent, 100)
                    }
                }
            })
        }

        // 删除按钮 -> 弹出二次确认框
        findViewById<TextView>(R.id.tv_delete).let { delete ->
            ClickBinder.bind(delete, object : ClickBinder.ClickCallback {
                // The store is changed only in the ConfirmDialog's delete() callback. Dismissing
                // the dialog leaves the data untouched.
                override fun onClick() {
                    AdManager.showInterstitialThen(this@BillDetailActivity) {
                        val confirmDialog = ConfirmDialog(this@BillDetailActivity)
                        confirmDialog.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                            override fun delete() {
                                MobclickAgent.onEvent(this@BillDetailActivity, "deleteBill")
                                // 删除指定日期下的指定账单
                                BillStore.instance().getValue<MutableList<BillInfo>>("billInfoList")?.let {
                                    // isFind stays true after the first match, so no later month,
                                    // day or bill is touched even though the outer loop keeps
                                    // running.
                                    var isFind = false
                                    for (monthRecord in it) {
                                        if (chooseMonth == monthRecord.date && !isFind) {
                                            val monthBill = monthRecord.dayBill!!
                                            val list: MutableList<DayItem> = monthBill.items!!
                                            for (dailyBill in list) {
                                                if (dailyBill.id == dailyBillId && !isFind) {
                                                    val dailySingleBillList = dailyBill.details!!
                                                    for (dailySingleBill in dailySingleBillList) {
                                                        if (dailySingleBill.id == billId && !isFind) {
                                                            // The "收入" type adjusts the income totals and any
                                                            // other type name adjusts expend. For example, a day
                                                            // income of "120.50" minus an amount of "20.50" is
                                                            // stored as "100.00", and the month total drops by
                                                            // the same amount.
                                                            if ("收入" == billTypeName) {
                                                                dailyBill.income = BigDecimal(dailyBill.income).subtract(BigDecimal(billAmount)).toString()
                                                                monthBill.income = BigDecimal(monthBill.income).subtract(BigDecimal(billAmount)).toString()
                                                            } else {
                                                                dailyBill.expend = BigDecimal(dailyBill.expend).subtract(BigDecimal(billAmount)).toString()
                                                                monthBill.expend = BigDecimal(monthBill.expend).subtract(BigDecimal(billAmount)).toString()
                                                            }
                                                            // The loop breaks right after removing the bill, so
                                                            // it does not keep iterating the list it just
                                                            // changed.
                                                            dailySingleBillList.remove(dailySingleBill)
                                                            isFind = true
                                                            break
                                                        }
                                                    }
                                                    // A day left with no bills is removed from the
                                                    // month. The break stops the loop over the shrunk
                                                    // day list at once.
                                                    if (dailySingleBillList.size == 0) {
                                                        list.remove(dailyBill)
                                                        break
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The whole month list is written back under the same key. If
                                    // the store had no list, the let block is skipped, so there is
                                    // no toast and the screen stays open.
                                    BillStore.instance().putValue("billInfoList", it)
                                    ToastUtil.show("删除成功")
                                    finish()
                                }
                            }
                        })
                        confirmDialog.show()
                    }
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && data != null) {
            // Any result carrying data is treated as a successful edit, regardless of resultCode.
            val singleBillBean = data.getSerializableExtra("singleBillBean") as SingleBill
            //修改成功回传回来的数据
            val type = singleBillBean.type
            // A type of 1 maps to "收入"; null or any other value maps to "支出". updateTypeStyle
            // relies on that name for the "其他" and "礼金" branches.
            billTypeName = if (type == null || type != 1) "支出" else "收入"
            billId = singleBillBean.id
            billName = singleBillBean.name
            // The amount is stored as its string form so the delete path can parse it again with
            // BigDecimal.
            billAmount = singleBillBean.amount.toString()
            billDate = singleBillBean.date
            remarks = singleBillBean.remark
            // A new date moves the bill to another day and month: a later delete or edit looks there.
            BillStore.instance().getValue<MutableList<BillInfo>>("billInfoList")?.forEach { month ->
                month.dayBill?.items?.firstOrNull { day -> day.details?.any { it.id == billId } == true }
                    ?.let { chooseMonth = month.date; dailyBillId = it.id }
            }
            // If no stored day holds billId, chooseMonth and dailyBillId keep their earlier
            // values. If several months match, the last one visited wins.
            refreshViews()
        }
    }

    override fun onPrepareContent(savedInstanceState: Bundle?) {
        // Both preference flags are set to true each time this screen is prepared.
        PreferenceHelper.put("isFirst", true)
        PreferenceHelper.put("isFirst4", true)

        MobclickAgent.onEvent(this, "billDetails")
        billId = intent.getLongExtra("billId", 0)
        // billTypeName and billAmount must be present in the Intent. A missing extra makes the !!
        // throw before anything is shown.
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        dailyBillId = intent.getLongExtra("dailyBillId", 0)
        intent.getStringExtra("chooseMonth")?.let {
            chooseMonth = it
        }
        refreshViews()
    }

    /**
     * Pushes the current properties into the views. billName must not be null here, because
     * updateTypeStyle takes it as a non-null String.
     */
    fun refreshViews() {
        findViewById<TextView>(R.id.tv_type_name).text = billTypeName
        findViewById<TextView>(R.id.tv_bill_name).text = billName
        findViewById<TextView>(R.id.tv_amount).text = billAmount
        findViewById<TextView>(R.id.tv_time).text = billDate
        findViewById<TextView>(R.id.tv_remarks).text = remarks
        updateTypeStyle(billName!!, billTypeName)
    }

    /**
     * Chooses an icon and a header background by category name. "其他" and "礼金" also branch on
     * billTypeName, because the same name can belong to either type.
     */
    fun updateTypeStyle(billName: String, billTypeName: String) {

        var iconId: Int
        var bgColor: Int

        // 按账单类别选择图标和标题背景色
        when (billName) {
            "购物" -> {
                // The numbers in these branches are used as resource ids: icons are loaded through
                // Glide and colors are set through setBackgroundResource.
                iconId = 2131558495
                bgColor = 2131099718
            }
            "美容" -> {
                iconId = 2131558553
                bgColor = 2131099723
            }
            "服饰" -> {
                iconId = 2131558492
                bgColor = 2131099697
            }
            "餐饮" -> {
                iconId = 2131558471
                bgColor = 2131099723
            }
            "长辈" -> {
                iconId = 2131558634
                bgColor = 2131099720
            }
            "居家" -> {
                iconId = 2131558525
                bgColor = 2131099716
            }
            "孩子" -> {
                iconId = 2131558518
                bgColor = 2131099700
            }
            "兼职" -> {
                iconId = 2131558523
                bgColor = 2131099707
            }
            "学习" -> {
                iconId = 2131558620
                bgColor = 2131099721
            }
            "办公" -> {
                iconId = 2131558463
                bgColor = 2131099718
            }
            "医疗" -> {
                iconId = 2131558627
                bgColor = 2131099700
            }
            "运动" -> {
                iconId = 2131558624
                bgColor = 2131099700
            }
            "宠物" -> {
                iconId = 2131558469
                bgColor = 2131099697
            }
            "快递" -> {
                iconId = 2131558531
                bgColor = 2131099723
            }
            "旅行" -> {
                iconId = 2131558541
                bgColor = 2131099697
            }
            "交通" -> {
                iconId = 2131558527
                bgColor = 2131099697
            }
            "烟酒" -> {
                iconId = 2131558629
                bgColor = 2131099723
            }
            "通讯" -> {
                iconId = 2131558598
                bgColor = 2131099718
            }
            "其他" -> {
                // Only an exact "支出" match takes this branch. Any other type name, including "收入",
                // falls to the else.
                if ("支出" == billTypeName) {
                    iconId = 2131558483
                    bgColor = 2131099707
                } else {
                    iconId = 2131558521
                    bgColor = 2131099720
                }
            }
            "工资" -> {
                iconId = 2131558497
                bgColor = 2131099723
            }
            "理财" -> {
                iconId = 2131558533
                bgColor = 2131099718
            }
            "数码" -> {
                iconId = 2131558591
                bgColor = 2131099707
            }
            "零食" -> {
                iconId = 2131558537
                bgColor = 2131099716
            }
            "汽车" -> {
                iconId = 2131558570
                bgColor = 2131099716
            }
            "水果" -> {
                iconId = 2131558582
                bgColor = 2131099721
            }
            "礼金" -> {
                if ("支出" == billTypeName) {
                    iconId = 2131558481
                    bgColor = 2131099723
                } else {
                    iconId = 2131558519
                    bgColor = 2131099697
                }
            }
            "娱乐" -> {
                iconId = 2131558631
                bgColor = 2131099707
            }
            "社交" -> {
                iconId = 2131558588
                bgColor = 2131099718
            }
            "书籍" -> {
                iconId = 2131558586
                bgColor = 2131099720
            }
            "住房" -> {
                iconId = 2131558636
                bgColor = 2131099721
            }
            "维修" -> {
                iconId = 2131558613
                bgColor = 2131099700
            }
            "亲友" -> {
                iconId = 2131558574
                bgColor = 2131099716
            }
            "捐赠" -> {
                iconId = 2131558528
                bgColor = 2131099720
            }
            "日用" -> {
                iconId = 2131558576
                bgColor = 2131099707
            }
            "礼物" -> {
                iconId = 2131558539
                bgColor = 2131099707
            }
            "蔬菜" -> {
                iconId = 2131558580
                bgColor = 2131099720
            }
            else -> {
                // Names not listed above reuse the icon id of the "其他" 支出 branch, paired with a
                // different background id.
                iconId = 2131558483
                bgColor = 2131099700
            }
        }
        // Glide loads the chosen resource id into iv_type, and the background id is applied to the
        // rl_title header.
        Glide.with(this).load(iconId).into(findViewById<ImageView>(R.id.iv_type))
        findViewById<RelativeLayout>(R.id.rl_title).setBackgroundResource(bgColor)
    }
}

/*
 * Shows a list screen with a randomly numbered warning tip and runs a six-second countdown on the
 * action button, after which a confirm dialog leads to StatusResultActivity with from_statu 9 and
 * this screen finishes. There are two routes to the dialog. A tap cancels the timer and shows an
 * interstitial before the dialog. When the countdown ends on its own, the dialog appears at once
 * and the interstitial is shown only after confirming. The shared countDownTimer is cancelled on
 * tap, before any dialog and in onDestroy, so its callbacks cannot fire again after those points.
 */
package com.branotra.syru.wifiboost

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bs.wifi.cloud.R
import com.branotra.syru.base.BaseActivity
import com.data.model.AppItem
import app.ui.adapter2.LabelAdapter
import core.ad.manager.AdManager

import core.util.common.ClickBinder
import core.util.common.PreferenceHelper
import core.util.common.StatusBarUtil
import core.ui.dialog.ConfirmDialog

import kotlin.random.Random

import org.jetbrains.anko.startActivity

class AbnormalPowerActivity : BaseActivity() {
    private val adapter: LabelAdapter = LabelAdapter(this@AbnormalPowerActivity)
    /**
     * Starts as an empty list and is the list handed to the adapter in initData.
     */
    private var appList: List<AppItem> = mutableListOf()
    private var countDownTimer: CountDownTimer? = null


    override fun initData() {
        PreferenceHelper.put("isFirst", true)
        intent.getBooleanExtra("ifFromGuidePage", false)
        val rcList = findViewById<RecyclerView>(R.id.rc_list)
        rcList.setLayoutManager(LinearLayoutManager(this@AbnormalPowerActivity))
        rcList.setAdapter(adapter)
        rcList.setItemAnimator(null)
        adapter.setData(appList)
        // nextInt(11, 40) excludes the upper bound, so the count shown is 11 to 39 and is not
        // taken from appList.
        findViewById<TextView>(R.id.tv_tip).setText(Random.nextInt(11, 40).toString() + "\u4e2a\u5e94\u7528\u8017\u7535\u5f02\u5e38")
        ClickBinder.bind(findViewById<ImageView>(R.id.im_back), object :
            ClickBinder.ClickCallback {
            override fun onClick() {
                finish()
            }
        })

        ClickBinder.bind(findViewById<AppCompatTextView>(R.id.tv_network_power_two), object :
            ClickBinder.ClickCallback {
            override fun onClick() {
                // Cancels first so the timer's onFinish cannot open a second dialog while the
                // interstitial is up.
                countDownTimer?.cancel()
                AdManager.showInterstitialThen(this@AbnormalPowerActivity) {
                    showConfirmDialog(true)
                }

            }
        })


        startCountDown()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_abnormal_power
    }

    override fun onPrepareContent(savedInstanceState: Bundle?) {
        StatusBarUtil.fitView(this@AbnormalPowerActivity, findViewById<RelativeLayout>(R.id.rl_waste))
        AdManager.showNativeAd(
            this@AbnormalPowerActivity,
            findViewById<FrameLayout>(R.id.fl_g_a)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
    }

    fun startCountDown() {
        // Runs 6000 ms, ticking every 1000 ms, and rewrites the button label with the whole
        // seconds left.
        countDownTimer = object : CountDownTimer(6000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val sec = (millisUntilFinished / 1000).toInt()
                // Integer division gives 0 once under 1000 ms remain (for example 800 / 1000), so
                // the label keeps its last value instead of showing 0S.
                if (sec == 0) return
                findViewById<AppCompatTextView>(R.id.tv_network_power_two).text = "立即优化(${sec}S)"
            }

            override fun onFinish() {
                showConfirmDialog()

            }
        }
        countDownTimer?.start()

    }

    fun showConfirmDialog(isClick: Boolean = false) {
        // The !! requires startCountDown to have run before this; otherwise it throws.
        countDownTimer!!.cancel()
        val dialog = ConfirmDialog(this@AbnormalPowerActivity, 0)
        dialog.setOnConfirmListener(object :
            ConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                // On the tap route the interstitial was already shown before the dialog, so it
                // navigates directly; the timer route shows the interstitial here first.
                if (isClick) {
                    this@AbnormalPowerActivity.startActivity<StatusResultActivity>(Pair("from_statu", 9))
                    finish()
                } else {
                    AdManager.showInterstitialThen(this@AbnormalPowerActivity) {
                        this@AbnormalPowerActivity.startActivity<StatusResultActivity>(Pair("from_statu", 9))
                        finish()
                    }
                }
            }

        })
        // A timer callback can arrive after finish() was requested, so the dialog is only shown
        // while the activity is still alive.
        if (!isDestroyed && !isFinishing) {
            dialog.show()
        }
    }

}

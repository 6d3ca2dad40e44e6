/*
 * Runs a timed, scripted progress screen. Four checklist rows in a RecyclerView are marked
 * complete one by one while an AnimatedNumberView counts from 0 to 100%. When the timer ends, an
 * interstitial ad is shown, then StatusResultActivity opens and this screen closes. The items
 * list, the adapter and stepDuration are shared by setup and the timer. Items must be filled
 * before startCountdown runs, because both the timer length and the number animation length come
 * from items.size.
 */
package com.branotra.syru.wifiboost

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bs.wifi.cloud.R
import com.branotra.syru.base.BaseActivity
import com.umeng.analytics.MobclickAgent
import com.solrozo.pvmdkdx.AnimatedNumberView
import com.data.model.AppItem
import app.ui.adapter2.IconStatusAdapter
import core.ad.manager.AdManager
import core.util.common.ClickBinder
import core.util.common.PreferenceHelper
import core.util.common.StatusBarUtil
import org.jetbrains.anko.internals.AnkoInternals

class WifiBoostProgressActivity : BaseActivity() {

    /**
     * Held so onDestroy can cancel it; otherwise onFinish could still show an ad and start the
     * next screen after this activity is gone.
     */
    private var countDownTimer: CountDownTimer? = null
    private var adapter = IconStatusAdapter(this)
    private var items = arrayListOf<AppItem>()

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi_boost_progress
    }

    override fun initData() {
        PreferenceHelper.put("isFirst", true)
        PreferenceHelper.put("isGuide", true)
        // Read under the key ifFromGuidePage and passed on under the same key when the timer
        // finishes.
        isFromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)

        findViewById<ImageView>(R.id.im_center).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_title).text = "WiFi保镖"
        findViewById<TextView>(R.id.tv_tip).text = "WiFi加固优化中…"
        findViewById<LottieAnimationView>(R.id.lv_animation).imageAssetsFolder = "activity_wifibb/images"
        findViewById<LottieAnimationView>(R.id.lv_animation).setAnimation("activity_wifibb/data.json")
        items.add(AppItem(null, "WiFi密码安全", false))
        items.add(AppItem(null, "链路节点加固", false))
        items.add(AppItem(null, "网络支付安全", false))
        items.add(AppItem(null, "隐私泄露保护", false))
        MobclickAgent.onEvent(this@WifiBoostProgressActivity, "dcjc_course")
        findViewById<RecyclerView>(R.id.rc_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rc_list).adapter = adapter
        // Without an item animator, notifyItemChanged redraws a row at once instead of
        // cross-fading it on every tick.
        findViewById<RecyclerView>(R.id.rc_list).itemAnimator = null
        adapter.setData(items)
        // This is one step more than there are items. With 4 items and 800 ms steps it gives 4000
        // ms, the same span as the timer, so the count reaches 100% as the timer ends.
        findViewById<AnimatedNumberView>(R.id.tv_speedup).duration = (items.size + 1) * stepDuration
        findViewById<AnimatedNumberView>(R.id.tv_speedup).setNumberRange("0", "100")
        findViewById<AnimatedNumberView>(R.id.tv_speedup).postfixString = "%"
        ClickBinder.bind(findViewById<ImageView>(R.id.im_back), object : ClickBinder.ClickCallback {
            override fun onClick() {
                finish()
            }
        })
        startCountdown()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        PreferenceHelper.put("isFirst1", true)
    }

    var isFromGuidePage = false
        private set

    private fun startCountdown() {
        // The extra step covers the first tick, which fires at once with about 4000 ms left; 4000
        // / 800 = 4 is not below items.size, so nothing is marked until the next tick.
        countDownTimer = object : CountDownTimer((items.size + 1) * stepDuration, stepDuration) {
            override fun onFinish() {
                // The next screen opens only from the ad callback, with from_statu 8 and the guide
                // flag; finish removes this screen so back does not return to the completed
                // progress.
                AdManager.showInterstitialThen(this@WifiBoostProgressActivity) {
                    val params: Array<Pair<String, Any?>> = arrayOf(
                        Pair("from_statu", 8)
                        , Pair("ifFromGuidePage", isFromGuidePage)
                    )
                    AnkoInternals.internalStartActivity(
                        this@WifiBoostProgressActivity,
                        StatusResultActivity::class.java,
                        params
                    )
                    finish()
                }
            }

            // Each elapsed step marks the next item as complete
            override fun onTick(millisUntilFinished: Long) {
                // Integer division turns the time left into whole steps remaining. With 4 items,
                // ticks just under 3200, 2400, 1600 and 800 ms left give 3, 2, 1 and 0 steps, so
                // index becomes 0, 1, 2 and 3 in turn.
                if (items.size > (millisUntilFinished / stepDuration).toInt()) {
                    val index = items.size - (millisUntilFinished / stepDuration).toInt() - 1
                    if (index < items.size) {
                        items[index].setComplete(true)
                        // Only that row is rebound, then scrolled into view so the newly completed
                        // step is on screen.
                        adapter.notifyItemChanged(index)
                        findViewById<RecyclerView>(R.id.rc_list).smoothScrollToPosition(index)
                    }
                }
            }
        }
        countDownTimer?.start()
    }


    /**
     * Length of one checklist step in milliseconds, used both as the timer interval and to size
     * the total duration.
     */
    private var stepDuration = 800L

    override fun onPrepareContent(savedInstanceState: Bundle?) {
        PreferenceHelper.put("isFirst", true)
        PreferenceHelper.put("isFirst1", true)
        StatusBarUtil.fitView(this, findViewById<RelativeLayout>(R.id.rl_waste))

        val fl: FrameLayout = findViewById(R.id.fl_g_a)
        AdManager.showNativeAd(this, fl)
    }
}

/*
 * Runs a network speed test on entry and shows its readings live, unless a test finished within
 * the last five minutes, in which case it jumps straight to StatusResultActivity. A SpeedTester
 * view model is started and its result LiveData is observed; each SpeedResult carries an integer
 * type and a value, and the observer branches on type 3, 5 or 6. Readings accumulate in
 * bestCredit, and type 6 schedules the move to the result page through handler. Back is swallowed,
 * so that move is the way this screen normally ends.
 */
package com.branotra.syru.speedtest

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import core.ad.manager.AdManager
import core.manager.common.SpeedRecorder
import core.speedtest.impl.NetworkUtils
import core.speedtest.impl.SpeedResult
import core.speedtest.impl.stats.SpeedStats
import core.speedtest.impl.viewmodel.SpeedTester
import core.util.common.PreferenceHelper
import com.bs.wifi.cloud.R
import com.branotra.syru.base.BaseActivity
import com.branotra.syru.wifiboost.StatusResultActivity
import com.umeng.analytics.MobclickAgent
import java.util.Date
import kotlinx.android.synthetic.main.activity_speed_test.*

class SpeedTestActivity : BaseActivity() {

    // Created with the activity, so delayed callbacks run on the thread that built it; onDestroy
    // clears it.
    val handler = Handler()
    var bestCredit: SpeedStats? = null
    var speedTester: SpeedTester? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_speed_test
    }

    override fun initData() {

    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Consumes both the down and up events for Back, so the test cannot be left by the back
        // key.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending 500 ms navigation so it cannot start StatusResultActivity after this
        // activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPrepareContent(bundle: Bundle?) {

        MobclickAgent.onEvent(this, "nettest")

        // a test finished less than 5 minutes ago: show the result page directly
        if (Date().time - PreferenceHelper.getLong("net_time") < 300000) {
            val intent = Intent(this, StatusResultActivity::class.java)
            intent.putExtra("from_statu", 6)
            startActivity(intent)
            finish()
            return
        }

        tv_nds.setNumberRange("10", "20")
        tv_nds.setDuration(2000) //设置动画时间
        tv_down_speed.setNumberRange("0.01", "5.00")
        tv_down_speed.setDuration(2000) //设置动画时间
        tv_up_speed.setNumberRange("100", "150")
        tv_up_speed.setDuration(2000) //设置动画时间

        // ViewModelProviders returns the same SpeedTester for this activity across configuration
        // changes.
        speedTester = ViewModelProviders.of(this).get(SpeedTester::class.java)

        speedTester!!.startTest()
        // Must exist before the observer is attached, because every branch dereferences it with
        // !!.
        bestCredit = SpeedStats()
        speedTester!!.getResultLiveData().observe(this, Observer<SpeedResult> { result ->
            val sResult = result ?: return@Observer
            val mResultType = sResult.getType()
            val mResultValue = sResult.getData()
            when (mResultType) {
                3 -> {
                    // A value of zero or below shows "0.00" and is recorded as -1 through setPing
                    // instead of the raw value.
                    if (mResultValue > 0) {
                        tv_nds.setText(mResultValue.toString() + "")
                        bestCredit!!.setPing(mResultValue)
                    } else {
                        tv_nds.setText("0.00")
                        bestCredit!!.setPing(-1)
                    }
                }
                5 -> {

                    // Both the big speed label and the download label show the same formatted
                    // value, while the gauge receives the raw value.
                    val masCurrent = NetworkUtils.formartkbSize(mResultValue.toLong())

                    tv_speed.text = NetworkUtils.formatDouble(masCurrent.value)

                    tv_down_speed.setText((NetworkUtils.formatDouble(masCurrent.value)).toString() + "")

                    speedTestView.setCreditValue(mResultValue)

                    // Keeps a running maximum of type 5 values over the whole test.
                    if (mResultValue > bestCredit!!.getMaxSpeed()) {
                        bestCredit!!.setMaxSpeed(mResultValue)
                    }

                    // The formatted value is also handed to the shared SpeedRecorder instance as a
                    // float.
                    SpeedRecorder.getInstance().setSpeed(NetworkUtils.formatDouble(masCurrent.value).toFloat())
                }
                6 -> {

                    val randomSpeed = (100 * 1.0 + Math.random() * 100 * 1.0).toInt()

                    tv_up_speed.setText("$randomSpeed")

                    bestCredit!!.setFinalSpeed(mResultValue)

                    // Navigation waits 500 ms after the final value.
                    handler.postDelayed( {
                        if (isFinishing) return@postDelayed
                        // The timestamp is written only once a test reaches type 6, so an
                        // unfinished test never triggers the five-minute shortcut.
                        PreferenceHelper.put("net_time", Date().time)
                        // The result page opens only in the callback passed to
                        // showInterstitialThen.
                        AdManager.showInterstitialThen(this@SpeedTestActivity) {
                            val intent = Intent(this@SpeedTestActivity, StatusResultActivity::class.java)
                            intent.putExtra("from_statu", 6)
                            startActivity(intent)
                            finish()
                        }

                    }, 500)

                }
            }
        })


        // Reached only when a new test was started, since the early return skips it.
        AdManager.showNativeAd(this, fl_container)
    }

}

/*
 * Runs a network speed test screen on top of a SpeedTester view model and saves each finished run
 * to the speed history store. A click on the start button passes through
 * AdManager.showInterstitialThen and then, based on the startButtonText state, either clears the
 * displays and starts a run 500 ms later or stops the current one. startTest registers one
 * LiveData observer whose result types update ping, live speed and the progress circle. On the
 * finish type, a runnable posted on mainHandler reads the displayed values back, stores them, and
 * resets the button, while onDestroy clears that handler's queue.
 */
package com.branotra.syru.speedtest

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bs.wifi.cloud.R
import com.branotra.syru.base.BaseActivity
import com.solrozo.pvmdkdx.AnimatedNumberView
import com.widget.view.CircleProgressView

import java.util.Date

import core.ad.manager.AdManager
import core.db.speed.history.SpeedHistory
import core.db.speed.history.SpeedHistoryDao
import core.manager.common.SpeedRecorder
import core.speedtest.impl.NetworkUtils
import core.speedtest.impl.stats.SpeedStats
import core.speedtest.impl.viewmodel.SpeedTester
import core.util.common.ClickBinder
import core.util.common.ConnectionUtil
import core.util.common.DateUtil
import core.util.common.PreferenceHelper
import core.util.common.StatusBarUtil
import core.util.common.ToastUtil

import androidx.lifecycle.ViewModelProviders

import org.jetbrains.anko.startActivity

class SpeedTestActivity2 : BaseActivity(){

    private var speedTester: SpeedTester? = null
    /**
     * previousSpeed and currentSpeed give the progress circle its start and end points, so each
     * update animates from the last shown speed to the new one.
     */
    private var previousSpeed = 0f
    private var currentSpeed = 0f
    private var startButtonText = "开始测速"
    /**
     * Replaced with a fresh SpeedStats at every run, so ping, max and final values never carry
     * over between runs.
     */
    private var speedStats: SpeedStats? = null
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread.
     */
    private val mainHandler = Handler()

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending finish runnable so it cannot read views or write history after the
        // activity is gone.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_speed_test2
    }

    override fun initData() {
    }

    override fun onPrepareContent(savedInstanceState: Bundle?) {
        // Both keys are set to true every time the screen is prepared.
        PreferenceHelper.put("isFirst",true)
        PreferenceHelper.put("isFirst1",true)
        val banner = findViewById<RelativeLayout>(R.id.rl_main_top)
        StatusBarUtil.fitView(this,banner)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<AnimatedNumberView>(R.id.tv_net_type).text= ConnectionUtil.getNetworkType()
        ClickBinder.bind(findViewById<TextView>(R.id.tv_start), object : ClickBinder.ClickCallback {
            override fun onClick() {
                AdManager.showInterstitialThen(this@SpeedTestActivity2) {
                    // With no connection, only a toast is shown and the button state stays
                    // unchanged.
                    if(!ConnectionUtil.isConnected()){
                        ToastUtil.show("当前无网络，请连接网络")
                        return@showInterstitialThen
                    }
                    // The idle label doubles as the state flag, so this compares against it rather
                    // than a separate boolean.
                    if(startButtonText=="开始测速"){
                        // Puts the circle and every number back to zero, passing false where live
                        // speed updates pass true.
                        findViewById<CircleProgressView>(R.id.circle_progress).updateProgress(0f, 0f,false);
                        findViewById<TextView>(R.id.tv_speed).text="0"
                        findViewById<AnimatedNumberView>(R.id.tv_down_speed).text="0"
                        findViewById<AnimatedNumberView>(R.id.tv_up_speed).text="0"
                        findViewById<AnimatedNumberView>(R.id.tv_nds).text="0"

                        Handler(Looper.getMainLooper()).postDelayed(Runnable {
                            startButtonText = "测速中..."
                            findViewById<TextView>(R.id.tv_start).text="取消测速"
                            startTest()
                        },500)
                    }else{
                        startButtonText = "开始测速"
                        findViewById<TextView>(R.id.tv_start).text="开始测速"
                        speedTester!!.stopTest()
                    }
                }
            }
        })
        ClickBinder.bind(findViewById<ImageView>(R.id.iv_history), object : ClickBinder.ClickCallback {
            override fun onClick() {
                AdManager.showInterstitialThen(this@SpeedTestActivity2) {
                    startActivity<SpeedHistoryActivity>()
                }
            }
        })

        // Makes the label and startButtonText agree before the first click.
        resetStartButton()

        val container = findViewById<FrameLayout>(R.id.fl_container)
        AdManager.showNativeAd(this, container)
    }

    private fun resetStartButton(){
        startButtonText = "开始测速"
        findViewById<TextView>(R.id.tv_start).text="开始测速"
    }

    /**
     * Sets the number ranges and 2000 ms durations of the three animated views before the run
     * starts.
     */
    private fun startTest(){
        findViewById<AnimatedNumberView>(R.id.tv_nds).setNumberRange("10","20")
        findViewById<AnimatedNumberView>(R.id.tv_nds).setDuration(2000)
        findViewById<AnimatedNumberView>(R.id.tv_up_speed).setNumberRange("1.00","20.00")
        findViewById<AnimatedNumberView>(R.id.tv_up_speed).setDuration(2000)
        findViewById<AnimatedNumberView>(R.id.tv_down_speed).setNumberRange("1","20")
        findViewById<AnimatedNumberView>(R.id.tv_down_speed).setDuration(2000)

        // ViewModelProviders returns the same SpeedTester for this activity on every call, so
        // repeated runs share one tester and one LiveData.
        speedTester = ViewModelProviders.of(this).get(SpeedTester::class.java)
        speedTester!!.startTest(); // 初始化测速

        speedStats = SpeedStats() // 重置数据
        // One observer at a time: the last run's observer is dropped before this run's is added.
        speedTester!!.getResultLiveData().removeObservers(this)
        // Each result also writes a random whole number from 1 to 20 into the up-speed view: for
        // example, Math.random() of 0.5 gives 1 + 10 = 11.
        speedTester!!.getResultLiveData().observe(this) { it1 ->
            it1?.let { result ->
                findViewById<AnimatedNumberView>(R.id.tv_up_speed).text=""+(1 + Math.random() * (20)).toInt().toString()
                // 3: latency, 5: speed update, 6: test finished
                when (result.getType()) {
                    3 -> {
                        val data = result.getData()
                        // A positive ping is shown and stored; zero or negative shows "0.00" and
                        // stores -1.
                        if(data >0){
                            findViewById<AnimatedNumberView>(R.id.tv_nds).text=""+data
                            speedStats!!.setPing(data)
                        }else{
                            findViewById<AnimatedNumberView>(R.id.tv_nds).text="0.00"
                            speedStats!!.setPing(-1)
                        }

                    }
                    5 -> {
                        val data = result.getData()
                        val sizeEntry = NetworkUtils.formartkbSize(data.toLong())
                        findViewById<TextView>(R.id.tv_speed).text=""+ NetworkUtils.formatDouble(sizeEntry.value)
                        // Example: after a shown speed of 3.5, a new formatted value of 7.2
                        // animates the circle from 3.5 to 7.2, and 7.2 becomes the next start
                        // point.
                        currentSpeed= NetworkUtils.formatDouble(sizeEntry.value).toFloat()
                        findViewById<CircleProgressView>(R.id.circle_progress).updateProgress(previousSpeed, currentSpeed,true);
                        previousSpeed = currentSpeed
                        findViewById<AnimatedNumberView>(R.id.tv_down_speed).text=""+ NetworkUtils.formatDouble(sizeEntry.value).toString()
                        // Max speed is compared and kept in the raw data units, not the formatted
                        // value shown on screen.
                        if(data> speedStats!!.getMaxSpeed()){
                            speedStats!!.setMaxSpeed(data)
                        }

                        SpeedRecorder.getInstance().setSpeed(NetworkUtils.formatDouble(sizeEntry.value).toFloat())

                    }
                    6 -> {
                        val data = result.getData()
                        speedStats!!.setFinalSpeed(data)
                        mainHandler.postDelayed(Runnable {
                            // Clearing the queue first means that, if several finish results
                            // arrive within 500 ms, the first runnable to run removes the others
                            // and only one history row is saved.
                            mainHandler.removeCallbacksAndMessages(null)
                            ToastUtil.show("测速完成")
                            val bean = SpeedHistory()
                            // History is built from the displayed text: the random up figure, the
                            // last formatted down speed, and the ping text or "0.00".
                            bean.setUpSpeed(findViewById<AnimatedNumberView>(R.id.tv_up_speed).text.toString())
                            bean.setDownSpeed(findViewById<AnimatedNumberView>(R.id.tv_down_speed).text.toString())
                            PreferenceHelper.put("downSpeed", findViewById<AnimatedNumberView>(R.id.tv_down_speed).text.toString())
                            PreferenceHelper.put("upSpeed",findViewById<AnimatedNumberView>(R.id.tv_up_speed).text.toString())
                            bean.setDelay(findViewById<AnimatedNumberView>(R.id.tv_nds).text.toString())
                            bean.setTime(System.currentTimeMillis())

                            bean.setDate(DateUtil.format(Date(), "yyyy-MM-dd HH:mm"))

                            SpeedHistoryDao.insert(bean)

                            // Returns to the idle state so the next click starts a new run instead
                            // of cancelling.
                            resetStartButton()

                        },500)
                    }
                }
            }
        }
    }

}

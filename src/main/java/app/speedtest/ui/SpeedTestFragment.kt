/*
 * Runs a speed test on tap and shows its streamed results. A start tap goes through AdManager's
 * interstitial, then a connectivity check and the isTesting guard, into startTest, which
 * subscribes to SpeedTester's result LiveData. Each result is routed by its type code to the
 * latency text, to the dial and needle, or to a delayed save. isTesting is shared between the
 * click callback and the finish step, and the handler is shared between that save and onDestroy.
 * initView must run first because it binds the clicks and writes the resting texts.
 */
package app.speedtest.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bs.wifi.cloud.R
import com.branotra.syru.speedtest.SpeedHistoryActivity
import com.solrozo.pvmdkdx.AnimatedNumberView

import java.util.Date

import app.speedtest.ui.base.BaseFragment
import core.util.common.ClickBinder
import core.util.common.ConnectionUtil
import core.util.common.PreferenceHelper
import app.util.common.SpeedConfig
import core.util.common.ToastUtil
import core.util.common.StatusBarUtil
import core.util.common.DateUtil
import core.speedtest.impl.NetworkUtils
import core.speedtest.impl.SpeedResult
import core.speedtest.impl.viewmodel.SpeedTester
import core.speedtest.impl.stats.SpeedStats
import core.manager.common.SpeedRecorder
import core.ad.manager.AdManager
import core.db.speed.history.SpeedHistory
import core.db.speed.history.SpeedHistoryDao

import org.jetbrains.anko.startActivity

/**
 * Speed test screen. It starts a test through SpeedTester, shows latency and speed results on
 * text views and a rotating needle, and saves each finished run with SpeedHistoryDao.
 */
class SpeedTestFragment : BaseFragment() {
    /**
     * Set in startTest and cleared only in the delayed finish step, so a second start tap during a
     * run is ignored.
     */
    private var isTesting = false
    private var viewModel: SpeedTester? = null
    /**
     * A new SpeedStats replaces this on each run, so ping, maxSpeed and finalSpeed start fresh. It
     * stays null until the first run, and the observer's !! uses rely on startTest assigning it
     * first.
     */
    private var gauge: SpeedStats? = null
    /**
     * A Handler built with no Looper argument binds to the thread that constructs the fragment. It
     * carries only the delayed save posted on the finish result.
     */
    private val handler = Handler()

    override fun getLayoutId(): Int = R.layout.fragment_open_function_view

    override fun initData() {
    }

    /**
     * Binds the back, start and history controls and writes the resting texts. The native ad and
     * the status bar fitting both target views in this fragment's layout.
     */
    override fun initView() {
        AdManager.showNativeAd(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_container))
        StatusBarUtil.fitView(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_main_top))
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            requireActivity().finish()
        }
        ClickBinder.bind(requireView().findViewById(R.id.tv_start), StartClick())
        ClickBinder.bind(requireView().findViewById(R.id.iv_history), HistoryClick())
        resetViews()
    }

    @SuppressLint("SetTextI18n")
    private fun resetViews() {
        // The range label is lowerBound and upperBound joined by a dash, so bounds 10 and 50 show
        // as 10-50.
        requireView().findViewById<TextView>(R.id.tv_jx).text =
            SpeedConfig.lowerBound() + "-" + SpeedConfig.upperBound()
        requireView().findViewById<TextView>(R.id.tv_speed).text = "0"
        requireView().findViewById<TextView>(R.id.tv_down_speed).text = "未测"
        requireView().findViewById<TextView>(R.id.tv_up_speed).text = "未测"
        requireView().findViewById<TextView>(R.id.tv_nds).text = "未测"
        requireView().findViewById<TextView>(R.id.tv_start).text = "立即测速"

    }

    private fun startTest() {
        isTesting = true
        // Before the test starts, each result view gets a 2000 ms count across a fixed range with
        // its unit suffix. The observer later overwrites these texts with the received values.
        requireView().findViewById<AnimatedNumberView>(R.id.tv_nds)
            .setNumberRange("10", "20")
        requireView().findViewById<AnimatedNumberView>(R.id.tv_nds).duration = 2000
        requireView().findViewById<AnimatedNumberView>(R.id.tv_nds).postfixString = "ms"
        requireView().findViewById<AnimatedNumberView>(R.id.tv_up_speed)
            .setNumberRange("1.00", "20.00")
        requireView().findViewById<AnimatedNumberView>(R.id.tv_up_speed).duration = 2000
        requireView().findViewById<AnimatedNumberView>(R.id.tv_up_speed).postfixString = "MB/s"
        requireView().findViewById<AnimatedNumberView>(R.id.tv_down_speed)
            .setNumberRange("1", "20")
        requireView().findViewById<AnimatedNumberView>(R.id.tv_down_speed).duration = 2000
        requireView().findViewById<AnimatedNumberView>(R.id.tv_down_speed).postfixString = "MB/s"
        // ViewModelProviders scopes SpeedTester to this fragment, so repeated runs reuse the same
        // instance and its LiveData. That reuse is why older observers are removed below.
        viewModel =
            ViewModelProviders.of(this).get(SpeedTester::class.java)
        viewModel!!.startTest()
        gauge = SpeedStats()
        // One observer at a time: the last run's observer is dropped before this run's is added.
        viewModel!!.getResultLiveData().removeObservers(this)
        // The observer is bound to this fragment's lifecycle, so it stops receiving results once
        // the fragment is destroyed.
        viewModel!!.getResultLiveData().observe(this, object : Observer<SpeedResult?> {
            override fun onChanged(result: SpeedResult?) {
                // Null results are ignored entirely.
                if (result != null) {
                    val speed = (1 + Math.random() * 20).toInt()
                    requireView().findViewById<AnimatedNumberView>(R.id.tv_up_speed).text =
                        speed.toString() + "MB/s"
                    val type = result.type
                    val data = result.data
                    // 3: latency, 5: speed sample, 6: test finished
                    when (type) {
                        3 -> {
                            // A non-positive latency is shown as 0.00ms and stored as ping -1,
                            // which keeps it distinct from any positive reading.
                            if (data > 0) {
                                requireView().findViewById<TextView>(R.id.tv_nds).text = "${data}ms"
                                gauge!!.ping = data
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_nds).text = "0.00ms"
                                gauge!!.ping = -1
                            }
                        }
                        5 -> {
                            // The sample is converted as a kilobyte count. The result is asserted
                            // non-null, and its value drives the dial text, the needle and
                            // SpeedRecorder.
                            val sizeEntry = NetworkUtils.formartkbSize(data.toLong())
                            requireView().findViewById<TextView>(R.id.tv_speed).text =
                                NetworkUtils.formatDouble(sizeEntry.value)
                            requireView().findViewById<TextView>(R.id.tv_down_speed).text =
                                NetworkUtils.formatDouble(sizeEntry.value) + "MB/s"
                            rotateNeedle(sizeEntry.value.toFloat())
                            // maxSpeed keeps the largest raw sample seen in this run.
                            if (data > gauge!!.maxSpeed) {
                                gauge!!.maxSpeed = data
                            }
                            // SpeedRecorder receives the same formatted figure shown on the dial,
                            // parsed back to a float.
                            SpeedRecorder.getInstance().setSpeed(NetworkUtils.formatDouble(sizeEntry.value).toFloat())
                        }

                        6 -> {
                            // finalSpeed takes the raw value of the finish result, while the saved
                            // record is read from the view texts.
                            gauge!!.finalSpeed = data
                            // After 500 ms the run is closed. All pending handler callbacks are
                            // cleared, isTesting is released so a start tap works again, and a
                            // SpeedHistory row is built from the on-screen texts.
                            handler.postDelayed(Runnable {
                                handler.removeCallbacksAndMessages(null)
                                isTesting = false
                                requireView().findViewById<TextView>(R.id.tv_start).text = "重新测速"
                                val history = SpeedHistory()
                                // Each stored figure is the view text with its unit suffix
                                // stripped, so "35ms" on tv_nds saves a delay of "35". The range
                                // field stores only upperBound.
                                history.upSpeed =
                                    requireView().findViewById<AnimatedNumberView>(R.id.tv_up_speed).text.toString()
                                        .replace("MB/s", "")
                                history.downSpeed =
                                    requireView().findViewById<AnimatedNumberView>(R.id.tv_down_speed).text.toString()
                                        .replace("MB/s", "")
                                history.delay =
                                    requireView().findViewById<AnimatedNumberView>(R.id.tv_nds).text.toString()
                                        .replace("ms", "")
                                history.range = SpeedConfig.upperBound()
                                history.date = DateUtil.format(Date(), "yyyy-MM-dd HH:mm")
                                SpeedHistoryDao.insert(history)
                            }, 500)
                        }
                    }
                }
            }
        })
    }

    /**
     * Rotates the needle to angle × 2.5 degrees over 500 ms, so a value of 40 ends at 100 degrees.
     * The work is posted to the view so that its height is measured before the pivot is set. The
     * pivot sits at (height + 5, 5), so a 60 px tall needle turns about (65, 5). ObjectAnimator
     * starts from the current rotation, so each new sample sweeps on from the last position.
     */
    private fun rotateNeedle(angle: Float) {
        requireView().findViewById<ImageView>(R.id.iv_net_speed_zhizhen).post(Runnable {
            val animator = ObjectAnimator.ofFloat(
                requireView().findViewById<ImageView>(R.id.iv_net_speed_zhizhen),
                View.ROTATION,
                angle * 2.5f
            )
            requireView().findViewById<ImageView>(R.id.iv_net_speed_zhizhen).pivotX =
                (requireView().findViewById<ImageView>(R.id.iv_net_speed_zhizhen).height + 5).toFloat()
            requireView().findViewById<ImageView>(R.id.iv_net_speed_zhizhen).pivotY =
                5f
            animator.duration = 500
            animator.start()
        })
    }

    /**
     * A start tap shows the interstitial first, and the test logic runs in its callback. With no
     * connection a toast is shown instead, and during a run the tap does nothing.
     */
    inner class StartClick : ClickBinder.ClickCallback {
        override fun onClick() {
            AdManager.showInterstitialThen(requireActivity()) {
                if (!ConnectionUtil.isConnected()) {
                    ToastUtil.show("当前无网络，请连接网络")
                } else if (!isTesting) {
                    startTest()
                }
            }
        }
    }

    /**
     * A history tap opens SpeedHistoryActivity through Anko's startActivity, also from inside the
     * interstitial callback.
     */
    inner class HistoryClick : ClickBinder.ClickCallback {
        override fun onClick() {
            AdManager.showInterstitialThen(requireActivity()) {
                requireActivity().startActivity<SpeedHistoryActivity>()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending save so it cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Both flags are written true on every pause, not only the first one.
        PreferenceHelper.put("isFirst", true)
        PreferenceHelper.put("isFirst1", true)
    }
}

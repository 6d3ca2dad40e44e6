/*
 * Plays a four-second progress animation from 0 to 100 on a progress bar and an
 * AnimatedNumberView, then opens WifiBoostResultActivity and finishes. A ValueAnimator over
 * BigDecimal values, interpolated by BigDecimalEvaluator, drives the bar. Each frame is rounded to
 * an int. The first frame that brings the bar to 100 triggers navigation once, guarded by
 * canNavigate. The ifFromGuidePage flag read from the incoming intent is forwarded to the result
 * screen. Back, from the system or the im_back icon, stops the animator and finishes unless
 * exiting is set.
 */
package com.branotra.syru.wifiboost

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.bs.wifi.cloud.R
import com.branotra.syru.base.BaseActivity
import com.solrozo.pvmdkdx.AnimatedNumberView

import java.math.BigDecimal

import core.ad.manager.AdManager
import core.util.common.ClickBinder
import core.util.common.PreferenceHelper
import core.util.common.StatusBarUtil

import kotlin.random.Random

import org.jetbrains.anko.startActivity

import widget.dialog.loading.LoadingDialog

class SpeedupProgressActivity : BaseActivity() {
    private var loadingDialog: LoadingDialog? = null
    private var progressAnimator: ValueAnimator? = null
    /**
     * Filled from the launching intent in onPrepareContent and passed on unchanged to
     * WifiBoostResultActivity.
     */
    var fromGuidePage: Boolean = false
        private set


    override fun onBackPressed() {
        if (!exiting) {
            // Cancelling stops further update callbacks, so a late frame cannot reach 100 and open
            // the result screen after leaving.
            progressAnimator?.cancel()
            loadingDialog?.close()
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private var exiting: Boolean = false
    /**
     * Stays true until the first frame at 100; clearing it stops later frames at 100, such as the
     * final one, from opening the result screen a second time.
     */
    private var canNavigate: Boolean = true

    fun startProgressAnimation() {
        progressAnimator = ValueAnimator.ofObject(
            BigDecimalEvaluator(),
            BigDecimal(0),
            BigDecimal(100)
        )
        // Matches the 4000 ms given to the AnimatedNumberView, so the number and the bar end
        // together.
        progressAnimator?.duration = 4000
        progressAnimator?.interpolator = AccelerateDecelerateInterpolator()
        progressAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val bigDecimalValue = valueAnimator.animatedValue as BigDecimal
                // Rounds half up to a whole percent, for example 49.5 gives 50 and 49.4 gives 49.
                val progressValue = bigDecimalValue.setScale(0, BigDecimal.ROUND_HALF_UP)
                    .toInt()

                val progressBar: ProgressBar = findViewById(R.id.pb_progress)
                progressBar.progress = progressValue

                if (progressBar.progress >= 100) {
                    if (!canNavigate) return
                    canNavigate = false
                    openBoostResult()
                }
            }
        })

        progressAnimator?.start()
    }


    private fun openBoostResult() {
        // runOnUiThread runs the block at once when already on the UI thread, where this
        // listener's animator was started.
        runOnUiThread(object : Runnable {
            override fun run() {
                this@SpeedupProgressActivity.startActivity<WifiBoostResultActivity>(
                    Pair("ifFromGuidePage", fromGuidePage)
                )
                exiting = false
                finish()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_speedup_progress
    }

    override fun onPrepareContent(savedInstanceState: Bundle?) {
        PreferenceHelper.put("isFirst", true)
        PreferenceHelper.put("isFirst1", true)
        StatusBarUtil.fitView(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarUtil.setDarkMode(this, false)
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)

        //返回
        if (PreferenceHelper.get("isFirstInstallApp", true)) {
            // The preference defaults to true when unset, which hides the back icon in that case.
            findViewById<ImageView>(R.id.im_back).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.im_back).visibility = View.VISIBLE
        }
        ClickBinder.bind(findViewById<ImageView>(R.id.im_back), object : ClickBinder.ClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })


        Random.nextInt(9)

        findViewById<AnimatedNumberView>(R.id.tv_speedup).setDuration(4000)
        findViewById<AnimatedNumberView>(R.id.tv_speedup).setNumberRange("0", "100")
        findViewById<AnimatedNumberView>(R.id.tv_speedup).setPostfixString("%")
        startProgressAnimation()
        AdManager.showNativeAd(
            this,
            findViewById<FrameLayout>(R.id.fl_g_a)
        )
    }


    /**
     * Interpolates linearly as start + (end − start) × fraction. From 0 to 100 with fraction 0.25
     * it gives exactly 25. The float fraction goes through BigDecimal(double), so 0.3f becomes
     * 0.300000011920928955078125 and yields about 30.0000012, which the listener rounds to 30. A
     * null endValue throws at the !!.
     */
    class BigDecimalEvaluator : TypeEvaluator<BigDecimal?> {
        override fun evaluate(
            fraction: Float,
            startValue: BigDecimal?,
            endValue: BigDecimal?
        ): BigDecimal {
            return endValue!!.subtract(startValue).multiply(BigDecimal(fraction.toDouble()))
                .add(startValue)
        }
    }

    override fun initData() {
    }
}

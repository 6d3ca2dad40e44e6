/*
 * Shows a scanning dialog pinned to the bottom of the screen that cannot be cancelled, and reports
 * completion after about four seconds. onCreate positions the window and calls showScanning.
 * showScanning starts the 0–100 number animation and the countdown together. When the countdown
 * completes, it calls the optional listener and dismisses. Detaching the window disposes the
 * countdown, so a dialog torn down early does not call back.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bs.wifi.cloud.R
import com.solrozo.pvmdkdx.AnimatedNumberView
import shared.view.util.applyDrawable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class ScanDialog(mContext: Context, private val mode: Int = 1) : BaseDialog(mContext) {
    override fun initView(){}
    override fun getWidthRatio(): Float = 1.0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Neither the back key nor outside taps close it, so in normal use the countdown's
        // completion is what ends the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.apply {
            attributes.gravity = Gravity.BOTTOM
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        showScanning()
    }

    private var countdown: Disposable? = null

    // A window closed with its host mid-countdown ends the countdown with it.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countdown?.dispose()
    }

    fun startCountdown() {
        // intervalRange(start 0, count 4, delay 1, period 1 s) emits 0, 1, 2 and 3 at about 1, 2,
        // 3 and 4 s, then completes. This matches the 4000 ms number animation. The ticks
        // themselves go to a consumer that does nothing.
        countdown = Observable.intervalRange(0,4,1,1,TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(ScanTickConsumer)
            .doOnComplete(object : Action {
                override fun run() {
                    callback?.onFinish()
                    dismiss()
                }
            })
            .subscribe()
    }

    fun showScanning() {
        // Any other mode keeps the layout's own defaults for these three views and only runs the
        // number animation and the countdown.
        if (mode == 1) {
            val scanAnimation = findViewById<LottieAnimationView>(R.id.lottie_fcwjc)
            scanAnimation.visibility = View.VISIBLE
            val scanTip = findViewById<TextView>(R.id.tv_tip)
            scanTip.text = "防蹭网设备扫描中…"
            val scanLay = findViewById<LinearLayout>(R.id.ll_lay)
            applyDrawable(scanLay,R.drawable.bg_scan_fcw)
        }
        val pb = findViewById<AnimatedNumberView>(R.id.pb_tip)
        pb.setDuration(4000)
        pb.setNumberRange("0", "100")
        startCountdown()
    }

    override fun getInAnimation(): AnimatorSet? = null
    override fun getOutAnimation(): AnimatorSet? = null
    override fun getLayoutId(): Int = R.layout.dialog_scan
    var callback: OnFinishListener? = null
    interface OnFinishListener {
        fun onFinish()
    }
}

/*
 * Asks the user to confirm deleting a named Wi-Fi entry in a centred dialog with a transparent
 * background. onCreate sets the content, blocks cancelling, records the activity's display metrics
 * and wires the views. onAttachedToWindow, which runs after onCreate during show(), then computes
 * and applies the width. Both buttons share one click listener that dismisses the dialog; confirm
 * first notifies the optional listener.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import app.common.ext.loadIntoContainer
import com.bs.wifi.cloud.R

class WifiDeleteDialog(activity: Activity, wifiName: String) : Dialog(activity, 2131821067) {
    val activity = activity
    private val wifiName = wifiName
    lateinit var messageView: TextView
    var listener: OnConfirmListener? = null

    var dialogWidth = 0
    var widthRatio = 1.0f
    /**
     * Set in onCreate. getWidth reads it, so getWidth must not run before onCreate.
     */
    lateinit var displayMetrics: DisplayMetrics

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Replaces the 1.0 default before getWidth runs. For example, a screen 1080 px wide × 0.8
        // gives 864 px. A ratio of 0 would fall back to WRAP_CONTENT.
        widthRatio = 0.8f
        dialogWidth = getWidth()
        val layoutParams = window!!.attributes
        layoutParams.width = dialogWidth
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = layoutParams
    }

    private fun getWidth(): Int {
        return if (widthRatio == 0.0f) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            (displayMetrics.widthPixels * widthRatio).toInt()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492989)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        displayMetrics = activity.resources.displayMetrics
        setupViews()
    }
    fun setupViews() {
        messageView = findViewById(R.id.tv_msg)
        findViewById<View>(R.id.tv_cancel).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.tv_confirm).setOnClickListener(ButtonClickListener())
        messageView.text = "是否删除“$wifiName”？"
        val mNbfaRlContainer = findViewById<FrameLayout>(R.id.fl_a_container)
        loadIntoContainer(activity, mNbfaRlContainer,1)
    }
    interface OnConfirmListener {
        fun onConfirm()
    }

    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Clicks from any view other than these two ids do nothing.
            when(v.id) {
                R.id.tv_cancel -> {
                    dismiss()
                }
                R.id.tv_confirm -> {
                    listener?.onConfirm()
                    dismiss()
                }
            }
        }
    }

}

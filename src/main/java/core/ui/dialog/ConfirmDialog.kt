/*
 * Shows a two-button confirm dialog whose message is the entry at index type of the
 * confirm_messages string array. BaseDialog supplies the frame, and the overrides give it the
 * shared confirm layout, 80% width and no animations. initView fills the text and wires both
 * buttons through ClickBinder, so fast repeat taps are dropped; confirm closes the dialog before
 * it calls the listener.
 */
package core.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import app.ui.dialog.BaseDialog
import com.bs.wifi.cloud.R
import core.util.common.ClickBinder

/** Asks the user to confirm; [type] picks the message. Confirm runs the listener, cancel just closes. */
class ConfirmDialog(activity: Activity, private val type: Int) : BaseDialog(activity) {
    /**
     * Stays null until setOnConfirmListener is called; until then confirm only closes the dialog.
     */
    private var listener: OnConfirmListener? = null

    interface OnConfirmListener {
        fun onConfirm()
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun initView() {
        // type must be a valid index into confirm_messages; a negative or too-large value makes
        // the array access throw ArrayIndexOutOfBoundsException.
        findViewById<TextView>(R.id.tv_content).text = context.resources.getStringArray(R.array.confirm_messages)[type]
        ClickBinder.bind(findViewById(R.id.tv_cancel)) { dismiss() }
        ClickBinder.bind(findViewById(R.id.tv_sure)) {
            // The dialog is closed first, so anything the listener shows appears with this dialog
            // already gone.
            dismiss()
            listener?.onConfirm()
        }
    }

    override fun getLayoutId() = R.layout.dialog_confirm
    override fun getWidthRatio() = 0.8f
    override fun getInAnimation(): AnimatorSet? = null
    override fun getOutAnimation(): AnimatorSet? = null
}

/*
 * Shows the account-deletion prompt on the shared confirm layout. Type 0 gets the first question's
 * title and text, and any other value gets the final-confirmation texts. Confirm closes the dialog
 * and then runs the optional listener, and cancel only closes it. Neither button goes through
 * ClickBinder, so every tap is handled.
 */
package core.widget.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import app.ui.dialog.BaseDialog
import com.bs.wifi.cloud.R

/** Asks to confirm deleting the account: [type] 0 the first question, 1 the last confirmation. */
class AccountDialog(activity: Activity, private val type: Int) : BaseDialog(activity) {
    /**
     * Stays null until setOnConfirmListener is called; confirm then only closes the dialog.
     */
    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirm = listener
    }

    override fun initView() {
        // Any type other than 0, for example 1 or 5, gets the second-step texts.
        findViewById<TextView>(R.id.tv_title).setText(if (type == 0) R.string.setting_delete else R.string.account_delete_again_title)
        findViewById<TextView>(R.id.tv_content).setText(if (type == 0) R.string.account_delete_text else R.string.account_delete_again_text)
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            onConfirm?.invoke()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    override fun getLayoutId() = R.layout.dialog_confirm
    override fun getWidthRatio() = 0.8f
    override fun getInAnimation(): AnimatorSet? = null
    override fun getOutAnimation(): AnimatorSet? = null
}

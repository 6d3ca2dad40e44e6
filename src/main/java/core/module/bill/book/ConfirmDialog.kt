/*
 * Shows the bill delete prompt from dialog_bill_delete. Cancel only dismisses the dialog. Confirm
 * dismisses it and then calls the listener's delete, which does nothing if no listener was set.
 */
package core.module.bill.book

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.bs.wifi.cloud.R

/** Asks before a bill is deleted; "删除" calls the listener. */
class ConfirmDialog(context: Context) : Dialog(context) {
    interface OnConfirmListener {
        fun delete()
    }

    private var listener: OnConfirmListener? = null

    /**
     * The click handler reads this field when tapped, so the listener may be set before or after
     * the dialog is shown.
     */
    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bill_delete)
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            listener?.delete()
        }
    }
}

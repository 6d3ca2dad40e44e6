/*
 * Holds an EditText prefilled with the current title. The positive button passes its raw,
 * untrimmed text to whatever listener is set by then. The negative button only closes the dialog.
 */
package app.ui.main.turntable.dialog

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.bs.wifi.cloud.R

/** Edits the wheel's title: the field starts with [title], confirm hands its text to the listener. */
class ChoiceDialog(activity: Activity, title: String) : AlertDialog(activity) {
    interface ConfirmListener {
        fun onConfirm(content: String)
    }

    private var listener: ConfirmListener? = null
    private val editText = EditText(activity).apply { setText(title) }

    init {
        setTitle(R.string.turntable_edit_title)
        setView(editText)
        setButton(BUTTON_POSITIVE, activity.getString(R.string.turntable_ok)) { _, _ ->
            listener?.onConfirm(editText.text.toString())
        }
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.turntable_cancel)) { _, _ -> }
    }

    /**
     * May be set after construction, because the button reads it at click time; with no listener
     * set, confirm does nothing.
     */
    fun setConfirmListener(listener: ConfirmListener) {
        this.listener = listener
    }
}

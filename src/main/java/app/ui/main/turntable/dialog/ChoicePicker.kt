package app.ui.main.turntable.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.ui.main.turntable.data.RecordRepository
import com.bs.wifi.cloud.R

/**
 * Picks which of [items] go on the wheel (the saved options are ticked, or all when none are saved);
 * done saves the ticked ones as the options and tells the listener the picking has ended.
 */
class ChoicePicker(activity: Activity, items: Array<String>) {
    interface SpinEndListener {
        fun onSpinEnd()
    }

    private var listener: SpinEndListener? = null
    private val saved = RecordRepository.options()
    private val checked = BooleanArray(items.size) { saved.isEmpty() || items[it] in saved }
    private val dialog = AlertDialog.Builder(activity)
        .setTitle(R.string.turntable_pick_title)
        .setMultiChoiceItems(items, checked) { _, which, isChecked -> checked[which] = isChecked }
        .setPositiveButton(R.string.turntable_done) { _, _ ->
            RecordRepository.saveOptions(items.filterIndexed { i, _ -> checked[i] })
            listener?.onSpinEnd()
        }
        .create()

    fun setListener(listener: SpinEndListener) {
        this.listener = listener
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}

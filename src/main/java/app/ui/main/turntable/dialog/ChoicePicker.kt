package app.ui.main.turntable.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.ui.main.turntable.data.RecordRepository
import com.bs.wifi.cloud.R

/**
 * Picks which of [items] and the saved options go on the wheel (the saved options are ticked, or
 * all when none are saved); done saves the ticked ones as the options and tells the listener the
 * picking has ended.
 */
class ChoicePicker(private val activity: Activity, private val items: Array<String>) {
    interface SpinEndListener {
        fun onSpinEnd()
    }

    private var listener: SpinEndListener? = null
    private var dialog: AlertDialog? = null

    fun setListener(listener: SpinEndListener) {
        this.listener = listener
    }

    fun show() {
        val saved = RecordRepository.options()
        val choices = (items + saved).distinct().toTypedArray()
        val checked = BooleanArray(choices.size) { saved.isEmpty() || choices[it] in saved }
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.turntable_pick_title)
            .setMultiChoiceItems(choices, checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(R.string.turntable_done) { _, _ ->
                RecordRepository.saveOptions(choices.filterIndexed { i, _ -> checked[i] })
                listener?.onSpinEnd()
            }
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}

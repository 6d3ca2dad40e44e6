package widget.dialog.loading

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A spinner shown while something runs; close() takes it away. */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }

    fun close() {
        if (isShowing) dismiss()
    }
}

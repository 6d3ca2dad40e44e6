package com.features.screens.wifiboost

import app.ui.dialog.ScanDialog
import com.branotra.syru.wifiboost.TaskListActivity

/** Anti-freeloader check: the scan dialog (mode 1) runs, then the result page (code 2). */
class FcwActivity : TaskListActivity() {
    override val screenTitle = "防蹭网检测"
    override val tasks = emptyList<String>()
    override val resultCode = 2

    override fun initData() {
        val dialog = ScanDialog(this, 1)
        dialog.callback = object : ScanDialog.OnFinishListener {
            override fun onFinish() = openResult()
        }
        dialog.show()
    }
}

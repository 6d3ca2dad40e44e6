package app.common.core

import android.app.Activity
import core.util.common.ToastUtil

/** Runs a screen's action; a failure is shown in a toast instead of crashing the screen. */
object ActionRunner {
    fun runGuarded(activity: Activity, action: () -> Unit) {
        try {
            action()
        } catch (e: Exception) {
            ToastUtil.show("操作失败")
        }
    }
}

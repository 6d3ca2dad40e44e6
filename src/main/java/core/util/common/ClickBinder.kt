package core.util.common

import android.os.SystemClock
import android.view.View

/** Binds a click to a callback; taps closer together than [MIN_INTERVAL] ms are dropped. */
object ClickBinder {
    private const val MIN_INTERVAL = 500L

    fun interface ClickCallback {
        fun onClick()
    }

    @JvmStatic
    fun bind(view: View, callback: ClickCallback) {
        var lastClick = -MIN_INTERVAL
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick >= MIN_INTERVAL) {
                lastClick = now
                callback.onClick()
            }
        }
    }
}

/*
 * Adapts a view and the window flags to the status bar.
 */
package core.util.common

import android.app.Activity
import android.view.View

/** Status bar: pads a top bar below it, and picks dark or light icons. */
object StatusBarUtil {
    @JvmStatic
    fun fitView(activity: Activity, view: View) {
        val res = activity.resources
        // Looks up the platform's status_bar_height dimension by name; if it is missing, the id is
        // 0 and no padding is added.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) res.getDimensionPixelSize(id) else 0
        // The height is added to the existing top padding, so calling this twice on the same view
        // pads it twice.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun setDarkMode(activity: Activity, darkIcons: Boolean) {
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        // Only the light-status-bar bit is set or cleared; all other system UI flags are kept.
        decor.systemUiVisibility = if (darkIcons) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}

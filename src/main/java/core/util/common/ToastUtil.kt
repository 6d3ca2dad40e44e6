/*
 * Shows short toasts from the application context, so no Activity is needed.
 */
package core.util.common

import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun show(text: CharSequence?) {
        Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show()
    }
}

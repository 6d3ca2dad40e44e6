package shared.view.util

import android.view.View

/** Sets the drawable [resId] as the view's background. */
fun applyDrawable(view: View, resId: Int) {
    view.setBackgroundResource(resId)
}

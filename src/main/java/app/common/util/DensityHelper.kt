package app.common.util

import android.content.res.Resources

/** Converts dp to pixels with the screen's density. */
object DensityHelper {
    @JvmStatic
    fun dp(value: Float): Float = value * Resources.getSystem().displayMetrics.density
}

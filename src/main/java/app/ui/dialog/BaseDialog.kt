/*
 * Sets the subclass's layout, sizes the window to a share of the screen width with its height
 * wrapped to the content, then calls initView.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager

/** A dialog with its own layout, as wide as the given share of the screen. */
abstract class BaseDialog(context: Context) : Dialog(context) {
    abstract fun initView()
    abstract fun getLayoutId(): Int
    abstract fun getWidthRatio(): Float
    abstract fun getInAnimation(): AnimatorSet?
    abstract fun getOutAnimation(): AnimatorSet?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        window?.let {
            val params = it.attributes
            // For example, a screen 1080 px wide with a ratio of 0.8 gives 864 px.
            params.width = (context.resources.displayMetrics.widthPixels * getWidthRatio()).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = params
        }
        // Runs last, so initView finds the views of the layout set above.
        initView()
    }
}

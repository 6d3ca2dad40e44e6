// Build shim for refresh-layout-kernel: its classes name the support library's CoordinatorLayout and
// AppBarLayout (Material, not a dependency), which pom.xml maps here so those classes load on the
// JVM. The app uses neither widget: the kernel's instanceof checks never match them.
package standin.design

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout

class CoordinatorLayout(context: Context) : FrameLayout(context)

class AppBarLayout(context: Context) : LinearLayout(context) {
    interface OnOffsetChangedListener {
        fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int)
    }

    fun addOnOffsetChangedListener(listener: OnOffsetChangedListener) {}
}

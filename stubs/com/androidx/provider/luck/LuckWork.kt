// Stand-in for the ad/config SDK's splash-ad loader (not served): there is no ad, so nothing is
// shown and the callback hears at once that the splash ad closed.
package com.androidx.provider.luck

import android.app.Activity
import android.view.ViewGroup
import com.androidx.provider.callback.ResourceCallback

object LuckWork {
    fun loadS(activity: Activity, entry: String?, container: ViewGroup?, preload: Boolean, callback: ResourceCallback?) {
        callback?.onClose()
    }
}

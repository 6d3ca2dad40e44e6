package core.ad.manager

import android.app.Activity
import android.view.ViewGroup

/**
 * Stand-in for the ad service (not rebuilt here): no ad is ever shown. An interstitial runs the
 * follow-up action at once; a native ad leaves its container empty.
 */
object AdManager {
    @JvmStatic
    fun showInterstitialThen(activity: Activity, action: () -> Unit) {
        action()
    }

    @JvmStatic
    fun showNativeAd(activity: Activity, container: ViewGroup?) {
    }
}

/*
 * Queries ConnectivityManager on every call, so the answer always reflects the current network.
 * getNetworkType returns a fixed label for no network, Wi-Fi or mobile, and the platform's type
 * name for any other kind.
 */
package core.util.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/** Whether the device has a network, and which kind. */
@Suppress("DEPRECATION")
object ConnectionUtil {
    private fun activeNetwork(): NetworkInfo? =
        (AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    @JvmStatic
    fun isConnected(): Boolean = activeNetwork()?.isConnected == true

    @JvmStatic
    fun getNetworkType(): String {
        val info = activeNetwork()
        return when {
            // A network that is present but not yet connected counts as none, so this label agrees
            // with isConnected() returning false.
            info == null || !info.isConnected -> "无网络"
            info.type == ConnectivityManager.TYPE_WIFI -> "WiFi"
            info.type == ConnectivityManager.TYPE_MOBILE -> "移动网络"
            else -> info.typeName
        }
    }
}

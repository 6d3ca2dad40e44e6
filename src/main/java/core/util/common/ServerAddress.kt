package core.util.common

import com.bs.wifi.cloud.R

/** The back end's base URL: the system property "wifi.server.url", else the server_url setting. */
object ServerAddress {
    @JvmStatic
    fun baseUrl(): String = System.getProperty("wifi.server.url") ?: AppContext.get().getString(R.string.server_url)
}

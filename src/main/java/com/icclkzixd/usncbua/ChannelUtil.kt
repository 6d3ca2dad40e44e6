package com.icclkzixd.usncbua

import android.content.Context
import android.content.pm.PackageManager

/** The app's distribution channel. */
object ChannelUtil {
    /** The "CHANNEL" meta-data of the manifest's application, "" when missing. */
    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}

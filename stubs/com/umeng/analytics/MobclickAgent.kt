// Stand-in for Umeng analytics (an outside service, not rebuilt): events are sent nowhere.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
    }
}

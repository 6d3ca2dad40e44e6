// Stand-in for the ad/config SDK's ad setup (not served): there is no ad to set up.
package com.androidx.provider.tools

import android.content.Context
import com.androidx.provider.callback.ClassifyListener

object LuckResult {
    fun init(context: Context, listener: ClassifyListener) = listener.error("no ad")
}

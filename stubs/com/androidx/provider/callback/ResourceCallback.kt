// Stand-in for the ad/config SDK's splash-ad callback (not served).
package com.androidx.provider.callback

interface ResourceCallback {
    fun onShow()
    fun onClose()
}

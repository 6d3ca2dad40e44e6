// Stand-in for the ad/config SDK's ad-setup callback (not served).
package com.androidx.provider.callback

interface ClassifyListener {
    fun success()
    fun error(msg: String?)
}

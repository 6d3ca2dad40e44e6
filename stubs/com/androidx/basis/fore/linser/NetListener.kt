// Stand-in for the ad/config SDK's config-fetch callback (not served).
package com.androidx.basis.fore.linser

abstract class NetListener {
    abstract fun onFinish()
}

// Stand-in for the ad/config SDK's advertising-id callback (not served).
package com.androidx.basis.fore.linser

interface OaidListener {
    fun onResult(oaid: String?)
}

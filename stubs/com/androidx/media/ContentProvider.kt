// Stand-in for the ad/config SDK's launch-time recorder (not served): gives the time it was called.
package com.androidx.media

object ContentProvider {
    fun getTime(): Long = System.currentTimeMillis()
}

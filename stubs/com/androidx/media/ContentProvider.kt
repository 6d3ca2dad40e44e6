// Stand-in for the ad/config SDK's launch-time recorder (not served): keeps the time it was called.
package com.androidx.media

object ContentProvider {
    var launchTime = 0L
        private set

    fun getTime(): Long {
        launchTime = System.currentTimeMillis()
        return launchTime
    }
}

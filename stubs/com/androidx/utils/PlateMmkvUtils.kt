// Stand-in for the ad/config SDK's MMKV store (not served): the SDK writes no flag here, so every
// flag reads false.
package com.androidx.utils

object PlateMmkvUtils {
    fun getBoolean(key: String): Boolean = false
}

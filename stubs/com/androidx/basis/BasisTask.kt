// Stand-in for the ad/config SDK's entry point (not served): its ad switches are off, its task
// events are not met, its callbacks are answered at once, and no ad is ever shown.
package com.androidx.basis

import android.content.Context
import com.androidx.basis.fore.linser.NetListener
import com.androidx.basis.fore.linser.OaidListener

object BasisTask {
    /** Keys of the SDK's ad entries (hidden values in the real SDK; none here). */
    const val BASIS_ZERO = ""
    const val BASIS_TEN = ""

    /** Starts the SDK: nothing to start without its server. */
    fun init(context: Context) {}

    fun setAgree(agree: Boolean) {}

    /** Whether a task event of the SDK's server config is met: no config, so never. */
    fun exeTaskEventResultBoolen(context: Context?, event: Int): Boolean = false

    /** The device's advertising id: none is read here. */
    fun getOaid(listener: OaidListener) = listener.onResult(null)

    /** Fetches the SDK's config: there is none to fetch, so it finishes at once. */
    fun getConfAll(listener: NetListener) = listener.onFinish()

    fun isTotalWOnoff(): Boolean = false

    fun isInsideLOnoff(): Boolean = false

    /** Reports to the ad network: nothing leaves the app. */
    fun uploadClickPriAgree() {}

    fun uploadLaunchAndBj() {}

    /** The ad entry for a key: no entries without config. */
    fun getBasisEntryByPID(key: String): String? = null

    /** Decodes a hidden value: the stand-in decodes nothing and gives its input back. */
    fun decryption(value: String): String = value
}

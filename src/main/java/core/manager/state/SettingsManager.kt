package core.manager.state

import core.util.common.PreferenceHelper

/** User settings kept across restarts. */
class SettingsManager private constructor() {
    /** Push messages are on until the user turns them off. */
    val isPushEnabled: Boolean get() = PreferenceHelper.get("push_enabled", true)

    fun setPushEnabled(enabled: Boolean) = PreferenceHelper.put("push_enabled", enabled)

    companion object {
        private val instance = SettingsManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

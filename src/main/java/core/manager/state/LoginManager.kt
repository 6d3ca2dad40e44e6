package core.manager.state

import core.util.common.PreferenceHelper

/** The login state, kept as the "is_login" setting. */
object LoginManager {
    @JvmStatic
    fun setLoggedIn(loggedIn: Boolean) = PreferenceHelper.put("is_login", loggedIn)
}

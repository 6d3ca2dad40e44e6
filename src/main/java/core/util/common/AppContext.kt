/*
 * Hands out the shared context field, cast to MNBFWYHGP.
 */
package core.util.common

import com.gykeigdo.toae.MNBFWYHGP

/** The running Application. */
object AppContext {
    @JvmStatic
    fun get(): MNBFWYHGP = MNBFWYHGP.CONTEXT as MNBFWYHGP
}

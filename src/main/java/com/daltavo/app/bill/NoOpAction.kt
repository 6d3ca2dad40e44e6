package com.daltavo.app.bill

import kotlin.jvm.internal.Lambda

/** Zero-argument function that does nothing when invoked. */
object NoOpAction : Lambda<Unit>(0), () -> Unit {
    /**
     * The arity given to Lambda is 0, matching this parameterless invoke.
     */
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {}
}

package com.daltavo.app.bill

import kotlin.jvm.internal.Lambda

/** Zero-argument function that does nothing when invoked. */
object NoOpTask : Lambda<Unit>(0), () -> Unit {
    /**
     * As an object, one shared instance serves every caller without allocation.
     */
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {}
}

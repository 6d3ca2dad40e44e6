package com.data.model

/** One row of a check list: an optional icon resource, a label, and whether its step is done. */
class AppItem(val icon: Int?, val label: String?, private var complete: Boolean) {
    val isComplete: Boolean
        get() = complete

    fun setComplete(complete: Boolean) {
        this.complete = complete
    }
}

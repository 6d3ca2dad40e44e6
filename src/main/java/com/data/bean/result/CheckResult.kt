package com.data.bean.result

/** The outcome of a back-end call: its data, or why it failed (not sealed: callers may handle Success alone). */
abstract class CheckResult<out T> {
    data class Success<T>(val data: T) : CheckResult<T>()
    data class Error(val exception: Exception) : CheckResult<Nothing>()
}

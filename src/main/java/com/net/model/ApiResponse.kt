/*
 * Wraps a server reply; apiData returns the payload for code 200 and otherwise throws
 * ApiException.
 */
package com.net.model

import app.exception.core.ApiException

data class ApiResponse<T>(
    val code: Int,
    val message: String,
    var data: T?
) {
    fun apiData(): T? {
        if (code != 200) {
            throw ApiException(code, message)
        } else {
            return data
        }
    }
}

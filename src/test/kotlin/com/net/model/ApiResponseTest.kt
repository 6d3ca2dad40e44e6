/*
 * Checks that apiData returns the data only for code 200. Any other code throws an ApiException
 * that carries the response's code and message.
 */
package com.net.model

import app.exception.core.ApiException
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

class ApiResponseTest {
    @Test
    fun code200GivesDataAndOtherCodesThrow() {
        assertEquals(listOf(1, 2), ApiResponse(200, "ok", listOf(1, 2)).apiData())
        try {
            ApiResponse(500, "server busy", "x").apiData()
            fail("code 500 must throw")
        } catch (e: ApiException) {
            assertEquals(500, e.code)
            assertEquals("server busy", e.message)
        }
    }
}

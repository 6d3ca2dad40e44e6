/*
 * Runs the API layer against a local BackendServer. The server's URL is placed in wifi.server.url,
 * which ServerAddress reads before the built-in server_url. One test checks that the agreement
 * list is parsed through ApiClient, and the other that a server error code and an unreachable
 * server both come back as CheckResult.Error.
 */
package app.data.repository.source

import app.exception.core.ApiException
import com.data.bean.FeedbackRequest
import com.data.bean.result.CheckResult
import com.ihagxz.qbqsz.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.BackendServer

// Robolectric: a failed call loads android.os.Build, which only the sandbox can
@RunWith(RobolectricTestRunner::class)
class DataSourceTest {
    private val server = BackendServer()
    /**
     * This runs at construction, so the property is set before any client reads the base URL;
     * JUnit builds a fresh instance for each test.
     */
    private val base = server.start().also { System.setProperty("wifi.server.url", it) }

    @After fun stop() { server.stop(); System.clearProperty("wifi.server.url") }

    @Test
    fun agreementListThroughTheClientPointsAtThisServersPages() = runBlocking {
        val answer = ApiClient(1).getService().getAgreementConfig()
        assertEquals(listOf(1, 2, 7, 8), answer.data!!.map { it.protocolType })
        assertEquals(base + "agreement/1", answer.data!![0].protocolUrl)
    }

    @Test
    fun errorCodesAndFailedRequestsBecomeErrors() = runBlocking {
        // Empty feedback must be refused by the server with code 400, carried as an ApiException.
        val refused = DataSource().submitFeedback(FeedbackRequest("", "")) as CheckResult.Error
        assertEquals(400, (refused.exception as ApiException).code)
        // After the stop, the next request fails at the connection, and that must also map to
        // Error instead of throwing.
        server.stop()
        assertTrue(DataSource().submitFeedback(FeedbackRequest("a", "")) is CheckResult.Error)
    }
}

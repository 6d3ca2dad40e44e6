package app.data.repository.source

import app.exception.core.ApiException
import com.data.bean.FeedbackRequest
import com.data.bean.UpdateRequest
import com.data.bean.result.CheckResult
import com.ihagxz.qbqsz.ApiClient
import com.net.model.ApiResponse

/** Calls the back end; an error code, an empty answer or a failed request comes back as Error. */
class DataSource {
    private val service get() = ApiClient(1).getService()

    suspend fun submitFeedback(body: FeedbackRequest) = request { service.submitFeedback(body) }

    suspend fun checkUpdate(body: UpdateRequest) = request { service.getConfig(body) }

    private suspend fun <T : Any> request(call: suspend () -> ApiResponse<T>): CheckResult<T> = try {
        val data = call().apiData()
        if (data == null) CheckResult.Error(ApiException(200, "empty answer")) else CheckResult.Success(data)
    } catch (e: Exception) {
        CheckResult.Error(e)
    }
}

/*
 * Passes feedback straight to the DataSource and returns its CheckResult unchanged.
 */
package app.data.repository

import app.data.repository.source.DataSource
import com.data.bean.FeedbackRequest

class FeedbackRepository(private val dataSource: DataSource) {
    suspend fun submitFeedback(body: FeedbackRequest) = dataSource.submitFeedback(body)
}

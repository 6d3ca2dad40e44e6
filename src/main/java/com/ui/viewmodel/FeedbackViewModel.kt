/*
 * Submits feedback through the repository on Dispatchers.IO and publishes the success payload to
 * feedbackResult for the screen to observe.
 */
package com.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.data.repository.FeedbackRepository
import com.data.bean.FeedbackRequest
import com.data.bean.result.CheckResult
import com.ui.viewmodel.base.BaseViewModel
import core.util.common.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    /**
     * Holds the string carried by a CheckResult.Success.
     */
    val feedbackResult = MutableLiveData<String>()

    fun submitFeedback(beanQl: FeedbackRequest) = launch {
        // A failure leaves feedbackResult unchanged, so the screen stays open, and says so in a toast.
        when (val result = withContext(Dispatchers.IO) {
            // Runs off the main thread; the result is matched after returning to launch's context.
            feedbackRepository.submitFeedback(beanQl)
        }) {
            is CheckResult.Success -> {
                // postValue queues the update for the main thread, so it works whatever thread
                // launch resumes on.
                feedbackResult.postValue(result.data)
            }
            else -> ToastUtil.show("提交失败，请稍后重试")
        }
    }
}

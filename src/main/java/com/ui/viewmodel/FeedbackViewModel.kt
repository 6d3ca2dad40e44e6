package com.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.data.repository.FeedbackRepository
import com.data.bean.FeedbackRequest
import com.data.bean.result.CheckResult
import com.ui.viewmodel.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    val feedbackResult = MutableLiveData<String>()

    fun submitFeedback(beanQl: FeedbackRequest) = launch {
        // Non-Success results are ignored: feedbackResult stays unchanged and nothing is shown.
        when (val result = withContext(Dispatchers.IO) {
            feedbackRepository.submitFeedback(beanQl)
        }) {
            is CheckResult.Success -> {
                // postValue hands the value to the main thread; rapid posts may coalesce.
                feedbackResult.postValue(result.data)
            }
        }
    }
}

package com.data.bean

/** A suggestion sent to the back end, with how to reach its writer. */
data class FeedbackRequest(val content: String, val contact: String)

/*
 * Declares the back end's three HTTP calls as Retrofit suspend functions. The paths are relative
 * to the base URL the Retrofit instance is built with, and each reply comes wrapped in
 * ApiResponse.
 */
package com.ihagxz.qbqsz

import com.data.bean.AgreementBean
import com.data.bean.FeedbackRequest
import com.data.bean.UpdateInfo
import com.data.bean.UpdateRequest
import com.net.model.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The app's back end. */
interface ApiService {
    @GET("api/agreement/list")
    suspend fun getAgreementConfig(): ApiResponse<List<AgreementBean>>

    @POST("api/feedback")
    suspend fun submitFeedback(@Body body: FeedbackRequest): ApiResponse<String>

    /**
     * The config is fetched with a POST that sends an UpdateRequest body; the reply carries an
     * UpdateInfo.
     */
    @POST("api/config")
    suspend fun getConfig(@Body body: UpdateRequest): ApiResponse<UpdateInfo>
}

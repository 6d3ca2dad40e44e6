package com.ihagxz.qbqsz

import core.util.common.ServerAddress
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The Retrofit client of the back end. [type] names the caller's kind of request; there is one back end. */
class ApiClient(type: Int) {
    fun getService(): ApiService = Retrofit.Builder()
        .baseUrl(ServerAddress.baseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}

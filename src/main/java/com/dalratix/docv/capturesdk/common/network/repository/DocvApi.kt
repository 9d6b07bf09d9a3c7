/*
 * Describes the DocV service calls for Retrofit. StepUpApi covers config, consent and status, and
 * UploadApi covers multipart document uploads. Both are built through docvRetrofit with a Moshi
 * converter. Callers pass the headers on each call.
 */
package com.dalratix.docv.capturesdk.common.network.repository

import com.dalratix.docv.capturesdk.common.network.model.stepup.ConfigResponse
import com.dalratix.docv.capturesdk.common.network.model.stepup.ConsentPostRequest
import com.dalratix.docv.capturesdk.common.network.model.stepup.ConsentPostResponse
import com.dalratix.docv.capturesdk.common.network.model.stepup.UpdateStatusRequest
import com.dalratix.docv.capturesdk.common.network.model.stepup.UploadResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface StepUpApi {
    @GET("api/3.0/config")
    suspend fun getConfig(@HeaderMap headers: Map<String, String>): Response<ConfigResponse>

    @POST("api/3.0/consent")
    suspend fun postConsent(@HeaderMap headers: Map<String, String>, @Body request: ConsentPostRequest): Response<ConsentPostResponse>

    /**
     * A Unit body means only the status and error body of the reply matter.
     */
    @POST("api/3.0/status")
    suspend fun updateStatus(@HeaderMap headers: Map<String, String>, @Body request: UpdateStatusRequest): Response<Unit>
}

interface UploadApi {
    @Multipart
    @POST
    suspend fun upload(
        @HeaderMap headers: Map<String, String>,
        @Url path: String,
        @Part("documentType") docType: RequestBody,
        @Part file: MultipartBody.Part
    ): Response<UploadResult>
}

/**
 * The DocV service's address: the system property "docv.baseUrl", this machine by default.
 */
fun docvBaseUrl(): String = System.getProperty("docv.baseUrl", "http://localhost:8090/")

/**
 * Each call builds a new Retrofit. KotlinJsonAdapterFactory uses reflection to honour Kotlin
 * nullability and default values when parsing.
 */
internal fun docvRetrofit(baseUrl: String): Retrofit = Retrofit.Builder().baseUrl(baseUrl)
    .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
    .build()

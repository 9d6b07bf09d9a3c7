package com.dranebex.core.network.api

import com.dranebex.core.models.KusChatSetting
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The chat service's endpoints. The api key and tracking token headers are added by the client.
 */
internal interface KusChatApi {
    /**
     * The body is empty while the customer has no chat history yet.
     */
    @POST("c/v1/pubnub/tokens/auth")
    suspend fun pubnubAuth(@Body body: KusPubNubAuthBody): Response<KusPubnubAuth>

    @GET("c/v1/chat/settings")
    suspend fun getChatSettings(): KusChatSetting
}

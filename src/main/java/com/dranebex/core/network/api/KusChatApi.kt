/*
 * Declares the chat service's Retrofit endpoints as suspend calls, resolved against the base url.
 * Apart from the auth call, each one returns the decoded body. As Retrofit does for suspend calls
 * that don't return Response, each throws HttpException on a non-2xx status.
 */
package com.dranebex.core.network.api

import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusIdentifiedCustomer
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.models.kb.KusKbCategory
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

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

    @POST("c/v1/customers/identify")
    suspend fun identify(@Body body: Map<String, String>): KusIdentifiedCustomer

    @GET("c/v1/conversations")
    suspend fun getConversations(): List<KusConversation>

    /**
     * KusChatProvider sends an empty map here, so the body is an empty JSON object.
     */
    @POST("c/v1/conversations")
    suspend fun startConversation(@Body body: Map<String, String>): KusConversation

    /**
     * id fills the path segment and is URL-encoded by Retrofit.
     */
    @GET("c/v1/conversations/{id}")
    suspend fun getConversation(@Path("id") id: String): KusConversation

    @POST("c/v1/conversations/{id}/messages")
    suspend fun sendMessage(@Path("id") id: String, @Body body: Map<String, String>): KusConversation

    @POST("c/v1/conversations/{id}/end")
    suspend fun endConversation(@Path("id") id: String): KusConversation

    /**
     * locale is a BCP 47 tag built by KusKbProvider; for example, Locale("en", "US") sends
     * locale=en-US.
     */
    @GET("c/v1/kb/categories/root")
    suspend fun getRootCategory(@Query("locale") locale: String): KusKbCategory

    @GET("c/v1/kb/categories/{id}")
    suspend fun getCategory(@Path("id") id: String): KusKbCategory

    @GET("c/v1/kb/articles/{id}")
    suspend fun getArticle(@Path("id") id: String): KusKbArticle

    /**
     * q carries the raw search text, which Retrofit encodes into the query string.
     */
    @GET("c/v1/kb/search")
    suspend fun search(@Query("q") query: String): List<KusKbArticle>
}

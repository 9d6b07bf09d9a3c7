package com.dranebex.core.network.api

import com.dranebex.core.KusServiceLocator
import com.dranebex.core.models.KusTrackingToken
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The chat service's tracking-token endpoint: the old token (empty for none) gets a fresh one.
 */
internal interface KusPublicTTApi {
    @POST("c/v1/tracking/tokens/current")
    suspend fun refreshTrackingToken(
        @Header(KusServiceLocator.TRACKING_TOKEN_HEADER) oldToken: String
    ): KusTrackingToken
}

package com.dalratix.docv.capturesdk.core.pipeline.model

import com.dalratix.docv.capturesdk.common.network.model.ApiType

/**
 * statusCode and statusMsg are the SDK's (from the service's error body, or a ResponseCode);
 * httpCode and httpMsg are the HTTP status.
 */
data class ApiResponse(
    val apiType: ApiType,
    val statusCode: Int,
    val statusMsg: String,
    val httpCode: Int,
    val httpMsg: String
)

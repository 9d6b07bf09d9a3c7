package com.dalratix.docv.capturesdk.common.utils

import com.dalratix.docv.capturesdk.api.ResponseCode
import com.dalratix.docv.capturesdk.common.network.model.ApiType
import com.dalratix.docv.capturesdk.core.pipeline.model.ApiResponse
import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException

/**
 * A call that failed without an answer: no connection, a time-out, or anything else.
 */
fun Throwable.getApiResponse(apiType: ApiType): ApiResponse {
    val code = when (this) {
        is UnknownHostException, is ConnectException -> ResponseCode.NO_INTERNET
        is InterruptedIOException -> ResponseCode.TIMEOUT
        else -> ResponseCode.UNKNOWN_ERROR
    }
    return ApiResponse(apiType, code.code, code.message, -1, localizedMessage ?: code.message)
}

/**
 * The code and message of the service's error body {"code": .., "message": ".."}, or
 * UNKNOWN_ERROR when the body is missing or not that JSON.
 */
fun ResponseBody?.getErrorDalratixSdkResponseHttpInfo(): Pair<Int, String> = try {
    val json = JSONObject(this!!.string())
    Pair(json.getInt("code"), json.getString("message"))
} catch (e: Exception) {
    Pair(ResponseCode.UNKNOWN_ERROR.code, ResponseCode.UNKNOWN_ERROR.message)
}

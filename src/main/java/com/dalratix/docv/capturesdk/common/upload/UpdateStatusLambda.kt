/*
 * Builds session headers, calls the status-update endpoint once and turns the outcome into an
 * ApiResponse tagged UPLOAD_STATUS. A success carries the SDK success code and -1 in place of an
 * HTTP code. An HTTP failure takes its SDK code and message from the parsed error body and its
 * HTTP code and message from the response. A thrown error is converted by getApiResponse.
 */
package com.dalratix.docv.capturesdk.common.upload

import com.dalratix.docv.capturesdk.api.ResponseCode
import com.dalratix.docv.capturesdk.common.logger.Logger
import com.dalratix.docv.capturesdk.common.network.model.ApiType
import com.dalratix.docv.capturesdk.common.session.SessionStore
import com.dalratix.docv.capturesdk.common.utils.HeaderUtils
import com.dalratix.docv.capturesdk.common.utils.getApiResponse
import com.dalratix.docv.capturesdk.common.utils.getErrorDalratixSdkResponseHttpInfo
import com.dalratix.docv.capturesdk.core.pipeline.model.ApiResponse
import kotlinx.coroutines.CancellationException
import retrofit2.Response

/**
 * Sends one status update and reports the outcome through onResult. A thrown exception other than
 * cancellation becomes an ApiResponse instead of propagating to the caller.
 */
internal class UpdateStatusLambda(
    private val args: UpdateStatusArgs,
    private val onResult: (ApiResponse) -> Unit
) {
    /**
     * As an operator, it is invoked like a function, and it must run inside a coroutine because
     * the call suspends.
     */
    suspend operator fun invoke() {
        val headers = mutableMapOf<String, String>().apply {
            putAll(HeaderUtils.getPrimaryHeader(SessionStore.publicKey))
            putAll(HeaderUtils.getStepHeader(SessionStore.dalratixVerificationToken))
        }
        try {
            val response: Response<*> = args.stepUpRepository.api.updateStatus(
                headers,
                args.updateStatusRequest
            )
            // isSuccessful covers HTTP 2xx codes, and any other code takes the error branch.
            val apiResponse = if (response.isSuccessful) {
                Logger.log(
                    "SDLT_UD_UST",
                    "updateStatus: ${args.updateStatusRequest.eventType} is Successful"
                )
                ApiResponse(
                    ApiType.UPLOAD_STATUS,
                    ResponseCode.SUCCESS.code,
                    ResponseCode.SUCCESS.message,
                    -1,
                    "message_not_available"
                )
            } else {
                Logger.log(
                    "SDLT_UD_UST",
                    "updateStatus: ${args.updateStatusRequest.eventType} is not Successful"
                )
                // The first item of the pair becomes the SDK error code and the second becomes the
                // SDK error message.
                val errorResponseInfo = response.errorBody().getErrorDalratixSdkResponseHttpInfo()
                ApiResponse(
                    ApiType.UPLOAD_STATUS,
                    errorResponseInfo.first,
                    errorResponseInfo.second,
                    response.code(),
                    response.message()
                )
            }
            onResult(apiResponse)
        } catch (ex: CancellationException) {
            // Rethrown so coroutine cancellation still propagates; without this, the Throwable
            // catch below would swallow it and report it as a failed update.
            throw ex
        } catch (ex: Throwable) {
            Logger.log(
                "SDLT_UD_UST",
                "updateStatus: ${args.updateStatusRequest.eventType} || error:${ex.message}"
            )
            // Network and parsing exceptions reach onResult as an error response, so the caller
            // gets a result in every case except cancellation.
            onResult(ex.getApiResponse(ApiType.UPLOAD_STATUS))
        }
    }
}

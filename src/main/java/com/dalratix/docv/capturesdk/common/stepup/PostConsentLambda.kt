/*
 * Sends the user's consent choice to the step-up consent endpoint and reports the outcome through
 * the callback as an ApiResponse tagged POST_CONSENT. run must be called from a coroutine, and the
 * request header is built from SessionStore's verification token. If that token was never set, the
 * resulting exception is caught and reported through the callback like any other failure.
 */
package com.dalratix.docv.capturesdk.common.stepup

import com.dalratix.docv.capturesdk.api.ResponseCode
import com.dalratix.docv.capturesdk.common.logger.Logger
import com.dalratix.docv.capturesdk.common.network.model.ApiType
import com.dalratix.docv.capturesdk.common.network.model.stepup.ConsentPostRequest
import com.dalratix.docv.capturesdk.common.session.SessionStore
import com.dalratix.docv.capturesdk.common.utils.HeaderUtils
import com.dalratix.docv.capturesdk.common.utils.getApiResponse
import com.dalratix.docv.capturesdk.common.utils.getErrorDalratixSdkResponseHttpInfo
import com.dalratix.docv.capturesdk.core.pipeline.model.ApiResponse

import java.util.concurrent.CancellationException

import retrofit2.Response

internal class PostConsentLambda(
    private val dependencies: StepUpContext,
    val consentGiven: Boolean,
    private val callback: (ApiResponse)->Unit
) {
    suspend fun run() {
        try {
            val response: Response<*> = dependencies.repo.api.postConsent(
                HeaderUtils.getStepHeader(SessionStore.dalratixVerificationToken),
                ConsentPostRequest(consentGiven)
            )
            // A 2xx reply pairs the SDK's own success code and message with the HTTP status code
            // and message.
            val resp = if (response.isSuccessful) {
                ApiResponse(
                    ApiType.POST_CONSENT,
                    ResponseCode.SUCCESS.code,
                    ResponseCode.SUCCESS.message,
                    response.code(),
                    response.message()
                )
            } else {
                // For a non-2xx reply, the code and message parsed from the error body become the
                // SDK-level code and message.
                val errorBody = response.errorBody().getErrorDalratixSdkResponseHttpInfo()
                ApiResponse(
                    ApiType.POST_CONSENT,
                    errorBody.first,
                    errorBody.second,
                    response.code(),
                    response.message()
                )
            }
            // Each completed HTTP exchange, successful or not, reaches the callback exactly once.
            callback.invoke(resp)
        } catch (throwable: Throwable) {
            // A cancelled call is only logged; the callback is not notified
            if (throwable is CancellationException) {
                Logger.logDebug("SDLT_CT", "CancellationException")
            } else {
                Logger.logError("SDLT_CT", "consent call Exception " + throwable.localizedMessage)
                // Any other failure, such as a network or parsing error, is converted into an
                // ApiResponse for the callback.
                callback.invoke(throwable.getApiResponse(ApiType.POST_CONSENT))
            }
        }
    }
}

/*
 * Routes an API response to the view model. A status code equal to the success code calls
 * onApiSuccess. Any other code reports the error details, then calls onApiFailure.
 */
package com.dalratix.docv.capturesdk.feature.orchestrator.presentation.viewmodel

import com.dalratix.docv.capturesdk.api.ResponseCode
import com.dalratix.docv.capturesdk.core.pipeline.model.ApiResponse

class ApiResponseHandler constructor(
    private val viewModel: OrchestratorViewModel
) : (ApiResponse) -> Unit {

    override fun invoke(response: ApiResponse) {
        if (response.statusCode == ResponseCode.SUCCESS.code) {
            viewModel.onApiSuccess()
        } else {
            // The error details are reported before the failure callback runs.
            viewModel.reportApiError(
                response.httpCode,
                response.httpMsg,
                response.statusCode,
                response.statusMsg,
                response.apiType.endpoint
            )
            viewModel.onApiFailure(response)
        }
    }
}

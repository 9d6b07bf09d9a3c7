/*
 * Handles the response that ends an upload. It reports the error details to the view model when
 * the status code differs from the success code, and posts the response to uploadEndStatus in
 * every case.
 */
package com.dalratix.docv.capturesdk.feature.orchestrator.presentation.viewmodel

import com.dalratix.docv.capturesdk.api.ResponseCode
import com.dalratix.docv.capturesdk.common.logger.Logger
import com.dalratix.docv.capturesdk.core.pipeline.model.ApiResponse

class UploadEndObserver constructor(
    private val viewModel: OrchestratorViewModel
) : (ApiResponse) -> Unit {

    override fun invoke(response: ApiResponse) {
        if (response.statusCode != ResponseCode.SUCCESS.code) {
            viewModel.reportApiError(
                response.httpCode,
                response.httpMsg,
                response.statusCode,
                response.statusMsg,
                response.apiType.endpoint
            )
        }
        Logger.log("SDLT_OVM", "setUploadEndStatus called")
        // Runs for failures as well as successes, so observers see every upload end.
        viewModel.uploadEndStatus.postValue(response)
    }
}

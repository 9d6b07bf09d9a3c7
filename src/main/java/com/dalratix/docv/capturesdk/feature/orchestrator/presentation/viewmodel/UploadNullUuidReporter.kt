/*
 * Logs an upload_failed event for a null uuid, filling the selection placeholder from the view
 * model's document selection and adding the elapsed time and the facet for the image's scan type.
 */
package com.dalratix.docv.capturesdk.feature.orchestrator.presentation.viewmodel

import com.dalratix.docv.capturesdk.common.network.model.stepup.UploadImage
import com.dalratix.docv.capturesdk.common.utils.Utils

class UploadNullUuidReporter constructor(
    private val viewModel: OrchestratorViewModel,
    private val startTimeMillis: Long,
    private val image: UploadImage
) : () -> Unit {

    override fun invoke() {
        viewModel.logEvent(
            Utils.replacePlaceholders(
                "upload_failed",
                selection = Utils.getSelection(viewModel.docSelection)
            ),
            Pair("duration", (System.currentTimeMillis() - startTimeMillis).toString()),
            Pair("facet_type", Utils.getDocSelFacet(viewModel.docSelection, image.scanType)),
            Pair("message", "uuid_null")
        )
    }
}

/*
 * Handles the extraction result for the fragment: unless output is skipped, it clears the
 * processing flag, rotates a tilted license-front face bitmap inside the shared Output, publishes
 * the derived event data, and finally passes the Output and result to handleFinalOutput.
 */
package com.dalratix.docv.capturesdk.feature.scanner.presentation.ui

import com.dalratix.docv.capturesdk.common.logger.Logger
import com.dalratix.docv.capturesdk.common.utils.ImageUtils
import com.dalratix.docv.capturesdk.common.utils.getEventDataFromExtractedData
import com.dalratix.docv.capturesdk.core.extractor.ExtractionCallback
import com.dalratix.docv.capturesdk.core.extractor.model.ExtractedFace
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import com.dalratix.docv.capturesdk.core.processor.model.FinalOutputProcessData
import com.dalratix.docv.capturesdk.core.processor.model.Output

class FinalOutputListener(private val fragment: ScannerFragment,
    private val output: Output
) : ExtractionCallback {
    override fun onResult(finalOutputProcessData: FinalOutputProcessData) {

        // When skipping, nothing else runs: processing state, events and final output are left
        // untouched.
        if (fragment.shouldSkipOutput) {
            Logger.log("SDLT_SF", fragment.skipOutputMessage)
            return
        }

        fragment.setProcessing(false)

        //Publish event data
        val eventData = fragment.scanType.getEventDataFromExtractedData(
            finalOutputProcessData
        )
        // Only a license-front scan whose data is an ExtractedFace is rotated; a zero angle keeps
        // the original bitmap.
        if (fragment.scanType == ScanType.LICENSE_FRONT && finalOutputProcessData.data is ExtractedFace) {
            val degree = (finalOutputProcessData.data as ExtractedFace).rotationDegrees
            if (degree != 0f) {
                val newBitmap = ImageUtils.rotateBitmap(output.finalBitmap, degree)
                output.finalBitmap.recycle()
                output.finalBitmap = newBitmap
            }
        }

        eventData?.let {
            // The pair's first value names the event and its list is spread as varargs; a null
            // pair publishes nothing.
            fragment.publishEvent(it.first, *it.second.toTypedArray())
        }

        // Handle the final output
        fragment.handleFinalOutput(
            output,
            finalOutputProcessData
        )
    }
}

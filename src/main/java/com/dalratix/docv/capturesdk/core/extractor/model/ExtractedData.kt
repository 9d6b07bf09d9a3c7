package com.dalratix.docv.capturesdk.core.extractor.model

import com.dalratix.docv.capturesdk.common.network.model.stepup.BaseStepUpData

/**
 * Data read from a document (barcode or MRZ); timestamp is the extraction session's.
 */
open class ExtractedData(type: String) : BaseStepUpData(type) {
    @JvmField
    var timestamp: Long = 0
}

/**
 * A face found in a capture: the detector's confidence (0 to 100) and how far it is turned.
 */
class ExtractedFace(@JvmField val confidence: Float, val rotationDegrees: Float) : ExtractedData("face")

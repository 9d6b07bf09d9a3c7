package com.dalratix.docv.capturesdk.common.utils

import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import com.dalratix.docv.capturesdk.core.processor.model.FinalOutputProcessData

/**
 * The extraction event of a capture and its details, or null for a selfie, which has no extraction.
 */
fun ScanType.getEventDataFromExtractedData(data: FinalOutputProcessData): Pair<String, List<Pair<String, String>>>? {
    if (this == ScanType.SELFIE) return null
    val kind = when (this) {
        ScanType.LICENSE_BACK -> "barcode"
        ScanType.PASSPORT -> "mrz"
        else -> "face"
    }
    return Pair(
        "${value}_${kind}_${if (data.found) "found" else "not_found"}",
        listOf("time_taken" to data.timeTakenInMillis.toString(), "face_found" to data.faceFound.toString())
    )
}

package com.dalratix.docv.capturesdk.core.extractor

import android.graphics.Bitmap
import com.dalratix.docv.capturesdk.core.extractor.model.ExtractedFace
import detectors.FaceDetector

/**
 * Looks for a face in the bitmap and answers the callback with it; a face under
 * minConfidencePercent counts as none.
 */
class FaceReader(private val bitmap: Bitmap, private val callback: ReadCallback, private val minConfidencePercent: Int) {
    fun read() {
        val confidence = FaceDetector.detect(bitmap)?.takeIf { it >= minConfidencePercent }
        callback.onRead(confidence?.let { ExtractedFace(it, 0f) }, confidence != null)
    }
}

package com.dalratix.docv.capturesdk.core.processor.model

import android.graphics.Bitmap
import com.dalratix.docv.capturesdk.common.analytics.model.Face
import com.dalratix.docv.capturesdk.core.extractor.model.ExtractedData

/** What an image processor returns. */
interface IResult

enum class DetectionType { CORNER, BLUR, BRIGHTNESS, GLARE }

/**
 * One check of a frame: passed or not (status), how well (measure, 0 to 1) and what it found.
 */
data class DetectionMetric(
    val detectionType: DetectionType,
    val status: Boolean,
    val measure: Double? = null,
    val score: Double? = null,
    val corners: List<Float> = emptyList(),
    private val _previewBitmap: Bitmap? = null
) {
    val previewBitmap: Bitmap? get() = _previewBitmap
}

/**
 * A processor's metric, with the cropped frame and debug drawing where it made them.
 */
data class ProcessOutput(
    val metric: DetectionMetric,
    val frameBitmap: Bitmap? = null,
    val debugBitmap: Bitmap? = null
) : IResult

/**
 * A capture that passed the checks: the picture to submit, the debug image and every check.
 */
class Output(var finalBitmap: Bitmap, val debugBitmap: Bitmap?, val metrics: List<DetectionMetric>)

/**
 * What extraction read from a capture: the data (barcode, MRZ or face), whether it was found,
 * whether a face was seen, and how long it took.
 */
class FinalOutputProcessData(
    var data: ExtractedData?,
    var face: List<Face>?,
    var found: Boolean,
    var faceFound: Boolean,
    var isCardVertical: Boolean,
    val timeTakenInMillis: Long
)

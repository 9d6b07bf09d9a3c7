/*
 * Rates a frame's brightness with an OpenCV analyzer and reports whether the score reaches the 0.5
 * threshold as a BRIGHTNESS DetectionMetric. No model is involved, so there is nothing to release.
 */
package com.dalratix.docv.capturesdk.core.processor.image

import android.graphics.Bitmap
import com.dalratix.docv.capturesdk.core.external.opencv.impl.OpenCvBrightnessAnalyzer
import com.dalratix.docv.capturesdk.core.pipeline.model.CaptureType
import com.dalratix.docv.capturesdk.core.processor.interfaces.ImageProcessor
import com.dalratix.docv.capturesdk.core.processor.model.DetectionMetric
import com.dalratix.docv.capturesdk.core.processor.model.DetectionType
import com.dalratix.docv.capturesdk.core.processor.model.IResult
import com.dalratix.docv.capturesdk.core.processor.model.ProcessOutput

class BrightnessProcessor : ImageProcessor {

    override fun process(bitmap: Bitmap, captureType: CaptureType): IResult {
        // A fresh analyzer is made on each call, so calls share no state.
        val brightnessAnalyzer = OpenCvBrightnessAnalyzer()
        val score = brightnessAnalyzer.calculateBrightness(bitmap)
        // The boundary counts as normal: 0.5 passes and 0.49 does not.
        val isNormal = (score >= 0.5)
        val detectionMetric = DetectionMetric(
            detectionType = DetectionType.BRIGHTNESS,
            status = isNormal,
            measure = score
        )
        return ProcessOutput(detectionMetric)
    }

    override fun release() {
        // Nothing to release
    }
}

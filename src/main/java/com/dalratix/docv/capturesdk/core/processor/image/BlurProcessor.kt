/*
 * Scores a frame for blur with a blur model that loads on first use and reports the result as a
 * BLUR DetectionMetric. The frame is shrunk to 300x180 before inference. Only AUTO capture keeps
 * that small bitmap as the metric's preview.
 */
package com.dalratix.docv.capturesdk.core.processor.image

import android.content.Context
import android.graphics.Bitmap
import com.dalratix.docv.capturesdk.core.external.ml.impl.BlurModelWrapper
import com.dalratix.docv.capturesdk.core.pipeline.model.CaptureType
import com.dalratix.docv.capturesdk.core.processor.interfaces.ImageProcessor
import com.dalratix.docv.capturesdk.core.processor.model.DetectionMetric
import com.dalratix.docv.capturesdk.core.processor.model.DetectionType
import com.dalratix.docv.capturesdk.core.processor.model.IResult
import com.dalratix.docv.capturesdk.core.processor.model.ProcessOutput
import com.dalratix.docv.capturesdk.ml.BlurModel
import org.tensorflow.lite.support.model.Model

internal class BlurProcessor(private val context: Context) : ImageProcessor {
    private val blurModel =
        lazy {
            BlurModel(
                context,
                Model.Options.Builder().build()
            )
        }

    override fun process(bitmap: Bitmap, captureType: CaptureType): IResult {
        // Inference must finish before any recycle below, since the model reads this bitmap.
        val resizedBitmap = Bitmap.createScaledBitmap(bitmap, 300, 180, true)
        val blurModelWrapper = BlurModelWrapper(blurModel.value)
        val score: FloatArray = blurModelWrapper.runInference(resizedBitmap)
        val isAuto = captureType == CaptureType.AUTO
        // The resized bitmap is only kept as preview for AUTO capture
        if (!isAuto) {
            // Outside AUTO the scaled copy is no longer needed once the score exists.
            resizedBitmap.recycle()
        }
        val bitmapForBlur = if (isAuto) resizedBitmap else null
        val detectionMetric = DetectionMetric(
            detectionType = DetectionType.BLUR,
            status = score[0] <= 0.45,
            measure = 1.0 - score[0],
            _previewBitmap = bitmapForBlur
        )
        return ProcessOutput(detectionMetric)
    }

    /**
     * Closes the model only if a process call created it.
     */
    override fun release() {
        if (blurModel.isInitialized()) {
            blurModel.value.model.close()
        }
    }
}

/*
 * Runs a light-intensity model on a 112x112 copy of the frame and reports a GLARE DetectionMetric
 * whose status depends only on the first model output. The model loads on first use and stays open
 * until release.
 */
package com.dalratix.docv.capturesdk.core.processor.image

import android.content.Context
import android.graphics.Bitmap
import com.dalratix.docv.capturesdk.core.external.ml.impl.GlareModelWrapper
import com.dalratix.docv.capturesdk.core.pipeline.model.CaptureType
import com.dalratix.docv.capturesdk.core.processor.interfaces.ImageProcessor
import com.dalratix.docv.capturesdk.core.processor.model.DetectionMetric
import com.dalratix.docv.capturesdk.core.processor.model.DetectionType
import com.dalratix.docv.capturesdk.core.processor.model.IResult
import com.dalratix.docv.capturesdk.core.processor.model.ProcessOutput
import com.dalratix.docv.capturesdk.ml.LightIntensityModel
import org.tensorflow.lite.support.model.Model

class GlareProcessor(private val context: Context) : ImageProcessor {
    /**
     * Created lazily so the model loads only when a frame is first processed.
     */
    private val glareModel: Lazy<LightIntensityModel> =
        lazy {
            LightIntensityModel(
                context,
                Model.Options.Builder().build()
            )
        }

    override fun process(bitmap: Bitmap, captureType: CaptureType): IResult {
        val resizedBitmap = Bitmap.createScaledBitmap(bitmap, 112, 112, true)
        val glareModelWrapper = GlareModelWrapper(glareModel.value)
        val score = glareModelWrapper.runInference(resizedBitmap)
        // Only the score is kept, so the scaled copy is recycled right after inference and no
        // preview is attached.
        resizedBitmap.recycle()
        val detectionMetric = DetectionMetric(
            detectionType = DetectionType.GLARE,
            status = (score[0] > 0.0f)
        )
        return ProcessOutput(detectionMetric)
    }

    override fun release() {
        // Skips closing when no frame was ever processed, so the model is not loaded just to be
        // closed.
        if (glareModel.isInitialized()) {
            glareModel.value.model.close()
        }
    }
}

package com.dalratix.docv.capturesdk.core.external.ml.impl

import android.graphics.Bitmap
import android.graphics.Color
import com.dalratix.docv.capturesdk.ml.BlurModel
import com.dalratix.docv.capturesdk.ml.IddModel
import com.dalratix.docv.capturesdk.ml.LightIntensityModel
import org.tensorflow.lite.DataType
import org.tensorflow.lite.support.model.Model
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer

/** The bitmap as the models take it: [1, height, width, 3] floats from 0 to 1. */
internal fun Bitmap.toTensorBuffer(): TensorBuffer {
    val pixels = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
    val floats = FloatArray(pixels.size * 3)
    pixels.forEachIndexed { i, p ->
        floats[i * 3] = Color.red(p) / 255f
        floats[i * 3 + 1] = Color.green(p) / 255f
        floats[i * 3 + 2] = Color.blue(p) / 255f
    }
    return TensorBuffer.createFixedSize(intArrayOf(1, height, width, 3), DataType.FLOAT32).apply { loadArray(floats) }
}

/** Runs a one-output model and gives its scores. */
private fun Model.scores(bitmap: Bitmap): FloatArray {
    val output = TensorBuffer.createFixedSize(getOutputTensorShape(0), DataType.FLOAT32)
    run(arrayOf(bitmap.toTensorBuffer().buffer), mapOf(0 to output.buffer))
    return output.floatArray
}

/**
 * The document's corners in the bitmap's pixels (x, y from top-left clockwise), or null when the
 * model is not confident a document is there.
 */
class CornerModelWrapper(private val model: IddModel) {
    fun runInference(bitmap: Bitmap): FloatArray? {
        val outputs = model.runInference(bitmap.toTensorBuffer())
        if (outputs.secondOutput.floatArray[0] < 0.5f) return null
        return outputs.firstOutput.floatArray.mapIndexed { i, v -> v * if (i % 2 == 0) bitmap.width else bitmap.height }
            .toFloatArray()
    }
}

/** score[0] is the chance that the frame is blurred. */
class BlurModelWrapper(private val model: BlurModel) {
    fun runInference(bitmap: Bitmap): FloatArray = model.model.scores(bitmap)
}

/** score[0] is positive when the frame is free of glare. */
class GlareModelWrapper(private val model: LightIntensityModel) {
    fun runInference(bitmap: Bitmap): FloatArray = model.model.scores(bitmap)
}

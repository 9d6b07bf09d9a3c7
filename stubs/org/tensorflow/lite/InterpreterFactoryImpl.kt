// Stand-in for TensorFlow Lite's native runtime (its native libraries and the trained models can't be
// had here). The stand-in model files in assets hold only tensor shapes and a description; this
// interpreter computes each model's outputs from the input image with plain pixel rules:
// "corners": the bright document's four extreme corners (normalised) and a confidence;
// "blur": exp(-200 x variance of the Laplacian), high for a blurred frame;
// "light_intensity": 0.05 less the share of near-white pixels, negative under glare.
package org.tensorflow.lite

import org.tensorflow.lite.nnapi.NnApiDelegate
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.exp
import org.tensorflow.lite.schema.Model as ModelSchema

/**
 * Parses the model buffer with the TensorFlow Lite flatbuffer schema, then answers each run from
 * the input image with a pixel rule picked by the model's description, without executing the
 * model's graph.
 */
class InterpreterFactoryImpl : InterpreterFactoryApi {
    override fun create(modelFile: File, options: InterpreterApi.Options): InterpreterApi =
        create(ByteBuffer.wrap(modelFile.readBytes()), options)

    /**
     * The options are ignored here, so thread counts and delegates have no effect, unlike
     * TensorFlow Lite.
     */
    override fun create(byteModel: ByteBuffer, options: InterpreterApi.Options): InterpreterApi =
        StandInInterpreter(ModelSchema.getRootAsModel(byteModel.duplicate().order(ByteOrder.LITTLE_ENDIAN)))

    override fun runtimeVersion() = "stand-in"

    override fun schemaVersion() = "3"

    override fun createNnApiDelegateImpl(options: NnApiDelegate.Options): NnApiDelegate.PrivateInterface =
        throw UnsupportedOperationException("no NNAPI in the stand-in runtime")
}

private class StandInTensor(private val index: Int, private val shape: IntArray) : Tensor {
    override fun dataType() = DataType.FLOAT32
    override fun numDimensions() = shape.size
    override fun numBytes() = numElements() * 4
    override fun numElements() = shape.fold(1) { a, b -> a * b }
    override fun shape() = shape
    override fun shapeSignature() = shape
    override fun index() = index
    override fun name() = "tensor$index"
    override fun quantizationParams() = Tensor.QuantizationParams(0f, 0)
    /**
     * Gives a fresh zero-filled buffer, not a view of the tensor's data as TensorFlow Lite does.
     */
    override fun asReadOnlyBuffer(): ByteBuffer = ByteBuffer.allocate(numBytes()).asReadOnlyBuffer()
}

private class StandInInterpreter(model: ModelSchema) : InterpreterApi {
    private val kind = model.description()
    private val graph = model.subgraphs(0)
    private fun tensor(index: Int) = graph.tensors(index).let { t -> StandInTensor(index, IntArray(t.shapeLength()) { t.shape(it) }) }
    private val inputs = List(graph.inputsLength()) { tensor(graph.inputs(it)) }
    private val outputs = List(graph.outputsLength()) { tensor(graph.outputs(it)) }

    override fun run(input: Any, output: Any) = runForMultipleInputsOutputs(arrayOf(input), mutableMapOf(0 to output))

    override fun runForMultipleInputsOutputs(inputs: Array<out Any>, outputs: MutableMap<Int, Any>) {
        val shape = this.inputs[0].shape()
        val (height, width) = shape[1] to shape[2]
        // Only ByteBuffer inputs and outputs work here, while TensorFlow Lite also accepts arrays.
        val input = (inputs[0] as ByteBuffer).duplicate().order(ByteOrder.nativeOrder()).apply { rewind() }.asFloatBuffer()
        val luma = FloatArray(height * width) { (input.get(it * 3) + input.get(it * 3 + 1) + input.get(it * 3 + 2)) / 3f }
        val results: List<FloatArray> = when (kind) {
            "corners" -> corners(luma, width, height)
            "blur" -> listOf(floatArrayOf(exp(-200.0 * laplacianVariance(luma, width, height)).toFloat()))
            else -> listOf(floatArrayOf(0.05f - luma.count { it > 0.97f }.toFloat() / luma.size))
        }
        results.forEachIndexed { i, values ->
            (outputs[i] as ByteBuffer).order(ByteOrder.nativeOrder()).apply { rewind() }.asFloatBuffer().put(values)
        }
    }

    private fun corners(luma: FloatArray, width: Int, height: Int): List<FloatArray> {
        val threshold = luma.average().toFloat() + 0.15f
        val best = arrayOf(Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE)
        val points = FloatArray(8)
        var count = 0
        for (y in 0 until height) for (x in 0 until width) {
            if (luma[y * width + x] <= threshold) continue
            count++
            val keys = floatArrayOf((x + y).toFloat(), (x - y).toFloat(), (x + y).toFloat(), (x - y).toFloat())
            for (c in 0..3) {
                val better = if (c == 0 || c == 3) keys[c] < best[c] else keys[c] > best[c]
                if (better) { best[c] = keys[c]; points[c * 2] = x / width.toFloat(); points[c * 2 + 1] = y / height.toFloat() }
            }
        }
        val share = count.toFloat() / luma.size
        return listOf(points, floatArrayOf(if (share in 0.1f..0.95f) 1f else 0f))
    }

    private fun laplacianVariance(luma: FloatArray, width: Int, height: Int): Double {
        val values = ArrayList<Float>()
        for (y in 1 until height - 1) for (x in 1 until width - 1) {
            val i = y * width + x
            values += luma[i - 1] + luma[i + 1] + luma[i - width] + luma[i + width] - 4 * luma[i]
        }
        val mean = values.average()
        return values.sumOf { (it - mean) * (it - mean) } / values.size
    }

    override fun allocateTensors() {}
    override fun resizeInput(idx: Int, dims: IntArray) {}
    override fun resizeInput(idx: Int, dims: IntArray, strict: Boolean) {}
    override fun getInputTensorCount() = inputs.size
    /**
     * Any name gives 0 here, where TensorFlow Lite throws IllegalArgumentException for an unknown
     * name.
     */
    override fun getInputIndex(opName: String) = 0
    override fun getInputTensor(inputIndex: Int): Tensor = inputs[inputIndex]
    override fun getOutputTensorCount() = outputs.size
    override fun getOutputIndex(opName: String) = 0
    override fun getOutputTensor(outputIndex: Int): Tensor = outputs[outputIndex]
    override fun getLastNativeInferenceDurationNanoseconds(): Long? = null
    override fun close() {}
}

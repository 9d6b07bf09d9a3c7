/*
 * Loads idd_model.tflite and runs it on one input buffer. runInference allocates a fresh
 * IddModelOutputs per call, hands the backing ByteBuffers of its two FLOAT32 tensors to Model.run
 * as outputs 0 and 1, and returns that object once run has filled them, so results of earlier
 * calls are not overwritten.
 */
package com.dalratix.docv.capturesdk.ml;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.support.metadata.MetadataExtractor;
import org.tensorflow.lite.support.model.Model;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public final class IddModel {
  public final Model model;

  public IddModel(Context context,
      Model.Options options) {
    try {
      this.model = Model.createModel(context, "idd_model.tflite", options);
     MetadataExtractor metadataExtractor = new MetadataExtractor(model.getData());
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public IddModelOutputs runInference(TensorBuffer imageAsFloat32) {
    IddModelOutputs outputs = new IddModelOutputs(this.model);

    // Only the raw ByteBuffer is passed, so its size must match the model's first input tensor;
    // the TensorBuffer's shape itself is not checked here.
    Object[] inputs = new Object[]{imageAsFloat32.getBuffer()};

    HashMap<Integer, Object> outputsMap = new HashMap<>();
    outputsMap.put(0, outputs.firstOutput.getBuffer());
    outputsMap.put(1, outputs.secondOutput.getBuffer());

    // Writes results straight into the buffers registered above, so the returned TensorBuffers
    // hold them without any further copy.
    this.model.run(inputs, outputsMap);

    return outputs;
  }

  // This class stores all the output Tensors.


  public class IddModelOutputs {
    public TensorBuffer firstOutput;
    public TensorBuffer secondOutput;

    public IddModelOutputs(Model model) {
      this.firstOutput = TensorBuffer.createFixedSize(model.getOutputTensorShape(0), DataType.FLOAT32);
      this.secondOutput = TensorBuffer.createFixedSize(model.getOutputTensorShape(1), DataType.FLOAT32);
    }

  }

}

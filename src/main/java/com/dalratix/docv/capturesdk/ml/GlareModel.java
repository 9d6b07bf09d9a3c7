/*
 * Loads the bundled glare_model.tflite asset into a TensorFlow Lite Model with the caller's
 * options, turning any IOException into an unchecked throw. GlareModelOutputs allocates two
 * FLOAT32 buffers, one per model output tensor, for results to be written into.
 */
package com.dalratix.docv.capturesdk.ml;

import android.content.Context;

import java.io.IOException;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.support.metadata.MetadataExtractor;
import org.tensorflow.lite.support.model.Model;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public final class GlareModel {
  public final Model model;

  public GlareModel(Context context,
      Model.Options options) {
    try {
      this.model = Model.createModel(context, "glare_model.tflite", options);
     MetadataExtractor metadataExtractor = new MetadataExtractor(model.getData());
    } catch (IOException e) {
      // Passed through as is, so callers see the original IOException even though the constructor
      // declares none.
      throw sneakyThrow(e);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // This class stores all the output Tensors.


  public class GlareModelOutputs {
    public TensorBuffer firstOutput;
    public TensorBuffer secondOutput;

    public GlareModelOutputs(Model model) {
      this.firstOutput = TensorBuffer.createFixedSize(model.getOutputTensorShape(0), DataType.FLOAT32);
      // Each buffer takes its size from its own output tensor, so the two may differ in shape.
      this.secondOutput = TensorBuffer.createFixedSize(model.getOutputTensorShape(1), DataType.FLOAT32);
    }

  }

}

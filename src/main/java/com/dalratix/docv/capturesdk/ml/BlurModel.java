/*
 * Loads the bundled blur_model.tflite asset into a TensorFlow Lite Model with the caller's
 * options, turning any IOException into an unchecked throw. BlurModelOutput allocates one FLOAT32
 * buffer shaped like the model's first output tensor, ready to receive results.
 */
package com.dalratix.docv.capturesdk.ml;

import android.content.Context;

import java.io.IOException;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.support.metadata.MetadataExtractor;
import org.tensorflow.lite.support.model.Model;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public final class BlurModel {
  public final Model model;

  public BlurModel(Context context,
      Model.Options options) {
    try {
      this.model = Model.createModel(context, "blur_model.tflite", options);
     MetadataExtractor metadataExtractor = new MetadataExtractor(model.getData());
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site and the erased cast throws the original
    // exception unchanged; the return type lets callers write throw sneakyThrow(e) so the compiler
    // sees the path end.
    throw (T) thrown;
  }

  // This class stores all the output Tensors.


  public class BlurModelOutput {
    public TensorBuffer output;

    public BlurModelOutput(Model model) {
      this.output = TensorBuffer.createFixedSize(model.getOutputTensorShape(0), DataType.FLOAT32);
    }

  }

}

/*
 * Loads the bundled light_intensity_model.tflite asset into a TensorFlow Lite Model with the
 * caller's options, turning any IOException into an unchecked throw. LightIntensityModelOutput
 * allocates one FLOAT32 buffer shaped like the model's first output tensor.
 */
package com.dalratix.docv.capturesdk.ml;

import android.content.Context;

import java.io.IOException;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.support.metadata.MetadataExtractor;
import org.tensorflow.lite.support.model.Model;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public final class LightIntensityModel {
  public final Model model;

  public LightIntensityModel(Context context,
      Model.Options options) {
    try {
      this.model = Model.createModel(context, "light_intensity_model.tflite", options);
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


  public class LightIntensityModelOutput {
    public TensorBuffer output;

    public LightIntensityModelOutput(Model model) {
      this.output = TensorBuffer.createFixedSize(model.getOutputTensorShape(0), DataType.FLOAT32);
    }

  }

}

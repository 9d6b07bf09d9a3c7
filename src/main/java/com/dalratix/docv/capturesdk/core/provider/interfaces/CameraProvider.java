/*
 * Contract for a camera source that can start and stop frame production, toggle analysis mode, and
 * take a still picture with a rotation and crop, delivered to a PictureCallback.
 */
package com.dalratix.docv.capturesdk.core.provider.interfaces;

import com.dalratix.docv.capturesdk.core.pipeline.model.CaptureType;
import com.dalratix.docv.capturesdk.feature.scanner.data.CropData;

public interface CameraProvider {

    void stopGeneratingFrame();
    void startGeneratingFrame();
    void takePicture(CaptureType idCaptureType, final int rotationDegrees, CropData cropData, PictureCallback callback);
    void toggleAnalysisMode(boolean on);

}

package com.dalratix.docv.capturesdk.core.provider.interfaces;

import android.graphics.Bitmap;

import com.dalratix.docv.capturesdk.core.pipeline.model.CaptureType;

/**
 * Receives the picture a CameraProvider took, or why it could not take one.
 */
public interface PictureCallback {
    void onPictureTaken(Bitmap bitmap, CaptureType captureType);

    void onError(Exception exception);
}

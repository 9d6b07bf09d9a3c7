/*
 * Turns a captured bitmap into an IResult for a capture type; process may throw IOException, and
 * release frees what an implementation holds.
 */
package com.dalratix.docv.capturesdk.core.processor.interfaces;

import android.graphics.Bitmap;

import com.dalratix.docv.capturesdk.core.pipeline.model.CaptureType;
import com.dalratix.docv.capturesdk.core.processor.model.IResult;

import java.io.IOException;

public interface ImageProcessor {
    IResult process(Bitmap bitmap, CaptureType captureType) throws IOException;

    void release();
}

/*
 * Handles the outcome of a barcode read. It measures the time since startTimeMillis, copies the
 * session timestamp onto the extracted data and wraps both in a FinalOutputProcessData. A
 * successful read goes straight to the extraction callback. A failed read starts a face read on
 * the session's final bitmap instead, and FaceDetectionListener completes the same output object
 * before passing it on.
 */
package com.dalratix.docv.capturesdk.core.extractor;

import com.dalratix.docv.capturesdk.common.logger.Logger;
import com.dalratix.docv.capturesdk.core.extractor.model.ExtractedData;
import com.dalratix.docv.capturesdk.core.processor.model.FinalOutputProcessData;

public final class BarcodeReadListener implements ReadCallback {
    public final ExtractionCallback callback;
    public final ExtractionSession session;
    public final long startTimeMillis;

    public BarcodeReadListener(long startTimeMillis, ExtractionSession session, ExtractionCallback callback) {
        this.startTimeMillis = startTimeMillis;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onRead(ExtractedData data, boolean success) {
        long timeTakenInMillis = System.currentTimeMillis() - startTimeMillis;
        Logger.debug("SDLT_FOE","Barcode data onRead callback in: " + timeTakenInMillis + " ms");
        // Data may be null here. The output is still built and handled, just without a timestamp.
        if (data != null)
            data.timestamp = session.timestamp;

        FinalOutputProcessData outData = new FinalOutputProcessData(data, null,
                success, false, false, timeTakenInMillis);

        // On failure the callback is not called here; it fires later from the face listener, after
        // face detection finishes.
        if (success) {
            callback.onResult(outData);
        } else {
            // Start face detection
            new FaceReader(session.capture.getFinalBitmap(), new FaceDetectionListener(outData,callback),2).read();
        }
    }
}

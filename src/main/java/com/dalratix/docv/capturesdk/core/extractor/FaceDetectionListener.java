/*
 * Completes an already built FinalOutputProcessData after a face read. The read's success flag
 * becomes the face-found flag, and a one-element face list is attached when the result is an
 * ExtractedFace. The same object then goes to the extraction callback whether or not a face was
 * found.
 */
package com.dalratix.docv.capturesdk.core.extractor;

import com.dalratix.docv.capturesdk.common.analytics.model.Face;
import com.dalratix.docv.capturesdk.common.logger.Logger;
import com.dalratix.docv.capturesdk.core.extractor.model.ExtractedData;
import com.dalratix.docv.capturesdk.core.extractor.model.ExtractedFace;
import com.dalratix.docv.capturesdk.core.processor.model.FinalOutputProcessData;

import kotlin.collections.CollectionsKt;

public final class FaceDetectionListener implements ReadCallback {

    /**
     * Mutated in place, so the object built by the caller is the one delivered.
     */
    public final FinalOutputProcessData data;
    public final ExtractionCallback callback;

    public FaceDetectionListener(FinalOutputProcessData data, ExtractionCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void onRead(ExtractedData extracted, boolean success) {
        Logger.debug("SDLT_FOE","Face reader response for back id - face found?: " + success);
        data.setFaceFound(success);

        // The instanceof test also rejects null, so a success without an ExtractedFace marks the
        // face as found but leaves the face list unset.
        if (success && extracted instanceof  ExtractedFace) {
            ExtractedFace face = (ExtractedFace) extracted;
            // The int cast drops any fractional part of the confidence, so 87.9 becomes 87.
            data.setFace(CollectionsKt.arrayListOf(new Face(null, true, 1.0, (int)face.confidence)));
        }
        callback.onResult(data);
    }
}

/*
 * Handles the outcome of an MRZ read. It measures the time since startTimeMillis, copies the
 * session timestamp onto the data when there is data, and wraps the result in a
 * FinalOutputProcessData. That output goes to the callback on success and on failure alike, with
 * no face-detection fallback.
 */
package com.dalratix.docv.capturesdk.core.extractor;

import com.dalratix.docv.capturesdk.common.logger.Logger;
import com.dalratix.docv.capturesdk.core.extractor.model.ExtractedData;
import com.dalratix.docv.capturesdk.core.processor.model.FinalOutputProcessData;

public final class MrzReadListener implements ReadCallback {

    public final ExtractionCallback callback;
    public final ExtractionSession session;
    public final long startTimeMillis;

    public MrzReadListener(long startTimeMillis, ExtractionSession session, ExtractionCallback callback) {
        this.startTimeMillis = startTimeMillis;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onRead(ExtractedData data, boolean success) {

        long timeTakenInMillis = System.currentTimeMillis() - startTimeMillis;
        Logger.debug("SDLT_FOE","MrzReader data onRead callback in: " + timeTakenInMillis + " ms");
        // Null data skips the timestamp but is still wrapped and delivered.
        if(data!=null) data.timestamp = session.timestamp;
        FinalOutputProcessData outData = new FinalOutputProcessData(data,null, success,false, false, timeTakenInMillis);
        callback.onResult(outData);
    }
}

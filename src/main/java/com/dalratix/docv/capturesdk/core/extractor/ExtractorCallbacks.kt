package com.dalratix.docv.capturesdk.core.extractor

import com.dalratix.docv.capturesdk.core.extractor.model.ExtractedData
import com.dalratix.docv.capturesdk.core.processor.model.FinalOutputProcessData
import com.dalratix.docv.capturesdk.core.processor.model.Output

/** A reader's answer: what it read, and whether it read it. */
fun interface ReadCallback {
    fun onRead(data: ExtractedData?, success: Boolean)
}

/** The outcome of extraction on a capture. */
fun interface ExtractionCallback {
    fun onResult(finalOutputProcessData: FinalOutputProcessData)
}

/**
 * One extraction run on a capture.
 */
class ExtractionSession(@JvmField val timestamp: Long, @JvmField val capture: Output)

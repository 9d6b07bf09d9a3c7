/*
 * Dumps a capture's checks into a new folder under the app's private files, named by scan type and
 * the current time in milliseconds, and returns that folder.
 */
package com.dalratix.docv.capturesdk.feature.preview.helper

import android.content.Context
import android.graphics.Bitmap
import com.dalratix.docv.capturesdk.common.logger.Logger
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import com.dalratix.docv.capturesdk.core.processor.model.DetectionMetric
import java.io.File

/**
 * Writes a capture's checks to the app's files: a PNG of each check's frame and a text line each.
 */
class DebugImageSaver(private val context: Context, private val scanType: ScanType, private val metrics: List<DetectionMetric>) {
    fun save(): File {
        val dir = File(context.filesDir, "dalratix_debug/${scanType.value}_${System.currentTimeMillis()}").apply { mkdirs() }
        // A check without a frame, or with a recycled one, gets no PNG; two checks of the same
        // type write the same file name, so the later one wins.
        metrics.forEach { metric ->
            metric.previewBitmap?.takeIf { !it.isRecycled }?.let { bitmap ->
                File(dir, "${metric.detectionType.name.lowercase()}.png").outputStream().use {
                    // PNG is lossless, so the quality of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            }
        }
        File(dir, "metrics.txt").writeText(metrics.joinToString("\n") {
            "${it.detectionType} status=${it.status} measure=${it.measure} corners=${it.corners}"
        })
        Logger.debug("SDLT_DIS", "debug images saved to $dir")
        return dir
    }
}

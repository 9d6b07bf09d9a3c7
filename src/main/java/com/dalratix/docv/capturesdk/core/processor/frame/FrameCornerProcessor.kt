/*
 * Finds a document's corners in a camera frame with a corner model that loads on first use. When
 * the corners sit near the on-screen guiding box, it crops and straightens the full-resolution
 * frame. process scales the frame to 256x256 for the model and hands any corners to postProcess.
 * It then packs the crop, a CORNER DetectionMetric and an optional debug image into a
 * ProcessOutput. The model stays open across calls until release closes it.
 */
package com.dalratix.docv.capturesdk.core.processor.frame

import android.content.Context
import android.graphics.Bitmap
import com.dalratix.docv.capturesdk.common.logger.Logger
import com.dalratix.docv.capturesdk.common.utils.DIMEN
import com.dalratix.docv.capturesdk.common.utils.ImageUtils
import com.dalratix.docv.capturesdk.common.utils.Utils
import com.dalratix.docv.capturesdk.common.utils.bitmapFromMat
import com.dalratix.docv.capturesdk.common.utils.calcMeasure
import com.dalratix.docv.capturesdk.common.utils.cropAndPerspectiveTransform
import com.dalratix.docv.capturesdk.common.utils.dimenRatio
import com.dalratix.docv.capturesdk.common.utils.getDetectedCorners
import com.dalratix.docv.capturesdk.common.utils.getEdgeExpansion
import com.dalratix.docv.capturesdk.common.utils.getGuidingBoxCorners
import com.dalratix.docv.capturesdk.common.utils.proximityCheck
import com.dalratix.docv.capturesdk.core.external.ml.impl.CornerModelWrapper
import com.dalratix.docv.capturesdk.core.pipeline.model.CaptureType
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import com.dalratix.docv.capturesdk.core.processor.interfaces.ImageProcessor
import com.dalratix.docv.capturesdk.core.processor.model.DetectionMetric
import com.dalratix.docv.capturesdk.core.processor.model.DetectionType
import com.dalratix.docv.capturesdk.core.processor.model.ProcessOutput
import com.dalratix.docv.capturesdk.feature.scanner.data.GuidingBox
import com.dalratix.docv.capturesdk.feature.scanner.presentation.viewmodel.ScannerViewModel
import com.dalratix.docv.capturesdk.ml.IddModel
import org.dalratix.core.Mat
import org.tensorflow.lite.support.model.Model

class FrameCornerProcessor(
    private val context: Context,
    private val guidingBox: GuidingBox,
    private val scanType: ScanType
) : ImageProcessor {

    /**
     * Built by the first process call, so constructing the processor does not load the model.
     */
    private val cornerModel: Lazy<IddModel> =
        lazy {
            IddModel(context, Model.Options.Builder().build())
        }

    /**
     * Set from outside; while it is null, AUTO_ANALYSIS frames are not handed anywhere.
     */
    var viewModel: ScannerViewModel? = null
    /**
     * Target ratio passed to cropAndPerspectiveTransform: 1.4204 for PASSPORT and 1.5857 for every
     * other scan type, computed once.
     */
    private val aspectRatio: Lazy<Double> = lazy {
        if (scanType == ScanType.PASSPORT) 1.4204 else 1.5857
    }

    /**
     * Returns null when the corners fail proximityCheck against the guiding box. Both corner sets
     * are taken from previewBitmap, so they share one coordinate space. Otherwise it returns the
     * crop taken from originalBitmap.
     */
    fun postProcess(
        previewBitmap: Bitmap, originalBitmap: Bitmap, corners: FloatArray
    ): Bitmap? {
        // Remap detected corners into the pixels coordinate space
        val edgeExpansionInfo = getEdgeExpansion(previewBitmap, guidingBox)
        val detectedCorners = getDetectedCorners(corners, edgeExpansionInfo)
        val guidingBoxCorners = getGuidingBoxCorners(previewBitmap, guidingBox)
        Logger.debug(
            "SDLT_CD", "postProcess - downScaledBitmap: ${previewBitmap.width}x${previewBitmap.height}" +
                    " |  originalBitmap: ${originalBitmap.width}x${originalBitmap.height}" +
                    " | detectedCorners: $detectedCorners | guidingBoxCorners: $guidingBoxCorners"
        )
        // Bail from operation if detected corners not lies closely around the guiding box
        if (!proximityCheck(
                detectedCorners,
                guidingBoxCorners,
                previewBitmap.width
            )
        ) {
            Logger.error("SDLT_CD", "Rejecting detected corners as they are not aligned close to the guiding box")
            return null
        }
        // Convert Bitmaps to Mat (OpenCV's 2D matrix)
        val downScaledMat = Mat()
        org.dalratix.android.Utils.a(previewBitmap, downScaledMat)
        val originalImageMat = Mat()
        org.dalratix.android.Utils.a(originalBitmap, originalImageMat)

        // Calculate dimension ratios between downscaled and original images
        val heightRatio = downScaledMat.dimenRatio(originalImageMat, DIMEN.HEIGHT)
        val widthRatio = downScaledMat.dimenRatio(originalImageMat, DIMEN.WIDTH)
        // downScaledMat is only needed for the two ratios above.
        downScaledMat.c()
        // Crop and apply perspective transform using the provided information
        val transformedMat = originalImageMat.cropAndPerspectiveTransform(
            detectedCorners,
            heightRatio,
            widthRatio,
            aspectRatio.value
        )
        // The result comes from transformedMat, so the original Mat is not read again after the
        // transform.
        originalImageMat.c()
        return transformedMat.bitmapFromMat()
    }

    override fun process(bitmap: Bitmap, captureType: CaptureType): ProcessOutput {
        Logger.debug("SDLT_CD", "process called")
        val mlModel = cornerModel.value
        val cropModelWrapper = CornerModelWrapper(mlModel)
        var success = true

        // Resize the bitmap to match the model's input shape
        val resizedBitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, true)
        // Only AUTO capture keeps a separate copy as the metric's preview; other capture types
        // pass null.
        val bitmapForBlur: Bitmap? =
            if (captureType == CaptureType.AUTO) resizedBitmap.copy(resizedBitmap.config, resizedBitmap.isMutable) else null
        val inferenceStartTime = System.currentTimeMillis()
        // Run the corner detection model on the resized bitmap
        val corners: FloatArray? = cropModelWrapper.runInference(resizedBitmap)
        Logger.debug("SDLT_CD", "timeTaken: ${System.currentTimeMillis() - inferenceStartTime}")
        val croppingStartTime = System.currentTimeMillis()
        // postProcess runs only when the model returned corners; without corners frameBitmap stays
        // null.
        val frameBitmap: Bitmap? =
            corners?.let {
                postProcess(
                    resizedBitmap, bitmap, it
                )
            }
        if (frameBitmap == null) {
            Logger.error("SDLT_CD", "null ml processor output")
        }
        Logger.debug("SDLT_CD", "timeTakenCropping: ${System.currentTimeMillis() - croppingStartTime}")
        /*
         * If there is no cropped bitmap or no corners then we should post failure to the result
         * else we should post success to the result.
         */
        if (frameBitmap == null || corners == null) {
            success = false
        }

        /*
         * If corners were detected and the showDebugImage flag is set, draw the corners
         * and the guiding box on the resized bitmap for debugging purposes.
         */
        val bitmapWithCorners: Bitmap? =
            if (corners != null && Utils.showDebugImage()) {
                Logger.debug("SDLT_CD", "bitmapWithCorners")
                ImageUtils.getDebugBmp(resizedBitmap, corners, getGuidingBoxCorners(resizedBitmap, guidingBox))
            } else {
                Logger.debug("SDLT_CD", "Not creating debug image")
                null
            }

        /**
         * In AUTO_ANALYSIS mode the frame (with corners drawn, if available) is handed to the view model.
         */
        if (captureType == CaptureType.AUTO_ANALYSIS) {
            // Falls back to the plain resized frame when no debug image was made.
            viewModel?.onAnalysisFrame(bitmapWithCorners ?: resizedBitmap)
        }
        // Without corners the metric carries an empty corner list, and the measure comes from
        // calcMeasure on the null array.
        val metric = DetectionMetric(
            detectionType = DetectionType.CORNER,
            status = success,
            measure = corners.calcMeasure(),
            score = null,
            corners = corners?.toList() ?: arrayListOf(),
            _previewBitmap = bitmapForBlur
        )
        return ProcessOutput(
            metric,
            frameBitmap,
            if (success) bitmapWithCorners else null
        )
    }

    /**
     * Checking isInitialized keeps release from loading the model only to close it when process
     * never ran.
     */
    override fun release() {
        if (cornerModel.isInitialized()) {
            cornerModel.value.model.close()
        }
    }
}

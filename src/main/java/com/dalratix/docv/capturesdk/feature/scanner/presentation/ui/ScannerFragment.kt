/*
 * Runs one capture screen. onCreateView reads the current screen from the shared flow view model,
 * sets up the toolbar, overlay and capture button, and binds the camera; once bound, frames start
 * and an automatic capture is posted after a delay, while the button can capture by hand. Each
 * capture takes a picture with crop data from the guide box, runs the frame checks off the main
 * thread, then either warns about the first failed check or runs extraction for the scan type. The
 * processing flag keeps captures from overlapping, and the result reaches the preview through the
 * flow view model before navigating.
 */
package com.dalratix.docv.capturesdk.feature.scanner.presentation.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import camera.FileCameraProvider
import com.dalratix.docv.capturesdk.R
import com.dalratix.docv.capturesdk.common.logger.Logger
import com.dalratix.docv.capturesdk.common.session.SessionStore
import com.dalratix.docv.capturesdk.common.utils.Utils
import com.dalratix.docv.capturesdk.common.utils.getConfirmationTitleText
import com.dalratix.docv.capturesdk.common.utils.getCurrent
import com.dalratix.docv.capturesdk.common.utils.safeNavigate
import com.dalratix.docv.capturesdk.core.extractor.BarcodeReadListener
import com.dalratix.docv.capturesdk.core.extractor.ExtractionSession
import com.dalratix.docv.capturesdk.core.extractor.FaceReader
import com.dalratix.docv.capturesdk.core.extractor.MrzReadListener
import com.dalratix.docv.capturesdk.core.extractor.model.ExtractedData
import com.dalratix.docv.capturesdk.core.pipeline.model.CaptureType
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import com.dalratix.docv.capturesdk.core.processor.frame.FrameCornerProcessor
import com.dalratix.docv.capturesdk.core.processor.image.BlurProcessor
import com.dalratix.docv.capturesdk.core.processor.image.BrightnessProcessor
import com.dalratix.docv.capturesdk.core.processor.image.GlareProcessor
import com.dalratix.docv.capturesdk.core.processor.model.DetectionMetric
import com.dalratix.docv.capturesdk.core.processor.model.DetectionType
import com.dalratix.docv.capturesdk.core.processor.model.FinalOutputProcessData
import com.dalratix.docv.capturesdk.core.processor.model.Output
import com.dalratix.docv.capturesdk.core.processor.model.ProcessOutput
import com.dalratix.docv.capturesdk.core.provider.interfaces.PictureCallback
import com.dalratix.docv.capturesdk.databinding.ScannerScreenBinding
import com.dalratix.docv.capturesdk.feature.base.presentation.ui.BaseFragment
import com.dalratix.docv.capturesdk.feature.scanner.data.CropData
import com.dalratix.docv.capturesdk.feature.scanner.data.GuidingBox
import com.dalratix.docv.capturesdk.feature.scanner.presentation.viewmodel.ScannerViewModel
import detectors.BarcodeDetector
import detectors.MrzDetector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes the current capture: a picture after the camera is bound (or on the capture button), the
 * frame checks, extraction for the scan type, then the preview.
 */
class ScannerFragment : BaseFragment(TAG) {
    internal lateinit var binding: ScannerScreenBinding
    private val camera = FileCameraProvider()
    private val scannerViewModel: ScannerViewModel by viewModels()
    /**
     * True from the start of a capture until its checks fail or the camera errors; a passing
     * capture leaves it set while extraction runs and the screen moves on.
     */
    private var processing = false
    /**
     * True between onPause and onResume; skipOutputMessage is the text that goes with it.
     */
    var shouldSkipOutput = false
        private set
    val skipOutputMessage = "Scanner is no longer shown: output skipped"

    /** The box the document is lined up with, as fractions of the frame. */
    private val guidingBox
        get() = if (scanType == ScanType.PASSPORT) GuidingBox(0.1f, 0.2f, 0.9f, 0.8f) else GuidingBox(0.1f, 0.25f, 0.9f, 0.75f)

    private val themeColor get() = SessionStore.configData.theme.primary.color

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View {
        val root = inflater.inflate(R.layout.docv_scanner_screen, parent, false) as ConstraintLayout
        // Built from findViewById on the inflated root, so the layout must contain each of these
        // ids.
        binding = ScannerScreenBinding(
            root, root.findViewById(R.id.backgroundView), root.findViewById(R.id.bottomLayout), root.findViewById(R.id.toolbar),
            root.findViewById(R.id.overlayLayout), root.findViewById(R.id.view), root.findViewById(R.id.progressIndicator),
            root.findViewById(R.id.videoView), root.findViewById(R.id.flashButton), null, root
        )
        // currentScreen and scanType must be set first: the title, overlay, hint and guide box
        // below all read scanType, a lateinit that throws if read earlier.
        currentScreen = viewModel.screens.getCurrent()
        scanType = currentScreen.scanType
        selection = Utils.getSelection(viewModel.screens)
        val theme = SessionStore.configData.theme.primary
        binding.toolbar.setToolbarBg(Color.parseColor(theme.backgroundColor))
        binding.toolbar.setupTitle(getConfirmationTitleText(scanType, SessionStore.configData.screens), theme.color)
        binding.toolbar.setCloseListener { handleClose(currentScreen.closeEvent) }
        // Back and close both end the flow as cancelled with this screen's close event.
        binding.toolbar.setBackListener { handleClose(currentScreen.closeEvent) }
        binding.overlayLayout.setScanType(scanType)
        binding.overlayLayout.applyStrokeColor(theme.button.primary.backgroundColor, 3)
        binding.overlayLayout.brandView.setPowerByText(getString(R.string.dalratix_powered_by))
        binding.overlayLayout.brandView.applyBranding()
        binding.overlayLayout.cilView.showInfo(
            getString(if (Utils.isSelfie(scanType)) R.string.dalratix_selfie_hint else R.string.dalratix_align_document), themeColor
        )
        binding.bottomLayout.setCaptureListener { capture(CaptureType.MANUAL) }
        // Tied to the view's lifecycle, so analysis frames stop reaching the background once the
        // view is destroyed.
        scannerViewModel.analysisFrame.observe(viewLifecycleOwner) {
            binding.backgroundView.background = BitmapDrawable(resources, it)
        }
        // Binding comes last, after every view the screen uses is set up.
        camera.bind(CameraBindingCallback(this))
        return root
    }

    override fun onResume() {
        super.onResume()
        shouldSkipOutput = false
    }

    override fun onPause() {
        // Set before the frames stop, so anything checking the flag sees the screen as gone from
        // the start of the pause.
        shouldSkipOutput = true
        camera.stopGeneratingFrame()
        super.onPause()
    }

    fun onCameraBound(autoCaptureDelayMs: Long, analysisMode: Boolean) {
        camera.toggleAnalysisMode(analysisMode)
        camera.startGeneratingFrame()
        // The automatic capture runs only if the screen is still resumed when the delay ends; if a
        // manual capture is already running, the guard in capture drops it.
        binding.root.postDelayed({ if (isResumed) capture(CaptureType.AUTO) }, autoCaptureDelayMs)
    }

    fun handleError(message: String) {
        binding.overlayLayout.cilView.showWarning(message, themeColor)
        // When called from capture's onError, the setProcessing(false) that follows enables the
        // button again.
        binding.bottomLayout.captureButton.isEnabled = false
        trackEvent("camera_error", "message" to message)
    }

    /** A dialog over the scanner was dismissed: scanning goes on. */
    fun handleDismiss() {
        camera.startGeneratingFrame()
        setProcessing(false)
    }

    fun setProcessing(on: Boolean) {
        processing = on
        binding.bottomLayout.captureButton.isEnabled = !on
        binding.root.findViewById<View>(R.id.progressIndicator).visibility = if (on) View.VISIBLE else View.GONE
    }

    fun publishEvent(name: String, vararg pairs: Pair<String, String>) = trackEvent(name, *pairs)

    fun handleFinalOutput(output: Output, data: FinalOutputProcessData) {
        // Stored on the activity-wide view model so the preview screen can read them after
        // navigation.
        viewModel.previewOutput = output
        viewModel.finalOutputData = data
        findNavController().safeNavigate(R.id.action_scanner_to_preview)
    }

    private fun capture(captureType: CaptureType) {
        // A capture already in flight makes this call do nothing, so taps and the timed capture
        // cannot overlap.
        if (processing) return
        setProcessing(true)
        // Rotation 0 for both the picture and the crop data; the guide box depends on scan type,
        // e.g. 0.1 to 0.9 across and 0.2 to 0.8 down for a passport, 0.25 to 0.75 down otherwise.
        camera.takePicture(captureType, 0, CropData(guidingBox, 0), object : PictureCallback {
            override fun onPictureTaken(bitmap: Bitmap, captureType: CaptureType) {
                lifecycleScope.launch {
                    // The checks run on Dispatchers.Default; the code before and after them runs
                    // on the lifecycle scope's main thread.
                    val (output, failed) = withContext(Dispatchers.Default) { check(bitmap, captureType) }
                    // On success processing stays on, so no capture starts while extraction and
                    // navigation run.
                    if (output != null) return@launch extract(output)
                    // failed is non-null here because check returns exactly one half of its pair
                    // non-null.
                    binding.overlayLayout.cilView.showWarning(getString(warningFor(failed!!.detectionType)), themeColor)
                    trackEvent("${scanType.value}_check_failed", "check" to failed.detectionType.name)
                    setProcessing(false)
                }
            }

            override fun onError(exception: Exception) {
                Logger.logError(TAG, "picture failed: ${exception.localizedMessage}")
                handleError(exception.localizedMessage ?: "camera error")
                setProcessing(false)
            }
        })
    }

    /**
     * The frame checks: corners and crop (documents), blur, brightness and glare (not for selfies).
     * Gives the capture when all pass, else the first check that failed.
     */
    private fun check(bitmap: Bitmap, captureType: CaptureType): Pair<Output?, DetectionMetric?> {
        val metrics = mutableListOf<DetectionMetric>()
        var frame = bitmap
        var debug: Bitmap? = null
        if (!Utils.isSelfie(scanType)) {
            // Each corner processor is made for this capture with the guide box and scan type, and
            // released right after it runs.
            val cornerProcessor = FrameCornerProcessor(requireContext(), guidingBox, scanType).also { it.viewModel = scannerViewModel }
            val corners = cornerProcessor.process(bitmap, captureType)
            cornerProcessor.release()
            metrics += corners.metric
            // Without a cropped frame the corner metric is returned as the failure and no other
            // check runs.
            frame = corners.frameBitmap ?: return null to corners.metric
            debug = corners.debugBitmap
        }
        // takeIf gives null for selfies and listOfNotNull drops it, so a selfie runs blur and
        // brightness only and a document runs all three after the corners.
        val processors = listOfNotNull(BlurProcessor(requireContext()), BrightnessProcessor(),
            GlareProcessor(requireContext()).takeIf { !Utils.isSelfie(scanType) })
        for (processor in processors) {
            val metric = (processor.process(frame, captureType) as ProcessOutput).metric
            processor.release()
            metrics += metric
            if (!metric.status) return null to metric
        }
        // A document that passes ends with four metrics, corners first; a selfie ends with two.
        return Output(frame, debug, metrics) to null
    }

    /** Extraction for the scan type, answered through FinalOutputListener. */
    private fun extract(output: Output) {
        val listener = FinalOutputListener(this, output)
        val start = System.currentTimeMillis()
        // start is both the session's timestamp and the base for the time taken.
        val session = ExtractionSession(start, output)
        val bitmap = output.finalBitmap
        when (scanType) {
            // A face of at least 20 percent confidence counts as found; the same flag fills both
            // found and faceFound, and this path never marks the card vertical.
            ScanType.LICENSE_FRONT -> FaceReader(bitmap, { data, found ->
                listener.onResult(FinalOutputProcessData(data, null, found, found, false, System.currentTimeMillis() - start))
            }, MIN_FACE_CONFIDENCE).read()
            // The detector gives a Boolean; a hit becomes a new ExtractedData of type "barcode", a
            // miss becomes null.
            ScanType.LICENSE_BACK -> BarcodeDetector.detect(bitmap).let {
                BarcodeReadListener(start, session, listener).onRead(if (it) ExtractedData("barcode") else null, it)
            }
            // Same as the barcode path, with type "mrz" and the MRZ listener.
            ScanType.PASSPORT -> MrzDetector.detect(bitmap).let {
                MrzReadListener(start, session, listener).onRead(if (it) ExtractedData("mrz") else null, it)
            }
            // Selfies skip extraction: found and faceFound are true and the time taken is 0.
            ScanType.SELFIE -> listener.onResult(FinalOutputProcessData(null, null, true, true, false, 0))
        }
    }

    /**
     * Exhaustive over DetectionType, so a new check type needs its warning here.
     */
    private fun warningFor(type: DetectionType) = when (type) {
        DetectionType.CORNER -> R.string.dalratix_align_document
        DetectionType.BLUR -> R.string.dalratix_hold_still
        DetectionType.BRIGHTNESS -> R.string.dalratix_more_light
        DetectionType.GLARE -> R.string.dalratix_avoid_glare
    }

    private companion object {
        const val TAG = "SDLT_SF"
        /**
         * In percent: a face below 20 is reported as not found.
         */
        const val MIN_FACE_CONFIDENCE = 20
    }
}

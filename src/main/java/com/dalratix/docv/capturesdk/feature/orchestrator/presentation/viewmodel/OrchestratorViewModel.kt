/*
 * Drives one session's capture flow from the activity-scoped view model that every capture screen
 * shares. The screens come from the session's flow data; the scanner leaves its result in
 * previewOutput and finalOutputData for the preview, and submitCapture queues each confirmed
 * capture as a JPEG keyed by scan type. uploadNext hands the queue to the uploader; each success
 * records the returned id and starts another round, each failure is reported and retried up to a
 * limit. Once isComplete holds for the screens and every queued image is uploaded, one end-status
 * request is sent with the collected ids.
 */
package com.dalratix.docv.capturesdk.feature.orchestrator.presentation.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalratix.docv.capturesdk.R
import com.dalratix.docv.capturesdk.common.analytics.AnalyticsTracker
import com.dalratix.docv.capturesdk.common.analytics.model.Face
import com.dalratix.docv.capturesdk.common.logger.Logger
import com.dalratix.docv.capturesdk.common.network.model.stepup.UpdateStatusRequest
import com.dalratix.docv.capturesdk.common.network.model.stepup.UploadImage
import com.dalratix.docv.capturesdk.common.network.model.stepup.UploadStatus
import com.dalratix.docv.capturesdk.common.network.repository.NetworkRepository
import com.dalratix.docv.capturesdk.common.network.repository.UploadRepository
import com.dalratix.docv.capturesdk.common.session.SessionStore
import com.dalratix.docv.capturesdk.common.stepup.PostConsentLambda
import com.dalratix.docv.capturesdk.common.stepup.StepUpContext
import com.dalratix.docv.capturesdk.common.upload.ImageUploader
import com.dalratix.docv.capturesdk.common.upload.UpdateStatusArgs
import com.dalratix.docv.capturesdk.common.upload.UpdateStatusLambda
import com.dalratix.docv.capturesdk.common.utils.isComplete
import com.dalratix.docv.capturesdk.common.view.model.CaptureScreen
import com.dalratix.docv.capturesdk.core.extractor.model.ExtractedData
import com.dalratix.docv.capturesdk.core.pipeline.model.ApiResponse
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import com.dalratix.docv.capturesdk.core.processor.model.FinalOutputProcessData
import com.dalratix.docv.capturesdk.core.processor.model.Output
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.ByteArrayOutputStream

/** The actions that leave a screen: back (retake) and on (the next capture). */
data class NavAction(val backwardNavActionId: Int, val forwardNavActionId: Int)

/**
 * The capture flow of one session: consent, the captures in the flow's order, their uploads (one at
 * a time, a failed one retried) and the end status once every capture is uploaded.
 */
class OrchestratorViewModel : ViewModel(), AnalyticsTracker {
    /**
     * One screen per capture in the flow's order, each closing with "<value>_scan_close", e.g.
     * "passport_scan_close" for PASSPORT.
     */
    val screens: List<CaptureScreen> = SessionStore.flowData.captures.map { CaptureScreen(it, "${it.value}_scan_close") }
    val docSelection: List<CaptureScreen> get() = screens
    /**
     * An empty capture list makes first() throw, so the flow needs at least one capture.
     */
    var currentScreen: CaptureScreen = screens.first()
        private set
    /**
     * Written by the scanner before it navigates to the preview.
     */
    var previewOutput: Output? = null
    var finalOutputData: FinalOutputProcessData? = null

    /** True once consent is recorded; the failed call otherwise. */
    val consentResult = MutableLiveData<ApiResponse?>()
    /**
     * Posted with the failing response when an upload runs out of retries.
     */
    val uploadEndStatus = MutableLiveData<ApiResponse>()
    /** Set when the user closes the flow, with the close event. */
    val cancelled = MutableLiveData<String>()
    /**
     * Every tracked event name in order; appends happen under a lock on the list itself.
     */
    val trackedEvents = mutableListOf<String>()

    private val networkRepository = NetworkRepository()
    private val imageUploader = ImageUploader(UploadRepository(), RequestBody.create(MediaType.get("text/plain"), "document"))
    /**
     * Keyed by scan type, so a second submit of the same scan replaces its image while keeping its
     * place in the order of first submits.
     */
    private val uploadImages = LinkedHashMap<ScanType, UploadImage>()
    /**
     * Read and written under its own lock, because upload callbacks append while the end status
     * copies it.
     */
    private val uploadedUuids = mutableListOf<String>()
    /**
     * Set before the end-status request is launched, so later upload callbacks cannot send it
     * twice.
     */
    private var endStatusSent = false

    fun postConsent(consentGiven: Boolean) {
        val context = StepUpContext(viewModelScope, networkRepository)
        // A fresh StepUpContext is built on each call, on viewModelScope, so the request stops if
        // the view model is cleared.
        context.scope.launch { PostConsentLambda(context, consentGiven, ApiResponseHandler(this@OrchestratorViewModel)).run() }
    }

    /**
     * A null value stands for recorded consent; observers tell success from failure by null.
     */
    fun onApiSuccess() = consentResult.postValue(null)

    fun onApiFailure(response: ApiResponse) = consentResult.postValue(response)

    fun reportApiError(httpCode: Int, httpMsg: String, statusCode: Int, statusMsg: String, endpoint: String) = logEvent(
        "api_error", "http_code" to httpCode.toString(), "http_msg" to httpMsg,
        "status_code" to statusCode.toString(), "status_msg" to statusMsg, "endpoint" to endpoint
    )

    fun logEvent(name: String, vararg pairs: Pair<String, String>) = trackEvent(name, *pairs)

    /**
     * Events are only logged and kept here; the params reach the log line alone.
     */
    override fun trackEvent(event: String, vararg params: Pair<String, String>) {
        Logger.log("SDLT_OVM", "event $event ${params.joinToString { "${it.first}=${it.second}" }}")
        synchronized(trackedEvents) { trackedEvents += event }
    }

    /**
     * Each entry becomes its own event named by its key, with the entry's value as a "value"
     * param.
     */
    override fun trackEvents(params: Map<String, String>) = params.forEach { trackEvent(it.key, "value" to it.value) }

    fun setCurrentScreen(screen: CaptureScreen) {
        currentScreen = screen
    }

    /**
     * The same pair of actions for every screen; the argument is not used.
     */
    fun getNavAction(screen: CaptureScreen) = NavAction(R.id.action_preview_retake, R.id.action_preview_to_scanner)

    fun onScanConfirmed(scanType: ScanType) {
        // Marks only the first screen of that scan type; first throws if the flow has none.
        screens.first { it.scanType == scanType }.confirmed = true
        logEvent("${scanType.value}_confirmed")
    }

    fun cancel(closeEvent: String) = cancelled.postValue(closeEvent)

    /**
     * Queues the confirmed capture for upload as a JPEG and starts the next upload.
     */
    fun submitCapture(scanType: ScanType, output: Output, selection: String, data: ExtractedData?, face: List<Face>?) {
        val jpeg = ByteArrayOutputStream().also { output.finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        logEvent("${scanType.value}_submitted", "selection" to selection, "data" to (data != null).toString(),
            "faces" to (face?.size ?: 0).toString())
        uploadImages[scanType] = UploadImage(scanType, jpeg)
        uploadNext()
    }

    private fun uploadNext() {
        val startTime = System.currentTimeMillis()
        imageUploader.startUpload(viewModelScope, uploadImages, { logEvent("upload_started") },
            { image, result, _ ->
                result?.uuid?.let { synchronized(uploadedUuids) { uploadedUuids += it } }
                    ?: UploadNullUuidReporter(this, startTime, image).invoke()
                // Whether an id came back or the missing one went to UploadNullUuidReporter, each
                // success starts another round and then checks whether the flow is done.
                uploadNext()
                sendEndStatusWhenDone()
            },
            { image, response ->
                reportApiError(response.httpCode, response.httpMsg, response.statusCode, response.statusMsg, response.apiType.endpoint)
                // retryCount below MAX_RETRIES (2) retries: counts 0 and 1 start another round, 2
                // or more posts the failure to uploadEndStatus and stops.
                if (image.retryCount < MAX_RETRIES) uploadNext() else uploadEndStatus.postValue(response)
            })
    }

    private fun sendEndStatusWhenDone() {
        // All three must hold: not yet sent, isComplete true for the screens, and no queued image
        // in any status but UPLOADED.
        if (endStatusSent || !screens.isComplete() || uploadImages.values.any { it.uploadStatus != UploadStatus.UPLOADED }) return
        endStatusSent = true
        // A copy of the ids taken under the lock, so later appends cannot change the request.
        val request = UpdateStatusRequest("documents_uploaded", synchronized(uploadedUuids) { uploadedUuids.toList() })
        val args = UpdateStatusArgs(networkRepository, viewModelScope, request)
        args.updateCoroutineScope.launch { UpdateStatusLambda(args, UploadEndObserver(this@OrchestratorViewModel))() }
    }

    private companion object {
        const val MAX_RETRIES = 2
    }
}

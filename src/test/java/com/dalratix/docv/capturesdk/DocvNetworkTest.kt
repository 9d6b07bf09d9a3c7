/*
 * Drives the SDK's network layer against a local DocvServer that is started before each test and
 * stopped after it. setUp puts the demo credentials, no flow id and a single licence-front capture
 * into SessionStore, and the calls read them from there. The tests cover consent and how its
 * responses reach OrchestratorViewModel, cancelling consent, the image uploader, the end status
 * and the upload path. Results arrive through callbacks, so each helper runs its call under
 * runBlocking and returns what the callback stored.
 */
package com.dalratix.docv.capturesdk

import com.dalratix.docv.capturesdk.api.ResponseCode
import com.dalratix.docv.capturesdk.common.network.model.ApiType
import com.dalratix.docv.capturesdk.common.network.model.stepup.FlowData
import com.dalratix.docv.capturesdk.common.network.model.stepup.UpdateStatusRequest
import com.dalratix.docv.capturesdk.common.network.model.stepup.UploadImage
import com.dalratix.docv.capturesdk.common.network.model.stepup.UploadStatus
import com.dalratix.docv.capturesdk.common.network.repository.NetworkRepository
import com.dalratix.docv.capturesdk.common.network.repository.UploadRepository
import com.dalratix.docv.capturesdk.common.session.SessionStore
import com.dalratix.docv.capturesdk.common.stepup.PostConsentLambda
import com.dalratix.docv.capturesdk.common.stepup.StepUpContext
import com.dalratix.docv.capturesdk.common.upload.DocumentUploadParams
import com.dalratix.docv.capturesdk.common.upload.ImageUploader
import com.dalratix.docv.capturesdk.common.upload.UpdateStatusArgs
import com.dalratix.docv.capturesdk.common.upload.UpdateStatusLambda
import com.dalratix.docv.capturesdk.core.pipeline.model.ApiResponse
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import com.dalratix.docv.capturesdk.feature.orchestrator.presentation.viewmodel.ApiResponseHandler
import com.dalratix.docv.capturesdk.feature.orchestrator.presentation.viewmodel.OrchestratorViewModel
import com.dalratix.docv.capturesdk.feature.orchestrator.presentation.viewmodel.PartUploadCoroutine
import com.dalratix.docv.capturesdk.feature.orchestrator.presentation.viewmodel.UploadEndObserver
import com.dalratix.docv.capturesdk.feature.orchestrator.presentation.viewmodel.UploadNullUuidReporter
import com.dranebex.waitUntil
import docvserver.DocvServer
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DocvNetworkTest {
    private lateinit var server: DocvServer
    /**
     * A getter, so each use builds a new NetworkRepository.
     */
    private val repository get() = NetworkRepository()
    private val docType = RequestBody.create(MediaType.get("text/plain"), "document")

    @Before
    fun setUp() {
        server = startDocvServer()
        SessionStore.publicKey = "demo-public-key"
        SessionStore.dalratixVerificationToken = "demo-license-token"
        SessionStore.flowId = null
        SessionStore.flowData = FlowData(null, listOf(ScanType.LICENSE_FRONT))
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Returns the response passed to the callback, or null if the callback never ran before
     * runBlocking returned.
     */
    private fun consent(given: Boolean = true): ApiResponse? {
        var result: ApiResponse? = null
        runBlocking { PostConsentLambda(StepUpContext(this, repository), given) { result = it }.run() }
        return result
    }

    @Test
    fun consentReportsSuccessErrorBodyAndFailureToTheOrchestrator() {
        // Success maps to code 0 with message success and HTTP 200 OK, and the server records the
        // consent as given.
        assertEquals(ApiResponse(ApiType.POST_CONSENT, 0, "success", 200, "OK"), consent())
        assertTrue(server.sessions.getValue("demo-license-token").consent!!)

        // An unknown token comes back in the same ApiResponse shape, carrying the server's code
        // and message and HTTP 401.
        SessionStore.dalratixVerificationToken = "forged"
        assertEquals(ApiResponse(ApiType.POST_CONSENT, 4011, "unknown verification token", 401, "Unauthorized"), consent())

        val viewModel = OrchestratorViewModel()
        // Passing the error response to the handler posts a consent result and tracks exactly one
        // api_error event.
        ApiResponseHandler(viewModel)(consent()!!)
        waitUntil { viewModel.consentResult.value != null }
        assertEquals("api_error", viewModel.trackedEvents.single())

        // With the server stopped the connection fails, and the response carries
        // ResponseCode.NO_INTERNET as its status code.
        server.stop()
        assertEquals(ResponseCode.NO_INTERNET.code, consent()!!.statusCode)
    }

    @Test
    fun cancelledConsentCallsBackNothing() {
        var calledBack = false
        // UNDISPATCHED runs the body on this thread up to its first suspension, so the job has
        // already begun the consent call when cancel runs, and the callback must then never fire.
        val job = GlobalScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            PostConsentLambda(StepUpContext(this, repository), true) { calledBack = true }.run()
        }
        job.cancel()
        runBlocking { job.join() }
        assertTrue(!calledBack)
    }

    @Test
    fun uploadsOneAtATimeRetriesFailuresAndSendsTheEndStatus() {
        consent()
        val uploader = ImageUploader(UploadRepository(), docType)
        val images = linkedMapOf(ScanType.LICENSE_FRONT to UploadImage(ScanType.LICENSE_FRONT, byteArrayOf(1, 2, 3)))
        val uuids = mutableListOf<String?>()
        val errors = mutableListOf<ApiResponse>()
        // The success callback collects each result's uuid, or null, and the error callback
        // collects the ApiResponse.
        fun start() = uploader.startUpload(GlobalScope, images, {}, { _, result, _ -> uuids += result?.uuid }, { _, e -> errors += e })

        // An unknown flow id makes the upload fail: exactly one error with status 4041, and the
        // image is marked ERROR.
        SessionStore.flowId = "wrong-flow"
        runBlocking { start()!!.join() }
        assertEquals(4041, errors.single().statusCode)
        assertEquals(UploadStatus.ERROR, images.getValue(ScanType.LICENSE_FRONT).uploadStatus)

        SessionStore.flowId = server.sessions.getValue("demo-license-token").flowId
        val job = start()!!
        // While the first job runs, a second start returns null instead of another job.
        assertNull("one upload at a time", start())
        runBlocking { job.join() }
        // After the failed run and this one, retryCount is expected to be 1, and the collected
        // uuids must equal the server's stored document keys in order.
        assertEquals(1, images.getValue(ScanType.LICENSE_FRONT).retryCount)
        assertEquals(server.sessions.getValue("demo-license-token").documents.keys.toList(), uuids)

        val viewModel = OrchestratorViewModel()
        // Reporting an upload that has no uuid tracks a single upload_failed event.
        UploadNullUuidReporter(viewModel, System.currentTimeMillis(), images.getValue(ScanType.LICENSE_FRONT))()
        assertEquals("upload_failed", viewModel.trackedEvents.single())

        // Sends documents_uploaded with the given uuid, or with an empty list for null, and
        // returns the callback's response; the trailing () invokes the lambda.
        fun status(uuid: String?): ApiResponse {
            var result: ApiResponse? = null
            runBlocking { UpdateStatusLambda(UpdateStatusArgs(repository, this, UpdateStatusRequest("documents_uploaded", listOfNotNull(uuid)))) { result = it }() }
            return result!!
        }
        // A successful status update carries -1 and message_not_available in the HTTP fields,
        // unlike consent's 200 OK.
        assertEquals(ApiResponse(ApiType.UPLOAD_STATUS, 0, "success", -1, "message_not_available"), status(uuids.single()))
        val unknown = status("no-such-document")
        assertEquals(4002, unknown.statusCode)
        // The observer stores the response as uploadEndStatus and tracks api_error.
        UploadEndObserver(viewModel)(unknown)
        waitUntil { viewModel.uploadEndStatus.value == unknown }
        assertEquals("api_error", viewModel.trackedEvents.last())
    }

    @Test
    fun partUploadUsesTheFlowsDocumentsPath() {
        consent()
        val params = DocumentUploadParams(mapOf("Authorization" to "Bearer demo-public-key",
            "X-Verification-Token" to "demo-license-token"), docType, UploadRepository())
        // Without a flow id the path ends at documents, and once a flow id is set it is appended
        // as a last segment.
        assertEquals("api/3.0/documents", params.getUploadPath())
        SessionStore.flowId = server.sessions.getValue("demo-license-token").flowId
        assertEquals("api/3.0/documents/${SessionStore.flowId}", params.getUploadPath())
        val part = MultipartBody.Part.createFormData("file", "front.jpg", RequestBody.create(MediaType.get("image/jpeg"), byteArrayOf(9)))
        runBlocking { PartUploadCoroutine(params, part).upload() }
        // The server keeps a pair for each document, and its first value must be the docType text
        // that was sent.
        assertEquals("document", server.sessions.getValue("demo-license-token").documents.values.single().first)
    }
}

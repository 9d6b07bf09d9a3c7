/*
 * Picks the next image from a scan-type map, marks it in progress and launches a coroutine that
 * runs an UploadTask with session headers, and the task reports through the caller's success and
 * error callbacks. The status values in the map are the shared state: a call returns null without
 * launching when any entry is IN_PROGRESS, or when no entry is ERROR or NONE. Each call starts at
 * most one upload.
 */
package com.dalratix.docv.capturesdk.common.upload

import com.dalratix.docv.capturesdk.common.logger.Logger
import com.dalratix.docv.capturesdk.common.network.model.stepup.UploadImage
import com.dalratix.docv.capturesdk.common.network.model.stepup.UploadResult
import com.dalratix.docv.capturesdk.common.network.model.stepup.UploadStatus
import com.dalratix.docv.capturesdk.common.network.repository.UploadRepository
import com.dalratix.docv.capturesdk.common.session.SessionStore
import com.dalratix.docv.capturesdk.common.utils.HeaderUtils
import com.dalratix.docv.capturesdk.core.pipeline.model.ApiResponse
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import java.io.File

/*
* ImageUploader uploads the images of the given map one at a time.
* While an image is in progress no other upload is started. An image that failed
* before is picked up again with its retry count raised.
* */
internal class ImageUploader(
    private val uploadRepository: UploadRepository,
    private val docTypeRequestBody: RequestBody
) {
    /**
     * Read again from SessionStore on every access, so a flow id set after construction is still
     * used.
     */
    val uploadPath: String
        get() {
            val uploadPath = SessionStore.flowId?.let { "api/3.0/documents${File.separator}$it" }
            return uploadPath ?: "api/3.0/documents"
        }

    fun startUpload(
        uploadCoroutineScope: CoroutineScope,
        uploadImageMap: LinkedHashMap<ScanType, UploadImage>,
        updateEventData: () -> Unit,
        uploadSuccessCallback: (
            uploadImage: UploadImage,
            result: UploadResult?,
            responseCount: Int
        ) -> Unit,
        uploadErrorCallBack: (
            uploadImage: UploadImage,
            result: ApiResponse
        ) -> Unit
    ): Job? {
        // Checked before any pick, so a second call made during an upload starts nothing.
        val currentUploadImage =
            uploadImageMap.values.find { it.uploadStatus == UploadStatus.IN_PROGRESS }
        if (currentUploadImage != null) {
            Logger.log(
                "SDLT_UP",
                "${currentUploadImage.scanType.value} is in-progress"
            )
            return null
        }
        // find returns the first match in the LinkedHashMap's insertion order, so with A in ERROR
        // and B in NONE, A is retried before B starts.
        val uploadImage =
            uploadImageMap.values.find { it.uploadStatus == UploadStatus.ERROR || it.uploadStatus == UploadStatus.NONE }
        if (uploadImage == null) {
            Logger.log(
                "SDLT_UP",
                "uploadImage currentUploadImage is null"
            )
            return null
        }
        // Only a retry raises the count; a NONE image goes out with its current retryCount.
        if (uploadImage.uploadStatus == UploadStatus.ERROR) {
            uploadImage.retryCount += 1
        }
        // Runs before the status flips, so the callback still sees ERROR or NONE, with the retry
        // count already raised.
        updateEventData()
        // Set before launching, so a call that arrives while the coroutine is still pending sees
        // IN_PROGRESS and returns null.
        uploadImage.uploadStatus = UploadStatus.IN_PROGRESS
        // Writing under the same key replaces the entry in place and keeps its order in the map.
        uploadImageMap[uploadImage.scanType] = uploadImage
        // Step headers are added after the primary ones, so a key present in both takes the step
        // value.
        val headers = mutableMapOf<String, String>().apply {
            putAll(HeaderUtils.getPrimaryHeader(SessionStore.publicKey))
            putAll(HeaderUtils.getStepHeader(SessionStore.dalratixVerificationToken))
        }
        val imageUploadTask = UploadTask(
            headers,
            uploadPath,
            docTypeRequestBody,
            uploadRepository,
            uploadImage
        )
        // The returned Job lets the caller cancel or join the upload, and the callbacks run inside
        // this coroutine.
        return uploadCoroutineScope.launch {
            imageUploadTask.execute(uploadSuccessCallback, uploadErrorCallBack)
        }
    }
}

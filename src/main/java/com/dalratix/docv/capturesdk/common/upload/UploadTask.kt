/*
 * Uploads one captured image. execute wraps the JPEG bytes in a multipart part and posts it to the
 * caller's path with the caller's headers and document type. It sets the image's uploadStatus to
 * UPLOADED or ERROR, then reports the result through onSuccess or onError. Coroutine cancellation
 * passes through untouched.
 */
package com.dalratix.docv.capturesdk.common.upload

import com.dalratix.docv.capturesdk.common.logger.Logger
import com.dalratix.docv.capturesdk.common.network.model.ApiType
import com.dalratix.docv.capturesdk.common.network.model.stepup.UploadImage
import com.dalratix.docv.capturesdk.common.network.model.stepup.UploadResult
import com.dalratix.docv.capturesdk.common.network.model.stepup.UploadStatus
import com.dalratix.docv.capturesdk.common.network.repository.UploadRepository
import com.dalratix.docv.capturesdk.common.utils.getApiResponse
import com.dalratix.docv.capturesdk.common.utils.getErrorDalratixSdkResponseHttpInfo
import com.dalratix.docv.capturesdk.core.pipeline.model.ApiResponse
import kotlinx.coroutines.CancellationException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Uploads one image as a multipart JPEG, marks it UPLOADED or ERROR and reports the outcome;
 * onSuccess gets the attempts made so far.
 */
internal class UploadTask(
    private val headers: Map<String, String>,
    private val path: String,
    private val docTypeBody: RequestBody,
    private val repository: UploadRepository,
    private val image: UploadImage
) {
    /**
     * retryCount is not changed here; onSuccess receives retryCount + 1, so an image with 0
     * earlier retries reports 1 attempt.
     */
    suspend fun execute(
        onSuccess: (UploadImage, UploadResult?, Int) -> Unit,
        onError: (UploadImage, ApiResponse) -> Unit
    ) {
        // The form field is "file", and the file name is the scan type's value followed by ".jpg".
        // The bytes are sent exactly as they are held.
        val part = MultipartBody.Part.createFormData(
            "file", "${image.scanType.value}.jpg", RequestBody.create(MediaType.get("image/jpeg"), image.image)
        )
        try {
            val response = repository.api.upload(headers, path, docTypeBody, part)
            // Success means any 2xx reply. body() may still be null, so onSuccess takes a nullable
            // UploadResult.
            if (response.isSuccessful) {
                image.uploadStatus = UploadStatus.UPLOADED
                onSuccess(image, response.body(), image.retryCount + 1)
            } else {
                image.uploadStatus = UploadStatus.ERROR
                // A missing error body, or one that is not {"code","message"} JSON, yields
                // UNKNOWN_ERROR (7999).
                val error = response.errorBody().getErrorDalratixSdkResponseHttpInfo()
                onError(image, ApiResponse(ApiType.DOCUMENT_UPLOAD, error.first, error.second, response.code(), response.message()))
            }
        } catch (e: CancellationException) {
            // Rethrown so cancellation reaches the coroutine. The status is left as it was, and no
            // callback runs.
            throw e
        } catch (e: Exception) {
            // Failures are mapped by type: unknown host or refused connection gives 7001, an
            // interrupted I/O or time-out gives 7002, and anything else gives 7999, all with HTTP
            // code -1.
            Logger.logError("SDLT_UP", "upload of ${image.scanType.value} failed: ${e.localizedMessage}")
            image.uploadStatus = UploadStatus.ERROR
            onError(image, e.getApiResponse(ApiType.DOCUMENT_UPLOAD))
        }
    }
}

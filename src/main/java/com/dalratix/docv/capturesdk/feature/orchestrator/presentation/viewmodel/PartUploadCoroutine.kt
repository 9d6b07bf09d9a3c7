package com.dalratix.docv.capturesdk.feature.orchestrator.presentation.viewmodel

import com.dalratix.docv.capturesdk.common.upload.DocumentUploadParams
import okhttp3.MultipartBody

class PartUploadCoroutine constructor(
    private val uploadParams: DocumentUploadParams,
    private val part: MultipartBody.Part
) {

    /**
     * Sends this one part with the upload params' headers, path and doc type; any result is dropped.
     */
    suspend fun upload() {
        uploadParams.mUploadRepository.api.upload(
            uploadParams.customHeader,
            uploadParams.getUploadPath(),
            uploadParams.docTypeRequestBody,
            part
        )
    }
}

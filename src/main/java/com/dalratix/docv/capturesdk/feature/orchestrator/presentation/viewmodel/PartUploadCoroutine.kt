package com.dalratix.docv.capturesdk.feature.orchestrator.presentation.viewmodel

import com.dalratix.docv.capturesdk.common.upload.DocumentUploadParams
import okhttp3.MultipartBody

class PartUploadCoroutine constructor(
    private val uploader: DocumentUploadParams,
    private val part: MultipartBody.Part
) {

    /**
     * Sends this one part with the uploader's headers, path and doc type; any result is dropped.
     */
    suspend fun upload() {
        uploader.mUploadRepository.api.upload(
            uploader.customHeader,
            uploader.getUploadPath(),
            uploader.docTypeRequestBody,
            part
        )
    }
}

/*
 * Bundles the headers, document-type body and upload repository for one document upload, and
 * builds its upload path from the session flow id.
 */
package com.dalratix.docv.capturesdk.common.upload

import com.dalratix.docv.capturesdk.common.network.repository.UploadRepository
import com.dalratix.docv.capturesdk.common.session.SessionStore
import okhttp3.RequestBody
import java.io.File

class DocumentUploadParams(
    val customHeader: Map<String, String>,
    val docTypeRequestBody: RequestBody,
    val mUploadRepository: UploadRepository
) {
    fun getUploadPath(): String {
        // With flowId "f1" and a "/" separator this yields "api/3.0/documents/f1"; a null flowId
        // falls back to the bare documents path.
        val uploadPath = SessionStore.flowId?.let { "api/3.0/documents${File.separator}$it" }
        return uploadPath ?: "api/3.0/documents"
    }
}

/*
 * Names each DocV call and its path, relative to the base URL.
 */
package com.dalratix.docv.capturesdk.common.network.model

enum class ApiType(val endpoint: String) {
    CONFIG("api/3.0/config"),
    POST_CONSENT("api/3.0/consent"),
    UPLOAD_STATUS("api/3.0/status"),
    DOCUMENT_UPLOAD("api/3.0/documents")
}

package com.dalratix.docv.capturesdk.common.network.model.stepup

/**
 * A status event of the session, e.g. "documents_uploaded" with the uploaded uuids.
 */
data class UpdateStatusRequest(val eventType: String, val uuids: List<String> = emptyList())

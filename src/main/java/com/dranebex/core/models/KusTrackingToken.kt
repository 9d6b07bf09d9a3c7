package com.dranebex.core.models

/**
 * The tracking token that identifies this device's (anonymous or identified) customer to the chat
 * service.
 */
data class KusTrackingToken(
    val id: String? = null,
    val name: String? = null,
    var customerId: String? = null,
    val trackingId: String? = null,
    val token: String? = null,
    val verified: Boolean = false,
    val anonymous: Boolean = false,
    val email: String? = null,
    val externalId: String? = null
)

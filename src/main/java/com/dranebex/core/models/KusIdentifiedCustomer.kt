package com.dranebex.core.models

/**
 * The chat service's answer to an identify call: the customer and a tracking token for it.
 */
data class KusIdentifiedCustomer(
    val customerId: String? = null,
    val trackingId: String? = null,
    val token: String? = null,
    val verified: Boolean = false,
    val email: String? = null,
    val externalId: String? = null
)

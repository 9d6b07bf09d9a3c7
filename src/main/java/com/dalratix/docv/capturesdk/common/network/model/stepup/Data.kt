/*
 * Bundles three identifiers, an environment string, an internal flag and a StartConfig.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class Data(
    val isInternal: Boolean,
    val eventId: String,
    val accountId: Int,
    val referenceId: String,
    val environment: String,
    val config: StartConfig
)

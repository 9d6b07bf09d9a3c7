/*
 * Pairs a ConfigData payload with a status string in one immutable value.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class ConfigResponse(
    val data: ConfigData,
    val status: String
)

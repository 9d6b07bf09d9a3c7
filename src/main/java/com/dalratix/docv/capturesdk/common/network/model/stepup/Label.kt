package com.dalratix.docv.capturesdk.common.network.model.stepup

/**
 * One configured text.
 */
data class Label(val label: String)

/*
 * Holds a single Boolean consent flag, and equality compares only that flag.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class ConsentPostRequest(
    val consent: Boolean,
)

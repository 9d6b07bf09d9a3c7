/*
 * Wraps one Boolean value, so two instances are equal when their values match.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class EnableFarSelfie(
    val value: Boolean
)

/*
 * Holds one Boolean value, and equals and hashCode derive from that value alone.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class EnableSelfie(
    val value: Boolean
)

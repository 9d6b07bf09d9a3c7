/*
 * Wraps one Boolean in a data class, giving value-based equality.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class BarcodeOrMRZ(val value: Boolean)

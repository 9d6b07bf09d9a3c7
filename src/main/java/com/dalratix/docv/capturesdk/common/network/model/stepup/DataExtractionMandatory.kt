/*
 * Wraps a single BarcodeOrMRZ value, and data class equality compares only it.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class DataExtractionMandatory(
    val barcodeOrMRZ: BarcodeOrMRZ
)

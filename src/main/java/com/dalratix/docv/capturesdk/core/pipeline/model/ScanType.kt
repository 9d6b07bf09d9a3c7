/*
 * The four captures a flow can hold, each with the text its events and debug folders are named by.
 */
package com.dalratix.docv.capturesdk.core.pipeline.model

enum class ScanType(val value: String) {
    PASSPORT("passport"),
    LICENSE_FRONT("license_front"),
    LICENSE_BACK("license_back"),
    SELFIE("selfie")
}

/*
 * Groups seven Label values, one for each named processing stage, such as uploading, validating
 * and the final response.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class Closing(
    val extractingInformationText: Label,
    val validatingFacialScan: Label,
    val authenticateDocument: Label,
    val uploadingDocument: Label,
    val verifyingDocumentData: Label,
    val finalResponse: Label,
    val uploadFacialScan: Label
)

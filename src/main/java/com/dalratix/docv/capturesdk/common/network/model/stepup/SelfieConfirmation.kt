/*
 * Immutable value of four Label fields: a header, confirmation text, and confirm and retake button
 * texts.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class SelfieConfirmation(
    val header: Label,
    val confirmationText: Label,
    val confirmationButtonText: Label,
    val retakeButtonText: Label
)

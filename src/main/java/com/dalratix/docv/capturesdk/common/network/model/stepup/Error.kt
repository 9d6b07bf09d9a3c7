/*
 * Holds seven read-only Label properties as one data-class value, compared and copied field by
 * field.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class Error(
    val captureTypeNotSupport: Label,
    val unknowError: Label,
    val desktop: Label,
    val sessionExpired: Label,
    val minimumResolutionCheckFailed: Label,
    val timeout: Label,
    val maxSubmit: Label
)

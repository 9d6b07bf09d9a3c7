/*
 * Bundles nine Label properties and one Buttons property into one read-only data-class value.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

/**
 * Destructuring follows declaration order, so helpTextPrimary is component10 while
 * helpTextSecondary is component8.
 */
data class FarSelfieCapture(
    val manualCapturePrimaryText: Label,
    val manualCaptureSecondaryText: Label,
    val buttons: Buttons,
    val selfieCaptureText: Label,
    val header: Label,
    val photoAlignmentText: Label,
    val errorTextPrimary: Label,
    val helpTextSecondary: Label,
    val errorTextSecondary: Label,
    val helpTextPrimary: Label
)

/*
 * Groups the Label texts and Buttons for back confirmation into one data class.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

/**
 * All eight properties are non-null vals, so every one must be supplied at construction.
 */
data class BackConfirm(
    val faceWarning:Label,
    val buttons:Buttons,
    val noBarCodeDataText:Label,
    val barcodeBlurText:Label,
    val header:Label,
    val confirmationText: Label,
    val confirmationText2: Label,
    val extractInfo:Label
)

/*
 * Holds nine non-null Label values; as a data class it gets value-based equals, hashCode and copy.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class Buttons(
    val continueButton: Label,
    val helpButton: Label,
    val retakeButton: Label,
    val noMRZRetakeButton: Label,
    val needHelpButton: Label,
    val yesAndContinueButon: Label,
    val verticalIDSelectionButton: Label,
    val horizontalIDSelectionButton: Label,
    val noBarCodeButton: Label
)

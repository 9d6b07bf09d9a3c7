package com.dalratix.docv.capturesdk.common.network.model.stepup

/**
 * The capture app's configuration: its theme and the texts of its screens.
 */
data class App(val theme: Theme, val screens: Screens)

data class Theme(val primary: ThemeColors)

/**
 * Colours are strings that Color.parseColor reads, e.g. "#1F4E79".
 */
data class ThemeColors(val backgroundColor: String, val color: String, val button: Button)

data class Screens(
    val iDConfirmation: IdConfirmation,
    val backConfirm: BackConfirm,
    val backCapture: BackCapture,
    val passport: PassportConfirmation,
    val selfieConfirmation: SelfieConfirmation
)

data class IdConfirmation(val header: Label, val confirmationText: Label, val buttons: Buttons, val faceWarning: Label)

data class BackCapture(val noBarCodeText: Label, val noBarCodeText2: Label)

data class PassportConfirmation(val header: Label, val confirmationText: Label, val buttons: Buttons, val noMRZText: Label)

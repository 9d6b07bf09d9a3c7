/*
 * Immutable value bundling two headers, a description, three instruction lines, buttons and a
 * plain-string label.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

/**
 * Positional constructor calls must follow the declared order, in which instructionLine3 comes
 * before instructionLine2.
 */
data class Selfie(
    val header2: Label,
    val buttons: Buttons,
    val instructionLine1: Label,
    val header: Label,
    val description: Label,
    val instructionLine3: Label,
    val instructionLine2: Label,
    val label: String
)

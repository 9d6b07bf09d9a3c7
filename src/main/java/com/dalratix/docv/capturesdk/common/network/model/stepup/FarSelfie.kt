/*
 * Bundles six Label properties and one Buttons property into a read-only data-class value.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class FarSelfie(
    val header2: Label,
    val buttons: Buttons,
    val instructionLine1: Label,
    val header: Label,
    val description: Label,
    val instructionLine3: Label,
    val instructionLine2: Label
)

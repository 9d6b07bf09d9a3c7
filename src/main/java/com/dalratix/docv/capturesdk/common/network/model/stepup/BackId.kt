/*
 * Holds a header label, three help text labels and Buttons.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class BackId(
    val buttons: Buttons,
    val helpTextLine3: Label,
    val helpTextLine2: Label,
    val helpTextLine1: Label,
    val header: Label
)

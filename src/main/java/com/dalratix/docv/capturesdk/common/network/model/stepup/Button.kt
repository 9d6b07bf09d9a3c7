/*
 * Groups seven non-null entries; only license and helpButton use Label.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class Button(
    val secondary: Secondary, val primary: Primary, val resubmit: Resubmit, val license: Label,
    val passport: Passport, val helpButton: Label, val start: Start
)

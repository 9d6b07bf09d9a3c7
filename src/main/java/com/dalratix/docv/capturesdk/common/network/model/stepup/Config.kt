/*
 * Holds a host string, a theme color string and two display flags.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class Config(
    val captureAppHost: String,
    val progressBar: Boolean,
    val imageThemeColor: String,
    val removeIdCheckLogo: Boolean
)

package com.dalratix.docv.capturesdk.core.pipeline.model

/**
 * AUTO: the picture taken for the capture; AUTO_ANALYSIS: a live frame checked before it; MANUAL:
 * the user's own shot.
 */
enum class CaptureType { AUTO, AUTO_ANALYSIS, MANUAL }

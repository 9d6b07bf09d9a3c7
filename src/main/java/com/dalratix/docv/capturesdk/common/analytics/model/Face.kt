package com.dalratix.docv.capturesdk.common.analytics.model

/**
 * A face reported with a capture.
 */
data class Face(val id: String?, val found: Boolean, val scale: Double, val confidence: Int)

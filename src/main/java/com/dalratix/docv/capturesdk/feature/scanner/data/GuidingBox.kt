package com.dalratix.docv.capturesdk.feature.scanner.data

/**
 * The guide box the user lines the document up with, as fractions (0 to 1) of the frame.
 */
data class GuidingBox(val left: Float, val top: Float, val right: Float, val bottom: Float)

/**
 * What to crop a taken picture to: the guide box, rotated as the picture is.
 */
data class CropData(val guidingBox: GuidingBox, val rotationDegrees: Int)

package com.dalratix.docv.capturesdk.core.external.opencv.impl

import android.graphics.Bitmap
import android.graphics.Color
import org.dalratix.core.Mat

/**
 * Brightness from 0 to 1: the mean luminance over 128, so a frame averaging 64 or more scores 0.5.
 */
class OpenCvBrightnessAnalyzer {
    fun calculateBrightness(bitmap: Bitmap): Double {
        val mat = Mat()
        org.dalratix.android.Utils.a(bitmap, mat)
        val mean = mat.pixels.map { 0.299 * Color.red(it) + 0.587 * Color.green(it) + 0.114 * Color.blue(it) }.average()
        mat.c()
        return minOf(1.0, mean / 128.0)
    }
}

package com.dalratix.docv.capturesdk.common.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import com.dalratix.docv.capturesdk.feature.scanner.data.GuidingBox
import org.dalratix.core.Mat
import kotlin.math.abs
import kotlin.math.hypot

enum class DIMEN { HEIGHT, WIDTH }

/** Corners are pushed out from their centre by margin (a share of the frame), so the crop keeps the edges. */
data class EdgeExpansion(val width: Int, val height: Int, val margin: Float)

object ImageUtils {
    /** A copy of the frame with the detected corners (red) and the guide box (green) drawn. */
    fun getDebugBmp(bitmap: Bitmap, corners: FloatArray, guidingBoxCorners: List<PointF>): Bitmap {
        val copy = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(copy)
        fun outline(points: List<PointF>, color: Int) {
            val paint = Paint().apply { this.color = color; strokeWidth = 2f }
            points.indices.forEach { i ->
                val (a, b) = points[i] to points[(i + 1) % points.size]
                canvas.drawLine(a.x, a.y, b.x, b.y, paint)
            }
        }
        outline((0 until 4).map { PointF(corners[it * 2], corners[it * 2 + 1]) }, Color.RED)
        outline(guidingBoxCorners, Color.GREEN)
        return copy
    }

    fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)
}

fun Mat.bitmapFromMat(): Bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)

/** How much of the model's 256x256 frame the detected document covers, or null without corners. */
fun FloatArray?.calcMeasure(): Double? = this?.let { c ->
    val area = (0 until 4).sumOf { i ->
        val j = (i + 1) % 4
        (c[i * 2] * c[j * 2 + 1] - c[j * 2] * c[i * 2 + 1]).toDouble()
    }
    abs(area) / 2 / (256.0 * 256.0)
}

/** How many of this matrix's pixels one pixel of the other spans, e.g. 4.0 from 256 to 1024. */
fun Mat.dimenRatio(other: Mat, dimen: DIMEN): Double =
    if (dimen == DIMEN.HEIGHT) other.height.toDouble() / height else other.width.toDouble() / width

fun getEdgeExpansion(bitmap: Bitmap, guidingBox: GuidingBox) =
    EdgeExpansion(bitmap.width, bitmap.height, 0.02f * (guidingBox.right - guidingBox.left))

fun getDetectedCorners(corners: FloatArray, edgeExpansion: EdgeExpansion): List<PointF> {
    val points = (0 until 4).map { PointF(corners[it * 2], corners[it * 2 + 1]) }
    val cx = points.map { it.x }.average().toFloat()
    val cy = points.map { it.y }.average().toFloat()
    return points.map {
        PointF(
            (it.x + (it.x - cx).sign() * edgeExpansion.margin * edgeExpansion.width).coerceIn(0f, edgeExpansion.width - 1f),
            (it.y + (it.y - cy).sign() * edgeExpansion.margin * edgeExpansion.height).coerceIn(0f, edgeExpansion.height - 1f)
        )
    }
}

private fun Float.sign() = if (this < 0) -1f else 1f

/** The guide box's corners in the bitmap's pixels, from top-left clockwise. */
fun getGuidingBoxCorners(bitmap: Bitmap, guidingBox: GuidingBox): List<PointF> {
    val (l, t) = guidingBox.left * bitmap.width to guidingBox.top * bitmap.height
    val (r, b) = guidingBox.right * bitmap.width to guidingBox.bottom * bitmap.height
    return listOf(PointF(l, t), PointF(r, t), PointF(r, b), PointF(l, b))
}

/** True when every detected corner lies within 15% of the frame's width of its guide-box corner. */
fun proximityCheck(detected: List<PointF>, guiding: List<PointF>, width: Int) =
    detected.zip(guiding).all { (d, g) -> hypot(d.x - g.x, d.y - g.y) <= 0.15f * width }

/**
 * The document inside the corners (given on the downscaled frame, scaled up by the ratios),
 * straightened to a rectangle of the aspect ratio (width over height).
 */
fun Mat.cropAndPerspectiveTransform(corners: List<PointF>, heightRatio: Double, widthRatio: Double, aspectRatio: Double): Mat {
    val q = corners.map { PointF((it.x * widthRatio).toFloat(), (it.y * heightRatio).toFloat()) }
    val outWidth = ((hypot(q[1].x - q[0].x, q[1].y - q[0].y) + hypot(q[2].x - q[3].x, q[2].y - q[3].y)) / 2).toInt().coerceAtLeast(1)
    val outHeight = (outWidth / aspectRatio).toInt().coerceAtLeast(1)
    // Projective map of the unit square onto the corner quad (top-left, top-right, bottom-right, bottom-left)
    val dx1 = q[1].x - q[2].x; val dx2 = q[3].x - q[2].x; val dx3 = q[0].x - q[1].x + q[2].x - q[3].x
    val dy1 = q[1].y - q[2].y; val dy2 = q[3].y - q[2].y; val dy3 = q[0].y - q[1].y + q[2].y - q[3].y
    val det = dx1 * dy2 - dx2 * dy1
    val g = if (det == 0f) 0f else (dx3 * dy2 - dx2 * dy3) / det
    val h = if (det == 0f) 0f else (dx1 * dy3 - dx3 * dy1) / det
    val a = q[1].x - q[0].x + g * q[1].x; val b = q[3].x - q[0].x + h * q[3].x
    val d = q[1].y - q[0].y + g * q[1].y; val e = q[3].y - q[0].y + h * q[3].y
    val source = this
    return Mat().apply {
        width = outWidth
        height = outHeight
        pixels = IntArray(outWidth * outHeight) { i ->
            val u = (i % outWidth + 0.5f) / outWidth
            val v = (i / outWidth + 0.5f) / outHeight
            val w = g * u + h * v + 1
            val x = ((a * u + b * v + q[0].x) / w).toInt().coerceIn(0, source.width - 1)
            val y = ((d * u + e * v + q[0].y) / w).toInt().coerceIn(0, source.height - 1)
            source.pixels[y * source.width + x]
        }
    }
}

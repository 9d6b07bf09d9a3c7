// Stand-ins for the face detector and the barcode/MRZ readers (outside libraries and trained
// models that can't be had here): plain pixel rules on the picture they are given.
package detectors

import android.graphics.Bitmap
import android.graphics.Color

object FaceDetector {
    /**
     * Confidence 0-100 that a face is in the picture, from the share of skin-toned pixels; null
     * when under 5% of the pixels are skin-toned.
     */
    fun detect(bitmap: Bitmap): Float? {
        var skin = 0
        val pixels = bitmap.pixels()
        for (p in pixels) {
            val r = Color.red(p); val g = Color.green(p); val b = Color.blue(p)
            if (r > 95 && g > 40 && b > 20 && r > g && r > b && r - minOf(g, b) > 15) skin++
        }
        val share = skin.toFloat() / pixels.size
        return if (share < 0.05f) null else minOf(100f, share * 400f)
    }
}

object BarcodeDetector {
    /** True when at least a tenth of the rows cross dark/light as often as a barcode does. */
    fun detect(bitmap: Bitmap) = stripedRows(bitmap, 0) * 10 >= bitmap.height
}

object MrzDetector {
    /** True when the bottom quarter holds at least two text-like rows per hundred pixels of height. */
    fun detect(bitmap: Bitmap) = stripedRows(bitmap, bitmap.height * 3 / 4) * 50 >= bitmap.height
}

private fun Bitmap.pixels() = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }

private fun stripedRows(bitmap: Bitmap, fromRow: Int): Int {
    val pixels = bitmap.pixels()
    return (fromRow until bitmap.height).count { y ->
        var crossings = 0
        var dark = false
        for (x in 0 until bitmap.width) {
            val p = pixels[y * bitmap.width + x]
            val isDark = (Color.red(p) + Color.green(p) + Color.blue(p)) / 3 < 100
            if (x > 0 && isDark != dark) crossings++
            dark = isDark
        }
        crossings >= maxOf(20, bitmap.width / 12)
    }
}

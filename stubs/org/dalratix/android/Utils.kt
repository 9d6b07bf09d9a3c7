// Stand-in for the image-matrix library's Android bridge (its names are hidden): a(bitmap, mat)
// fills the matrix with the bitmap's pixels.
package org.dalratix.android

import android.graphics.Bitmap
import org.dalratix.core.Mat

object Utils {
    @JvmStatic
    fun a(bitmap: Bitmap, mat: Mat) {
        mat.width = bitmap.width
        mat.height = bitmap.height
        mat.pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(mat.pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    }
}

package com.dalratix.docv.capturesdk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import com.dranebex.waitUntil
import docvserver.DocvServer
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Starts the DocV service replacement on a free port and points the SDK at it. */
fun startDocvServer(): DocvServer = DocvServer.start().also { System.setProperty("docv.baseUrl", it.baseUrl) }

/**
 * A camera frame: a textured dark table (a lit wall behind a selfie) with, for documents, a light card in the guide box that
 * shows a photo (front), barcode bars (back) or code lines (passport), unless details is false; for
 * a selfie, a face.
 */
fun frame(scanType: ScanType, cardColor: Int = Color.rgb(216, 216, 216), details: Boolean = true, width: Int = 800, height: Int = 600): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint()
    for (y in 0 until height step 2) for (x in 0 until width step 2) {
        val shade = (if ((x + y) % 4 == 0) 16 else 48) + if (scanType == ScanType.SELFIE) 120 else 0
        paint.color = Color.rgb(shade, shade, shade)
        canvas.drawRect(x.toFloat(), y.toFloat(), x + 2f, y + 2f, paint)
    }
    fun rect(l: Float, t: Float, r: Float, b: Float, color: Int) {
        paint.color = color
        canvas.drawRect(l * width, t * height, r * width, b * height, paint)
    }
    val skin = Color.rgb(224, 160, 128)
    when (scanType) {
        ScanType.SELFIE -> rect(0.3f, 0.2f, 0.7f, 0.7f, skin)
        else -> {
            val (top, bottom) = if (scanType == ScanType.PASSPORT) 0.2f to 0.8f else 0.25f to 0.75f
            rect(0.1f, top, 0.9f, bottom, cardColor)
            for (line in 0 until 6) rect(0.4f, top + 0.05f + line * 0.05f, 0.85f, top + 0.07f + line * 0.05f, Color.BLACK)
            if (!details) return bitmap
            if (scanType == ScanType.LICENSE_FRONT) rect(0.15f, top + 0.05f, 0.35f, bottom - 0.05f, skin)
            if (scanType == ScanType.LICENSE_BACK) for (bar in 0 until 60) rect(0.15f + bar * 0.012f, 0.6f, 0.156f + bar * 0.012f, 0.72f, Color.BLACK)
            if (scanType == ScanType.PASSPORT) for (row in 0..1) for (c in 0 until 44) {
                rect(0.13f + c * 0.017f, 0.7f + row * 0.045f, 0.139f + c * 0.017f, 0.73f + row * 0.045f, Color.BLACK)
            }
        }
    }
    return bitmap
}

/** Puts the frame in front of the camera stand-in. */
fun showToCamera(bitmap: Bitmap) {
    val file = File.createTempFile("frame", ".png").apply { deleteOnExit() }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    System.setProperty("docv.camera.frame", file.path)
}

fun DocVCaptureActivity.destination() =
    (supportFragmentManager.findFragmentById(R.id.docv_nav_host) as NavHostFragment).navController.currentDestination?.id

/** Waits for the scanner, shows it the frame (if given), lets its auto capture run and waits for the preview. */
fun DocVCaptureActivity.autoCapture(frame: Bitmap? = null) {
    waitUntil { destination() == R.id.scannerFragment && findViewById<View>(R.id.bottomLayout) != null }
    frame?.let(::showToCamera)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    waitUntil { destination() == R.id.previewFragment }
}

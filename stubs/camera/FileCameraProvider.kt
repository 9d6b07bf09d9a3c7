// Stand-in for the device camera (a device that can't be had here): each picture is decoded from
// the image file that the system property "docv.camera.frame" names at that moment, as whatever is
// held in front of a real camera.
package camera

import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Bitmap
import com.dalratix.docv.capturesdk.core.pipeline.model.CaptureType
import com.dalratix.docv.capturesdk.core.provider.interfaces.CameraProvider
import com.dalratix.docv.capturesdk.core.provider.interfaces.PictureCallback
import com.dalratix.docv.capturesdk.feature.scanner.data.CropData
import java.io.File
import java.io.IOException

class FileCameraProvider : CameraProvider {
    var isGeneratingFrames = false
        private set
    var isAnalysisMode = false
        private set

    private fun frameFile() = System.getProperty("docv.camera.frame")?.let(::File)?.takeIf { it.isFile }

    /** Binding fails when no frame file is set, as with no camera. */
    fun bind(onBound: (Boolean, Exception?) -> Unit) =
        if (frameFile() != null) onBound(true, null) else onBound(false, IOException("no camera: docv.camera.frame is not set"))

    override fun stopGeneratingFrame() {
        isGeneratingFrames = false
    }

    override fun startGeneratingFrame() {
        isGeneratingFrames = true
    }

    override fun takePicture(captureType: CaptureType, rotationDegrees: Int, cropData: CropData?, callback: PictureCallback) {
        val bitmap = frameFile()?.readBytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            ?: return callback.onError(IOException("camera frame could not be read"))
        val rotated = if (rotationDegrees == 0) bitmap else
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(rotationDegrees.toFloat()) }, true)
        callback.onPictureTaken(rotated, captureType)
    }

    override fun toggleAnalysisMode(on: Boolean) {
        isAnalysisMode = on
    }
}

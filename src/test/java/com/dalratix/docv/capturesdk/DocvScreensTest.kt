/*
 * Runs DocVCaptureActivity screens in Robolectric against a DocvServer that is started before each
 * test and stopped after it. setUp clears docv.camera.frame, and the scanner test relies on that
 * property being unset at first. start builds and sets up the activity for a token and keeps the
 * controller so the activity can be recreated. The bottom, info and events getters look up views
 * and tracked events afresh on each use, because the screen changes between steps. The tests cover
 * passport retakes and bypass, selfie preview, licence warnings, debug saving, closing,
 * recreation, scanner failures and the selfie overlay.
 */
package com.dalratix.docv.capturesdk

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dalratix.docv.capturesdk.common.utils.Utils
import com.dalratix.docv.capturesdk.common.view.CustomToolbar
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import com.dalratix.docv.capturesdk.feature.orchestrator.presentation.viewmodel.OrchestratorViewModel
import com.dalratix.docv.capturesdk.feature.preview.presentation.ui.PreviewBottomLayout
import com.dalratix.docv.capturesdk.feature.scanner.presentation.ui.InfoLayout
import com.dalratix.docv.capturesdk.feature.scanner.presentation.ui.ScannerBottomLayout
import com.dalratix.docv.capturesdk.feature.scanner.presentation.ui.SelfieOvalOverlayView
import com.dranebex.waitUntil
import docvserver.DocvServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocvScreensTest {
    private lateinit var server: DocvServer
    private lateinit var controller: ActivityController<DocVCaptureActivity>
    private lateinit var activity: DocVCaptureActivity

    @Before
    fun setUp() {
        server = startDocvServer()
        System.clearProperty("docv.camera.frame")
    }

    @After
    fun tearDown() = server.stop()

    private fun start(token: String) {
        val intent = DocVCaptureActivity.intent(RuntimeEnvironment.getApplication(), "demo-public-key", token, true)
        controller = Robolectric.buildActivity(DocVCaptureActivity::class.java, intent).setup()
        activity = controller.get()
    }

    /**
     * The current navigation destination id, which is compared with R.id.scannerFragment below.
     */
    private fun destination() = activity.destination()

    private val bottom get() = activity.findViewById<PreviewBottomLayout>(R.id.clPreviewBottom)
    private val info get() = activity.findViewById<InfoLayout>(R.id.previewInfoView)
    /**
     * ViewModelProvider on the activity returns the OrchestratorViewModel instance scoped to that
     * activity.
     */
    private val events get() = ViewModelProvider(activity)[OrchestratorViewModel::class.java].trackedEvents

    private fun capture() = activity.autoCapture()

    @Test
    fun passportFailuresAreBypassedOnTheThirdTryThenTheSelfieIsPreviewed() {
        showToCamera(frame(ScanType.PASSPORT, details = false))
        start("demo-passport-token")
        // Each of the first two failing passport captures shows a warning, a hidden and disabled
        // continue button and a Retake passport button, and each is then retaken.
        repeat(2) {
            capture()
            assertEquals(View.INVISIBLE, bottom.btnDocContinue.visibility)
            assertFalse(bottom.btnDocContinue.isEnabled)
            assertTrue(info.isWarning)
            assertEquals("Retake passport", bottom.btnDocRetake.text.toString())
            bottom.btnDocRetake.performClick()
        }
        // On the third capture the failure is bypassed: continue is shown and enabled, and exactly
        // two retake events have been tracked.
        capture()
        assertTrue("bypass", bottom.btnDocContinue.isEnabled && bottom.btnDocContinue.visibility == View.VISIBLE)
        assertEquals(2, events.count { it == "passport_passport_scan_retake" })

        // The selfie frame is shown before continuing so that the next capture sees a selfie.
        showToCamera(frame(ScanType.SELFIE))
        bottom.btnDocContinue.performClick()
        capture()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.previewSelfieBottom).visibility)
        assertEquals("Use this selfie", bottom.btnSelfieContinue.text.toString())
        // Confirming the selfie shows the progress indicator; the activity then finishes with
        // RESULT_OK and the server holds both documents.
        bottom.btnSelfieContinue.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progressIndicator).visibility)
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(2, server.sessions.getValue("demo-passport-token").documents.size)
    }

    @Test
    fun licenceWarningsShowAndCloseCancelsTheSession() {
        showToCamera(frame(ScanType.LICENSE_FRONT, details = false))
        // Debug images are enabled only around this capture, which is what makes the debug preview
        // view visible.
        System.setProperty("docv.debugImages", "true")
        start("demo-license-token")
        capture()
        System.clearProperty("docv.debugImages")
        assertEquals("⚠ We could not see the photo on your ID", info.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivDbgPreviewScan).visibility)
        // The save icon brings up a snackbar, and its action writes exactly one folder under
        // filesDir/dalratix_debug whose metrics.txt records the corner check as passed.
        activity.findViewById<View>(R.id.icSaveImages).performClick()
        waitUntil { activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        val saved = java.io.File(activity.filesDir, "dalratix_debug").listFiles()!!.single()
        assertTrue(java.io.File(saved, "metrics.txt").readText().contains("CORNER status=true"))
        // The licence front still offers a plain Continue despite the photo warning.
        assertEquals("Continue", bottom.btnDocContinue.text.toString())

        showToCamera(frame(ScanType.LICENSE_BACK, details = false))
        bottom.btnDocContinue.performClick()
        capture()
        // When the back has no barcode, a notice appears and continue reads Continue without
        // barcode.
        val noBarcode = activity.findViewById<TextView>(R.id.tvNoBarcode)
        assertEquals(View.VISIBLE, noBarcode.visibility)
        assertEquals("No barcode was found on this side", noBarcode.text.toString())
        assertEquals("Continue without barcode", bottom.btnDocContinue.text.toString())

        val toolbar = activity.findViewById<CustomToolbar>(R.id.clPreviewToolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.last().performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(events.contains("license_back_preview_close"))
    }

    @Test
    fun previewKeepsItsImageWhenTheActivityIsRecreated() {
        showToCamera(frame(ScanType.LICENSE_FRONT))
        start("demo-license-token")
        capture()
        server.stop()
        // After recreation the preview's bitmap must still be usable, not recycled.
        activity = controller.recreate().get()
        assertFalse((activity.findViewById<ImageView>(R.id.imgPreview).drawable as BitmapDrawable).bitmap.isRecycled)
    }

    @Test
    fun scannerShowsCameraFailuresFailedChecksAndThemedStrokes() {
        start("demo-license-token")
        // With no camera frame the scanner states why, the capture button is disabled, and the
        // corner guides are tinted with the theme colour in SRC_IN mode.
        waitUntil { activity.findViewById<View>(R.id.cilView) != null }
        val scannerInfo = activity.findViewById<InfoLayout>(R.id.cilView)
        assertEquals("⚠ no camera: docv.camera.frame is not set", scannerInfo.text.toString())
        assertFalse(activity.findViewById<ScannerBottomLayout>(R.id.bottomLayout).captureButton.isEnabled)
        assertEquals(PorterDuffColorFilter(Color.parseColor("#1F4E79"), PorterDuff.Mode.SRC_IN),
            activity.findViewById<ImageView>(R.id.img_edge_top_left).colorFilter)

        // A manual capture of a near-black card fails a check: the scanner stays on screen with a
        // fit-in-box warning and tracks license_front_check_failed.
        showToCamera(frame(ScanType.LICENSE_FRONT, cardColor = Color.rgb(30, 30, 30)))
        start("demo-license-token")
        waitUntil { activity.findViewById<View>(R.id.bottomLayout) != null }
        activity.findViewById<ScannerBottomLayout>(R.id.bottomLayout).captureButton.performClick()
        waitUntil { activity.findViewById<InfoLayout>(R.id.cilView).text.toString() == "⚠ Fit the document inside the box" }
        assertEquals(R.id.scannerFragment, destination())
        assertTrue(events.contains("license_front_check_failed"))
    }

    @Test
    fun selfieOverlayRingsTheOvalInItsStrokeColour() {
        val overlay = SelfieOvalOverlayView(RuntimeEnvironment.getApplication())
        // Draws the overlay onto a bitmap the size of the screen.
        val screen = Bitmap.createBitmap(overlay.resources.displayMetrics.widthPixels, overlay.resources.displayMetrics.heightPixels, Bitmap.Config.ARGB_8888)
        overlay.layout(0, 0, screen.width, screen.height)
        val oval = Utils.selfieGuidingBoxDimension
        // Clears the bitmap before each draw, then samples 6 pixels inside the oval's left edge at
        // its vertical centre, where the stroke should be.
        fun ring() = screen.apply { eraseColor(Color.TRANSPARENT); overlay.draw(Canvas(this)) }.getPixel(oval.left.toInt() + 6, oval.centerY().toInt())
        assertEquals(Color.parseColor("#E8702A"), ring())
        // setStrokeColor takes effect on the next draw, so the sampled stroke pixel turns green.
        overlay.setStrokeColor(Color.GREEN)
        assertEquals(Color.GREEN, ring())
    }
}

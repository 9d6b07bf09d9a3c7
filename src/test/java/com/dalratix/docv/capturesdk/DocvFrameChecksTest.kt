/*
 * Exercises the per-frame checks on bitmaps: the corner processor that crops the card inside a
 * guide box, the blur, brightness and glare processors, and the barcode and MRZ read listeners
 * that turn a read into FinalOutputProcessData. A result counts as passed when its metric status
 * is true. uniform builds a 400 by 300 bitmap of one colour, which serves as the failing input.
 * tearDown clears the debug-images property after every test so one test's setting cannot reach
 * the others.
 */
package com.dalratix.docv.capturesdk

import android.graphics.Bitmap
import android.graphics.Color
import com.dalratix.docv.capturesdk.core.extractor.BarcodeReadListener
import com.dalratix.docv.capturesdk.core.extractor.ExtractionSession
import com.dalratix.docv.capturesdk.core.extractor.MrzReadListener
import com.dalratix.docv.capturesdk.core.extractor.model.ExtractedData
import com.dalratix.docv.capturesdk.core.pipeline.model.CaptureType
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import com.dalratix.docv.capturesdk.core.processor.frame.FrameCornerProcessor
import com.dalratix.docv.capturesdk.core.processor.image.BlurProcessor
import com.dalratix.docv.capturesdk.core.processor.image.BrightnessProcessor
import com.dalratix.docv.capturesdk.core.processor.image.GlareProcessor
import com.dalratix.docv.capturesdk.core.processor.model.FinalOutputProcessData
import com.dalratix.docv.capturesdk.core.processor.model.Output
import com.dalratix.docv.capturesdk.core.processor.model.ProcessOutput
import com.dalratix.docv.capturesdk.feature.scanner.data.GuidingBox
import com.dalratix.docv.capturesdk.feature.scanner.presentation.viewmodel.ScannerViewModel
import detectors.BarcodeDetector
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocvFrameChecksTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Shared guide box for both licence sides; the offBox case below replaces it with a smaller
     * box at the origin.
     */
    private val licenceBox = GuidingBox(0.1f, 0.25f, 0.9f, 0.75f)

    @After
    fun tearDown() {
        System.clearProperty("docv.debugImages")
    }

    private fun ProcessOutput.passed() = metric.status

    private fun uniform(color: Int) = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun cornerProcessorCropsTheCardInTheGuideBox() {
        // The debugBitmap assertion below relies on this property, and tearDown clears it again.
        System.setProperty("docv.debugImages", "true")
        val processor = FrameCornerProcessor(context, licenceBox, ScanType.LICENSE_FRONT)
        // Attaching a ScannerViewModel lets the test wait, at the end, for the analysis frame that
        // the processor publishes to it.
        val analysis = ScannerViewModel().also { processor.viewModel = it }
        val output = processor.process(frame(ScanType.LICENSE_FRONT), CaptureType.AUTO)
        assertTrue(output.passed())
        val crop = output.frameBitmap!!
        // The crop's width over height must be 1.5857 within 0.02; for example, a 634 by 400 crop
        // gives 1.585.
        assertEquals(1.5857, crop.width.toDouble() / crop.height, 0.02)
        // The sample point is 95 percent across and half way down; for a 634 by 400 crop it is
        // pixel (602, 200).
        assertEquals(Color.rgb(216, 216, 216), crop.getPixel(crop.width * 95 / 100, crop.height / 2))
        assertNotNull("debug drawing", output.debugBitmap)
        assertEquals(8, output.metric.corners.size)
        assertEquals(0.4, output.metric.measure!!, 0.05)
        assertNotNull("AUTO keeps a preview for the blur check", output.metric.previewBitmap)

        // With the smaller box at the origin the same frame fails, and neither a crop nor a debug
        // image is produced.
        val offBox = FrameCornerProcessor(context, GuidingBox(0.0f, 0.0f, 0.4f, 0.3f), ScanType.LICENSE_FRONT)
            .process(frame(ScanType.LICENSE_FRONT), CaptureType.AUTO)
        assertFalse(offBox.passed())
        assertNull(offBox.frameBitmap)
        assertNull(offBox.debugBitmap)

        // A uniform dark frame in AUTO_ANALYSIS fails with no corners and no measure, yet it must
        // still publish an analysis frame, which the wait below observes.
        val empty = processor.process(uniform(Color.DKGRAY), CaptureType.AUTO_ANALYSIS)
        assertTrue(!empty.passed() && empty.metric.corners.isEmpty() && empty.metric.measure == null)
        com.dranebex.waitUntil { analysis.analysisFrame.value != null }
        processor.release()
    }

    @Test
    fun blurBrightnessAndGlareJudgeTheFrame() {
        // The card cropped on the MANUAL path is the input every check should pass, and uniform
        // bitmaps are the ones they should reject.
        val card = FrameCornerProcessor(context, licenceBox, ScanType.LICENSE_BACK)
            .process(frame(ScanType.LICENSE_BACK), CaptureType.MANUAL).frameBitmap!!
        val blur = BlurProcessor(context)
        assertTrue((blur.process(card, CaptureType.MANUAL) as ProcessOutput).passed())
        // A flat light-grey bitmap has no detail, and the blur check is expected to fail on it.
        assertFalse((blur.process(uniform(Color.LTGRAY), CaptureType.MANUAL) as ProcessOutput).passed())
        blur.release()

        assertTrue((BrightnessProcessor().process(card, CaptureType.MANUAL) as ProcessOutput).passed())
        val dark = BrightnessProcessor().process(uniform(Color.rgb(40, 40, 40)), CaptureType.MANUAL) as ProcessOutput
        assertFalse(dark.passed())
        // For a uniform grey of level 40 the expected measure is 40 / 128 = 0.3125, within 0.01.
        assertEquals(40 / 128.0, dark.metric.measure!!, 0.01)

        val glare = GlareProcessor(context)
        assertTrue((glare.process(card, CaptureType.MANUAL) as ProcessOutput).passed())
        // An all-white bitmap is expected to fail the glare check.
        assertFalse((glare.process(uniform(Color.WHITE), CaptureType.MANUAL) as ProcessOutput).passed())
        glare.release()
    }

    @Test
    fun barcodeAndMrzResultsReachTheCallback() {
        val results = mutableListOf<FinalOutputProcessData>()
        // Every session carries timestamp 42, which a successful barcode result must carry back.
        fun session(bitmap: Bitmap) = ExtractionSession(42L, Output(bitmap, null, emptyList()))

        val back = frame(ScanType.LICENSE_BACK)
        // BarcodeDetector is checked first so that the listener cases start from one frame with a
        // barcode and one without.
        assertTrue(BarcodeDetector.detect(back))
        // A successful read reports found, carries the session timestamp and leaves faceFound
        // false.
        BarcodeReadListener(0, session(back)) { results += it }.onRead(ExtractedData("barcode"), true)
        assertTrue(results.last().found && results.last().data!!.timestamp == 42L && !results.last().faceFound)

        val front = frame(ScanType.LICENSE_FRONT)
        assertFalse(BarcodeDetector.detect(front))
        // A failed barcode read on the licence front falls back to face detection and finds
        // exactly one face, while on a plain grey bitmap it finds none and face stays null.
        BarcodeReadListener(0, session(front)) { results += it }.onRead(null, false)
        assertTrue("a failed read looks for a face", !results.last().found && results.last().faceFound)
        assertEquals(1, results.last().face!!.size)

        BarcodeReadListener(0, session(uniform(Color.GRAY))) { results += it }.onRead(null, false)
        assertTrue(!results.last().faceFound && results.last().face == null)

        // A failed MRZ read reports nothing found and no data, and faceFound stays false even on
        // the front frame where the barcode listener found a face.
        MrzReadListener(0, session(front)) { results += it }.onRead(null, false)
        assertTrue(!results.last().found && results.last().data == null && !results.last().faceFound)
        // Each onRead call adds exactly one result: four calls give four results.
        assertEquals(4, results.size)
    }
}

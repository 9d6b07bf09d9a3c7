/*
 * Runs a whole licence session in Robolectric against a DocvServer that is started before the test
 * and stopped after it. The test hands showToCamera a licence-front frame and starts
 * DocVCaptureActivity with the demo key and token. It captures and confirms the front and then the
 * back, and waits for the activity to finish. It then checks the result code and what the server
 * recorded for the token.
 */
package com.dalratix.docv.capturesdk

import android.app.Activity
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import com.dalratix.docv.capturesdk.feature.preview.presentation.ui.PreviewBottomLayout
import com.dranebex.waitUntil
import docvserver.DocvServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocVCaptureActivityTest {
    private lateinit var server: DocvServer

    @Before
    fun setUp() {
        server = startDocvServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Auto-captures the given frame and then presses continue, so the preview layout must already
     * be on screen when findViewById runs.
     */
    private fun DocVCaptureActivity.captureAndConfirm(scanType: ScanType) {
        autoCapture(frame(scanType))
        findViewById<PreviewBottomLayout>(R.id.clPreviewBottom).btnDocContinue.performClick()
    }

    @Test
    fun licenceSessionRunsToItsUploadedOutcome() {
        showToCamera(frame(ScanType.LICENSE_FRONT))
        val intent = DocVCaptureActivity.intent(RuntimeEnvironment.getApplication(), "demo-public-key", "demo-license-token", true)
        val activity = Robolectric.buildActivity(DocVCaptureActivity::class.java, intent).setup().get()
        activity.captureAndConfirm(ScanType.LICENSE_FRONT)
        // The back goes straight to autoCapture as frame(LICENSE_BACK), and no new frame is shown
        // to the camera.
        activity.captureAndConfirm(ScanType.LICENSE_BACK)
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val session = server.sessions.getValue("demo-license-token")
        assertEquals(2, session.documents.size)
        // The server must hold exactly one status event, and its uuids must equal the stored
        // document keys in their map order.
        assertEquals(listOf(session.documents.keys.toList()), session.statusEvents.map { it["uuids"] })
        assertTrue(session.consent!!)
    }
}

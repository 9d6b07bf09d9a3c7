// The host app's part for the DocV SDK: starts the DocV service replacement, holds a licence in
// front of the camera stand-in, starts the SDK's activity with the session's inputs, taps through
// front and back, and prints the uploads and the end status. Run: mvn -B -ntp -Pstart test (see README).
import com.dalratix.docv.capturesdk.DocVCaptureActivity
import com.dalratix.docv.capturesdk.R
import com.dalratix.docv.capturesdk.autoCapture
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import com.dalratix.docv.capturesdk.feature.preview.presentation.ui.PreviewBottomLayout
import com.dalratix.docv.capturesdk.frame
import com.dalratix.docv.capturesdk.showToCamera
import com.dranebex.waitUntil
import docvserver.DocvServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocvHostAppExample {
    @Test
    fun run() {
        val server = DocvServer.start()
        System.setProperty("docv.baseUrl", server.baseUrl)
        println("[host] DocV service replacement on ${server.baseUrl}")
        showToCamera(frame(ScanType.LICENSE_FRONT))
        val intent = DocVCaptureActivity.intent(RuntimeEnvironment.getApplication(), "demo-public-key", "demo-license-token", true)
        val activity = Robolectric.buildActivity(DocVCaptureActivity::class.java, intent).setup().get()

        for (side in listOf(ScanType.LICENSE_FRONT, ScanType.LICENSE_BACK)) {
            activity.autoCapture(frame(side))
            println("[host] ${side.value}: preview shown, tapping continue")
            activity.findViewById<PreviewBottomLayout>(R.id.clPreviewBottom).btnDocContinue.performClick()
        }
        waitUntil { activity.isFinishing }
        val session = server.sessions.getValue("demo-license-token")
        session.documents.forEach { (uuid, document) -> println("[host] uploaded $uuid (${document.second.size} bytes JPEG)") }
        println("[host] status events: ${session.statusEvents}")
        val result = shadowOf(activity)
        println("[host] activity result ${result.resultCode}: ${result.resultIntent.extras?.let { e -> e.keySet().associateWith { e.get(it) } }}")
        server.stop()
    }
}

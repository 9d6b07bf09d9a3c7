/*
 * Checks two pieces of wiring without an activity. The first is the directions and argument class
 * of the help dialog. Directions are built from a ScanType and read back through
 * HelpBottomSheetArgs.fromBundle, and a null type, an empty Bundle or an explicit null under
 * scanType must each throw IllegalArgumentException. The second is SessionStore.clearSession: a
 * parsed config response fills SessionStore, the store is cleared, and the test checks which
 * fields reset and which survive.
 */
package com.dalratix.docv.capturesdk

import android.os.Bundle
import com.dalratix.docv.capturesdk.common.network.model.stepup.ConfigResponse
import com.dalratix.docv.capturesdk.common.network.model.stepup.FlowData
import com.dalratix.docv.capturesdk.common.network.model.stepup.HashCombiner
import com.dalratix.docv.capturesdk.common.network.model.stepup.Label
import com.dalratix.docv.capturesdk.common.session.SessionStore
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import com.dalratix.docv.capturesdk.feature.help.presentation.ui.HelpBottomSheetArgs
import com.dalratix.docv.capturesdk.feature.scanner.presentation.ui.DalratixActionCameraHelpDialog
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DocvArgsAndSessionTest {
    @Test
    fun helpDirectionsAndArgsCarryTheScanType() {
        val action = DalratixActionCameraHelpDialog(ScanType.PASSPORT)
        assertEquals(R.id.dalratix_action_camera_help_dialog, action.actionId)
        val args = HelpBottomSheetArgs.fromBundle(action.getArguments())
        assertEquals(ScanType.PASSPORT, args.scanType)
        // Equality is by value: args read from two separately built directions with the same type
        // are equal, and directions with different types are not.
        assertEquals(args, HelpBottomSheetArgs.fromBundle(DalratixActionCameraHelpDialog(ScanType.PASSPORT).getArguments()))
        assertNotEquals(action, DalratixActionCameraHelpDialog(ScanType.SELFIE))

        // scanType is required both when the directions are built and when a bundle is read,
        // whether the key is absent or maps to null.
        assertThrows(IllegalArgumentException::class.java) { DalratixActionCameraHelpDialog(null) }
        assertThrows(IllegalArgumentException::class.java) { HelpBottomSheetArgs.fromBundle(Bundle()) }
        val nullScanType = Bundle().apply { putSerializable("scanType", null) }
        assertThrows(IllegalArgumentException::class.java) { HelpBottomSheetArgs.fromBundle(nullScanType) }
    }

    @Test
    fun clearSessionForgetsTheSessionButKeepsItsConfiguration() {
        // The app part of the response is spliced in from appJson, so the retake label checked
        // next comes from that JSON file.
        val config = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(ConfigResponse::class.java)
            .fromJson("""{"status":"ok","data":{"app":${appJson()},"flow":{"flowId":"f1","captures":["PASSPORT","SELFIE"]}}}""")!!
        assertEquals("Retake passport", config.data.app.screens.passport.buttons.noMRZRetakeButton.label)
        SessionStore.configData = config.data.app
        SessionStore.flowData = config.data.flow
        SessionStore.publicKey = "key"
        SessionStore.flowId = "f1"
        SessionStore.stringCache!!["k"] = "v"
        // countRecord is used once before clearing, and after clearSession its runs() must be 0.
        SessionStore.countRecord.count(false)

        SessionStore.clearSession()
        // publicKey is reset to an empty string, flowId and stringCache become null, and flowData
        // and the app configuration, read here through SessionStore.instance, are kept.
        assertEquals("", SessionStore.publicKey)
        assertNull(SessionStore.flowId)
        assertNull(SessionStore.stringCache)
        assertEquals(0, SessionStore.countRecord.runs())
        assertEquals(FlowData("f1", listOf(ScanType.PASSPORT, ScanType.SELFIE)), SessionStore.flowData)
        assertEquals(config.data.app, SessionStore.instance.configData)

        // combineHash adds the second argument to the first one's hash and multiplies by the
        // third: if Label("a") hashed to 10, the result would be (10 + 7) * 31 = 527.
        assertEquals((Label("a").hashCode() + 7) * 31, HashCombiner.combineHash(Label("a"), 7, 31))
    }

    /**
     * Reads the file relative to the test's working directory, parses it as a generic map, and
     * re-serializes only its app entry as JSON text.
     */
    private fun appJson(): String {
        val text = File("stubs/docvserver/docv-service.json").readText()
        return Moshi.Builder().build().adapter(Map::class.java).let { it.toJson((it.fromJson(text)!!)["app"] as Map<*, *>) }
    }
}

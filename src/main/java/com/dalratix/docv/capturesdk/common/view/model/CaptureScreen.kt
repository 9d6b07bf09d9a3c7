package com.dalratix.docv.capturesdk.common.view.model

import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType

/**
 * One capture of the flow and the event its close button reports; confirmed once its preview is
 * accepted. Screens are equal by scan type and close event.
 */
data class CaptureScreen(val scanType: ScanType, val closeEvent: String) {
    var confirmed = false
}

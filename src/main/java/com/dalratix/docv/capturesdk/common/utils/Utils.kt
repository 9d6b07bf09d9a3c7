package com.dalratix.docv.capturesdk.common.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.RectF
import android.util.TypedValue
import com.dalratix.docv.capturesdk.common.network.model.stepup.Screens
import com.dalratix.docv.capturesdk.common.view.model.CaptureScreen
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType

object Utils {
    /** The document chosen for the flow: "passport" or "license". */
    fun getSelection(screens: List<CaptureScreen>) =
        if (screens.any { it.scanType == ScanType.PASSPORT }) "passport" else "license"

    /** The side or kind of one capture, as events name it: front, back, passport or selfie. */
    fun getDocSelFacet(screens: List<CaptureScreen>, scanType: ScanType) = when (scanType) {
        ScanType.LICENSE_FRONT -> "front"
        ScanType.LICENSE_BACK -> "back"
        ScanType.PASSPORT -> "passport"
        ScanType.SELFIE -> "selfie"
    }

    /** Fills "[Document_Type]" with the selection and "[Capture_Type]" with the capture's facet. */
    fun replacePlaceholders(text: String, scanType: ScanType? = null, selection: String? = null): String {
        var result = text
        selection?.let { result = result.replace("[Document_Type]", it) }
        scanType?.let { result = result.replace("[Capture_Type]", getDocSelFacet(emptyList(), it)) }
        return result
    }

    fun getContBtnText(scanType: ScanType, screens: Screens) = when (scanType) {
        ScanType.LICENSE_FRONT -> screens.iDConfirmation.buttons.continueButton.label
        ScanType.LICENSE_BACK -> screens.backConfirm.buttons.continueButton.label
        ScanType.PASSPORT -> screens.passport.buttons.continueButton.label
        ScanType.SELFIE -> screens.selfieConfirmation.confirmationButtonText.label
    }

    fun getRetakeBtnText(scanType: ScanType, screens: Screens) = when (scanType) {
        ScanType.LICENSE_FRONT -> screens.iDConfirmation.buttons.retakeButton.label
        ScanType.LICENSE_BACK -> screens.backConfirm.buttons.retakeButton.label
        ScanType.PASSPORT -> screens.passport.buttons.retakeButton.label
        ScanType.SELFIE -> screens.selfieConfirmation.retakeButtonText.label
    }

    fun getSecondaryConfirmationText(scanType: ScanType, screens: Screens) = when (scanType) {
        ScanType.LICENSE_FRONT -> screens.iDConfirmation.confirmationText.label
        ScanType.LICENSE_BACK -> screens.backConfirm.confirmationText.label
        ScanType.PASSPORT -> screens.passport.confirmationText.label
        ScanType.SELFIE -> screens.selfieConfirmation.confirmationText.label
    }

    /** A float dimension resource, e.g. a percentage kept as a dimen. */
    fun getFloat(context: Context, id: Int) = TypedValue().also { context.resources.getValue(id, it, true) }.float

    fun isSelfie(scanType: ScanType) = scanType == ScanType.SELFIE

    /** Debug images are shown when the system property "docv.debugImages" is true. */
    fun showDebugImage() = System.getProperty("docv.debugImages") == "true"

    fun dpToPx(dp: Int) = (dp * Resources.getSystem().displayMetrics.density).toInt()

    /** The selfie oval in screen pixels: centred, 70% of the width, 45% of the height, a little high. */
    val selfieGuidingBoxDimension: RectF
        get() = Resources.getSystem().displayMetrics.let {
            val (w, h) = it.widthPixels.toFloat() to it.heightPixels.toFloat()
            RectF(w * 0.15f, h * 0.2f, w * 0.85f, h * 0.65f)
        }
}

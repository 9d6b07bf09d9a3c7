package com.dalratix.docv.capturesdk.common.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import com.dalratix.docv.capturesdk.R
import com.dalratix.docv.capturesdk.common.logger.Logger
import com.dalratix.docv.capturesdk.common.network.model.stepup.Screens
import com.dalratix.docv.capturesdk.common.view.model.CaptureScreen
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import com.dalratix.docv.capturesdk.core.processor.model.DetectionMetric
import com.dalratix.docv.capturesdk.core.processor.model.DetectionType
import java.util.Locale

/** The first capture not yet confirmed, or the last one once all are. */
fun List<CaptureScreen>.getCurrent() = firstOrNull { !it.confirmed } ?: last()

fun List<CaptureScreen>.isComplete() = all { it.confirmed }

/** The preview screen of this capture. */
fun ScanType.getCurrentScreenForPreview() = CaptureScreen(this, "${value}_preview_close")

fun getConfirmationTitleText(scanType: ScanType, screens: Screens) = when (scanType) {
    ScanType.LICENSE_FRONT -> screens.iDConfirmation.header.label
    ScanType.LICENSE_BACK -> screens.backConfirm.header.label
    ScanType.PASSPORT -> screens.passport.header.label
    ScanType.SELFIE -> screens.selfieConfirmation.header.label
}

fun getSecondaryExtractedBarCodeMsg(screens: Screens) = screens.backConfirm.extractInfo.label

/** What to tell the user about a selfie that a check failed on; null when all passed. */
fun getSelfiePreviewMessage(metrics: List<DetectionMetric>, context: Context?): String? {
    val failed = metrics.firstOrNull { !it.status } ?: return null
    return context?.getString(
        if (failed.detectionType == DetectionType.BRIGHTNESS) R.string.dalratix_selfie_too_dark else R.string.dalratix_selfie_blurred
    )
}

/** Whether the SDK's texts are shown in English: the device's language decides. */
fun String?.isLanguageEnglish() = Locale.getDefault().language == Locale.ENGLISH.language

inline fun <A, B> ifNotNull(a: A?, b: B?, block: (A, B) -> Unit) {
    if (a != null && b != null) block(a, b)
}

/** Navigates, logging instead of crashing when the action is not available from here. */
fun NavController.safeNavigate(actionId: Int) = try {
    navigate(actionId)
} catch (e: IllegalArgumentException) {
    Logger.logError("SDLT_NAV", "navigation $actionId failed: ${e.localizedMessage}")
}

/** A filled, rounded button in the configured colours. */
fun View.setCorner(backgroundColor: String, borderColor: String) {
    background = GradientDrawable().apply {
        cornerRadius = Utils.dpToPx(8).toFloat()
        setColor(Color.parseColor(backgroundColor))
        setStroke(Utils.dpToPx(1), Color.parseColor(borderColor))
    }
}

/** An outlined, rounded button. */
fun View.setCornerStroke(borderColor: String) {
    background = GradientDrawable().apply {
        cornerRadius = Utils.dpToPx(8).toFloat()
        setStroke(Utils.dpToPx(1), Color.parseColor(borderColor))
    }
}

fun TextView.setupText(text: String, color: String, visibility: Int = View.VISIBLE) {
    this.text = text
    setTextColor(Color.parseColor(color))
    this.visibility = visibility
}

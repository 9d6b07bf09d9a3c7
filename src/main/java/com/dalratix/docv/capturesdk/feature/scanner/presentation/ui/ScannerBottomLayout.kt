/*
 * A centred bar holding one capture button; the screen attaches its click handler through
 * setCaptureListener and enables or disables the button directly.
 */
package com.dalratix.docv.capturesdk.feature.scanner.presentation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import com.dalratix.docv.capturesdk.R

/**
 * Under the camera: the button that takes the picture by hand.
 */
class ScannerBottomLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Public so the scanner can disable it while a capture runs or after a camera error.
     */
    val captureButton = Button(context).apply { setText(R.string.dalratix_capture) }

    init {
        gravity = Gravity.CENTER
        addView(captureButton)
    }

    fun setCaptureListener(listener: OnClickListener) = captureButton.setOnClickListener(listener)
}

/*
 * Inflates one bottom bar that holds a document button group and a selfie button group, and shows
 * one group at a time. showDocPreview and showSelfiePreview set isDocMode, and the listener
 * setters choose buttons from isDocMode when they are called. So the matching show method has to
 * run before the listeners are set.
 */
package com.dalratix.docv.capturesdk.feature.preview.presentation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalratix.docv.capturesdk.R

class PreviewBottomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated without attaching, then added once in init, which forces this lazy value early.
     * Every child lookup below searches this inflated view.
     */
    private val view by lazy { LayoutInflater.from(context).inflate(R.layout.preview_bottom_layout, this, false) }
    private val previewDocBottom by lazy { view.findViewById<ConstraintLayout>(R.id.previewDocBottom) }
    private val previewSelfieBottom by lazy { view.findViewById<ConstraintLayout>(R.id.previewSelfieBottom) }
    internal val btnDocContinue by lazy { view.findViewById<AppCompatButton>(R.id.btnDocContinue) }
    internal val btnDocRetake by lazy { view.findViewById<AppCompatButton>(R.id.btnDocRetake) }
    internal val btnSelfieContinue by lazy { view.findViewById<AppCompatButton>(R.id.btnSelfieContinue) }
    internal val btnSelfieRetake by lazy { view.findViewById<AppCompatButton>(R.id.btnSelfieRetake) }

    // true while the document buttons are shown, false for the selfie ones
    var isDocMode = true

    init {
        addView(view)
    }

    fun showDocPreview() {
        isDocMode = true
        previewSelfieBottom.visibility = View.GONE
        previewDocBottom.visibility = View.VISIBLE
    }

    fun showSelfiePreview() {
        isDocMode = false
        previewDocBottom.visibility = View.GONE
        previewSelfieBottom.visibility = View.VISIBLE
    }

    /**
     * A listener stays on the button it was set on. Switching modes later does not move it to the
     * other group's button.
     */
    fun setContinueListener(listener: OnClickListener?) {
        val button = if (isDocMode) btnDocContinue else btnSelfieContinue
        button.setOnClickListener(listener)
    }

    fun setRetakeListener(listener: OnClickListener?) {
        val button = if (isDocMode) btnDocRetake else btnSelfieRetake
        button.setOnClickListener(listener)
    }
}

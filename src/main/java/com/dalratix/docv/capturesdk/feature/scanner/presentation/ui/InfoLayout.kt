package com.dalratix.docv.capturesdk.feature.scanner.presentation.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dalratix.docv.capturesdk.R

/**
 * One line telling the user what to do (info) or what is wrong (warning, which can be highlighted).
 */
class InfoLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    var isWarning = false
        private set

    init {
        gravity = Gravity.CENTER
    }

    fun showInfo(text: String, color: String) = show(text, color, false)

    fun showWarning(text: String, color: String) = show(text, color, true)

    /** A warning the user must act on: white on the warning colour. */
    fun highlightWarning() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.dalratix_warning))
        setTextColor(Color.WHITE)
    }

    private fun show(text: String, color: String, warning: Boolean) {
        this.text = if (warning) "⚠ $text" else text
        isWarning = warning
        setTextColor(Color.parseColor(color))
        setBackgroundColor(Color.TRANSPARENT)
        visibility = VISIBLE
    }
}

/*
 * A text view for the "powered by" line: the caller sets its text, then applyBranding centres it,
 * colours it with the SDK's orange and makes it visible.
 */
package com.dalratix.docv.capturesdk.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dalratix.docv.capturesdk.R

/**
 * The "powered by" line under the SDK's screens.
 */
class BrandLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setPowerByText(text: String) {
        this.text = text
    }

    fun applyBranding() {
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, R.color.dalratix_orange))
        visibility = VISIBLE
    }
}

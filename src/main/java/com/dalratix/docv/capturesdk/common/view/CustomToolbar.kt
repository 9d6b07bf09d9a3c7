/*
 * A horizontal bar built in code: a back button, a title between them and a close button. Callers
 * colour the bar and title and attach both click listeners; the view itself does nothing on a
 * click.
 */
package com.dalratix.docv.capturesdk.common.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dalratix.docv.capturesdk.R

/**
 * The SDK's top bar: back, the screen's title, close.
 */
class CustomToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val back = Button(context).apply { setText(R.string.dalratix_back) }
    private val title = TextView(context).apply { gravity = Gravity.CENTER; textSize = 18f }
    private val close = Button(context).apply { setText(R.string.dalratix_close) }

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(back)
        // Width 0 with weight 1 makes the title take all the width the two buttons leave.
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(close)
    }

    fun setToolbarBg(color: Int) = setBackgroundColor(color)

    fun setupTitle(text: String, color: String) {
        title.text = text
        // parseColor throws IllegalArgumentException on a colour string it cannot read.
        title.setTextColor(Color.parseColor(color))
    }

    fun setBackListener(listener: OnClickListener) = back.setOnClickListener(listener)

    fun setCloseListener(listener: OnClickListener) = close.setOnClickListener(listener)
}

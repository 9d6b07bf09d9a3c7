package com.dranebex.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dranebex.ui.R

/**
 * The team's avatar: a round badge with the first letter of the team name.
 */
class KusAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, R.color.kus_accent))
        }
    }

    /**
     * The icon at url is not loaded: the badge shows the name's initial.
     */
    fun setAvatarView(name: String?, url: String?) {
        text = name?.trim()?.take(1)?.uppercase().orEmpty()
        contentDescription = name
    }
}

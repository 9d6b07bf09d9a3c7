/*
 * Draws a dimmed layer over its children with a transparent oval window ringed in colour, used as
 * the selfie guide. The picture is painted once into a cached ARGB bitmap the size of the view and
 * then copied onto the canvas on each draw. The oval comes from Utils.selfieGuidingBoxDimension,
 * not from the view's own bounds. Layout passes and colour changes drop the cache, so the next
 * dispatchDraw rebuilds it.
 */
package com.dalratix.docv.capturesdk.feature.scanner.presentation.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dalratix.docv.capturesdk.R
import com.dalratix.docv.capturesdk.common.utils.Utils

class SelfieOvalOverlayView @JvmOverloads constructor(context: Context,
                            attrs: AttributeSet? = null, defStyleAttr: Int = 0 ) : FrameLayout(context, attrs, defStyleAttr) {

    private var overlayBitmap: Bitmap? = null
    private var strokeColor = ContextCompat.getColor(context, R.color.dalratix_orange)
    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.dalratix_transparent_scanner)
    }

    private val strokeWidth = resources.getInteger(R.integer.dalratix_selfie_stroke_width).toFloat()
    /**
     * The ring is inset by the stroke width minus 4; for example, a width of 12 gives an inset of
     * 8 on every side.
     */
    private val innerInset = strokeWidth - 4f

    /**
     * Drawn after the oval is cleared, so under SRC_OUT the ring shows at full colour wherever it
     * lies within the transparent window.
     */
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = strokeColor
        alpha = 255
        // Cutout the transparent part here as well
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        strokeWidth = this@SelfieOvalOverlayView.strokeWidth
    }
    private val topSize = resources.getInteger(R.integer.dalratix_selfie_h_top_size)
    private val bottomSize = resources.getInteger(R.integer.dalratix_selfie_h_bottom_size)
    private val wSize = resources.getInteger(R.integer.dalratix_selfie_w_size)
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, android.R.color.transparent)
        // SRC_OUT sets each covered pixel to source × (1 − destination alpha); with a transparent
        // source, this wipes the oval to zero alpha.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)

        // Generate the cached bitmap only when it is missing
        if (overlayBitmap == null) {
            // The bitmap takes the view's current size, so it is only valid after layout; onLayout
            // clears it for a new size.
            overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            Canvas(overlayBitmap!!).apply {
                val rectF = Utils.selfieGuidingBoxDimension

                drawRect(0f, 0f, this@SelfieOvalOverlayView.width.toFloat(), this@SelfieOvalOverlayView.height.toFloat(), dimPaint)
                drawOval(rectF.left, rectF.top, rectF.right, rectF.bottom, clearPaint)

                // Draw a smaller oval by insetting the same amount from each side
                drawOval(
                    rectF.left + innerInset,
                    rectF.top + innerInset,
                    rectF.right - innerInset,
                    rectF.bottom - innerInset,
                    strokePaint
                )
            }

        }

        // Drawn after super.dispatchDraw, so the overlay covers the child views.
        canvas?.drawBitmap(overlayBitmap!!, 0f, 0f, null)
    }

    override fun isInEditMode(): Boolean {
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Reset the bitmap when layout changes
        overlayBitmap = null
    }

    /**
     * Change the stroke color
     */
    fun setStrokeColor(strokeColor: Int) {
        // The cached bitmap is dropped so that the next draw rings the oval in the new colour.
        strokePaint.color = strokeColor
        overlayBitmap = null
        invalidate()
    }
}

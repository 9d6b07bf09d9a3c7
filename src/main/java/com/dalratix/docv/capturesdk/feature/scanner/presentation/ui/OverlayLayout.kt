/*
 * Builds the capture overlay for one scan. setScanType records the ScanType, then inflates and
 * attaches the passport, license or selfie layout that matches it. Every other view reference is
 * looked up lazily inside that layout, so setScanType must run before any getter, corner toggle or
 * applyStrokeColor call. Callers then use the getters to reach the crop, guide and selfie oval
 * views, show or hide the four corner markers, and recolor the guide frame.
 */
package com.dalratix.docv.capturesdk.feature.scanner.presentation.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalratix.docv.capturesdk.R
import com.dalratix.docv.capturesdk.common.utils.Utils
import com.dalratix.docv.capturesdk.common.view.BrandLayout
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType

internal class OverlayLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read by the lazy view and by applyStrokeColor; reading it before setScanType throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scanType: ScanType

    /**
     * Inflated with attachToRoot false so that setScanType can attach it explicitly, and both
     * license sides share one layout. Because the property is lazy, the scanType present at first
     * access fixes the layout.
     */
    private val view by lazy {
        when (scanType) {
            ScanType.PASSPORT -> {
                LayoutInflater.from(context).inflate(R.layout.dalratix_passport_overlay_view, this, false)
            }

            ScanType.LICENSE_FRONT, ScanType.LICENSE_BACK -> {
                LayoutInflater.from(context).inflate(R.layout.dalratix_lic_overlay_view, this, false)
            }

            ScanType.SELFIE -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.dalratix_selfie_overlay_view, this, false)
            }
        }
    }

    val cilView: InfoLayout by lazy { view.findViewById(R.id.cilView) }

    val brandView: BrandLayout by lazy { view.findViewById(R.id.brand_view) }

    private val vwCrop: View by lazy { view.findViewById(R.id.viewCrop) }

    private val edgeDetectionView: FrameLayout by lazy { view.findViewById(R.id.flEdgeView) }

    private val guideBoxView: ConstraintLayout by lazy { view.findViewById(R.id.guideBoxView) }

    private val fakeCropper: View? by lazy { guideBoxView.findViewById(R.id.fakeCropperInternal) }
    private val fakeCropperInternalMrz: View? by lazy {
        guideBoxView.findViewById(
            R.id.fakeCropperInternalMrz
        )
    }

    private val fakeCropperSelfie: SelfieOvalOverlayView by lazy {
        view.findViewById(
            R.id.vwGuideBox
        )
    }

    private val leftTopEdge: ImageView by lazy { edgeDetectionView.findViewById(R.id.img_edge_top_left) }

    private val rightTopEdge: ImageView by lazy { edgeDetectionView.findViewById(R.id.img_edge_top_right) }

    private val rightBottomEdge: ImageView by lazy { edgeDetectionView.findViewById(R.id.img_edge_bottom_right) }

    private val leftBottomEdge: ImageView  by lazy { edgeDetectionView.findViewById(R.id.img_edge_bottom_left) }

    fun getCropView(): View {
        return vwCrop
    }

    fun getFakeCropperSelfieView(): View {
        return fakeCropperSelfie
    }

    fun getGuideView(): View {
        return guideBoxView
    }

    /**
     * Must be the first call on this view: it sets scanType, and addView then forces the lazy view
     * to inflate the layout for that type.
     */
    fun setScanType(currentScanType: ScanType) {
        scanType = currentScanType
        addView(view)
    }

    fun hideCornerEdges() {
        leftTopEdge.visibility = View.GONE
        rightTopEdge.visibility = View.GONE
        rightBottomEdge.visibility = View.GONE
        leftBottomEdge.visibility = View.GONE
    }


    fun showCornerEdges() {
        leftTopEdge.visibility = View.VISIBLE
        rightTopEdge.visibility = View.VISIBLE
        rightBottomEdge.visibility = View.VISIBLE
        leftBottomEdge.visibility = View.VISIBLE
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
     * strokeWidth is passed through Utils.dpToPx before it reaches setStroke.
     */
    fun applyStrokeColor(strokeColor: String, strokeWidth: Int) {
        // Document scans restyle the GradientDrawable borders and tint the corner markers. The
        // exhaustive when in view means the else branch is reached only by SELFIE, which colors
        // the oval instead.
        if (scanType == ScanType.LICENSE_BACK || scanType == ScanType.LICENSE_FRONT || scanType == ScanType.PASSPORT) {
            var drawable = fakeCropper?.background as GradientDrawable
            drawable.setStroke(
                Utils.dpToPx(strokeWidth),
                Color.parseColor(strokeColor)
            )

            fakeCropper?.background = drawable

            // Only passports apply the same border to the MRZ box, and let skips this step when
            // that id is absent.
            if (scanType == ScanType.PASSPORT) {
                fakeCropperInternalMrz?.let {
                    drawable = it.background as GradientDrawable
                    drawable.setStroke(
                        Utils.dpToPx(strokeWidth),
                        Color.parseColor(strokeColor)
                    )

                    it.background = drawable
                }
            }

            // SRC_IN swaps each corner image's colors for strokeColor while keeping its alpha, so
            // each marker keeps its shape and only changes color.
            leftTopEdge.setColorFilter(
                Color.parseColor(strokeColor), PorterDuff.Mode.SRC_IN
            )
            rightTopEdge.setColorFilter(
                Color.parseColor(strokeColor), PorterDuff.Mode.SRC_IN
            )
            rightBottomEdge.setColorFilter(
                Color.parseColor(strokeColor), PorterDuff.Mode.SRC_IN
            )
            leftBottomEdge.setColorFilter(
                Color.parseColor(strokeColor), PorterDuff.Mode.SRC_IN
            )

        } else {

            fakeCropperSelfie.setStrokeColor(Color.parseColor(strokeColor))
        }
    }

}

/*
 * Shows the result of one capture (a licence side, a passport or a selfie) so the user can confirm
 * it, continue, retake it or close the flow. onCreateView reads the current screen from the shared
 * view model, styles everything from the session's theme and screen config, and then, only when
 * both previewOutput and finalOutputData exist, sizes the image card, sets scan-specific messages,
 * shows the bitmap and wires the buttons and debug view. Continue submits the capture and either
 * shows a blocking loader, when all screens are complete, or navigates forward. Retake and the
 * toolbar back button send an analytics event and navigate backward. Passport results also go
 * through a session-level failure counter, whose result can let the user continue past a failed
 * MRZ read.
 */
package com.dalratix.docv.capturesdk.feature.preview.presentation.ui

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.dalratix.docv.capturesdk.R
import com.dalratix.docv.capturesdk.common.logger.Logger
import com.dalratix.docv.capturesdk.common.session.SessionStore
import com.dalratix.docv.capturesdk.common.utils.Utils
import com.dalratix.docv.capturesdk.common.utils.getCurrent
import com.dalratix.docv.capturesdk.common.utils.isComplete
import com.dalratix.docv.capturesdk.common.utils.getCurrentScreenForPreview
import com.dalratix.docv.capturesdk.common.utils.getConfirmationTitleText
import com.dalratix.docv.capturesdk.common.utils.getSecondaryExtractedBarCodeMsg
import com.dalratix.docv.capturesdk.common.utils.getSelfiePreviewMessage
import com.dalratix.docv.capturesdk.common.utils.isLanguageEnglish
import com.dalratix.docv.capturesdk.common.utils.ifNotNull
import com.dalratix.docv.capturesdk.common.utils.safeNavigate
import com.dalratix.docv.capturesdk.common.utils.setCorner
import com.dalratix.docv.capturesdk.common.utils.setCornerStroke
import com.dalratix.docv.capturesdk.common.utils.setupText
import com.dalratix.docv.capturesdk.common.view.model.CaptureScreen
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import com.dalratix.docv.capturesdk.core.processor.model.FinalOutputProcessData
import com.dalratix.docv.capturesdk.core.processor.model.Output
import com.dalratix.docv.capturesdk.databinding.FragmentPreviewDalratixBinding
import com.dalratix.docv.capturesdk.feature.base.presentation.ui.BaseFragment
import com.dalratix.docv.capturesdk.feature.preview.helper.DebugImageSaver

/**
 * currentScreen, scanType and selection are inherited fields assigned at the start of
 * onCreateView, and every other method here reads them, so none may run before that assignment.
 */
internal class PreviewFragment : BaseFragment(TAG){
    /**
     * Set only by the PASSPORT branch of updateInfoWithData and read by navigateToRetake, where it
     * adds a "condition" pair to the event; it stays null for other scan types, so no pair is
     * added for them.
     */
    private var mrzCondition : String? = null
    /**
     * Read once when the fragment is constructed; count() is called for each passport preview and
     * total() supplies the retake event's failure_count.
     */
    private val failureCounter = SessionStore.instance.countRecord

    companion object {
        private const val TAG = "SDLT_PreF"
        const val defaultCode = 0
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View {
        val binding = FragmentPreviewDalratixBinding.inflate(inflater, parent, false)
        // Must come first: scanType and selection are derived from it here and used by every later
        // step and listener.
        currentScreen = viewModel.screens.getCurrent()
        scanType = currentScreen.scanType
        selection = Utils.getSelection(viewModel.screens)

        val primary = SessionStore.instance.configData.theme.primary
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // theme colours must be in a form it accepts, such as "#RRGGBB".
        binding.root.setBackgroundColor(Color.parseColor(primary.backgroundColor))
        binding.clPreviewToolbar.setToolbarBg(Color.parseColor(primary.backgroundColor))
        binding.clPreviewToolbar.setupTitle(
            getConfirmationTitleText(scanType, SessionStore.instance.configData.screens),
            SessionStore.instance.configData.theme.primary.color
        )
        //Buttons
        val buttonProperty = primary.button.primary
        // Both the document and the selfie button pairs are styled the same way; setScannerMode
        // later decides which pair is shown.
        binding.clPreviewBottom.btnDocContinue.setCorner(
            buttonProperty.backgroundColor, buttonProperty.borderColor
        )
        binding.clPreviewBottom.btnSelfieContinue.setCorner(
            buttonProperty.backgroundColor, buttonProperty.borderColor
        )
        binding.clPreviewBottom.btnDocContinue.setupText(
            Utils.getContBtnText(scanType, SessionStore.instance.configData.screens),
            primary.button.primary.color
        )
        binding.clPreviewBottom.btnSelfieContinue.setupText(
            Utils.getContBtnText(scanType, SessionStore.instance.configData.screens),
            primary.button.primary.color
        )
        binding.clPreviewBottom.btnDocRetake.setCornerStroke(primary.button.secondary.borderColor)
        binding.clPreviewBottom.btnSelfieRetake.setCornerStroke(primary.button.secondary.borderColor)
        binding.clPreviewBottom.btnDocRetake.setupText(
            Utils.getRetakeBtnText(scanType, SessionStore.instance.configData.screens),
            primary.button.secondary.color
        )
        binding.clPreviewBottom.btnSelfieRetake.setupText(
            Utils.getRetakeBtnText(scanType, SessionStore.instance.configData.screens),
            primary.button.secondary.color
        )
        //End Buttons

        //top branding layout and line item
        val secondaryConfirmationText = Utils.getSecondaryConfirmationText(scanType, SessionStore.instance.configData.screens)
        // Default info line; updateInfoWithData may replace it with a scan-specific message or a
        // warning.
        binding.previewInfoView.showInfo(secondaryConfirmationText, primary.color)
        binding.brandView.setPowerByText(getString(R.string.dalratix_powered_by))
        binding.brandView.applyBranding()

        // from processor
        ifNotNull(viewModel.previewOutput, viewModel.finalOutputData) { previewOutput, finalOutputData ->
            setScannerMode(binding, finalOutputData)
            // Runs after the generic button texts above, so its per-scan overrides win, such as
            // the passport no-MRZ retake label or the back-licence no-barcode continue label.
            updateInfoWithData(binding, previewOutput, finalOutputData)
            // The bitmap belongs to the view model's output and is recycled in onDestroyView
            // unless the activity is changing configuration.
            binding.imgPreview.setImageBitmap(previewOutput.finalBitmap)
            bindListeners(binding, previewOutput, finalOutputData)
            showDebugImage(binding, previewOutput)
        }
        // Set outside the null check, so even without outputs the toolbar back still leads to the
        // retake path.
        setBackListener(binding)
        return binding.root
    }

    override fun onDestroyView() {
        Logger.debug(TAG, "onDestroyView")
        Logger.debug(TAG, "Recycling images")
        // These bitmaps belong to the view model and become unusable after this, so they are kept
        // while a configuration change re-creates this view from the same output.
        if (!requireActivity().isChangingConfigurations) {
            viewModel.previewOutput?.debugBitmap?.recycle()
            viewModel.previewOutput?.finalBitmap?.recycle()
        }
        super.onDestroyView()
    }

    private fun setScannerMode(binding: FragmentPreviewDalratixBinding, data: FinalOutputProcessData){
        Logger.debug(TAG, "setScannerMode - documentType: $scanType")
        // The cast needs clImageContainer to be a direct child of a ConstraintLayout;
        // matchConstraintPercentWidth only takes effect when its width is a match-constraint.
        val params = binding.clImageContainer.layoutParams as ConstraintLayout.LayoutParams
        val widthPercentage  = when (scanType) {
            ScanType.SELFIE -> Utils.getFloat(binding.clImageContainer.context, R.dimen.vertical_card_parent_width_percentage_dalratix)
            else -> Utils.getFloat(binding.clImageContainer.context, R.dimen.horizontal_card_parent_width_percentage_dalratix)
        }
        // Selfies use the vertical-card width percentage and every other scan type uses the
        // horizontal one; reassigning layoutParams applies the change.
        params.matchConstraintPercentWidth = widthPercentage
        binding.clImageContainer.layoutParams = params

        val cardView = binding.cvPreviewImage
        val cardParams = cardView.layoutParams as ConstraintLayout.LayoutParams
        // An exhaustive when used as an expression, so a new ScanType value will not compile until
        // it gets a ratio here; licences switch to the vertical ratio when the processor reports a
        // vertical card.
        val backgroundRatio = when (scanType) {
            ScanType.LICENSE_FRONT, ScanType.LICENSE_BACK -> {
                if(data.isCardVertical)
                    cardView.resources.getString(R.string.dalratix_vertical_license_aspect_ratio_bg)
                else cardView.resources.getString(R.string.dalratix_license_aspect_ratio_bg)
            }
            ScanType.PASSPORT -> cardView.resources.getString(R.string.dalratix_passport_aspect_ratio_preview_bg)
            ScanType.SELFIE -> cardView.resources.getString(R.string.dalratix_selfie_preview_ratio)
        }
        cardParams.dimensionRatio = backgroundRatio
        cardView.layoutParams = cardParams
        cardView.strokeColor = ContextCompat.getColor(cardView.context, R.color.dalratix_black)
        // Converts dp to pixels by multiplying by the display density, and toInt truncates; for
        // example, 1.5 dp at density 2.625 gives 3.9375 and becomes 3 px. The radius below keeps
        // the float.
        cardView.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            Utils.getFloat(cardView.context, R.dimen.preview_image_stroke_radius_dalratix),
            cardView.context.resources.displayMetrics
        ).toInt()
        cardView.radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            Utils.getFloat(cardView.context, R.dimen.preview_image_corner_radius_dalratix),
            cardView.context.resources.displayMetrics
        )

        // Chooses which button pair is visible; both pairs already have their texts and colours
        // from onCreateView.
        when (scanType) {
            ScanType.PASSPORT, ScanType.LICENSE_FRONT, ScanType.LICENSE_BACK -> binding.clPreviewBottom.showDocPreview()
            ScanType.SELFIE -> binding.clPreviewBottom.showSelfiePreview()
        }
    }

    /**
     * Chooses each scan type's message from the processor flags: found, data, faceFound and, for
     * selfies, the output metrics. When a branch sets nothing, the default info line and buttons
     * stay as onCreateView set them.
     */
    private fun updateInfoWithData(binding: FragmentPreviewDalratixBinding, output: Output, data: FinalOutputProcessData) {
        when (scanType) {
            // On a front licence, a false found flag swaps the info line for the configured face
            // warning.
            ScanType.LICENSE_FRONT -> if (!data.found) {
                binding.previewInfoView.showWarning(
                    SessionStore.instance.configData.screens.iDConfirmation.faceWarning.label,
                    SessionStore.instance.configData.theme.primary.color
                )
            }
            // When found is true, apply returns its non-null receiver, so the run block runs only
            // when data is null; that gives the extracted-barcode info with data and the
            // no-barcode warning without it. When found is false, the no-barcode text is shown and
            // the continue button is relabelled.
            ScanType.LICENSE_BACK ->
                if (data.found) data.data?.apply {
                    Logger.info(TAG, "Setting barcode data to preview output")
                    binding.previewInfoView.showInfo(
                        getSecondaryExtractedBarCodeMsg(SessionStore.instance.configData.screens),
                        SessionStore.instance.configData.theme.primary.color
                    )
                } ?: kotlin.run {
                    Logger.error(TAG, "BarCode - not able to parse/read")
                    binding.previewInfoView.showWarning(
                        SessionStore.instance.configData.screens.backConfirm.noBarCodeDataText.label,
                        SessionStore.instance.configData.theme.primary.color
                    )
                } else {
                    binding.tvNoBarcode.setupText(
                        SessionStore.instance.configData.screens.backCapture.noBarCodeText2.label,
                        SessionStore.instance.configData.theme.primary.color,
                        View.VISIBLE
                    )
                    binding.clPreviewBottom.btnDocContinue.setupText(
                        SessionStore.instance.configData.screens.backCapture.noBarCodeText.label,
                        SessionStore.instance.configData.theme.primary.button.primary.color
                    )
                // Face detection runs only on a failed read, so only this branch can have a face.
                if (data.faceFound) binding.previewInfoView.showWarning(
                    SessionStore.instance.configData.screens.backConfirm.faceWarning.label,
                    SessionStore.instance.configData.theme.primary.color
                )

            }
            ScanType.PASSPORT -> {
                // Called on every passport preview with the found flag; a true result is treated
                // as the bypass case in the decisions below.
                val failureCountWrapped = failureCounter.count(data.found)
                // The order of checks decides the label, and bypass wins even when MRZ data
                // exists. For example, found=true, data=null and not bypassed gives "mrz_partial",
                // while found=false, data=null and bypassed gives "mrz_bypass".
                mrzCondition = when {
                    failureCountWrapped -> "mrz_bypass"  // bypass
                    data.data != null -> "mrz_success"   // success
                    data.found -> "mrz_partial"  // partial
                    else -> "mrz_failed" // failure
                }
                Logger.debug(TAG, "updateInfoWithData - found: ${data.found}, failureCountWrapped: $failureCountWrapped, mrzCondition: $mrzCondition")
                // A successful MRZ read skips this block and keeps the default buttons and info
                // line.
                if(data.data == null){
                    binding.clPreviewBottom.btnDocRetake.setupText(
                        SessionStore.instance.configData.screens.passport.buttons.noMRZRetakeButton.label,
                        SessionStore.instance.configData.theme.primary.button.secondary.color
                    )
                    binding.previewInfoView.showWarning(
                        SessionStore.instance.configData.screens.passport.noMRZText.label,
                        SessionStore.instance.configData.theme.primary.color
                    )
                    if(!data.found && !failureCountWrapped) binding.previewInfoView.highlightWarning()
                    binding.clPreviewBottom.apply {
                        // Only an unread MRZ that is not bypassed leaves retake as the sole
                        // choice. INVISIBLE keeps the button's space in the layout, and disabling
                        // it blocks clicks as well; a partial read or a bypass re-enables
                        // continue.
                        if(!data.found && !failureCountWrapped){
                            btnDocContinue.visibility = View.INVISIBLE
                            btnDocContinue.isEnabled = false
                        }
                        else btnDocContinue.isEnabled = true
                        btnDocRetake.isEnabled = true
                    }
                }
            }
            ScanType.SELFIE ->{
                Logger.debug(TAG, "selfie will not use final output processor")
                val session = SessionStore.instance
                // In English the text is built from the capture metrics and may be null, which
                // keeps the default info line; other languages always use the configured
                // confirmation text.
                val suggestion = if(SessionStore.referenceId.isLanguageEnglish())
                    getSelfiePreviewMessage(output.metrics, context)
                else
                    session.configData.screens.selfieConfirmation.confirmationText.label
                suggestion?.apply {
                    binding.previewInfoView.showInfo(this, session.configData.theme.primary.color)
                }
            }
        }
    }

    /**
     * Builds the event name by filling the placeholders from scanType and selection. For a
     * passport retaken after a partial read, the pairs are ("type","retake_button"),
     * ("failure_count", total) and ("condition","mrz_partial"). It then follows the backward
     * action of the preview screen.
     */
    private fun navigateToRetake(type: String){ // type is "back_button" or "retake_button"
        val buttonName = Utils.replacePlaceholders(
            if (Utils.isSelfie(scanType)) "[Document_Type]_[Capture_Type]_retake"
            else "[Document_Type]_[Capture_Type]_scan_retake",
            scanType,
            selection
        )
        // A list of pairs rather than a map, so the pairs keep their order and are spread as the
        // vararg of trackEvent.
        val baseMap = mutableListOf("type" to type)
        val passportMap = if (scanType == ScanType.PASSPORT) mutableListOf(
            "failure_count" to failureCounter.total().toString()
        ).apply {
            mrzCondition?.run {
                add("condition" to this)
            }
        } else null
        passportMap?.apply {  baseMap.addAll(this) }
        trackEvent(buttonName, *baseMap.toTypedArray())
        findNavController().safeNavigate(
            viewModel.getNavAction(scanType.getCurrentScreenForPreview()).backwardNavActionId
        )
    }

    /**
     * currentScanType is only logged; the forward action id is looked up for currentScreen, the
     * view model is then set to that screen, and only then does navigation happen.
     */
    private fun navigateToNextScan(currentScanType: ScanType, currentScreen: CaptureScreen){
        Logger.debug(TAG, "navigateToNextScan called: currentScanType: $currentScanType || currentScreen: $currentScreen")
        val navActionId = viewModel.getNavAction(currentScreen).forwardNavActionId
        viewModel.setCurrentScreen(currentScreen)
        findNavController().safeNavigate(navActionId)
    }

    private fun setBackListener(binding: FragmentPreviewDalratixBinding) {
        binding.clPreviewToolbar.setBackListener {
            navigateToRetake("back_button")
        }
    }

    private fun showDebugImage(binding: FragmentPreviewDalratixBinding, output: Output) {
        // The comparison with false also fails when debugBitmap is null, so a missing or recycled
        // debug bitmap hides both debug views.
        if (Utils.showDebugImage() && output.debugBitmap?.isRecycled == false) {
            // The application context, not the fragment's, is captured by the click listener and
            // passed to DebugImageSaver.
            activity?.applicationContext?.also { context ->
                binding.icSaveImages.setOnClickListener {
                    Logger.debug(TAG, "Debug image saver clicked")
                    Snackbar.make(it, "Export debug images to disk?", Snackbar.LENGTH_LONG)
                        .setAction("YES") { view: View ->
                            DebugImageSaver(context, scanType, output.metrics).save()
                        }
                        .setActionTextColor(Color.GREEN)
                        .setAnchorView(it)
                        .show()
                }
            }
            binding.ivDbgPreviewScan.isVisible = true
            binding.icSaveImages.isVisible = true
            binding.ivDbgPreviewScan.setImageBitmap(output.debugBitmap)
        } else {
            Logger.debug(
                TAG,
                "showDebugImage: ${Utils.showDebugImage()} | " +
                        "debug img null: ${output.debugBitmap == null} | " +
                        "recycled: ${output.debugBitmap?.isRecycled}"
            )
            binding.ivDbgPreviewScan.isVisible = false
            binding.icSaveImages.isVisible = false
        }
    }

    private fun bindListeners(
        binding: FragmentPreviewDalratixBinding,
        output: Output,
        data: FinalOutputProcessData
    ) {
        // onScanConfirmed and submitCapture both run before isComplete is read. When all screens
        // are complete, this fragment does not navigate; it only shows the loader.
        binding.clPreviewBottom.setContinueListener {
            Logger.debug(TAG, "setContinueListener called after click")
            viewModel.onScanConfirmed(scanType)
            viewModel.submitCapture(scanType, output, selection, data.data, data.face)
            viewModel.screens.isComplete().let {
                when (it) {
                    true -> {
                        Logger.debug(TAG, "showLoader called")
                        // The blocker covers the screen while the loader shows; nothing in this
                        // file hides it again.
                        binding.uploadBlockerView.isVisible = true
                        binding.progressIndicator.isVisible = true
                    }
                    else -> navigateToNextScan(scanType, scanType.getCurrentScreenForPreview())
                }
            }
        }

        binding.clPreviewBottom.setRetakeListener {
            Logger.debug(TAG, "setRetakeListener called after click")
            navigateToRetake("retake_button")
        }
        // Close reports the closeEvent of the preview screen that matches the current scan type.
        binding.clPreviewToolbar.setCloseListener {
            Logger.debug(TAG, "setCloseListener called after click")
            handleClose(scanType.getCurrentScreenForPreview().closeEvent)
        }
    }
}

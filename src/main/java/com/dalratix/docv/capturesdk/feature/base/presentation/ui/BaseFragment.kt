package com.dalratix.docv.capturesdk.feature.base.presentation.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dalratix.docv.capturesdk.common.logger.Logger
import com.dalratix.docv.capturesdk.common.view.model.CaptureScreen
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType
import com.dalratix.docv.capturesdk.feature.orchestrator.presentation.viewmodel.OrchestratorViewModel

/**
 * A capture screen: the flow's view model, the capture it shows and its events.
 */
abstract class BaseFragment(private val tag: String) : Fragment() {
    val viewModel: OrchestratorViewModel by activityViewModels()
    lateinit var currentScreen: CaptureScreen
    lateinit var scanType: ScanType
    lateinit var selection: String

    fun trackEvent(name: String, vararg pairs: Pair<String, String>) = viewModel.logEvent(name, *pairs)

    /** The user closed the flow: the event is reported and the flow ends as cancelled. */
    fun handleClose(closeEvent: String) {
        Logger.debug(tag, "handleClose: $closeEvent")
        trackEvent(closeEvent)
        viewModel.cancel(closeEvent)
    }
}

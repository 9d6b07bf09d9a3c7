package com.dranebex.ui.ui.chat.end

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import com.dranebex.core.models.KusResult
import com.dranebex.ui.R

internal class KusEndChatEndedObserver(
    val bottomSheet: KusEndChatBottomSheet
) : Observer<KusResult<Boolean>> {

    private val handler = Handler(Looper.getMainLooper())
    private val loadingRunnable = KusEndChatLoadingRunnable(this)

    init {
        // The delayed spinner must not run on a destroyed sheet view.
        bottomSheet.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) handler.removeCallbacks(loadingRunnable)
        })
    }

    /**
     * Every result other than Loading, including the initial one, cancels a pending spinner, restores
     * the label and hides the spinner.
     */
    override fun onChanged(result: KusResult<Boolean>) {
        when (result) {
            is KusResult.Loading -> {
                // Show the spinner only after a short delay
                handler.postDelayed(loadingRunnable, 1000)
            }
            else -> {
                handler.removeCallbacks(loadingRunnable)
                bottomSheet.binding.let {
                    it.endChat.text = bottomSheet.requireContext().getString(R.string.kus_end_chat)
                    it.loadingSpinner.visibility = View.GONE
                }
            }
        }

        // Only a successful end closes the sheet. A false result leaves it open so the user can
        // try again.
        if (result.dataOrNull == true) {
            bottomSheet.closeBottomSheet()
        }
    }
}

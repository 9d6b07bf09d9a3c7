package com.dranebex.ui.ui.chat.end

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Observer
import com.dranebex.core.models.KusResult
import com.dranebex.ui.R

internal class KusEndChatEndedObserver(
    val bottomSheet: KusEndChatBottomSheet
) : Observer<KusResult<Boolean>> {

    /**
     * Every result other than Loading, including the initial one, restores the label and hides the
     * spinner.
     */
    override fun onChanged(result: KusResult<Boolean>) {
        when (result) {
            is KusResult.Loading -> {
                // Show the spinner only after a short delay
                Handler(Looper.getMainLooper()).postDelayed(KusEndChatLoadingRunnable(this), 1000)
            }
            else -> {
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

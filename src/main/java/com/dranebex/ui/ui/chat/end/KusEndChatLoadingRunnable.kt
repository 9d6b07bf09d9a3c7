/*
 * Runs after the delay set by the observer, clearing the end button's label and showing the
 * spinner in its place.
 */
package com.dranebex.ui.ui.chat.end

import android.view.View

internal class KusEndChatLoadingRunnable(
    val observer: KusEndChatEndedObserver
) : Runnable {

    override fun run() {
        observer.bottomSheet.binding.let {
            it.endChat.text = ""
            it.loadingSpinner.visibility = View.VISIBLE
        }
    }
}

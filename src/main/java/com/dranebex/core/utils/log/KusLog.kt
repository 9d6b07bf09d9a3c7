package com.dranebex.core.utils.log

import android.util.Log

object KusLog {
    private const val TAG = "Dranebex"
    private const val UI_TAG = "DranebexUI"

    fun kusLogDebug(message: String) {
        Log.d(TAG, message)
    }

    /**
     * fromUi logs under the UI tag, so failures of the SDK's screens can be told from the core's.
     */
    fun kusLogError(message: String, throwable: Throwable? = null, fromUi: Boolean = false) {
        Log.e(if (fromUi) UI_TAG else TAG, message, throwable)
    }
}

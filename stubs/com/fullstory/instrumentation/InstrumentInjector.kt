// Stand-in for the session-recording service's log hooks (not served here): plain Android logging.
package com.fullstory.instrumentation

import android.util.Log

object InstrumentInjector {
    @JvmStatic
    fun log_i(tag: String, message: String) = Log.i(tag, message)

    @JvmStatic
    fun log_e(tag: String, message: String) = Log.e(tag, message)
}

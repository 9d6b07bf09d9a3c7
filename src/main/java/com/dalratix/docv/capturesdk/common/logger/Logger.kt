/*
 * Writes SDK messages to the Android log. Every helper ends in logWithLevel, which adjusts the
 * priority and can append a stack trace.
 */
package com.dalratix.docv.capturesdk.common.logger

import android.util.Log

/**
 * The SDK's log; tags start with SDLT_.
 */
object Logger {
    @JvmStatic
    fun log(tag: String, message: String) = logWithLevel(tag, message, Log.INFO, null)

    @JvmStatic
    fun logDebug(tag: String, message: String) = logWithLevel(tag, message, Log.DEBUG, null)

    @JvmStatic
    fun logError(tag: String, message: String) = logWithLevel(tag, message, Log.ERROR, null)

    /**
     * debug, error and info are aliases for logDebug, logError and log.
     */
    @JvmStatic
    fun debug(tag: String, message: String) = logDebug(tag, message)

    @JvmStatic
    fun error(tag: String, message: String) = logError(tag, message)

    @JvmStatic
    fun info(tag: String, message: String) = log(tag, message)

    /**
     * level is an android.util.Log priority; anything below DEBUG logs as an error.
     */
    @JvmStatic
    fun logWithLevel(tag: String, message: String, level: Int, throwable: Throwable?) {
        // Log.VERBOSE (2) is below DEBUG (3), so it logs as ERROR (6). INFO (4) passes through
        // unchanged.
        val priority = if (level < Log.DEBUG) Log.ERROR else level
        Log.println(priority, tag, message + (throwable?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
    }
}

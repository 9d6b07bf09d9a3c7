/*
 * Keeps the tracking token, its verified flag and the device token in one private preferences
 * file. Each setter writes with apply, so memory updates at once and the disk write follows later.
 */
package com.dranebex.core.utils.helpers

import android.content.Context

/**
 * The chat SDK's values kept across app starts, in Android SharedPreferences.
 */
internal class KusSharedPreferences(context: Context) {
    private val preferences =
        context.getSharedPreferences("dranebex_preferences", Context.MODE_PRIVATE)

    /**
     * Setting null removes the key, so the getter then answers null.
     */
    var trackingToken: String?
        get() = preferences.getString(TRACKING_TOKEN, null)
        set(value) = preferences.edit().putString(TRACKING_TOKEN, value).apply()

    /**
     * Null means the flag was never stored; contains tells that apart from a stored false.
     */
    var tokenVerified: Boolean?
        get() = if (preferences.contains(TOKEN_VERIFIED)) preferences.getBoolean(TOKEN_VERIFIED, false) else null
        set(value) = preferences.edit().apply {
            if (value == null) remove(TOKEN_VERIFIED) else putBoolean(TOKEN_VERIFIED, value)
        }.apply()

    var currentDeviceToken: String?
        get() = preferences.getString(DEVICE_TOKEN, null)
        set(value) = preferences.edit().putString(DEVICE_TOKEN, value).apply()

    /**
     * Clears all three values, the device token included.
     */
    fun reset() {
        preferences.edit().clear().apply()
    }

    private companion object {
        const val TRACKING_TOKEN = "tracking_token"
        const val TOKEN_VERIFIED = "token_verified"
        const val DEVICE_TOKEN = "device_token"
    }
}

/*
 * Exposes the online state as LiveData and detects reconnection. The LiveData listens only while
 * it has active observers. When it becomes active it seeds its value from the current network and
 * registers a default-network callback, and when it becomes inactive it unregisters. Callers feed
 * each value they observe to shouldReconnect, which keeps one flag between calls.
 */
package com.dranebex.ui.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData

/**
 * Tells whether the device is online, from the platform's connectivity callbacks.
 */
class KusNetworkMonitor(context: Context) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Starts false, so the first true that shouldReconnect sees never counts as a reconnection.
     */
    private var wasDisconnected = false

    private val networkState = object : LiveData<Boolean>() {
        private val callback = object : ConnectivityManager.NetworkCallback() {
            // postValue is used because the platform runs network callbacks off the main thread.
            override fun onAvailable(network: Network) = postValue(true)
            override fun onLost(network: Network) = postValue(false)
        }

        override fun onActive() {
            @Suppress("DEPRECATION")
            value = connectivityManager.activeNetworkInfo?.isConnected == true
            connectivityManager.registerDefaultNetworkCallback(callback)
        }

        override fun onInactive() = connectivityManager.unregisterNetworkCallback(callback)
    }

    fun observeNetworkState(): LiveData<Boolean> = networkState

    /**
     * True once when the connection comes back after it was lost.
     */
    fun shouldReconnect(connected: Boolean): Boolean {
        // Example: the inputs true, false, false, true return false, false, false, true, and a
        // further true returns false.
        val reconnect = connected && wasDisconnected
        wasDisconnected = !connected
        return reconnect
    }
}

/*
 * Gives a new network monitor bound to the application context.
 */
package com.dranebex.ui

import android.content.Context
import com.dranebex.ui.utils.KusNetworkMonitor

internal object KusUiServiceLocator {
    fun provideNetworkLiveData(context: Context) = KusNetworkMonitor(context.applicationContext)
}

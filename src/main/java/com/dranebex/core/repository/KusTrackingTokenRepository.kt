/*
 * Declares the tracking token store. In this code, identify passes its answer in through
 * updateTokenWithCustomer, init fetches a fresh token before loading the settings, and logOut
 * clears it.
 */
package com.dranebex.core.repository

import com.dranebex.core.models.KusIdentifiedCustomer
import com.dranebex.core.models.KusTrackingToken
import kotlinx.coroutines.flow.StateFlow

internal interface KusTrackingTokenRepository {
    val token: KusTrackingToken?
    suspend fun getCustomerId(): String?
    fun setCustomerId(customerId: String)
    fun updateTokenWithCustomer(customer: KusIdentifiedCustomer)
    suspend fun fetchAndSaveTrackingToken(): KusTrackingToken?
    fun observeTrackingToken(): StateFlow<KusTrackingToken?>
    fun saveTrackingToken(tt: KusTrackingToken)
    fun clear()
}

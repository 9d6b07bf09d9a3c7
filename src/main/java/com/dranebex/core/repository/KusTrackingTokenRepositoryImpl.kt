/*
 * Keeps the current tracking token in a StateFlow cache that is backed by shared preferences, so
 * readers and observers see the same value. The token getter restores a token from preferences the
 * first time it is read. The fetch path refreshes the token from the server and writes it back
 * through saveTrackingToken. Customer updates replace the cached token only when they carry a
 * token string, and clear empties both the preferences and the cache.
 */
package com.dranebex.core.repository

import com.dranebex.core.models.KusIdentifiedCustomer
import com.dranebex.core.models.KusTrackingToken
import com.dranebex.core.network.api.KusPublicTTApi
import com.dranebex.core.utils.helpers.KusSharedPreferences
import com.dranebex.core.utils.log.KusLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class KusTrackingTokenRepositoryImpl(
    private val ttChatApi: KusPublicTTApi,
    private val sharedPreferences: KusSharedPreferences,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : KusTrackingTokenRepository {

    private val _currentToken: MutableStateFlow<KusTrackingToken?> = MutableStateFlow(null)
    private val currentToken: StateFlow<KusTrackingToken?> = _currentToken

    /**
     * When the cache is empty, rebuilds an anonymous token from the stored string and verified
     * flag, treating a missing flag as false. If nothing is stored, it returns null and the cache
     * stays empty.
     */
    override val token: KusTrackingToken?
        get() {
            return _currentToken.value ?: run {
                val storedToken = sharedPreferences.trackingToken
                if (storedToken != null) {
                    KusLog.kusLogDebug("Returning from Shared pref Tracking token")
                    _currentToken.value = KusTrackingToken(
                        token = storedToken,
                        verified = sharedPreferences.tokenVerified ?: false,
                        anonymous = true,
                    )
                }
                _currentToken.value
            }
        }

    override suspend fun getCustomerId(): String? {
        val trackingToken = token ?: return null
        // A cached token without a customerId triggers one server refresh, and a failed refresh
        // gives null.
        return trackingToken.customerId ?: fetchAndSaveTrackingToken()?.customerId
    }

    override fun setCustomerId(customerId: String) {
        // Changes the cached token in place, so StateFlow observers are not notified and nothing
        // is written to preferences. Does nothing when no token is cached.
        _currentToken.value?.customerId = customerId
    }

    override fun updateTokenWithCustomer(customer: KusIdentifiedCustomer) {
        if (customer.token != null){
            // Keeps the cached token's id and takes the customer fields from the identified
            // customer.
            saveTrackingToken(
                KusTrackingToken(
                    _currentToken.value?.id,
                    null,
                    customer.customerId,
                    customer.trackingId,
                    customer.token,
                    customer.verified,
                    email = customer.email,
                    externalId = customer.externalId,
                )
            )
        } else {
            KusLog.kusLogDebug("Ignoring call to updateTokenWithCustomer because no new token provided.")
        }
    }

    override suspend fun fetchAndSaveTrackingToken(): KusTrackingToken? =
        withContext(ioDispatcher) {
            try {
                KusLog.kusLogDebug("Fetching Tracking Token from server")

                // With no token yet, an empty string is sent to the refresh call.
                val oldTrackingTokenStr = token?.token ?: ""
                val serverTrackingToken = ttChatApi.refreshTrackingToken(oldTrackingTokenStr)
                try {
                    KusLog.kusLogDebug(
                        "Is new TT token equal to old? = ${
                            oldTrackingTokenStr.equals(
                                serverTrackingToken.token
                            )
                        }"
                    )
                    saveTrackingToken(serverTrackingToken)
                    return@withContext serverTrackingToken
                } catch (e: Exception) {
                    KusLog.kusLogError("Exception while fetching Tracking Token", e)
                    return@withContext null
                }
            } catch (e: Exception) {
                // Any failure in the network call or in saving is logged and returned as null
                // rather than rethrown.
                KusLog.kusLogError("Exception while fetching Tracking Token", e)
                return@withContext null
            }
        }

    override fun observeTrackingToken(): StateFlow<KusTrackingToken?> = currentToken

    /**
     * Only the token string and verified flag are persisted. Other fields, such as customerId,
     * live only in the in-memory cache.
     */
    override fun saveTrackingToken(tt: KusTrackingToken) {
        sharedPreferences.trackingToken = tt.token
        sharedPreferences.tokenVerified = tt.verified
        _currentToken.value = tt
    }

    override fun clear() {
        sharedPreferences.reset()
        _currentToken.value = null
    }

}

package com.dranebex.core.network.services

import android.content.Context
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusResult
import com.dranebex.core.network.api.KusChatApi
import com.dranebex.core.network.api.KusPubNubAuthBody
import com.dranebex.core.network.api.KusPubnubAuth
import com.dranebex.core.repository.KusTrackingTokenRepository
import com.dranebex.core.utils.helpers.KusSharedPreferences
import com.dranebex.core.utils.log.KusLog
import com.pubnub.api.Endpoint
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.models.consumer.PNStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.HttpException

/**
 * Holds the PubNub clients of the chat SDK: the shared convo and meta clients and the org's push
 * client, built by [initializePubnub] from the auth endpoint's tokens.
 */
internal class KusPubnubService(
    val context: Context,
    val service: KusChatApi,
    val sharedPreferences: KusSharedPreferences,
    private val trackingTokenRepository: KusTrackingTokenRepository,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    var isInitialised = false
    var pubnubInitializationJob: Job? = null
    var authRetries = 0
    val maxRetries = 3

    lateinit var _pubnubConvo: PubNub
    lateinit var _pubnubMeta: PubNub
    lateinit var _pushNotificationPubnub: PubNub

    private val trackingId get() = trackingTokenRepository.token?.trackingId

    fun createPNConfiguration(keySet: KusChatSetting.PubNubKeySet) =
        PNConfiguration(trackingId ?: "anonymous").apply {
            publishKey = keySet.publishKey
            subscribeKey = keySet.subscribeKey
        }

    /**
     * Subscribes the convo and meta clients to this customer's channels; false without a customer.
     */
    fun subscribePubnub(chatSetting: KusChatSetting): Boolean {
        val id = trackingId ?: return false
        _pubnubConvo.subscribe(listOf("convo-$id"))
        _pubnubMeta.subscribe(listOf("meta-$id"))
        return true
    }

    fun pushChannelName() = "push-$trackingId"

    fun logError(status: PNStatus) {
        KusLog.kusLogError("Pubnub error: ${status.category}", status.exception)
    }

    /**
     * Loads the chat settings and builds the clients again; a refresh job it replaces is cancelled.
     */
    suspend fun initAndSubscribe(): Boolean {
        val previousJob = pubnubInitializationJob
        val initialised = try {
            initializePubnub(this, service.getChatSettings())
        } catch (e: Exception) {
            KusLog.kusLogError("Chat settings not loaded, Pubnub is not initialised", e)
            false
        }
        if (pubnubInitializationJob !== previousJob) previousJob?.cancel()
        return initialised
    }

    suspend fun registerDevice(deviceToken: String) = registerDeviceToken(this, deviceToken)

    /**
     * Deregisters the stored device token, if any, and forgets it once PubNub has removed it.
     */
    suspend fun deregisterDeviceForPushNotifications(): KusResult<Boolean> {
        val deviceToken = sharedPreferences.currentDeviceToken ?: return KusResult.Success(true)
        return deregisterDeviceForPushNotifications(this, deviceToken).also {
            if (it is KusResult.Success) sharedPreferences.currentDeviceToken = null
        }
    }

    fun reset() {
        pubnubInitializationJob?.cancel()
        pubnubInitializationJob = null
        if (::_pubnubConvo.isInitialized) _pubnubConvo.destroy()
        if (::_pubnubMeta.isInitialized) _pubnubMeta.destroy()
        isInitialised = false
        authRetries = 0
    }

    suspend fun Endpoint.await(): Any? = suspendCancellableCoroutine { cont ->
        async(PubnubAwaitListener(cont, this@KusPubnubService, this))
    }
}

/**
 * The auth answer, or null while the customer has no chat history (an empty body).
 */
internal suspend fun KusChatApi.postPubnubAuth(body: KusPubNubAuthBody): KusPubnubAuth? =
    pubnubAuth(body).run { if (isSuccessful) body() else throw HttpException(this) }

/*
 * Sets up the service's PubNub clients. It fetches auth tokens, starts a background loop that
 * re-runs initAndSubscribe on a fixed interval, and builds two clients from the shared keyset,
 * each with the token and a listener. If an org keyset exists, it also builds a push client from
 * it. It then subscribes. The outcome is stored in service.isInitialised and returned, and any
 * exception leaves it false.
 */
package com.dranebex.core.network.services

import com.dranebex.core.KusServiceLocator
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.network.api.KusPubNubAuthBody
import com.dranebex.core.utils.log.KusLog
import com.pubnub.api.PubNub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal suspend fun initializePubnub(
    service: KusPubnubService,
    chatSetting: KusChatSetting
): Boolean {
    try {
        // Tells the auth endpoint whether the org has PubNub keysets and whether outbound chat is enabled.
        val requestBody = KusPubNubAuthBody(
            !chatSetting.orgPubNubKeysets.isNullOrEmpty(),
            chatSetting.outboundChatEnabled ?: false
        )
        val auth =
            service.service.postPubnubAuth(requestBody) ?: run {
                service.isInitialised = false
                KusLog.kusLogDebug("No chat history -- Pubnub is not initialised")
                return service.isInitialised
            }
        // Because delay takes milliseconds, ttl is treated as milliseconds: a ttl of 3600000 gives
        // a 3150000 ms wait between re-initialisations.
        val interval: Double = auth.ttl - 450000.0

        // The job runs in its own new scope and repeats until it is cancelled; it is kept on the
        // service so it can be cancelled.
        service.pubnubInitializationJob = CoroutineScope(service.ioDispatcher).launch {
            while (isActive) {
                delay(interval.toLong())
                KusLog.kusLogDebug("Reinitializing PubNub")
                service.initAndSubscribe()
            }
        }

        // Initialize shared pubnub objects
        val primaryConfig = service.createPNConfiguration(chatSetting.sharedPubNubKeySet)

        // Both clients share one configuration and token but are separate instances, each with its
        // own listener.
        service._pubnubConvo = PubNub(primaryConfig).apply {
            setToken(auth.sharedKeyset.token)
            addListener(KusServiceLocator.providePubNubListener(service.context))
        }
        service._pubnubMeta = PubNub(primaryConfig).apply {
            setToken(auth.sharedKeyset.token)
            addListener(KusServiceLocator.providePubNubListener(service.context))
        }

        // Initialize notification org pubnub objects
        if (auth.orgKeysets.isNotEmpty()) {
            // Only the first org keyset is used. A null publish or subscribe key makes the !!
            // throw, and the catch then marks PubNub as not initialised.
            val orgKeyset = auth.orgKeysets.first()

            val pushConfig = service.createPNConfiguration(
                KusChatSetting.PubNubKeySet(
                    orgKeyset.publishKey!!,
                    orgKeyset.subscribeKey!!
                )
            )

            service._pushNotificationPubnub = PubNub(pushConfig).apply {
                setToken(orgKeyset.token)
            }
        }
        // The flag reflects the subscribe outcome, which runs only after all clients are built.
        service.isInitialised = service.subscribePubnub(chatSetting)
        KusLog.kusLogDebug("Pubnub ${if (service.isInitialised) "is" else "is not"} initialised")
    } catch (e: Exception) {
        service.isInitialised = false
        KusLog.kusLogError("Pubnub is not initialised -- ${e.localizedMessage}")
    }
    return service.isInitialised
}

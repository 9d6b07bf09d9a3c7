/*
 * Drives the core's PubNub service against the chat-server replacement. setUp starts the server,
 * creates a core, fetches a tracking token and clears the push registrations recorded on the
 * PubNub class, so each test starts with no registered devices. The tests check which keysets
 * initialization picks and how registering a device replaces an older token. They also check how
 * an access-denied status makes the await listener authenticate again and retry until maxRetries.
 * tearDown resets the service before stopping the server, so the next test's service starts from a
 * reset state.
 */
package com.dranebex.core.network.services

import chatserver.ChatServer
import com.dranebex.core.DranebexCore
import com.dranebex.core.exception.KusAuthorizationException
import com.dranebex.core.models.KusResult
import com.dranebex.initCore
import com.dranebex.openConversation
import com.dranebex.startChatServer
import com.pubnub.api.PubNub
import com.pubnub.api.PubNubException
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNStatus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KusPubnubServiceTest {
    private lateinit var server: ChatServer
    private lateinit var core: DranebexCore
    /**
     * This is a getter, so it reads core.pubnubService on each use instead of capturing it before
     * setUp assigns core.
     */
    private val service get() = core.pubnubService

    @Before
    fun setUp() = runBlocking {
        server = startChatServer()
        core = initCore()
        // The tracking token must exist first: openConversation reads it with !! and sends it as a
        // header.
        core.trackingTokenRepository.fetchAndSaveTrackingToken()
        // The registrations are read through the PubNub class, not one client, so they are cleared
        // here or they would carry over between tests.
        PubNub.pushRegistrations.clear()
    }

    @After
    fun tearDown() {
        service.reset()
        server.stop()
    }

    @Test
    fun initializesClientsWithTheAuthTokens() = runBlocking {
        val settings = core.chatApi.getChatSettings()
        // Before any conversation exists, initializePubnub returns false and starts no
        // initialization job.
        assertFalse("no chat history yet", initializePubnub(service, settings))
        assertNull(service.pubnubInitializationJob)

        server.openConversation(core)
        // Once a conversation exists, initialization succeeds, the convo client subscribes to
        // exactly one "convo-" channel, and the push client uses the org keyset's subscribe key.
        assertTrue(initializePubnub(service, settings))
        assertTrue(service.pubnubInitializationJob!!.isActive)
        assertTrue(service._pubnubConvo.subscribedChannels.single().startsWith("convo-"))
        assertEquals("sub-org", service._pushNotificationPubnub.configuration.subscribeKey)

        service.reset()
        // Without org keysets the meta client falls back to the shared keyset's subscribe key.
        assertTrue(initializePubnub(service, settings.copy(orgPubNubKeysets = null)))
        assertEquals("sub-shared", service._pubnubMeta.configuration.subscribeKey)
    }

    @Test
    fun registersTheDeviceAfterDeregisteringAnOlderToken() = runBlocking {
        server.openConversation(core)
        assertTrue(service.initAndSubscribe())
        service.sharedPreferences.currentDeviceToken = "old-device"
        // Registrations are keyed "subscribeKey/FCM/deviceToken" and map to channel sets; seeding
        // one for the old token lets the test see it removed.
        PubNub.pushRegistrations["sub-org/FCM/old-device"] = mutableSetOf("push-old")

        assertEquals(KusResult.Success(true), service.registerDevice("new-device"))
        // Only the new device's key remains, so registering removed the old token's entry and then
        // saved the new token.
        assertEquals(setOf("sub-org/FCM/new-device"), PubNub.pushRegistrations.keys)
        assertEquals("new-device", service.sharedPreferences.currentDeviceToken)

        assertEquals(KusResult.Success(true), service.deregisterDeviceForPushNotifications())
        assertTrue(PubNub.pushRegistrations.isEmpty())
        assertNull(service.sharedPreferences.currentDeviceToken)
    }

    @Test
    fun accessDeniedReauthenticatesAndRetriesUpToMaxRetriesThenFails() = runBlocking {
        server.openConversation(core)
        service.initAndSubscribe()
        val firstJob = service.pubnubInitializationJob
        val denied = PNStatus(true, PNStatusCategory.PNAccessDeniedCategory, PubNubException("denied"))
        val endpoint = service._pushNotificationPubnub.addPushNotificationsOnChannels(
            com.pubnub.api.enums.PNPushType.FCM, listOf("push-a"), "device")
        // The listener gets an access-denied status, authenticates again and reruns the endpoint,
        // whose channel list resumes the continuation; withTimeout keeps the test from hanging if
        // it is never resumed.
        val retried = withTimeout(5000) {
            suspendCancellableCoroutine { cont -> PubnubAwaitListener(cont, service, endpoint).invoke(null, denied) }
        }
        assertEquals("retried after the new auth", listOf("push-a"), retried)
        assertEquals(1, service.authRetries)
        // Authenticating again started a new initialization job, and the earlier job is no longer
        // active.
        assertFalse("the new auth replaces the refresh job", firstJob!!.isActive)

        // With the push client replaced by a new one built from the same configuration,
        // registering ends in an authorization error once authRetries reaches maxRetries, and no
        // device token is saved.
        service._pushNotificationPubnub = PubNub(service._pushNotificationPubnub.configuration)
        val result = withTimeout(5000) { service.registerDevice("device") }
        assertTrue((result as KusResult.Error).exception is KusAuthorizationException)
        assertEquals(service.maxRetries, service.authRetries)
        assertNull(service.sharedPreferences.currentDeviceToken)

        // A failing status of another category is not retried: the continuation fails with that
        // status's own exception.
        val failure = runCatching {
            suspendCancellableCoroutine<Any?> { cont ->
                PubnubAwaitListener(cont, service, endpoint)
                    .invoke(null, PNStatus(true, PNStatusCategory.PNAcknowledgmentCategory, PubNubException("timeout")))
            }
        }
        assertEquals("timeout", failure.exceptionOrNull()!!.message)
    }
}

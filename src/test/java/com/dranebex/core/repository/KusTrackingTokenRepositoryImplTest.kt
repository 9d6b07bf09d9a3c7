/*
 * Checks the tracking-token repository against the chat-server replacement: tokens restored from
 * shared preferences at start, refreshed from the server, merged with identified-customer data and
 * cleared. Each initCore call builds a new repository over the same preferences, which is how a
 * stored token is seen restored.
 */
package com.dranebex.core.repository

import chatserver.ChatServer
import com.dranebex.core.models.KusIdentifiedCustomer
import com.dranebex.core.models.KusTrackingToken
import com.dranebex.initCore
import com.dranebex.startChatServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KusTrackingTokenRepositoryImplTest {
    private lateinit var server: ChatServer

    @Before
    fun setUp() {
        server = startChatServer()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun restoresRefreshesUpdatesAndClears() = runBlocking {
        val core = initCore()
        val preferences = core.sharedPreferences
        preferences.trackingToken = "stored"
        preferences.tokenVerified = true
        // A stored token and verified flag are read back at init, and the restored token is marked
        // anonymous.
        assertEquals(KusTrackingToken(token = "stored", verified = true, anonymous = true), core.trackingTokenRepository.token)

        val repository = initCore().trackingTokenRepository
        val first = repository.fetchAndSaveTrackingToken()!!
        // Fetching replaces the stored token and writes the new one to preferences; a second fetch
        // keeps the trackingId but issues a different token.
        assertNotEquals("stored", first.token)
        assertEquals(first.token, preferences.trackingToken)
        val second = repository.fetchAndSaveTrackingToken()!!
        assertEquals(first.trackingId, second.trackingId)
        assertNotEquals(first.token, second.token)

        // A customer with a null token leaves the token as it was; one with a token replaces the
        // identity fields and email, keeps the id and sets tokenVerified.
        repository.updateTokenWithCustomer(KusIdentifiedCustomer("c1", "t1", null, true))
        assertEquals(second, repository.token)
        repository.updateTokenWithCustomer(KusIdentifiedCustomer("c1", "t1", "tok", true, "a@b.c"))
        assertEquals(KusTrackingToken(second.id, null, "c1", "t1", "tok", true, email = "a@b.c"), repository.token)
        assertEquals(true, preferences.tokenVerified)

        repository.clear()
        assertNull(repository.token)
        assertNull(preferences.trackingToken)
    }

    @Test
    fun refusedRefreshKeepsTheCurrentToken() = runBlocking {
        // With a wrong key the server refuses, so the fetch returns null, the saved token is kept
        // and no customer id is known.
        val repository = initCore(apiKey = "wrong-key").trackingTokenRepository
        repository.saveTrackingToken(KusTrackingToken(token = "kept"))
        assertNull(repository.fetchAndSaveTrackingToken())
        assertEquals("kept", repository.token!!.token)
        assertNull(repository.getCustomerId())
    }
}

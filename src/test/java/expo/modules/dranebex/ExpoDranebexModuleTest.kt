/*
 * Robolectric tests of the ExpoDranebex module, driven through its definition. Async functions go
 * through callAsync, then wait until the JsPromise settles before its value, rejection or text is
 * checked. Each test gets a fresh ChatServer from setUp, and tearDown stops it. Push registrations
 * are read from the PubNub stub's companion map, which outlives single tests, so setUp empties it.
 */
package expo.modules.dranebex

import chatserver.ChatServer
import com.dranebex.core.DranebexCore
import com.dranebex.destination
import com.dranebex.openConversation
import com.dranebex.startChatServer
import com.dranebex.startedChatActivity
import com.dranebex.ui.Dranebex
import com.dranebex.ui.R
import com.dranebex.waitUntil
import com.obvitix.MainApplication
import com.pubnub.api.PubNub
import expo.modules.kotlin.modules.JsPromise
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExpoDranebexModuleTest {
    private lateinit var server: ChatServer
    /**
     * JUnit builds a new test instance for each test, so each test also gets a new module
     * definition.
     */
    private val module = ExpoDranebexModule().definition()

    /**
     * Only returns once the promise has settled, so value and rejection are final when read.
     */
    private fun call(function: String, vararg args: Any?): JsPromise =
        module.callAsync(function, *args).also { promise -> waitUntil { promise.isSettled } }

    @Before
    fun setUp() {
        server = startChatServer()
        PubNub.pushRegistrations.clear()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun appStartFillsTheApplicationSingleton() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        assertSame(RuntimeEnvironment.getApplication(), ApplicationSingleton.getApplicationInstance())
    }

    @Test
    fun initRegistersTheDeviceAndResolves() {
        assertEquals("ExpoDranebex", module.name)
        assertEquals("Dranebex Initialized", call("init", "demo-api-key", "obvitix").value)
        // The chat server's pubnub/tokens/auth answers 204 with no tokens until the customer has a
        // conversation. Without a PubNub token the stub's endpoints refuse, so push registration
        // is only awaited after server.openConversation.
        server.openConversation(DranebexCore.getInstance())
        assertEquals("Dranebex Initialized", call("init", "demo-api-key", "obvitix").value)
        waitUntil { PubNub.pushRegistrations.isNotEmpty() }

        // A key that differs from the server's apiKey gets 401, and init rejects with this
        // message.
        assertEquals("Dranebex failed to initialize", call("init", "wrong-key", "obvitix").rejection)
    }

    @Test
    fun loginAndLogoutResolveAndRejectOnErrors() {
        call("init", "demo-api-key", "obvitix")
        server.openConversation(DranebexCore.getInstance())
        val login = call("login", "ana@example.com")
        // The promise's text is the failure message, so a rejection shows what came back.
        assertTrue(login.toString(), login.isSettled && login.rejection == null)
        waitUntil { PubNub.pushRegistrations.isNotEmpty() }

        val logout = call("logout")
        // Logout resolves with null, removes every push registration and clears the stored
        // tracking token.
        assertEquals("resolved: null", logout.toString())
        assertTrue(PubNub.pushRegistrations.isEmpty())
        assertNull(DranebexCore.getInstance().sharedPreferences.trackingToken)

        server.stop()
        // With the server stopped, login has to reject.
        assertTrue(call("login", "ana@example.com").rejection != null)
        // Clears Dranebex's static field "current" through reflection to bring back the
        // not-initialised state. A rename of that field makes this throw NoSuchFieldException.
        Dranebex::class.java.getDeclaredField("current").apply { isAccessible = true }.set(null, null)
        assertEquals("rejected: Dranebex.init was not called", call("logout").toString())
    }

    @Test
    fun openFunctionsReachTheirScreens() {
        call("init", "demo-api-key", "obvitix")
        // The open functions are called synchronously through call, not callAsync.
        module.call("openHelpCenter")
        assertEquals(R.id.kusKbRootCategoryFragment, startedChatActivity().destination)
        module.call("openChat")
        assertEquals(R.id.kusChatHistoryFragment, startedChatActivity().destination)
        module.call("openNewChat")
        val chat = startedChatActivity()
        // The new-chat screen is only reached after the activity has started, so it is awaited.
        waitUntil { chat.destination == R.id.kusChatFragment }
        module.call("closeChat")
        // After closeChat nothing is left in Robolectric's queue of started activities.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}

/*
 * Runs the chat screens end to end against the chat-server replacement. setUp starts the server
 * and initializes the SDK as an app would. Each test then either drives the chat view model
 * directly or opens KusChatActivity through the SDK and clicks through it. Server answers resume
 * on the main looper, so waitUntil idles it between checks. The tests cover starting a
 * conversation with an initial message, sending and ending a chat, and the end-chat sheet when
 * ending fails.
 */
package com.dranebex.ui.ui.chat

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import chatserver.ChatServer
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.KusInitialMessage
import com.dranebex.core.models.KusPreferredView
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusUser
import com.dranebex.destination
import com.dranebex.initDranebex
import com.dranebex.navHost
import com.dranebex.startChatServer
import com.dranebex.startedChatActivity
import com.dranebex.ui.Dranebex
import com.dranebex.ui.KusUiServiceLocator
import com.dranebex.ui.R
import com.dranebex.ui.repository.KusUiChatMessageRepository
import com.dranebex.ui.repository.KusUiKbRepository
import com.dranebex.ui.ui.chat.end.KusEndChatBottomSheet
import com.dranebex.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KusChatScreensTest {
    private lateinit var server: ChatServer
    /**
     * This is a getter, so it reads the provider from the instance that initDranebex set up
     * instead of one captured when the class is built.
     */
    private val chatProvider get() = DranebexCore.getInstance().kusChatProvider()

    @Before
    fun setUp() {
        server = startChatServer()
        assertEquals(KusResult.Success(true), initDranebex())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun factoryViewModelStartsAConversationAndTellsWhenAnAgentJoins() {
        val core = DranebexCore.getInstance()
        // The factory gets a null conversation id and an initial message, and the view model it
        // creates starts a new conversation with that message.
        val viewModel = KusChatViewModelFactory(
            null, KusInitialMessage("Hello"), chatProvider, KusUiChatMessageRepository(chatProvider),
            KusUiKbRepository(core.kusKbProvider()), KusUiServiceLocator.provideNetworkLiveData(RuntimeEnvironment.getApplication())
        ).create(KusChatViewModel::class.java)
        val usersSeen = mutableListOf<Boolean>()
        // observeForever is used because there is no lifecycle owner; each value is recorded to
        // check that hasUsers goes from false to true.
        viewModel.hasUsers.observeForever { usersSeen += it }
        // Loading counts as done once the conversation holds two messages, the first being the
        // initial text.
        waitUntil { viewModel.conversation.value?.dataOrNull?.messages?.size == 2 }
        assertEquals(listOf(false, true), usersSeen.distinct())
        assertEquals("Hello", viewModel.conversation.value!!.dataOrNull!!.messages[0].body)

        // The function is true only for a successful conversation with at least one user; null, an
        // error or an empty user list give false.
        val users = UsersNotEmptyFunction()
        assertFalse(users.apply(null))
        assertFalse(users.apply(KusResult.Error(Exception("offline"))))
        assertFalse(users.apply(KusResult.Success(KusConversation("c", users = emptyList()))))
        assertTrue(users.apply(KusResult.Success(KusConversation("c", users = listOf(KusUser("u"))))))
    }

    @Test
    fun opensHistoryThenANewConversationSendsAndEndsIt() {
        Dranebex.instance.open(KusPreferredView.CHAT_HISTORY)
        // Opening the history starts the activity directly on the history fragment.
        assertEquals(R.id.kusChatHistoryFragment, startedChatActivity().destination)

        // This starts another activity, which reaches the chat fragment later, so the test waits
        // for it.
        Dranebex.instance.startNewConversation()
        val activity = startedChatActivity()
        waitUntil { activity.destination == R.id.kusChatFragment }
        val chat = activity.navHost.childFragmentManager.primaryNavigationFragment as KusChatFragment
        // The conversation id must be set before typing, or the send has no conversation to go to.
        waitUntil { chat.viewModel.conversationId.isNotEmpty() }

        activity.findViewById<EditText>(R.id.kus_input).setText("Where is my order?")
        activity.findViewById<Button>(R.id.kus_send).performClick()
        val messages = activity.findViewById<RecyclerView>(R.id.kus_messages)
        // The test waits until the message list holds two items after sending.
        waitUntil { messages.adapter!!.itemCount == 2 }

        activity.findViewById<Button>(R.id.kus_end_chat).performClick()
        waitUntil { activity.destination == R.id.kusEndChatBottomSheet }
        // The sheet is found among the nav host's child fragments, and exactly one must exist.
        val sheet = activity.navHost.childFragmentManager.fragments.filterIsInstance<KusEndChatBottomSheet>().single()
        sheet.binding.endChat.performClick()
        waitUntil { activity.destination == R.id.kusChatFragment }
        // Confirming returns to the chat, and the server then reports the conversation as ended.
        assertTrue(runBlocking { chatProvider.getConversation(chat.viewModel.conversationId) }.dataOrNull!!.ended)
    }

    @Test
    fun failedEndKeepsTheSheetOpenWithItsButton() {
        Dranebex.instance.open(KusPreferredView.CHAT_HISTORY)
        val activity = startedChatActivity()
        // The test goes directly to a chat with no id and then to the end sheet for an unknown
        // conversation, so the end request fails.
        activity.navHost.navController.navigate(com.dranebex.ui.ui.chathistory.KusChatHistoryFragmentDirections.showConversation(null))
        activity.navHost.navController.navigate(KusChatFragmentDirections.showEndChatBottomSheet("no-such-conversation"))
        waitUntil { activity.navHost.childFragmentManager.fragments.any { it is KusEndChatBottomSheet } }
        val sheet = activity.navHost.childFragmentManager.fragments.filterIsInstance<KusEndChatBottomSheet>().single()
        // Clearing the button text first lets the wait notice when the sheet sets "End chat" again
        // after the failure.
        sheet.binding.endChat.text = ""
        sheet.binding.endChat.performClick()
        waitUntil { sheet.binding.endChat.text.toString() == "End chat" }
        // Letting two more seconds pass checks that the sheet neither closes nor changes later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("End chat", sheet.binding.endChat.text.toString())
        assertEquals(R.id.kusEndChatBottomSheet, activity.destination)
        // After the failure the spinner is hidden again.
        assertEquals(android.view.View.GONE, sheet.binding.loadingSpinner.visibility)
    }
}

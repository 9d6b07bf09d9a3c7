/*
 * Checks the chat screens' navigation argument and direction classes: Bundle round trips, defaults
 * for absent arguments and errors for missing or null required ones. It also checks the action ids
 * and argument keys each direction carries.
 */
package com.dranebex.ui.ui.chat

import android.os.Bundle
import com.dranebex.core.models.KusInitialMessage
import com.dranebex.core.models.chat.KusMLLChild
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.ui.R
import com.dranebex.ui.ui.chathistory.KusChatHistoryFragmentArgs
import com.dranebex.ui.ui.chathistory.KusChatHistoryFragmentDirections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KusChatNavigationTest {
    @Test
    fun historyArgsRoundTripWithDefaultsAndErrors() {
        val args = KusChatHistoryFragmentArgs("c7", KusInitialMessage("Hi"))
        // toBundle followed by fromBundle must give an equal object.
        assertEquals(args, KusChatHistoryFragmentArgs.fromBundle(args.toBundle()))

        val onlyMessage = Bundle().apply { putSerializable("openNewConversationWithDefaultMessage", null) }
        // With only the message key present, even holding null, the id defaults to "-1" and the
        // message stays null.
        assertEquals(KusChatHistoryFragmentArgs("-1", null), KusChatHistoryFragmentArgs.fromBundle(onlyMessage))

        // The message key is required, so an empty bundle throws; an explicit null conversation id
        // is rejected too, though an absent one gets the default.
        assertThrows(IllegalArgumentException::class.java) { KusChatHistoryFragmentArgs.fromBundle(Bundle()) }
        val nullId = Bundle(onlyMessage).apply { putString("openConversationWithId", null) }
        assertThrows(IllegalArgumentException::class.java) { KusChatHistoryFragmentArgs.fromBundle(nullId) }
    }

    @Test
    fun chatDirectionsCarryTheirArguments() {
        val end = KusChatFragmentDirections.showEndChatBottomSheet("c1")
        assertEquals(R.id.showEndChatBottomSheet, end.actionId)
        assertEquals("c1", end.arguments.getString("conversationId"))

        val newConversation = KusChatFragmentDirections.actionOpenNewConversation().arguments
        // The new-conversation direction defaults conversationId to "1" and puts a defaultMessage
        // key even without a value.
        assertEquals("1", newConversation.getString("conversationId"))
        assertTrue(newConversation.containsKey("defaultMessage"))

        val image = KusChatFragmentDirections.actionShowLargeImageviewer("c1", "https://x/y.png").arguments
        assertEquals("https://x/y.png", image.getString("current_image_url"))

        val csat = KusSatisfaction("s1", "c1")
        assertEquals(csat, KusChatFragmentDirections.showCsatResponseBottomSheet(csat).arguments.getSerializable("csat"))

        val article = KusChatFragmentDirections.showKbDeflectArticle().arguments
        // The article direction defaults articleId to "1" and stores knowledgeBaseId as a key
        // holding null.
        assertEquals("1", article.getString("articleId"))
        assertTrue(article.containsKey("knowledgeBaseId"))
        assertNull(article.getString("knowledgeBaseId"))

        val child = KusMLLChild("m1", "Billing")
        assertEquals(child, KusChatFragmentDirections.showMLLBottomSheet(child).arguments.getSerializable("mll_child"))
        assertEquals(R.id.showCsatconfirmation, KusChatFragmentDirections.showCsatconfirmation().actionId)
    }

    @Test
    fun historyDirectionsDifferOnlyInTheAction() {
        val open = KusChatHistoryFragmentDirections.actionOpenConversation("c2", KusInitialMessage("Hey"))
        val show = KusChatHistoryFragmentDirections.showConversation("c2", KusInitialMessage("Hey"))
        // Both directions carry the same arguments; only the action id tells them apart.
        assertEquals(R.id.action_open_conversation, open.actionId)
        assertEquals(R.id.show_conversation, show.actionId)
        assertEquals(KusInitialMessage("Hey"), show.arguments.getSerializable("defaultMessage"))
        assertEquals(open.arguments.getString("conversationId"), show.arguments.getString("conversationId"))
        // A null conversation id is passed through as null instead of being replaced by a default.
        assertNull(KusChatHistoryFragmentDirections.showConversation(null).arguments.getString("conversationId"))
    }
}

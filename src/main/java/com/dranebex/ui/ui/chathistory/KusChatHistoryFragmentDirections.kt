/*
 * Builds the two navigation actions that lead away from the chat history screen, each pairing an
 * action id with a bundle that holds a conversation id and an optional default message. The
 * constructor and both action classes are private, so callers reach them only through the
 * companion factories, which return plain NavDirections. The two classes differ only in their
 * action id and toString text, while their argument keys and serialization are identical, so any
 * change to one bundle layout should be made in both.
 */
package com.dranebex.ui.ui.chathistory

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dranebex.core.models.KusInitialMessage
import com.dranebex.ui.R
import java.io.Serializable

class KusChatHistoryFragmentDirections private constructor() {
    private data class ActionOpenConversation(
        val conversationId: String? = "1",
        val defaultMessage: KusInitialMessage? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_open_conversation

        /**
         * The id is written even when it is null. The message is stored as a Parcelable if the
         * class implements that interface, otherwise as a Serializable, and if it implements
         * neither, the key is left out without any error, unlike the args class.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("conversationId", this.conversationId)
            if (Parcelable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
                result.putParcelable("defaultMessage", this.defaultMessage as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
                result.putSerializable("defaultMessage", this.defaultMessage as Serializable?)
            }
            return result
        }

        override fun toString(): String {
            return "ActionOpenConversation(conversationId=$conversationId, defaultMessage=$defaultMessage)"
        }
    }

    private data class ShowConversation(
        val conversationId: String? = "1",
        val defaultMessage: KusInitialMessage? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.show_conversation

        /**
         * Uses the same layout as ActionOpenConversation, with keys "conversationId" and
         * "defaultMessage", so one destination can read the arguments from either action.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("conversationId", this.conversationId)
            if (Parcelable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
                result.putParcelable("defaultMessage", this.defaultMessage as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
                result.putSerializable("defaultMessage", this.defaultMessage as Serializable?)
            }
            return result
        }

        override fun toString(): String {
            return "ShowConversation(conversationId=$conversationId, defaultMessage=$defaultMessage)"
        }
    }

    companion object {
        /**
         * Both parameters have defaults, so actionOpenConversation() gives conversationId "1" and
         * no message.
         */
        fun actionOpenConversation(
            conversationId: String? = "1",
            defaultMessage: KusInitialMessage? = null
        ): NavDirections = ActionOpenConversation(conversationId, defaultMessage)

        /**
         * For example, showConversation("42") keeps the null message default and bundles
         * conversationId "42".
         */
        fun showConversation(
            conversationId: String? = "1",
            defaultMessage: KusInitialMessage? = null
        ): NavDirections = ShowConversation(conversationId, defaultMessage)
    }
}

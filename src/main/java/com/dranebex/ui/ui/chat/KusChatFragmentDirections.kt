/*
 * Builds the NavDirections for each navigation action that leaves the chat screen. Each companion
 * function wraps its arguments in a private data class. That class's getActionId names the
 * navigation action, and its getArguments packs the fields into a Bundle under fixed string keys,
 * which the destination must read back under the same keys. Parcelable or Serializable handling is
 * chosen at runtime by checking the argument's class. Being data classes, two directions with
 * equal arguments compare equal.
 */
package com.dranebex.ui.ui.chat

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dranebex.core.models.KusInitialMessage
import com.dranebex.core.models.chat.KusMLLChild
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.ui.R
import java.io.Serializable

class KusChatFragmentDirections private constructor() {
    companion object {
        fun showEndChatBottomSheet(conversationId: String):
                NavDirections = ShowEndChatBottomSheet(conversationId)

        fun actionShowLargeImageviewer(conversationId: String, currentImageUrl: String):
                NavDirections = ActionShowLargeImageviewer(conversationId, currentImageUrl)

        /**
         * With no arguments, the conversation id defaults to "1" and no initial message is sent.
         */
        fun actionOpenNewConversation(
            conversationId: String? = "1",
            defaultMessage: KusInitialMessage? = null
        ):
                NavDirections = ActionOpenNewConversation(conversationId, defaultMessage)

        fun showCsatResponseBottomSheet(csat: KusSatisfaction):
                NavDirections = ShowCsatResponseBottomSheet(csat)

        /**
         * The article id defaults to "1"; the knowledge base id is optional and stays null unless
         * given.
         */
        fun showKbDeflectArticle(articleId: String = "1", knowledgeBaseId: String? = null):
                NavDirections = ShowKbDeflectArticle(articleId, knowledgeBaseId)

        fun showMLLBottomSheet(mllChild: KusMLLChild): NavDirections =
            ShowMLLBottomSheet(mllChild)

        /**
         * This action carries no arguments, so an empty ActionOnlyNavDirections is enough and no
         * private class is needed.
         */
        fun showCsatconfirmation(): NavDirections =
            ActionOnlyNavDirections(R.id.showCsatconfirmation)
    }

    /**
     * Carries only the conversation id, stored under the key "conversationId".
     */
    private data class ShowEndChatBottomSheet(val conversationId: String) : NavDirections {
        override fun getActionId(): Int = R.id.showEndChatBottomSheet

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("conversationId", this.conversationId)
            return result
        }
    }

    private data class ActionShowLargeImageviewer(
        val conversationId: String,
        val currentImageUrl: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_show_large_imageviewer

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("conversationId", this.conversationId)
            // This key is snake_case, unlike "conversationId", so the receiving screen must read
            // exactly "current_image_url".
            result.putString("current_image_url", this.currentImageUrl)
            return result
        }
    }

    private data class ActionOpenNewConversation(
        val conversationId: String? = "1",
        val defaultMessage: KusInitialMessage? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_open_new_conversation

        override fun getArguments(): Bundle {
            val result = Bundle()
            // A null conversation id is still written, so the key exists in the Bundle with a null
            // value.
            result.putString("conversationId", this.conversationId)
            // Parcelable is checked before Serializable, so a type implementing both is stored as
            // Parcelable. If KusInitialMessage is neither, the message is silently left out, while
            // the csat and MLL directions throw in that case. A null message passes through the
            // nullable casts and is stored as null.
            if (Parcelable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
                result.putParcelable("defaultMessage", this.defaultMessage as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
                result.putSerializable("defaultMessage", this.defaultMessage as Serializable?)
            }
            return result
        }
    }

    private data class ShowCsatResponseBottomSheet(val csat: KusSatisfaction) : NavDirections {
        override fun getActionId(): Int = R.id.showCsatResponseBottomSheet

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The check is on the declared class, not the instance, so every call takes the same
            // branch.
            if (Parcelable::class.java.isAssignableFrom(KusSatisfaction::class.java)) {
                result.putParcelable("csat", this.csat as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(KusSatisfaction::class.java)) {
                result.putSerializable("csat", this.csat as Serializable)
            } else {
                // Reached only when KusSatisfaction implements neither interface, so building the
                // Bundle fails instead of dropping the argument.
                throw UnsupportedOperationException(
                    KusSatisfaction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }
    }

    private data class ShowKbDeflectArticle(
        val articleId: String = "1",
        val knowledgeBaseId: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.showKbDeflectArticle

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("articleId", this.articleId)
            // When knowledgeBaseId is null, the key is still written with a null value.
            result.putString("knowledgeBaseId", this.knowledgeBaseId)
            return result
        }
    }

    private data class ShowMLLBottomSheet(val mllChild: KusMLLChild) : NavDirections {
        override fun getActionId(): Int = R.id.showMLLBottomSheet

        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(KusMLLChild::class.java)) {
                // The key "mll_child" must match what the bottom sheet reads.
                result.putParcelable("mll_child", this.mllChild as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(KusMLLChild::class.java)) {
                result.putSerializable("mll_child", this.mllChild as Serializable)
            } else {
                throw UnsupportedOperationException(
                    KusMLLChild::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }
    }
}

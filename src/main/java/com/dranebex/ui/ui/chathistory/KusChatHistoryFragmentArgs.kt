/*
 * Carries the two navigation arguments of the chat history screen and converts them to and from an
 * Android Bundle under fixed string keys. toBundle writes the conversation id as a string and the
 * initial message as a Parcelable or a Serializable, depending on which interface
 * KusInitialMessage implements. fromBundle reads the same keys back, so the key names must stay
 * identical in both methods. The id falls back to "-1" when its key is absent, while the message
 * key must be present even if its value is null.
 */
package com.dranebex.ui.ui.chathistory

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dranebex.core.models.KusInitialMessage
import java.io.Serializable

data class KusChatHistoryFragmentArgs(
    val openConversationWithId: String = "-1",
    val openNewConversationWithDefaultMessage: KusInitialMessage?
) : NavArgs {
    /**
     * Both keys are always written, even when the message is null, so a bundle built here always
     * passes the presence check in fromBundle.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("openConversationWithId", this.openConversationWithId)
        // The check is made on the class rather than on the value, so a null message still takes
        // the branch that matches the type, and Parcelable wins when both interfaces apply.
        if (Parcelable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
            result.putParcelable(
                "openNewConversationWithDefaultMessage",
                this.openNewConversationWithDefaultMessage as Parcelable?
            )
        } else if (Serializable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
            result.putSerializable(
                "openNewConversationWithDefaultMessage",
                this.openNewConversationWithDefaultMessage as Serializable?
            )
        } else {
            // Reached only when KusInitialMessage implements neither interface, and it is thrown
            // whether or not the message is null.
            throw UnsupportedOperationException(
                KusInitialMessage::class.java.name + " must implement " +
                        "Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    override fun toString(): String {
        return "KusChatHistoryFragmentArgs(openConversationWithId=$openConversationWithId, openNewConversationWithDefaultMessage=$openNewConversationWithDefaultMessage)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KusChatHistoryFragmentArgs {
            // The class loader is set before any read so the stored message can be rebuilt with
            // this class's loader.
            bundle.classLoader = KusChatHistoryFragmentArgs::class.java.classLoader
            // An absent key gives "-1", but a present key holding null is rejected rather than
            // replaced by the default.
            val openConversationWithId: String = if (bundle.containsKey("openConversationWithId")) {
                bundle.getString("openConversationWithId")
                    ?: throw IllegalArgumentException("Argument \"openConversationWithId\" is marked as non-null but was passed a null value.")
            } else {
                "-1"
            }
            // Only the key's presence is checked, so a stored null passes here and yields a null
            // message.
            require(bundle.containsKey("openNewConversationWithDefaultMessage")) { "Required argument \"openNewConversationWithDefaultMessage\" is missing and does not have an android:defaultValue" }
            if (!Parcelable::class.java.isAssignableFrom(KusInitialMessage::class.java) &&
                !Serializable::class.java.isAssignableFrom(
                    KusInitialMessage::class.java
                )
            ) {
                throw UnsupportedOperationException(
                    KusInitialMessage::class.java.name + " must implement " +
                            "Parcelable or Serializable or must be an Enum."
                )
            }
            // The untyped lookup returns whichever Parcelable or Serializable form toBundle
            // stored, and the cast restores the message type.
            val openNewConversationWithDefaultMessage =
                bundle["openNewConversationWithDefaultMessage"] as KusInitialMessage?
            return KusChatHistoryFragmentArgs(
                openConversationWithId,
                openNewConversationWithDefaultMessage
            )
        }
    }
}

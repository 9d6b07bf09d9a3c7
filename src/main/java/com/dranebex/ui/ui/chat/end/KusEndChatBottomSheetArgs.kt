/*
 * Carries the end-chat bottom sheet's conversation id to and from a Bundle under the key
 * "conversationId".
 */
package com.dranebex.ui.ui.chat.end

import android.os.Bundle
import androidx.navigation.NavArgs

data class KusEndChatBottomSheetArgs(val conversationId: String) : NavArgs {
    fun toBundle() = Bundle().apply { putString("conversationId", conversationId) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KusEndChatBottomSheetArgs {
            // An absent key fails here and a key holding null fails below; both throw
            // IllegalArgumentException.
            require(bundle.containsKey("conversationId")) { "Required argument \"conversationId\" is missing" }
            return KusEndChatBottomSheetArgs(
                bundle.getString("conversationId")
                    ?: throw IllegalArgumentException("Argument \"conversationId\" is marked as non-null but was passed a null value.")
            )
        }
    }
}

/*
 * Adapts a KusResult into a Boolean through androidx's Function interface, so it can serve as a
 * mapping step on observed results.
 */
package com.dranebex.ui.ui.chat

import androidx.arch.core.util.Function
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusUser

/**
 * Check whether the current conversation has any [KusUser].
 */
class UsersNotEmptyFunction : Function<KusResult<*>?, Boolean> {
    override fun apply(input: KusResult<*>?): Boolean {
        // Null input and any non-Success result both return false.
        if (input is KusResult.Success<*>) {
            // Success data is cast directly to KusConversation, so any other payload type throws
            // ClassCastException here.
            val conversation = input.data as KusConversation
            val users = conversation.users

            // A null users list and an empty one both give false.
            if (users != null && users.isNotEmpty()) {
                return true
            }
        }
        return false
    }
}

/*
 * Holds one conversation's state for the chat screen: on creation it loads the given conversation
 * or, with an empty id, starts one, stores its id and sends the default message's text. The
 * conversation LiveData is the repository's own, and hasUsers is mapped from it.
 */
package com.dranebex.ui.ui.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.dranebex.core.models.KusInitialMessage
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.ui.repository.KusUiChatMessageRepository
import com.dranebex.ui.repository.KusUiKbRepository
import com.dranebex.ui.utils.KusNetworkMonitor
import kotlinx.coroutines.launch

/**
 * One conversation: an empty id starts a new one (with the default message, if any).
 */
class KusChatViewModel(
    conversationId: String,
    defaultMessage: KusInitialMessage?,
    chatProvider: KusChatProvider,
    private val chatMessageRepository: KusUiChatMessageRepository,
    kbRepository: KusUiKbRepository,
    networkMonitor: KusNetworkMonitor
) : ViewModel() {
    /**
     * Empty until a conversation is loaded by id or started; sendMessage refuses text while it is
     * empty.
     */
    var conversationId = conversationId
        private set

    val conversation: LiveData<KusResult<KusConversation>> = chatMessageRepository.conversation

    /**
     * Whether an agent has joined, which the screen's header shows.
     */
    val hasUsers: LiveData<Boolean> = conversation.map(UsersNotEmptyFunction()::apply)

    init {
        viewModelScope.launch {
            // Qualified because the constructor parameter of the same name would be read instead
            // inside init.
            if (this@KusChatViewModel.conversationId.isNotEmpty()) {
                return@launch chatMessageRepository.load(this@KusChatViewModel.conversationId)
            }
            // If starting yields no data the id stays empty, so no default message is sent and
            // later sends are dropped.
            val id = chatMessageRepository.start().dataOrNull?.id ?: return@launch
            this@KusChatViewModel.conversationId = id
            defaultMessage?.text?.let { chatMessageRepository.send(id, it) }
        }
    }

    fun sendMessage(text: String) {
        if (text.isBlank() || conversationId.isEmpty()) return
        viewModelScope.launch { chatMessageRepository.send(conversationId, text) }
    }
}

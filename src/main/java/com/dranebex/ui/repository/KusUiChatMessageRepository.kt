package com.dranebex.ui.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.providers.KusChatProvider

/**
 * The open conversation and its messages, as the chat screen shows them.
 */
class KusUiChatMessageRepository(private val chatProvider: KusChatProvider) {
    private val _conversation = MutableLiveData<KusResult<KusConversation>>(KusResult.Loading)
    val conversation: LiveData<KusResult<KusConversation>> = _conversation

    suspend fun start(): KusResult<KusConversation> =
        chatProvider.startConversation().also { _conversation.postValue(it) }

    suspend fun load(conversationId: String) {
        _conversation.postValue(chatProvider.getConversation(conversationId))
    }

    /**
     * A message that is not sent leaves the shown conversation as it was.
     */
    suspend fun send(conversationId: String, text: String): KusResult<KusConversation> =
        chatProvider.sendMessage(conversationId, text).also {
            if (it is KusResult.Success) _conversation.postValue(it)
        }
}

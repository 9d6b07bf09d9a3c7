/*
 * Supplies KusChatViewModel instances built from the conversation id, optional initial message,
 * chat provider, repositories and network monitor passed to its constructor.
 */
package com.dranebex.ui.ui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dranebex.core.models.KusInitialMessage
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.ui.repository.KusUiChatMessageRepository
import com.dranebex.ui.repository.KusUiKbRepository
import com.dranebex.ui.utils.KusNetworkMonitor

class KusChatViewModelFactory(
    private val conversationId: String?,
    private val defaultMessage: KusInitialMessage?,
    private val chatProvider: KusChatProvider,
    private val chatMessageRepository: KusUiChatMessageRepository,
    private val kbRepository: KusUiKbRepository,
    private val networkMonitor: KusNetworkMonitor
) :
    ViewModelProvider.NewInstanceFactory() {

    /**
     * The requested modelClass is never inspected. Every call returns a new KusChatViewModel cast
     * to T.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // A null conversation id becomes an empty string, because the view model takes a non-null
        // id.
        return KusChatViewModel(
            conversationId = conversationId ?: "",
            defaultMessage = defaultMessage,
            chatProvider = chatProvider,
            chatMessageRepository = chatMessageRepository,
            kbRepository = kbRepository,
            networkMonitor = networkMonitor
        ) as T
    }
}

/*
 * Ends a conversation through the chat provider and publishes the outcome as chatEndedEvent, where
 * Success(true) means the chat has ended.
 */
package com.dranebex.ui.ui.chat.end

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranebex.core.models.KusResult
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.utils.log.KusLog
import kotlinx.coroutines.launch

class KusEndChatViewModel(
    private val conversationId: String,
    private val chatProvider: KusChatProvider
) : ViewModel() {

    private val _chatEndedEvent = MutableLiveData<KusResult<Boolean>>()
    val chatEndedEvent: LiveData<KusResult<Boolean>> = _chatEndedEvent

    init {
        // Starts at Success(false), so the first observer sees a settled, not-ended state.
        _chatEndedEvent.postValue(KusResult.Success(false))
    }

    fun endChat() {
        viewModelScope.launch {
            // postValue hands values to the main thread later, so if values are posted in quick
            // succession, an observer may receive only the last one.
            _chatEndedEvent.postValue(KusResult.Loading)
            val result = chatProvider.endConversation(conversationId)
            when (result) {
                is KusResult.Success ->
                    _chatEndedEvent.postValue(KusResult.Success(true))

                is KusResult.Error -> {
                    KusLog.kusLogDebug("Error ending chat ${result.exception.localizedMessage}")
                    // Failures are logged and reported as Success(false), so the view treats them
                    // as not ended and the sheet stays open.
                    _chatEndedEvent.postValue(KusResult.Success(false))
                }
            }
        }
    }
}

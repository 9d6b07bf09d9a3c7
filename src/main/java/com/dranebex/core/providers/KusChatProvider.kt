package com.dranebex.core.providers

import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusIdentifiedCustomer
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.network.api.KusChatApi
import com.dranebex.core.repository.KusTrackingTokenRepository
import kotlin.coroutines.cancellation.CancellationException

/**
 * The chat calls of the SDK: settings, the customer's identity and conversations.
 */
class KusChatProvider internal constructor(
    private val chatApi: KusChatApi,
    private val trackingTokenRepository: KusTrackingTokenRepository
) {
    suspend fun getChatSettings(): KusResult<KusChatSetting> = kusCall { chatApi.getChatSettings() }

    /**
     * Identifies the customer by email; the tracking token then belongs to that customer.
     */
    suspend fun identify(email: String): KusResult<KusIdentifiedCustomer> = kusCall {
        chatApi.identify(mapOf("email" to email)).also { trackingTokenRepository.updateTokenWithCustomer(it) }
    }

    suspend fun getConversations(): KusResult<List<KusConversation>> = kusCall { chatApi.getConversations() }

    suspend fun getConversation(id: String): KusResult<KusConversation> = kusCall { chatApi.getConversation(id) }

    suspend fun startConversation(): KusResult<KusConversation> = kusCall { chatApi.startConversation(emptyMap()) }

    suspend fun sendMessage(conversationId: String, text: String): KusResult<KusConversation> =
        kusCall { chatApi.sendMessage(conversationId, mapOf("body" to text)) }

    suspend fun endConversation(conversationId: String): KusResult<KusConversation> =
        kusCall { chatApi.endConversation(conversationId) }
}

/**
 * Runs a chat service call: its answer as Success, a failure as Error.
 */
internal suspend fun <T> kusCall(call: suspend () -> T): KusResult<T> = try {
    KusResult.Success(call())
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    KusResult.Error(e)
}

package com.dranebex.core.models.chat

data class KusConversation(
    val id: String,
    val ended: Boolean = false,
    val users: List<KusUser>? = null,
    val messages: List<KusChatMessage> = emptyList()
)

data class KusUser(val id: String, val displayName: String? = null)

/**
 * direction is "in" for the customer's messages and "out" for the agent's.
 */
data class KusChatMessage(val id: String, val body: String? = null, val direction: String = "in")

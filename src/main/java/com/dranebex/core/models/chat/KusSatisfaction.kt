package com.dranebex.core.models.chat

import java.io.Serializable

/**
 * A conversation's satisfaction (CSAT) form and its answers.
 */
data class KusSatisfaction(
    val id: String,
    val conversationId: String,
    val answers: List<KusCsatAnswer> = emptyList()
) : Serializable

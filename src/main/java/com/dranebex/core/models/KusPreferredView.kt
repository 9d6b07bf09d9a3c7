package com.dranebex.core.models

/**
 * The screen the chat SDK opens at.
 */
enum class KusPreferredView { CHAT_HISTORY, KNOWLEDGE_BASE_HOME }

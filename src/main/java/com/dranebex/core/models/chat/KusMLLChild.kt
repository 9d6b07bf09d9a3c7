package com.dranebex.core.models.chat

import java.io.Serializable

/**
 * One choice of a multi-level list message.
 */
data class KusMLLChild(val id: String, val displayName: String) : Serializable

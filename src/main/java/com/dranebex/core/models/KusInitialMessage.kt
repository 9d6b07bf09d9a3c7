package com.dranebex.core.models

import java.io.Serializable

/**
 * The message a new conversation starts with; null text opens it empty.
 */
data class KusInitialMessage(val text: String? = null) : Serializable

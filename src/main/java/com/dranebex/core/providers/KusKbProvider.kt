/*
 * Wraps the knowledge base endpoints in kusCall, so each call answers Success or Error instead of
 * throwing, while cancellation still propagates.
 */
package com.dranebex.core.providers

import com.dranebex.core.models.KusResult
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.models.kb.KusKbCategory
import com.dranebex.core.network.api.KusChatApi
import java.util.Locale

/**
 * The knowledge base calls of the SDK.
 */
class KusKbProvider internal constructor(private val chatApi: KusChatApi) {
    /**
     * toLanguageTag turns Locale.CANADA_FRENCH into "fr-CA".
     */
    suspend fun fetchRootCategory(locale: Locale): KusResult<KusKbCategory> =
        kusCall { chatApi.getRootCategory(locale.toLanguageTag()) }

    suspend fun fetchCategory(id: String): KusResult<KusKbCategory> = kusCall { chatApi.getCategory(id) }

    suspend fun fetchArticle(id: String): KusResult<KusKbArticle> = kusCall { chatApi.getArticle(id) }

    /**
     * An empty result list still comes back as Success.
     */
    suspend fun search(query: String): KusResult<List<KusKbArticle>> = kusCall { chatApi.search(query) }
}

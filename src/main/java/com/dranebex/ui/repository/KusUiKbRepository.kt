package com.dranebex.ui.repository

import com.dranebex.core.models.KusResult
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.providers.KusKbProvider

/**
 * Knowledge base lookups of the chat screens: articles that match the words typed.
 */
class KusUiKbRepository(private val kbProvider: KusKbProvider) {
    suspend fun search(query: String): KusResult<List<KusKbArticle>> =
        if (query.isBlank()) KusResult.Success(emptyList()) else kbProvider.search(query.trim())
}

/*
 * An article of the knowledge base; its body may be absent.
 */
package com.dranebex.core.models.kb

data class KusKbArticle(val id: String, val title: String, val body: String? = null)

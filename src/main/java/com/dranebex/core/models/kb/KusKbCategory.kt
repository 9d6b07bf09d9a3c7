/*
 * A knowledge base category; subcategories nest categories into a tree.
 */
package com.dranebex.core.models.kb

data class KusKbCategory(
    val id: String,
    val name: String,
    val subcategories: List<KusKbCategory>? = null,
    val articles: List<KusKbArticle>? = null
)

/*
 * Callback that an article row invokes with its article when the row is tapped.
 */
package com.dranebex.ui.ui.kb.itemview

import com.dranebex.core.models.kb.KusKbArticle

interface KbArticleItemListener {
    fun onClick(article: KusKbArticle)
}

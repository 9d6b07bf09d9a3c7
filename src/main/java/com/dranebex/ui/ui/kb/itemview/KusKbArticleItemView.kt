/*
 * Binds a KusKbArticle to a text row: the holder comes from KusTextRowHolder.from, the row shows
 * the title, and a tap anywhere on the row passes the article to the listener.
 */
package com.dranebex.ui.ui.kb.itemview

import android.view.ViewGroup
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.adapters.KusTextRowHolder

class KusKbArticleItemView(private val listener: KbArticleItemListener) :
    KusItemView<KusKbArticle, KusTextRowHolder>(KusKbArticle::class.java) {

    override fun createViewHolder(parent: ViewGroup) = KusTextRowHolder.from(parent)

    override fun bind(model: KusKbArticle, holder: KusTextRowHolder) {
        holder.text.text = model.title
        // Each bind replaces the click listener, so a recycled holder reports the model it was
        // last bound to.
        holder.itemView.setOnClickListener { listener.onClick(model) }
    }
}

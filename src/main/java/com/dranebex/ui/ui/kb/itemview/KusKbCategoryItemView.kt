/*
 * Binds a KusKbCategory to a text row: the holder comes from KusTextRowHolder.from, the row shows
 * the name, and a tap anywhere on the row passes the category to the listener.
 */
package com.dranebex.ui.ui.kb.itemview

import android.view.ViewGroup
import com.dranebex.core.models.kb.KusKbCategory
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.adapters.KusTextRowHolder

class KusKbCategoryItemView(private val listener: KbCategoryItemListener) :
    KusItemView<KusKbCategory, KusTextRowHolder>(KusKbCategory::class.java) {

    override fun createViewHolder(parent: ViewGroup) = KusTextRowHolder.from(parent)

    override fun bind(model: KusKbCategory, holder: KusTextRowHolder) {
        holder.text.text = model.name
        // Each bind replaces the click listener, so a recycled holder reports the model it was
        // last bound to.
        holder.itemView.setOnClickListener { listener.onClick(model) }
    }
}

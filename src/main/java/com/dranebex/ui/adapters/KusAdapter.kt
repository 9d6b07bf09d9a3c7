package com.dranebex.ui.adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * One kind of row: the model class it shows, its view holder and how a model binds to it.
 */
abstract class KusItemView<M : Any, VH : RecyclerView.ViewHolder>(internal val modelClass: Class<M>) {
    abstract fun createViewHolder(parent: ViewGroup): VH
    abstract fun bind(model: M, holder: VH)
}

/**
 * A list of mixed rows; each item is shown by the first item view whose model class it is.
 */
class KusAdapter private constructor(
    private val itemViews: List<KusItemView<Any, RecyclerView.ViewHolder>>
) : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF) {

    override fun getItemViewType(position: Int) =
        itemViews.indexOfFirst { it.modelClass.isInstance(getItem(position)) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        itemViews[viewType].createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        itemViews[holder.itemViewType].bind(getItem(position), holder)

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun createInstance(vararg itemViews: KusItemView<*, *>) =
            KusAdapter(itemViews.map { it as KusItemView<Any, RecyclerView.ViewHolder> })

        private val DIFF = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}

/*
 * Wraps the platform's one-line list item, whose root is a TextView, as a row holder.
 */
package com.dranebex.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A one-line text row.
 */
class KusTextRowHolder private constructor(val text: TextView) : RecyclerView.ViewHolder(text) {
    companion object {
        /**
         * Inflated unattached, since the RecyclerView adds rows itself.
         */
        fun from(parent: ViewGroup) = KusTextRowHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        )
    }
}

package com.dranebex.ui.ui.chat.csat.itemview

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.ui.adapters.KusItemView

/**
 * One checkbox row of a CSAT question; checking or unchecking it reports to the listener.
 */
class KusCsatCheckboxOptionItemView(private val clickListener: KusCsatCheckboxQuestionListener) :
    KusItemView<KusUICsatCheckboxOption, KusCsatCheckboxOptionItemView.Holder>(KusUICsatCheckboxOption::class.java) {

    class Holder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)

    override fun createViewHolder(parent: ViewGroup) = Holder(CheckBox(parent.context))

    override fun bind(model: KusUICsatCheckboxOption, holder: Holder) {
        // The old listener is dropped first, so showing the saved state reports no selection.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = model.value
        holder.checkBox.isChecked = model.isChecked
        holder.checkBox.setOnCheckedChangeListener(KusCheckboxOptionCheckedListener(clickListener, model))
    }
}

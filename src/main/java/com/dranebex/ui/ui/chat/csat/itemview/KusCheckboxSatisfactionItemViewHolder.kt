/*
 * Binds one checkbox survey question. It shows the prompt and fills a nested list with one option
 * row per enumeration entry, and every row reports toggles to the shared checkbox listener.
 */
package com.dranebex.ui.ui.chat.csat.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.databinding.KusItemCsatCheckboxQuestionBinding
import com.dranebex.ui.model.KusUICsatCheckboxTemplate

internal class KusCheckboxSatisfactionItemViewHolder private constructor(val binding: KusItemCsatCheckboxQuestionBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        data: KusUICsatCheckboxTemplate,
        clickListener: KusCsatCheckboxQuestionListener,
    ) {

        // A trailing asterisk marks required questions: a prompt of "Topics" with isRequired true
        // shows "Topics*".
        binding.prompt.text = "${data.prompt}${if (data.isRequired) "*" else ""}"

        // A new nested adapter is created on every bind, so a recycled holder drops the adapter it
        // used for an earlier question.
        val nestedAdapter =
            KusAdapter.createInstance(KusCsatCheckboxOptionItemView(clickListener))
        binding.rvOptions.adapter = nestedAdapter

        // Raw values are matched to display values by index, and a null enumerationRaw gives null.
        // An option starts checked only when selections contains its value.
        val optionsData = data.enumeration.mapIndexed { index, optionValue ->
            KusUICsatCheckboxOption(
                questionId = data.id,
                value = optionValue,
                rawValue = data.enumerationRaw?.get(index),
                isChecked = data.selections?.contains(optionValue) ?: false
            )
        }
        nestedAdapter.submitList(optionsData)
    }

    companion object {
        fun from(parent: ViewGroup): KusCheckboxSatisfactionItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding =
                KusItemCsatCheckboxQuestionBinding.inflate(inflater, parent, false)
            return KusCheckboxSatisfactionItemViewHolder(binding)
        }
    }
}

/*
 * Forwards each checkbox toggle to the question listener, passing the option's question id,
 * display value, raw value and new checked state.
 */
package com.dranebex.ui.ui.chat.csat.itemview

import android.widget.CompoundButton

internal class KusCheckboxOptionCheckedListener(
    private val clickListener: KusCsatCheckboxQuestionListener,
    private val data: KusUICsatCheckboxOption
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        clickListener.onOptionSelected(data.questionId, data.value, data.rawValue, isChecked)
    }
}

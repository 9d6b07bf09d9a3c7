/*
 * Reports a radio question's selection to the listener. The checked radio id is used as the index
 * into both the display value list and the raw value list.
 */
package com.dranebex.ui.ui.chat.csat.itemview

import android.widget.RadioGroup
import com.dranebex.ui.model.KusUICsatRadioTemplate

internal class KusRadioOptionCheckedListener(
    private val clickListener: KusCsatRadioQuestionListener,
    private val data: KusUICsatRadioTemplate,
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, radioId: Int) {
        clickListener.onOptionSelected(data.id, data.enumeration[radioId], data.enumerationRaw?.get(radioId))
    }
}

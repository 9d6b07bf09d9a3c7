/*
 * Reports a CSAT checkbox option checked or unchecked for its question.
 */
package com.dranebex.ui.ui.chat.csat.itemview

interface KusCsatCheckboxQuestionListener {
    fun onOptionSelected(questionId: String, value: String, rawValue: String?, isChecked: Boolean)
}

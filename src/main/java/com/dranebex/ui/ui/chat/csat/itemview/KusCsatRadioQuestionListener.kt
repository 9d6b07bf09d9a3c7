/*
 * Reports which CSAT radio option was chosen for a question.
 */
package com.dranebex.ui.ui.chat.csat.itemview

interface KusCsatRadioQuestionListener {
    fun onOptionSelected(questionId: String, value: String, rawValue: String?)
}

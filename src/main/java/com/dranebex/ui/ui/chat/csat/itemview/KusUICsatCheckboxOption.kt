/*
 * Holds one checkbox option row, with its question id and checked state.
 */
package com.dranebex.ui.ui.chat.csat.itemview

data class KusUICsatCheckboxOption(
    val questionId: String,
    val value: String,
    val rawValue: String?,
    val isChecked: Boolean
)

/*
 * Models a checkbox question with its options and selections, and builds an answer from them.
 */
package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusCsatAnswer
import com.dranebex.core.models.chat.KusCsatQuestionTemplateType

internal data class KusUICsatCheckboxTemplate(
    val id: String,
    val prompt: String,
    val isRequired: Boolean,
    val enumeration: List<String>,
    val enumerationRaw: List<String>?,
    val selections: List<String>?,
    val selectionsRaw: List<String>?
) : KusUICsatQuestionTemplate(KusCsatQuestionTemplateType.CHECKBOX) {
    
    /**
     * Required with null or empty selections counts as unanswered.
     */
    override val isMandatory
        get() = isRequired && selections.isNullOrEmpty()
        
    /**
     * Null selection lists become empty lists in the answer.
     */
    override fun convertToAnswer() = 
        KusCsatAnswer(id, prompt, selections = selections.orEmpty(), selectionsRaw = selectionsRaw.orEmpty())
}

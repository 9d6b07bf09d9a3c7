/*
 * Models a single-choice question with its options and chosen answer, and builds an answer from
 * them.
 */
package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusCsatAnswer
import com.dranebex.core.models.chat.KusCsatQuestionTemplateType

internal data class KusUICsatRadioTemplate(
    val id: String,
    val prompt: String,
    val isRequired: Boolean,
    val enumeration: List<String>,
    val enumerationRaw: List<String>?,
    val answer: String?,
    val answerRaw: String?,
) : KusUICsatQuestionTemplate(KusCsatQuestionTemplateType.RADIO) {
    
    /**
     * A blank or null answer leaves a required question unanswered.
     */
    override val isMandatory
        get() = isRequired && answer.isNullOrBlank()
        
    /**
     * Nulls become empty strings in the answer.
     */
    override fun convertToAnswer() = 
        KusCsatAnswer(id, prompt, answer.orEmpty(), answerRaw.orEmpty())
}

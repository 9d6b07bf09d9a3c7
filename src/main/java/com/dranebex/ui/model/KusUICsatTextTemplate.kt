/*
 * Models a free-text question and its typed answer, and builds an answer from it.
 */
package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusCsatAnswer
import com.dranebex.core.models.chat.KusCsatQuestionTemplateType

internal data class KusUICsatTextTemplate(
    val id: String,
    val prompt: String,
    val isRequired: Boolean,
    val answer: String?,
    val answerRaw: String?
) : KusUICsatQuestionTemplate(KusCsatQuestionTemplateType.TEXT) {
    
    /**
     * Whitespace-only text still counts as unanswered when required.
     */
    override val isMandatory
        get() = isRequired && answer.isNullOrBlank()
        
    /**
     * Null text becomes an empty string.
     */
    override fun convertToAnswer() = 
        KusCsatAnswer(id, prompt, answer.orEmpty(), answerRaw.orEmpty())
}

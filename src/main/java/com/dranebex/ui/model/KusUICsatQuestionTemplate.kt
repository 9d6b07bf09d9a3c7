/*
 * Gives the three question models a common base and maps core question templates into them,
 * filling in a previous response when one is given. The generic mapper compares displayType with
 * each type's value, casts to the matching template and passes the work to its typed mapper, which
 * copies id, prompt, isRequired and any options.
 */
package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusCsatAnswer
import com.dranebex.core.models.chat.KusCsatCheckboxTemplate
import com.dranebex.core.models.chat.KusCsatQuestionTemplate
import com.dranebex.core.models.chat.KusCsatQuestionTemplateType
import com.dranebex.core.models.chat.KusCsatRadioTemplate
import com.dranebex.core.models.chat.KusCsatTextTemplate

/**
 * Each subclass fixes type through its constructor call.
 */
internal sealed class KusUICsatQuestionTemplate(val type: KusCsatQuestionTemplateType) {
    abstract val isMandatory: Boolean
    abstract fun convertToAnswer(): KusCsatAnswer
}

internal fun KusCsatTextTemplate.asUIModel(answer: String? = null, answerRaw: String?): KusUICsatTextTemplate {
    return KusUICsatTextTemplate(this.id, this.prompt, this.isRequired, answer, answerRaw)
}

internal fun KusCsatRadioTemplate.asUIModel(answer: String? = null, answerRaw: String?): KusUICsatRadioTemplate {
    return KusUICsatRadioTemplate(this.id, this.prompt, this.isRequired, this.enumeration, this.enumerationRaw, answer, answerRaw)
}

internal fun KusCsatCheckboxTemplate.asUIModel(selections: List<String>? = null, selectionsRaw: List<String>?): KusUICsatCheckboxTemplate {
    return KusUICsatCheckboxTemplate(this.id, this.prompt, this.isRequired, this.enumeration, this.enumerationRaw, selections, selectionsRaw)
}

/**
 * A null response yields a model with no answer or selections.
 */
internal fun KusCsatQuestionTemplate.asUIModel(response: KusCsatAnswer?): KusUICsatQuestionTemplate? {
    return when(this.displayType) {
        KusCsatQuestionTemplateType.TEXT.value -> {
            // The cast trusts displayType; a template of another class throws ClassCastException.
            return (this as KusCsatTextTemplate).asUIModel(response?.answer, response?.answerRaw)
        }
        KusCsatQuestionTemplateType.RADIO.value -> {
            return (this as KusCsatRadioTemplate).asUIModel(response?.answer, response?.answerRaw)
        }
        KusCsatQuestionTemplateType.CHECKBOX.value -> {
            return (this as KusCsatCheckboxTemplate).asUIModel(response?.selections, response?.selectionsRaw)
        }
        else -> {
            // Unrecognized display types map to null.
            null
        }
    }
}

/*
 * Models CSAT questions and their answers. Each template subclass passes its kind's string to the
 * base constructor as displayType, so code can branch either on displayType or on the subclass.
 * Radio and checkbox questions carry their choices in enumeration.
 */
package com.dranebex.core.models.chat

import java.io.Serializable

/**
 * value is the string a template stores as displayType; for example, RADIO gives "radio".
 */
enum class KusCsatQuestionTemplateType(val value: String) {
    TEXT("text"),
    RADIO("radio"),
    CHECKBOX("checkbox")
}

/**
 * A CSAT question; displayType is one of the [KusCsatQuestionTemplateType] values.
 */
abstract class KusCsatQuestionTemplate(val displayType: String) {
    /**
     * Subclasses supply these as data class constructor properties, so equals and copy cover them.
     */
    abstract val id: String
    abstract val prompt: String
    abstract val isRequired: Boolean
}

data class KusCsatTextTemplate(
    override val id: String,
    override val prompt: String,
    override val isRequired: Boolean
) : KusCsatQuestionTemplate(KusCsatQuestionTemplateType.TEXT.value)

data class KusCsatRadioTemplate(
    override val id: String,
    override val prompt: String,
    override val isRequired: Boolean,
    val enumeration: List<String>,
    val enumerationRaw: List<String>? = null
) : KusCsatQuestionTemplate(KusCsatQuestionTemplateType.RADIO.value)

data class KusCsatCheckboxTemplate(
    override val id: String,
    override val prompt: String,
    override val isRequired: Boolean,
    val enumeration: List<String>,
    val enumerationRaw: List<String>? = null
) : KusCsatQuestionTemplate(KusCsatQuestionTemplateType.CHECKBOX.value)

/**
 * The answer to one question: a text or radio answer, or a checkbox question's selections.
 */
data class KusCsatAnswer(
    val questionId: String,
    val prompt: String,
    val answer: String? = null,
    val answerRaw: String? = null,
    val selections: List<String>? = null,
    val selectionsRaw: List<String>? = null
) : Serializable

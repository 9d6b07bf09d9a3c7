/*
 * Tests how satisfaction-survey question templates turn into UI models and back into answers, and
 * how the checkbox and radio views report choices. asUIModel picks the UI class from the template
 * type and fills it from any earlier answer. isMandatory depends on the required flag together
 * with whether an answer is present, and convertToAnswer builds the answer again. The view tests
 * bind a checkbox holder under a detached FrameLayout and lay out its RecyclerView by hand, so
 * rows exist without an activity.
 */
package com.dranebex.ui.model

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.core.models.chat.KusCsatAnswer
import com.dranebex.core.models.chat.KusCsatCheckboxTemplate
import com.dranebex.core.models.chat.KusCsatQuestionTemplate
import com.dranebex.core.models.chat.KusCsatRadioTemplate
import com.dranebex.core.models.chat.KusCsatTextTemplate
import com.dranebex.ui.ui.chat.csat.itemview.KusCheckboxSatisfactionItemViewHolder
import com.dranebex.ui.ui.chat.csat.itemview.KusCsatCheckboxQuestionListener
import com.dranebex.ui.ui.chat.csat.itemview.KusCsatRadioQuestionListener
import com.dranebex.ui.ui.chat.csat.itemview.KusRadioOptionCheckedListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KusUICsatTest {
    /**
     * Display values and raw values are parallel lists: "Good" pairs with "good", "Bad" with
     * "bad".
     */
    private val radio = KusCsatRadioTemplate("q2", "Rate us", true, listOf("Good", "Bad"), listOf("good", "bad"))
    private val checkbox = KusCsatCheckboxTemplate("q3", "What helped?", true, listOf("A", "B", "C"), listOf("a", "b", "c"))

    @Test
    fun convertsTemplatesByDisplayTypeAndAnswers() {
        val text = (KusCsatTextTemplate("q1", "Tell us", true) as KusCsatQuestionTemplate).asUIModel(null)
        // A text question with no earlier answer has null value fields and converts to an answer
        // with empty strings.
        assertEquals(KusUICsatTextTemplate("q1", "Tell us", true, null, null), text)
        assertTrue(text!!.isMandatory)
        assertEquals(KusCsatAnswer("q1", "Tell us", "", ""), text.convertToAnswer())

        val rated = (radio as KusCsatQuestionTemplate).asUIModel(KusCsatAnswer("q2", "Rate us", "Good", "good"))
        // A required question that already has an answer is no longer mandatory, and the answer
        // converts back unchanged.
        assertFalse(rated!!.isMandatory)
        assertEquals(KusCsatAnswer("q2", "Rate us", "Good", "good"), rated.convertToAnswer())
        // Built directly, a required radio model with no options and a blank string stays
        // mandatory, while a text model that is not required is not mandatory.
        assertTrue(KusUICsatRadioTemplate("q2", "p", true, emptyList(), null, " ", null).isMandatory)
        assertFalse(KusUICsatTextTemplate("q1", "p", false, null, null).isMandatory)

        // An empty selection list counts as no answer, so the required checkbox question stays
        // mandatory and its answer carries empty lists.
        val boxes = (checkbox as KusCsatQuestionTemplate).asUIModel(KusCsatAnswer("q3", "p", selections = emptyList()))
        assertTrue(boxes!!.isMandatory)
        assertEquals(KusCsatAnswer("q3", "What helped?", selections = emptyList(), selectionsRaw = emptyList()), boxes.convertToAnswer())

        // A template with the unknown type string "stars" gets no UI model: asUIModel returns
        // null, so callers must handle null.
        val unknown = object : KusCsatQuestionTemplate("stars") {
            override val id = "q4"
            override val prompt = "Stars"
            override val isRequired = false
        }
        assertNull(unknown.asUIModel(null))
    }

    @Test
    fun checkboxRowsShowSelectionsAndReportChanges() {
        val reported = mutableListOf<List<Any?>>()
        val listener = object : KusCsatCheckboxQuestionListener {
            override fun onOptionSelected(questionId: String, value: String, rawValue: String?, isChecked: Boolean) {
                reported += listOf(questionId, value, rawValue, isChecked)
            }
        }
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val holder = KusCheckboxSatisfactionItemViewHolder.from(parent)
        // The holder is bound with "B" (raw "b") already selected.
        holder.bind(checkbox.asUIModel(listOf("B"), listOf("b")), listener)
        val options = holder.binding.rvOptions
        // A height spec of 0 is UNSPECIFIED; measuring and laying out by hand makes the
        // RecyclerView create its rows under a detached parent.
        options.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0)
        options.layout(0, 0, 400, 1000)
        // A required question's prompt gets a trailing asterisk.
        assertEquals("What helped?*", holder.binding.prompt.text.toString())
        val rows = (0 until options.childCount).map { options.getChildAt(it) as CheckBox }
        assertEquals(listOf("A", "B", "C"), rows.map { it.text.toString() })
        assertEquals(listOf(false, true, false), rows.map { it.isChecked })
        // Restoring the checked state must not fire the listener, or the saved choice would be
        // reported again.
        assertTrue("binding the saved state reports nothing", reported.isEmpty())

        // Clicking the unchecked A reports true and clicking the checked B reports false, each
        // with its display and raw value.
        rows[0].performClick()
        rows[1].performClick()
        assertEquals(listOf(listOf("q3", "A", "a", true), listOf("q3", "B", "b", false)), reported)
        assertEquals(3, (options.adapter as RecyclerView.Adapter<*>).itemCount)
    }

    @Test
    fun radioListenerReportsTheOptionAtTheCheckedPosition() {
        var reported: List<String?>? = null
        val listener = object : KusCsatRadioQuestionListener {
            override fun onOptionSelected(questionId: String, value: String, rawValue: String?) {
                reported = listOf(questionId, value, rawValue)
            }
        }
        // The checked id 1 is used as an option index and selects the second option, "Bad" with
        // raw "bad".
        KusRadioOptionCheckedListener(listener, radio.asUIModel(null, null))
            .onCheckedChanged(RadioGroup(RuntimeEnvironment.getApplication()), 1)
        assertEquals(listOf("q2", "Bad", "bad"), reported)
    }
}

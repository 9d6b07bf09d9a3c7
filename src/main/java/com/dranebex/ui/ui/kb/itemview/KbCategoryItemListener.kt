/*
 * Callback that a category row invokes with its category when the row is tapped.
 */
package com.dranebex.ui.ui.kb.itemview

import com.dranebex.core.models.kb.KusKbCategory

interface KbCategoryItemListener {
    fun onClick(category: KusKbCategory)
}

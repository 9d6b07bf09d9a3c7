/*
 * Builds the NavDirections for the three actions out of the root category screen, and the private
 * constructor leaves the companion factories as the only entry point. The category and article
 * actions each put one string into a fresh Bundle under a fixed key, and the search action carries
 * no arguments.
 */
package com.dranebex.ui.ui.kb.rootcategory

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dranebex.ui.R

/**
 * The actions that leave the knowledge base home; the keys match the destinations' arguments.
 */
class KusKbRootCategoryFragmentDirections private constructor() {
    /**
     * Because this is a data class, two directions with the same categoryId compare equal.
     */
    private data class ActionFromCategoryToSubCategory(val categoryId: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_from_category_to_sub_category

        override fun getArguments() = Bundle().apply { putString("categoryId", categoryId) }
    }

    private data class ActionFromCategoryToArticle(val articleId: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_from_category_to_article

        override fun getArguments() = Bundle().apply { putString("articleId", articleId) }
    }

    companion object {
        fun actionFromCategoryToSubCategory(categoryId: String): NavDirections =
            ActionFromCategoryToSubCategory(categoryId)

        fun actionFromCategoryToArticle(articleId: String): NavDirections = ActionFromCategoryToArticle(articleId)

        /**
         * ActionOnlyNavDirections carries only the action id and returns an empty argument Bundle.
         */
        fun actionFromCategoryToSearch(): NavDirections = ActionOnlyNavDirections(R.id.action_from_category_to_search)
    }
}

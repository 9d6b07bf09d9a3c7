/*
 * Picks one of three knowledge base screens from its arguments and fills a shared list layout. An
 * article id fills the title and body, a category id fills the title and a list of subcategories
 * and articles, and with neither the query box searches as the user types.
 */
package com.dranebex.ui.ui.kb

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.models.kb.KusKbCategory
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.repository.KusUiKbRepository
import com.dranebex.ui.ui.kb.itemview.KbArticleItemListener
import com.dranebex.ui.ui.kb.itemview.KbCategoryItemListener
import com.dranebex.ui.ui.kb.itemview.KusKbArticleItemView
import com.dranebex.ui.ui.kb.itemview.KusKbCategoryItemView
import com.dranebex.ui.ui.kb.rootcategory.KusKbRootCategoryFragmentDirections
import com.dranebex.ui.utils.extensions.show
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The knowledge base screens the home opens: an article ("articleId"), a sub-category's list
 * ("categoryId"), or, with neither, search.
 */
class KusKbListFragment : Fragment(R.layout.kus_fragment_list) {
    /**
     * The search in flight; each text change cancels it and launches a new one in the view's
     * lifecycle scope.
     */
    private var searchJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = view.findViewById<TextView>(R.id.kus_title)
        // The adapter picks a row's item view by model class, so categories and articles share one
        // list.
        val adapter = KusAdapter.createInstance(
            KusKbCategoryItemView(object : KbCategoryItemListener {
                override fun onClick(category: KusKbCategory) = findNavController()
                    .navigate(KusKbRootCategoryFragmentDirections.actionFromCategoryToSubCategory(category.id))
            }),
            KusKbArticleItemView(object : KbArticleItemListener {
                override fun onClick(article: KusKbArticle) = findNavController()
                    .navigate(KusKbRootCategoryFragmentDirections.actionFromCategoryToArticle(article.id))
            })
        )
        view.findViewById<RecyclerView>(R.id.kus_list).adapter = adapter
        val kbProvider = DranebexCore.getInstance().kusKbProvider()
        // No arguments behaves as an empty bundle, which leads to the search branch.
        val args = arguments ?: Bundle()
        val scope = viewLifecycleOwner.lifecycleScope
        // articleId is checked before categoryId, so a bundle with both opens the article.
        when {
            args.containsKey("articleId") -> scope.launch {
                val article = kbProvider.fetchArticle(args.getString("articleId")!!)
                // On failure the title falls back to the no-network text and the body is left
                // empty.
                title.text = article.dataOrNull?.title ?: getString(R.string.kus_no_network)
                view.findViewById<TextView>(R.id.kus_body).apply { text = article.dataOrNull?.body; show() }
            }
            args.containsKey("categoryId") -> scope.launch {
                val category = kbProvider.fetchCategory(args.getString("categoryId")!!)
                title.text = category.dataOrNull?.name ?: getString(R.string.kus_no_network)
                // Subcategories come before articles, a null list counts as empty, and a failed
                // fetch submits null, which empties the list.
                adapter.submitList(category.dataOrNull?.let { it.subcategories.orEmpty() + it.articles.orEmpty() })
            }
            else -> view.findViewById<EditText>(R.id.kus_query).apply {
                show()
                val kbRepository = KusUiKbRepository(kbProvider)
                doAfterTextChanged { text ->
                    searchJob?.cancel()
                    searchJob = scope.launch {
                        // A blank query yields an empty success without calling the provider,
                        // clearing the list; a failed search keeps the last results.
                        val found = kbRepository.search(text.toString())
                        if (found is KusResult.Success) adapter.submitList(found.data)
                    }
                }
            }
        }
    }
}

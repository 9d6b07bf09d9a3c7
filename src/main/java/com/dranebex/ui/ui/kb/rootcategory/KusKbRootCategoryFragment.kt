/*
 * Shows the knowledge-base root screen: a list of categories and articles from a view model, plus
 * loading, empty, no-network and offline states. onViewCreated sets up the app bar, then the list
 * adapter, then the flow collectors. Each collector toggles one view from one view-model stream
 * while the view is at least STARTED. Taps on rows or search controls navigate through generated
 * directions, and navigation failures are logged instead of thrown.
 */
package com.dranebex.ui.ui.kb.rootcategory

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.models.kb.KusKbCategory
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.KusUiServiceLocator
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.databinding.KusFragmentKbRootCategoryBinding
import com.dranebex.ui.ui.kb.itemview.KbArticleItemListener
import com.dranebex.ui.ui.kb.itemview.KbCategoryItemListener
import com.dranebex.ui.ui.kb.itemview.KusKbArticleItemView
import com.dranebex.ui.ui.kb.itemview.KusKbCategoryItemView
import com.dranebex.ui.utils.extensions.hideKeyboard
import com.dranebex.ui.utils.extensions.remove
import com.dranebex.ui.utils.extensions.show
import kotlinx.coroutines.launch

class KusKbRootCategoryFragment : Fragment()  {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep the old view
     * hierarchy alive after its view is destroyed.
     */
    private var _binding: KusFragmentKbRootCategoryBinding? = null

    /**
     * Throws if read outside the view's lifetime, for example from a callback that arrives after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * The factory runs lazily on first access of viewModel. That first access is setupAppBar in
     * onViewCreated, when the fragment is attached and requireContext() succeeds.
     */
    private val viewModel: KusKbRootCategoryViewModel by viewModels {
        KusKbViewModelFactory(
            DranebexCore.getInstance().kusKbProvider(),
            DranebexCore.getInstance().kusChatProvider(),
            KusUiServiceLocator.provideNetworkLiveData(requireContext())
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = KusFragmentKbRootCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAppBar()
        setupAdapter()
        setupObservers()

        // Retry only asks for the root category again. The outcome reaches the screen through the
        // collectors in setupObservers.
        binding.noNetworkView.retryConversation.setOnClickListener {
            viewModel.fetchRootCategory()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a soft keyboard left open by another screen is closed when
        // returning here.
        binding.root.hideKeyboard()
    }

    private fun setupAdapter() {
        // One item view handles categories and one handles articles. Each listener navigates with
        // the tapped item's id.
        val adapter = KusAdapter.createInstance(
            KusKbCategoryItemView(object : KbCategoryItemListener {
                override fun onClick(category: KusKbCategory) {
                    // navigate throws when the current destination has no such action, for example
                    // on a second quick tap after navigation has begun. The exception is logged
                    // instead of crashing the app.
                    try {
                        val action = KusKbRootCategoryFragmentDirections
                            .actionFromCategoryToSubCategory(category.id)
                        findNavController().navigate(action)
                    } catch (e: Exception) {
                        KusLog.kusLogError("Error while navigating to Sub category from category", e, true)
                    }
                }
            }),
            KusKbArticleItemView(object : KbArticleItemListener {
                override fun onClick(article: KusKbArticle) {
                    try {
                        val action = KusKbRootCategoryFragmentDirections
                            .actionFromCategoryToArticle(article.id)
                        findNavController().navigate(action)
                    } catch (e: Exception) {
                        KusLog.kusLogError("Error while navigating to Article from category", e, true)
                    }
                }
            }),
        )
        binding.rvKbCategories.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )
        binding.rvKbCategories.adapter = adapter
        // Tied to viewLifecycleOwner, so the observer is removed with the view. Each emission
        // replaces the whole displayed list.
        viewModel.categories.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }

    private fun setupObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors are cancelled when the view drops below STARTED and restarted when it
            // returns. Each stream gets its own launch because collect suspends indefinitely and
            // would block any collector after it.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.networkResult.collect {
                    // The spinner is shown only for Loading, and every other result hides it. The
                    // safe call skips layouts that have no spinner.
                    when(it) {
                        is KusResult.Loading -> binding.loadingSpinner?.visibility = View.VISIBLE
                        else -> binding.loadingSpinner?.visibility = View.GONE
                    }
                } }

                launch { viewModel.noResult.collect {
                    if (it) binding.emptySearchView.root.show()
                    else binding.emptySearchView.root.remove()
                } }

                launch { viewModel.networkError.collect {
                    if (it) binding.noNetworkView.root.show()
                    else binding.noNetworkView.root.remove()
                } }

                launch { viewModel.networkConnected.collect {
                    if (it) binding.offlineBanner.root.remove()
                    else binding.offlineBanner.root.show()
                } }

                launch { viewModel.tryReconnect.collect {
                    // Only a true value triggers a fetch. false or null does nothing.
                    if (it.contentIfNotHandled == true) viewModel.fetchRootCategory()
                } }

                launch { viewModel.dranebexBranding.collect {
                    // Comparing with true means a null branding value hides the watermark.
                    if (it == true) binding.dranebexWatermark.show()
                    else binding.dranebexWatermark.remove()
                } }
            }
        }
    }

    private fun setupAppBar() {
        // Settings are read once here, so later changes do not update the title or avatar. If no
        // settings are loaded yet, null name and icon values are passed.
        val chatSetting = viewModel.chatSettings.value.dataOrNull
        // Portrait layout uses the search app bar, landscape the plain toolbar
        when(resources.configuration.orientation) {
            ORIENTATION_PORTRAIT -> {
                binding.searchToolbar?.teamAvatar?.setAvatarView(chatSetting?.teamName, chatSetting?.teamIconUrl)
                binding.searchToolbar?.title?.text = chatSetting?.teamName
                // Minimising finishes the whole hosting activity, not just this fragment.
                binding.searchToolbar?.min?.setOnClickListener { requireActivity().finish() }
                binding.searchToolbar?.searchBar?.setOnClickListener { openSearch() }
                binding.searchToolbar?.searchButton?.setOnClickListener { openSearch() }
            } else -> {
                binding.toolbar?.title = chatSetting?.teamName
                binding.toolbar?.setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.close_chat -> requireActivity().finish()
                        R.id.kb_search -> openSearch()
                    }
                    // Returning true marks every menu click as handled, including ids that match
                    // neither case.
                    true
                }
            }
        }
    }

    /**
     * Shared by the search bar, the search button and the landscape search menu item.
     */
    private fun openSearch() {
        try {
            val action = KusKbRootCategoryFragmentDirections
                .actionFromCategoryToSearch()
            findNavController().navigate(action)
        } catch (e: Exception) {
            KusLog.kusLogError("Error while navigating to Search from category", e, true)
        }
    }
}

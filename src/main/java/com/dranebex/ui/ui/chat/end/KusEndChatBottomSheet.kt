/*
 * A bottom sheet that asks the user to confirm ending a conversation. Its view model is built from
 * the conversation id in the navigation arguments and the core chat provider. The end button asks
 * the view model to end the chat, and both cancel and a successful end pop the sheet off the
 * navigation stack.
 */
package com.dranebex.ui.ui.chat.end

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dranebex.core.DranebexCore
import com.dranebex.ui.R
import com.dranebex.ui.databinding.KusBottomsheetEndChatBinding

class KusEndChatBottomSheet : BottomSheetDialogFragment() {

    private val safeArgs: KusEndChatBottomSheetArgs by navArgs()
    private lateinit var viewModelFactory: KusEndChatViewModelFactory
    private lateinit var viewModel: KusEndChatViewModel

    internal lateinit var binding: KusBottomsheetEndChatBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The factory must exist before ViewModelProvider is called, because it supplies the view
        // model's constructor arguments.
        viewModelFactory =
            KusEndChatViewModelFactory(safeArgs.conversationId, DranebexCore.getInstance().kusChatProvider())
        viewModel = ViewModelProvider(this, viewModelFactory).get(KusEndChatViewModel::class.java)
        binding = KusBottomsheetEndChatBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun getTheme(): Int = R.style.KusAppTheme_BottomSheetDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.endChat.setOnClickListener { viewModel.endChat() }
        binding.cancel.setOnClickListener { closeBottomSheet() }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed. The observer
        // reads binding, so it must be registered after onCreateView has inflated it.
        viewModel.chatEndedEvent.observe(viewLifecycleOwner, KusEndChatEndedObserver(this))
    }

    fun closeBottomSheet() {
        findNavController().navigateUp()
    }
}

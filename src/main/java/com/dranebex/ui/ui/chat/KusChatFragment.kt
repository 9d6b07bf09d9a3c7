/*
 * Shows one conversation from KusChatViewModel: its messages, an agent-status header, a send box
 * and an end-chat button. The view model is built from the arguments conversationId and
 * defaultMessage plus the core's providers and a network monitor; the screen observes conversation
 * and hasUsers and forwards sends.
 */
package com.dranebex.ui.ui.chat

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.KusInitialMessage
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.ui.KusUiServiceLocator
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.adapters.KusTextRowHolder
import com.dranebex.ui.repository.KusUiChatMessageRepository
import com.dranebex.ui.repository.KusUiKbRepository

/**
 * One conversation: its messages, a box to send one and the way to end it.
 */
class KusChatFragment : Fragment(R.layout.kus_fragment_chat) {
    /**
     * The factory lambda runs on first access, after the fragment has its arguments.
     */
    internal val viewModel: KusChatViewModel by viewModels {
        val core = DranebexCore.getInstance()
        KusChatViewModelFactory(
            requireArguments().getString("conversationId"),
            requireArguments().getSerializable("defaultMessage") as KusInitialMessage?,
            core.kusChatProvider(),
            KusUiChatMessageRepository(core.kusChatProvider()),
            KusUiKbRepository(core.kusKbProvider()),
            KusUiServiceLocator.provideNetworkLiveData(requireContext())
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = KusAdapter.createInstance(object :
            KusItemView<KusChatMessage, KusTextRowHolder>(KusChatMessage::class.java) {
            override fun createViewHolder(parent: ViewGroup) = KusTextRowHolder.from(parent)

            override fun bind(model: KusChatMessage, holder: KusTextRowHolder) {
                holder.text.text = model.body
                // Only direction "in" is aligned to the end; any other value aligns to the start.
                holder.text.gravity = if (model.direction == "in") Gravity.END else Gravity.START
            }
        })
        view.findViewById<RecyclerView>(R.id.kus_messages).adapter = adapter
        // When dataOrNull is null, submitList(null) empties the list.
        viewModel.conversation.observe(viewLifecycleOwner) { adapter.submitList(it.dataOrNull?.messages) }
        val agentStatus = view.findViewById<TextView>(R.id.kus_agent_status)
        viewModel.hasUsers.observe(viewLifecycleOwner) {
            agentStatus.setText(if (it) R.string.kus_agent_joined else R.string.kus_waiting_for_agent)
        }

        val input = view.findViewById<EditText>(R.id.kus_input)
        view.findViewById<Button>(R.id.kus_send).setOnClickListener {
            // The box is cleared even when sendMessage drops the text, as it does for blank text
            // or before a conversation id exists.
            viewModel.sendMessage(input.text.toString())
            input.text.clear()
        }
        view.findViewById<Button>(R.id.kus_end_chat).setOnClickListener {
            // Before the conversation has started the id is empty and the button does nothing.
            if (viewModel.conversationId.isNotEmpty()) {
                findNavController().navigate(KusChatFragmentDirections.showEndChatBottomSheet(viewModel.conversationId))
            }
        }
    }
}

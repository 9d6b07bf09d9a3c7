/*
 * Lists the customer's conversations, each row previewing its last message and opening that
 * conversation on tap, with a button for a new one. The list is fetched once per view from the
 * core chat provider. On the first view creation only, the navigation arguments can send the user
 * straight on to a new conversation with a default message or to a given conversation.
 */
package com.dranebex.ui.ui.chathistory

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.adapters.KusTextRowHolder
import com.dranebex.ui.utils.extensions.show
import kotlinx.coroutines.launch

/**
 * The customer's conversations. Opening it with a conversation id or a new-conversation message
 * goes straight on to that conversation.
 */
class KusChatHistoryFragment : Fragment(R.layout.kus_fragment_list) {
    private val args: KusChatHistoryFragmentArgs by navArgs()
    /**
     * Kept on the fragment, which outlives its view, so coming back from a conversation does not
     * redirect again.
     */
    private var argsHandled = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.kus_title).setText(R.string.kus_chats)
        view.findViewById<Button>(R.id.kus_new_chat).apply {
            show()
            setOnClickListener { findNavController().navigate(KusChatHistoryFragmentDirections.showConversation(null)) }
        }
        val adapter = KusAdapter.createInstance(object :
            KusItemView<KusConversation, KusTextRowHolder>(KusConversation::class.java) {
            override fun createViewHolder(parent: ViewGroup) = KusTextRowHolder.from(parent)

            override fun bind(model: KusConversation, holder: KusTextRowHolder) {
                // A conversation with no messages shows the new-chat text instead.
                holder.text.text = model.messages.lastOrNull()?.body ?: getString(R.string.kus_new_chat)
                holder.itemView.setOnClickListener {
                    findNavController().navigate(KusChatHistoryFragmentDirections.actionOpenConversation(model.id))
                }
            }
        })
        view.findViewById<RecyclerView>(R.id.kus_list).adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            val conversations = DranebexCore.getInstance().kusChatProvider().getConversations()
            // A failed fetch leaves the list unchanged.
            if (conversations is KusResult.Success) adapter.submitList(conversations.data)
        }

        // A restored fragment skips the redirect, as does a second view of the same fragment
        // instance.
        if (argsHandled || savedInstanceState != null) return
        argsHandled = true
        when {
            // A default message wins over a conversation id, and any id other than "-1" opens that
            // conversation; for example, no message and id "42" opens conversation 42, while
            // neither leaves the list shown.
            args.openNewConversationWithDefaultMessage != null -> findNavController().navigate(
                KusChatHistoryFragmentDirections.showConversation(null, args.openNewConversationWithDefaultMessage)
            )
            args.openConversationWithId != "-1" -> findNavController().navigate(
                KusChatHistoryFragmentDirections.actionOpenConversation(args.openConversationWithId)
            )
        }
    }
}

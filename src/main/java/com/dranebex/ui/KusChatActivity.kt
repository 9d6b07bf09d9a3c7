/*
 * Hosts the SDK's navigation graph and picks where it starts: the knowledge base root category
 * when the intent's preferred-view extra equals KNOWLEDGE_BASE_HOME, otherwise the graph's own
 * start destination.
 */
package com.dranebex.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.dranebex.core.models.KusPreferredView

/**
 * The chat SDK's screens: chat history and conversations, or the knowledge base, as the intent asks.
 */
class KusChatActivity : AppCompatActivity(R.layout.kus_activity_chat) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val host = supportFragmentManager.findFragmentById(R.id.kus_nav_host) as NavHostFragment
        val graph = host.navController.navInflater.inflate(R.navigation.kus_nav_graph)
        if (intent.getSerializableExtra(EXTRA_PREFERRED_VIEW) == KusPreferredView.KNOWLEDGE_BASE_HOME) {
            graph.startDestination = R.id.kusKbRootCategoryFragment
        }
        // setGraph navigates to the start destination at once, so the change above must come
        // first; the intent's extras become that destination's arguments.
        host.navController.setGraph(graph, intent.extras)
    }

    companion object {
        const val EXTRA_PREFERRED_VIEW = "preferredView"
    }
}

/*
 * Robolectric tests of the knowledge-base home screen in KusChatActivity. The screen is opened
 * either through Dranebex.instance.open or through an intent that carries the preferred-view
 * extra. Tests backed by a running ChatServer walk from the root categories to a sub-category, an
 * article, search and close, checking `destination` after each step. Tests pointed at a stopped
 * port or at a host that cannot resolve check the empty state, retry, the no-network view and the
 * offline banner. Content loads asynchronously, so every check on loaded rows or screens waits
 * with waitUntil instead of asserting at once.
 */
package com.dranebex.ui.ui.kb

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import chatserver.ChatServer
import com.dranebex.core.models.KusPreferredView
import com.dranebex.destination
import com.dranebex.initCore
import com.dranebex.initDranebex
import com.dranebex.startChatServer
import com.dranebex.startedChatActivity
import com.dranebex.ui.Dranebex
import com.dranebex.ui.KusChatActivity
import com.dranebex.ui.R
import com.dranebex.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class KusKbRootCategoryFragmentTest {
    /**
     * Stays null for tests that run without a server, so tearDown only stops a server that a test
     * actually kept.
     */
    private var server: ChatServer? = null

    @After
    fun tearDown() {
        server?.stop()
    }

    /**
     * Returns whichever of the two lists the current screen has, so the row helpers work on both
     * category lists and search results. findViewById gives null when the id is absent, and that
     * null makes the fallback run.
     */
    private fun KusChatActivity.list() = findViewById<RecyclerView>(R.id.rvKbCategories)
        ?: findViewById<RecyclerView>(R.id.kus_list)

    /**
     * Reads only the children that are attached at that moment, not every adapter item. Each row
     * is cast to TextView, so any other row type throws.
     */
    private fun KusChatActivity.rowTexts() = list().let { list ->
        (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    /**
     * Throws NoSuchElementException when no attached row shows exactly this text.
     */
    private fun KusChatActivity.tapRow(text: String) = list().let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { (it as TextView).text == text }.performClick()
    }

    /**
     * In each test that uses this, initDranebex has already been called.
     */
    private fun kbHome(): KusChatActivity {
        Dranebex.instance.open(KusPreferredView.KNOWLEDGE_BASE_HOME)
        return startedChatActivity()
    }

    /**
     * Skips Dranebex and builds the activity straight from an intent. The base-URL property is set
     * before initCore runs and stays set in this JVM until it is overwritten.
     */
    private fun kbHomeWithoutServer(baseUrl: String): KusChatActivity {
        System.setProperty("dranebex.baseUrl", baseUrl)
        initCore()
        val intent = Intent(RuntimeEnvironment.getApplication(), KusChatActivity::class.java)
            .putExtra(KusChatActivity.EXTRA_PREFERRED_VIEW, KusPreferredView.KNOWLEDGE_BASE_HOME)
        // setup() drives the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(KusChatActivity::class.java, intent).setup().get()
    }

    /**
     * INVISIBLE and GONE both give false. An id that is missing from the layout throws instead of
     * giving false.
     */
    private fun KusChatActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun listsTheRootCategoryAndEachTapReachesItsScreen() {
        server = startChatServer()
        initDranebex()
        val activity = kbHome()
        waitUntil { activity.rowTexts() == listOf("Accounts", "Payments") }
        assertTrue(activity.visible(R.id.dranebexWatermark))

        activity.tapRow("Accounts")
        // Tapping a category should replace the rows with that category's articles, here the two
        // in "Accounts".
        waitUntil { activity.rowTexts() == listOf("Reset your password", "Close your account") }
        assertEquals(R.id.kusKbSubCategoryFragment, activity.destination)
        activity.tapRow("Close your account")
        waitUntil { activity.findViewById<TextView>(R.id.kus_title).text == "Close your account" }
        assertEquals(R.id.kusKbArticleFragment, activity.destination)

        // Two back presses go from the article to the sub-category and then to the root.
        activity.onBackPressed()
        activity.onBackPressed()
        waitUntil { activity.destination == R.id.kusKbRootCategoryFragment }
        assertEquals("settings loaded before this view", "Obvitix Support", activity.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("O", activity.findViewById<TextView>(R.id.teamAvatar).text.toString())
        activity.findViewById<View>(R.id.searchBar).performClick()
        waitUntil { activity.destination == R.id.kusKbSearchFragment }
        activity.findViewById<EditText>(R.id.kus_query).setText("refund")
        // The chat server's kb/search lowercases the query and each article's title plus body,
        // then matches by substring. So "refund" yields only the article titled "Refunds".
        waitUntil { activity.rowTexts() == listOf("Refunds") }

        activity.onBackPressed()
        waitUntil { activity.destination == R.id.kusKbRootCategoryFragment }
        activity.findViewById<View>(R.id.min).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedFetchShowsTheEmptyStateAndRetryLoads() {
        val port = ChatServer.start().apply { stop() }.port
        val activity = kbHomeWithoutServer("http://127.0.0.1:$port/")
        waitUntil { activity.visible(R.id.emptySearchView) }
        assertTrue("a failed settings call keeps the branding", activity.visible(R.id.dranebexWatermark))
        // A refused connection shows the empty state, not the no-network view or the banner.
        assertTrue(!activity.visible(R.id.noNetworkView) && !activity.visible(R.id.offlineBanner))

        server = ChatServer.start(port)
        // Retry must reach the server that was just restarted on the same port.
        activity.findViewById<View>(R.id.retryConversation).performClick()
        waitUntil { activity.rowTexts() == listOf("Accounts", "Payments") }
        assertTrue(!activity.visible(R.id.emptySearchView))
    }

    @Test
    fun unknownHostShowsNoNetworkOnlineAndTheBannerOffline() {
        // The .invalid domain is reserved and never resolves, so the lookup fails while the device
        // still reports a network.
        val online = kbHomeWithoutServer("http://kb.invalid/")
        waitUntil { online.visible(R.id.noNetworkView) }
        assertTrue(!online.visible(R.id.emptySearchView) && !online.visible(R.id.offlineBanner))

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network reported, the same failed lookup should show the offline banner
        // instead.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = kbHomeWithoutServer("http://kb.invalid/")
        waitUntil { offline.visible(R.id.offlineBanner) }
        assertTrue(!offline.visible(R.id.noNetworkView))
    }

    @Test
    @Config(qualifiers = "land")
    fun landscapeToolbarShowsTheTeamAndOpensSearch() {
        server = startChatServer()
        initDranebex()
        val activity = kbHome()
        // Waits for both root rows, so the screen has loaded before the toolbar menu is used.
        waitUntil { activity.rowTexts().size == 2 }
        // In the land configuration the search and close actions are reached through the toolbar
        // menu; performIdentifierAction runs an item as a tap would.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.kb_search, 0)
        waitUntil { activity.destination == R.id.kusKbSearchFragment }
        activity.onBackPressed()
        waitUntil { activity.destination == R.id.kusKbRootCategoryFragment }
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Obvitix Support", toolbar.title.toString())
        toolbar.menu.performIdentifierAction(R.id.close_chat, 0)
        assertTrue(activity.isFinishing)
    }
}

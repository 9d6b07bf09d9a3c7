// The JavaScript host's part, as the app's JS calls the Expo module: starts the app under
// Robolectric and the chat-service replacement, calls each module function and prints the outcomes.
// Run: mvn -B -ntp -Pstart test (see README).
import chatserver.ChatServer
import com.dranebex.destination
import com.dranebex.navHost
import com.dranebex.startedChatActivity
import com.dranebex.waitUntil
import expo.modules.dranebex.ExpoDranebexModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExpoJsHostExample {
    @Test
    fun run() {
        val server = ChatServer.start()
        System.setProperty("dranebex.baseUrl", server.baseUrl)
        println("[js] chat service replacement on ${server.baseUrl}")
        val expoDranebex = ExpoDranebexModule().definition()

        fun await(function: String, vararg args: Any?) = expoDranebex.callAsync(function, *args).also {
            waitUntil { it.isSettled }
            println("[js] await ExpoDranebex.$function(${args.joinToString()}) -> $it")
        }

        fun open(function: String) {
            expoDranebex.call(function)
            val activity = startedChatActivity()
            waitUntil { activity.navHost.childFragmentManager.primaryNavigationFragment?.view != null }
            println("[js] ExpoDranebex.$function() -> screen ${activity.resources.getResourceEntryName(activity.destination)}")
        }

        await("init", "demo-api-key", "obvitix")
        await("login", "ana@example.com")
        open("openHelpCenter")
        open("openChat")
        open("openNewChat")
        expoDranebex.call("closeChat")
        println("[js] ExpoDranebex.closeChat() -> logged only")
        await("logout")
        server.stop()
    }
}

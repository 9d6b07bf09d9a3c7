package com.dranebex

import chatserver.ChatServer
import com.dranebex.core.DranebexCore
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.RuntimeEnvironment

/** Starts the chat-service replacement on a free port and points the SDK's base URL at it. */
fun startChatServer(): ChatServer =
    ChatServer.start().also { System.setProperty("dranebex.baseUrl", it.baseUrl) }

fun initCore(apiKey: String = "demo-api-key"): DranebexCore =
    DranebexCore.init(RuntimeEnvironment.getApplication(), apiKey, "obvitix")

/** Opens a conversation for the core's customer straight on the server, as another device would. */
fun ChatServer.openConversation(core: DranebexCore) {
    val request = Request.Builder().url(baseUrl + "c/v1/conversations")
        .header("Authorization", "Bearer demo-api-key")
        .header("X-Dranebex-Tracking-Token", core.sharedPreferences.trackingToken!!)
        .post(RequestBody.create(MediaType.get("application/json"), "{}")).build()
    OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) }
}

/** Runs the main looper until the condition holds: the screens' calls resume on it. */
fun waitUntil(condition: () -> Boolean) {
    repeat(400) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not met in time")
}

/** Starts the SDK as the app does and waits for its answer. */
fun initDranebex(apiKey: String = "demo-api-key"): com.dranebex.core.models.KusResult<Boolean> {
    var result: com.dranebex.core.models.KusResult<Boolean>? = null
    com.dranebex.ui.Dranebex.init(RuntimeEnvironment.getApplication(), apiKey,
        com.dranebex.ui.DranebexOptions.Builder().setBrandId("obvitix").build()) { result = it }
    waitUntil { result != null }
    return result!!
}

/** The activity the SDK last asked to start, created and resumed. */
fun startedChatActivity(): com.dranebex.ui.KusChatActivity {
    val intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    return org.robolectric.Robolectric.buildActivity(com.dranebex.ui.KusChatActivity::class.java, intent).setup().get()
}

val com.dranebex.ui.KusChatActivity.navHost
    get() = supportFragmentManager.findFragmentById(com.dranebex.ui.R.id.kus_nav_host)
        as androidx.navigation.fragment.NavHostFragment

val com.dranebex.ui.KusChatActivity.destination get() = navHost.navController.currentDestination!!.id

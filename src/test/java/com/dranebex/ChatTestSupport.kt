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

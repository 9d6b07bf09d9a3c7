// Stand-in for PubNub's Kotlin SDK client (outside code, not served here): only the members the chat
// SDK calls. Push registrations are kept in memory; a client without a token is refused (access denied).
package com.pubnub.api

import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.enums.PNPushType
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNStatus

class PubNub(val configuration: PNConfiguration) {
    internal var token: String? = null
        private set
    private val listeners = mutableListOf<SubscribeCallback>()
    val subscribedChannels = mutableSetOf<String>()

    fun setToken(token: String?) {
        this.token = token
    }

    fun addListener(listener: SubscribeCallback) {
        listeners += listener
    }

    /**
     * Joins the channels and tells every listener the outcome, as the real client does.
     */
    fun subscribe(channels: List<String>) {
        val status = if (token == null) denied() else {
            subscribedChannels += channels
            PNStatus(false, PNStatusCategory.PNConnectedCategory, null)
        }
        listeners.forEach { it.status(this, status) }
    }

    fun addPushNotificationsOnChannels(pushType: PNPushType, channels: List<String>, deviceId: String) =
        Endpoint(this) {
            pushRegistrations.getOrPut(key(pushType, deviceId)) { mutableSetOf() }.addAll(channels)
            channels
        }

    fun removeAllPushNotificationsFromDeviceWithPushToken(pushType: PNPushType, deviceId: String) =
        Endpoint(this) { pushRegistrations.remove(key(pushType, deviceId)) }

    fun destroy() {
        listeners.clear()
        subscribedChannels.clear()
    }

    private fun key(pushType: PNPushType, deviceId: String) =
        "${configuration.subscribeKey}/$pushType/$deviceId"

    companion object {
        /** Push channels per "subscribeKey/pushType/deviceId", as the PubNub service would hold them. */
        val pushRegistrations = mutableMapOf<String, MutableSet<String>>()

        internal fun denied() = PNStatus(
            true, PNStatusCategory.PNAccessDeniedCategory, PubNubException("Forbidden: no valid token")
        )
    }
}

class PNConfiguration(val userId: String) {
    var publishKey: String = ""
    var subscribeKey: String = ""
}

class PubNubException(message: String) : Exception(message)

/**
 * One request; async runs it and reports the result and its status to the callback.
 */
class Endpoint internal constructor(private val client: PubNub, private val call: () -> Any?) {
    fun async(callback: (Any?, PNStatus) -> Unit) {
        if (client.token == null) return callback(null, PubNub.denied())
        val result = synchronized(PubNub.pushRegistrations) { call() }
        callback(result, PNStatus(false, PNStatusCategory.PNAcknowledgmentCategory, null))
    }
}

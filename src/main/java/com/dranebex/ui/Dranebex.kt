package com.dranebex.ui

import android.app.Application
import android.content.Intent
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.KusInitialMessage
import com.dranebex.core.models.KusPreferredView
import com.dranebex.core.models.KusResult
import com.dranebex.core.network.services.initializePubnub
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.ui.chathistory.KusChatHistoryFragmentArgs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pushtoken.PushTokenProvider

/**
 * The chat SDK's entry: [init] once, then [instance] logs the customer in and out, registers the
 * device for push and opens the chat screens.
 */
class Dranebex private constructor(private val application: Application, private val core: DranebexCore) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Identifies the customer by email, then joins PubNub as that customer.
     */
    fun logIn(email: String, callback: (KusResult<Boolean>) -> Unit) {
        scope.launch {
            val result = core.kusChatProvider().identify(email)
            if (result is KusResult.Success) core.pubnubService.initAndSubscribe()
            callback(if (result is KusResult.Error) result else KusResult.Success(true))
        }
    }

    /**
     * Registers this device's push token on the customer's push channel; a failure is only logged.
     */
    fun registerDevice() {
        scope.launch {
            val result = core.pubnubService.registerDevice(PushTokenProvider.getToken(application))
            KusLog.kusLogDebug("Device registration: $result")
        }
    }

    suspend fun deregisterDeviceForPushNotifications() = core.pubnubService.deregisterDeviceForPushNotifications()

    fun logOut() {
        core.pubnubService.reset()
        core.trackingTokenRepository.clear()
    }

    fun open(preferredView: KusPreferredView) = start(preferredView, null)

    fun startNewConversation() = start(KusPreferredView.CHAT_HISTORY, KusInitialMessage())

    private fun start(preferredView: KusPreferredView, newConversation: KusInitialMessage?) {
        val args = KusChatHistoryFragmentArgs(openNewConversationWithDefaultMessage = newConversation)
        application.startActivity(
            Intent(application, KusChatActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(KusChatActivity.EXTRA_PREFERRED_VIEW, preferredView)
                .putExtras(args.toBundle())
        )
    }

    companion object {
        private var current: Dranebex? = null

        val instance: Dranebex
            get() = current ?: throw IllegalStateException("Dranebex.init was not called")

        /**
         * Sets up the core for the api key and brand, refreshes the tracking token, loads the chat
         * settings and starts PubNub; the callback gets Success(true) or the error that stopped it.
         */
        fun init(application: Application, apiKey: String, options: DranebexOptions, callback: (KusResult<Boolean>) -> Unit) {
            val core = DranebexCore.init(application, apiKey, options.brandId)
            val dranebex = Dranebex(application, core).also { current = it }
            dranebex.scope.launch {
                core.trackingTokenRepository.fetchAndSaveTrackingToken()
                when (val settings = core.kusChatProvider().getChatSettings()) {
                    is KusResult.Success -> {
                        initializePubnub(core.pubnubService, settings.data)
                        callback(KusResult.Success(true))
                    }
                    is KusResult.Error -> callback(settings)
                }
            }
        }
    }
}

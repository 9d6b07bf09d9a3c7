/*
 * Builds and holds the chat SDK's shared objects for one api key and brand. A single Retrofit
 * client feeds the chat api, the tracking token repository and the PubNub service, and the chat
 * and knowledge base providers wrap them. init resets the old instance's PubNub state, then
 * replaces the held instance. getInstance returns that instance, or throws if init has not been
 * called.
 */
package com.dranebex.core

import android.content.Context
import com.dranebex.core.network.api.KusChatApi
import com.dranebex.core.network.api.KusPublicTTApi
import com.dranebex.core.network.services.KusPubnubService
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.providers.KusKbProvider
import com.dranebex.core.repository.KusTrackingTokenRepository
import com.dranebex.core.repository.KusTrackingTokenRepositoryImpl
import com.dranebex.core.utils.helpers.KusSharedPreferences

/**
 * The chat SDK's core: the chat service client, the tracking token and PubNub, for one api key and
 * brand. [init] makes the instance that [getInstance] hands out.
 */
class DranebexCore private constructor(context: Context, apiKey: String, internal val brandId: String?) {
    /**
     * Property initializers run top to bottom, so the preferences must exist before the Retrofit
     * client and the repository that read them.
     */
    internal val sharedPreferences = KusSharedPreferences(context)
    private val retrofit = KusServiceLocator.provideRetrofit(apiKey, brandId, sharedPreferences)
    internal val chatApi: KusChatApi = retrofit.create(KusChatApi::class.java)
    internal val trackingTokenRepository: KusTrackingTokenRepository =
        KusTrackingTokenRepositoryImpl(retrofit.create(KusPublicTTApi::class.java), sharedPreferences)
    internal val pubnubService =
        KusPubnubService(context, chatApi, sharedPreferences, trackingTokenRepository)
    private val chatProvider = KusChatProvider(chatApi, trackingTokenRepository)
    private val kbProvider = KusKbProvider(chatApi)

    fun kusChatProvider() = chatProvider

    fun kusKbProvider() = kbProvider

    companion object {
        private var instance: DranebexCore? = null

        /**
         * Resets the previous instance's PubNub clients and job before replacing the instance. The
         * new instance keeps only the application context.
         */
        fun init(context: Context, apiKey: String, brandId: String?): DranebexCore {
            instance?.pubnubService?.reset()
            return DranebexCore(context.applicationContext, apiKey, brandId).also { instance = it }
        }

        fun getInstance(): DranebexCore =
            instance ?: throw IllegalStateException("DranebexCore is not initialised: call Dranebex.init first")
    }
}

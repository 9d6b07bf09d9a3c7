/*
 * Supplies the chat SDK's network setup: one shared Moshi, and a Retrofit client whose OkHttp
 * interceptor adds the auth, brand and tracking token headers to each request. It also supplies a
 * PubNub status listener that logs each status, as an error when it failed.
 */
package com.dranebex.core

import android.content.Context
import com.dranebex.core.utils.helpers.KusSharedPreferences
import com.dranebex.core.utils.log.KusLog
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.models.consumer.PNStatus
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal object KusServiceLocator {
    const val TRACKING_TOKEN_HEADER = "X-Dranebex-Tracking-Token"
    const val BRAND_HEADER = "X-Dranebex-Brand"

    /**
     * The chat service's address: the system property "dranebex.baseUrl", this machine by default.
     */
    val baseUrl: String get() = System.getProperty("dranebex.baseUrl", "http://localhost:8089/")

    /**
     * Built once on first use and shared by every Retrofit client. The Kotlin reflection adapter
     * lets the models' default values fill fields the answer leaves out.
     */
    val moshi: Moshi by lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }

    /**
     * Every call carries the api key and brand, and the stored tracking token unless it names one.
     */
    fun provideRetrofit(apiKey: String, brandId: String?, preferences: KusSharedPreferences): Retrofit {
        // The interceptor runs for each request, so it reads the stored tracking token every time.
        // A token saved later therefore applies to the next call without rebuilding the client.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder().header("Authorization", "Bearer $apiKey")
            brandId?.let { request.header(BRAND_HEADER, it) }
            val trackingToken = preferences.trackingToken
            // A call that sets this header itself, like the tracking token refresh, keeps its own
            // value; otherwise header() here would replace it.
            if (chain.request().header(TRACKING_TOKEN_HEADER) == null && trackingToken != null) {
                request.header(TRACKING_TOKEN_HEADER, trackingToken)
            }
            chain.proceed(request.build())
        }.build()
        return Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
    }

    fun providePubNubListener(context: Context): SubscribeCallback = object : SubscribeCallback() {
        override fun status(pubnub: PubNub, pnStatus: PNStatus) {
            if (pnStatus.error) KusLog.kusLogError("Pubnub status ${pnStatus.category}", pnStatus.exception)
            else KusLog.kusLogDebug("Pubnub status ${pnStatus.category}")
        }
    }
}

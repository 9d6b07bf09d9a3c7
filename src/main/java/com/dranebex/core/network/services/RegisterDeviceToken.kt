/*
 * Registers a device token for FCM pushes on the service's push channel. If a different token is
 * already stored, it is deregistered first. Then the add call is awaited and the new token is
 * saved to preferences. Errors are logged and returned as KusResult.Error.
 */
package com.dranebex.core.network.services

import com.dranebex.core.models.KusResult
import com.dranebex.core.utils.log.KusLog
import com.pubnub.api.enums.PNPushType

internal suspend fun registerDeviceToken(
    service: KusPubnubService,
    deviceToken: String
): KusResult<Boolean> {
    try {
        if (service.sharedPreferences.currentDeviceToken != null && service.sharedPreferences.currentDeviceToken != deviceToken) {
            service.deregisterDeviceForPushNotifications()
        }

        KusLog.kusLogDebug("Adding Push Notification on ${service.pushChannelName()} in Pubnub")
        val endpoint = service._pushNotificationPubnub.addPushNotificationsOnChannels(
            PNPushType.FCM,
            listOf(service.pushChannelName()),
            deviceToken
        )
        with(service) { endpoint.await() }
        // The token is saved only after the await succeeds, so a failed registration leaves the
        // previously stored token in place.
        service.sharedPreferences.currentDeviceToken = deviceToken
        return KusResult.Success(true)
    } catch (exception: Exception) {
        KusLog.kusLogError(
            "Error while registering device token on pubnub",
            exception
        )
        return KusResult.Error(exception)
    }
}

/*
 * Removes all FCM push registrations for a device token from the push PubNub client, suspends
 * until the request completes, and reports the outcome as a KusResult.
 */
package com.dranebex.core.network.services

import com.dranebex.core.models.KusResult
import com.dranebex.core.utils.log.KusLog
import com.pubnub.api.enums.PNPushType

internal suspend fun deregisterDeviceForPushNotifications(
    service: KusPubnubService,
    deviceToken: String
): KusResult<Boolean> {
    try {
        val endpoint = service._pushNotificationPubnub.removeAllPushNotificationsFromDeviceWithPushToken(
            PNPushType.FCM,
            deviceToken
        )
        with(service) { endpoint.await() }
        return KusResult.Success(true)
    } catch (exception: Exception) {
        KusLog.kusLogError(
            "Error while de registering device token on pubnub",
            exception
        )
        return KusResult.Error(exception)
    }
}

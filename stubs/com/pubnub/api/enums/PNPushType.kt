// Stand-in for PubNub's push types (outside code, not served here).
package com.pubnub.api.enums

enum class PNPushType { FCM }

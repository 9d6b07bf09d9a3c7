// Stand-in for PubNub's status categories (outside code, not served here).
package com.pubnub.api.enums

enum class PNStatusCategory { PNConnectedCategory, PNAcknowledgmentCategory, PNAccessDeniedCategory }

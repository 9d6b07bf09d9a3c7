// Stand-in for PubNub's request status (outside code, not served here).
package com.pubnub.api.models.consumer

import com.pubnub.api.PubNubException
import com.pubnub.api.enums.PNStatusCategory

data class PNStatus(val error: Boolean, val category: PNStatusCategory, val exception: PubNubException?)

package com.dranebex.core.models

/**
 * The chat settings the chat service answers for the brand.
 */
data class KusChatSetting(
    val teamName: String? = null,
    val teamIconUrl: String? = null,
    val showBrandingIdentifier: Boolean? = null,
    val outboundChatEnabled: Boolean? = null,
    val sharedPubNubKeySet: PubNubKeySet,
    val orgPubNubKeysets: List<PubNubKeySet>? = null
) {
    data class PubNubKeySet(val publishKey: String, val subscribeKey: String)
}

package com.dalratix.docv.capturesdk.common.utils

object HeaderUtils {
    /** The host app's public key, which every DocV call but consent carries. */
    fun getPrimaryHeader(publicKey: String) = mapOf("Authorization" to "Bearer $publicKey")

    /** The verification (step-up) token of this session. */
    fun getStepHeader(token: String) = mapOf("X-Verification-Token" to token)
}

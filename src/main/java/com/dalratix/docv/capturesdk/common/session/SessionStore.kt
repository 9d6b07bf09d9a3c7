/*
 * Holds one process-wide set of session values (keys, tokens, identifiers, timeout, caches, counts
 * and flow/config data) that SDK code reads and writes directly. clearSession resets most of them,
 * but timeoutMs, flowData and configData keep their values.
 */
package com.dalratix.docv.capturesdk.common.session

import com.dalratix.docv.capturesdk.common.network.model.stepup.App
import com.dalratix.docv.capturesdk.common.network.model.stepup.FlowData
import com.dalratix.docv.capturesdk.feature.preview.data.CountRecord

internal object SessionStore {
    /**
     * Reading any lateinit field before it is first assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var publicKey: String
    lateinit var dalratixVerificationToken : String
    var transactionId: String? = null
    var sessionId: String? = null
    var flowId: String? = null
    var timeoutMs: Long = 20000
    var referenceId : String? = null
    var customerId : String? = null
    /**
     * After clearSession both caches are null until reassigned, so callers must handle null.
     */
    var stringCache: HashMap<String, String>? = hashMapOf()
    var bytesCache: HashMap<String, ByteArray>? = hashMapOf()
    val countRecord = CountRecord(2)
    lateinit var flowData : FlowData
    lateinit var configData : App
    var stepToken : String? = null
    val instance get() = this

    fun clearSession() {
        publicKey = ""
        dalratixVerificationToken = ""
        transactionId = null
        countRecord.clear()
        referenceId = null
        customerId = null
        sessionId = null
        flowId = null
        bytesCache?.clear()
        stringCache?.clear()
        bytesCache = null
        stringCache = null
        stepToken = null
    }
}

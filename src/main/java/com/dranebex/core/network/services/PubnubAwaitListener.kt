/*
 * Bridges a PubNub endpoint's async callback to a suspended coroutine. Success resumes the
 * continuation with the result, and errors are logged. An access-denied status triggers
 * re-authentication and a retry with this same listener, bounded by the service's retry counter.
 */
package com.dranebex.core.network.services

import com.dranebex.core.exception.KusAuthorizationException
import com.dranebex.core.utils.log.KusLog
import com.pubnub.api.Endpoint
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNStatus
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class PubnubAwaitListener(
    private val cont: CancellableContinuation<Any?>,
    private val service: KusPubnubService,
    private val endpoint: Endpoint
) :
    ((Any?, PNStatus) -> Unit) {
    override fun invoke(result: Any?, status: PNStatus) {
        // If an error is not access-denied and has no exception attached, this listener does not
        // resume the continuation.
        if (status.error) {
            service.logError(status)
            if (status.category == PNStatusCategory.PNAccessDeniedCategory) {
                // Access denial re-runs initAndSubscribe on the IO dispatcher and then the call,
                // until authRetries reaches maxRetries; after that the caller gets
                // KusAuthorizationException.
                if (service.authRetries < service.maxRetries) {
                    KusLog.kusLogDebug("Access denied to Pubnub. Calling auth endpoint")
                    // Each access-denied callback adds one. Starting from 0 with maxRetries 3, the
                    // fourth denial resumes with KusAuthorizationException.
                    service.authRetries++
                    CoroutineScope(service.ioDispatcher).launch {
                        service.initAndSubscribe()
                        // Re-issuing the call with this listener keeps the same continuation, so
                        // the original await resumes when the retried call completes.
                        endpoint.async(this@PubnubAwaitListener)
                    }
                } else cont.resumeWithException(KusAuthorizationException("Access denied to Pubnub. Call Auth endpoint"))
            } else status.exception?.let { cont.resumeWithException(it.fillInStackTrace()) }
        } else cont.resume(result)
    }
}

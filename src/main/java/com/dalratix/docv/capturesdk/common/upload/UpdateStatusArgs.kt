/*
 * Holds what a single status update needs: the repository whose api sends it, a coroutine scope
 * and the request to send.
 */
package com.dalratix.docv.capturesdk.common.upload

import com.dalratix.docv.capturesdk.common.network.model.stepup.UpdateStatusRequest
import com.dalratix.docv.capturesdk.common.network.repository.NetworkRepository
import kotlinx.coroutines.CoroutineScope

internal class UpdateStatusArgs(
    val stepUpRepository: NetworkRepository,
    val updateCoroutineScope: CoroutineScope,
    val updateStatusRequest: UpdateStatusRequest
)

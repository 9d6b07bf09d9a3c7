/*
 * Bundles a coroutine scope with the network repository, whose api PostConsentLambda calls.
 */
package com.dalratix.docv.capturesdk.common.stepup

import com.dalratix.docv.capturesdk.common.network.repository.NetworkRepository

import kotlinx.coroutines.CoroutineScope

internal class StepUpContext(
    val scope: CoroutineScope,
    val repo: NetworkRepository
)

/*
 * Builds a StepUpApi client for the given base URL, using the configured address by default.
 */
package com.dalratix.docv.capturesdk.common.network.repository

class NetworkRepository(baseUrl: String = docvBaseUrl()) {
    val api: StepUpApi = docvRetrofit(baseUrl).create(StepUpApi::class.java)
}

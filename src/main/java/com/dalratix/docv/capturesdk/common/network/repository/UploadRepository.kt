/*
 * Builds an UploadApi client for the given base URL, using the configured address by default.
 */
package com.dalratix.docv.capturesdk.common.network.repository

class UploadRepository(baseUrl: String = docvBaseUrl()) {
    val api: UploadApi = docvRetrofit(baseUrl).create(UploadApi::class.java)
}

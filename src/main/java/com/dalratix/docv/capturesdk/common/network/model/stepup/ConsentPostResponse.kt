/*
 * Pairs an integer data value with a status string, compared by value.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class ConsentPostResponse(
    val data: Int,
    val status: String
)

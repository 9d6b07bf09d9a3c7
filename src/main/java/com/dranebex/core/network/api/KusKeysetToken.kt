/*
 * Holds nullable publish and subscribe keys plus a token, mapped to JSON field by field.
 */
package com.dranebex.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusKeysetToken(var publishKey: String?,
                          var subscribeKey: String?,
                          var token: String?)

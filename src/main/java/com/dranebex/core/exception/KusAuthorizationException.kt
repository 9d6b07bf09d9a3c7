package com.dranebex.core.exception

/**
 * Thrown when PubNub keeps denying access after the auth endpoint was called again.
 */
class KusAuthorizationException(message: String) : Exception(message)

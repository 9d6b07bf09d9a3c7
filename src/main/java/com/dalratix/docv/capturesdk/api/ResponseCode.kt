package com.dalratix.docv.capturesdk.api

/**
 * The SDK's result codes: SUCCESS, or why a call failed when the service gave no code of its own.
 */
enum class ResponseCode(val code: Int, val message: String) {
    SUCCESS(0, "success"),
    NO_INTERNET(7001, "no_internet"),
    TIMEOUT(7002, "timeout"),
    UNKNOWN_ERROR(7999, "unknown_error")
}

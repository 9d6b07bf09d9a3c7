package com.dranebex.core.models

/**
 * The outcome of a chat SDK call: the data, the exception that stopped it, or still loading.
 */
abstract class KusResult<out R> {
    data class Success<out T>(val data: T) : KusResult<T>()
    data class Error(val exception: Exception) : KusResult<Nothing>()
    object Loading : KusResult<Nothing>()

    /**
     * The data of a Success, and null for Error and Loading.
     */
    val dataOrNull: R?
        get() = (this as? Success<R>)?.data
}

package com.dranebex.ui.model

/**
 * A value that is handled once: contentIfNotHandled gives it on the first read and null after.
 */
class KusEvent<out T>(private val content: T) {
    private var handled = false

    val contentIfNotHandled: T?
        get() = if (handled) null else content.also { handled = true }
}

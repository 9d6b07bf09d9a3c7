/*
 * Pairs a name string with an integer id, and equality and hashing use both.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class Environment(
    val name: String,
    val id: Int
)

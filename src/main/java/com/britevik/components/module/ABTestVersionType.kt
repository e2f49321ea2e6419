package com.britevik.components.module

/**
 * The versions of an A/B experiment, as the server names them.
 */
enum class ABTestVersionType(private val version: String) {
    VERSION_A("A"),
    VERSION_B("B"),
    VERSION_C("C");

    override fun toString() = version
}

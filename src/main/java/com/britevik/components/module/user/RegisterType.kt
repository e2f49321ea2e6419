/*
 * Lists registration types whose toString returns the stored code rather than the constant name,
 * so LIVE prints as 0.
 */
package com.britevik.components.module.user

enum class RegisterType(private var value: String) {
    NONE(""),
    LIVE("0");

    override fun toString(): String {
        return value
    }
}

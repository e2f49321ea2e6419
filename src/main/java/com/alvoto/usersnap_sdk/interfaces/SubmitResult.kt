/*
 * Maps the three outcomes of the web flow to the integer codes put in the result intent, and
 * fromCode returns null for any other code.
 */
package com.alvoto.usersnap_sdk.interfaces

internal enum class SubmitResult(val code: Int) {
    CANCELLED(0),
    SUBMITTED(1),
    ERROR(2)
    ;
    companion object Factory {
        fun fromCode(code: Int): SubmitResult? {
            return when(code) {
                0 -> CANCELLED
                1 -> SUBMITTED
                2 -> ERROR
                else -> null
            }
        }
    }
}

/*
 * Holds a single mutable, nullable email string that defaults to empty.
 */
package com.britevik.components.module

data class EmailVerifyContent(var email: String? = "")

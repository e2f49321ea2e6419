package com.britevik.components.module

import java.io.Serializable

/**
 * The A/B experiment a page is in: its code, the version the buyer sees ("a", "b", "c") and the
 * experiment's parameters.
 */
class ABTestConfig : Serializable {
    var appPage: String? = null
    var abtestCode: String? = null
    var readableVersion: String? = null
    var paramValues: List<Param>? = null

    fun isVersionA() = ABTestVersionType.VERSION_A.toString().equals(readableVersion, true)

    fun isVersionB() = ABTestVersionType.VERSION_B.toString().equals(readableVersion, true)

    fun isVersionC() = ABTestVersionType.VERSION_C.toString().equals(readableVersion, true)

    class Param : Serializable {
        var name: String? = null
        var value: String? = null
    }
}

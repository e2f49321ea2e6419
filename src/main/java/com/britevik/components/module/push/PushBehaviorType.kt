/*
 * Enumerates push behaviors; toString yields each entry's string code, not its name.
 */
package com.britevik.components.module.push

enum class PushBehaviorType(val value: String) {
    ONLINE_TRADE("11"), SEND_INQUIRY("12"), POST_RFQ("13"), REGISTER("14");


    override fun toString(): String {
        return value
    }
}

package com.prirator.frame.core.model

/** The push channels a device can register with, by the channel id their listeners report. */
enum class PushManufacturerEnum(val channel: Int) {
    UNKNOWN(0), FCM(1), HUAWEI(2), XIAOMI(3), OPPO(4), VIVO(5), HONOR(6);

    companion object {
        @JvmStatic
        fun getPushManufacturer(channel: Int): PushManufacturerEnum = values().firstOrNull { it.channel == channel } ?: UNKNOWN
    }
}

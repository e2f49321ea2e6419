package com.britevik.components.module.live

/**
 * The expo page a live-show list is loaded for; witchType is sent as the request's target.
 */
enum class ExpoPageTypeEnum(val witchType: String) {
    VENUE("venue"),
    EXPO("expo")
}

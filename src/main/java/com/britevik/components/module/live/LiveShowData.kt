package com.britevik.components.module.live

/**
 * One live show of an expo, as the show list hands it to its view.
 */
class LiveShowData {
    var eventId: String? = null
    var eventTitle: String? = null
    var comName: String? = null
}

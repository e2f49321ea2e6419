package com.britevik.components.module.db

import com.prirator.britevik.business.db.DBData

/**
 * One user behaviour (plate, behaviour and its value at create_time), a row of BehaviorRecordDBTable.
 */
class BehaviorRecord : DBData() {
    var user_id: String? = null
    var service_node: String? = null
    var channel: String? = null
    var language: String? = null
    var plate: String? = null
    var behavior: String? = null
    var behavior_value: String? = null
    var create_time: String? = null
}

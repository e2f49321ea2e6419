package com.prirator.britevik.analytics.db

import com.prirator.britevik.business.db.DBTable

/** The tracked events: when each happened and its content as JSON. */
class EventDBTable : DBTable() {
    override fun tableName() = "event"

    override fun toColumns() = arrayOf("time INTEGER", "content TEXT")
}

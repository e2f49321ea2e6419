package com.prirator.britevik.analytics.db

import com.prirator.britevik.business.db.DBTable

/** The tracked actions (module.ActionData rows). */
class ActionDBTable : DBTable() {
    override fun tableName() = TABLE_NAME

    override fun toColumns() = arrayOf("time INTEGER", "err TEXT")

    companion object {
        const val TABLE_NAME = "action"
    }
}

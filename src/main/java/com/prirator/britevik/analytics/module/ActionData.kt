package com.prirator.britevik.analytics.module

import com.prirator.britevik.business.db.DBData

/** One tracked action, a row of the action table: when it happened and the error it reports. */
class ActionData : DBData() {
    @JvmField var time: Long = System.currentTimeMillis()
    @JvmField var err: String? = null
}

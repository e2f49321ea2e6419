package com.prirator.britevik.analytics

import com.prirator.britevik.analytics.db.ActionDBTable
import com.prirator.britevik.analytics.db.AnalyticsDBHelper
import com.prirator.britevik.analytics.module.ActionData
import com.prirator.britevik.business.db.DBDataHelper

/**
 * The analytics module's tracker: init() opens its store (focus_analytics.db) and track() records
 * an action there, both on the module's serial executor.
 */
class AnalyticsTracker private constructor() {

    fun init() {
        ExecutorManager.getInstance().submitSerial { AnalyticsDBHelper.getInstance().writableDatabase }
    }

    fun track(action: ActionData) {
        ExecutorManager.getInstance().submitSerial {
            DBDataHelper(AnalyticsDBHelper.getInstance()).insert(ActionDBTable.TABLE_NAME, action)
        }
    }

    companion object {
        private val instance = AnalyticsTracker()

        @JvmStatic
        fun getInstance(): AnalyticsTracker = instance
    }
}

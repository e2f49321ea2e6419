package com.tm.support.mic.tmsupmicsdk.assign

import com.tm.support.mic.tmsupmicsdk.bean.assign.AssignHasPermission

/** The assign permission the server last gave this account; cleared with the user's data. */
class AssignRecordManager {
    private var permission: AssignHasPermission? = null

    fun saveAssignRecord(permission: AssignHasPermission) {
        this.permission = permission
    }

    fun clearRecords() {
        permission = null
    }

    companion object {
        @JvmField
        val INSTANCE = AssignRecordManager()

        /** Whether the server lets this account assign (transfer) chats. */
        fun isAssignEnabled(): Boolean = INSTANCE.permission?.hasPermission == true
    }
}

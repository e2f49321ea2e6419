package com.tm.support.mic.tmsupmicsdk.assign

import com.tm.support.mic.tmsupmicsdk.bean.assign.AssignHasPermission

/** The assign permission the server last gave this account; cleared with the user's data. */
class AssignRecordManager {
    private var permission: AssignHasPermission? = null
    private val assignKeys = HashMap<String, String>()

    fun saveAssignRecord(permission: AssignHasPermission) {
        this.permission = permission
    }

    fun hasPermission(): Boolean = permission?.hasPermission == true

    /** The assign request under way for the domain user, if any. */
    fun getAssignKey(domainUserId: String?): String? = assignKeys[domainUserId ?: ""]

    fun removeAssignKey(domainUserId: String?) {
        assignKeys.remove(domainUserId ?: "")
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

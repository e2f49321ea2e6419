package com.tm.support.mic.tmsupmicsdk.assign

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.tm.support.mic.tmsupmicsdk.bean.assign.AssignHasPermission
import com.tm.support.mic.tmsupmicsdk.bean.assign.AssignRecordItem
import com.tm.support.mic.tmsupmicsdk.bean.assign.AssignRecordRespInfo
import com.tm.support.mic.tmsupmicsdk.bean.micResponse.TmUserBean
import com.tm.support.mic.tmsupmicsdk.http.retrofit.AppRequestCenter

/** The assign permission the server last gave this account, and the assignments' histories fetched; cleared with the user's data. */
class AssignRecordManager {
    private var permission: AssignHasPermission? = null
    private val assignKeys = HashMap<String, String>()
    private val records = HashMap<String, List<AssignRecordItem>>()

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
        records.clear()
    }

    /** The history of the assignment fetched before, if any. */
    fun getCachedRecords(assignId: String?): List<AssignRecordItem>? = records[assignId ?: ""]

    /** Fetches the assignment's history: onUsers gets the users it names, then onRecords the steps (null when the call failed). */
    fun fetchRecords(assignId: String?, onRecords: (MutableList<AssignRecordItem>?) -> Unit, onUsers: (List<TmUserBean>?) -> Unit) {
        AppRequestCenter.getAssignHistoryList(object : DefaultCallback<AssignRecordRespInfo>() {
            override fun onMicSuccess(respInfo: AssignRecordRespInfo) {
                val items = respInfo.content?.records ?: ArrayList()
                records[assignId ?: ""] = items
                onUsers(respInfo.content?.tmUserInfos)
                onRecords(items)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) = onRecords(null)
        }, assignId, null)
    }

    companion object {
        @JvmField
        val INSTANCE = AssignRecordManager()

        /** Whether the server lets this account assign (transfer) chats. */
        fun isAssignEnabled(): Boolean = INSTANCE.permission?.hasPermission == true
    }
}

/*
 * Sends a group password to the server and passes the outcome to the view held by the presenter.
 */
package com.britevik.buyers.activity.company.filter

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.activity.company.http.CompanyRequestCenter
import com.britevik.buyers.activity.module.GroupCheckResult
import com.britevik.buyers.activity.company.module.ProductGroup

class GroupPasswordPresenter(var view: GroupFilterContract.GroupFilterView) : GroupFilterContract.PasswordVerifier {
    override fun verifyPassword(group: ProductGroup, password: String) {
        CompanyRequestCenter.checkGroupPassword(group.groupId, password, object: DefaultCallback<GroupCheckResult>() {
            override fun onMicSuccess(content: GroupCheckResult) {
                // The group is handed back along with the boolean content, so the view can tell
                // which group the answer belongs to.
                view.onGroupChecked(group, content.content)
            }
            override fun onFailure(errorCode: String, failedMsg: String?) {
                // The error code is dropped, and only the message, which may be null, reaches the
                // view.
                view.onCheckFailed(failedMsg)
            }
        })
    }
}

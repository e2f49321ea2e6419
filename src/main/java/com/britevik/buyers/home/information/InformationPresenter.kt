/*
 * Fetches the information groups through HomeRequestCenter and passes each outcome to the attached
 * view, but only if that view implements InformationContract.View2. A successful response's
 * content is kept in groups, which findTabIndex later searches. findTabIndex therefore gives a
 * real position only after loadGroups has succeeded.
 */
package com.britevik.buyers.home.information

import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.home.http.HomeRequestCenter
import com.britevik.buyers.home.module.information.InformationGroupsContent
import com.britevik.buyers.home.module.information.InformationGroupsResponse

class InformationPresenter : InformationContract.Presenter() {
    private var groups: ArrayList<InformationGroupsContent>? = null
    override fun loadGroups() {
        HomeRequestCenter.getInformationGroups(object : PresenterCallback<InformationGroupsResponse>(this) {
            override fun onNetworkErrorHandled(errorCode: Int, errorMsg: String?) {
                val view2 = mvpView as? InformationContract.View2
                view2?.onNetworkError(errorMsg)
            }

            override fun handleSuccess(obj: InformationGroupsResponse) {
                groups = obj.content
                val view2 = mvpView as? InformationContract.View2
                view2?.onGroupsLoaded(obj.content)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                val view2 = mvpView as? InformationContract.View2
                view2?.onNoResult(errorMsg)
            }
        })
    }

    /**
     * Returns 0 when groups is not loaded or is empty, the position of the first group whose
     * sectionId equals targetGroupId, or -1 when none matches. For example, ids [a, b] with target
     * b give 1, and target c gives -1.
     */
    override fun findTabIndex(targetGroupId: String?): Int {
        if (groups.isNullOrEmpty()) return 0
        var index = 0
        groups?.forEach {
            if (it.sectionId == targetGroupId) {
                return index
            }
            index++
        }
        return -1
    }
}

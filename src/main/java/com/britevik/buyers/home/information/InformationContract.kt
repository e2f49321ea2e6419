/*
 * Defines how the information screen and its presenter talk: the presenter loads groups and maps a
 * group id to a tab index, and the view receives empty, network-error or loaded results.
 */
package com.britevik.buyers.home.information

import com.britevik.buyers.home.module.information.InformationGroupsContent
import mvp.MvpPresenter
import mvp.MvpView

interface InformationContract {

    abstract class Presenter : MvpPresenter() {
        abstract fun loadGroups()
        abstract fun findTabIndex(targetGroupId: String?): Int
    }

    interface View2 : MvpView {
        fun onNoResult(errMsg: String?)
        fun onNetworkError(errMsg: String?)
        fun onGroupsLoaded(dataList: ArrayList<InformationGroupsContent>?)
    }
}

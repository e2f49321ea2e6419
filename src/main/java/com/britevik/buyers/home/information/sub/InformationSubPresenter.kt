/*
 * Fetches pages of one group's information list and reports the outcome to the attached view. Each
 * request carries the cursor offset from the previous response and a comma-joined list of blog ids
 * already shown. Page 1 clears both, so a refresh starts a new sequence. Successful results also
 * store the response's view time in shared preferences.
 */
package com.britevik.buyers.home.information.sub

import android.text.TextUtils
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.home.http.HomeRequestCenter
import com.britevik.buyers.home.module.information.InformationListResponse
import com.britevik.components.module.information.InformationListAdapterType

class InformationSubPresenter : InformationSubContract.Presenter() {

    /**
     * 这是拉取个性化推荐信息时的标识
     */
    private var offset: String? = null

    /**
     * 记录拉取个性化推荐信息时已经展示的blogId
     */
    private val blogIds : ArrayList<String?> = arrayListOf()

    private fun recordBlogId(blogId : String?) {
        blogIds.add(blogId)
        // Keeps at most 200 ids by dropping the oldest; the 201st add removes the first id.
        if (blogIds.size > 200) blogIds.removeAt(0)
    }

    override fun loadPage(groupId: String?, pageIndex: Int) {
        if (pageIndex == 1) {
            offset = null
            blogIds.clear()
        }
        HomeRequestCenter.getInformationList(groupId,pageIndex,blogIds.joinToString(","),offset, object : PresenterCallback<InformationListResponse>(this){
            override fun handleSuccess(obj: InformationListResponse) {
                // Taken from every successful response, even when null, so the next page uses the
                // latest cursor.
                offset = obj.content?.offset
                if (!TextUtils.isEmpty(obj.content?.viewTime)){
                    FMFSharedPreferenceManager.putString("informationLastUpdateTime",obj.content?.viewTime)
                }
                // A missing or empty blog list becomes null, which the view treats as no result or
                // end of list. Each blog's id is recorded as the blog is added.
                val blogList : ArrayList<InformationListAdapterType>? =
                    obj.content?.blogs?.takeIf { it.isNotEmpty() }?.let { i -> arrayListOf<InformationListAdapterType>().apply { i.forEach { item -> recordBlogId(item.blogId); add(item) } } }
                (mvpView as? InformationSubContract.View2)?.showInformationList(blogList)
            }

            // Network errors and other failures go to different view methods, so they show
            // different empty states.
            override fun onNetworkErrorHandled(errorCode: Int, errorMsg: String?) {
                (mvpView as? InformationSubContract.View2)?.showNetworkError(errorMsg)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? InformationSubContract.View2)?.showNoResult(errorMsg)
            }

        })
    }

}

/*
 * Requests suggested words for a keyword through ComponentsRequestCenter and, on success, hands
 * the response content to the attached view. Because of the as? cast, a response that arrives when
 * no VideoSearchView is attached is silently dropped.
 */
package com.britevik.buyers.home.feature.video.v2.search

import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.search.SearchProductAssociationalWordResponse

class VideoSearchPresenterImpl : VideoSearchContract.VideoSearchPresenter() {

    override fun fetchSuggestions(keyword: String?) {
        ComponentsRequestCenter.searchProductAssociationalWords(
            object : PresenterCallback<SearchProductAssociationalWordResponse>(this) {
                override fun handleSuccess(res: SearchProductAssociationalWordResponse) {
                    (mvpView as? VideoSearchContract.VideoSearchView)?.showSuggestions(res.content)
                }
            },
            keyword
        )
    }

}

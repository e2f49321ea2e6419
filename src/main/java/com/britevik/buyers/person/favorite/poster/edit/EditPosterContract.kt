/*
 * Defines the two roles of the poster-edit screen. The view receives the loaded content, load
 * errors, loading-state changes and the poster-creation result. The presenter loads content,
 * creates posters and logs shares, and it hands back the last results it cached.
 */
package com.britevik.buyers.person.favorite.poster.edit

import com.britevik.buyers.person.module.myfavorite.poster.CreatePosterRequest
import com.britevik.buyers.person.module.myfavorite.poster.EditPosterContent
import com.britevik.buyers.person.module.myfavorite.poster.Poster
import mvp.MvpPresenter
import mvp.MvpView

class EditPosterContract {

    interface View2 : MvpView {
        fun showContent(content: EditPosterContent)

        fun showLoadError()

        fun hideLoading()

        fun showSubmitLoading(isShow: Boolean)

        /**
         * Gets null when a create succeeded but its response carried no poster content.
         */
        fun onPosterCreated(response: Poster?)
    }

    abstract class Presenter : MvpPresenter() {

        abstract fun getContent(): EditPosterContent?

        abstract fun fetchContent()

        abstract fun getPoster(): Poster?

        abstract fun logSharePoster(posterId: String?)

        abstract fun createPoster(request: CreatePosterRequest)

    }
}

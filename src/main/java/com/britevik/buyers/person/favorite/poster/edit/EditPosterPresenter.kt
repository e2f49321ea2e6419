/*
 * Loads the poster-edit content and creates posters through PersonRequestCenter, caching each
 * response's content in fields that getContent and getPoster later return. Every result is
 * reported to the view, which is obtained by casting mvpView to View2. If that view is absent or
 * of another type, the calls on it are simply skipped. Share logging goes through
 * DeletePosterCallback, which runs the companion-held callback on success. That callback stays set
 * until setCallback replaces it.
 */
package com.britevik.buyers.person.favorite.poster.edit

import app.util2.ToastUtil
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.person.http.PersonRequestCenter
import com.britevik.buyers.person.module.myfavorite.poster.CreatePosterRequest
import com.britevik.buyers.person.module.myfavorite.poster.CreatePosterResponse
import com.britevik.buyers.person.module.myfavorite.poster.EditPosterContent
import com.britevik.buyers.person.module.myfavorite.poster.EditPosterResponse
import com.britevik.buyers.person.module.myfavorite.poster.Poster

class EditPosterPresenter : EditPosterContract.Presenter() {

    private var content: EditPosterContent? = null
    private var poster: Poster? = null

    /**
     * Resolved once, on first use. If mvpView is not a View2 at that moment, view stays null for
     * the presenter's whole lifetime, because lazy caches the null.
     */
    private val view by lazy { mvpView as? EditPosterContract.View2 }

    override fun getContent(): EditPosterContent? {
        return content
    }

    override fun fetchContent() {
        PersonRequestCenter.editPoster(object : PresenterCallback<EditPosterResponse>(this) {
            override fun onFailure(errorCode: String, errorMsg: String?) {
                // Clearing the content on failure keeps getContent from returning the data of an
                // earlier successful load.
                content = null
                ToastUtil.showLongText(view?.getContext(), errorMsg)
                view?.showLoadError()
            }

            override fun handleSuccess(obj: EditPosterResponse) {
                this@EditPosterPresenter.content = obj.content
                // A success without content is shown as a load error, and hideLoading runs only on
                // the non-null branch.
                if (this@EditPosterPresenter.content == null) {
                    view?.showLoadError()
                } else {
                    view?.hideLoading()
                    view?.showContent(this@EditPosterPresenter.content!!)
                }
            }

        })
    }

    override fun getPoster(): Poster? {
        return poster
    }

    override fun logSharePoster(posterId: String?) {
        PersonRequestCenter.logSharePoster(posterId, DeletePosterCallback())
    }

    override fun createPoster(request: CreatePosterRequest) {
        // Cleared before the request, so getPoster returns null while a create is in flight or
        // after one fails.
        poster = null
        view?.showSubmitLoading(true)

        PersonRequestCenter.createPoster(request, object : PresenterCallback<CreatePosterResponse>(this) {
            override fun onFailure(errorCode: String, errorMsg: String?) {
                view?.showSubmitLoading(false)
                ToastUtil.showLongText(view?.getContext(), errorMsg)
            }

            override fun handleSuccess(obj: CreatePosterResponse) {
                view?.showSubmitLoading(false)

                poster = obj.content
                view?.onPosterCreated(poster)
            }

        })
    }

    /**
     * This state is static and shared by every presenter instance. DeletePosterCallback reads it,
     * so the most recent setCallback wins.
     */
    companion object {
        // 请求成功后回调
        private var deleteSuccessCallback: (() -> Unit)? = null

        fun setCallback(callback: (() -> Unit)?) {
            deleteSuccessCallback = callback
        }

        fun getCallback(): (() -> Unit)? {
            return deleteSuccessCallback
        }
    }
}

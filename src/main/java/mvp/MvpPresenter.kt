/*
 * Base presenter that holds one nullable view reference. attachView or setMvpView sets it,
 * detachView clears it, and isViewAttached reports whether it is set.
 */
package mvp

abstract class MvpPresenter {
    // subclasses read it as mvpView, callers through getMvpView()
    @get:JvmName("mvpView")
    protected var mvpView: MvpView? = null
        private set

    /**
     * T only constrains the argument; the view is stored as a plain MvpView.
     */
    fun <T : MvpView> attachView(mvpView: T?) {
        this.mvpView = mvpView
    }

    open fun detachView() {
        this.mvpView = null
    }

    fun getMvpView(): MvpView? {
        return mvpView
    }

    fun isViewAttached(): Boolean {
        return mvpView != null
    }

    fun setMvpView(mvpView: MvpView?) {
        this.mvpView = mvpView
    }
}

package mvp

abstract class MvpPresenter {
    private var mvpView: MvpView? = null

    /**
     * Holds one view at a time; attachView replaces it and detachView clears it.
     */
    fun <T : MvpView> attachView(mvpView: T?) {
        this.mvpView = mvpView
    }

    fun detachView() {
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

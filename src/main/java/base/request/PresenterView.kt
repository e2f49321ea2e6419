package base.request

interface PresenterView<P> {
    /**
     * Attaches the presenter to the view.
     */
    fun attachPresenter(presenter: P)

    /**
     * Lets callers check whether attachPresenter has supplied a presenter before using it.
     */
    fun isPresenterAttached(): Boolean
}

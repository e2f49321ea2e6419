package base.request

interface PresenterView<P> {
    /**
     * Attaches the presenter to the view.
     */
    fun setPresenter(presenter: P)

    /**
     * Lets callers check whether setPresenter has supplied a presenter before using it.
     */
    fun isPresenterAttached(): Boolean
}

/*
 * Returns the attached view cast to T, or null if no view is attached or it is another type.
 */
package mvp

//获取mvpView
inline fun <reified T : MvpView> MvpPresenter.requireView(): T? {
    return this.getMvpView() as? T
}

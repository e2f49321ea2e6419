package mvp

import android.content.Context

interface MvpView {
    /**
     * Nullable, so callers must handle a view without a Context.
     */
    fun getContext(): Context?
}

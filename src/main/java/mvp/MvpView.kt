package mvp

import android.content.Context

interface MvpView {
    /**
     * Nullable, so callers must handle a view without a Context.
     */
    fun getContext(): Context?

    /** The Context its presenter reads; views override it where getContext() isn't theirs to give. */
    val context2: Context? get() = getContext()
}

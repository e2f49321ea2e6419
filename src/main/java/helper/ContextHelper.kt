package helper

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/** Finds the Activity behind a context or a view, and the page name that click logs carry. */
object ContextHelper {
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /** The class name of the Activity that shows the view, or "" when the view is not in one. */
    @JvmStatic
    fun pageName(view: View): String = getActivity(view.context)?.javaClass?.name ?: ""
}

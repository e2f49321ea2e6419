package com.prirator.frame.common.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard, for a given view or, without one, for the focused view of
 * the context's screen. The other names are the same two actions under the names callers use.
 */
object KeyboardUtil {

    @JvmStatic
    fun hideKeyboard(context: Context?, view: View?) {
        val target = view ?: activityOf(context)?.let { it.currentFocus ?: it.window?.decorView } ?: return
        inputMethodManager(target)?.hideSoftInputFromWindow(target.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(context: Context?, view: View?) {
        val target = view ?: activityOf(context)?.currentFocus ?: return
        target.requestFocus()
        inputMethodManager(target)?.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(context: Context?) = hideKeyboard(context, null)

    @JvmStatic
    fun showKeyboard(context: Context?) = showKeyboard(context, null)

    @JvmStatic
    fun hideSoftInput(context: Context?) = hideKeyboard(context, null)

    @JvmStatic
    fun hideSoftInput(context: Context?, view: View?) = hideKeyboard(context, view)

    @JvmStatic
    fun hideInputMethod(context: Context?) = hideKeyboard(context, null)

    @JvmStatic
    fun showSoftInput(context: Context?) = showKeyboard(context, null)

    @JvmStatic
    fun showSoftInput(context: Context?, view: View?) = showKeyboard(context, view)

    @JvmStatic
    fun openSoftInput(context: Context?) = showKeyboard(context, null)

    private fun inputMethodManager(view: View): InputMethodManager? =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    private fun activityOf(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}

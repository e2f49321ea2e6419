/*
 * Acts as a two-string callback that ignores its first argument and shows the second as a toast.
 */
package com.britevik.buyers.rubik.block.prod.subitem

import android.content.Context
import app.util2.ToastUtil

internal class ContextActionHandler(private val context: Context) : (String?, String?) -> Unit {
    override fun invoke(p1: String?, p2: String?) {
        ToastUtil.showText(context, p2)
    }
}

/*
 * Adapts TextWatcher to three replaceable lambdas that default to no-ops, so callers set only the
 * events they need.
 */
package com.britevik.components.listener

import android.text.Editable
import android.text.TextWatcher

class TextChangeListener(
    var after: (Editable?) -> Unit = {},
    var before: (CharSequence?, Int, Int, Int) -> Unit = { _, _, _, _ -> },
    var on: (CharSequence?, Int, Int, Int) -> Unit = { _, _, _, _ -> }) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        after.invoke(s)
    }

    // Here the Int parameter named after shadows the after property, so the count is forwarded
    // rather than the callback.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        before.invoke(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        on.invoke(s, start, before, count)
    }
}

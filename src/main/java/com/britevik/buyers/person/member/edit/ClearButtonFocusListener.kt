/*
 * Keeps an input's clear button in step with focus: it shows only while the input is focused and
 * holds text, and hides whenever focus leaves.
 */
package com.britevik.buyers.person.member.edit

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.britevik.components.view.IconFontTextView

class ClearButtonFocusListener(private val inputView: EditText,
                               private val clearButton: IconFontTextView) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) { // 有焦点展示btn
            // Empty text hides the button even while focused, since there is nothing to clear.
            if (TextUtils.isEmpty(inputView.text.toString())) {
                clearButton.visibility = View.GONE
            } else {
                clearButton.visibility = View.VISIBLE
            }
        } else {
            clearButton.visibility = View.GONE
        }
    }
}

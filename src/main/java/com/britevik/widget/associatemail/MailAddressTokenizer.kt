package com.britevik.widget.associatemail

import android.widget.MultiAutoCompleteTextView

/**
 * Treats what follows the last "@" before the cursor as the token a mailbox domain completes: "name@gm" offers
 * "gmail.com" and gives "name@gmail.com". Without "@" there is no token, so nothing is offered.
 */
class MailAddressTokenizer : MultiAutoCompleteTextView.Tokenizer {

    override fun findTokenStart(text: CharSequence, cursor: Int): Int {
        val at = text.subSequence(0, cursor).lastIndexOf('@')
        return if (at < 0) cursor else at + 1
    }

    override fun findTokenEnd(text: CharSequence, cursor: Int): Int = text.length

    override fun terminateToken(text: CharSequence): CharSequence = text
}
